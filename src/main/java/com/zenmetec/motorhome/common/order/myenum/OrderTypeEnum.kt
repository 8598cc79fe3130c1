/*
 * Names the four order kinds, each carrying a Chinese display label in type.
 */
package com.zenmetec.motorhome.common.order.myenum

enum class OrderTypeEnum(val type: String) {
    AGENT("代理"),HOT("热门"),RECHARGE("充值"), PAYDEPOSIT("缴纳押金")
}
