/*
 * Applies a successful like to one travel note in place. It updates the note object first, then
 * restyles the tapped TextView with the like icon and red colour, and finally has the fragment
 * refresh its list.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context
import android.widget.TextView
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zhouyou.http.subsciber.IProgressDialog

class LikeCallBack(private val fragment: TravelNotesFragment, private val model: TravelNoteDto, private val tv: TextView, context: Context, dialog: IProgressDialog): MyProgressDialogCallBack<Double>(context, dialog) {
    override fun onSuccess(t: Double) {
        model.likeState = 1
        // The count is raised locally rather than taken from the reply, and the Double result is
        // ignored. For example, 12 likes become 13.
        model.likeItNumber += 1
        tv.text = "${model.likeItNumber}"
        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like,0,0,0)
        tv.setTextColor(fragment.mContext.resources.getColor(R.color.red_DB5F5F))
        fragment.refreshList()
    }
}
