/*
 * Ensures coarse and fine location permissions, asking for both at runtime through AndPermission
 * when they are not already held. Grant only logs, and denial shows a short toast sending the user
 * to settings; nothing is returned, so callers cannot learn the result.
 */
package com.zenmetec.motorhome.common.manager

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.yanzhenjie.permission.AndPermission

import kotlin.jvm.JvmStatic

object PermissionManager {

    @JvmStatic
    fun requestLocationPermission(context: Context) {
        val permissions = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
        )
        // When already granted, no request is made and only a log line is written, so repeated
        // calls are cheap.
        if (AndPermission.hasPermissions(context, permissions)) {
            Log.i("AndPermission", "定位权限ok")
        } else {
            // The answer comes later in the callbacks; this method returns before the user
            // responds.
            AndPermission.with(context).runtime()
                .permission(permissions)
                .onGranted {
                    // Location permissions are allowed.
                    Log.i("AndPermission", "定位权限ok")

                }
                .onDenied {
                    // Location permissions are not allowed.

                    val deniedToast = "请前往设置开启位置服务相关权限"
                    // The toast uses the context passed in, so that context must be able to show
                    // UI.
                    val toast = Toast.makeText(
                        context, deniedToast,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
                .start()
        }
    }

}
