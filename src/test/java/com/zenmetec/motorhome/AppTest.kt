package com.zenmetec.motorhome

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zhouyou.http.EasyHttp
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * Base of the app's tests: a fresh backend stand-in for each test, reached through the JVM proxy
 * setting as the app reaches it, and helpers that wait for the app's background calls.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    companion object {
        init {
            // A device's HttpURLConnection is OkHttp's (header names case-insensitive); once per JVM.
            try { java.net.URL.setURLStreamHandlerFactory(com.squareup.okhttp.OkUrlFactory(com.squareup.okhttp.OkHttpClient())) } catch (e: Error) {}
        }
    }

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        EasyHttp.getOkHttpClient().connectionPool().evictAll()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds, as the app's HTTP answers arrive on it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Logs in through the login screen, as a user would. */
    fun login(mobile: String = "13900000001", password: String = "123456") {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_phone).setText(mobile)
        activity.findViewById<EditText>(R.id.et_pwd_code).setText(password)
        activity.findViewById<View>(R.id.tv_login).performClick()
        waitFor { InfoManager.isLogin() }
    }

    /** What the backend stand-in answers on [url] for the logged-in user (to check what it now holds). */
    fun serverGet(url: String): String {
        val connection = java.net.URL(url).openConnection()
        connection.setRequestProperty("Authorization", InfoManager.getToken())
        return connection.getInputStream().reader().readText()
    }

    /** Every fragment in [fm], nested ones included. */
    fun frags(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }

    /** The travel-note list of [type] shown in [a]. */
    fun notes(a: androidx.fragment.app.FragmentActivity, type: com.zenmetec.motorhome.community.myenum.TravelNotesListEnum) =
        frags(a.supportFragmentManager).filterIsInstance<com.zenmetec.motorhome.community.view.TravelNotesFragment>().first { it.mTypeEnum == type }

    /** Every text shown in [view] and below it. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
