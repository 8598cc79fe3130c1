package com.zenmetec.motorhome.mall.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.zenmetec.motorhome.mall.R
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.utils.GlideUtil

/**
 * One full-width image per row, loaded with the fragment's lifecycle.
 */
class TabMallAdapter(private val fragment: Fragment, list: List<AttachmentDto>) :
    BaseAdapter<AttachmentDto>(list, R.layout.item_tab_mall) {

    override fun onBindViewHolder(itemView: View, model: AttachmentDto, position: Int) {
        GlideUtil.setFragmentImage(fragment, model.url, itemView.findViewById<ImageView>(R.id.iv_image), 0)
    }
}
