/*
 * Base class for request callbacks that turns errors into toasts. A 401 while logged in shows a
 * login-expired message and routes to login through CcCallManager. A 401 while logged out is
 * silent. Any other error shows its message.
 */
package com.zenmetec.motorhome.common.api

import android.content.Context
import android.widget.Toast

import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

abstract class MyCallBack<T>(context: Context) : SimpleCallBack<T>() {
    private val mContext = context
    override fun onError(e: ApiException) {
        if (e.code == 401) {
            if (InfoManager.isLogin()) {
                Toast.makeText(mContext, "授权已过期，请重新登录", Toast.LENGTH_SHORT).show()
                CcCallManager.go2Login()
            }
        } else {
            Toast.makeText(mContext, e.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

}
