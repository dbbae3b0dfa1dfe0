/*
 * Lets the first child be dragged sideways with a ViewDragHelper, then either springs it back or
 * hides it depending on how far it was dropped, and reports the outcome to a SingleTapListener.
 * Touch events go to the helper through onInterceptTouchEvent and onTouchEvent. onTouchEvent also
 * compares the down and up X positions: while the child is shown this detects a tap, and while it
 * is hidden a leftward swipe of over 100 px brings it back. mLastLeft carries the drag position
 * from the clamp callback to the release callback, and computeScroll drives the spring-back.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class UIDraggerLayout extends LinearLayout {
	private ViewDragHelper mDragger;
	private float oldX;
	private View mAutoBackView;
	private Point mAutoBackOriginPos = new Point();
	private int mWidth;
	private int mHeight;
	private int mLastLeft;
	private SingleTapListener listener;
	private boolean isNeedSingleTap = true;
	private boolean isHide = false;

	public UIDraggerLayout(Context context) {
		super(context);
		init();
	}

	public UIDraggerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDragger = ViewDragHelper.create(this,
				1.0f, new ViewDragHelper.Callback() {

					@Override
					public int clampViewPositionHorizontal(View child, int left, int dx) {
						// Records the proposed left edge for onViewReleased; any horizontal
						// position is accepted unclamped.
						mLastLeft = left;
						return left;

					}

					public void onEdgeDragStarted(int edgeFlags, int pointerId) {
						super.onEdgeDragStarted(edgeFlags, pointerId);

					}

					public void onViewReleased(View releasedChild, float xvel, float yvel) {
						if (releasedChild == mAutoBackView) {
							// With a width of 1000, a drop at left 200 or less springs back and
							// 201 hides; a release without movement sees the reset value 0 and
							// springs back.
							if (mLastLeft <=mWidth  / 5) {
								mDragger.settleCapturedViewAt(mAutoBackOriginPos.x, mAutoBackOriginPos.y);
							} else {
								mAutoBackView.setVisibility(View.GONE);
								listener.onDateUpward();
								isHide = true;
							}
							// Reset so the next release is not judged by this drag.
							mLastLeft = 0;
							invalidate();
						}
					}

					@Override
					public boolean tryCaptureView(View child, int pointerId) {
						// A GONE child cannot be captured, so the hidden view ignores drags.
						if (child.getVisibility() == View.GONE) {
							return false;
						}
						return true;
					}
				});
		// 1 is ViewDragHelper.EDGE_LEFT.
		mDragger.setEdgeTrackingEnabled(1);
	}

	private void swipeLeft() {
		isHide = false;
		mAutoBackView.setVisibility(View.VISIBLE);
		// Stops any spring-back still running for the restored view.
		mDragger.abort();
	}
	private void swipeRight() {
	}

	@Override
	public void computeScroll() {
		// Returns true while settling; invalidate schedules the next frame, which calls
		// computeScroll again.
		if (mDragger.continueSettling(true)) {
			invalidate();
		}
	}
	/**
	 * Same effect as dropping the view past the threshold.
	 */
	public void hideView(){
		mAutoBackView.setVisibility(View.GONE);
		listener.onDateUpward();
		isHide = true;
		mLastLeft = 0;
		invalidate();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child at index 0 is the only view handled, so the layout needs at least one child.
		mAutoBackView = getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragger.shouldInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-captured on every layout, so the spring-back target follows the current position.
		mAutoBackOriginPos.x = mAutoBackView.getLeft();
		mAutoBackOriginPos.y = mAutoBackView.getTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees every event first; returning true keeps the whole gesture here.
		mDragger.processTouchEvent(ev);
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				oldX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (isHide){
					// Down at 500 and up at 350 gives 150, which restores the view and reports
					// onDateDownward.
					if (oldX - ev.getX()  > 100){
						swipeLeft();
						listener.onDateDownward();
					}else {
						swipeRight();
					}
				}else {
					// Movement of 5 px or less counts as a tap.
					if (Math.abs(oldX - ev.getX()) <= 5){
						listener.onSingleTap();
					}
				}

				break;
			default:

		}
		return true;
	}
	public void release(){
		mDragger.cancel();
	}
	public void setSingleTapListener(SingleTapListener listener){
		// A null argument is ignored, so the previous listener is kept.
		if (listener != null){
			this.listener = listener;

		}
	}
}
