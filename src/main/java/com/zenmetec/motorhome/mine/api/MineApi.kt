/*
 * Builds relative request paths for the mine module's account, login and certification endpoints;
 * only the SMS code path varies, with the mobile number as its last segment.
 */
package com.zenmetec.motorhome.mine.api

/**
 *
 *
 * 名称：MineApi
 *
 */
object MineApi {
    fun getSmsCode(mobile:String) =  "/token/code/sms/$mobile"
    fun deleteAccount() =  "/user/user/write-off"
    fun getCertificateResult() = "/user/auth/web/findByUser"
    fun getDepositRule() = "/community/web/prices/rules"
    fun getOfficialLetterUrl() = "/user/basic/config/web/find"

    fun login() = "/token/oauth/token"
    fun register() = "/token/app/register"
    fun resetPwd() = "/token/app/modify-password"
    fun saveCertificationInfo() = "/user/auth/web/save"
}
