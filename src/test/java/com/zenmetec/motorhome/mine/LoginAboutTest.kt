/*
 * Checks the login screen's back behaviour, password and SMS-code login, the hints for empty
 * fields, the About screen's links and account deletion, all through Robolectric. main(), tab()
 * and loginScreen() build screens and switch bottom-navigation pages. fromMineTab logs in, opens
 * the Mine page, taps a row and returns the intent that row started, which the caller builds into
 * the next screen. Results are checked through toasts, started intents, InfoManager's saved user
 * and the server's user-info answer.
 */
package com.zenmetec.motorhome.mine

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.view.BaseWebActivity
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.mine.view.AboutActivity
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.mine.view.LogoutActivity
import com.zenmetec.motorhome.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginAboutTest : AppTest() {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Taps the bottom-navigation child at index i. Index 4 is the Mine page in this file.
     */
    private fun tab(main: MainActivity, i: Int) = main.findViewById<ViewGroup>(R.id.tab_navigation)!!.getChildAt(i).performClick()
    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun fromMineTab(id: Int): Intent {
        login()
        val main = main()
        tab(main, 4)
        // Lets the Mine page come up before its row is tapped.
        waitFor { true }
        main.findViewById<View>(id)!!.performClick()
        return shadowOf(main).nextStartedActivity
    }

    // Back goes to the community tab; password login and SMS-code login save the token and the user.
    @Test
    fun loginByPasswordOrSmsCode() {
        val main = main()
        // The main screen is moved to page 2, so the later check shows that back from the login
        // screen returns to page 0.
        tab(main, 2)
        val back = loginScreen()
        back.onBackPressed()
        waitFor { main.findViewById<ViewPager>(R.id.vp_fragment)!!.currentItem == 0 }
        assertTrue(back.isFinishing)
        login()
        assertEquals("房车营地公司", InfoManager.getLoginUser().nickName)
        // The server identifies the caller as u1, so the token saved at login is the one now in
        // use.
        assertTrue(serverGet("http://api.example/user/user/getUserInfo").contains("\"name\":\"$u1\""))
        val sms = loginScreen()
        // tv_type switches the form to SMS-code login, where tv_code asks the server to send a
        // code.
        sms.findViewById<View>(R.id.tv_type)!!.performClick()
        sms.findViewById<EditText>(R.id.et_phone)!!.setText(u2)
        sms.findViewById<View>(R.id.tv_code)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "短信验证码已发送" }
        // The code is read back from the server for the same phone number.
        sms.findViewById<EditText>(R.id.et_pwd_code)!!.setText(server.lastSmsCode(u2))
        sms.findViewById<View>(R.id.tv_login)!!.performClick()
        waitFor { sms.isFinishing }
        assertEquals("房车租赁公司", InfoManager.getLoginUser().nickName)
        assertTrue(serverGet("http://api.example/user/user/getUserInfo").contains("\"name\":\"$u2\""))
    }

    // Rule: an empty field on the login form shows its hint and sends nothing.
    @Test
    fun emptyLoginFieldShowsHint() {
        // Each tap reports the first missing input in turn: username, then password, then the code
        // after switching to code mode, and the phone number when a code is requested with an
        // empty phone field.
        val screen = loginScreen()
        val phone = screen.findViewById<EditText>(R.id.et_phone)!!
        val login = screen.findViewById<View>(R.id.tv_login)!!
        login.performClick()
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        phone.setText(u1)
        login.performClick()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.tv_type)!!.performClick()
        login.performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        phone.setText("")
        screen.findViewById<View>(R.id.tv_code)!!.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        waitFor { true }
        // None of the empty submissions logs the user in or closes the screen.
        assertFalse(InfoManager.isLogin() || screen.isFinishing)
    }

    // About opens the official site, the privacy policy and the user agreement.
    @Test
    fun aboutShowsSiteAndTexts() {
        val about = Robolectric.buildActivity(AboutActivity::class.java, fromMineTab(R.id.cl_about)).setup().get()
        about.findViewById<View>(R.id.cl_offical_web)!!.performClick()
        val web = Robolectric.buildActivity(BaseWebActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // The official-site row opens BaseWebActivity, which loads the site's URL.
        assertEquals("http://www.official-site.example", shadowOf(web.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
        for ((id, title) in listOf(R.id.tv_privacy_policy to "隐私政策", R.id.tv_user_protocol to "用户协议")) {
            about.findViewById<View>(id)!!.performClick()
            val txt = Robolectric.buildActivity(LoadTxtActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
            // Both text screens show their title, and the loaded text itself begins with that
            // title.
            assertTrue(texts(txt).contains(title))
            assertTrue(txt.findViewById<TextView>(R.id.tv_privacy_policy)!!.text.startsWith(title))
        }
    }

    // Deleting the account, confirmed, removes it on the server.
    @Test
    fun deleteAccount() {
        val screen = Robolectric.buildActivity(LogoutActivity::class.java, fromMineTab(R.id.cl_delete)).setup().get()
        screen.findViewById<View>(R.id.tv_logout)!!.performClick()
        // Deletion happens only after the confirm button in the dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { screen.isFinishing }
        assertEquals("申请注销成功", ShadowToast.getTextOfLatestToast())
        // The token still stored on the device is sent directly to the server. A 401 shows that
        // the account no longer exists there.
        val userInfo = java.net.URL("http://api.example/user/user/getUserInfo").openConnection() as java.net.HttpURLConnection
        userInfo.setRequestProperty("Authorization", InfoManager.getToken())
        assertEquals(401, userInfo.responseCode)
    }
}
