/*
 * Answers CC component calls for the mine module: one action returns a new TabMineFragment,
 * another opens LoginActivity and reports success, and any other action gets an unsupported-action
 * error.
 */
package com.zenmetec.motorhome.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.mine.view.TabMineFragment

/**
 *
 *
 * 名称：MineComponent
 *
 */
class MineComponent :IComponent {
    override fun getName(): String ="COMPONENT_MINE"

    override fun onCall(cc: CC): Boolean {
        when(cc.actionName){
            "ACTION_GET_MINE_TAB" ->{
                CC.sendCCResult(cc.callId,CCResult.successWithNoKey(TabMineFragment()))
            }
            "ACTION_GO2_LOGIN" ->{
                // Navigation starts before the success result is sent, and that result carries no
                // data.
                CCUtil.navigateTo(cc, LoginActivity::class.java)
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }
}
