/*
 * Presents pages as a vertically scrolling, endlessly looping pager built on a horizontal
 * ViewPager. Touch events have their coordinates swapped so that vertical finger travel drives the
 * horizontal paging, and VerticalTransformer moves the pages up and down instead of sideways. The
 * caller's adapter is wrapped in an UnlimitedLoopPagerAdapter, and the public item methods and
 * listener callbacks translate between the wrapper's inner positions and the caller's real
 * positions. One internal listener, registered on the superclass, does three jobs: it jumps off
 * boundary copies without animation, tracks drag direction to decide whether a page change is due,
 * and relays events to the caller's listeners.
 */
package com.ksyun.android.ddlive.ui.widget.unlimitedpager;

import android.content.Context;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.widget.viewpager.PagerAdapter;
import com.ksyun.android.ddlive.ui.widget.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class UnlimitedPager extends ViewPager {
    private static final int CLOSE_ENOUGH = 2; // dp
    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    private static final int MIN_FLING_VELOCITY = 400; // dips
    private static final int DEFAULT_GUTTER_SIZE = 16; // dips
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    private static final boolean DEFAULT_BOUNDARY_CASHING = false;
    private static final boolean DEFAULT_BOUNDARY_LOOPING = true;
    private int mTargetPager = -1;
    private int mFlingDistance;
    private boolean disableScroll = false;
    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;
    private boolean mBoundaryLooping = DEFAULT_BOUNDARY_LOOPING;
    private UnlimitedLoopPagerAdapter mAdapter;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mDefaultGutterSize;
    private int mCloseEnough;
    private int mTouchSlop;
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    private int mActivePointerId;
    private float mActionUpX;
    private float mActionUpY;
    private float mActionDownX;

    private float mActionDownY;

    private int mUpCount;
    private int mDownCount;
    /**
     * Set on each ACTION_UP from the vertical travel and velocity of the gesture, and cleared when
     * either threshold is missed.
     */
    private boolean mFlingNeedChangePage;
    /**
     * Set while scrolling by the judge methods and read through getIsNeedChangedPage; true when
     * the drag has gone far enough into the neighbouring page.
     */
    private boolean mDragNeedChangePage;
    /**
     * Offset from the previous onPageScrolled call, compared with the new offset to tell which way
     * the page is moving.
     */
    private float lastPostionOffset = 0;
    private VelocityTracker mVelocityTracker;
    /**
     * Inner (wrapper) position of the last selected page, -1 until a page is first selected; the
     * direction tests compare scroll positions against it.
     */
    private int mCurrentOringenPostion = -1;
    private float deltaY;
    /**
     * List of pagination scroll to listener
     */
    private List<OnPageChangeListener> mOnPageChangeListeners;
    /**
     * The only listener registered on the superclass (see init); every caller listener hears about
     * page changes through it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        private float mPreviousOffset = -1;
        private float mPreviousPosition = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null) {
                int position = UnlimitedPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);

                // when idle on a boundary copy, jump to its real page (no animation)
                if (state == 0 && (position == 0 || position == mAdapter.getCount() - 1)) {
                    // Inner pages 0 and getCount()-1 are the boundary copies; setCurrentItem takes
                    // a real position and maps it back to the matching inner page.
                    setCurrentItem(realPosition, false);
                }
            }

            if (mOnPageChangeListeners != null) {
                for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                    ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                    if (listener != null) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A growing offset while position is still the selected inner page means a drag toward
            // the next page. If position differs, the previous page is scrolling back out, so the
            // down rule applies. Equal offsets change nothing.
            if (lastPostionOffset < positionOffset) {//向上滑动
                mUpCount++;
                if (isUpMotion(position)) {
                    judgeUpMotionResult(positionOffset);
                } else {
                    judgeDownMotionResult(positionOffset);
                }
            } else if (lastPostionOffset > positionOffset) {//向下滑动
                mDownCount++;
                // A shrinking offset on an inner page other than the selected one means the
                // previous page is being pulled in. On the selected page it means a drag toward
                // the next page is being undone.
                if (isDownMotion(position)) {
                    judgeDownMotionResult(positionOffset);
                } else {
                    judgeUpMotionResult(positionOffset);
                }
            }
            lastPostionOffset = positionOffset;

            // if adapter exists
            if (mAdapter != null) {
                // when resting on a boundary copy, jump to its real page (no animation)
                int realPosition = mAdapter.toRealPosition(position);
                // Both this offset and the previous one must be zero, so the jump happens only
                // once the pager has settled on the copy, not when it passes offset 0 mid-drag.
                if (positionOffset == 0 && mPreviousOffset == 0 && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                // From here on position holds the real position, which is what listeners receive.
                position = realPosition;
            }
            mPreviousOffset = positionOffset;

            // forward event to listeners, except when "ghost position $count to 0" occures
            if (mOnPageChangeListeners != null) {
                for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                    ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                    if (listener != null) {
                        // On the last real page the next page shown is real page 0, so listeners
                        // get zero offsets. Past the halfway mark they are told page 0 (with 3
                        // real pages, real page 2 at offset 0.7 reports (0, 0, 0)); otherwise they
                        // are told page 2 at rest.
                        if (position != mAdapter.getRealCount() - 1) {
                            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        } else {
                            if (positionOffset > .5) {
                                listener.onPageScrolled(0, 0, 0);
                            } else {
                                listener.onPageScrolled(position, 0, 0);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored before the real mapping, so the direction tests in onPageScrolled compare
            // inner positions.
            mCurrentOringenPostion = position;
            int realPosition = mAdapter.toRealPosition(position);
            Log.e("tkestrel", "origin pos = " + position + "real pos = " + realPosition);
            // The boundary jump selects a different inner page that has the same real position;
            // this check stops listeners from hearing the same real page twice in a row.
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;

                if (mOnPageChangeListeners != null) {
                    for (int i = 0; i < mOnPageChangeListeners.size(); i++) {
                        ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                        if (listener != null) {
                            listener.onPageSelected(realPosition);
                        }
                    }
                }
            }
            // Direction counters restart for each selected page.
            clearMotionCount();
        }

    };

    public UnlimitedPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setPageTransformer(true, new VerticalTransformer());
    }

    /**
     * Maps an inner position (shifted by the leading boundary page) to the real position.
     */
    public static int toRealPosition(int position, int count) {
        // Example with count 3: inner 0 becomes -1 and wraps to 2, inner 1 becomes 0, and inner 4
        // becomes 3 and wraps to 0.
        position -= 1;
        if (position < 0) {
            position += count;
        } else {
            position %= count;
        }
        return position;
    }

    public int toInnerPosition(int realPosition) {
        // Delegates to the wrapper, so setAdapter must have been called first.
        return mAdapter.toInnerPosition(realPosition);
    }

    public void setDisableScroll(boolean disableScroll) {
        // When true, both touch handlers return false without passing the event to the superclass.
        this.disableScroll = disableScroll;
    }
    private void clearMotionCount() {
        mDownCount = 0;
        mUpCount = 0;
    }
    private void init(Context context) {
        // clear listeners
        if (onPageChangeListener != null) {
            // The relay field is already initialised when the constructor calls init, so removing
            // it first means a repeated call still leaves a single registration.
            super.removeOnPageChangeListener(onPageChangeListener);
        }
        ViewConfiguration conf = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;

        mTouchSlop = conf.getScaledPagingTouchSlop();
        // Thresholds are scaled from dips to pixels; at density 3 the minimum fling velocity is
        // 1200 px/s and the fling distance is 75 px.
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = conf.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        mCloseEnough = (int) (CLOSE_ENOUGH * density);
        mDefaultGutterSize = (int) (DEFAULT_GUTTER_SIZE * density);
        Log.e("tkestrel", "MinVelocity = " + mMinimumVelocity + ",MaxVelocity = " + mMaximumVelocity + ",mFlingDistance = " + mFlingDistance + ",mTouchSlop = " + mTouchSlop);
        // add listener for page change events
        super.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public int getCurrentItem() {
        // Returns the real position, or 0 when no adapter is set.
        if (mAdapter != null) {
            return mAdapter.toRealPosition(super.getCurrentItem());
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // While scrolling is disabled or the keyboard is reported as shown, the pager never
        // intercepts, so child views keep the gesture.
        if (!isDisableScroll() && !UserInfoManager.isKeyboardShow()) {
            // swapEvent changes ev in place and returns it, so the superclass sees the swapped
            // coordinates.
            result = super.onInterceptTouchEvent(swapEvent(ev));
            // swap the coordinates back for the caller
            swapEvent(ev);
        }
        return result;
    }

    private boolean isDownMotion(int position) {
        return mCurrentOringenPostion != position;
    }

    private boolean isUpMotion(int position) {
        return mCurrentOringenPostion == position;
    }

    /**
     * True only when the offset lies strictly between 0 and 0.4. For example, offset 0.3 means the
     * earlier page is 70% back in view, giving true, while 0 or 0.5 gives false.
     */
    private void judgeDownMotionResult(float positionOffset) {
        if (positionOffset < 0.4f && positionOffset > 0f) {
            mDragNeedChangePage = true;
        } else {
            mDragNeedChangePage = false;
        }
    }

    private void judgeUpMotionResult(float positionOffset) {
        // True only when the offset lies strictly between 0.6 and 1. For example, offset 0.7 means
        // the drag is 70% of the way to the next page, giving true, while exactly 0.6 or 1 gives
        // false.
        if (positionOffset > 0.6f && positionOffset < 1.0f) {
            mDragNeedChangePage = true;
        } else {
            mDragNeedChangePage = false;
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private MotionEvent swapEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Each axis is rescaled to the other's length, so swapping twice restores the event. On a
        // 1080x1920 view, (100, 960) becomes (540, 177.8) and then returns to (100, 960).
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;

        event.setLocation(newX, newY);

        return event;
    }

    public boolean getIsNeedChangedPage() {
        // True when either the superclass reports that a change is due or the last drag passed the
        // judge thresholds.
        return super.isNeedToChangePage() || mDragNeedChangePage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!isDisableScroll()) {
            // The event is swapped in place and left swapped, so the tracker, the cases below and
            // the superclass all work in swapped coordinates, where X runs along the screen's
            // height.
            swapEvent(ev);
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);

            final int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    // Pointer 0 becomes the active pointer, whose velocity is read on release.
                    mInitialMotionX = ev.getX(0);
                    mInitialMotionY = ev.getY(0);
                    mActivePointerId = ev.getPointerId(0);
                    mActionDownX = ev.getX(0);
                    mActionDownY = ev.getY(0);

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mActionUpX = ev.getX(0);
                    mActionUpY = ev.getY(0);
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity is computed in pixels per second and capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    final int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);
                    final int initialVelocityY = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, mActivePointerId);
                    // In swapped coordinates X runs along the screen's height, so this is the
                    // vertical travel of the gesture.
                    deltaY = mActionUpX - mActionDownX;

                    // Both thresholds must be exceeded. At density 3, 100 px of travel at 1500
                    // px/s sets the flag, but 100 px at 1000 px/s does not.
                    if (Math.abs(deltaY) > mFlingDistance && Math.abs(initialVelocity) > mMinimumVelocity) {
                        mFlingNeedChangePage = true;
                    } else {
                        mFlingNeedChangePage = false;
                    }
                    break;
                }
            }
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    @Override
    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            // Only caller listeners are cleared; the relay stays registered on the superclass.
            mOnPageChangeListeners.clear();
        }
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
        }
        // Duplicates are kept, so a listener added twice is called twice per event.
        mOnPageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            // Removes only the first matching entry.
            mOnPageChangeListeners.remove(listener);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's own adapter rather than the looping wrapper, or null when none is
        // set.
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = new UnlimitedLoopPagerAdapter(adapter);
        // Stored flags are applied to the wrapper before it reaches the superclass.
        mAdapter.setBoundaryCaching(mBoundaryCaching);
        mAdapter.setBoundaryLooping(mBoundaryLooping);

        super.setAdapter(mAdapter);
        // Starts on real page 0, which the wrapper maps to its inner position.
        setCurrentItem(0, false);
    }

    /**
     * Set the boundary caching state
     */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    /**
     * Set the boundary looping state
     */
    public void setBoundaryLooping(boolean flag) {
        mBoundaryLooping = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryLooping(flag);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real positions, so asking for the current page does nothing.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        // Takes a real position and needs mAdapter to be set, since the mapping happens here.
        super.setCurrentItem(mAdapter.toInnerPosition(position), smoothScroll);
    }

    public void setCurrentItem2(int position) {
        // Passes the position straight to the superclass, so it is an inner position, not a real
        // one.
        super.setCurrentItem(position);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so earlier listeners keep receiving events.
        addOnPageChangeListener(listener);
    }

    public interface OnKsyunPageChangeListener{
        public void onLoad(int currentItem);

        public void onRelease(int currentItem);
    }

    /**
     * Holds at most one listener: set replaces it, and remove clears it whatever argument is
     * passed.
     */
    private OnKsyunPageChangeListener ksyunPageChangeListener;

    public void removeOnKsyunPageChangeListener(OnKsyunPageChangeListener listener) {
        if (ksyunPageChangeListener != null) {
            ksyunPageChangeListener = null;
        }
    }
    /**
     * Set the pagination listener
     */
    public void setOnKsyunPageChangeListener(OnKsyunPageChangeListener listener) {
        ksyunPageChangeListener = listener;
    }



}
