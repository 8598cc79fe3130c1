/*
 * Builds a confirm dialog saying the user is not logged in and offering to go log in.
 */
package com.zenmetec.motorhome.common.manager

import android.content.Context

import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog

import kotlin.jvm.JvmStatic

object DialogManager {

    @JvmStatic
    fun getLoginDialog(context: Context): SureCancelDialog {
        return SureCancelDialog(context).title("温馨提示")
            .content("未登录，是否去登录？")
            .onSureListener {
                // Only the sure button is wired; it hands off to CcCallManager's login jump.
                CcCallManager.go2Login()
            }
    }
}
