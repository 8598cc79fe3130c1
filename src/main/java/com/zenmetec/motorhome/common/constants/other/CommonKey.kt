/*
 * Shared key strings grouped by prefix: EKEY for events, IKEY for the keys under the int heading,
 * PKEY for preferences such as login state and token, and HKEY for HTTP headers.
 */
package com.zenmetec.motorhome.common.constants.other

object CommonKey {

    /**
     * event
     */
    const val EKEY_LOGOUT = "EKEY_GO2_COMMUNITYTAB"
    const val EKEY_UPLOAD_FILE = "EKEY_UPLOAD_FILE"
    const val EKEY_REFRESH_LOCATION = "EKEY_REFRESH_LOCATION"
    const val EKEY_REFRESH_UI_BY_USERINFO = "EKEY_REFRESH_UI_BY_USERINFO"
    const val EKEY_GET_SERVICE_PHONES = "EKEY_GET_SERVICE_PHONES"

    /**
     * int
     */
    const val IKEY_LOAD_TXT_TITLE = "IKEY_LOAD_TXT_TITLE"
    const val IKEY_LOAD_PDF_TYPE = "IKEY_LOAD_PDF_TYPE"

    /**
     * preference
     */
    const val PKEY_ISAGREE = "PKEY_ISAGREE"
    const val PKEY_TOKEN = "PKEY_TOKEN"
    const val PKEY_ISLOGIN = "PKEY_ISLOGIN"
    const val PKEY_USERNAME = "PKEY_USERNAME"
    const val PKEY_LOGIN_USER = "PKEY_LOGIN_USER"

    /**
     * http-header
     */
    const val HKEY_TOKEN = "Authorization"

}
