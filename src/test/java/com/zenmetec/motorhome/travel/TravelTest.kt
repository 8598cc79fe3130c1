/*
 * Exercises the travel features end to end under Robolectric: each test seeds users, notes,
 * favourites and follows through AppTest helpers and the stub server, then drives real activities
 * and fragments by clicking views. A click that launches a screen is followed by started(), which
 * takes the last intent the shadow application recorded, and open(), which builds that activity,
 * so these must run in that order and before the next launch. Tabs are chosen by child index
 * through main() and communityTab(), and lists are read through the fragments' mList. Results are
 * checked on screen and, where stored, on the server through serverGet() or the stub's private
 * order list.
 */
package com.zenmetec.motorhome.travel

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.view.LocationActivity
import com.zenmetec.motorhome.community.dto.RouteDto
import com.zenmetec.motorhome.community.myenum.FollowFanEnum
import com.zenmetec.motorhome.community.view.BeHotActivity
import com.zenmetec.motorhome.community.view.FollowersFansActivity
import com.zenmetec.motorhome.community.view.MessageListActivity
import com.zenmetec.motorhome.community.view.MyTabTravelFragment
import com.zenmetec.motorhome.community.view.PlanRouteActivity
import com.zenmetec.motorhome.community.view.RouteListFragment
import com.zenmetec.motorhome.community.view.TabCommunityFragment
import com.zenmetec.motorhome.community.view.UserTravelDetailActivity
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum.*
import com.zenmetec.motorhome.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** Route plans, a user's travel page, messages, be hot and location, then the rules they rest on. */
class TravelTest : AppTest() {

    /** Plan a route from collected notes (community tab 规划), see it drawn nearest first, then find it under 路线 and delete it. */
    @Test
    fun planRouteFromCollectedNotesThenListAndDeleteIt() {
        login()
        val far = publish(u1, "东钱湖", 29.775, 121.64)
        val near = publish(u1, "西湖", 30.2465, 120.148)
        // This third note is never favourited, so the plan list below expects only two entries.
        publish(u1, "宽窄巷子", 30.57, 104.07)
        // The far note is favourited first, so the nearest-first order checked below cannot come
        // from favourite order.
        for (id in listOf(far, near)) api("POST", "/community/web/social/favorite/save?ownerId=$id")
        val m = main(0)
        communityTab(m, 4)
        val plan = notes(m, PLAN)
        settle { plan.mList.size == 2 }
        rows(plan.requireView()).forEach { it.findViewById<View>(R.id.cb_checked).performClick() }
        plan.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "保存成功" }
        locate(32.0603, 118.7969)
        val route = open(started()) as PlanRouteActivity
        settle { route.map.polylines.isNotEmpty() }
        // The line starts at the located point, 32.0603, 118.7969. 西湖 is about 1.8° of latitude
        // and 1.35° of longitude away, and 东钱湖 about 2.3° and 2.8°, so 西湖 comes second and 东钱湖
        // last.
        assertEquals(listOf(32.0603, 30.2465, 29.775), route.map.polylines[0].points.map { it.latitude })
        communityTab(m, 5)
        val routes = frags(m.supportFragmentManager).filterIsInstance<RouteListFragment>()[0]
        routes.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        settle { routes.mList.size == 1 }
        val row = rows(routes.requireView())[0]
        // The saved route names its targets in the planned order, nearest first.
        assertEquals("规划目标点：西湖—东钱湖", row.findViewById<TextView>(R.id.tv_route).text.toString())
        row.findViewById<View>(R.id.iv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "已删除路线" && routes.mList.isEmpty() }
        // The deletion is also checked on the server: its plan list must report no elements.
        assertTrue(serverGet("http://api.example/community/web/route/plan/find").contains("\"totalElements\":0"))
    }

    /** Mine tab counts, my likes and collections, an author's travel page (counts, follow button, notes) and my fans list. */
    @Test
    fun userTravelPageFansLikesCollectionsAndMineTab() {
        login()
        val t2 = token(u2)
        val other = publish(u2, "西湖", 30.2465, 120.148)
        publish(u1, "东钱湖", 29.775, 121.64)
        api("POST", "/community/web/social/likeit/save", """{"ownerId":"$other","toUsername":"$u2"}""")
        api("POST", "/community/web/social/favorite/save?ownerId=$other")
        // u2 follows u1, which gives the Mine tab one fan and no follows. The author page later
        // shows u2 following one user with no fans.
        api("POST", "/community/web/social/attention/save?toUsername=$u1", token = t2)
        val m = main(4)
        val mine = frags(m.supportFragmentManager).filterIsInstance<MyTabTravelFragment>()[0].requireView()
        settle { mine.findViewById<TextView>(R.id.tv_fans_count).text == "粉丝 1" }
        assertEquals(listOf("游记 1", "关注 0"), listOf(R.id.tv_travels_count, R.id.tv_followers_count).map { mine.findViewById<TextView>(it).text.toString() })
        mine.findViewById<View>(R.id.cl_like_collect).performClick()
        val likes = open(started()) as FragmentActivity
        likes.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(1).performClick()
        settle { notes(likes, LIKE).mList.size == 1 && notes(likes, COLLECT).mList.size == 1 }
        assertTrue(texts(rows(notes(likes, COLLECT).requireView())[0]).contains("西湖 游记"))
        likes.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0).performClick()
        rows(notes(likes, LIKE).requireView())[0].findViewById<View>(R.id.iv_avatar).performClick()
        val page = open(started()) as FragmentActivity
        settle { texts(page).contains("1\n关注") && notes(page, PUBLISHED).mList.size == 1 }
        // "+关注" shows because u1 does not follow u2. The three counts are u2's own.
        assertTrue(texts(page).containsAll(listOf("房车租赁公司", "+关注", "1\n游记", "0\n粉丝")))
        mine.findViewById<View>(R.id.tv_fans_count).performClick()
        val fans = open(started()) as FollowersFansActivity
        settle { fans.mList.size == 1 }
        // u1 has not followed back, so the fan row offers "关注" rather than "已关注".
        assertEquals(listOf("房车租赁公司", "关注"), listOf(R.id.tv_name, R.id.tv_concern).map { rows(fans.window.decorView)[0].findViewById<TextView>(it).text.toString() })
    }

    /** The comments and likes others left on my note, reached from the Mine tab's message centre. */
    @Test
    fun messagesShowCommentsAndLikesReceived() {
        login()
        val note = publish(u1, "西湖", 30.2465, 120.148)
        val t2 = token(u2)
        // Both the comment and the like are sent with u2's token, so they arrive as messages to
        // u1.
        api("POST", "/community/web/social/comment/save", """{"ownerId":"$note","toUsername":"$u1","content":"风景真好"}""", t2)
        api("POST", "/community/web/social/likeit/save", """{"ownerId":"$note","toUsername":"$u1"}""", t2)
        val m = main(4)
        frags(m.supportFragmentManager).filterIsInstance<MyTabTravelFragment>()[0].requireView().findViewById<View>(R.id.cl_message).performClick()
        val messages = open(started())
        // The comment row and the like row each open a message list, which must hold exactly the
        // one entry u2 left.
        for ((row, content) in listOf(R.id.cl_comment to "风景真好", R.id.cl_like to "赞了你的旅行志")) {
            messages.findViewById<View>(row).performClick()
            val list = open(started()) as MessageListActivity
            settle { list.mList.size == 1 }
            val item = rows(list.window.decorView)[0]
            assertEquals(listOf("房车租赁公司", content), listOf(R.id.tv_name, R.id.tv_content).map { item.findViewById<TextView>(it).text.toString() })
            assertEquals(View.VISIBLE, item.findViewById<View>(R.id.tv_null).visibility)
        }
    }

    /** From a note's more menu, the be-hot rule, a bid, the agreement text and checkout to an unpaid prepay order. */
    @Test
    fun beHotShowsRuleTakesBidOpensAgreementAndChecksOut() {
        login()
        publish(u1, "西湖", 30.2465, 120.148)
        val m = main(0)
        communityTab(m, 1)
        val hot = notes(m, HOT)
        settle { hot.mList.size == 1 }
        rows(hot.requireView())[0].findViewById<View>(R.id.iv_more).performClick()
        // A condition that is already true is passed after the click, and only then is the latest
        // popup window read.
        settle { true }
        rows(shadowOf(app).latestPopupWindow.contentView).first { texts(it).contains("帮上热门") }.performClick()
        val beHot = open(started())
        // The base price of 5 and the highest bid of 20 come from the server. The term and the bid
        // are checked after the page has filled in.
        settle { beHot.findViewById<TextView>(R.id.tv_base_price).text == "5元" }
        assertEquals("3个月", beHot.findViewById<TextView>(R.id.tv_term).text.toString())
        assertTrue(beHot.findViewById<TextView>(R.id.tv_most).text.startsWith("当前最高竞价金额：20元"))
        beHot.findViewById<EditText>(R.id.et_price).setText("10")
        // The total is the base plus the bid: 5 + 10 = 15.
        assertEquals("15", beHot.findViewById<TextView>(R.id.tv_total_price).text.toString())
        // performClick on the check box would only toggle it, so the first ClickableSpan in its
        // text is found and its onClick is called directly to open the agreement.
        val protocol = beHot.findViewById<TextView>(R.id.cb_protocol)
        (protocol.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(protocol) }
        val agreement = open(started())
        // A text longer than 50 characters shows that the agreement body was filled in, not just
        // its title.
        assertTrue(texts(agreement).contains("帮上热门服务协议") && texts(agreement).any { it.length > 50 })
        beHot.findViewById<View>(R.id.tv_pay).performClick()
        val pay = open(started())
        assertEquals("¥15", pay.findViewById<TextView>(R.id.tv_money).text.toString())
        // The first row of the payment screen is picked before paying.
        rows(pay.window.decorView)[0].performClick()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        settle { orders().isNotEmpty() }
        // The stored amount is in fen: ¥15 × 100 = 1500. The order is left unpaid.
        assertEquals(listOf("HOT", 1500, "UNPAID"), orders()[0].let { listOf(it["orderType"], it["amount"], it["state"]) })
    }

    /** A note's place opens on the map; with no map app installed the only choice leads to the store. */
    @Test
    fun locationScreenShowsTheNotesPlaceAndNavigationChoices() {
        login()
        publish(u1, "西湖", 30.2465, 120.148)
        val m = main(0)
        communityTab(m, 1)
        val hot = notes(m, HOT)
        settle { hot.mList.size == 1 }
        rows(hot.requireView())[0].findViewById<View>(R.id.tv_location).performClick()
        val location = open(started()) as LocationActivity
        val marker = location.map.markers.single()
        assertEquals(listOf(30.2465, 120.148, "西湖"), listOf(marker.position.latitude, marker.position.longitude, marker.title))
        assertEquals("西湖", location.findViewById<TextView>(R.id.tv_location).text.toString())
        location.findViewById<View>(R.id.iv_navigate).performClick()
        settle { true }
        val choices = rows(shadowOf(app).latestPopupWindow.contentView)
        // No map package is installed, so Tencent Maps is the only choice, and choosing it opens
        // its store page.
        assertEquals(listOf("腾讯地图"), choices.map { it.findViewById<TextView>(R.id.tv_apk).text.toString() })
        choices[0].performClick()
        assertEquals("market://details?id=com.tencent.map", started().data.toString())
    }

    /** Rule: the plan header shows only with collected notes; planning needs a chosen note; select-all takes every note, unticking one keeps the rest; a save clears the choice. */
    @Test
    fun planRouteNeedsAChoiceAndSelectAllTakesEvery() {
        login()
        val ids = listOf(publish(u1, "西湖", 30.2465, 120.148), publish(u1, "东钱湖", 29.775, 121.64))
        val m = main(0)
        communityTab(m, 4)
        val plan = notes(m, PLAN)
        val view = plan.requireView()
        // Before anything is favourited, the empty message shows and the header is hidden.
        settle { texts(view).contains("您还没有收藏的景点，请收藏后再规划") }
        assertEquals(View.GONE, view.findViewById<View>(R.id.nested_header).visibility)
        ids.forEach { api("POST", "/community/web/social/favorite/save?ownerId=$it") }
        // Switching to tab 3 and back to 4 lets the list pick up the two new favourites.
        communityTab(m, 3)
        communityTab(m, 4)
        settle { plan.mList.size == 2 }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nested_header).visibility)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming with nothing ticked only shows a toast and saves nothing.
        assertEquals("请选择旅行志", ShadowToast.getTextOfLatestToast())
        view.findViewById<View>(R.id.cb_all).performClick()
        assertEquals(listOf(true, true), rows(view).map { it.findViewById<CheckBox>(R.id.cb_checked).isChecked })
        rows(view)[0].findViewById<View>(R.id.cb_checked).performClick()
        // Unticking one row leaves the other ticked and clears select-all.
        assertEquals(listOf(false, true, false), rows(view).map { it.findViewById<CheckBox>(R.id.cb_checked).isChecked } + view.findViewById<CheckBox>(R.id.cb_all).isChecked)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Row 0 was unticked and the one saved destination is at 30.2465 (西湖), so the remaining
        // row, and thus the saved note, is 西湖.
        assertTrue(serverGet("http://api.example/community/web/route/plan/find").contains("\"routePlanDestinationsDtos\":[{\"latitude\":30.2465"))
        assertTrue(plan.mList.none { it.isChecked })
    }

    /** Rule: follow and unfollow toggle on a user's page (unfollow only after the confirm) and on a fans row. */
    @Test
    fun followAndUnfollowToggle() {
        login()
        // u2 follows u1 first. On u2's page, u1 therefore starts unfollowed, and u1's fans list
        // holds u2.
        api("POST", "/community/web/social/attention/save?toUsername=$u1", token = token(u2))
        val page = open(Intent(app, UserTravelDetailActivity::class.java).putExtra("username", u2))
        val concern = page.findViewById<TextView>(R.id.tv_concern)
        settle { concern.text == "+关注" }
        concern.performClick()
        settle { concern.text == "已关注" && texts(page).contains("1\n粉丝") }
        concern.performClick()
        // Cancelling the confirm dialog must leave the follow in place.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        settle { true }
        assertEquals("已关注", concern.text.toString())
        concern.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        settle { concern.text == "+关注" && texts(page).contains("0\n粉丝") }
        val fans = open(Intent(app, FollowersFansActivity::class.java)
            .putExtra("type", FollowFanEnum.FANS).putExtra("username", u1))
        settle { rows(fans.window.decorView).size == 1 }
        // The fans row's button follows u2 back without a dialog, and the server's follow list for
        // u1 must then contain u2.
        rows(fans.window.decorView)[0].findViewById<View>(R.id.tv_concern).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "关注成功" && rows(fans.window.decorView)[0].findViewById<TextView>(R.id.tv_concern).text == "已关注" }
        assertTrue(serverGet("http://api.example/community/web/social/attention/findAttentions?username=$u1").contains(u2))
    }

    /** Rule: the bid (in yuan, read exactly and cut to fen) is added on top of the base price; empty or unreadable input bids 0. */
    @Test
    fun bidAddsToTheBasePrice() {
        login()
        val beHot = open(Intent(app, BeHotActivity::class.java).putExtra("id", publish(u1, "西湖", 30.2465, 120.148)))
        val price = beHot.findViewById<EditText>(R.id.et_price)
        val total = beHot.findViewById<TextView>(R.id.tv_total_price)
        price.setText("12.5")
        // 5 + 12.5 gives 17.50 with two decimals. The checks after this are made straight after
        // setText without waiting.
        settle { total.text == "17.50" }
        // "" and "." bid 0 and leave 5. "0.999" is cut to 0.99, not rounded, which gives 5.99.
        // "0.29" must give 5.29 exactly: with doubles, 0.29 × 100 is just under 29 and would be
        // cut to 28.
        for ((input, shown) in listOf("" to "5", "." to "5", "0.999" to "5.99", "0.29" to "5.29")) {
            price.setText(input)
            assertEquals(input, shown, total.text.toString())
        }
    }

    /** Rule: navigation choices follow the installed map apps, and each opens its own route URI at the note's place. */
    @Test
    fun navigationChoicesFollowInstalledApps() {
        // The three packages are registered on Robolectric's shadow package manager, so the
        // navigation popup finds them installed.
        for (pkg in listOf("com.tencent.map", "com.baidu.BaiduMap", "com.autonavi.minimap")) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        val location = open(Intent(app, LocationActivity::class.java).putExtra("latitude", 30.2465).putExtra("longitude", 120.148).putExtra("location", "西湖"))
        location.findViewById<View>(R.id.iv_navigate).performClick()
        settle { true }
        val choices = rows(shadowOf(app).latestPopupWindow.contentView)
        assertEquals(listOf("腾讯地图", "百度地图", "高德地图"), choices.map { it.findViewById<TextView>(R.id.tv_apk).text.toString() })
        // Each choice is clicked in turn, and the data of the intent it started is kept.
        val uris = choices.map { it.performClick(); started().data.toString() }
        // The place name appears URL-encoded in each URI, so it is encoded here to match.
        val place = Uri.encode("西湖")
        assertTrue(uris[0], uris[0].startsWith("qqmap://map/routeplan?type=drive&to=$place&tocoord=30.2465,120.148"))
        assertTrue(uris[1], uris[1].startsWith("baidumap://map/direction?destination=name:$place|latlng:30.2465,120.148"))
        // The trailing "&" makes sure dname ends right after the encoded name.
        assertTrue(uris[2], uris[2].contains("dlat=30.2465&dlon=120.148&dname=$place&"))
    }

    /** Rule: answers that come after the user left a user page, the nearby list or the Mine tab are dropped. */
    @Test
    fun answersAfterLeavingAreDropped() {
        login()
        // Toasts from login are cleared, so the null check below only sees toasts from the held
        // answers.
        ShadowToast.reset()
        val held = holdCalls {
            // The user page is created and fully torn down inside the block. The Mine tab of a
            // second MainActivity follows.
            Robolectric.buildActivity(UserTravelDetailActivity::class.java, Intent(app, UserTravelDetailActivity::class.java).putExtra("username", u2)).setup().pause().stop().destroy()
            val m = Robolectric.buildActivity(MainActivity::class.java).also { grant() }.setup()
            m.get().findViewById<ViewGroup>(R.id.tab_navigation).getChildAt(4).performClick()
            m.pause().stop().destroy()
        }
        // Every held item runs only after both activities are destroyed, so any answer it delivers
        // reaches screens that are gone.
        held.forEach { it.run() }
        waitFor { true }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    /** Rule: a route with no destinations is planned from the current place alone; leaving the route screen stops locating. */
    @Test
    fun routeWithoutDestinationsAndLeaving() {
        grant()
        locate(32.0603, 118.7969)
        // An empty RouteDto carries no destinations, so only the current place is available to the
        // route.
        val route = Robolectric.buildActivity(PlanRouteActivity::class.java, Intent(app, PlanRouteActivity::class.java).putExtra("routeDto", RouteDto())).setup()
        settle { true }
        assertEquals(1, gpsListeners())
        route.pause().stop().destroy()
        // The listener count must drop from one to zero once the activity is destroyed.
        assertEquals(0, gpsListeners())
    }

    /**
     * Reads the private orders field of the StubServer class by reflection. Each order is a map
     * with keys such as orderType, amount (in fen) and state.
     */
    @Suppress("UNCHECKED_CAST")
    private fun orders() = StubServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as List<Map<String, Any>>

    /**
     * Drains every intent started so far and returns the last one. last() throws
     * NoSuchElementException when nothing was started, and earlier intents are discarded.
     */
    private fun started(): Intent = generateSequence { shadowOf(app).nextStartedActivity }.last()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * grant() is called after the controller is built but before setup() creates the activity. The
     * tab is chosen by its child index in the bottom navigation.
     */
    private fun main(tab: Int) = Robolectric.buildActivity(MainActivity::class.java).also { grant() }.setup().get().also {
        it.findViewById<ViewGroup>(R.id.tab_navigation).getChildAt(tab).performClick()
        settle { true }
    }

    /**
     * Uses the first TabCommunityFragment found. In these tests, index 1 is the hot list, 4 the
     * plan list and 5 the route list.
     */
    private fun communityTab(m: MainActivity, tab: Int) {
        frags(m.supportFragmentManager).filterIsInstance<TabCommunityFragment>()[0].requireView().findViewById<ViewGroup>(R.id.tab_layout).getChildAt(tab).performClick()
        settle { true }
    }
}
