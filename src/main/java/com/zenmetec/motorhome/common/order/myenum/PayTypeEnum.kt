/*
 * Offers payment choices; the WEICHAT entry's type 2 equals the default paymentType in the order
 * query objects.
 */
package com.zenmetec.motorhome.common.order.myenum

import com.zenmetec.motorhome.common.R

enum class PayTypeEnum(val icon: Int, val text: String, val type: Int,
                       var isChecked: Boolean ) {
    WEICHAT(R.mipmap.wechat,"微信支付",2,true)
}
