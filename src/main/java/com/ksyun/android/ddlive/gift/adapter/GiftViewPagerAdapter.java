/*
 * Supplies ViewPager pages that are prebuilt views from the caller, turning each into a
 * four-column grid of gifts when the pager instantiates it. The gifts for a page come from
 * GiftManager by page index. Every page's GiftListPopupAdapter gets the same PopWindowGiftList, so
 * the selection is shared across pages. The click listener set on each page checks that the chosen
 * gift's animation resource is on disk, starting a download and posting a loading event when it is
 * not. It then tells the popup whether the gift can be sent.
 */
package com.ksyun.android.ddlive.gift.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.FileUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物ViewPager的适配器
 */

public class GiftViewPagerAdapter extends PagerAdapter {
    /**
     * Pages are reused, not created. destroyItem only detaches a view from the container, and a
     * later instantiateItem for the same position rebuilds the layout manager and adapter on that
     * same view.
     */
    private List<View> pageList;
    private static final String TAG = "GiftViewPagerAdapter";
    /**
     * Overwritten on every instantiateItem, so this field and mRecycleView refer only to the most
     * recently instantiated page.
     */
    private GiftListPopupAdapter mAdapter;
    private Context mContext;
    RecyclerView mRecycleView;
    private PopWindowGiftList popWindowGiftList;

    public GiftViewPagerAdapter(List pageList, Context context, PopWindowGiftList popWindowGiftList) {
        this.pageList = pageList;

        this.mContext = context;
        this.popWindowGiftList = popWindowGiftList;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageList.get(position));
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.d(TAG, "instantiateItem " + position);
        View view = pageList.get(position);
        mRecycleView = (RecyclerView) view.findViewById(R.id.relview);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(mContext, 4);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mAdapter = new GiftListPopupAdapter(GiftManager.getGiftListByPageIndex(position), mContext, popWindowGiftList);//展示礼物列表

        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GiftListPopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, GiftItem item) {
                LogUtil.d(TAG, "onGiftItemClick: " + item.getGiftName());
                // Animation type 1 needs the frame-sequence file at getLocalSetUri. When that file
                // is missing, the PNG set is downloaded and a loading event with progress 0 and
                // the gift id is posted. Otherwise the file needed depends on the shown type,
                // checked below.
                if (item.getGiftAnimationType() == 1 && !FileUtil.exists(item.getLocalSetUri())) { //需要播放序列帧但序列帧文件不存在
                    LogUtil.d("GIFT", "GiftViewPagerAdapter->onItemClick:" + "资源不存在:" + item.getLocalSetUri());
                    GiftManager.downloadGiftAnimResource(item, GiftManager.PNG);

                    //发送下载进度同步通知
                    EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM,
                            0,
                            item.getGiftId()));
                } else {//静态礼物的或者帧动画的情况
                    // Shown type 1 needs the key-frame image, 2 the GIF and 3 the Lottie file.
                    // Each is downloaded when missing, with a matching loading event at progress
                    // 0. Other types need nothing.
                    switch (item.getGiftShownType()) {
                        case 1:
                            //判断列表第一帧图片是否存在
                            if (!FileUtil.exists(item.getLocalKeyFrameUri())) {
                                GiftManager.downloadGiftAnimResource(item, GiftManager.KEY_FRAME);

                                //发送下载进度同步通知
                                EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM,
                                        0,
                                        item.getGiftId()));

                            }
                            break;
                        case 2:
                            //判断当前礼物文件是否存在
                            if (!FileUtil.exists(item.getLocalUri())) {
                                LogUtil.d("GIFT", "GiftViewPagerAdapter->onItemClick:" + "资源不存在" + item.getLocalUri());
                                GiftManager.downloadGiftAnimResource(item, GiftManager.GIF);

                                //发送下载进度同步通知
                                EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM,
                                        0,
                                        item.getGiftId()));

                            }
                            break;
                        case 3:
                            //判断是否存在
                            if (!FileUtil.exists(item.getLocalLottieUri())) {
                                GiftManager.downloadGiftAnimResource(item, GiftManager.LOTTIE);

                                //发送下载进度同步通知
                                EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM,
                                        0,
                                        item.getGiftId()));

                            }
                            break;
                        default:
                            break;
                    }
                }

                // The adapter has already updated the view's selected flag. For example, tapping
                // an unselected gift selects it, so the popup gets canSend true and the item.
                // Tapping the selected gift again keeps it selected and sends the same values. A
                // download started above does not hold this step back.
                if (view.isSelected()) {
                    popWindowGiftList.setCanSendOrNot(true);
                    popWindowGiftList.setGiftItem(item);
                } else {
                    popWindowGiftList.setCanSendOrNot(false);
                    popWindowGiftList.setGiftItem(null);
                }
            }

            @Override
            public void onItemLongClick(View view, GiftItem item) {

            }
        });
        // PagerAdapter requires the page to be attached to the container before its key is
        // returned.
        container.addView(view);
        return view;
    }

    public void resetSendBtn() {
        popWindowGiftList.resetSendBtn();
    }

}
