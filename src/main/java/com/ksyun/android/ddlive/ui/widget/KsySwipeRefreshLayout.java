package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshLayout;

/**
 * Pull-to-refresh only, with the SwipeRefreshLayout-style listener: the project's
 * KsyunSwipeRefreshLayout with a single onRefresh callback and no load-more.
 */
public class KsySwipeRefreshLayout extends KsyunSwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public KsySwipeRefreshLayout(Context context) {
        super(context);
    }

    public KsySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // A null listener clears the pull listener on the parent.
        if (listener == null) {
            setOnPullRefreshListener(null);
            return;
        }
        // Only onRefresh is forwarded; pull distance and enable updates are dropped.
        setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                // the header keeps its default logo
            }

            @Override
            public void onPullEnable(boolean enable) {
                // the header keeps its default logo
            }
        });
    }
}
