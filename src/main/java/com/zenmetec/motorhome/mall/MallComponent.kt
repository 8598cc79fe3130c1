/*
 * Answers CC component calls for the mall module: the tab action replies with a new
 * TabMallFragment, and any other action gets an unsupported-action error.
 */
package com.zenmetec.motorhome.mall

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.mall.view.TabMallFragment

/**
 *
 *
 * 名称：MallComponent
 *
 */
class MallComponent : IComponent {
    override fun getName(): String = "COMPONENT_MALL"

    override fun onCall(cc: CC): Boolean {
        when(cc.actionName){
            "ACTION_GET_MALL_TAB" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TabMallFragment()))
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }

        }
        // False tells CC the result was already sent above, so it need not wait for one.
        return false
    }
}
