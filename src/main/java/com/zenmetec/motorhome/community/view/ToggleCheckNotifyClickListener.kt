/*
 * Flips a note's checked flag like the plain toggle listener, but also tells the fragment's notes
 * adapter to rebind all rows before updating cb_all.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.CheckBox

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto

class ToggleCheckNotifyClickListener(private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        model.isChecked = !model.isChecked
        adapter.fragment.mTravelNotesAdapter.notifyDataSetChanged()
        // The checked count must equal mList's size, so 4 of 5 leaves cb_all cleared.
        adapter.fragment.requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = adapter.fragment.mList.filter { it.isChecked }.size == adapter.fragment.mList.size
    }
}
