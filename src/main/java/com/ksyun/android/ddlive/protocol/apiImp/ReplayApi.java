/*
 * Sends replay requests: deleting a replay, and listing the replays of an anchor or of the current
 * user. Each method wraps its id or paging values in a bean and passes it, with a path and session
 * id, to exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STDelMyVodReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetMyVodListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetVodListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IReplayApi;

/**
 * @file ReplayApi.java
 * @brief 回放数据接口层
 */

public class ReplayApi extends BaseModelApi implements IReplayApi {
    /**
     * The replay is identified only by vid, and nothing else about it is sent.
     */
    @Override
    public void deleteReplay(String sessionId, int vid, ResponseCallback callback) {
        exeRequestWithCookie("/vod/delmyvod", sessionId, new STDelMyVodReq(vid), callback);
    }

    @Override
    public void queryAnchorReplayList(String sessionId, int openId, int queryBegin, int queryNum, ResponseCallback callback) {
        // Paging here uses queryBegin and queryNum, not pageNo and pageSize.
        exeRequestWithCookie("/vod/getvodlist", sessionId, new STGetVodListReq(openId, queryBegin, queryNum), callback);

    }

    /**
     * Takes the same paging pair as queryAnchorReplayList but sends no openId, only the paging
     * values.
     */
    @Override
    public void queryMyReplayList(String sessionId, int queryBegin, int queryNum, ResponseCallback callback) {
        exeRequestWithCookie("/vod/getmyvodlist", sessionId, new STGetMyVodListReq(queryBegin, queryNum), callback);
    }
}
