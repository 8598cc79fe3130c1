/*
 * Tests the Mine tab and the screens it leads to: registering and resetting a password, the tab's
 * member, agent and certificate states, personal info, membership deposit and recharge orders, and
 * the two-step company certificate. open<T> checks that the screen just started is T and builds
 * it, so each flow moves from screen to screen through real intents. picture() puts an image where
 * the pickers find it, and serverPost and serverGet use the stored token to set up or read server
 * state. orders() reads the server's private orders field by reflection, and tests match
 * substrings of its string form.
 */
package com.zenmetec.motorhome.mine

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.zenmetec.motorhome.mine.myenum.MemberEnum
import com.zenmetec.motorhome.mine.view.*
import com.zenmetec.motorhome.view.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

class MineTest : AppTest() {
    private val userInfo = "http://api.example/user/user/getUserInfo"

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.root(): View = window.decorView
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * The activity passed as `from` must already have started a screen, otherwise the intent is
     * null and the assertion fails.
     */
    private inline fun <reified T : Activity> open(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun openMine(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewGroup>(R.id.tab_navigation).getChildAt(4).performClick()
        // The tab view is read only once the fragment is resumed, so its data requests have
        // started.
        waitFor { main.supportFragmentManager.fragments.any { it is TabMineFragment && it.isResumed } }
        return main to main.supportFragmentManager.fragments.first { it is TabMineFragment }.requireView()
    }

    /**
     * Rewrites p.png on every call and returns the file.
     */
    private fun picture() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png").apply {
        parentFile!!.mkdirs()
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
    }

    /**
     * Sends JSON with the stored token, or an empty header when there is none, and returns the
     * response body. HttpURLConnection throws on an error status when inputStream is read.
     */
    private fun serverPost(url: String, json: String) = (URL(url).openConnection() as HttpURLConnection).run {
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Authorization", InfoManager.getToken() ?: "")
        outputStream.write(json.toByteArray())
        inputStream.reader().readText()
    }

    /**
     * Reaches into the server's private orders field and returns its string form for substring
     * checks.
     */
    private fun orders() = server.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(server).toString()

    /** Fills phone, gets the code (timer starts), fills code and password, submits. */
    private fun submitWithCode(screen: RegisterOrResetPwdActivity, phone: String, pwd: String) {
        val v = screen.root()
        v.findViewById<EditText>(R.id.et_phone).setText(phone)
        v.click(R.id.tv_code)
        // A successful code request starts the countdown and disables the button until it ends.
        waitFor { v.text(R.id.tv_code) == "60秒后重新获取" }
        assertFalse(v.findViewById<View>(R.id.tv_code).isClickable)
        v.findViewById<EditText>(R.id.et_code).setText(server.lastSmsCode(phone))
        v.findViewById<EditText>(R.id.et_pwd).setText(pwd)
        // The privacy box has to be ticked, otherwise the form only shows the agreement toast and
        // does not submit.
        v.findViewById<CheckBox>(R.id.cb_privacy_policy).isChecked = true
        v.click(R.id.tv_register_resetpwd)
        waitFor { screen.isFinishing }
    }

    @Test
    fun registerAndResetPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.root().click(R.id.tv_register_resetpwd)
        val register = open<RegisterOrResetPwdActivity>(login)
        submitWithCode(register, "13900000009", "abc123")
        assertEquals("注册成功", toast())
        // Advancing the main looper by 60 seconds runs the countdown to its end, and the button
        // then reads 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("重新获取", register.root().text(R.id.tv_code))
        login("13900000009", "abc123")
        // A new account's nickname is formed from the last four digits of its phone number:
        // 13900000009 gives 用户0009.
        assertEquals("用户0009", InfoManager.getLoginUser().nickName)
        // Logging out means the reset flow starts from the login screen as a logged-out user.
        LoginManager.logout()

        login.root().click(R.id.tv_forget_pwd)
        // tv_forget_pwd opens the same RegisterOrResetPwdActivity, this time in reset mode.
        submitWithCode(open(login), u1, "new456")
        assertEquals("重置密码成功", toast())
        login(u1, "new456")
    }

    @Test // register form: each missing input, the privacy checkbox, a bad phone and a wrong code
    fun registerMistakes() {
        val v = Robolectric.buildActivity(RegisterOrResetPwdActivity::class.java, Intent().putExtra("tag", "register")).setup().get().root()
        // Taps submit, lets pending work run, and returns the latest toast.
        fun submit(): String? { v.click(R.id.tv_register_resetpwd); waitFor { true }; return toast() }
        v.click(R.id.tv_code)
        assertEquals("请输入手机号", toast())
        v.findViewById<EditText>(R.id.et_phone).setText("123")
        v.click(R.id.tv_code)
        // A malformed phone number is rejected, and the button keeps its label, so no countdown
        // starts.
        waitFor { toast() == "请输入正确的手机号" }
        assertEquals("获取验证码", v.text(R.id.tv_code))
        assertEquals("请输入验证码", submit())
        v.findViewById<EditText>(R.id.et_code).setText("000000")
        assertEquals("请输入密码", submit())
        v.findViewById<EditText>(R.id.et_pwd).setText("abc123")
        assertEquals("请阅读并同意《隐私政策》和《用户协议》", submit())
        v.findViewById<CheckBox>(R.id.cb_privacy_policy).isChecked = true
        v.findViewById<EditText>(R.id.et_phone).setText("13900000009")
        // With every input filled, a code the server did not issue is rejected by the server.
        v.click(R.id.tv_register_resetpwd)
        waitFor { toast() == "验证码错误" }
    }

    @Test
    fun mineTab() {
        login()
        val (main, mine) = openMine()
        waitFor { mine.text(R.id.tv_name) == "房车营地公司" }
        // For u1 the tab shows the member role and the agent role, and the certificate row is
        // visible.
        assertEquals("普通会员", mine.text(R.id.tv_user_role))
        assertEquals("铂金代理", mine.text(R.id.tv_agent_role))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.cl_certificate).visibility)
        val tab = main.supportFragmentManager.fragments.first { it is TabMineFragment }
        assertNotNull(tab.childFragmentManager.findFragmentById(R.id.fl_fragment))
        // The tap is repeated inside waitFor until a dial intent with the tel: number is started.
        waitFor { mine.click(R.id.cl_service_phone); shadowOf(main).nextStartedActivity?.dataString == "tel:010-00000000" }
        mine.click(R.id.cl_about)
        open<AboutActivity>(main)
        mine.click(R.id.cl_delete)
        open<LogoutActivity>(main)
        mine.click(R.id.cl_certificate)
        // The certificate row opens the licence step, so mIsLicense is true.
        assertTrue(open<CertificateActivity>(main).intent.getBooleanExtra("mIsLicense", false))
        mine.click(R.id.tv_logout)
        // Confirming logout returns the pager to page 0 and clears the login state.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { main.findViewById<ViewPager>(R.id.vp_fragment).currentItem == 0 }
        assertFalse(InfoManager.isLogin())
    }

    @Test // the certificate row: rejected (badge, failure screen, retry), under review (tap does nothing), hidden for a non-company user
    fun certificateStates() {
        // u2's certificate has been rejected. The tab shows the failure badge, and the row opens
        // the failure screen with the rejection message.
        login(u2)
        val (main, mine) = openMine()
        waitFor { mine.text(R.id.tv_state) == "审核失败" }
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_state).visibility)
        mine.click(R.id.cl_certificate)
        val fail = open<CertificateFailActivity>(main)
        assertEquals("营业执照图片不清晰，请重新上传", fail.root().text(R.id.tv_msg))
        fail.root().click(R.id.tv_certificate)
        assertTrue(open<CertificateActivity>(fail).intent.getBooleanExtra("mIsLicense", false))
        // Retrying opens the licence step and closes the failure screen.
        assertTrue(fail.isFinishing)

        // Saving a certificate directly moves it to under review. A freshly opened Mine tab then
        // shows 审核中, and tapping the row starts nothing.
        serverPost("http://api.example/user/auth/web/save", """{"businessLicenseUrl":"a","officialLetterUrl":"b"}""")
        val (main2, mine2) = openMine()
        waitFor { mine2.text(R.id.tv_state) == "审核中" }
        assertEquals(View.VISIBLE, mine2.findViewById<View>(R.id.tv_state).visibility)
        // Clearing earlier intents ensures the null check reflects only the tap that follows.
        shadowOf(main2).clearNextStartedActivities()
        mine2.click(R.id.cl_certificate)
        assertNull(shadowOf(main2).nextStartedActivity)

        LoginManager.logout()
        // A new user is registered straight through the server endpoints. For that user the
        // certificate row is hidden.
        serverGet("http://api.example/token/code/sms/13900000009")
        serverPost("http://api.example/token/app/register", """{"mobile":"13900000009","password":"p","smsCode":"${server.lastSmsCode("13900000009")}"}""")
        login("13900000009", "p")
        assertEquals(View.GONE, openMine().second.findViewById<View>(R.id.cl_certificate).visibility)
    }

    @Test
    fun personalInfo() {
        login()
        // The picture is written before the avatar tap so that the picker has a file. The upload
        // then shows up as the avatarUrl in user info.
        picture()
        val (main, mine) = openMine()
        mine.click(R.id.iv_avatar)
        val info = open<PersonalInfoActivity>(main).root()
        info.click(R.id.iv_avatar)
        waitFor { serverGet(userInfo).contains("\"avatarUrl\":\"http://files.example/files/upload/") }
        info.click(R.id.cl_nickname)
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.et_content).setText("新昵称")
        edit.findViewById<View>(R.id.tv_sure).performClick()
        waitFor { serverGet(userInfo).contains("\"nickName\":\"新昵称\"") }
        assertEquals("男", info.text(R.id.tv_gender))
        info.click(R.id.cl_gender)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Searches the dialog's view tree depth first and returns the first NumberPicker.
        fun wheel(v: View): NumberPicker? = v as? NumberPicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { wheel(g.getChildAt(it)) } }
        // Wheel value 1 is shown as 女 and stored as gender "2".
        wheel(picker.window!!.decorView)!!.value = 1
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { serverGet(userInfo).contains("\"gender\":\"2\"") }
        assertEquals("女", info.text(R.id.tv_gender))
        // Saving the gender leaves the new nickname in place on the server.
        assertTrue(serverGet(userInfo).contains("\"nickName\":\"新昵称\""))
    }

    @Test
    fun memberDeposit() {
        login()
        val (main, mine) = openMine()
        mine.click(R.id.tv_upgrade_member)
        val type = open<MemberTypeActivity>(main)
        val list = type.findViewById<RecyclerView>(R.id.rv_type)
        waitFor { list.childCount == 2 }
        // Selecting the second member type changes the button to the deposit action.
        list.getChildAt(1).performClick()
        assertEquals("缴纳押金", type.root().text(R.id.tv_ok))
        type.root().click(R.id.tv_ok)
        val recharge = open<MemberRechargeActivity>(type)
        waitFor { recharge.findViewById<EditText>(R.id.et_recharge).hint == "最低2000元" }
        recharge.findViewById<EditText>(R.id.et_recharge).setText("2000")
        recharge.root().click(R.id.tv_recharge)
        val pay = open<PayActivity>(recharge)
        assertEquals("¥2000", pay.root().text(R.id.tv_money))
        pay.root().click(R.id.tv_pay)
        // The ¥2000 deposit becomes a PAYDEPOSIT order with amount 200000, so the amount is stored
        // as 100 times the yuan figure.
        waitFor { orders().contains("orderType=PAYDEPOSIT, username=$u1, amount=200000, state=UNPAID") }
        val again = Robolectric.buildActivity(MemberTypeActivity::class.java).setup().get()
        again.root().click(R.id.tv_ok)
        // isChecked is held on the MemberEnum constants, so it is shared by every screen. The
        // reopened screen has the first constant checked and passes SENIOR on.
        assertEquals(listOf(true, false), MemberEnum.values().map { it.isChecked })
        assertEquals(MemberEnum.SENIOR, shadowOf(again).nextStartedActivity.getSerializableExtra("mMemberType"))
    }

    @Test // recharge form: no amount, a lone point, below the minimum; a senior member's order is a recharge
    fun rechargeMistakes() {
        login()
        val recharge = Robolectric.buildActivity(MemberRechargeActivity::class.java, Intent().putExtra("mMemberType", MemberEnum.SENIOR)).setup().get()
        val amount = recharge.findViewById<EditText>(R.id.et_recharge)
        waitFor { amount.hint == "最低2000元" }
        recharge.root().click(R.id.tv_recharge)
        assertEquals("请输入金额", toast())
        // A lone decimal point counts as no amount at all.
        amount.setText(".")
        recharge.root().click(R.id.tv_recharge)
        assertEquals("请输入金额", toast())
        amount.setText("1999.99")
        recharge.root().click(R.id.tv_recharge)
        // 1999.99 is below the minimum, and the message prints the minimum as 2000.0.
        assertEquals("输入金额不能低于2000.0元", toast())
        amount.setText("2500.5")
        recharge.root().click(R.id.tv_recharge)
        open<PayActivity>(recharge).root().click(R.id.tv_pay)
        // For a SENIOR member the order is a RECHARGE. 2500.5 yuan is stored as 250050.
        waitFor { orders().contains("orderType=RECHARGE, username=$u1, amount=250050") }
    }

    @Test
    fun companyCertificate() {
        login()
        picture()
        val (main, mine) = openMine()
        mine.click(R.id.cl_certificate)
        val licence = open<CertificateActivity>(main)
        licence.root().click(R.id.iv_add)
        // After a licence image is picked, the upload note is hidden.
        assertEquals(View.GONE, licence.findViewById<View>(R.id.tv_upload_note).visibility)
        // q.png is given a modification time one second later than p.png. The second pick takes
        // it, and it is passed on to the letter step as mLicenseFile.
        val other = File(picture().parentFile, "q.png").apply { writeBytes(picture().readBytes()); setLastModified(System.currentTimeMillis() + 1000) }
        licence.root().click(R.id.iv_add)
        licence.root().click(R.id.tv_ok)
        val letter = open<CertificateActivity>(licence)
        assertEquals(other, letter.intent.getSerializableExtra("mLicenseFile"))
        letter.root().click(R.id.iv_add)
        letter.root().click(R.id.tv_ok)
        // Saving the letter step closes both steps, and the server records the certificate as
        // under review with the letter's upload URL.
        waitFor { letter.isFinishing && licence.isFinishing }
        assertEquals("保存成功", toast())
        val saved = serverGet("http://api.example/user/auth/web/findByUser")
        assertTrue(saved, saved.contains("\"state\":\"审核中\"") && saved.contains("\"officialLetterUrl\":\"http://files.example/files/upload/"))
    }

    @Test // certificate forms: no licence, no letter; the template already downloaded, then downloaded
    fun certificateMistakes() {
        login()
        val licence = Robolectric.buildActivity(CertificateActivity::class.java).setup().get()
        licence.root().click(R.id.tv_ok)
        assertEquals("请上传营业执照", toast())
        // The letter step is built with a licence file but no letter, so it refuses to save.
        val letter = Robolectric.buildActivity(CertificateActivity::class.java,
            Intent().putExtra("mIsLicense", false).putExtra("mLicenseFile", picture())).setup().get()
        letter.root().click(R.id.tv_ok)
        assertEquals("请上传公函", toast())
        File(Environment.getExternalStorageDirectory(), "Download").mkdirs()
        File(Environment.getExternalStorageDirectory(), "Download/official_letter.docx").writeText("x")
        val require = letter.findViewById<TextView>(R.id.tv_upload_require)
        (require.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(require) }
        waitFor { toast()?.endsWith("已存在该文件") == true }
        // The permissions are granted and free space is reported on external storage, so the
        // second download can proceed.
        shadowOf(letter.application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000)
        // With the existing file removed, the second tap downloads the template and reports where
        // it was saved.
        File(Environment.getExternalStorageDirectory(), "Download/official_letter.docx").delete()
        (require.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(require) }
        waitFor { toast()?.startsWith("文件已保存在") == true }
    }
}
