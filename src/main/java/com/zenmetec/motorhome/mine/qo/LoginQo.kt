/*
 * Key names and fixed values for the login form, covering password login by username and password
 * and SMS login by mobile and smscode.
 */
package com.zenmetec.motorhome.mine.qo

object LoginQo {
    const val GRANT_TYPE = "grant_type"
    const val SCOPE = "scope"
    const val SCOPE_VALUE = "read write"

    const val USERNAME = "username"
    const val PASSWORD = "password"

    const val PASSWORD_LOGIN = "password"
    const val CODE_LOGIN = "sms"

    const val MOBILE = "mobile"
    const val SMSCODE = "smscode"
}
