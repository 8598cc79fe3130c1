/*
 * Lets the user request account deletion. Tapping tv_logout opens a confirm dialog, and only its
 * sure action sends the request; on success a toast appears and the screen closes.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity

class LogoutActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_logout

    override fun init() {
        val dialog = mContext.let { SureCancelDialog(it).title("确定注销账号？").onSureListener { requestLogout() } }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener { dialog.show() }
    }

    private fun requestLogout() {
        // Sends a PUT to the deleteAccount address with the stored token as the Authorization
        // header; the callback is tied to mIProgressDialog, and finish runs only on success.
        MyEasyHttp.put(MineApi.deleteAccount()).headers("Authorization", InfoManager.getToken()).execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
            override fun onSuccess(t: Boolean) {
                Toast.makeText(this@LogoutActivity, "申请注销成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

}
