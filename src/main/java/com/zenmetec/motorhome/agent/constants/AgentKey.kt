/*
 * String constants used as keys for the nickname and for a refresh.
 */
package com.zenmetec.motorhome.agent.constants

object AgentKey {

    /**
     * 昵称
     */
    const val PKEY_NICKNAME = "PKEY_NICKNAME"

    /**
     * 刷新
     */
    const val EKEY_REFRESH = "EKEY_REFRESH"
}
