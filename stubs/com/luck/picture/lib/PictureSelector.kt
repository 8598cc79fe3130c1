// Stand-in for PictureSelector 2.x: the gallery is the Pictures and Movies folders of external storage; picking hands back
// their newest images or videos (by extension) up to the max count; preview opens a file with ACTION_VIEW.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File

class PictureSelector private constructor(private val activity: Activity) {
    fun themeStyle(themeStyleId: Int) = PictureSelectionModel(activity, PictureMimeType.ofAll())
    fun openGallery(chooseMode: Int) = PictureSelectionModel(activity, chooseMode)

    companion object {
        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)

        @JvmStatic
        fun create(fragment: Fragment) = PictureSelector(fragment.requireActivity())
    }
}

class PictureSelectionModel(private val activity: Activity, private val chooseMode: Int) {
    private var maxSelectNum = 9

    /**
     * These three setters ignore their argument, which the library applies to its picker.
     */
    fun setRequestedOrientation(requestedOrientation: Int) = this
    fun isNotPreviewDownload(notPreviewDownload: Boolean) = this
    fun imageEngine(engine: ImageEngine?) = this
    fun maxSelectNum(maxSelectNum: Int) = apply { this.maxSelectNum = maxSelectNum }

    /**
     * The user chooses nothing here, unlike the library's picker screen; only files directly
     * inside the two folders count, and finding none is reported as onCancel.
     */
    fun forResult(listener: OnResultCallbackListener<LocalMedia>) {
        val folders = listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES)
        val media = folders.flatMap { Environment.getExternalStoragePublicDirectory(it).listFiles().orEmpty().toList() }
            .filter { it.isFile && PictureMimeType.accepts(it.name, chooseMode) }
            .sortedByDescending { it.lastModified() }
            .take(maxSelectNum)
            .map { LocalMedia().apply { path = it.absolutePath } }
        if (media.isEmpty()) listener.onCancel() else listener.onResult(media.toMutableList())
    }

    fun openExternalPreview(position: Int, list: List<LocalMedia>) = view(list[position].path, "image/*")

    fun externalPictureVideo(path: String) = view(path, "video/*")

    private fun view(path: String, type: String) {
        val uri = if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
        activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type))
    }
}
