/*
 * Shared string constants for the mine module; each value equals its constant's name.
 */
package com.zenmetec.motorhome.mine.constants

/**
 *
 *
 * 名称：MineKey
 *
 */
object MineKey {
    const val EKEY_REFRESH_USERINFO = "EKEY_REFRESH_USERINFO"


    const val PKEY_ROLE = "PKEY_ROLE"

}
