/*
 * Asks the owning fragment to follow the note's author when a logged-in user clicks; otherwise the
 * login dialog appears instead.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.dto.TravelNoteDto

class ConcernClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (InfoManager.isLogin()) {

            // The fragment receives only the author's username, not the whole note.
            adapter.fragment.requestConcernSb(model.username)

        } else {

            DialogManager.getLoginDialog(adapter.fragment.mContext).show()
        }
    }
}
