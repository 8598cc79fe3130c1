/*
 * Supplies endpoint strings for user info, app updates, file uploads, service phones and prepay
 * orders for recharge, deposit, hot support and agent. Every method except checkUpdateUrl returns
 * a path that starts with a slash. checkUpdateUrl returns a full URL with scheme and host, so it
 * can be requested as it is.
 */
package com.zenmetec.motorhome.common.api

object CommonApi {

    fun getUserInfo(): String {
        return "/user/user/getUserInfo"
    }

    fun checkUpdateUrl(): String {
        return "https://motorhome.example/community/web/app/get"
    }

    fun updateUserInfo(): String {
        return "/user/user/update/userInfo"
    }

    fun updateApk(): String {
        return "/community/web/app/save-or-update"
    }

    fun getRechargePrepayOrder(): String {
        return "/community/web/customers/recharge/actions/order"
    }

    fun getPayDepositPrepayOrder(): String {
        return "/community/web/customers/deposit/actions/order"
    }

    fun getHotPrepayOrder(): String {
        return "/community/web/moment/support/order"
    }

    fun getAgentPrepayOrder(): String {
        return "/community/web/motorhome/proxy/order"
    }

    fun uploadFiles(): String {
        return "/file/upload"
    }

    fun getServicePhone(): String {
        return "/community/web/services/telephones/actions/list"
    }

    fun uploadMultiAttachment(): String {
        return "/community/web/attachments/actions/batch/upload"
    }
}
