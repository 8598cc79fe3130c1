/*
 * Shows a tab screen of the travel notes the user has liked and those they have collected, under a
 * visible header.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.view.BaseTabActivity

class LikeCollectTabActivity : BaseTabActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Header>(R.id.header).setTitle("我的赞/收藏")
        findViewById<Header>(R.id.header).visibility = View.VISIBLE
    }

    /**
     * The fragments are added in the same order as the titles in getTitles, so tab 0 is likes and
     * tab 1 is collections.
     */
    override fun getFragments(fragments: ArrayList<Fragment>): ArrayList<Fragment> {
        fragments.add(TravelNotesFragment.newInstance(TravelNotesListEnum.LIKE))
        fragments.add(TravelNotesFragment.newInstance(TravelNotesListEnum.COLLECT))
        return fragments
    }

    override fun getTitles(): Array<String> = arrayOf("赞", "收藏")
}
