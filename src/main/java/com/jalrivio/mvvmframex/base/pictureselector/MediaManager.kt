/*
 * Each entry point fixes the media type and the pick cap, then passes to openGallery. openGallery
 * builds one PictureSelector request with the shared Glide engine and hands the picked media to
 * the listener.
 */
package com.jalrivio.mvvmframex.base.pictureselector

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * Opens the gallery from an activity; the picked media arrive in listener.
 */
object MediaManager {

    fun addActivitySingleImage(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        // A cap of 1 allows at most one image per pick.
        openGallery(activity, PictureMimeType.ofImage(), 1, listener)
    }

    /**
     * Up to 9 images per pick.
     */
    fun addActivityMultiImage(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        openGallery(activity, PictureMimeType.ofImage(), 9, listener)
    }

    fun addActivitySingleVideo(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        openGallery(activity, PictureMimeType.ofVideo(), 1, listener)
    }

    /**
     * maxSelectNum limits how many items the user can tick before the gallery returns.
     */
    private fun openGallery(activity: Activity, mimeType: Int, maxSelectNum: Int, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(mimeType)
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxSelectNum)
            .forResult(listener)
    }
}
