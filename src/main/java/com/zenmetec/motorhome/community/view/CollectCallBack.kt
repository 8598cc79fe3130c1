/*
 * Handles a successful collect request for one travel note: shows a toast, marks the note as
 * collected with favoriteState 1, and asks the owning fragment to refresh its list.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context
import android.widget.Toast
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zhouyou.http.subsciber.IProgressDialog

class CollectCallBack(private val fragment: TravelNotesFragment, private val itemData: TravelNoteDto, context: Context, dialog: IProgressDialog): MyProgressDialogCallBack<Boolean>(context, dialog) {
    override fun onSuccess(t: Boolean) {
        Toast.makeText(fragment.mContext, "收藏成功", Toast.LENGTH_SHORT).show()
        // The flag is set on the list's own item object, so the refresh that follows redraws it as
        // collected. The returned Boolean is never read.
        itemData.favoriteState = 1
        fragment.refreshList()
    }
}
