// Stand-in for PictureSelector 2.x's GridSpacingItemDecoration: even spacing between the cells of a grid.
package com.luck.picture.lib.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            outRect.set(spacing - column * spacing / spanCount, if (position < spanCount) spacing else 0, (column + 1) * spacing / spanCount, spacing)
        } else {
            outRect.set(column * spacing / spanCount, if (position >= spanCount) spacing else 0, spacing - (column + 1) * spacing / spanCount, 0)
        }
    }
}
