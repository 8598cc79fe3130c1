package com.jalrivio.mvvmframex.base.pictureselector

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * Appends each pick to the media already in adapter; a cancelled pick changes nothing.
 */
class MultiResultCallback(private val adapter: GridImageAdapter) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: MutableList<LocalMedia>) {
        // Appends to earlier picks instead of replacing them, then redraws the whole grid, add
        // cell included.
        adapter.data.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onCancel() {
    }
}
