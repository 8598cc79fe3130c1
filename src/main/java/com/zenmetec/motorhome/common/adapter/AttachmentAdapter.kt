/*
 * Shows attachments as list rows: each row loads the item's url as an image, shows the duration
 * label only for videos, and opens a preview on tap. The Fragment or Activity passed to a
 * secondary constructor decides which Glide and preview helpers run. The adapter keeps its own
 * reference to the list so that image previews can page through every item.
 */
package com.zenmetec.motorhome.common.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.zenmetec.motorhome.common.myenum.AttachmentEnum
import com.zenmetec.motorhome.common.util.PreviewMediaUtil
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.utils.GlideUtil

class AttachmentAdapter : BaseAdapter<AttachmentDto> {

    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    /**
     * This is the same list given to the base adapter, kept here so that an image tap can pass the
     * whole list to the previewer.
     */
    private var mList: ArrayList<AttachmentDto>

    /**
     * If only this constructor is used, neither host is set, so rows get no image and taps do
     * nothing.
     */
    constructor(list: ArrayList<AttachmentDto>) : super(list, R.layout.item_attachment) {
        mList = list
    }

    constructor(fragment: Fragment, list: ArrayList<AttachmentDto>) : this(list) {
        mFragment = fragment
    }

    constructor(activity: Activity, list: ArrayList<AttachmentDto>) : this(list) {
        mActivity = activity
    }

    override fun onBindViewHolder(itemView: View, model: AttachmentDto, position: Int) {
        if (mFragment != null) {
            GlideUtil.setFragmentImage(mFragment!!, model.url, itemView.findViewById<ImageView>(R.id.iv_image), 0)
        }
        if (mActivity != null) {
            GlideUtil.setActivityImage(mActivity!!, model.url, itemView.findViewById<ImageView>(R.id.iv_image), 0)
        }
        itemView.findViewById<TextView>(R.id.tv_duration).visibility =
            if (model.type != AttachmentEnum.VIDEO.type) View.GONE else View.VISIBLE
        // An image opens the gallery preview at this row's position within mList. A video opens a
        // player for its own url only. Other types ignore the tap.
        itemView.setOnClickListener {
            if (model.type == AttachmentEnum.IMAGE.type) {
                mFragment?.let {
                    PreviewMediaUtil.previewFragmentImage(it, position, mList)
                }
                mActivity?.let {
                    PreviewMediaUtil.previewActivityImage(it, position, mList)
                }
            }
            if (model.type == AttachmentEnum.VIDEO.type) {
                mFragment?.let {
                    PreviewMediaUtil.previewFragmentVideo(it, model.url)
                }
                mActivity?.let {
                    PreviewMediaUtil.previewActivityVideo(it, model.url)
                }
            }
        }

    }
}
