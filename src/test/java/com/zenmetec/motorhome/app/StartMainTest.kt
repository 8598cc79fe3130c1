package com.zenmetec.motorhome.app

import android.app.AlertDialog
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.RequestManager
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.zenmetec.motorhome.community.CommunityDebugActivity
import com.zenmetec.motorhome.mall.view.MallDebugActivity
import com.zenmetec.motorhome.mine.api.MineApi
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.view.MainActivity
import com.zenmetec.motorhome.view.SplashActivity
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class StartMainTest : AppTest() {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.vp_fragment)!!
    private fun tab(main: MainActivity, i: Int) = main.findViewById<ViewGroup>(R.id.tab_navigation)!!.getChildAt(i).performClick().also { waitFor { true } }
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    // Decline closes; links open the texts; agree saves consent and opens main; then the splash goes straight on.
    @Test
    fun startConsent() {
        val declined = splash()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(declined.isFinishing && !InfoManager.isAgree())
        assertNull(started())
        val splash = splash()
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        for (span in text.getSpans(0, text.length, ClickableSpan::class.java)) {
            span.onClick(content)
            val txt = Robolectric.buildActivity(LoadTxtActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val title = txt.intent.getStringExtra(CommonKey.IKEY_LOAD_TXT_TITLE)!!
            assertEquals("《$title》", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            assertTrue(texts(txt).contains(title) && txt.findViewById<TextView>(R.id.tv_privacy_policy)!!.text.length > 50)
        }
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(InfoManager.isAgree() && splash.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
        val again = splash()
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(again.isFinishing)
    }

    // Five tabs from the components; a guarded tab asks to log in and the dialog opens login; the community-tab event.
    @Test
    fun mainTabs() {
        val main = main()
        val adapter = pager(main).adapter as FragmentPagerAdapter
        assertEquals(listOf("TabCommunityFragment", "TabMotorHomeFragment", "TabMallFragment", "TabAgentFragment", "TabMineFragment"),
            (0 until adapter.count).map { adapter.getItem(it).javaClass.simpleName })
        assertEquals(listOf("社区", "寻车", "商城", "合伙招募", "我的"), texts(main.findViewById<View>(R.id.tab_navigation)!!))
        tab(main, 3)
        assertEquals(0, pager(main).currentItem)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(LoginActivity::class.java.name, started())
        tab(main, 2)
        assertEquals(2, pager(main).currentItem)
        LiveEventBus.get("EKEY_GO2_COMMUNITYTAB", Boolean::class.java).post(true)
        waitFor { pager(main).currentItem == 0 }
    }

    // Rule: tabs 1, 3, 4 stay on the old tab and ask to log in while logged out; open once logged in.
    @Test
    fun loginGuardsOnTabs() {
        val main = main()
        for (i in listOf(1, 3, 4)) {
            tab(main, i)
            assertEquals(0, pager(main).currentItem)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
        }
        tab(main, 2)
        tab(main, 4)
        assertEquals(2, pager(main).currentItem)
        login()
        for (i in listOf(1, 3, 4)) {
            tab(main, i)
            assertEquals(i, pager(main).currentItem)
        }
    }

    // The server's versionCode 15 prompts; upgrading downloads the APK.
    @Test
    fun updateCheckPromptsAndDownloads() {
        main()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否升级到V1.1.4版本？", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val apk = File(Environment.getExternalStorageDirectory(), "motorhome-1.1.4.apk")
        waitFor { ShadowToast.getTextOfLatestToast() == "已下载到${apk.path}" }
        assertEquals("stand-in APK 1.1.4", apk.readText())
    }

    // Rule: versionCode 14 (not above the threshold) gives no prompt.
    @Test
    fun noUpdatePromptAtVersionCode14() {
        login()
        RequestManager.updateApk(app)
        waitFor { serverGet(CommonApi.checkUpdateUrl()).contains("\"versionCode\":14,") }
        main()
        val calls = EasyHttp.getOkHttpClient().dispatcher()
        waitFor { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    // Rule: the update check and the APK URLs (the server's and the one the app sends) are https.
    @Test
    fun updateUrlsAreHttps() {
        val check = CommonApi.checkUpdateUrl()
        assertTrue(check.startsWith("https://") && serverGet(check).contains("\"updateUrl\":\"https://files.example/"))
        login()
        RequestManager.updateApk(app)
        waitFor { serverGet(check).contains("\"versionCode\":14,") }
        assertTrue(serverGet(check).contains("\"updateUrl\":\"https://files.example/"))
    }

    // Rule: MyCallBack sends a 401 to login only while logged in; other errors show their message.
    @Test
    fun myCallBack401() {
        fun call(path: String) {
            var done = false
            MyEasyHttp.get(path).headers("Authorization", InfoManager.getToken()).execute(object : MyCallBack<Any>(app) {
                override fun onSuccess(t: Any) {}
                override fun onError(e: ApiException) = super.onError(e).also { done = true }
            })
            waitFor { done }
        }
        login()
        PreferencesUtil.getInstance().setString(CommonKey.PKEY_TOKEN, "bearer expired")
        call(CommonApi.getUserInfo())
        assertEquals("授权已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started())
        LoginManager.logout()
        val toasts = ShadowToast.shownToastCount()
        call(CommonApi.getUserInfo())
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertNull(started())
        call(MineApi.getSmsCode("123"))
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }

    // The component debug screens and the Flutter host screen open.
    @Test
    fun debugAndFlutterScreensOpen() {
        assertTrue(texts(Robolectric.buildActivity(CommunityDebugActivity::class.java).setup().get()).contains("社区组件"))
        assertTrue(texts(Robolectric.buildActivity(MallDebugActivity::class.java).setup().get()).contains("商城组件调试"))
        assertFalse(Robolectric.buildActivity(com.zenmetec.fangchezhijia_flutter_m.MainActivity::class.java).setup().get().isFinishing)
    }
}
