/*
 * Sends a like or an unlike for a travel note, choosing between the fragment's two requests by the
 * note's current likeState; users not logged in get the login dialog.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.TextView

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.dto.TravelNoteDto

class LikeClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (InfoManager.isLogin()) {

            // A likeState of 0 leads to requestLike and any other value, such as 1, to
            // requestUnlike; the clicked view must be a TextView or the cast throws.
            if (model.likeState == 0) {
                adapter.fragment.requestLike(v as TextView, model, position)
            } else {
                adapter.fragment.requestUnlike(v as TextView, model, position)
            }

        } else {

            DialogManager.getLoginDialog(adapter.fragment.mContext).show()
        }
    }
}
