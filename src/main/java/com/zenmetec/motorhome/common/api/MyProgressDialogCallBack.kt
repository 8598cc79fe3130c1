/*
 * Progress-dialog version of MyCallBack that hands the dialog to ProgressDialogCallBack. Its error
 * handling runs the base onError first and then applies the same 401 and message-toast rules.
 */
package com.zenmetec.motorhome.common.api

import android.content.Context
import android.widget.Toast

import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

abstract class MyProgressDialogCallBack<T>(
    context: Context,
    iProgressDialog: IProgressDialog
) : ProgressDialogCallBack<T>(iProgressDialog, true, true) {

    private val mContext = context

    override fun onError(e: ApiException) {
        // The base class handling runs before the toast and the login redirect.
        super.onError(e)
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
