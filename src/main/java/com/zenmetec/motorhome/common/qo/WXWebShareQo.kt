/*
 * Plain mutable holder with three string fields, each initialised empty.
 */
package com.zenmetec.motorhome.common.qo

/**
 * Description 微信分享的时候传过来的东西
 *
 */

class WXWebShareQo {
    var title = ""
    var webUrl = ""
    var thumbnail = ""
}
