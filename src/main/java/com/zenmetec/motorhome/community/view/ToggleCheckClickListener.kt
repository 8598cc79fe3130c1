/*
 * Flips a note's checked flag, then syncs the fragment's select-all checkbox with mList.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.CheckBox

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto

class ToggleCheckClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        model.isChecked = !model.isChecked
        // cb_all is checked only when every item is: 3 of 3 sets it, 2 of 3 clears it, and an
        // empty list counts as all checked.
        adapter.fragment.requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = adapter.fragment.mList.filter { it.isChecked }.size == adapter.fragment.mList.size
    }
}
