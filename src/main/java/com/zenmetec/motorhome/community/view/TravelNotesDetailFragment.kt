/*
 * Shows one travel note in detail by reusing the list and adapter inherited from
 * TravelNotesFragment. It swaps the refresh layout for the detail layout and binds that layout's
 * RecyclerView to the inherited adapter. The list is seeded with the note from the fragment
 * arguments. Whenever a note is posted under the refresh key on LiveEventBus, the list is replaced
 * with that note. newInstance supplies the argument under the key read here.
 */
package com.zenmetec.motorhome.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import androidx.lifecycle.Observer

class TravelNotesDetailFragment : TravelNotesFragment() {
    private var itemData: TravelNoteDto? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化view
        val llRoot = view.findViewById<LinearLayout>(R.id.ll_root)
        // Removing the refresh layout drops the inherited pull-to-refresh list from this screen.
        llRoot.removeView(view.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        llRoot.addView(
            LayoutInflater.from(mContext).inflate(R.layout.fragment_travel_notes_detail, null)
        )
        // 获得数据 ,赋值
        arguments?.run {
            getSerializable("itemData")?.let {
                itemData = it as TravelNoteDto
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_travel_detail).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mTravelNotesAdapter
        }
        // With no note in the arguments, the list starts empty until an event arrives.
        itemData?.run {
            mList.add(this)
        }
        LiveEventBus.get(
            "EKEY_REFRESH_TRAVELNOTESDETAIL", TravelNoteDto::class.java
        ).observe(this, Observer {
            // Clearing first keeps the list at exactly one note.
            mList.clear()
            mList.add(it)
            mTravelNotesAdapter.notifyDataSetChanged()
        })
    }

    companion object {
        fun newInstance(itemData: TravelNoteDto): TravelNotesDetailFragment {
            val fragment = TravelNotesDetailFragment()
            val bundle = Bundle()
            // The "itemData" key must match the one read in onViewCreated.
            bundle.putSerializable("itemData", itemData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
