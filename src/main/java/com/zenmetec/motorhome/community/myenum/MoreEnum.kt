/*
 * Lists the more-menu actions, each with its display label; not Serializable.
 */
package com.zenmetec.motorhome.community.myenum

enum class MoreEnum constructor(val text: String) {
    HOT("帮上热门"),
    COLLECT("收藏"),
    UNCOLLECT("取消收藏"),
    DELETE("删除")
}
