/*
 * Listens to a KsyunSwipeRefreshLayout's pull-to-refresh and push-to-load-more callbacks, and
 * pairs each start callback with a stop method that the caller must invoke. onRefresh and
 * onLoadMore lock the layout's inner view against scrolling. stopRefresh, stopLoadMore and
 * stopAllRefresh unlock it and clear the matching animation state on the layout. The pull
 * callbacks swap the header logo's background drawable, while the push callbacks leave the layout
 * untouched. The layout given to the constructor is the only shared state, and every callback
 * dereferences it, so it must not be null.
 */
package com.ksyun.android.ddlive.ui.widget.viewrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ksyun.android.ddlive.R;

/**
 * 对下拉刷新/上拉加载的扩展优化
 */
public class KsyunSwipeRefreshUtil implements KsyunSwipeRefreshLayout.OnPullRefreshListener, KsyunSwipeRefreshLayout.OnPushLoadMoreListener {

    private static final String TAG = "KsyunSwipeRefreshUtil";

    /**
     * 上拉加载
     */
    public static final boolean PUSH_TO_LOAD = false;

    /**
     * 下拉刷新
     */
    public static final boolean PULL_TO_REFRESH = true;

    //上拉刷新加载数据分页条数
    public static final int PAGE_SIZE = 50;

    private KsyunSwipeRefreshLayout mRefreshLayout;

    /**
     * Delay in milliseconds, the unit Handler.postDelayed takes. stopRefresh keeps the refresh
     * state for these 500 ms before resetting it.
     */
    private int REFRESH_DELAY = 500;

    public KsyunSwipeRefreshUtil(KsyunSwipeRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    /**
     * Returns the same drawable whatever the distance, so the header logo does not change while
     * the header is dragged. The context only supplies the resources.
     */
    private static Drawable getPullBg(Context context, int pullDistance) {
        return context.getResources().getDrawable(R.mipmap.ksyun_icon_pull_bg21);
    }

    /**
     * Maps a push distance to one of a series of frame drawables in steps of about 18: 0 to 17
     * gives bg1, 18 to 35 gives bg2, and 40 falls in 36 to 53 and gives bg3. The branches are
     * tested top to bottom, so the first range that matches wins. A negative distance, or one
     * beyond every listed range, falls through to bg21.
     */
    private static Drawable getPushBg(Context context, int pushDistance) {
        if (pushDistance >= 0 && pushDistance <= 17) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg1);
        } else if (pushDistance >= 18 && pushDistance <= 35) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg2);
        } else if (pushDistance >= 36 && pushDistance <= 53) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg3);
        } else if (pushDistance >= 54 && pushDistance <= 71) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg4);
        } else if (pushDistance >= 72 && pushDistance <= 89) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg5);
        } else if (pushDistance >= 90 && pushDistance <= 107) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg6);
        } else if (pushDistance >= 108 && pushDistance <= 124) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg7);
        } else if (pushDistance >= 125 && pushDistance <= 142) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg8);
        } else if (pushDistance >= 143 && pushDistance <= 160) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg9);
        } else if (pushDistance >= 161 && pushDistance <= 160) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg10);
        } else if (pushDistance >= 161 && pushDistance <= 178) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg11);
        } else if (pushDistance >= 179 && pushDistance <= 196) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg12);
        } else if (pushDistance >= 197 && pushDistance <= 214) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg13);
        } else if (pushDistance >= 215 && pushDistance <= 232) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg14);
        } else if (pushDistance >= 233 && pushDistance <= 250) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg15);
        } else if (pushDistance >= 251 && pushDistance <= 268) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg16);
        } else if (pushDistance >= 269 && pushDistance <= 286) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg17);
        } else if (pushDistance >= 287 && pushDistance <= 322) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg18);
        } else if (pushDistance >= 323 && pushDistance <= 340) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg19);
        } else if (pushDistance >= 340 && pushDistance <= 357) {
            return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg20);
        }
        return context.getResources().getDrawable(R.mipmap.ksyun_icon_push_bg21);
    }

    @Override
    public void onLoadMore() {
        // Locks the inner view while loading. The caller must later call stopLoadMore or
        // stopAllRefresh, or the view stays locked.
        mRefreshLayout.setInnerViewCannotScroll(true);
    }

    @Override
    public void onPullDistance(int distance) {
        // Called repeatedly as the header is dragged. Each call loads the drawable from resources
        // again and sets it as the logo background.
        mRefreshLayout.getHeaderLogoIv().setBackgroundDrawable(getPullBg(mRefreshLayout.getContext(), distance));
    }

    @Override
    public void onPullEnable(boolean enable) {
        if(enable) {
            // The 360 passed here has no effect, because getPullBg ignores its distance. Nothing
            // is reset when enable is false.
            mRefreshLayout.getHeaderLogoIv().setBackgroundDrawable(getPullBg(mRefreshLayout.getContext(),360));
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }

    @Override
    public void onRefresh() {
        // Same lock as onLoadMore; pair it with stopRefresh or stopAllRefresh.
        mRefreshLayout.setInnerViewCannotScroll(true);
    }

    /**
     * 调用该方法后结束所有刷新动画，重置上下拉
     */
    public void stopAllRefresh() {
        // Unlocks scrolling and clears both the refresh and the load-more state at once. Unlike
        // stopRefresh, there is no delay.
        mRefreshLayout.setInnerViewCannotScroll(false);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadMore(false);
    }

    /**
     * 调用该方法后结束上拉加载动画
     */
    public void stopLoadMore() {
        mRefreshLayout.setInnerViewCannotScroll(false);
        mRefreshLayout.setLoadMore(false);
    }

    /**
     * 调用该方法后延迟结束下拉刷新动画
     */
    public void stopRefresh() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The unlock and setRefreshing(false) then run on that thread after
        // REFRESH_DELAY.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setInnerViewCannotScroll(false);
                mRefreshLayout.setRefreshing(false);
            }
        }, REFRESH_DELAY);
    }
}
