package com.jalrivio.mvvmframex.base.network

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.request.DeleteRequest
import com.zhouyou.http.request.GetRequest
import com.zhouyou.http.request.PostRequest
import com.zhouyou.http.request.PutRequest

/**
 * Requests to a path under the base URL that BaseApplication set; MyEasyHttp[path] is a GET too.
 */
object MyEasyHttp {

    /**
     * operator get allows MyEasyHttp[path] in Kotlin; Java calls get(path).
     */
    @JvmStatic
    operator fun get(path: String): GetRequest = EasyHttp.get(path)

    /**
     * JvmStatic lets Java call these without going through INSTANCE.
     */
    @JvmStatic
    fun post(path: String): PostRequest = EasyHttp.post(path)

    @JvmStatic
    fun put(path: String): PutRequest = EasyHttp.put(path)

    @JvmStatic
    fun delete(path: String): DeleteRequest = EasyHttp.delete(path)
}
