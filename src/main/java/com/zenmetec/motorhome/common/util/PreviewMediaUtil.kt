/*
 * Opens PictureSelector's full-screen preview for images or a video from either a Fragment or an
 * Activity. Each public entry point only creates the selector for its host and hands off to a
 * private configure method, so theme and options stay the same for both hosts. Image lists may mix
 * LocalMedia and AttachmentDto items, and each attachment is wrapped as a LocalMedia carrying just
 * its url.
 */
package com.zenmetec.motorhome.common.util

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.fragment.app.Fragment

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.jalrivio.mvvmframex.base.pictureselector.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

object PreviewMediaUtil {
    // 预览
    fun previewFragmentImage(fragment: Fragment, position:Int, list: ArrayList<*>){
        val pictureSelector = PictureSelector.create(fragment)
        configImage(pictureSelector,position,list)
    }

    fun previewActivityImage(activity: Activity, position:Int, list:ArrayList<*>){
        val pictureSelector = PictureSelector.create(activity)
        configImage(pictureSelector,position,list)
    }

    /**
     * The position indexes into the filtered list, not the input: items that are neither
     * LocalMedia nor AttachmentDto are dropped, which shifts later indices.
     */
    private fun configImage(
        pictureSelector: PictureSelector,
        position: Int,
        list: ArrayList<*>
    ) {
        val localList = arrayListOf<LocalMedia>()
        for (item in list){
            if (item is LocalMedia){
                localList.add(item)
            }
            if (item is AttachmentDto){
                val media = LocalMedia()
                media.path = item.url
                localList.add(media)
            }
        }
        pictureSelector.themeStyle(R.style.picture_default_style) // xml设置主题
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isNotPreviewDownload(true) // 预览图片长按是否可以下载
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .openExternalPreview(position, localList)
    }

    /**
     * 预览本地播放视频
     */
    fun previewFragmentVideo(fragment: Fragment, path:String){
        val pictureSelector = PictureSelector.create(fragment)
        configVideo(pictureSelector,path)
    }

    fun previewActivityVideo(activity: Activity, path:String){
        val pictureSelector = PictureSelector.create(activity)
        configVideo(pictureSelector,path)
    }

    private fun configVideo(
        pictureSelector: PictureSelector,
        path: String
    ) {
        // Plays a single video by path; no image engine or orientation is set here, unlike the
        // image preview.
        pictureSelector.themeStyle(R.style.picture_default_style) // xml设置主题
            .externalPictureVideo(path)
    }
}
