/*
 * Exposes this module to the CC component bus under one name and answers a single action with a
 * new agent tab fragment. Any other action gets an unsupported-action error.
 */
package com.zenmetec.motorhome.agent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.agent.view.TabAgentFragment

class AgentComponent : IComponent {

    override fun getName(): String = "COMPONENT_AGENT"

    override fun onCall(cc: CC): Boolean {

        when (cc.actionName) {
            "ACTION_GET_AGENT_TAB" -> CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TabAgentFragment()))
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }

        // Returning false tells CC that the result was already sent during this call, since both
        // branches send one.
        return false
    }
}
