/*
 * Gives other code typed access to screens and actions owned by CC components. Each getter builds
 * a call that names a component and an action, runs it synchronously with call(), and casts the
 * result's unkeyed data item to a Fragment. The named component must therefore answer that action
 * with a Fragment, or the cast throws ClassCastException.
 */
package com.zenmetec.motorhome.common.manager;

import androidx.fragment.app.Fragment;

import com.billy.cc.core.component.CC;

public class CcCallManager {

    /**
     * Calls the same community component as getCommunityTab, with a different action.
     */
    public static Fragment getMyTravelDetailFragment() {
        return (Fragment) CC.obtainBuilder("COMPONENT_COMMUNITY")
                .setActionName("ACTION_GET_MY_TRAVEL_DETAIL_FRAGMENT")
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    public static Fragment getCommunityTab() {
        return (Fragment) CC.obtainBuilder("COMPONENT_COMMUNITY")
                .setActionName("ACTION_GET_COMMUNITY_TAB")
                .build()
                .call()
                .getDataItemWithNoKey();
    }
    public static Fragment getMotorHomeTab() {
        return (Fragment) CC.obtainBuilder("COMPONENT_MOTORHOME")
                .setActionName("ACTION_GET_MOTORHOME_TAB")
                .build()
                .call()
                .getDataItemWithNoKey();
    }
    public static Fragment getMallTab() {
        return (Fragment) CC.obtainBuilder("COMPONENT_MALL")
                .setActionName("ACTION_GET_MALL_TAB")
                .build()
                .call()
                .getDataItemWithNoKey();
    }
    public static Fragment getAgentTab() {
        return (Fragment) CC.obtainBuilder("COMPONENT_AGENT")
                .setActionName("ACTION_GET_AGENT_TAB")
                .build()
                .call()
                .getDataItemWithNoKey();
    }




    public static Fragment getMineTab() {
        return (Fragment) CC.obtainBuilder("COMPONENT_MINE")
                .setActionName("ACTION_GET_MINE_TAB")
                .build()
                .call()
                .getDataItemWithNoKey();
    }

    /**
     * Only triggers the login action in the mine component and discards the call result.
     */
    public static void go2Login(){
        CC.obtainBuilder("COMPONENT_MINE")
                .setActionName("ACTION_GO2_LOGIN")
                .build()
                .call();
    }
}
