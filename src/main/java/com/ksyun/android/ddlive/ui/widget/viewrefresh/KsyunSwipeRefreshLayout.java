/*
 * onLayout stretches the scrolling child over the padded area and places the header image just
 * above the top edge and the footer image just below the bottom edge. A drag moves all three
 * together through setOffset. A positive offset means pulled down and a negative one means pushed
 * up. onInterceptTouchEvent fixes the gesture mode once the finger passes the touch slop.
 * onTouchEvent then scales and caps the travel, reports the distance and each threshold crossing
 * to the listener, and finishDrag either holds the layout open or animates it back. While
 * mRefreshing or mLoadMore is set, new gestures are ignored.
 */
package com.ksyun.android.ddlive.ui.widget.viewrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;

/**
 * Pull-to-refresh and push-to-load-more around one scrolling child (the first child given in the
 * layout). Pulling down while the child is at its top drags the content down over a header logo;
 * released past the header height it stays open and onRefresh is called until
 * setRefreshing(false). Pushing up at the child's end does the same with a footer and
 * onLoadMore until setLoadMore(false). Each direction works only while its listener is set.
 */
public class KsyunSwipeRefreshLayout extends ViewGroup {
    /**
     * Content moves half the finger distance. A finger travel of 120 px moves the content 60 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;
    private static final long ANIM_DURATION = 200;
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL = 1;
    private static final int MODE_PUSH = 2;

    private final ImageView mHeaderLogoIv;
    private final ImageView mFooterIv;
    /**
     * These are converted once from dp. At density 3 the header is 180 px and the footer is 150
     * px. Each is both the release threshold and the open position.
     */
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    /**
     * The first child that is neither image. Because the constructor adds both images first, this
     * is the first child from the layout.
     */
    private View mTarget;
    /**
     * The Y position at the down event. startMode shifts it by the slop so the drag begins at zero
     * offset instead of jumping.
     */
    private float mInitialY;
    private int mMode = MODE_NONE;
    private float mOffset;
    private boolean mRefreshing;
    private boolean mLoadMore;
    /**
     * Whether the current drag has passed its threshold. Only changes are reported, and finishDrag
     * resets both.
     */
    private boolean mPullEnabled;
    private boolean mPushEnabled;
    private boolean mInnerViewCannotScroll;
    /**
     * Only one animation runs at a time. It is canceled before a new one starts and when the view
     * is detached.
     */
    private ValueAnimator mAnimator;
    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;

    public interface OnPullRefreshListener {
        void onRefresh();

        /** distance the content is pulled down, in pixels */
        void onPullDistance(int distance);

        /** whether releasing now would start a refresh */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /** distance the content is pushed up, in pixels */
        void onPushDistance(int distance);

        /** whether releasing now would start loading more */
        void onPushEnable(boolean enable);
    }

    public KsyunSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KsyunSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = Math.round(HEADER_HEIGHT_DP * density);
        mFooterHeight = Math.round(FOOTER_HEIGHT_DP * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLogoIv = new ImageView(context);
        mHeaderLogoIv.setBackgroundResource(R.mipmap.ksyun_icon_pull_bg21);
        mFooterIv = new ImageView(context);
        mFooterIv.setBackgroundResource(R.mipmap.ksyun_icon_push_bg21);
        // Being added here, both images precede any layout children. ensureTarget relies on this
        // and skips them.
        addView(mHeaderLogoIv);
        addView(mFooterIv);
    }

    public ImageView getHeaderLogoIv() {
        return mHeaderLogoIv;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    /**
     * While true every touch is kept from the child, so its content cannot scroll.
     */
    public void setInnerViewCannotScroll(boolean cannotScroll) {
        mInnerViewCannotScroll = cannotScroll;
    }

    /**
     * true holds the header open (without calling onRefresh); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        // While the flag is true, both touch methods refuse gestures. Closing only when mOffset >
        // 0 leaves an open footer untouched.
        mRefreshing = refreshing;
        if (refreshing) {
            animateOffsetTo(mHeaderHeight);
        } else if (mOffset > 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * true holds the footer open (without calling onLoadMore); false closes it.
     */
    public void setLoadMore(boolean loadMore) {
        // The same rule applies mirrored. A false value closes only a footer that is open, below
        // zero.
        mLoadMore = loadMore;
        if (loadMore) {
            animateOffsetTo(-mFooterHeight);
        } else if (mOffset < 0) {
            animateOffsetTo(0);
        }
    }

    private void ensureTarget() {
        // The cached child is reused while it is still attached here. Otherwise the children are
        // searched again.
        if (mTarget != null && mTarget.getParent() == this) {
            return;
        }
        mTarget = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderLogoIv && child != mFooterIv) {
                mTarget = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        ensureTarget();
        if (mTarget != null) {
            // The child gets exactly the padded size, clamped at zero so large padding cannot make
            // a negative spec.
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        // Each image is allowed at most the full width and its own band height, so a larger
        // drawable is measured to fit the band.
        mHeaderLogoIv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.AT_MOST));
        mFooterIv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTarget();
        if (mTarget != null) {
            mTarget.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        // header centred in the band just above the top edge, footer in the band below the bottom
        int hw = mHeaderLogoIv.getMeasuredWidth();
        int hh = mHeaderLogoIv.getMeasuredHeight();
        // This centres the header in the band from -mHeaderHeight to 0. With a 180 px band and a
        // 120 px image, top is -(180+120)/2 = -150 and bottom is -30.
        int headerTop = -(mHeaderHeight + hh) / 2;
        mHeaderLogoIv.layout((width - hw) / 2, headerTop, (width + hw) / 2, headerTop + hh);
        int fw = mFooterIv.getMeasuredWidth();
        int fh = mFooterIv.getMeasuredHeight();
        // This centres the footer in the band just below the bottom edge. With height 1000, a 150
        // px band and a 100 px image, the image spans 1025 to 1125.
        int footerTop = height + (mFooterHeight - fh) / 2;
        mFooterIv.layout((width - fw) / 2, footerTop, (width + fw) / 2, footerTop + fh);
        // The translation is reapplied, so a relayout while refreshing keeps the content shifted.
        setOffset(mOffset);
    }

    private boolean canChildScrollUp() {
        // A direction of -1 asks whether the child can still scroll toward its top. Pulling starts
        // only when it cannot.
        return mTarget != null && ViewCompat.canScrollVertically(mTarget, -1);
    }

    private boolean canChildScrollDown() {
        return mTarget != null && ViewCompat.canScrollVertically(mTarget, 1);
    }

    private int startMode(float dy) {
        // With a slop of 24 and dy of 30, pull mode starts and mInitialY moves down by 24. The
        // first offset is then (30-24)*0.5 = 3 rather than 15.
        if (dy > mTouchSlop && mPullListener != null && !canChildScrollUp()) {
            mInitialY += mTouchSlop;
            return MODE_PULL;
        }
        // Pull is tested first. A push needs upward travel beyond the slop while the child cannot
        // scroll further down.
        if (dy < -mTouchSlop && mPushListener != null && !canChildScrollDown()) {
            mInitialY -= mTouchSlop;
            return MODE_PUSH;
        }
        return MODE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is intercepted, and onTouchEvent consumes it without acting, so the child
        // receives none.
        if (mInnerViewCannotScroll) {
            return true;
        }
        ensureTarget();
        // While refreshing or loading, nothing is intercepted, so the child scrolls normally.
        if (!isEnabled() || mRefreshing || mLoadMore || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for the down event lets the child receive it. Only the later
                // move that fixes the mode is taken away.
                mInitialY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE) {
                    mMode = startMode(ev.getY() - mInitialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        // Once a mode is set, returning true makes the framework cancel the child's gesture and
        // send the rest to onTouchEvent.
        return mMode != MODE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInnerViewCannotScroll) {
            return true;
        }
        // Returning false on a down event means no further events of that gesture arrive here.
        if (!isEnabled() || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // This branch runs when no child consumed the down event, so the mode is decided here
            // instead.
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE) {
                    mMode = startMode(ev.getY() - mInitialY);
                }
                // Negative pull or positive push travel is clamped to zero. Dragging back past the
                // start leaves the offset at 0 and does not switch direction.
                float dy = (ev.getY() - mInitialY) * DRAG_RATE;
                if (mMode == MODE_PULL) {
                    onPull(Math.max(0, dy));
                } else if (mMode == MODE_PUSH) {
                    onPush(Math.max(0, -dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
        }
        return true;
    }

    private void onPull(float distance) {
        // The pull is capped at three header heights, for example 540 px when the header is 180
        // px.
        distance = Math.min(distance, mHeaderHeight * 3);
        setOffset(distance);
        // The distance is truncated to whole pixels for the listener.
        mPullListener.onPullDistance((int) distance);
        boolean enable = distance >= mHeaderHeight;
        if (enable != mPullEnabled) {
            mPullEnabled = enable;
            mPullListener.onPullEnable(enable);
        }
    }

    private void onPush(float distance) {
        distance = Math.min(distance, mFooterHeight * 3);
        setOffset(-distance);
        mPushListener.onPushDistance((int) distance);
        boolean enable = distance >= mFooterHeight;
        if (enable != mPushEnabled) {
            mPushEnabled = enable;
            mPushListener.onPushEnable(enable);
        }
    }

    private void finishDrag() {
        // The mode and flags are copied and reset before any callback, so the listener's reaction
        // and the next gesture both start clean.
        int mode = mMode;
        mMode = MODE_NONE;
        boolean pullEnabled = mPullEnabled;
        boolean pushEnabled = mPushEnabled;
        mPullEnabled = false;
        mPushEnabled = false;
        // A pull released past the threshold animates the offset to the header height, from up to
        // three times that, and then calls onRefresh.
        if (mode == MODE_PULL && pullEnabled && mPullListener != null) {
            setRefreshing(true);
            mPullListener.onRefresh();
        } else if (mode == MODE_PUSH && pushEnabled && mPushListener != null) {
            setLoadMore(true);
            mPushListener.onLoadMore();
        } else if (mOffset != 0) {
            animateOffsetTo(0);
        }
    }

    private void setOffset(float offset) {
        // All three views move together, so the header comes down from above as the content moves.
        mOffset = offset;
        if (mTarget != null) {
            mTarget.setTranslationY(offset);
        }
        mHeaderLogoIv.setTranslationY(offset);
        mFooterIv.setTranslationY(offset);
    }

    private void animateOffsetTo(float to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ensureTarget();
        // The animation starts from the current offset, so replacing a running animation continues
        // without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Canceling here keeps the update listener from moving views once the layout is detached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
