/*
 * Keeps a horizontally scrolling row of clickable tab labels in step with a ViewPager.
 * setViewPager puts one inner listener on the pager and rebuilds the labels from its adapter. That
 * listener writes scroll progress into mCurrentPosition and mCurrentPositionOffset, which onDraw
 * reads to place the underline. It writes page selection into mSelectedPosition, which
 * updateTabStyles reads to recolour and resize the labels. Each callback is handed on to the
 * optional delegate listener after the strip's own handling, and the style setters work before or
 * after setViewPager because updateTabStyles only walks the labels that exist.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager, one per page title of its adapter, with a line under the
 * current tab that slides along as the pages scroll. A tap on a tab shows its page; the selected
 * tab takes the selected text colour (and, with select type 1, the selected text size).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 12;
    /**
     * Distance in dp left between the strip's left edge and the tab being scrolled to, so part of
     * the tab before it stays in view.
     */
    private static final int SCROLL_OFFSET_DP = 52;

    /**
     * One TextView per page in page order, so a child's index equals its page index; getTextView
     * and updateTabStyles cast each child to TextView.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single listener instance, so setViewPager can remove it from a former pager before adding
     * it to the new one.
     */
    private final PageListener mPageListener = new PageListener();
    private final int mIndicatorHeight;
    private final int mScrollOffset;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private ViewPager mPager;
    /**
     * Page whose left edge is showing and the fraction scrolled towards the next page, as reported
     * by onPageScrolled; they move the underline only, not the text styles.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * Page last reported by onPageSelected, or the pager's current item when the tabs were built;
     * it decides which label is styled as selected and is what getCurrentPosition returns.
     */
    private int mSelectedPosition;
    /**
     * Last x passed to scrollTo, kept to skip repeated calls with the same value while the pages
     * are dragged.
     */
    private int mLastScrollX;
    private int mTextColor = Color.GRAY;
    private int mSelectTextColor = Color.BLACK;
    /**
     * Text sizes are kept in pixels and applied with COMPLEX_UNIT_PX.
     */
    private int mTextSize;
    private int mTextSelectSize;
    private int mTextSelectType;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's width, so the weighted tabs share that
        // width when they fit.
        setFillViewport(true);
        // Without this the strip's own onDraw is skipped and no underline is drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = Math.round(INDICATOR_HEIGHT_DP * density);
        mScrollOffset = Math.round(SCROLL_OFFSET_DP * density);
        // 16sp converted to pixels; the selected size starts equal, so select type 1 looks the
        // same as type 0 until setTextSelectSize is called.
        mTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mTextSelectSize = mTextSize;
        // The underline starts in the selected text colour, but setTextColor does not change it
        // later; only setIndicatorColor does.
        mIndicatorPaint.setColor(mSelectTextColor);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter (which must be set) and follows the pager.
     */
    public void setViewPager(ViewPager pager) {
        // Thrown before any state changes, so a failed call leaves the previous pager attached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Detaches from the former pager so it no longer moves this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        buildTabs();
    }

    /**
     * Listener told of the pager's page changes through this strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * Index is the page index; ViewGroup.getChildAt gives null when it is out of range.
     */
    public TextView getTextView(int position) {
        return (TextView) mTabsContainer.getChildAt(position);
    }

    /**
     * Returns the selected page, not the page the pages are currently scrolled over.
     */
    public int getCurrentPosition() {
        return mSelectedPosition;
    }

    public void setTextColor(int selectColor, int normalColor) {
        mSelectTextColor = selectColor;
        mTextColor = normalColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * @param textSize text size of the tabs, in pixels
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        updateTabStyles();
    }

    /**
     * @param textSelectSize text size of the selected tab with select type 1, in pixels
     */
    public void setTextSelectSize(int textSelectSize) {
        mTextSelectSize = textSelectSize;
        updateTabStyles();
    }

    /**
     * 0: the selected tab differs only in colour; 1: also in text size.
     */
    public void setTextSelectType(int type) {
        mTextSelectType = type;
        updateTabStyles();
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int padding = Math.round(TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy for the click listener, since the loop variable changes.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title still gets a tab, with an empty label.
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the container width.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Starts at the pager's current item with no offset, so the underline sits fully under
        // that tab.
        mSelectedPosition = mPager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        // Posted so it runs after the new tabs have been laid out; before that their left edges
        // are all 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setTextColor(selected ? mSelectTextColor : mTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    selected && mTextSelectType == 1 ? mTextSelectSize : mTextSize);
        }
        invalidate();
    }

    /**
     * Target x is the tab's left edge plus offset, less mScrollOffset except at the very start.
     * With density 2 the offset is 104 px: a tab at left 600 gives 496, while tab 0 with offset 0
     * stays at 0 so the first tab lines up with the edge.
     */
    private void scrollToChild(int position, int offset) {
        View child = mTabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        // Skips scrollTo when the target has not changed.
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before any tabs exist.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // Null on the last tab, which leaves the underline unblended under it.
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // between two tabs the line is blended from one to the other
        if (mCurrentPositionOffset > 0f && next != null) {
            // With offset 0.25, current tab 0 to 200 and next tab 200 to 400, the line spans 50 to
            // 250.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        int height = getHeight();
        // The line runs along the bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // The offset becomes pixels of the current tab's width; at 0.5 over a 200 px tab
                // the target moves 100 px, so the strip scroll follows the drag.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pages settle, the strip snaps to the settled item with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection changes the text styles; the underline follows scrolling instead.
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }
}
