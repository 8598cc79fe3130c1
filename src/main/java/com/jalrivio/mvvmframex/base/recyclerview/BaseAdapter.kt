/*
 * Binds a fixed list into rows inflated from one layout. Filling each row is left to the
 * subclass's onBindViewHolder, and an item click listener can be attached to every row.
 */
package com.jalrivio.mvvmframex.base.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>(private val list: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var mItemListener: OnItemClickListener<T>? = null

    /**
     * Returns this adapter so the call can be chained. Rows that are already bound get the
     * listener only when they are bound again.
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>): BaseAdapter<T> {
        this.mItemListener = listener
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindViewHolder(holder.itemView, list[position], position)
        if (mItemListener != null) {
            // The click reports the position and item as they were when this row was bound.
            holder.itemView.setOnClickListener { mItemListener?.onItemClick(it, position, list[position]) }
        }
    }

    override fun getItemCount(): Int = list.size

    protected abstract fun onBindViewHolder(itemView: View, model: T, position: Int)

}
