/*
 * Renders each GeoDto distance option as a row that reads its distanceRange plus "km", so a range
 * of 5 shows "5km", and marks the checked option with the primary color and a visible tick.
 */
package com.zenmetec.motorhome.community.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.GeoDto
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter

class DistanceAdapter(private val pop: DistancePop,
                      list:List<GeoDto>, layoutId:Int): BaseAdapter<GeoDto>(list, layoutId) {

    override fun onBindViewHolder(itemView: View, model: GeoDto, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_text).text = "${model.distanceRange}km"
        // Color and tick visibility are set in both branches, so a reused row never keeps another
        // option's checked look.
        itemView.findViewById<TextView>(R.id.tv_text).setTextColor(
            pop.fragment.mContext.resources.getColor(
            if (model.isChecked) R.color.primary else  R.color.black_45))
        itemView.findViewById<ImageView>(R.id.iv_checked).visibility = if (model.isChecked) View.VISIBLE else View.GONE
    }
}
