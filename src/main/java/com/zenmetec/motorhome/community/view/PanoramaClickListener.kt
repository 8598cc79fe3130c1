/*
 * Opens the note's panorama URL in BaseWebActivity under the "url" extra, with no login check.
 */
package com.zenmetec.motorhome.community.view

import android.view.View

import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.jalrivio.mvvmframex.base.view.BaseWebActivity

import org.jetbrains.anko.startActivity

class PanoramaClickListener(private val anchor: View, private val adapter: TravelNotesAdapter, private val model: TravelNoteDto, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // If the anchor has no context, the safe call skips the launch.
        anchor.context?.startActivity<BaseWebActivity>("url" to model.panoramaUrl)
    }
}
