/*
 * Drives one screen that serves either new-account registration or password reset, chosen by the
 * "tag" string extra read in init. init adapts the header title and button text, shows the policy
 * row for registration, and wires the code button to requestCode and the submit button to
 * requestRegisterOrResetPwd. requestCode asks the server for an SMS code for the typed phone and
 * starts the countdown only after that request succeeds. The submit path checks phone, code and
 * password in that order, fills the shared request object, and sends it by POST or PUT depending
 * on the tag, closing the screen on success.
 */
package com.zenmetec.motorhome.mine.view

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.timer.CodeTimer
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.qo.RegisterOrResetPwdQo
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.view.BaseActivity
import org.jetbrains.anko.startActivity

class RegisterOrResetPwdActivity : BaseActivity() {
    /**
     * Set once in init. Both init and the submit path compare it with "register" and "reset_pwd",
     * so any other value leaves the title unchanged and makes submission send nothing after
     * validation.
     */
    private var tag: String = ""
    /**
     * Reused across submissions: each tap overwrites mobile, smsCode and password before sending,
     * so a retry carries the latest field values.
     */
    private val registerOrResetPwdQo = RegisterOrResetPwdQo()
    /**
     * Created in init. It is only started from the SMS-code success callback, which can run only
     * after init has wired the code button.
     */
    private lateinit var codeTimer: CodeTimer

    override fun getLayout() = R.layout.activity_register_resetpwd

    override fun init() {
        // The launcher must supply a "tag" extra; if it is absent the !! throws and the screen
        // fails to open.
        tag = intent.getStringExtra("tag")!!
        if ("register" == tag) {
            findViewById<Header>(R.id.header).setTitle(R.string.register)
            findViewById<TextView>(R.id.tv_register_resetpwd).text = getString(R.string.register)
            // The privacy row is shown only in register mode, and only the register branch of
            // submission reads the checkbox inside it.
            findViewById<LinearLayout>(R.id.ll_privacy_policy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
                startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "隐私政策")
            }
            findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener {
                startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "用户协议")
            }
        }

        if ("reset_pwd" == tag) {
            findViewById<Header>(R.id.header).setTitle(R.string.reset_password)
            findViewById<TextView>(R.id.tv_register_resetpwd).text = getString(R.string.reset_password)
        }

        // The timer gets the same TextView that triggers requestCode, so the countdown runs on the
        // button the user tapped.
        codeTimer = CodeTimer(mContext, findViewById<TextView>(R.id.tv_code))
        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            requestCode()
        }

        findViewById<TextView>(R.id.tv_register_resetpwd).setOnClickListener {
            requestRegisterOrResetPwd()
        }
    }

    /**
     * Each empty check shows its hint and returns at once, so only the first missing field is
     * reported. For example, an empty phone and an empty code show only the phone hint.
     */
    private fun requestRegisterOrResetPwd() {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone_hint), Toast.LENGTH_SHORT).show()
            return
        }
        val code = findViewById<EditText>(R.id.et_code).text.toString()
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.code_hint), Toast.LENGTH_SHORT).show()
            return
        }
        val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.password_hint), Toast.LENGTH_SHORT).show()
            return
        }
        // The request object is filled before the consent check, so a registration blocked by the
        // checkbox still leaves these values stored.
        registerOrResetPwdQo.mobile = phone
        registerOrResetPwdQo.smsCode = code
        registerOrResetPwdQo.password = pwd

        if ("register" == tag) {
            // Consent is checked after the fields are validated. A user with every field filled
            // but the box unticked sees only the consent toast, and nothing is sent.
            if (!findViewById<CheckBox>(R.id.cb_privacy_policy).isChecked) {
                Toast.makeText(this, "请阅读并同意《隐私政策》和《用户协议》", Toast.LENGTH_SHORT).show()
                return
            }
            // Registration uses POST and reset uses PUT with the same body. The two tag checks are
            // separate ifs, but a single tag value can match only one of them.
            MyEasyHttp.post(MineApi.register())
                    .upObject(registerOrResetPwdQo)
                    .execute(object : MyCallBack<Boolean>(mContext) {
                        override fun onSuccess(bool: Boolean) {
                            Toast.makeText(this@RegisterOrResetPwdActivity, "注册成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
        }
        if ("reset_pwd" == tag) {
            MyEasyHttp.put(MineApi.resetPwd())
                    .upObject(registerOrResetPwdQo)
                    .execute(object : MyCallBack<Boolean>(mContext) {
                        override fun onSuccess(bool: Boolean) {
                            Toast.makeText(this@RegisterOrResetPwdActivity, "重置密码成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
        }
    }

    /**
     * Only the phone is required here. The timer starts in onSuccess, so a failed request leaves
     * the button ready for another tap.
     */
    private fun requestCode() {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone_hint), Toast.LENGTH_SHORT).show()
            return
        }

        MyEasyHttp.get(MineApi.getSmsCode(phone))
                .execute(object : MyCallBack<Any>(mContext) {
                    override fun onSuccess(result: Any?) {
                        codeTimer.start()
                        Toast.makeText(this@RegisterOrResetPwdActivity, "短信验证码已发送", Toast.LENGTH_SHORT).show()
                    }
                })
    }

}
