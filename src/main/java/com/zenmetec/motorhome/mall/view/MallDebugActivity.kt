/*
 * A minimal activity that only shows the mall debug layout; its init step does nothing.
 */
package com.zenmetec.motorhome.mall.view

import com.zenmetec.motorhome.mall.R
import com.jalrivio.mvvmframex.base.view.BaseActivity

/**
 *
 *
 * 名称：MallDebugActivity
 *
 */
class MallDebugActivity :BaseActivity(){
    override fun getLayout() = R.layout.activity_mall_debug

    override fun init() {

    }

}
