package com.jalrivio.mvvmframex.base

import android.app.Application
import android.widget.ProgressBar
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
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
        // Assigned first, so every step below and any later caller can read application; reading
        // it before onCreate throws, because it is lateinit.
        application = this
        PreferencesUtil.init(this)
        EasyHttp.init(this)
        // Set once at start-up; every MyEasyHttp path is resolved against this base URL.
        EasyHttp.getInstance().setBaseUrl(getMyBaseUrl())
        // Without a header and footer the refresh layout never calls its refresh and load-more listeners.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(ProgressBar(context)) }
        // The footer accepts "no more data" (finishRefreshWithNoMoreData throws on a footer that doesn't).
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> object : RefreshFooterWrapper(ProgressBar(context)) { override fun setNoMoreData(noMoreData: Boolean) = true } }
    }

    /**
     * Called from onCreate, so it cannot rely on state the subclass sets up later.
     */
    abstract fun getMyBaseUrl(): String
}
