/*
 * Request for buying agent servings, with platinum and gold counts, the amount and a payment type.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class AgentOrderQo : Serializable {
    var amount = 0
    var clientType = "APP"
    var paymentType = 2
    var motorhomeProxyId = ""

    var buyPlatinumServings = 0
    var buyGoldServings = 0
}
