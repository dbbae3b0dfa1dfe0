/*
 * Drives the main recommend screen: a paged recommend list fetched from the server and a banner
 * strip built from cached banner data. The list path matches RecommendListPresenter except for its
 * query constants, and it also shows no data on a server error. Banners flow from the globally
 * stored JSON into the local database, and missing images are requested through an EventBus
 * download event. loadBannersFromLocal then reads the database back, filters by time window and
 * platform, and passes at most six banners to the view. The anchor, live room and video methods
 * forward to the view without checking the list.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse.RecommendInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryBannerListRsp;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.BannerContract.RecommendView;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RecommendPresenter2 {
    private List<RecommendInfo> recommendList;
    private IMainPageAPi mainPageApi;
    private RecommendView view;
    private Context context;
    /**
     * Cursor for the next list request, taken from the reply's next number unless that is -1;
     * refresh(true) resets it to 0.
     */
    private int offset = 0;
    private List<STBannerInfo> bannerList;


    public RecommendPresenter2(IMainPageAPi mainPageApi, RecommendView view, Context context) {
        this.mainPageApi = mainPageApi;
        this.view = view;
        this.context = context;
        recommendList = new ArrayList<RecommendInfo>();
        bannerList = new ArrayList<STBannerInfo>();
    }


    private void loadRecommendList(final boolean isRefresh){
        String reqTag = "main_page_tag";
        final int INCLUDE_NO_SELLER = 2;
        final int IN_LIVE = 1;
        final int LIMIT_WIDTH = 480;
        // Requests 50 items from offset; the reply replaces recommendList rather than adding to
        // it.
        mainPageApi.doQueryRecommendListAction(reqTag,offset,50,INCLUDE_NO_SELLER,IN_LIVE,LIMIT_WIDTH,new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                view.finishRefresh(isRefresh);
                view.showNoData();
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(responseJson,QueryRecommendListResponse.class);
                if(baseResponse.isSuccess()){
                    recommendList.clear();
                    if(((QueryRecommendListResponse)baseResponse.getRspObject()).getRecommendList() != null){
                        int newPageCursor = ((QueryRecommendListResponse)baseResponse.getRspObject()).getNextNumber();
                         if (newPageCursor != -1) {
                        		offset = newPageCursor;
                        }
                        recommendList.addAll(((QueryRecommendListResponse)baseResponse.getRspObject()).getRecommendList());
                    }
                    view.onDataLoaded(recommendList, isRefresh);
                }else{
                    view.finishRefresh(isRefresh);
                    view.showNoData();
                }
            }
        });
    }

    public void loadBanners() {
        // Banner data comes from the global JSON string. When none is stored, whatever an earlier
        // call saved in the database is shown.
        String localBannerInfo = GlobalInfo.getEnum_global_bannner_list_info();
        if (localBannerInfo != null) {
            // If parsing yields null, nothing is deleted, saved or shown.
            STQueryBannerListRsp stQueryBannerListRsp = GsonUtil.json2Bean(localBannerInfo, STQueryBannerListRsp.class);
            if (stQueryBannerListRsp != null) {
                int showTime = stQueryBannerListRsp.getShowTime();
                // Stored under the banner_showTime preference key; this class does not read it
                // back.
                PreferencesUtil.putInt("banner_showTime", showTime);
                LogUtil.d("RecommendPresenter", "doQueryBannerListAction----showTime = " + showTime);
                List<STBannerInfo> stBannerInfoList = stQueryBannerListRsp.getBannerList();
                if (stBannerInfoList == null) {
                    stBannerInfoList = new ArrayList<STBannerInfo>();
                }
                // All stored banners are deleted before the new ones are saved. With an empty list
                // the table stays empty and loadBannersFromLocal is not called, so the view is not
                // updated.
                OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(STBannerInfo.class);

                if (stBannerInfoList.size() > 0) {
                    for (STBannerInfo stBannerInfo : stBannerInfoList) {
                        LogUtil.d("RecommendPresenter", "ITEM title= " + stBannerInfo.getTitle());
                        LogUtil.d("RecommendPresenter", "ITEM title= " + stBannerInfo.getImageUrl());
                        // The file name is the banner's update time plus the URL's extension:
                        // update time 1500 and extension jpg give <banner dir>/1500.jpg. The same
                        // update time therefore maps to the same file.
                        String imagePath = MediaUtil.getBannerImageDir()
                                + File.separator + stBannerInfo.getUpdateTime() + "." + FileUtil.getExtension(stBannerInfo.getImageUrl());
                        stBannerInfo.setLocalImagePath(imagePath);
                        // Only missing files are requested; the path is stored on the banner
                        // whether or not the download has finished.
                        if (!FileUtil.exists(imagePath)) {
                            EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(imagePath, stBannerInfo.getImageUrl(), stBannerInfo.getBannerId()));
                        }
                    }//end FOR
                    // The banners are saved with their local paths set, then read back through
                    // loadBannersFromLocal so the view gets the filtered set.
                    OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(stBannerInfoList);
                    loadBannersFromLocal();
                }

            }
        } else {
            loadBannersFromLocal();

        }
    }
    public void openAnchorPage(int position, RecommendInfo recommendInfo) {
    	view.openAnchorPage(position,recommendInfo);
    }
    public void refresh(boolean isRefresh){
        if(isRefresh){
            offset = 0;
        }
        loadRecommendList(isRefresh);
    }

    /**
     * Reads every stored banner and keeps those whose start and end times in seconds enclose now,
     * that have a local path, and whose platform is 0.
     */
    public void loadBannersFromLocal() {
        List<STBannerInfo> retList = new ArrayList<STBannerInfo>();
        try {
            List<STBannerInfo> stBannerInfoList = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(STBannerInfo.class);
            LogUtil.d("RecommendPresenter", "OrmPersistManager.readobjects+stBannerInfoList" + stBannerInfoList.size());
            for (STBannerInfo stBannerInfo : stBannerInfoList) {
                // Current time in whole seconds, recomputed for each banner.
                int nowTime = (int) (System.currentTimeMillis() / 1000);
                if (stBannerInfo.getStartTime() < nowTime && stBannerInfo.getEndTime() > nowTime && stBannerInfo.getLocalImagePath() != null) {
                    if (stBannerInfo.getPlatform() == 0) {
                        retList.add(stBannerInfo);
                        // The check comes after the add, so the loop stops once six banners are
                        // kept and a seventh match is never reached.
                        if (retList.size() > 5) {
                            break;
                        }
                    }
                }
            }
            LogUtil.d("RecommendPresenter", "getBannerListFromLocal-----》" + retList.size());
            view.onBannersLoaded(retList);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
	public void enterLiveRoom(int position,
			RecommendInfo recommendInfo) {
		 view.enterLiveRoom(position, recommendInfo);
	}
	public void playVideo(int position, RecommendInfo recommendInfo) {
		 view.playVideo(position, recommendInfo);
	}

}
