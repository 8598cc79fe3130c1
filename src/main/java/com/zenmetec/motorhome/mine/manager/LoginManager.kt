package com.zenmetec.motorhome.mine.manager

import android.app.Activity
import android.content.Context
import com.zenmetec.motorhome.common.api.CommonApi
import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.dto.UserInfoDto
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.mine.dto.LoginDto
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil

object LoginManager {

    /**
     * Saves the token as the Authorization value ("bearer xxx"), then fetches and saves the user;
     * only then is the login state set, the tabs told to refresh and the login screen closed.
     */
    fun login(context: Context, loginDto: LoginDto) {
        PreferencesUtil.getInstance().setString("PKEY_TOKEN", "${loginDto.token_type} ${loginDto.access_token}")
        MyEasyHttp.get(CommonApi.getUserInfo())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<UserInfoDto>(context) {
                override fun onSuccess(userInfoDto: UserInfoDto) {
                    InfoManager.saveLoginUser(userInfoDto)
                    InfoManager.saveLoginState(true)
                    LiveEventBus.get("EKEY_REFRESH_UI_BY_USERINFO", Boolean::class.java).post(true)
                    (context as Activity).finish()
                }
            })
    }

    /**
     * Clears token, state and user, and sends the main screen to the community tab.
     */
    fun logout() {
        PreferencesUtil.getInstance().setString("PKEY_TOKEN", "")
        InfoManager.saveLoginState(false)
        InfoManager.saveLoginUser(UserInfoDto())
        LiveEventBus.get("EKEY_GO2_COMMUNITYTAB", Boolean::class.java).post(true)
    }
}
