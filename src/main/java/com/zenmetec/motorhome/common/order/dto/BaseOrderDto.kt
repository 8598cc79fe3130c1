/*
 * Holds the fields of a WeChat app payment request; packageValue defaults to Sign=WXPay, while
 * nonceStr, orderNo, sign, prepayId and timeStamp start empty until filled.
 */
package com.zenmetec.motorhome.common.order.dto

data class BaseOrderDto(

    var appId: String = "YOUR_WECHAT_APP_ID",
    var nonceStr: String = "",
    var orderNo: String = "",
    var packageValue: String = "Sign=WXPay",
    var partnerId: String = "YOUR_WECHAT_PARTNER_ID",
    var sign: String = "",
    var prepayId: String = "",
    var timeStamp: String = "",
)
