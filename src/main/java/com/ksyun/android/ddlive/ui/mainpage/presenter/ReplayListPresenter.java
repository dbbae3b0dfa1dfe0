/*
 * Loads an anchor's replay list from the server page by page and reports it to the view. refresh
 * either reloads from offset 0 or loads the next page, and records that choice for the callback.
 * It then shows the refreshing state and starts the request. The callback hides that state,
 * advances offset when a page comes back full, and tells the view whether more remain.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STGetMyVodListRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ReplayApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyReleaseContract.ReplayListView;

import org.json.JSONObject;

public class ReplayListPresenter {
    private ReplayListView view;
    private Context context;
    private ReplayApi replayApi;
    /**
     * Start position of the next request, advanced by 50 for each full page.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Set by refresh and read in the callback, so updateReleases gets the mode of the latest
     * refresh call.
     */
    private boolean isLoadMore = false;
    /**
     * Fixed for the presenter's life; every request queries this anchor.
     */
    private int anchorId;
    public ReplayListPresenter(ReplayListView replayListView, Context context, int anchorId) {
        this.view = replayListView;
        this.context = context;
        replayApi = new ReplayApi();
        this.anchorId = anchorId;
    }


    private void loadReplayList() {
        replayApi.queryAnchorReplayList("user_info_tag", anchorId, offset, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                view.hideRefreshing();
                BaseResponse baseResponse = BaseParser.parseJsonObject(responseJson, STGetMyVodListRsp.class);
                if (baseResponse.isSuccess()) {
                    // A null list shows the empty state, while a non-success reply only hides the
                    // refreshing state.
                    if ( ((STGetMyVodListRsp) baseResponse.getRspObject()).getVoddList() == null) {
                    	//没更多数据
                        view.showEmptyState();
                    } else {
                        // A page shorter than 50 is the last one. A full page of 50 moves offset,
                        // e.g. from 0 to 50, and reports more. An empty list also lands here and
                        // is passed to updateReleases with no more data.
                        if ((((STGetMyVodListRsp) baseResponse.getRspObject()).getVoddList().size() < 50)) {
                            view.setHasMore(false);
                        } else {
                        	//还有更多数据
                            offset = offset + 50;
                            view.setHasMore(true);
                        }
                        view.updateReleases(((STGetMyVodListRsp) baseResponse.getRspObject()).getVoddList(), isLoadMore);
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse error) {
                view.hideRefreshing();
                // A transport failure shows both a message and the empty state, whether or not
                // earlier pages are on screen.
                view.showMessage(context.getResources().getString(R.string.my_release_activity_query_failed));
                view.showEmptyState();
            }
        });
    }

    /**
     * false resets offset to 0 and reloads from the start, while true continues loading more. The
     * same value is passed to updateReleases.
     */
    public void refresh( boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (!this.isLoadMore) {
        	//偏移量置0,从头刷新
            offset = 0;
        } else {
            // More is reported as unavailable until the reply sets it again through setHasMore on
            // a non-null list.
            view.setHasMore(false);
        }
        view.showRefreshing();
        loadReplayList();

    }
}
