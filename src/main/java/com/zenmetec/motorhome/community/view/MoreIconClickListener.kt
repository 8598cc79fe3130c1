package com.zenmetec.motorhome.community.view

import android.view.Gravity
import android.view.View

import com.zenmetec.motorhome.common.manager.DialogManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.MoreEnum
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum

class MoreIconClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (InfoManager.isLogin()) {

            adapter.fragment.apply {
                mMoreSelectPop.itemData = model
                // Slot 1 of the menu holds collect or uncollect, chosen from favoriteState, except
                // on the user's own published list, where the menu is left as it is.
                if (!(mTypeEnum == TravelNotesListEnum.PUBLISHED && InfoManager.getLoginUser().name == mUsername)) {
                    if (model.favoriteState == 0) {
                        mMoreList.set(1, MoreEnum.COLLECT)
                    } else {
                        mMoreList.set(1, MoreEnum.UNCOLLECT)
                    }
                    mMoreAdapter.notifyDataSetChanged()
                }
                // The popup is shown only when it is not already showing, so repeated taps never
                // open it twice; it is anchored below the header.
                if (!mMoreSelectPop.isShowing) {
                    mMoreSelectPop.show(requireView().findViewById<View>(R.id.header)!!, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                }
            }

        } else {

            // Guests get the login dialog instead of the menu.
            DialogManager.getLoginDialog(adapter.fragment.mContext).show()
        }
    }
}
