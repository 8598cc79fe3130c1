/*
 * Generic order request shared by the order flows, carrying the order kind, payment method, total
 * price and an untyped payload.
 */
package com.zenmetec.motorhome.common.order.qo

import com.zenmetec.motorhome.common.order.myenum.OrderTypeEnum
import com.zenmetec.motorhome.common.order.myenum.PayTypeEnum

import java.io.Serializable

open class BaseOrderQo : Serializable {

    /**
     * Stays null until a caller picks an order kind.
     */
    var orderType: OrderTypeEnum? =null
    var payType: PayTypeEnum = PayTypeEnum.WEICHAT
    var totalPrice = 0
    var data: Any? = null

    companion object {
        /**
         * Equals the default clientType used by the order query classes.
         */
        const val CLIENT_APP = "APP"
    }

}
