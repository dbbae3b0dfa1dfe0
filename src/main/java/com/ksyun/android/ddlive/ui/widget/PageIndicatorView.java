/*
 * Draws one round dot per page in a centred horizontal row and recolours the dots as the selected
 * page changes. initIndicator rebuilds the row and selects page 0. setSelectedPage then repaints
 * only the previous and the new dot, using mSelectedPage to find the previous one.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a paged list: one dot per page, the dot of the shown page opaque white and
 * the others translucent.
 */
public class PageIndicatorView extends LinearLayout {
    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;
    private static final int COLOR_SELECTED = Color.WHITE;
    /**
     * White with alpha 0x66, which is 102 of 255, about 40% opaque.
     */
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    /**
     * -1 means no dot is selected. initIndicator resets it so an index from the old row is not
     * applied to the new one.
     */
    private int mSelectedPage = -1;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the dots for totalPage pages and selects the first.
     */
    public void initIndicator(int totalPage) {
        removeAllViews();
        mSelectedPage = -1;
        float density = getResources().getDisplayMetrics().density;
        // For example, 6dp at density 2.0 gives 12 px dots with 8 px margins on each side.
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < totalPage; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            // Each dot has its own drawable, so recolouring one dot leaves the others unchanged.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLOR_NORMAL);
            dot.setBackgroundDrawable(circle);
            addView(dot);
        }
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        // Pages outside the row are ignored. With zero pages, initIndicator's call does nothing
        // and mSelectedPage stays -1.
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        if (mSelectedPage >= 0 && mSelectedPage < getChildCount()) {
            ((GradientDrawable) getChildAt(mSelectedPage).getBackground()).setColor(COLOR_NORMAL);
        }
        ((GradientDrawable) getChildAt(page).getBackground()).setColor(COLOR_SELECTED);
        mSelectedPage = page;
    }
}
