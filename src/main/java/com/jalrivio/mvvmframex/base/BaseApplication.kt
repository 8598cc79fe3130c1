package com.jalrivio.mvvmframex.base

import android.app.Application
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil
import com.zhouyou.http.EasyHttp

/**
 * Keeps the running application for code without a context, and sets up the preferences and the
 * HTTP client, whose base URL the app supplies through getMyBaseUrl.
 */
abstract class BaseApplication : Application() {

    companion object {
        lateinit var application: Application
            private set
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        PreferencesUtil.init(this)
        EasyHttp.init(this)
        EasyHttp.getInstance().setBaseUrl(getMyBaseUrl())
    }

    abstract fun getMyBaseUrl(): String
}
