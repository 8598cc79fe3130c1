package com.zenmetec.motorhome.agent.dto

/**
 * An agent listing; agentType, agentLimit, agentUnitPrice and agentRemainNumber are filled in by
 * the list before the buy popup reads them.
 */
class AgentInfoDto {
    var motorhomeProxyId = ""
    var proxyNo = ""
    var platinumServings = 0
    var platinumAgentNum = 0
    var goldServings = 0
    var goldAgentNum = 0
    var buyNum = 0

    /**
     * These stay empty or 0 until the list sets them; the popup reads whatever is here.
     */
    var agentType = ""
    var agentLimit = 0
    var agentUnitPrice = 0
    var agentRemainNumber = 0
}
