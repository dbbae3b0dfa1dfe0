/*
 * Runs a ViewPager as a slideshow that ignores touch: a Handler repeatedly moves to the next page
 * index. Construction uses reflection to install a linear interpolator and the inner
 * ScrollerCustomDuration, which swaps every requested scroll duration for mSlideDuration.
 * setScrollDuration sets both that length and the gap between slides. startSlideShow begins the
 * cycle and stopSlideShow cancels the pending step.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoPager extends ViewPager {
    public static final long START_DELAY = 100;
    /**
     * Next page to show. Starting at 1 moves off page 0 on the first step, and each step adds one.
     */
    public int pager_index = 1;
    private Handler handle;
    private ScrollerCustomDuration mScroller = null;
    public int last_duration = 1000;

    private int mDefaultDuration;
    public int mSlideDuration = 4000;

    /**
     * Read on each step. When true, the step neither moves nor reposts, so the show stays stopped
     * until startSlideShow runs again.
     */
    public boolean isLock = false;

    public AutoPager(Context context) {
        super(context);
        init(context);
    }

    public AutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handle = new Handler();
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Field sField = ViewPager.class.getDeclaredField("sInterpolator");
            sField.setAccessible(true);
            Interpolator sInterpolator = new LinearInterpolator();
            // sInterpolator is static, so the target argument is ignored and the new curve applies
            // to every ViewPager in the process.
            sField.set(ViewPager.class, sInterpolator);
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) sField.get(null));
            mField.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false from both touch hooks drops every gesture, so pages change only through
        // the slideshow.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void reset() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Field sField = ViewPager.class.getDeclaredField("sInterpolator");
            sField.setAccessible(true);
            Interpolator sInterpolator = new Interpolator() {

                @Override
                public float getInterpolation(float t) {
                    // Quintic ease-out: t = 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the
                    // movement happens early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1;
                }

            };
            sField.set(ViewPager.class, sInterpolator);
            // A plain Scroller honours ViewPager's own durations, so later setScrollDuration calls
            // change only the slide delay.
            mField.set(this, new Scroller(getContext(), sInterpolator));
        } catch (Exception e) {
        }
    }

    public void setScrollDuration(int duration) {
        last_duration = duration;
        mScroller.setScrollDurationDuration(duration);
    }

    public void startSlideShow() {
        handle.postDelayed(slideRunnable, START_DELAY);
    }

    public void stopSlideShow() {
        handle.removeCallbacks(slideRunnable);
    }

    Runnable slideRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isLock) {
                setCurrentItem(pager_index);
                pager_index++;
                handle.postDelayed(slideRunnable, last_duration);
            }
        }
    };

    public class ScrollerCustomDuration extends Scroller {

        public ScrollerCustomDuration(Context context,
                                      Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationDuration(int time) {
            mSlideDuration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The caller's duration is only recorded; mSlideDuration, 4000 ms unless set, is used
            // instead.
            mDefaultDuration = duration;
            super.startScroll(startX, startY, dx, dy, mSlideDuration);
        }

    }
}
