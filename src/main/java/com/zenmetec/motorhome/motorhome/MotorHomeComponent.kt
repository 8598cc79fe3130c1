/*
 * Registers the motorhome component with CC and answers its tab action with a new
 * TabMotorHomeFragment; any other action name gets an unsupported-action error.
 */
package com.zenmetec.motorhome.motorhome

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.motorhome.view.TabMotorHomeFragment

/**
 * 房车租赁组件
 */
class MotorHomeComponent : IComponent {
    override fun getName(): String = "COMPONENT_MOTORHOME"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "ACTION_GET_MOTORHOME_TAB" -> CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TabMotorHomeFragment()))
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Returns false because the result has already been sent before this method returns.
        return false
    }
}
