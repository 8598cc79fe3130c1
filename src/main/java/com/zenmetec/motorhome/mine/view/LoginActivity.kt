/*
 * Runs a login screen with two modes, password and SMS code, chosen by the isPassword flag.
 * refreshView relabels the same two input fields for the current mode, so requestCode and
 * requestLogin read the same fields whichever mode is on. A successful code request starts
 * CodeTimer on the code button. Login sends form parameters for the chosen grant type through
 * MineService and passes the decoded LoginDto to LoginManager. A back press also posts an event
 * asking for the community tab.
 */
package com.zenmetec.motorhome.mine.view

import android.graphics.Paint
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.timer.CodeTimer
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.api.MineService
import com.zenmetec.motorhome.mine.dto.LoginDto
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.network.MyApiResult
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.request.CustomRequest
import io.reactivex.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals
import retrofit2.converter.gson.GsonConverterFactory

class LoginActivity : BaseActivity() {
    /**
     * Toggled by tv_type and read by refreshView, requestLogin and the choice of hint when a field
     * is empty.
     */
    private var isPassword = true//是否是密码登录/验证码登录
    /**
     * Bound to tv_code in init, so it must not be touched before init runs.
     */
    private lateinit var codeTimer: CodeTimer
    override fun getLayout() = R.layout.activity_login

    override fun init() {
        findViewById<Header>(R.id.header).setIvBackVisible(false)
        codeTimer = CodeTimer(mContext, findViewById<TextView>(R.id.tv_code))

        val paint = findViewById<TextView>(R.id.tv_type).paint
        // Underline is added to the existing flags, so anti-aliasing stays.
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        refreshView()

        findViewById<TextView>(R.id.tv_type).setOnClickListener {
            isPassword = !isPassword
            refreshView()
        }

        // Any change re-applies the masking from the current checked state, so the callback
        // arguments are ignored.
        findViewById<CheckBox>(R.id.cb_pwd).setOnCheckedChangeListener { _, _ -> showOrHidePwd() }

        findViewById<TextView>(R.id.tv_code).setOnClickListener { requestCode() }
        findViewById<TextView>(R.id.tv_login).setOnClickListener { requestLogin() }

        //注册
        findViewById<TextView>(R.id.tv_register_resetpwd).setOnClickListener {
            AnkoInternals.internalStartActivity(this, RegisterOrResetPwdActivity::class.java, arrayOf("tag" to "register"))
        }

        //忘记密码
        findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            AnkoInternals.internalStartActivity(this, RegisterOrResetPwdActivity::class.java, arrayOf("tag" to "reset_pwd"))
        }
    }

    /**
     * Checked shows the text in plain form and unchecked masks it; refreshView calls this in
     * password mode so the masking matches the checkbox again after SMS mode forced plain text.
     */
    private fun showOrHidePwd() {
        if (findViewById<CheckBox>(R.id.cb_pwd).isChecked) findViewById<EditText>(R.id.et_pwd_code).transformationMethod = HideReturnsTransformationMethod.getInstance()
        else findViewById<EditText>(R.id.et_pwd_code).transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Only checks that the phone field is not empty; the countdown starts in onSuccess, so a
     * failed request does not start it.
     */
    private fun requestCode() {
        val mobile = findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.phone_hint), Toast.LENGTH_SHORT).show()
            return
        }

        MyEasyHttp.get(MineApi.getSmsCode(mobile)).execute(object : MyCallBack<Any>(mContext) {
            override fun onSuccess(t: Any?) {
                codeTimer.start()
                Toast.makeText(this@LoginActivity, "短信验证码已发送", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The first field holds a username in password mode and a mobile number in SMS mode, and the
     * second holds a password or a code, so each empty-field toast picks its hint by mode.
     */
    private fun requestLogin() {
        val username = findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(if (isPassword) R.string.login_user_hint else R.string.phone_hint), Toast.LENGTH_SHORT).show()
            return
        }
        val pwd = findViewById<EditText>(R.id.et_pwd_code).text.toString()
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(if (isPassword) R.string.password_hint else R.string.code_hint), Toast.LENGTH_SHORT).show()
            return
        }

        // Password mode sends username, grant_type=password, password and scope="read write"; SMS
        // mode sends mobile, grant_type=sms and smscode with no scope, e.g. user a1 with code 1234
        // yields three params.
        val request: CustomRequest
        if (isPassword)
            request = EasyHttp.custom().addConverterFactory(GsonConverterFactory.create(Gson()))
                    .params(Param.USERNAME, username)
                    .params(Param.GRANT_TYPE, Param.PASSWORD)
                    .params(Param.PASSWORD, pwd)
                    .params(Param.SCOPE, Param.READ_WRITE)
                    .build()
        else
            request = EasyHttp.custom().addConverterFactory(GsonConverterFactory.create(Gson()))
                    .params(Param.MOBILE, username)
                    .params(Param.GRANT_TYPE, Param.SMS)
                    .params(Param.SMSCODE, pwd)
                    .build()

        // The params gathered on the builder are read back as urlParamsMap and passed to
        // MineService.login along with the MineApi.login() address.
        request.call(request.create(MineService::class.java).login(MineApi.login(), request.params.urlParamsMap))
                .subscribe(Consumer<MyApiResult<Any>> {
                    if (it.code == 0) {
                        // data arrives untyped, so it is turned back into JSON and parsed as
                        // LoginDto before LoginManager.login is called.
                        val loginDto = GsonUtil.fromJson(GsonUtil.toJson(it.data), LoginDto::class.java)
                        LoginManager.login(mContext, loginDto)
                    } else {
                        Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }, Consumer {
                    // Network or parsing errors land here; a throwable with no message shows the
                    // text "null".
                    Toast.makeText(this, "${it.message}", Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * SMS mode forces plain text, hides the checkbox and shows tv_code; password mode shows the
     * checkbox, re-applies its masking and hides tv_code.
     */
    private fun refreshView() {
        if (isPassword) {
            findViewById<TextView>(R.id.tv_type).text = getString(R.string.sms_code_login)
            findViewById<TextView>(R.id.tv_user).text = getString(R.string.username)
            findViewById<EditText>(R.id.et_phone).inputType = InputType.TYPE_CLASS_TEXT
            findViewById<EditText>(R.id.et_phone).hint = getString(R.string.login_user_hint)
            findViewById<TextView>(R.id.tv_pwd_code).text = getString(R.string.password)
            findViewById<EditText>(R.id.et_pwd_code).hint = getString(R.string.password_hint)
            findViewById<EditText>(R.id.et_pwd_code).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // This must run after inputType is set, because a password input type brings its own
            // masking, which would otherwise override the checkbox state.
            showOrHidePwd()
            findViewById<CheckBox>(R.id.cb_pwd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_code).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_type).text = getString(R.string.password_login)
            findViewById<TextView>(R.id.tv_user).text = getString(R.string.phone_number)
            findViewById<EditText>(R.id.et_phone).inputType = InputType.TYPE_CLASS_PHONE
            findViewById<EditText>(R.id.et_phone).hint = getString(R.string.phone_hint)
            findViewById<TextView>(R.id.tv_pwd_code).text = getString(R.string.sms_code)
            findViewById<EditText>(R.id.et_pwd_code).hint = getString(R.string.code_hint)
            findViewById<EditText>(R.id.et_pwd_code).inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<EditText>(R.id.et_pwd_code).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<CheckBox>(R.id.cb_pwd).visibility = View.GONE
            findViewById<TextView>(R.id.tv_code).visibility = View.VISIBLE
        }

    }

    /**
     * Form field names and fixed values for the login request; GRANT_TYPE takes PASSWORD or SMS.
     */
    object Param {
        const val MOBILE = "mobile"
        const val GRANT_TYPE = "grant_type"
        const val SMSCODE = "smscode"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val SMS = "sms"
        const val SCOPE = "scope"
        const val READ_WRITE = "read write"
    }

    //返回按键时，去到社区TAB
    override fun onBackPressed() {
        super.onBackPressed()
        // The event is posted after the default back handling, with the value true under the key
        // EKEY_GO2_COMMUNITYTAB.
        LiveEventBus.get("EKEY_GO2_COMMUNITYTAB", Boolean::class.java).post(true)
    }
}
