// Stand-in for GSYVideoPlayer's GSYVideoManager: no player engine here, so there is nothing to pause or release.
package com.shuyu.gsyvideoplayer

object GSYVideoManager {
    @JvmStatic
    fun onPause() {}

    @JvmStatic
    fun releaseAllVideos() {}
}
