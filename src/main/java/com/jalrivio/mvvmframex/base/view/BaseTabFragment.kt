package com.jalrivio.mvvmframex.base.view

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.R
import com.jalrivio.mvvmframex.base.adapter.BaseFragmentPagerAdapter
import com.tamsiree.rxui.view.tablayout.TGlideTabLayout

/**
 * Shows getFragments as pages under tabs named by getTitles, paired by index. The header stays
 * hidden; a fragment that wants it shows it itself.
 */
abstract class BaseTabFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.activity_base_tab
    }

    override fun init() {
        // requireView throws if the view does not exist yet, so init must run after the view is
        // created.
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)!!
        // The child fragment manager keeps the pages inside this fragment's lifecycle.
        viewPager.adapter = BaseFragmentPagerAdapter(childFragmentManager, getFragments(arrayListOf()))
        // Tabs take their names from getTitles, in page order.
        requireView().findViewById<TGlideTabLayout>(R.id.tab_layout)?.setViewPager(viewPager, getTitles())
    }

    /**
     * Fill the given list in tab order and return it; fragment i sits under title i.
     */
    abstract fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment>

    abstract fun getTitles(): Array<String>
}
