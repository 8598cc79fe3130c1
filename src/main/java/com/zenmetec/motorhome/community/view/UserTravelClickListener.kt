/*
 * Opens the author's UserTravelDetailActivity when the user is logged in, passing only the
 * username; otherwise the login dialog is shown and nothing opens.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.dto.TravelNoteDto

import org.jetbrains.anko.startActivity

class UserTravelClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (InfoManager.isLogin()) {

            // Started from the fragment's mContext rather than from the clicked view's context.
            adapter.fragment.mContext.startActivity<UserTravelDetailActivity>("username" to model.username)

        } else {

            DialogManager.getLoginDialog(adapter.fragment.mContext).show()
        }
    }
}
