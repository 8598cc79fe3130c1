/*
 * Returns community fragments through the CC component bus. onCall builds a new fragment for each
 * of its two known actions and sends it back as a keyless success result. Any other action gets an
 * unsupported-action error.
 */
package com.zenmetec.motorhome.community

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.zenmetec.motorhome.community.view.MyTabTravelFragment
import com.zenmetec.motorhome.community.view.TabCommunityFragment

class CommunityComponent: IComponent {
    override fun getName(): String {
        return "COMPONENT_COMMUNITY"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "ACTION_GET_COMMUNITY_TAB" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(TabCommunityFragment()))
            }
            "ACTION_GET_MY_TRAVEL_DETAIL_FRAGMENT" -> {
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(MyTabTravelFragment()))
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Returning false tells CC that the result was already sent synchronously, so it does not
        // wait for a later sendCCResult.
        return false
    }
}
