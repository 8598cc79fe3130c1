/*
 * Collects an agent's real name, ID number, phone and email and saves them as an AgentInfoQo. The
 * agent level comes from the PdfTypeEnum extra and is written into userType as a role string. If
 * the entered phone equals the logged-in user's name, the profile is saved here directly.
 * Otherwise the filled AgentInfoQo goes to MobileAuthActivity, which checks the phone by SMS
 * before saving it.
 */
package com.zenmetec.motorhome.agent.view

import android.text.TextUtils
import com.zenmetec.motorhome.agent.R
import com.zenmetec.motorhome.agent.api.AgentApi
import com.zenmetec.motorhome.agent.qo.AgentInfoQo
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.myenum.PdfTypeEnum
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity
import kotlinx.android.synthetic.main.activity_upload_agent_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SaveAgentInfoActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_upload_agent_info
    }

    /**
     * One instance is filled in place on each tap, and it is the object passed on to
     * MobileAuthActivity.
     */
    private val mAgentInfoQo = AgentInfoQo()

    override fun init() {
        // Pairs with the sendCloseEvent calls made after a successful save, both here and in
        // MobileAuthActivity.
        registerCloseEvent()

        val pdfType = intent.getSerializableExtra("IKEY_LOAD_PDF_TYPE") as PdfTypeEnum

        // A PdfTypeEnum other than PLATINUM or GOLD leaves userType at the default that
        // AgentInfoQo sets.
        if (pdfType == PdfTypeEnum.PLATINUM) mAgentInfoQo.userType = "ROLE_PLATINUM_AGENT"


        if (pdfType == PdfTypeEnum.GOLD) mAgentInfoQo.userType = "ROLE_GOLD_AGENT"

        tv_next.setOnClickListener {
            requestSaveAgentInfo()
        }
    }

    private fun requestSaveAgentInfo() {
        // Fields are checked in screen order; the first empty one shows its hint and stops the
        // save. Only emptiness is checked, not format.
        val realName = et_realname.text.toString()
        if (TextUtils.isEmpty(realName)) {
            toast(R.string.realname_hint)
            return
        }
        val idCardNo = et_id.text.toString()
        if (TextUtils.isEmpty(idCardNo)) {
            toast(R.string.id_number_hint)
            return
        }
        val phone = et_phone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.phone_hint)
            return
        }
        val email = et_email.text.toString()
        if (TextUtils.isEmpty(email)) {
            toast(R.string.email_hint)
            return
        }

        mAgentInfoQo.id = InfoManager.getLoginUser().id
        mAgentInfoQo.realName = realName
        mAgentInfoQo.idCardNo = idCardNo
        mAgentInfoQo.mobile = phone
        mAgentInfoQo.email = email
        // The entered phone and the login name are compared as plain strings, so any difference,
        // even in spacing, sends the user to SMS verification.
        if (phone == InfoManager.getLoginUser().name) {
            //如果输入手机跟当前登陆手机一致,不需要验证手机

            MyEasyHttp.put(AgentApi.saveAgentInfo())
                .headers("Authorization", InfoManager.getToken())
                .upObject(mAgentInfoQo)
                .execute(object : MyCallBack<String>(mContext) {

                    override fun onSuccess(userId: String) {
                        RequestManager.requestUserInfo(mContext)
                        toast("保存成功")
                        sendCloseEvent()
                        finish()
                    }

                })
        } else {
            this.startActivity<MobileAuthActivity>("mAgentInfoQo" to mAgentInfoQo)
        }
    }
}
