package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.common.util.WXUtil
import com.zenmetec.motorhome.community.dto.TravelNoteDto

class ShareClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.fragment.mWXWebShareQo.apply {
            // Only the share title is changed here, built from the author's nickname and location;
            // WXUtil.shareUrl does not read this object.
            title = "${model.nickname}在${model.location}发布了动态，快来看吧！"
        }
        WXUtil.shareUrl(adapter.fragment.mContext)
    }
}
