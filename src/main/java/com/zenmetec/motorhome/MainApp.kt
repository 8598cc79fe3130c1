/*
 * Registers the app with the WeChat open SDK at startup and registers again each time WeChat sends
 * its refresh broadcast. It also gives the framework base class its base URL through an override.
 */
package com.zenmetec.motorhome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.jalrivio.mvvmframex.base.BaseApplication
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MainApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()


        // Runs after super.onCreate so the base application setup is finished before the WeChat
        // API object is created.
        registerWX()
    }

    /**
     * 初始化微信
     */
    private fun registerWX() {
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        iwxapi.registerApp("YOUR_WX_APP_ID")
        this.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The receiver keeps a reference to iwxapi, so each refresh broadcast registers
                // the same app ID again.
                iwxapi.registerApp("YOUR_WX_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    /**
     * 获取BaseUrl，外部实现方式
     */

    override fun getMyBaseUrl(): String = "http://api.example"
}
