// Stand-in for update-app (com.vector.update_app_kotlin): asks the update URL through the app's
// HttpManager, parses the answer with the app's parseJson and, when it says "Yes", offers the new
// version in a dialog whose confirm downloads the APK into the target path.
package com.vector.update_app_kotlin

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import com.vector.update_app.HttpManager
import com.vector.update_app.UpdateAppBean
import java.io.File

fun Activity.updateApp(updateUrl: String, httpManager: HttpManager, block: UpdateAppManager.() -> Unit) =
    UpdateAppManager(this, updateUrl, httpManager).apply(block)

class Callback {
    internal lateinit var parse: (String) -> UpdateAppBean

    fun parseJson(block: (String) -> UpdateAppBean) {
        parse = block
    }
}

class UpdateAppManager(private val activity: Activity, private val updateUrl: String, private val httpManager: HttpManager) {
    private var params: Map<String, String?> = emptyMap()
    private lateinit var targetPath: String

    fun setParams(params: Map<String, String?>) {
        this.params = params
    }

    fun setTargetPath(targetPath: String) {
        this.targetPath = targetPath
    }

    fun checkNewApp(callback: Callback) {
        httpManager.asyncGet(updateUrl, params, object : HttpManager.Callback {
            override fun onResponse(result: String) {
                val bean = callback.parse(result)
                if (bean.isUpdate) showDialog(bean)
            }

            override fun onError(error: String?) {}
        })
    }

    private fun showDialog(bean: UpdateAppBean) {
        AlertDialog.Builder(activity)
            .setTitle("是否升级到${bean.newVersion}版本？")
            .setMessage(bean.updateLog)
            .setPositiveButton("升级") { _, _ -> download(bean.apkFileUrl) }
            .setNegativeButton("暂不升级", null)
            .show()
    }

    private fun download(url: String) {
        httpManager.download(url, targetPath, url.substringAfterLast('/'), object : HttpManager.FileCallback {
            override fun onBefore() {}

            override fun onProgress(progress: Float, total: Long) {}

            // A finished download only shows a toast here; the update-app library goes on to
            // install the APK.
            override fun onResponse(file: File) {
                Toast.makeText(activity, "已下载到${file.path}", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: String?) {
                Toast.makeText(activity, "下载失败：$error", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
