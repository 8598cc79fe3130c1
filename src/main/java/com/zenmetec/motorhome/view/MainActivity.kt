/*
 * Builds the app's main screen, a pager of five fragments from CcCallManager driven by a bottom
 * tab strip, and starts an update check. The fragment list and the tab items are filled in the
 * same order, so each tab index selects the fragment at that index once setupWithViewPager links
 * them. Two listeners then steer selection: a LiveEventBus event can force tab 0, and picking
 * certain tabs while logged out reverts the choice and shows a login dialog.
 */
package com.zenmetec.motorhome.view

import android.graphics.Color
import android.os.Environment
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.customview.NoTouchViewPager
import com.zenmetec.motorhome.common.dto.UpdateApkDto
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.update.UpdateAppHttpUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.adapter.BaseFragmentPagerAdapter
import com.jalrivio.mvvmframex.base.network.MyApiResult
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.vector.update_app.UpdateAppBean
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

class MainActivity : BaseActivity() {
    /**
     * Order matters: positions here must match the addItem order below, and the login check relies
     * on these indices.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun init() {
        fragments.add(CcCallManager.getCommunityTab())
        fragments.add(CcCallManager.getMotorHomeTab())
        fragments.add(CcCallManager.getMallTab())
        fragments.add(CcCallManager.getAgentTab())
        fragments.add(CcCallManager.getMineTab())

        // Each addItem call appends one tab, so the five items get indices 0 to 4, matching the
        // fragment list.
        val navigationController = findViewById<PageNavigationView>(R.id.tab_navigation).custom()
            .addItem(newItem(R.mipmap.unchecked_community, R.mipmap.checked_community, "社区"))
            .addItem(newItem(R.mipmap.unchecked_motorhome, R.mipmap.checked_motorhome, "寻车"))
            .addItem(newItem(R.mipmap.unchecked_mall, R.mipmap.checked_mall, "商城"))
            .addItem(newItem(R.mipmap.unchecked_agent, R.mipmap.checked_agent, "合伙招募"))
            .addItem(newItem(R.mipmap.unchecked_mine, R.mipmap.checked_mine, "我的"))
            .build()
        findViewById<NoTouchViewPager>(R.id.vp_fragment).adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
        // Ties tab selection to the pager, so choosing a tab switches to the fragment at the same
        // index.
        navigationController.setupWithViewPager(findViewById<NoTouchViewPager>(R.id.vp_fragment))
        // Posting true to this key jumps back to tab 0; false is ignored. Observing with this
        // activity ties the subscription to its lifecycle.
        LiveEventBus.get<Boolean>("EKEY_GO2_COMMUNITYTAB", Boolean::class.java).observe(this, Observer {
            if (it) {
                navigationController.setSelect(0)
            }
        })
        navigationController.addSimpleTabItemSelectedListener(object : SimpleTabItemSelectedListener {
            override fun onSelected(index: Int, oldIndex: Int) {
                // Tabs 1, 3 and 4 need a login; 0 and 2 open freely. For example, a logged-out
                // user on tab 0 tapping tab 4 gets setSelect(0) and the login dialog.
                if ((index == 1 || index == 3 || index == 4) && !InfoManager.isLogin()) {
                    navigationController.setSelect(oldIndex)
                    DialogManager.getLoginDialog(mContext).show()
                }
            }
        })
        // Runs once per init, after the tabs are wired up.
        checkUpdate()
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    //新建选中组件
    private fun newItem(@DrawableRes unCheckedDrawable: Int, @DrawableRes checkedDrawable: Int, text: String): BaseTabItem {
        // The item shows the unchecked icon and gray text normally, and the checked icon and the
        // blue color resource when selected.
        val pageChildTabView = NormalItemView(mContext)
        pageChildTabView.initialize(unCheckedDrawable, checkedDrawable, text)
        pageChildTabView.setTextDefaultColor(Color.GRAY)
        pageChildTabView.setTextCheckedColor(resources.getColor(R.color.blue_4188F2))
        return pageChildTabView
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // The downloaded APK goes to the external storage root; the request params stay empty.
        val dir = Environment.getExternalStorageDirectory().absolutePath
        val params = HashMap<String, String?>()

        updateApp(CommonApi.checkUpdateUrl(), UpdateAppHttpUtil()) {
            setParams(params)
            setTargetPath(dir)
        }.checkNewApp(Callback().apply {
            parseJson {
                // The response is parsed in two steps: first into MyApiResult, then its data field
                // is turned back into JSON and parsed as UpdateApkDto.
                val result = GsonUtil.fromJson(it, MyApiResult::class.java)
                val updateApkDto = GsonUtil.fromJson(GsonUtil.toJson(result.data), UpdateApkDto::class.java)
                // An update is offered only when the server versionCode is above 14: 15 gives
                // "Yes", 14 gives "No". A versionName of "2.1" is shown as "V2.1".
                UpdateAppBean()
                    .setUpdate(if (updateApkDto.versionCode > 14) "Yes" else "No")
                    .setNewVersion("V${updateApkDto.versionName}")
                    .setApkFileUrl(updateApkDto.updateUrl)
                    .setUpdateLog(updateApkDto.updateContent)
            }
        })
    }
}
