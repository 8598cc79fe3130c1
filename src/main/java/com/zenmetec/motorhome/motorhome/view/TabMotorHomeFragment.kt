/*
 * Motorhome rental tab page: it supplies only its layout resource, and its init step does nothing.
 */
package com.zenmetec.motorhome.motorhome.view

import com.zenmetec.motorhome.motorhome.R
import com.jalrivio.mvvmframex.base.view.BaseFragment

/**
 * 房车租赁首页
 */
class TabMotorHomeFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_tab_motorhome

    override fun init() = Unit
}
