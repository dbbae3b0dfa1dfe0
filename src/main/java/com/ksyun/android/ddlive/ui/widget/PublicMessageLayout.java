/*
 * Runs one marquee bar of broadcast messages over the live room's root view. initViews must run
 * first, because showPublicMessageView ignores every message while mBar is null. A shown message
 * gets a TextView as wide as its whole text. After the next layout, startScroll animates
 * translationX from the bar's right edge to fully past its left edge. When the animation ends,
 * onMessageDone hides the bar and takes the next message from mPending, or asks the fragment for
 * more; mShowing makes sure only one message runs at a time.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerTopFragment;

import java.util.LinkedList;

/**
 * Bar of platform-wide broadcasts in the live room. Each message runs once across the bar from
 * right to left; when it has gone, the next one waiting here is shown, or else the fragment is
 * asked for the next queued broadcast.
 */
public class PublicMessageLayout {
    private static final int BAR_TOP_MARGIN_DP = 100;
    /**
     * 0.1 dp per millisecond, that is 100 dp per second.
     */
    private static final float SPEED_DP_PER_MS = 0.1f;

    private final Context mContext;
    private final LivePlayerTopFragment mFragment;
    /**
     * Messages that arrived while another was running, in arrival order; element 0 is the message
     * and element 1 its click listener.
     */
    private final LinkedList<Object[]> mPending = new LinkedList<>();
    private FrameLayout mBar;
    private TextView mTextView;
    /**
     * Set from the start of a show until its animation ends; while it is set, new messages are
     * queued.
     */
    private boolean mShowing;

    public PublicMessageLayout(Context context, LivePlayerTopFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * Adds the (hidden) bar near the top of the fragment's root view.
     */
    public void initViews(View rootView) {
        // No bar is made unless the root can hold children, and later messages are then ignored.
        if (!(rootView instanceof ViewGroup) || mContext == null) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        mBar = new FrameLayout(mContext);
        mBar.setBackgroundColor(0x66000000);
        mBar.setVisibility(View.GONE);
        mTextView = new TextView(mContext);
        mTextView.setSingleLine(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(6 * density);
        mTextView.setPadding(padding, padding, padding, padding);
        mBar.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Math.round(BAR_TOP_MARGIN_DP * density);
        ((ViewGroup) rootView).addView(mBar, params);
    }

    /**
     * Shows msg.Text in the bar; a click on the bar goes to listener. While another message is
     * running, this one waits for it.
     */
    public void showPublicMessageView(STAllRoomBroadcastMsg msg, View.OnClickListener listener) {
        if (mBar == null || msg == null) {
            return;
        }
        if (mShowing) {
            mPending.add(new Object[]{msg, listener});
            return;
        }
        mShowing = true;
        mTextView.setText(TextUtils.isEmpty(msg.Text) ? "" : msg.Text);
        ViewGroup.LayoutParams textParams = mTextView.getLayoutParams();
        // The width is set to the measured text plus padding, so a long single line is laid out in
        // full rather than cut to the bar's width, and the scroll distance covers all of it.
        textParams.width = (int) Math.ceil(mTextView.getPaint().measureText(mTextView.getText().toString()))
                + mTextView.getPaddingLeft() + mTextView.getPaddingRight();
        mTextView.setLayoutParams(textParams);
        mBar.setOnClickListener(listener);
        // Resets the position left by the previous message before the bar is shown again.
        mTextView.setTranslationX(0);
        mBar.setVisibility(View.VISIBLE);
        // the widths are known only after the next layout pass
        mBar.post(new Runnable() {
            @Override
            public void run() {
                startScroll();
            }
        });
    }

    private void startScroll() {
        float from = mBar.getWidth();
        float to = -mTextView.getWidth();
        float density = mContext.getResources().getDisplayMetrics().density;
        // With density 3, a 1080 px bar and 900 px text, the distance is 1980 px at 0.3 px per ms,
        // giving 6600 ms.
        long duration = (long) ((from - to) / (SPEED_DP_PER_MS * density));
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTextView, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        // Short texts still take at least one second.
        animator.setDuration(Math.max(duration, 1000));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onMessageDone();
            }
        });
        animator.start();
    }

    private void onMessageDone() {
        // Cleared before the next show, so the call below does not just queue that message again.
        mShowing = false;
        mBar.setVisibility(View.GONE);
        mBar.setOnClickListener(null);
        if (!mPending.isEmpty()) {
            // The oldest waiting message goes first.
            Object[] next = mPending.poll();
            showPublicMessageView((STAllRoomBroadcastMsg) next[0], (View.OnClickListener) next[1]);
        } else if (mFragment != null && mFragment.isAdded()) {
            mFragment.showNextBroadcast();
        }
    }
}
