/*
 * Shows the mall tab as a list of attachments on top of the base list fragment. The base class
 * drives loading, while this class supplies the GET request for the mall image list, parses each
 * response as one unpaged list, and binds the adapter to the base class's list. Every resume
 * reloads the list, and the shared video player is paused and released along with the fragment.
 */
package com.zenmetec.motorhome.mall.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.zenmetec.motorhome.mall.R
import com.zenmetec.motorhome.mall.adapter.TabMallAdapter
import com.zenmetec.motorhome.mall.api.MallApi
import com.google.gson.reflect.TypeToken
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zhouyou.http.request.GetRequest

/**
 *
 *
 * 名称：TabMallFragment
 *
 */

class TabMallFragment : BaseListFragment<AttachmentDto>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Header>(R.id.header).visibility = View.VISIBLE
        view.findViewById<Header>(R.id.header).title = "商城"

        view.findViewById<Header>(R.id.header).run {
            setIvBackVisible(false)
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*> =TabMallAdapter(this,mList)

    /**
     * Parses the whole response body as a bare JSON array of attachments, so no page wrapper
     * object is expected.
     */
    override fun getUnPageDto(result: String): ArrayList<AttachmentDto> {
        return GsonUtil.fromJson(result,object:TypeToken<ArrayList<AttachmentDto>>(){}.type)
    }
    override fun getGetRequest(): GetRequest = MyEasyHttp.get(MallApi.getMallImageList())


    override fun isRefresh(): Boolean = false

    override fun go2Login() {
    }

    override fun onResume() {
        super.onResume()
        request()
    }

    override fun onPause() {
        GSYVideoManager.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases every video held by the player manager, not only this list's.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

}
