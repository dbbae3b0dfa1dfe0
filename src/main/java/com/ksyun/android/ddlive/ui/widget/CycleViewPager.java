/*
 * Shows banners in a ViewPager over a centred row of indicator dots; with two or more banners it
 * loops and advances on a timer. setData builds every page view up front into mViews, including
 * the two copies. BannerAdapter only serves those views, and toBannerIndex maps a page back to its
 * banner for clicks and dots. When scrolling comes to rest on a copy, the page-change listener
 * swaps it for the real page. The timer runs on a main-looper handler: restartWheel schedules it
 * only while attached, with the wheel on and cycling, and each tick then reschedules itself.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager with a row of indicator dots. With more than one banner it cycles: a copy of the
 * last banner stands before the first and a copy of the first after the last, so page i + 1
 * shows banner i, and while the wheel is on it moves to the next page every delay.
 */
public class CycleViewPager extends FrameLayout {

    public interface ImageCycleViewListener {
        /**
         * @param position page index of the clicked view (banner index + 1 while cycling)
         */
        void onImageClick(STBannerInfo bannerInfo, int position, View imageView);
    }

    private static final int INDICATOR_MARGIN_DP = 4;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    /**
     * Page views in pager order. When cycling there are count + 2 of them; for example, banners A,
     * B, C give pages C, A, B, C, A.
     */
    private final List<View> mViews = new ArrayList<>();
    /**
     * setData copies the banners into this list, so later changes to the caller's list do not
     * reach the pager.
     */
    private final List<STBannerInfo> mInfos = new ArrayList<>();
    /**
     * Bound to the main looper, so the wheel ticks run on the UI thread where the pager may be
     * moved.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSelectRes;
    private int mUnselectRes;
    private int mDelay = 3000;
    /**
     * True only with two or more banners. It switches on the copies, the dots, the wheel and the
     * jump away from a copy.
     */
    private boolean mCycle;
    private boolean mWheel = true;
    /**
     * While the user drags, the wheel skips its move but keeps ticking.
     */
    private boolean mDragging;
    private ImageCycleViewListener mListener;

    /**
     * Each tick advances one page unless the user is dragging, then reposts itself. It stops for
     * good once the wheel or cycling is off. Advancing past the last real page lands on the
     * trailing copy, which the idle handler then swaps for page 1.
     */
    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mWheel || !mCycle) {
                return;
            }
            if (!mDragging) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mDelay);
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit 8dp above the bottom edge.
        params.bottomMargin = dp(8);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page is turned into its banner index, so a copy lights the dot of
                // the banner it copies.
                updateIndicators(toBannerIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag is true only during a drag; settling and idle both clear it.
                mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (state == ViewPager.SCROLL_STATE_IDLE && mCycle) {
                    // resting on a copy: jump to the banner it copies
                    int position = mViewPager.getCurrentItem();
                    // With banners A, B, C the pages run 0 to 4. Resting on page 0 (the copy of C)
                    // jumps to page 3, and resting on page 4 (the copy of A) jumps to page 1. The
                    // jump is not animated, so the swap does not show.
                    if (position == 0) {
                        mViewPager.setCurrentItem(mInfos.size(), false);
                    } else if (position == mInfos.size() + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(int value) {
        // For example, 8dp at density 1.5 gives round(12.0) = 12 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setIndicators(int selectRes, int unselectRes) {
        mSelectRes = selectRes;
        mUnselectRes = unselectRes;
        // Repaints the dots at once with the new drawables for the current banner.
        updateIndicators(toBannerIndex(mViewPager.getCurrentItem()));
    }

    /**
     * @param delay time each banner stays, in milliseconds
     */
    public void setDelay(int delay) {
        mDelay = delay;
        // Cancels the pending tick and reposts it with the new delay, so the change applies now
        // rather than after the old delay.
        restartWheel();
    }

    /**
     * Turns the automatic moving on or off.
     */
    public void setWheel(boolean wheel) {
        mWheel = wheel;
        restartWheel();
    }

    public boolean isCycle() {
        return mCycle;
    }

    /**
     * Replaces all banners and pages, rebuilds the dots and the adapter, shows the first banner
     * and restarts the wheel. Null or empty banners give no pages. A single banner gives one page
     * with no dots and no wheel.
     */
    public void setData(List<STBannerInfo> banners, ImageCycleViewListener listener) {
        mListener = listener;
        mInfos.clear();
        if (banners != null) {
            mInfos.addAll(banners);
        }
        int count = mInfos.size();
        mCycle = count > 1;
        mViews.clear();
        if (mCycle) {
            mViews.add(createImageView(mInfos.get(count - 1)));
        }
        for (STBannerInfo info : mInfos) {
            mViews.add(createImageView(info));
        }
        if (mCycle) {
            mViews.add(createImageView(mInfos.get(0)));
        }
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            // Every page, copies included, is bound to its banner through toBannerIndex. A click
            // on a copy therefore reports the copied banner, but with the copy's own page index.
            final STBannerInfo info = mInfos.get(toBannerIndex(i));
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(info, position, v);
                    }
                }
            });
        }

        mIndicatorLayout.removeAllViews();
        // Dots are built only when cycling, one per real banner, so a single banner shows none.
        if (mCycle) {
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp(INDICATOR_MARGIN_DP), 0, dp(INDICATOR_MARGIN_DP), 0);
                mIndicatorLayout.addView(dot, params);
            }
        }
        // A fresh adapter is set each time because the page count changes with the data.
        mViewPager.setAdapter(new BannerAdapter());
        // When cycling, page 1 holds the first real banner; page 0 is the leading copy.
        mViewPager.setCurrentItem(mCycle ? 1 : 0, false);
        updateIndicators(0);
        restartWheel();
    }

    /**
     * Maps a page to its banner. Cycling with 3 banners: page 0 gives ((-1 % 3) + 3) % 3 = 2, page
     * 1 gives 0, and page 4 gives (3 % 3 + 3) % 3 = 0. Adding count keeps Java's negative
     * remainder in range.
     */
    private int toBannerIndex(int position) {
        int count = mInfos.size();
        if (!mCycle || count == 0) {
            return position;
        }
        return ((position - 1) % count + count) % count;
    }

    private View createImageView(STBannerInfo info) {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // banners are shown from their downloaded copy when there is one
        String url = !TextUtils.isEmpty(info.getLocalImagePath())
                ? "file://" + info.getLocalImagePath() : info.getImageUrl();
        DraweeImageLoader.loadImage(view, url);
        return view;
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            int res = i == selected ? mSelectRes : mUnselectRes;
            // A resource of 0 means setIndicators has not given one yet, so the dot keeps its
            // current image.
            if (res != 0) {
                ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private void restartWheel() {
        // Removing first keeps at most one tick pending, however often this is called.
        mHandler.removeCallbacks(mWheelRunnable);
        // When not yet attached, nothing is posted; onAttachedToWindow calls this again.
        if (mWheel && mCycle && ViewCompat.isAttachedToWindow(this)) {
            mHandler.postDelayed(mWheelRunnable, mDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticks stop while the view is detached; attaching again restarts them through
        // restartWheel.
        mHandler.removeCallbacks(mWheelRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are taken from mViews rather than created here. destroyItem only removes them
            // from the container, so the same view can be added again later.
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
