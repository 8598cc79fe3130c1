/*
 * A callback that receives the clicked row view, its position and its item.
 */
package com.jalrivio.mvvmframex.base.recyclerview

import android.view.View

interface OnItemClickListener<T> {

    fun onItemClick(view: View, position: Int, model: T)

}
