package com.zenmetec.motorhome

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zhouyou.http.EasyHttp
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Base of the app's tests: a fresh backend stand-in for each test, reached through the JVM proxy
 * setting as the app reaches it, and helpers that wait for the app's background calls.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val u1 = "13900000001"
    val u2 = "13900000002"
    val app get() = RuntimeEnvironment.getApplication()

    companion object {
        init {
            // A device's HttpURLConnection is OkHttp's (header names case-insensitive); once per JVM.
            try { URL.setURLStreamHandlerFactory(com.squareup.okhttp.OkUrlFactory(com.squareup.okhttp.OkHttpClient())) } catch (e: Error) {}
        }
    }

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", server.tlsPort().toString())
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

    /** Like waitFor, letting the clock run so the refresh layout's animations finish. */
    fun settle(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); done() }

    /** Logs in through the login screen, as a user would. */
    fun login(mobile: String = u1, password: String = "123456") {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_phone).setText(mobile)
        activity.findViewById<EditText>(R.id.et_pwd_code).setText(password)
        activity.findViewById<View>(R.id.tv_login).performClick()
        waitFor { InfoManager.isLogin() }
    }

    /** What the backend stand-in answers on [url] for the logged-in user (to check what it now holds). */
    fun serverGet(url: String): String {
        val connection = URL(url).openConnection()
        connection.setRequestProperty("Authorization", InfoManager.getToken())
        return connection.getInputStream().reader().readText()
    }

    /** Calls the stand-in as a user (default: the one logged in) and returns the answer's text. */
    fun api(method: String, path: String, body: String? = null, token: String? = InfoManager.getToken()): String {
        val c = URL("http://api.example$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", token)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.reader().readText()
    }

    fun token(user: String) = "bearer " + Regex("\"access_token\":\"([^\"]+)").find(api("POST", "/token/oauth/token?grant_type=password&username=$user&password=123456"))!!.groupValues[1]

    /** Publishes a note at a place as [user] and returns its id. */
    fun publish(user: String, place: String, lat: Double, lng: Double, panorama: String = ""): String {
        val token = token(user)
        api("POST", "/community/web/moments", """{"content":"$place 游记","location":"$place","latitude":$lat,"longitude":$lng,"panoramaUrl":"$panorama"}""", token)
        return Regex("\"id\":\"(\\d+)\"").find(api("GET", "/community/web/moments/actions/queryByUsername?username=$user", token = token))!!.groupValues[1]
    }

    /** Lets the app locate the device. */
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The device's position as the location providers report it. */
    fun locate(lat: Double, lng: Double) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /** How many location listeners the device's GPS serves now. */
    fun gpsListeners() = shadowOf(app.getSystemService(LocationManager::class.java)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size

    /** Runs [block] with the app's background calls held back; returns them, not yet run, in the order they were made. */
    fun holdCalls(block: () -> Unit): List<Runnable> {
        val held = mutableListOf<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held.add(it) } }
        try {
            block()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        return held
    }

    /** The rows of the list [id] under [root], laid out as on a screen. */
    fun rows(root: View, id: Int = R.id.recycler_view): List<View> {
        val list = root as? RecyclerView ?: root.findViewById(id)
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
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
