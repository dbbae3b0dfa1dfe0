package com.ksyun.android.ddlive.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel picker of the selector dialogs; the platform NumberPicker with its input field kept
 * out of reach, so values are only scrolled, never typed.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Blocking focus for the inner input field keeps it from being focused, so no keyboard opens
     * and values can only be scrolled.
     */
    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
