/*
 * Loads a user's contribution list page by page through RelationApi and drives the view's loading,
 * list, empty and message states. loadContributions either restarts at offset 0 or continues at
 * the offset taken from the last successful response. Its callback updates offset, the has-more
 * flag and the accumulated list. The has-more flag also gates further paging: it is off while a
 * load-more is in flight, and only a failure or a response reporting another page turns it back
 * on.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.callback.ContributionContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContributionListPresenter  {
    private RelationApi relationApi;
    /**
     * Start position sent with the next request; set to 0 on refresh and to the server's
     * nextNumber after a page that is not the last.
     */
    public int offset = 0;
    public int pageSize = 50;
    private ContributionContract.View2 view;
    private BaseActivity activity;
    /**
     * Every page received is appended here, and the whole list, not just the new page, is handed
     * to the view.
     */
    private List<STQueryContributionListRsp.STContributionInfo> contributions;

    public ContributionListPresenter(RelationApi relationApi, ContributionContract.View2 view, BaseActivity activity) {
        this.relationApi = relationApi;
        this.view = view;
        this.activity = activity;
        contributions = new ArrayList<>();
    }

    public void onContributorClick(int openId){
        view.showError(openId);
    }

    /**
     * loadMore false starts again from offset 0 and replaces the list; loadMore true asks for the
     * next page at the current offset and appends to it.
     */
    public void loadContributions(int userId, int sortType, boolean loadMore) {
        if (!loadMore) { //下拉刷新offset归0
            offset = 0;
        } else {
            // Blocks further load-more triggers until this request's callback decides whether
            // paging may continue.
            view.setHasMore(false);
        }
        view.showLoading();
        relationApi.DoquerycontributionList("cloud_ticket_tag", userId, offset,  pageSize,  sortType, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                // Status -1 still shows the items already loaded and adds a no-network message,
                // then falls through to the same reset as any other failure, keeping a non-empty list.
                if(error.getStatusCode()==-1){
                    view.showContributions(contributions,0L);
                    view.showMessage(activity.getString(R.string.app_not_have_network));
                }
                view.setHasMore(true);//如果请求出错了打开刷新按钮
                view.hideLoading();
                // A no-network failure shows the empty state only if nothing is loaded yet; every
                // other failure always shows it.
                if(error.getStatusCode()!=-1 || contributions.isEmpty()){
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                view.hideLoading();
                BaseResponse baseResponse = BaseParser.parseJsonObject(result, STQueryContributionListRsp.class);
                if(baseResponse.isSuccess()) {
                    if(((STQueryContributionListRsp) baseResponse.getRspObject()).getContributionList()!=null){
                        int nextNumber = ((STQueryContributionListRsp) baseResponse.getRspObject()).getNextNumber();
                        // Example: a page requested at offset 0 that returns nextNumber 50 moves
                        // offset to 50 for the next load-more, while nextNumber -1 leaves offset
                        // unchanged and ends paging.
                        if(nextNumber==-1) {//加载到最后一页了，不开刷新
                            view.setHasMore(false);
                        }else {//不到最后一页，开刷新
                            offset = nextNumber;
                            view.setHasMore(true);
                        }
                        // Clearing waits for the reply, so a refresh keeps the previous items on
                        // screen until new ones arrive.
                        if (!loadMore) {
                            contributions.clear();
                        }
                        contributions.addAll(((STQueryContributionListRsp) baseResponse.getRspObject()).getContributionList());
                        view.showContributions(contributions, ((STQueryContributionListRsp) baseResponse.getRspObject()).getTotalCount());
                    }else {
                        // A null list leaves the stored items and the has-more flag unchanged and
                        // only refreshes the total count.
                        view.showContributions(contributions,((STQueryContributionListRsp) baseResponse.getRspObject()).getTotalCount());
                    }
                }else {
                    view.showEmpty();
                }
            }
        });
    }
}
