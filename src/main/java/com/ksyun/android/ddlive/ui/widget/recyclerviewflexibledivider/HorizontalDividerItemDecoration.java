/*
 * getItemOffsets reserves mSize pixels under each qualifying row, and onDraw paints a filled
 * rectangle into that gap. Both decide which rows qualify through the same hasDivider test, so the
 * reserved space and the painted line always agree. The Builder fixes the colour, the inset
 * margins and a thickness derived from screen density, and these stay final once the decoration is
 * built.
 */
package com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of one colour below every row of a vertical list but the last,
 * inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the colour from the Builder. FILL style makes drawRect paint a solid bar.
     */
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mLeftMargin;
    private final int mRightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Children without an adapter position, such as rows being removed, get no divider, and
        // neither does the last item. With 5 items, positions 0 to 3 get a divider. With 0 items,
        // or no adapter, no row gets one.
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so the rows keep their own horizontal extent and the gap
        // appears below each one.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is computed once per draw. For example, a width of 1080 with no
        // padding and margins of 32 and 32 gives a line from 32 to 1048.
        int left = parent.getPaddingLeft() + mLeftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin. Adding the rounded translationY
            // makes the line follow a row that is being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private int mColor = Color.LTGRAY;
        private int mSize;
        private int mLeftMargin;
        private int mRightMargin;

        /**
         * At density 0.75 the rounded value is 1. At density 2.625 it is 3. max keeps the line at
         * least one pixel thick on any screen.
         */
        public Builder(Context context) {
            // one dp thick unless set otherwise
            mSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        /**
         * Insets of the line from the list's left and right edges, in pixels.
         */
        public Builder margin(int leftMargin, int rightMargin) {
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
