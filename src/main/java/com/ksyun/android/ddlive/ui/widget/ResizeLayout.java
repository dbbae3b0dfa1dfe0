package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the live room's bottom area; a RelativeLayout that is laid out again when the soft
 * keyboard resizes the window.
 */
public class ResizeLayout extends RelativeLayout {

    /**
     * Adds no behaviour; the relayout on a resize is the RelativeLayout's own response to the new
     * size.
     */
    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
