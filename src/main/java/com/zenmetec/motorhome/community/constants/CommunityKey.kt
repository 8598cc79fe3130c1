/*
 * Defines string key constants whose values equal their own names, in an EKEY_ group and a PKEY_
 * group.
 */
package com.zenmetec.motorhome.community.constants

object CommunityKey {
    const val EKEY_ADD_LOCATION = "EKEY_ADD_LOCATION"
    const val EKEY_REFRESH_TRAVELNOTESDETAIL = "EKEY_REFRESH_TRAVELNOTESDETAIL"
    const val EKEY_REFRESH_TRAVELNOTESLIST = "EKEY_REFRESH_TRAVELNOTESLIST"

    const val PKEY_NICKNAME = "PKEY_NICKNAME"
    const val PKEY_ROLE = "PKEY_ROLE"
}
