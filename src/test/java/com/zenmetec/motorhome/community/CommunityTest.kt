/*
 * Drives the community screens through Robolectric and checks what they show against what the
 * server's endpoints return afterwards. Most tests follow the same order. They log in and seed
 * notes with publish and api. They open MainActivity through main(), which grants first, and
 * switch pager pages with tab(). They wait for a list fragment's mList to fill before reading its
 * RecyclerView rows, then tap rows, menus and dialogs. started() and open() chain screens by
 * building the last started intent into a live activity. proxyPort and callsDone share the
 * EasyHttp OkHttp client and the JVM proxy-port property, so the port may change only after calls
 * have finished.
 */
package com.zenmetec.motorhome.community

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState.None
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.manager.AddressManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.MessageEnum
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum.*
import com.zenmetec.motorhome.community.view.*
import com.zenmetec.motorhome.mine.view.LoginActivity
import com.zenmetec.motorhome.view.MainActivity
import com.zhouyou.http.EasyHttp
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

/** The community tab, note actions, publishing and comments, then the rules they rest on. */
class CommunityTest : AppTest() {

    /**
     * Each user publishes a note and the logged-in user (u1) follows u2. The hot page then lists
     * both notes, with the note published later first. The follow page lists only u2's note.
     */
    @Test
    fun communityTabListsNotesByTabAndOpensPublish() {
        login()
        publish(u2, "西湖", 30.2465, 120.148)
        publish(u1, "东钱湖", 29.775, 121.64)
        api("POST", "/community/web/social/attention/save?toUsername=$u2")
        val m = main()
        val tabs = communityTab(m).findViewById<ViewGroup>(R.id.tab_layout)
        assertEquals(listOf("关注", "热门", "城市", "附近", "规划", "路线"), texts(tabs))
        // Index 2 is the 城市 page, which is selected when the tab first opens.
        assertTrue(tabs.getChildAt(2).isSelected)
        tab(m, 1)
        // Lists load asynchronously, so rows are read only after mList reaches the expected size.
        waitFor { notes(m, HOT).mList.size == 2 }
        assertEquals(listOf("东钱湖 游记", "西湖 游记"), rows(notes(m, HOT).requireView()).map { it.findViewById<TextView>(R.id.tv_content).text.toString() })
        tab(m, 0)
        waitFor { notes(m, CONCERN).mList.size == 1 }
        // A followed row shows the author's nickname, the note text and its location.
        assertTrue(texts(rows(notes(m, CONCERN).requireView())[0]).containsAll(listOf("房车租赁公司", "西湖 游记", "西湖")))
        // For a logged-in user the publish button opens the publish screen directly, with no login
        // prompt in between.
        communityTab(m).findViewById<View>(R.id.iv_publish).performClick()
        assertStarted(PublishTravelActivity::class.java)
    }

    /**
     * The fifth argument to publish gives the note a panorama page. The row's 3D button later
     * opens that page.
     */
    @Test
    fun noteActionsLikeCollectFollowShareAndPanorama() {
        login()
        publish(u2, "西湖", 30.2465, 120.148, "http://files.example/pano/1.html")
        val hot = notes(main().also { tab(it, 1) }, HOT)
        waitFor { hot.mList.size == 1 }
        val praise = rows(hot.requireView())[0].findViewById<TextView>(R.id.tv_praise)
        // Tapping praise toggles the like. The first tap sets the count to 1 and likeState to 1,
        // and the second tap returns both to 0.
        praise.performClick()
        waitFor { praise.text == "1" }
        assertTrue(api("GET", HOT_URL).contains("\"likeState\":1"))
        praise.performClick()
        waitFor { praise.text == "0" }
        assertTrue(api("GET", HOT_URL).contains("\"likeItNumber\":0"))
        // The menu offers collect while the note is not collected and cancel-collect once it is.
        // The loop therefore has to run in this order, and each pass checks both the toast and
        // favoriteState on the server.
        for ((item, toast, state) in listOf(Triple("收藏", "收藏成功", 1), Triple("取消收藏", "取消收藏成功", 0))) {
            rows(hot.requireView())[0].findViewById<View>(R.id.iv_more).performClick()
            choose(item)
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
            assertTrue(api("GET", HOT_URL).contains("\"favoriteState\":$state"))
        }
        // Following from the row sets attentionState to 1 on the item and hides the follow button.
        // The server's follow list for u1 then contains u2.
        rows(hot.requireView())[0].findViewById<View>(R.id.tv_concern).performClick()
        waitFor { hot.mList[0].attentionState == 1 }
        val row = rows(hot.requireView())[0]
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_concern).visibility)
        assertTrue(api("GET", "/community/web/social/attention/findAttentions?username=$u1").contains(u2))
        row.findViewById<View>(R.id.tv_share).performClick()
        // The share title is built from the author's nickname and the note's location, as the
        // expected text shows.
        assertEquals("房车租赁公司在西湖发布了动态，快来看吧！", hot.mWXWebShareQo.title)
        row.findViewById<View>(R.id.ll_3d).performClick()
        // The 3D button starts a web screen, which must load the URL that was given when the note
        // was published.
        val web = open(started()).findViewById<WebView>(R.id.web_view)
        assertEquals("http://files.example/pano/1.html", shadowOf(web).lastLoadedUrl)
    }

    /**
     * The user's own page is UserTravelDetailActivity with the user's own name passed as username,
     * and it holds a PUBLISHED list. On the user's own note the more menu offers delete as its
     * only item.
     */
    @Test
    fun moreMenuDeletesOwnNoteOnOwnPage() {
        login()
        publish(u1, "西湖", 30.2465, 120.148)
        val own = notes(open(Intent(app, UserTravelDetailActivity::class.java).putExtra("username", u1)) as FragmentActivity, PUBLISHED)
        waitFor { own.mList.size == 1 }
        rows(own.requireView())[0].findViewById<View>(R.id.iv_more).performClick()
        assertEquals(listOf("删除"), choose("删除"))
        // Deletion waits for the confirm button in the dialog. The list empties and the server
        // reports zero notes only after that.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" && own.mList.isEmpty() }
        assertTrue(api("GET", "/community/web/moments/actions/queryByUsername?username=$u1").contains("\"totalElements\":0"))
    }

    @Test
    fun publishANoteWithAnImageAndAPickedPlace() {
        login()
        // A 2×2 PNG is written to the public Pictures folder so that the image picker has a file
        // to pick.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, File(pictures, "trip.png").outputStream())
        communityTab(main()).findViewById<View>(R.id.iv_publish).performClick()
        val publish = open(started()) as PublishTravelActivity
        rows(publish.findViewById(R.id.rv_image))[0].performClick()
        choose("图片")
        // Picking 图片 adds exactly one entry to the publish screen's image adapter.
        assertEquals(1, publish.adapter.data.size)
        publish.findViewById<EditText>(R.id.et_content).setText("湖边露营")
        publish.findViewById<View>(R.id.ll_location).performClick()
        // The device location is sent only after the place screen is open, so that screen's
        // location request receives it.
        val add = open(started())
        locate(30.2465, 120.148)
        val places = add.findViewById<RecyclerView>(R.id.rv_location)
        waitFor { places.adapter!!.itemCount > 0 }
        // With no search text, the place list is filled from the location. Typing 雷峰 narrows it to
        // a single match.
        assertEquals("西湖风景名胜区", texts(rows(places)[0])[0])
        add.findViewById<EditText>(R.id.et_search).setText("雷峰")
        waitFor { places.adapter!!.itemCount == 1 }
        assertEquals("雷峰塔", texts(rows(places)[0])[0])
        // The header button sends the chosen place back to the publish screen, which shows it in
        // tv_location.
        add.findViewById<View>(R.id.tv_header_right).performClick()
        waitFor { publish.findViewById<TextView>(R.id.tv_location).text == "雷峰塔" }
        publish.findViewById<View>(R.id.tv_publish).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "发布成功" }
        assertTrue(publish.isFinishing)
        val note = api("GET", "/community/web/moments/actions/queryByUsername?username=$u1")
        // The saved latitude is 30.2311, not the device's 30.2465, so the note stores the picked
        // place's coordinates. The image is stored under its file name.
        assertTrue(note, listOf("\"content\":\"湖边露营\"", "\"location\":\"雷峰塔\"", "\"latitude\":30.2311", "trip.png\"").all { it in note })
    }

    @Test
    fun commentsListSendAndDeleteOwn() {
        login()
        val id = publish(u2, "西湖", 30.2465, 120.148)
        // u2 comments on u2's own note, sent with u2's token, before the comment screen opens.
        api("POST", "/community/web/social/comment/save", """{"ownerId":"$id","toUsername":"$u2","content":"风景真好"}""", token(u2))
        val hot = notes(main().also { tab(it, 1) }, HOT)
        waitFor { hot.mList.size == 1 }
        rows(hot.requireView())[0].findViewById<View>(R.id.tv_comment).performClick()
        val comments = open(started()) as CommentListActivity
        settle { comments.mList.size == 1 }
        assertTrue(texts(comments).containsAll(listOf("西湖 游记", "房车租赁公司", "风景真好")))
        // The comment written by u2 has no more button for the logged-in u1.
        assertEquals(View.GONE, rows(comments.window.decorView)[1].findViewById<View>(R.id.iv_more).visibility)
        comments.findViewById<EditText>(R.id.et_content).setText("我也想去")
        comments.findViewById<View>(R.id.tv_send).performClick()
        waitFor { comments.mList.size == 2 }
        // After a successful send the input is cleared. The new comment takes index 1, ahead of
        // u2's comment, and because it is u1's own comment it has a more menu with delete.
        assertEquals("", comments.findViewById<EditText>(R.id.et_content).text.toString())
        assertTrue(api("GET", "/community/web/social/comment/findComments?ownerId=$id").contains("我也想去"))
        rows(comments.window.decorView)[1].findViewById<View>(R.id.iv_more).performClick()
        choose("删除")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { comments.mList.size == 1 }
        assertFalse(api("GET", "/community/web/social/comment/findComments?ownerId=$id").contains("我也想去"))
    }

    /** Rule: in both list bases page 1 replaces, later pages append, a short or last page ends loading, a failed load-more asks for the same page again. */
    @Test
    fun listBasesPageAppendReplaceAndStepBack() {
        login()
        // Sixteen notes are one more than the first page of 15, so a second page holds exactly one
        // note.
        repeat(16) { publish(u1, "景点$it", 30.2465, 120.148) }
        val hot = notes(main().also { tab(it, 1) }, HOT)
        val refresh = hot.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        settle { hot.mList.size == 15 && refresh.state == None }
        // Pointing the proxy at port 1 makes the next load-more fail. pageNo then stays at 1 and
        // the 15 items remain.
        proxyPort(1)
        assertTrue(refresh.autoLoadMore())
        settle { refresh.state == None }
        assertEquals(1 to 15, hot.pageNo to hot.mList.size)
        proxyPort(server.port())
        // With the real port back, the retried load-more fetches page 2. The list now runs from
        // 景点15, the newest note, down to 景点0, the oldest.
        assertTrue(refresh.autoLoadMore())
        settle { refresh.state == None }
        assertEquals(listOf("景点15 游记", "景点0 游记"), listOf(hot.mList.first().content, hot.mList.last().content))
        // The one-item second page was short, so no further load-more is allowed.
        assertFalse(refresh.autoLoadMore())
        hot.mList.take(2).forEach { api("DELETE", "/community/web/moments/${it.id}") }
        // After two deletions, a refresh fetches page 1 and replaces the list instead of appending
        // to it. That page has 14 notes, which is fewer than 15, so loading ends again.
        assertTrue(refresh.autoRefresh())
        settle { refresh.state == None && hot.mList.size == 14 }
        assertFalse(refresh.autoLoadMore())
        // An item carrying only an id and a username is enough to open the comment list for that
        // note.
        val note = TravelNoteDto().apply { id = hot.mList[0].id; username = u1 }
        // Sixteen comments give a first page of 15 and a second page of one, after which loading
        // ends.
        repeat(16) { api("POST", "/community/web/social/comment/save", """{"ownerId":"${note.id}","content":"评论$it"}""") }
        val comments = open(Intent(app, CommentListActivity::class.java).putExtra("itemData", note)) as CommentListActivity
        val more = comments.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        settle { comments.mList.size == 15 && more.state == None }
        assertTrue(more.autoLoadMore())
        settle { comments.mList.size == 16 && more.state == None }
        assertFalse(more.autoLoadMore())
    }

    /** Rule: a 401 in a list base sends a logged-in user to the login screen with a notice; a logged-out user only sees the error. */
    @Test
    fun expiredLoginInListBasesOpensLogin() {
        login()
        // A token the server rejects makes the next list request fail with 401.
        PreferencesUtil.getInstance().setString(CommonKey.PKEY_TOKEN, "bearer expired")
        tab(main(), 0)
        waitFor { ShadowToast.getTextOfLatestToast() == "授权已过期，请重新登录" }
        assertStarted(LoginActivity::class.java)
        // MessageListActivity, the other list base, shows the same 401 behaviour for a logged-in
        // user.
        open(Intent(app, MessageListActivity::class.java).putExtra("type", MessageEnum.COMMENT))
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertStarted(LoginActivity::class.java)
        // Pending answers are drained before logging out, so a late 401 cannot open the login
        // screen after the state has changed.
        callsDone()
        InfoManager.saveLoginState(false)
        // The queue of started activities is emptied, so the null check at the end sees only
        // activities started later.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        // The toast count is taken here. For a logged-out user the list shows the error text
        // without adding a toast or starting any screen.
        val toasts = ShadowToast.shownToastCount()
        val concern = notes(main().also { tab(it, 0) }, CONCERN)
        waitFor { texts(concern.requireView()).contains("Unauthorized") }
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Rule: without a login the plan and route tabs fall back to the last tab and ask to log in; so does the publish button. */
    @Test
    fun planAndRouteTabsAndPublishNeedLogin() {
        // No login happens in this test. Page 1 is selected first so that it is the page the
        // guarded pages fall back to.
        val m = main()
        val tabs = communityTab(m).findViewById<ViewGroup>(R.id.tab_layout)
        tab(m, 1)
        // Pages 4 and 5 are 规划 and 路线. Selecting either one leaves both the tab strip and the
        // pager on page 1 and shows the login prompt.
        for (guarded in listOf(4, 5)) {
            tab(m, guarded)
            assertTrue(tabs.getChildAt(1).isSelected)
            assertEquals(1, communityTab(m).findViewById<ViewPager>(R.id.view_pager).currentItem)
            assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("未登录，是否去登录？"))
            ShadowDialog.getLatestDialog().dismiss()
        }
        communityTab(m).findViewById<View>(R.id.iv_publish).performClick()
        // Confirming the prompt that the publish button shows starts the login screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertStarted(LoginActivity::class.java)
        login()
        // Once logged in, page 4 can be selected.
        tab(m, 4)
        assertTrue(tabs.getChildAt(4).isSelected)
    }

    /** Rule: picking "全部" asks for the whole province, a city narrows it, a one-city region shows its name once. */
    @Test
    fun cityPickerAllMeansWholeProvince() {
        publish(u1, "西湖", 30.2465, 120.148)
        publish(u1, "东钱湖", 29.775, 121.64)
        publish(u1, "宽窄巷子", 30.5728, 104.0668)
        AddressManager(app).setSelctInfo("浙江省", "杭州市") // a fix that comes before the province data
        val city = notes(main(), CITY)
        val locate = city.requireView().findViewById<TextView>(R.id.tv_locate)
        val refresh = city.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        settle { refresh.state == None }
        // Each entry is a province wheel value paired with a city wheel value, then the expected
        // label and the expected note locations. City 0 shows only the province and lists both
        // Zhejiang notes. City 1 narrows the list to 西湖. Province 0 lists nothing.
        for ((picked, shown, places) in listOf(Triple(3 to 0, "浙江省", listOf("东钱湖", "西湖")), Triple(3 to 1, "浙江省杭州市", listOf("西湖")), Triple(0 to 0, "北京市", listOf()))) {
            locate.performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            val wheels = shadowOf(dialog).view as ViewGroup
            (wheels.getChildAt(0) as NumberPicker).let { it.value = picked.first; shadowOf(it).onValueChangeListener.onValueChange(it, 0, picked.first) }
            (wheels.getChildAt(1) as NumberPicker).value = picked.second
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle { locate.text == shown && city.mList.map { it.location } == places && refresh.state == None }
        }
    }

    /** Rule: a nearby note's distance shows in whole km above 1 km, in metres below; a wider range lists more; a list made again keeps one location request, and a fix while its view is gone is dropped. */
    @Test
    fun nearbyDistanceTextAndRanges() {
        // From the device at 30.2465, a latitude gap of 0.00315° is about 350 m and is shown in
        // metres as 350.0m. A gap of 0.0243° is about 2.7 km and is shown as 2km, in whole
        // kilometres. 东钱湖 is outside the default 5 km range.
        publish(u1, "湖边", 30.24965, 120.148)
        publish(u1, "山上", 30.2708, 120.148)
        publish(u1, "东钱湖", 29.775, 121.64)
        val m = main().also { tab(it, 3) }
        val nearby = notes(m, NEARBY)
        locate(30.2465, 120.148)
        val locate = nearby.requireView().findViewById<TextView>(R.id.tv_locate)
        waitFor { locate.text == "5km以内" && nearby.mList.size == 2 }
        assertEquals(listOf("350.0m", "2km"), rows(nearby.requireView()).map { it.findViewById<TextView>(R.id.tv_distance).text.toString() })
        locate.performClick()
        waitFor { true }
        // Choosing 500km in the distance pop-up brings 东钱湖 into the list, which then has three
        // notes.
        rows(nearby.mDistancePop.contentView, R.id.rv_single_choice).first { texts(it) == listOf("500km") }.performClick()
        waitFor { locate.text == "500km以内" && nearby.mList.size == 3 }
        // The current number of GPS listeners is recorded. Re-attaching the pages must not add to
        // it.
        val requests = gpsListeners()
        // The pager takes the pages' views down and makes them again, as when paging away and back.
        val lists = listOf(notes(m, CITY), nearby)
        // Both the city page and the nearby page are detached before the new location arrives and
        // are attached again afterwards.
        lists.forEach { it.parentFragmentManager.beginTransaction().detach(it).commitNow() }
        locate(30.25, 120.15)
        waitFor { true }
        lists.forEach { it.parentFragmentManager.beginTransaction().attach(it).commitNow() }
        assertEquals(requests, gpsListeners())
    }

    /** Rule: publishing without a picture or video is refused and nothing is sent, also after the picker was left empty. */
    @Test
    fun publishWithoutMediaIsRefused() {
        login()
        // The publish screen is built directly, bypassing the community tab's login check.
        val publish = Robolectric.buildActivity(PublishTravelActivity::class.java).setup().get()
        publish.findViewById<EditText>(R.id.et_content).setText("湖边露营")
        publish.findViewById<View>(R.id.tv_publish).performClick()
        assertEquals("请上传视频或图片", ShadowToast.getTextOfLatestToast())
        // This test writes no picture file, so picking 图片 leaves the image list empty.
        rows(publish.findViewById(R.id.rv_image))[0].performClick()
        choose("图片")
        // Clearing the toasts ensures the next assertion sees only the toast from the second
        // publish tap.
        ShadowToast.reset()
        publish.findViewById<View>(R.id.tv_publish).performClick()
        waitFor { true }
        assertEquals("请上传视频或图片", ShadowToast.getTextOfLatestToast())
        assertFalse(publish.isFinishing)
        // The server still has no notes, so neither tap sent anything.
        assertTrue(api("GET", HOT_URL).contains("\"totalElements\":0"))
    }

    /** Points the app at another proxy port once no call holds a connection to the old one. */
    private fun proxyPort(port: Int) {
        callsDone()
        System.setProperty("http.proxyPort", port.toString())
        // Connections pooled through the old port would otherwise be reused, so they are evicted
        // and the next call connects through the new port.
        EasyHttp.getOkHttpClient().connectionPool().evictAll()
    }

    /** Waits until no call of the app's is under way and the answers have reached the main thread (a late 401 opens the login). */
    private fun callsDone() = EasyHttp.getOkHttpClient().dispatcher().let { d -> repeat(2) { waitFor { d.runningCallsCount() == 0 }; Thread.sleep(100) } }

    /**
     * This drains every queued started intent and returns the last one. It throws if no activity
     * was started.
     */
    private fun started(): Intent = generateSequence { shadowOf(app).nextStartedActivity }.last()

    private fun assertStarted(screen: Class<*>) = assertEquals(screen.name, started().component!!.className)

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Taps [item] in the pop-up list just shown; returns every item's text. */
    private fun choose(item: String): List<String> {
        // Lets the pop-up appear before its rows are read.
        waitFor { true }
        val items = rows(shadowOf(app).latestPopupWindow.contentView)
        items.first { texts(it) == listOf(item) }.performClick()
        // The texts of all items are returned, so callers can check the complete menu as well as
        // tapping one item.
        return items.flatMap { texts(it) }
    }

    /** The main screen, for a user who has let the app locate the device. */
    private fun main(): MainActivity {
        // Permissions are granted before the activity is built, so they are already in place when
        // MainActivity is created.
        grant()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitFor { true } }
    }

    /**
     * Returns the view of the first TabCommunityFragment found among the main screen's fragments.
     */
    private fun communityTab(m: MainActivity) = frags(m.supportFragmentManager).filterIsInstance<TabCommunityFragment>()[0].requireView()

    private fun tab(m: MainActivity, i: Int) {
        communityTab(m).findViewById<ViewGroup>(R.id.tab_layout).getChildAt(i).performClick()
        waitFor { true }
    }

    private companion object {
        /**
         * The server's hot-notes endpoint, read to check like, collect and publish results.
         */
        const val HOT_URL = "/community/web/moments/findHotMoments"
    }
}
