/*
 * Runs one page of a vertically swiped live-player pager: it shows a background image and holds a
 * runtime-created frame into which the host activity's shared player fragment is placed.
 * onViewCreated reads the page index and background URL from the arguments. Only when the host
 * reports its data as loaded does it load the player at once and then clear that flag, so later
 * pages show the splash until the pager calls onLoad. onLoad clears a cancel flag and posts a
 * transaction that adds the player, onRelease sets the flag and removes the player and any
 * live-over fragment, and onjumpLiveOver swaps the player for the live-over fragment. The host
 * activity is cast to LivePlayerNewActivity throughout, so no other host works.
 */
package com.ksyun.android.ddlive.ui.widget.unlimitedpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerFragment;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LiveOverFragment;
import com.ksyun.android.ddlive.utils.ImageUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.android.ddlive.utils.ViewIdUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class PageContentFragment extends Fragment {
    /**
     * Page position read from the "PARAM" argument; in this class it only appears in log output.
     */
    private int mIndexStr;
    private FrameLayout mVideoContent;
    private FrameLayout mTopContainer;
    private SimpleDraweeView mBgImg;

    private Bitmap backgroundBitmap;
    private FragmentTransaction mCurTransaction;
    private QueryRecommendListResponse.RecommendInfo recommendInfo;
    private String backgroudUrl;
    /**
     * Set by onRelease and cleared by onLoad. The posted runnable checks it, so a page released
     * before the runnable runs does not attach the player.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);
    /**
     * Set only by onjumpLiveOver. onRelease removes the activity's live-over fragment only when
     * this page is the one that added it.
     */
    private boolean ifLiveOver = false;

    /**
     * A zero delay still defers the transaction until the main thread's message queue reaches it,
     * so it runs after the current call returns.
     */
    public static final int DELAY_MILLIS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_liveplay_page_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mIndexStr = bundle.getInt("PARAM");
            backgroudUrl = bundle.getString("URL");
        }
        // The splash bitmap is decoded for every page, even when a URL is given. onDestroyEvent or
        // onDestroy recycles it.
        backgroundBitmap = getBackGroundBitmap(getActivity());
        mBgImg = (SimpleDraweeView) view.findViewById(R.id.bg_img);
        Log.e("updown", "mIndexStr" + mIndexStr);
        mTopContainer = (FrameLayout) view.findViewById(R.id.top_container);
        // The frame is created at runtime with a generated id so each page has its own container
        // id. The shared player fragment is placed by container id, and a fixed id from the layout
        // would be the same on every page.
        mVideoContent = new FrameLayout(getActivity());
        mVideoContent.setId(ViewIdUtil.generateViewId());
        mTopContainer.addView(mVideoContent);

        if (((LivePlayerNewActivity) getActivity()).isDataLoaded()) {//判断是不是第一次进入
            onLoad();
            //加载背景图
            if (TextUtils.isEmpty(backgroudUrl)) {//背景图为空时
                mBgImg.setImageBitmap(backgroundBitmap);
            } else {
                DraweeImageLoader.loadImageWithPlaceholders(mBgImg, backgroudUrl, null, null);
            }
            ((LivePlayerNewActivity) getActivity()).setDataLoaded(false);
        } else {
            mBgImg.setImageBitmap(backgroundBitmap);
        }
    }

    public Bitmap getBackGroundBitmap(Context context) {
        return ImageUtil.readBitmap(context, R.mipmap.ksyun_up_and_down_splash);
    }

    /**
     * Valid only between onViewCreated and onDestroyEvent; outside that span mVideoContent is null
     * and this throws.
     */
    public int getVideoContainerId() {
        return mVideoContent.getId();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * loads the video fragment into this page
     */

    public void onLoad() {
        // Whatever its previous value, the flag ends up false, so a page released earlier can load
        // again.
        isCanceled.compareAndSet(true, false);
        loadVideoFragment();
    }

    /**
     * @param anchorUrl cover image url; the splash image is shown when it is null
     */
    public void onPreLoadImg(final String anchorUrl) {
        LogUtil.d("lifecircle", "@@onPreLoadImg,Fragment = " + getTag() + ",anchorlUrl = " + anchorUrl);
        if (anchorUrl != null) {
            DraweeImageLoader.loadImageWithPlaceholders(mBgImg,anchorUrl, null,null);
        } else {
            DraweeImageLoader.loadImageWithPlaceholders(mBgImg,null, getResources().getDrawable(R.mipmap.ksyun_up_and_down_splash),null);
        }
    }

    /**
     * cancels loading and removes the player and live-over fragments from this page
     */
    public void onRelease() {
        isCanceled.compareAndSet(false, true);
        LogUtil.d("lifecircle", "@@onRelease,Fragment = " + getTag() + "PageContentFragment onRelease显示的index = " + mIndexStr + ",isCanceled = " + isCanceled.get());

        // The background is shown again so the page displays its cover while it has no player.
        mBgImg.setVisibility(View.VISIBLE);
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        //加载过直播结束的fragment时将其移除
        LiveOverFragment content = ((LivePlayerNewActivity) getActivity()).getLiveOverFragment();
        final LivePlayerFragment contentVideo = ((LivePlayerNewActivity) getActivity()).getPlayerManager();
        if (ifLiveOver && content != null && content.isAdded()) {
            mTransaction.remove(content);
        }
        if (contentVideo != null && contentVideo.isAdded()) {// 移除播放器
            mTransaction.remove(contentVideo);
        }

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit() would throw.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 释放背景大图和视图引用
     */
    public void onDestroyEvent() {
        Log.e("efrelease", "PageContentFragment onDestroyEvent");
        if (null != backgroundBitmap) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // After this, onRelease, onPreLoadImg and getVideoContainerId must not be called, because
        // they dereference the views cleared here.
        if (null != mVideoContent) {
            mVideoContent = null;
        }
        if (null != mTopContainer) {
            mTopContainer = null;
        }
        if (null != mCurTransaction) {
            mCurTransaction = null;
        }
        if (null != mBgImg) {
            mBgImg = null;
        }
    }
    @Override
    public void onDestroy() {
        Log.e("efrelease", "PageContentFragment onDestroy");
        super.onDestroy();
        // The null check and reset mean that running both onDestroyEvent and onDestroy recycles
        // the bitmap only once.
        if (null != backgroundBitmap) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
}

    private void loadVideoFragment() {
        if (getActivity() == null) {
            return;
        }

        KsyLog.d("--->", "pageContentFragment = " + ((LivePlayerNewActivity) getActivity()).loadingVideo);

        mBgImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                KsyLog.d("--->", "@@loadVideoFragment,Fragment = " + PageContentFragment.this.getTag() + "PageContentFragment onRelease显示的index = " + mIndexStr + ",isCanceled = " + isCanceled.get());
                // Checked again inside the runnable because onRelease can run between posting it
                // and its execution.
                if (isCanceled.get() == false) {
                    FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    KsyLog.d("--->", "index =" + mIndexStr + ",videoContainerId = " + getVideoContainerId());
                    final LivePlayerFragment fragment = ((LivePlayerNewActivity) getActivity()).getPlayerManager();
                    KsyLog.d("--->", "PageContentFragment loadVideoFragment:" + fragment.getTag());
                    if (isCanceled.get() == false) {

                        ((LivePlayerNewActivity) getActivity()).loadingVideo = false;//重置videoloading
                        KsyLog.d("--->", "index =" + mIndexStr + ",videoContainerId = "
                                + getVideoContainerId() + ",fragment.getId = " + fragment.getId() + ",fragment.getTag" + fragment.getTag());

                        // A zero id means the player is not currently placed in a container, for
                        // example after another page's onRelease removed it. Only then is it moved
                        // into this page's frame. Otherwise the transaction commits empty and the
                        // player stays where it is.
                        if (fragment.getId() == 0) {
                            KsyLog.d("--->final replace");
                            mTransaction.replace(getVideoContainerId(), ((LivePlayerNewActivity) getActivity()).getPlayerManager());
                        }
                        mTransaction.commitAllowingStateLoss();
                    }
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * Frees the player's memory first, then replaces the content of this page's frame, which is
     * the player, with the activity's live-over fragment.
     */
    public void onjumpLiveOver() {
        Utils.hiddenKeyBoard(getActivity());
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        ((LivePlayerNewActivity) getActivity()).getPlayerManager().releaseMemory();
        mTransaction.replace(getVideoContainerId(), ((LivePlayerNewActivity) getActivity()).getLiveOverFragment());
        mTransaction.commitAllowingStateLoss();
        // Lets a later onRelease on this page remove the live-over fragment it added here.
        ifLiveOver = true;
    }
}
