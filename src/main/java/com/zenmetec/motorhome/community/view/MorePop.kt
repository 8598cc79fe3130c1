/*
 * Fills a plain list popup with a MoreAdapter over the fragment's mMoreList and routes taps to
 * MoreClickListener. It also stores the adapter in fragment.mMoreAdapter so the fragment can reach
 * it later.
 */
package com.zenmetec.motorhome.community.view

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.community.R

class MorePop(val fragment: TravelNotesFragment, context: Context) : BaseListPop(context) {

    override fun getAdapter(): RecyclerView.Adapter<*>
            = MoreAdapter(this, fragment.mMoreList, R.layout.item_single_choice_pop)
            .setOnItemClickListener(MoreClickListener(this)).apply {  fragment.mMoreAdapter = this}

}
