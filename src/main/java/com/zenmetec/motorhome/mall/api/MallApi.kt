/*
 * Holds the relative request path for the mall's attachment image list.
 */
package com.zenmetec.motorhome.mall.api

/**
 *
 *
 * 名称：MallApi
 *
 */
object MallApi {
    fun getMallImageList(): String = "/community/web/attachments/actions/list?type=4"
}
