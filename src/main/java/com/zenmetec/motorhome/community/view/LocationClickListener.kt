/*
 * Opens LocationActivity for the note's place, passing its longitude, latitude and location text,
 * without any login check.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.common.view.LocationActivity
import com.zenmetec.motorhome.community.dto.TravelNoteDto

import org.jetbrains.anko.startActivity

class LocationClickListener(private val anchor: View, private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // The receiving activity must read the extras under exactly these three keys.
        anchor.context.startActivity<LocationActivity>("longitude" to model.longitude, "latitude" to model.latitude, "location" to model.location)
    }
}
