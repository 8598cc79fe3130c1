/*
 * Applies a successful unlike to one travel note. It clears likeState, lowers the count, and
 * restyles the given TextView with the unlike icon and black_45 colour before refreshing the
 * fragment's list.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context
import android.widget.TextView
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zhouyou.http.subsciber.IProgressDialog

class UnlikeCallBack(private val fragment: TravelNotesFragment, private val model: TravelNoteDto, private val tv: TextView, context: Context, dialog: IProgressDialog): MyProgressDialogCallBack<Boolean>(context, dialog) {
    override fun onSuccess(t: Boolean) {
        model.likeState = 0
        // This is a local decrement that mirrors the like callback. For example, 13 becomes 12.
        model.likeItNumber -= 1
        tv.text = "${model.likeItNumber}"
        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unlike,0,0,0)
        tv.setTextColor(fragment.mContext.resources.getColor(R.color.black_45))
        fragment.refreshList()
    }
}
