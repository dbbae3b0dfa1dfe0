package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Seek bar that can be locked against the user while still showing its value; the caller swaps
 * its drawables to show the locked look.
 */
public class KsyunSeekBar extends SeekBar {
    private boolean mSeekBarEnable = true;

    public KsyunSeekBar(Context context) {
        super(context);
    }

    public KsyunSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsyunSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSeekBarEnable(boolean enable) {
        // Only touch is blocked; progress set from code still updates.
        mSeekBarEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // locked: touches are swallowed, so the progress cannot be dragged
        if (!mSeekBarEnable) {
            // Returning true also claims the gesture, so it does not fall through to the parent.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
