/*
 * Adds 10dp gaps between RecyclerView grid cells and picks which edges get space from the item's
 * column, which is its layout position modulo spanCount. Every cell gets a bottom gap. hasMargin,
 * which stays false with the two-argument constructor, decides whether the grid's outer left and
 * right edges also get space.
 */
package com.zenmetec.motorhome.common.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmetec.motorhome.common.util.DpUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount ;
    private Context context;
    private boolean hasMargin;

    public GridItemDecoration(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    public GridItemDecoration(Context context, int spanCount, boolean hasMargin) {
        this.context = context;
        this.spanCount = spanCount;
        this.hasMargin = hasMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With margin, column 0 gets left and right space and every other column gets right space.
        // The grid therefore has 10dp on both outer sides.
        if (hasMargin) {
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = DpUtils.dp2px(context,10f);
                outRect.right = DpUtils.dp2px(context,10f);
                outRect.bottom = DpUtils.dp2px(context,10f);
            } else if (parent.getChildLayoutPosition(view) % spanCount == spanCount - 1) {
                outRect.right = DpUtils.dp2px(context,10f);
                outRect.bottom = DpUtils.dp2px(context,10f);
            } else {
                outRect.right = DpUtils.dp2px(context,10f);
                outRect.bottom = DpUtils.dp2px(context,10f);
            }
        } else {
            // Without margin the last column gets no right gap: with spanCount 3, position 5 gives
            // 5 % 3 == 2, so only a bottom gap. A spanCount of 0 makes the modulo throw
            // ArithmeticException.
            if (parent.getChildLayoutPosition(view) % spanCount == spanCount - 1) {
                outRect.bottom = DpUtils.dp2px(context,10f);
            } else {
                outRect.right = DpUtils.dp2px(context,10f);
                outRect.bottom = DpUtils.dp2px(context,10f);
            }
        }
    }
}
