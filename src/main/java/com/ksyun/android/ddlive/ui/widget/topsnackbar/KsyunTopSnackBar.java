package com.ksyun.android.ddlive.ui.widget.topsnackbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Short message bar at the top of the screen. Made from a view (or an activity context) it slides
 * down over the top of that window's content and slides back up after the duration; made from
 * any other context (e.g. the application) it is shown as a toast at the top of the screen.
 * Only one bar shows at a time: a new one dismisses the last.
 */
public class KsyunTopSnackBar {
    private static final long ANIM_DURATION = 250;
    private static final int LONG_TOAST_FROM_MS = 2500;
    /**
     * This is held weakly, so the static slot never keeps a finished bar, its views or its context
     * alive.
     */
    private static WeakReference<KsyunTopSnackBar> sCurrent;

    private final Context mContext;
    private final ViewGroup mParent;
    private final CharSequence mText;
    private final int mDuration;
    /**
     * This is bound to the main looper, so the timed dismiss always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mBarView;
    private Toast mToast;
    private boolean mShown;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private KsyunTopSnackBar(Context context, ViewGroup parent, CharSequence text, int duration) {
        mContext = context;
        mParent = parent;
        mText = text;
        mDuration = duration;
    }

    /**
     * @param duration time shown, in milliseconds
     */
    public static KsyunTopSnackBar make(Context context, CharSequence text, int duration) {
        // A parent is found only when the context unwraps to an activity with a window. Otherwise
        // the bar falls back to a toast.
        Activity activity = findActivity(context);
        ViewGroup parent = null;
        if (activity != null && activity.getWindow() != null) {
            parent = findParent(activity.getWindow().getDecorView());
        }
        return new KsyunTopSnackBar(context, parent, text, duration);
    }

    /**
     * @param view     any view of the window to show the bar in
     * @param duration time shown, in milliseconds
     */
    public static KsyunTopSnackBar make(View view, CharSequence text, int duration) {
        return new KsyunTopSnackBar(view.getContext(), findParent(view), text, duration);
    }

    private static Activity findActivity(Context context) {
        // Only wrappers are unwrapped. The loop stops at the first base context that is neither a
        // wrapper nor an activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The window's content frame when the view is inside one, else the outermost FrameLayout.
     */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            // At the root, whose parent is not a view, the search turns downward for the content
            // frame. This covers being given a decor view directly.
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                View content = view.findViewById(android.R.id.content);
                if (content instanceof ViewGroup) {
                    return (ViewGroup) content;
                }
                break;
            }
        }
        return fallback;
    }

    public void show() {
        KsyunTopSnackBar last = sCurrent != null ? sCurrent.get() : null;
        // A still-showing earlier bar is dismissed before this one takes the single slot.
        if (last != null && last != this) {
            last.dismiss();
        }
        sCurrent = new WeakReference<>(this);
        mShown = true;
        if (mParent == null) {
            mToast = Toast.makeText(mContext.getApplicationContext(), mText,
                    mDuration >= LONG_TOAST_FROM_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            mToast.show();
            return;
        }
        mBarView = createBarView(mParent.getContext());
        mParent.addView(mBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // slide in from above once the bar has its height
        mBarView.post(new Runnable() {
            @Override
            public void run() {
                // The bar may already be dismissed before this posted run, and then it must not
                // animate.
                if (mBarView != null) {
                    mBarView.setTranslationY(-mBarView.getHeight());
                    mBarView.animate().translationY(0).setDuration(ANIM_DURATION).start();
                }
            }
        });
        // The timer starts at show, so the slide-in time counts toward the duration.
        mHandler.postDelayed(mDismissRunnable, mDuration);
    }

    public void dismiss() {
        // The timer is removed first, so an early dismiss also stops the timed one. Calling
        // dismiss again is a no-op because mShown is then false.
        mHandler.removeCallbacks(mDismissRunnable);
        if (!mShown) {
            return;
        }
        mShown = false;
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        final TextView bar = mBarView;
        // The field is cleared before sliding out, so a pending slide-in is skipped and the bar is
        // not animated twice.
        mBarView = null;
        if (bar != null) {
            // Any running slide-in is stopped before sliding out. The view is removed only when
            // the slide-out ends.
            bar.animate().cancel();
            bar.animate().translationY(-bar.getHeight()).setDuration(ANIM_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (bar.getParent() instanceof ViewGroup) {
                                ((ViewGroup) bar.getParent()).removeView(bar);
                            }
                        }
                    }).start();
        }
    }

    private TextView createBarView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView bar = new TextView(context);
        bar.setText(mText);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0xE6333333);
        int padding = Math.round(12 * density);
        bar.setPadding(padding, padding, padding, padding);
        // Being clickable keeps touches on the bar from reaching the content beneath it.
        bar.setClickable(true);
        return bar;
    }
}
