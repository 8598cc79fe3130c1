/*
 * Request to recharge a given amount, paid with payment type 2 by default.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class RechargeOrderQo : Serializable {
    var amount = 0
    var clientType = "APP"
    var paymentType = 2
}
