/*
 * Action name constants grouped by module: common, community, mall, travel, mine and agent. Each
 * module has one tab action, the mine module also has an action for its travel fragment, and the
 * common group holds the login action.
 */
package com.zenmetec.motorhome.common.constants.cc

object CcActionName {

    /**
     * common
     */
    const val ACTION_GO2_LOGIN = "ACTION_GO2_LOGIN"

    /**
     * community
     */
    const val ACTION_GET_COMMUNITY_TAB = "ACTION_GET_COMMUNITY_TAB"

    /**
     * mall
     */
    const val ACTION_GET_MALL_TAB = "ACTION_GET_MALL_TAB"

    /**
     * travel
     */
    const val ACTION_GET_MOTORHOME_TAB = "ACTION_GET_MOTORHOME_TAB"

    /**
     * mine
     */
    const val ACTION_GET_MINE_TAB = "ACTION_GET_MINE_TAB"
    const val ACTION_GET_MY_TAB_TRAVEL_FRAGMENT = "ACTION_GET_MY_TRAVEL_DETAIL_FRAGMENT"

    /**
     * agent
     */
    const val ACTION_GET_AGENT_TAB = "ACTION_GET_AGENT_TAB"

}
