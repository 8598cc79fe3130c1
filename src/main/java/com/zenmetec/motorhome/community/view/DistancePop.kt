/*
 * Supplies the single-choice popup's list: a DistanceAdapter over the fragment's mDistanceList,
 * with DistanceClickListener attached. The adapter is also stored in fragment.mDistanceAdapter,
 * which the click listener uses to redraw rows, so getAdapter must run before any tap.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.customview.BaseSingleChoiceListPop
import com.zenmetec.motorhome.community.R

class DistancePop(val fragment: TravelNotesFragment, context: Context) : BaseSingleChoiceListPop(context) {

    override fun getAdapter(): RecyclerView.Adapter<*>
            = DistanceAdapter(this, fragment.mDistanceList, R.layout.item_base_single_choice_pop)
            .setOnItemClickListener(DistanceClickListener(this)).apply { fragment.mDistanceAdapter = this }

}
