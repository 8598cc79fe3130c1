/*
 * Two agreement document kinds, both carrying the same title, which stays mutable.
 */
package com.zenmetec.motorhome.common.myenum

import java.io.Serializable

enum class PdfTypeEnum(var title: String) : Serializable {
    PLATINUM("代理协议"),
    GOLD("代理协议")
}
