package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a grid list: horizontalSpace dp between columns and verticalSpace
 * dp between rows, none on the outer edges. Each column gives up the same share of width, so all
 * cells stay equally wide.
 */
public class RecycleViewGridLayoutDivider extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public RecycleViewGridLayoutDivider(Context context, int horizontalSpaceDp, int verticalSpaceDp) {
        float density = context.getResources().getDisplayMetrics().density;
        mHorizontalSpace = Math.round(horizontalSpaceDp * density);
        mVerticalSpace = Math.round(verticalSpaceDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Without a GridLayoutManager, the list is treated as one column with each item on its own
        // row.
        int spanCount = 1;
        int column = 0;
        int row = position;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each cell gives up mHorizontalSpace * (span - 1) / span in total. Example, span 3 and
        // space 30: left/right are 0/20, 10/10 and 20/0, so every inner gap is 30 and the outer
        // edges are 0.
        outRect.left = column * mHorizontalSpace / spanCount;
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
        // The first row gets no top gap.
        outRect.top = row > 0 ? mVerticalSpace : 0;
    }
}
