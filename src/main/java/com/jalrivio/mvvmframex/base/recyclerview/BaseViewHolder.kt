/*
 * A plain holder that only wraps an inflated row view.
 */
package com.jalrivio.mvvmframex.base.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
