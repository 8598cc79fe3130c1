package com.jalrivio.mvvmframex.base.view

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.R
import com.jalrivio.mvvmframex.base.adapter.BaseFragmentPagerAdapter
import com.tamsiree.rxui.view.tablayout.TGlideTabLayout

/**
 * Shows getFragments as pages under tabs named by getTitles, paired by index. The header stays
 * hidden; a screen that wants it shows it itself.
 */
abstract class BaseTabActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_base_tab
    }

    override fun init() {
        // With !!, a layout lacking view_pager fails here at once.
        val viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        // getFragments receives an empty list; the list it returns is what the pager shows.
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, getFragments(arrayListOf()))
        findViewById<TGlideTabLayout>(R.id.tab_layout)?.setViewPager(viewPager, getTitles())
    }

    /**
     * Fill the given list in tab order and return it; fragment i sits under title i.
     */
    abstract fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment>

    abstract fun getTitles(): Array<String>
}
