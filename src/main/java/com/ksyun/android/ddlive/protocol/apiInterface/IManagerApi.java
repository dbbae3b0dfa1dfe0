/*
 * Declares three room-scoped requests that each take a cookie and a room id and report their
 * outcome through a ResponseCallback instead of returning it.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Room manager requests.
 */
public interface IManagerApi {
    void OperRoomManager(String sCookie, int nRoomId, int nOpenId, int nOper, ResponseCallback responseCallback);
    void queryManagerList(String sCookie, int nRoomId, ResponseCallback responseCallback);
    void queryRoomUserIsManager(String sCookie, int nRoomId, int nUserId, ResponseCallback responseCallback);
}
