/*
 * Handles a successful uncollect request, mirroring the collect callback: it shows a toast, sets
 * the note's favoriteState back to 0, and asks the fragment to redraw its list.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zhouyou.http.subsciber.IProgressDialog

class UncollectCallBack(private val fragment: TravelNotesFragment, private val itemData: TravelNoteDto, context: Context, dialog: IProgressDialog): MyProgressDialogCallBack<Boolean>(context, dialog) {
    override fun onSuccess(t: Boolean) {
        Toast.makeText(fragment.mContext, "取消收藏成功", Toast.LENGTH_SHORT).show()
        // The Boolean reply is not checked, so any success call clears the flag.
        itemData.favoriteState = 0
        fragment.refreshList()
    }
}
