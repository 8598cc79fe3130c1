/*
 * Request for promoting a moment, with its prices and term kept as strings and payment type 2 by
 * default.
 */
package com.zenmetec.motorhome.common.order.qo

import java.io.Serializable

class HotOrderQo : Serializable {
    var momentId = ""
    var price = ""
    var basePrice = ""
    var term = ""
    var clientType = "APP"
    var paymentType = 2
}
