/*
 * Agent roles with display labels; other code compares their names against strings.
 */
package com.zenmetec.motorhome.agent.myenum

enum class AgentTypeEnum(val text: String) {
    ROLE_CITY_AGENT("市级代理商"), ROLE_PLATINUM_AGENT("白金代理商"), ROLE_GOLD_AGENT("金牌代理商")
}
