/*
 * Lists the user's replays and deletes single replays for the release list view, using its own
 * ReplayApi instance. Both requests report back through the view, and the delete keeps the
 * caller's list index so the view can drop that row once the server confirms.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STDelMyVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STGetMyVodListRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ReplayApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReleaseListContract;

import org.json.JSONObject;

public class MyReplayPresenter {
    private ReplayApi replayApi;

    private ReleaseListContract.ReleaseView view;
    private Context context;

    public MyReplayPresenter(ReleaseListContract.ReleaseView view, Context context) {
        this.view = view;
        // Created here rather than passed in, so each presenter has its own ReplayApi.
        replayApi = new ReplayApi();
        this.context = context;
    }

    public void queryMyReplays() {
        // Requests from offset 0 with a limit of 50, so only the first 50 replays are loaded and
        // there is no paging. A null list shows the empty state, a non-success response leaves the
        // view unchanged, and any transport failure shows the no-network message.
        replayApi.queryMyReplayList("my_release_tag", 0, 50, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {


                BaseResponse baseResponse = BaseParser.parseJsonObject(response, STGetMyVodListRsp.class);
                if (baseResponse.isSuccess()) {
                    if (((STGetMyVodListRsp) (baseResponse.getRspObject())).getVoddList() == null) {
                        view.showNoData();
                    } else {
                        view.showReleaseList(((STGetMyVodListRsp) (baseResponse.getRspObject())).getVoddList());
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                view.showMessage(context.getResources().getString(R.string.app_not_have_network));
            }
        });
    }

    /**
     * index is only handed back to the view, and vodId identifies the replay to the server.
     */
    public void deleteReplay(final int index, int vodId) {
        replayApi.deleteReplay("my_release_tag", vodId, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, STDelMyVodRsp.class);
                // Only a successful response removes the row. Other responses change nothing in
                // the view, while a transport failure hides loading and shows the delete-failed
                // message.
                if (baseResponse.isSuccess()) {
                    view.onReleaseDeleted(index);
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                view.hideLoading();
                view.showMessage(context.getResources().getString(R.string.my_release_activity_delete_failed));
            }
        });
    }
}
