package com.zenmetec.motorhome.agent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalrivio.mvvmframex.base.customview.Header
import com.zenmetec.motorhome.AppTest
import com.zenmetec.motorhome.agent.view.*
import com.zenmetec.motorhome.common.constants.other.CommonKey
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.myenum.PdfTypeEnum
import com.zenmetec.motorhome.common.order.view.PayActivity
import com.zenmetec.motorhome.mall.view.TabMallFragment
import com.zenmetec.motorhome.mine.manager.LoginManager
import com.zenmetec.motorhome.view.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

class AgentTest : AppTest() {
    private val userInfo = "http://api.example/user/user/getUserInfo"
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun started() = shadowOf(app).nextStartedActivity
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Activity.click(id: Int) = window.decorView.click(id)

    private inline fun <reified T : Activity> open(intent: Intent = started()): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun tab(main: MainActivity, i: Int): Fragment {
        main.findViewById<ViewGroup>(R.id.tab_navigation)!!.getChildAt(i).performClick()
        waitFor { main.findViewById<ViewPager>(R.id.vp_fragment)!!.currentItem == i }
        return (main.findViewById<ViewPager>(R.id.vp_fragment)!!.adapter as FragmentPagerAdapter).getItem(i)
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun shown(agentTab: Fragment) = agentTab.childFragmentManager.findFragmentById(R.id.fl_fragment)

    @Test
    fun motorhomeTab() {
        login()
        assertTrue(texts(tab(main(), 1).requireView()).containsAll(listOf("寻车", "房车租赁服务即将上线，敬请期待")))
    }

    @Test
    fun mallTab() {
        val mall = tab(main(), 2) as TabMallFragment
        settle { rows(mall.requireView()).size == 2 }
        assertEquals("商城", mall.requireView().findViewById<Header>(R.id.header)!!.title)
        assertEquals(listOf("http://files.example/files/mall/1.png", "http://files.example/files/mall/2.png"), mall.mList.map { it.url })
        settle { rows(mall.requireView()).all { (it as ImageView).drawable != null } }
    }

    @Test // no agent role: levels; city dials; platinum: agreement → form with the own phone (no SMS) → saved → the tab lists agents
    fun agentLevels() {
        login(u2)
        val main = main()
        val agent = tab(main, 3)
        waitFor { shown(agent) is AgentTypeFragment }
        val levels = shown(agent)!!.requireView()
        settle { rows(levels).size == 3 }
        assertEquals(listOf("市级代理商", "白金代理商", "金牌代理商"), rows(levels).flatMap { texts(it) })
        waitFor { rows(levels)[0].performClick(); started()?.dataString == "tel:010-00000000" }
        rows(levels)[1].performClick()
        val protocol = open<AgentProtocolActivity>()
        assertEquals(PdfTypeEnum.PLATINUM, protocol.intent.getSerializableExtra(CommonKey.IKEY_LOAD_PDF_TYPE))
        assertEquals("代理协议", protocol.findViewById<Header>(R.id.header)!!.title)
        protocol.click(R.id.tv_agree)
        val form = open<SaveAgentInfoActivity>()
        for ((id, text) in listOf(R.id.et_realname to "张三", R.id.et_id to "330100199001011234", R.id.et_phone to u2, R.id.et_email to "a@b.c"))
            form.findViewById<EditText>(id)!!.setText(text)
        form.click(R.id.tv_next)
        waitFor { form.isFinishing && protocol.isFinishing }
        assertEquals("保存成功", toast())
        assertTrue(serverGet(userInfo).contains("ROLE_PLATINUM_AGENT"))
        waitFor { InfoManager.getAgentRole() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitFor { shown(agent) is AgentInfoTabFragment }
        assertEquals("ROLE_PLATINUM_AGENT", shown(agent)!!.requireArguments().getString("mAgentType"))
    }

    @Test // agent form: each empty field named in turn; another phone needs the SMS check (empty, wrong, right code) before the save
    fun agentFormAndSmsCheck() {
        login(u2)
        val form = Robolectric.buildActivity(SaveAgentInfoActivity::class.java, Intent().putExtra(CommonKey.IKEY_LOAD_PDF_TYPE, PdfTypeEnum.GOLD)).setup().get()
        for ((id, text) in listOf(R.id.et_realname to "张三", R.id.et_id to "330100199001011234", R.id.et_phone to "13900000009", R.id.et_email to "a@b.c")) {
            form.click(R.id.tv_next)
            assertEquals(form.findViewById<EditText>(id)!!.hint, toast())
            form.findViewById<EditText>(id)!!.setText(text)
        }
        assertNull(started())
        form.click(R.id.tv_next)
        val auth = open<MobileAuthActivity>()
        assertEquals("13900000009", auth.findViewById<TextView>(R.id.tv_phone)!!.text.toString())
        auth.click(R.id.tv_next)
        assertEquals("请输入验证码", toast())
        auth.click(R.id.tv_code)
        waitFor { toast() == "验证码已发送" }
        auth.findViewById<EditText>(R.id.et_code)!!.setText("1234567")
        auth.click(R.id.tv_next)
        waitFor { toast() == "验证码错误" }
        assertFalse(serverGet(userInfo).contains("ROLE_GOLD_AGENT"))
        auth.findViewById<EditText>(R.id.et_code)!!.setText(server.lastSmsCode("13900000009"))
        auth.click(R.id.tv_next)
        waitFor { auth.isFinishing && form.isFinishing }
        assertEquals("保存成功", toast())
        assertTrue(serverGet(userInfo).contains("ROLE_GOLD_AGENT"))
    }

    @Test // a platinum agent: all and purchased lists; buying two shares → checkout → prepay order
    fun agentListsAndBuy() {
        login()
        val agent = tab(main(), 3)
        waitFor { shown(agent) is AgentInfoTabFragment }
        val info = shown(agent)!!.requireView()
        assertEquals(listOf("全部", "已购入"), texts(info.findViewById<View>(R.id.tab_layout)!!))
        val (all, bought) = (0..1).map { (info.findViewById<ViewPager>(R.id.view_pager)!!.adapter as FragmentPagerAdapter).getItem(it) as AgentListFragment }
        settle { rows(all.requireView()).size == 2 && rows(bought.requireView()).size == 1 }
        assertEquals(listOf("编号：ZJ-HZ-0001", "服务名额：2/1", "已购入2份"), texts(rows(all.requireView())[0]).take(3))
        assertEquals("编号：ZJ-HZ-0001", texts(rows(bought.requireView())[0])[0])
        val row = rows(all.requireView())[0]
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.tv_full, R.id.tv_buy).map { row.findViewById<View>(it)!!.visibility })
        row.click(R.id.tv_buy)
        val pop = all.mBuyPop.contentView
        assertTrue(all.mBuyPop.isShowing)
        assertEquals("仅剩2份", pop.findViewById<TextView>(R.id.tv_remain)!!.text.toString())
        fun shows() = listOf(R.id.tv_id, R.id.tv_count, R.id.tv_remain, R.id.tv_total_price).map { pop.findViewById<TextView>(it)!!.text.toString() }
        repeat(3) { pop.click(R.id.iv_plus) }
        assertEquals(listOf("代理编号：ZJ-HZ-0001", "3", "仅剩0份", "150000"), shows())
        pop.click(R.id.iv_minus)
        assertEquals(listOf("代理编号：ZJ-HZ-0001", "2", "仅剩1份", "100000"), shows())
        pop.click(R.id.tv_pay)
        val pay = open<PayActivity>()
        assertEquals("¥100000", pay.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        pay.click(R.id.tv_pay)
        val orders = server.javaClass.getDeclaredField("orders").apply { isAccessible = true }
        waitFor { orders.get(server).toString().contains("orderType=AGENT, username=$u1, amount=10000000, state=UNPAID") }
    }

    @Test // rule: rows bound before the agent rule arrives are bound again with its limit
    fun agentRowsFollowALateRule() {
        login()
        lateinit var agent: Fragment
        val held = holdCalls {
            agent = tab(main(), 3)
            waitFor { shown(agent) is AgentInfoTabFragment }
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        }
        val all = (shown(agent)!!.requireView().findViewById<ViewPager>(R.id.view_pager)!!.adapter as FragmentPagerAdapter).getItem(0) as AgentListFragment
        // The answers come in the other order: the lists first, the rule last.
        held.reversed().forEach { it.run(); settle { true }; rows(all.requireView()) }
        val row = rows(all.requireView())[0]
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.tv_full, R.id.tv_buy).map { row.findViewById<View>(it)!!.visibility })
    }

    @Test // role lookups: the first user role, the first agent role (none, then gold) and the company role pick the badges and the agent screen
    fun roleLookups() {
        login(u2)
        fun badges(mine: View) = listOf(R.id.tv_user_role, R.id.tv_agent_role).map { mine.findViewById<TextView>(it)!!.run { if (isShown) text.toString() else "" } } +
                mine.findViewById<View>(R.id.cl_certificate)!!.visibility
        assertEquals(listOf("普通用户", "", View.VISIBLE), badges(tab(main(), 4).requireView()))
        (URL(userInfo.replace("getUserInfo", "update/certificationInfo")).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            setRequestProperty("Authorization", InfoManager.getToken())
            outputStream.write("""{"realName":"a","idCardNo":"b","mobile":"$u2","email":"c","userType":"ROLE_GOLD_AGENT"}""".toByteArray())
            assertEquals(200, responseCode)
        }
        LoginManager.logout()
        login(u2)
        val main = main()
        assertEquals(listOf("普通用户", "黄金代理", View.VISIBLE), badges(tab(main, 4).requireView()))
        val agent = tab(main, 3)
        waitFor { shown(agent) is AgentInfoTabFragment }
        val all = (shown(agent)!!.requireView().findViewById<ViewPager>(R.id.view_pager)!!.adapter as FragmentPagerAdapter).getItem(0) as AgentListFragment
        settle { rows(all.requireView()).size == 2 }
        val row = rows(all.requireView())[0]
        assertEquals(listOf("服务名额：0/0", View.VISIBLE), listOf(texts(row)[1], row.findViewById<View>(R.id.tv_buy)!!.visibility))
    }
}
