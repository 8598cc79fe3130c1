/*
 * Mutable holder of gold and platinum fees and limits, each defaulting to zero.
 */
package com.zenmetec.motorhome.agent.dto

data class AgentRuleDto(
    var goldFee: Int = 0,
    var goldLimit: Int = 0,
    var platinumFee: Int = 0,
    var platinumLimit: Int = 0
)
