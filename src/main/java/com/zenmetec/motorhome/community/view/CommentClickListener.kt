/*
 * Opens the comment list for one travel note when a logged-in user clicks it; otherwise the login
 * dialog is shown, built on the owning fragment's mContext.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.dto.TravelNoteDto

import org.jetbrains.anko.startActivity

class CommentClickListener(private val anchor: View, private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (InfoManager.isLogin()) {

            // The whole note travels under the "itemData" extra, and the safe call skips the
            // launch if the anchor has no context.
            anchor.context?.startActivity<CommentListActivity>("itemData" to model)

        } else {

            DialogManager.getLoginDialog(adapter.fragment.mContext).show()
        }
    }
}
