/*
 * Handles a tap on a distance option. It makes that option the only checked one in the fragment's
 * shared list and redraws the adapter. It then closes the popup, writes "<range>km以内" into
 * tv_locate, stores the option's geoLevel and reloads.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.TextView

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.GeoDto
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener

class DistanceClickListener(private val pop: DistancePop) : OnItemClickListener<GeoDto> {

    override fun onItemClick(view: View, position: Int, model: GeoDto) {

        pop.fragment.mDistanceList.forEach { it.isChecked = false }
        model.isChecked = true
        pop.fragment.mDistanceAdapter.notifyDataSetChanged()

        pop.fragment.mDistancePop.dismiss()
        // The view!! call needs the fragment's view to exist and throws if it has none.
        pop.fragment.view!!.findViewById<TextView>(R.id.tv_locate).text = "${model.distanceRange}km以内"
        pop.fragment.mGeoLevel = model.geoLevel
        // Page number goes back to 1 before request(), so results for the new range start from the
        // first page.
        pop.fragment.pageNo = 1
        pop.fragment.request()

    }

}
