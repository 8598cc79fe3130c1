package com.jalrivio.mvvmframex.base.pictureselector

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid of picked media; with wrap_content it lays out every row, so it can sit inside a
 * scrolling parent.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
