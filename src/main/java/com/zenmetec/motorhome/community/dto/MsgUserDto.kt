/*
 * One user's entry in a message list, with avatar, nickname, comment text, and comment and like
 * dates.
 */
package com.zenmetec.motorhome.community.dto

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class MsgUserDto(
        /**
         * 用户头像
         */
        var avatarUrl: String = "",

        /**
         * 评论日期
         */
        var commentDate: Long = 0,

        /**
         * 点赞日期
         */
        var likeItDate: Long = 0,

        /**
         * 评论内容
         */
        var content: String = "",

        /**
         * 用户昵称
         */
        var nickName: String = "")
