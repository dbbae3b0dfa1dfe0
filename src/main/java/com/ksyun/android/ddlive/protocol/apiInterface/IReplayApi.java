package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Replay (VOD) list requests.
 */
public interface IReplayApi {
    void deleteReplay(String sessionId, int vid, ResponseCallback callback);
    void queryAnchorReplayList(String sessionId, int pageId, int limit, int hostId, ResponseCallback callback);
    void queryMyReplayList(String sessionId, int deviceId, int pageId, ResponseCallback callback);
}
