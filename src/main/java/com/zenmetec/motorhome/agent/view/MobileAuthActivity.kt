/*
 * Verifies the agent's phone by SMS code and then saves the agent profile. init takes the
 * AgentInfoQo built by SaveAgentInfoActivity and shows its mobile. It wires tv_code to request a
 * code for that mobile and tv_next to check the entered code. A successful check chains into a PUT
 * of the same AgentInfoQo, after which user info is refreshed and the screen closes.
 */
package com.zenmetec.motorhome.agent.view

import android.text.TextUtils
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.api.AgentApi
import com.zenmetec.motorhome.agent.qo.AgentInfoQo
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.timer.CodeTimer
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_mobile_auth.*
import org.jetbrains.anko.toast

class MobileAuthActivity : BaseActivity() {
    private lateinit var mAgentInfoQo: AgentInfoQo
    private lateinit var mCodeTimer: CodeTimer
    override fun getLayout(): Int = R.layout.activity_mobile_auth

    override fun init() {
        // The extra is cast without a null check, so this screen must be started with a serialized
        // AgentInfoQo under the mAgentInfoQo key.
        mAgentInfoQo = intent.getSerializableExtra("mAgentInfoQo") as AgentInfoQo
        tv_phone.text = mAgentInfoQo.mobile
        mCodeTimer = CodeTimer(mContext, tv_code)

        tv_code.setOnClickListener { requestCode() }
        tv_next.setOnClickListener { requestCheckCode() }
    }

    private fun requestCode() {
        MyEasyHttp.get(AgentApi.getAuthSmsCode(mAgentInfoQo.mobile))
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<Any?>(mContext) {

                override fun onSuccess(result: Any?) {
                    // The countdown starts only after the request succeeds, not on the tap itself.
                    mCodeTimer.start()
                    toast("验证码已发送")
                }

            })
    }

    /**
     * An empty code stops with a hint; only the check's onSuccess leads on to
     * requestSaveAgentInfo.
     */
    private fun requestCheckCode() {
        val code = et_code.text.toString()
        if (TextUtils.isEmpty(code)) {
            toast(R.string.code_hint)
            return
        }
        MyEasyHttp.get(AgentApi.checkCode(code))
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<Any?>(mContext) {

                override fun onSuccess(result: Any?) {
                    requestSaveAgentInfo()
                }

            })
    }

    private fun requestSaveAgentInfo() {
        MyEasyHttp.put(AgentApi.saveAgentInfo())
            .headers("Authorization", InfoManager.getToken())
            .upObject(mAgentInfoQo)
            .execute(object : MyCallBack<String>(mContext) {

                // These are the same completion steps as the direct save in SaveAgentInfoActivity:
                // refresh user info, send the close event, then finish.
                override fun onSuccess(userId: String) {
                    RequestManager.requestUserInfo(mContext)
                    toast("保存成功")
                    sendCloseEvent()
                    finish()
                }

            })
    }
}
