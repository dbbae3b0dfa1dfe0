/*
 * Loads the user's consume records page by page for a list view and reports the total consumed
 * amount with each page. refresh picks a fresh load or a load-more, then queryConsumeList sends
 * the request with the nextNumber cursor and pageSize. The response callback moves the cursor on,
 * tells the view whether more pages exist and hands it the page. isLoadMore and nextNumber are
 * shared by refresh and the callback, so refresh sets them before every query.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ConsumeListContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeListPresenter {

    private UserApi userApi;
    private ConsumeListContract.ConsumeListView view;
    private boolean isLoadMore = false;
    /**
     * Cursor sent as the start position. A fresh refresh resets it to 0, and each page that has a
     * further page replaces it with the server's next number.
     */
    private int nextNumber = 0;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 50;
    /**
     * Holds only the most recently received page, since each successful response clears it before
     * adding rows. The view gets isLoadMore to decide whether to append or replace.
     */
    private List<STQueryConsumeListRsp.STConsumeInfo> consumeInfoList;
    private final BaseActivity activity;

    public ConsumeListPresenter(UserApi userApi, ConsumeListContract.ConsumeListView view, BaseActivity activity) {
        this.userApi = userApi;
        this.view = view;
        this.activity = activity;
        consumeInfoList = new ArrayList<>();
    }

    /**
     * 请求消费记录
     */
    private void queryConsumeList() {
        userApi.QueryConsumeList("my_consume_tag", nextNumber, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // Hidden first, so the refresh indicator stops whichever branch follows.
                view.hideRefreshing();

                BaseResponse baseResponse = BaseParser.parseJsonObject(response, STQueryConsumeListRsp.class);

                if (baseResponse.isSuccess()) {
                    consumeInfoList.clear();
                    if (((STQueryConsumeListRsp) baseResponse.getRspObject()).getConsumeInfoList() != null) {
                        consumeInfoList.addAll(((STQueryConsumeListRsp) (baseResponse.getRspObject())).getConsumeInfoList());
                        int nextNum = ((STQueryConsumeListRsp) (baseResponse.getRspObject())).getNextNumber();
                        // -1 marks the last page. The cursor is kept as it was and load-more is
                        // switched off. Any other value becomes the next start position.
                        if (nextNum == -1) {
                            view.setHasMore(false);
                        } else {
                            nextNumber = nextNum;
                            view.setHasMore(true);
                        }
                        view.showConsumeList(consumeInfoList, isLoadMore, ((STQueryConsumeListRsp) (baseResponse.getRspObject())).getAllConsume());
                    } else {
                        view.showConsumeList(consumeInfoList, isLoadMore, ((STQueryConsumeListRsp) (baseResponse.getRspObject())).getAllConsume());
                    }
                } else {
                    view.showConsumeList(consumeInfoList, isLoadMore, ((STQueryConsumeListRsp) (baseResponse.getRspObject())).getAllConsume());
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                // Turns load-more back on, because refresh(true) switched it off before the
                // request. The view gets the list as it stood, with a total of 0.
                view.setHasMore(true);
                view.hideRefreshing();
                view.onLoadStart();
                view.showConsumeList(consumeInfoList, isLoadMore, 0);
            }
        });
    }

    public void openUserProfile(int openId) {
        this.view.onItemSelected(openId);
    }

    /**
     * When isLoadMore is false, this is a fresh load from offset 0. When it is true, load-more is
     * disabled while the next page from nextNumber is in flight.
     */
    public void refresh(boolean isLoadMore) {
        // Stored for the callback, which passes it back to the view with the page.
        this.isLoadMore = isLoadMore;
        if (!isLoadMore) {
            nextNumber = 0;
        } else {
            // Disabling load-more here stops a second load-more request while this one is in
            // flight.
            this.view.setHasMore(false);
        }
        this.view.showRefreshing();
        queryConsumeList();

    }
}
