/*
 * Names the two follow-list tabs, each with a display label, and makes them Serializable.
 */
package com.zenmetec.motorhome.community.myenum

import java.io.Serializable

enum class FollowFanEnum constructor(val text: String) : Serializable {
    FOLLOWERS("TA的关注"),
    FANS("TA的粉丝");
}
