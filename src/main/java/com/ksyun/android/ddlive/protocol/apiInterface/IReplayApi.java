/*
 * Declares three session-keyed replay requests answered through a ResponseCallback. The two list
 * queries page by queryBegin and queryNum; one is keyed by an openId and the other takes no user
 * argument.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Replay (VOD) list requests.
 */
public interface IReplayApi {
    void deleteReplay(String sessionId, int vid, ResponseCallback callback);
    void queryAnchorReplayList(String sessionId, int openId, int queryBegin, int queryNum, ResponseCallback callback);
    void queryMyReplayList(String sessionId, int queryBegin, int queryNum, ResponseCallback callback);
}
