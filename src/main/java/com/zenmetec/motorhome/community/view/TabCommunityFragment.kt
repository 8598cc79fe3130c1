/*
 * Builds the community screen as six tabs: five travel-note lists, one per TravelNotesListEnum
 * value, followed by the route list. getFragments and getTitles must list them in the same order.
 * On view creation it selects the third tab, shows the header, and adds a floating publish button.
 * The PLAN tab and the route tab (indices 4 and 5) and the publish button require login. When a
 * logged-out user picks one of these tabs, the selection snaps back to the last allowed tab kept
 * in oldPosition and the login dialog opens.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.view.BaseTabFragment
import com.tamsiree.rxui.view.tablayout.TGlideTabLayout
import com.tamsiree.rxui.view.tablayout.listener.OnTabSelectListener

import org.jetbrains.anko.startActivity

class TabCommunityFragment : BaseTabFragment() {
    /**
     * Starts at 2 to match the initial currentTab set in onViewCreated. The two values must change
     * together, or a rejected tab would snap back to the wrong page.
     */
    private var oldPosition = 2
    /**
     * Indices matter, because the tab listener treats positions 4 and 5, the PLAN list and the
     * route list, as needing login.
     */
    override fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment> {
        fragments.add(
            TravelNotesFragment.newInstance(
                TravelNotesListEnum.CONCERN
            )
        )
        fragments.add(
            TravelNotesFragment.newInstance(
                TravelNotesListEnum.HOT
            )
        )
        fragments.add(
            TravelNotesFragment.newInstance(
                TravelNotesListEnum.CITY
            )
        )
        fragments.add(
            TravelNotesFragment.newInstance(
                TravelNotesListEnum.NEARBY
            )
        )
        fragments.add(
            TravelNotesFragment.newInstance(
                TravelNotesListEnum.PLAN
            )
        )
        fragments.add(RouteListFragment())//规划路线
        return fragments
    }

    override fun getTitles(): Array<String> {
        return arrayOf(
            TravelNotesListEnum.CONCERN.text,
            TravelNotesListEnum.HOT.text,
            TravelNotesListEnum.CITY.text,
            TravelNotesListEnum.NEARBY.text,
            TravelNotesListEnum.PLAN.text,
            mContext.getString(R.string.route)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TGlideTabLayout>(R.id.tab_layout).currentTab = 2
        view.findViewById<Header>(R.id.header).visibility = View.VISIBLE
        view.findViewById<Header>(R.id.header).title = "社区"
        view.findViewById<Header>(R.id.header).setIvBackVisible(false)
        initFloat()

        view.findViewById<TGlideTabLayout>(R.id.tab_layout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Example: oldPosition is 2 and a logged-out user taps 5. The tab is set back
                    // to 2 and oldPosition stays 2. Once logged in, tapping 5 stores 5.
                    if ((position == 4 || position == 5) && !InfoManager.isLogin()) {
                        view.findViewById<TGlideTabLayout>(R.id.tab_layout).currentTab =
                            oldPosition
                        DialogManager.getLoginDialog(mContext).show()
                    } else {
                        oldPosition = position
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
    }

    private fun initFloat() {
        // Inflating with a null parent means the float layout's root layout attributes are not
        // applied inside the FrameLayout.
        view?.findViewById<FrameLayout>(R.id.fl_float)?.apply {
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.layout_pulish_travel_notes_float,
                    null
                )
            )
        }

        // iv_publish lives in the layout inflated just above, so this lookup only works after that
        // addView.
        requireView().findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            if (InfoManager.isLogin()) {
                context?.startActivity<PublishTravelActivity>()
            } else {
                DialogManager.getLoginDialog(mContext).show()
            }
        }
    }
}
