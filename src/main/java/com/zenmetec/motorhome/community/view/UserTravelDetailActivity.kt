/*
 * Builds a user's profile screen from the "username" intent extra. It places a summary fragment in
 * fl_sum and that user's published travel notes in fl_travels.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum
import com.jalrivio.mvvmframex.base.view.BaseActivity

class UserTravelDetailActivity: BaseActivity(){
    private var mUserName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The name is read before super.onCreate so it is already set if the base class runs
        // init() during creation. A missing extra throws here.
        mUserName = intent.getStringExtra("username")!!
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int = R.layout.activity_user_detail
    override fun init() {
        val sumFragment = UserTravelSumFragment.newInstance(mUserName)
        supportFragmentManager.beginTransaction().replace(R.id.fl_sum, sumFragment).commit()
        val travelsFragment = TravelNotesFragment.newInstance(TravelNotesListEnum.PUBLISHED, mUserName)
        supportFragmentManager.beginTransaction().replace(R.id.fl_travels, travelsFragment).commit()
    }

}
