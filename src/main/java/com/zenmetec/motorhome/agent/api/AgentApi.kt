/*
 * Builds the relative request paths for the agent module. Each function returns a string and makes
 * no request. Arguments are put into the query string exactly as they are passed in.
 */
package com.zenmetec.motorhome.agent.api

object AgentApi {

    /**
     * 获取加盟代理规则信息
     */
    fun getAgentRule(): String {

        return "/community/web/motorhome/proxy/rule"
    }


    /**
     * 普通会员保存注册代理商信息
     */
    fun saveAgentInfo(): String {
        return "/user/user/update/certificationInfo"
    }

    /**
     * 获取auth验证码
     * @param phone 手机号
     */
    fun getAuthSmsCode(phone: String): String {
        return "/user/code/sms?phone=$phone"
    }

    /**
     * 核验verifyCode
     */
    fun checkCode(code: String): String {
        return "/user/code/sms/check?code=$code"
    }

    /**
     * 获取所有代理商
     */
    fun getAllAgent(page: Int, size: Int): String {
        // The paging values are added to the path as they are given, so getAllAgent(1, 10) returns
        // the find path ending in "?page=1&size=10".
        return "/community/web/motorhome/proxy/find?page=$page&size=$size"
    }

    /**
     * 查询用户已购买代理商
     */
    fun getBoughtAgent(page: Int, size: Int): String {
        // Takes the same paging parameters as getAllAgent but uses the endpoint for agent shares
        // the user has already bought.
        return "/community/web/motorhome/proxy/findBuyByRole?page=$page&size=$size"
    }
}
