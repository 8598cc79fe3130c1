/*
 * Handles a pick in the "more" popup: each MoreEnum option acts on the note stored as the popup's
 * itemData, and the popup is dismissed afterwards whichever option was chosen.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.MoreEnum
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener

import org.jetbrains.anko.startActivity

class MoreClickListener(private val pop: MorePop) : OnItemClickListener<MoreEnum> {

    override fun onItemClick(view: View, position: Int, model: MoreEnum) {
        if (MoreEnum.HOT == model) {
            // HOT opens BeHotActivity with the note's id; here and below, itemData must be a
            // TravelNoteDto or the cast throws.
            pop.fragment.mContext.startActivity<BeHotActivity>("id" to (pop.fragment.mMoreSelectPop.itemData as TravelNoteDto).id)
        }
        if (MoreEnum.COLLECT == model) {
            pop.fragment.requestCollect((pop.fragment.mMoreSelectPop.itemData as TravelNoteDto))
        }
        if (MoreEnum.UNCOLLECT == model) {
            pop.fragment.requestUncollect((pop.fragment.mMoreSelectPop.itemData as TravelNoteDto))
        }
        if (MoreEnum.DELETE == model) {
            // The delete dialog is shown only if it exists and is not already on screen, so a
            // second tap does not call show again.
            if (pop.fragment.mDeleteTravelDialog != null && !pop.fragment.mDeleteTravelDialog!!.isShowing) {
                pop.fragment.mDeleteTravelDialog!!.show()
            }
        }
        // Runs after every branch, including a value that matches none of the four checks.
        pop.fragment.mMoreSelectPop.dismiss()
    }

}
