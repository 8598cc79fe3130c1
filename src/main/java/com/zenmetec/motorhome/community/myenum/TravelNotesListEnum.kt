/*
 * Names eight travel-note list kinds, each carrying a display label; the enum is Serializable.
 */
package com.zenmetec.motorhome.community.myenum

import java.io.Serializable

enum class TravelNotesListEnum constructor(val text: String) : Serializable {
    CONCERN("关注"),
    HOT("热门"),
    CITY("城市"),
    NEARBY("附近"),
    PLAN("规划"),
    LIKE("赞"),
    COLLECT("收藏"),
    PUBLISHED("发布的");
}
