package com.ksyun.android.ddlive.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The SDK's pager: the support ViewPager typed to this package's PagerAdapter, which also tells
 * whether the current touch gesture has changed the page.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private boolean touching;
    private boolean needToChangePage;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // registered on the base class directly, so subclasses that keep their own listener
        // lists never see or clear it
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (touching) {
                    needToChangePage = true;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture clears the flag, so it reflects only the latest gesture.
            touching = true;
            needToChangePage = false;
        }
        // Touching is set before dispatch and cleared only after it. A page selected while the up
        // event is being handled still counts for this gesture.
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return handled;
    }

    /**
     * True when the last (or current) touch gesture selected another page.
     */
    public boolean isNeedToChangePage() {
        return needToChangePage;
    }

    /**
     * getAdapter casts to this package's PagerAdapter, so only adapters of that type may be set.
     */
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public PagerAdapter getAdapter() {
        return (PagerAdapter) super.getAdapter();
    }
}
