/*
 * Names the two agent-list tabs and the title each one shows.
 */
package com.zenmetec.motorhome.agent.myenum

import java.io.Serializable

/**
 * 标签单位
 *
 */
enum class AgentTabEnum(val text: String) : Serializable {
    ALL("全部"), PURCHASED("已购入")
}
