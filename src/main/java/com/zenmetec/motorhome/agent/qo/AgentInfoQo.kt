/*
 * Serializable holder for agent identity and contact fields, all defaulting to empty.
 */
package com.zenmetec.motorhome.agent.qo

import java.io.Serializable

class AgentInfoQo : Serializable {
    var id = ""
    var realName = ""
    var idCardNo = ""
    var mobile = ""
    var email = ""
    var userType = ""
}
