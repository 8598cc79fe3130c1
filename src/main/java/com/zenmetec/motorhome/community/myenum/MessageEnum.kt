/*
 * Names the comment and like message categories, each with a display label.
 */
package com.zenmetec.motorhome.community.myenum

import java.io.Serializable

enum class MessageEnum constructor(val text: String) : Serializable {
    COMMENT("评论"),
    LIKE("赞");
}
