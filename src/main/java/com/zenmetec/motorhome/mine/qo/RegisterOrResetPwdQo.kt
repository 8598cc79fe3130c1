/*
 * Mutable request body holding mobile, SMS code and password, all defaulting to empty.
 */
package com.zenmetec.motorhome.mine.qo

class RegisterOrResetPwdQo {

    var mobile = ""
    var smsCode = ""
    var password = ""
}
