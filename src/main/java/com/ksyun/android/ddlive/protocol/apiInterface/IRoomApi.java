/*
 * Declares thirteen room requests, each void and answered through a ResponseCallback. Most are
 * keyed by a session id, but doAddBlackListAction, doGetRoommemberInfo, doReportAction and
 * doJoinOrLeaveRoomAction take a device id instead. doShareDone and doSendClickLike pass a
 * prepared bean rather than separate fields.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Room requests: info, comments, likes, joining, live begin/end.
 */
public interface IRoomApi {
    void getRoomInfo(String sessionId, int roomId, ResponseCallback callback);
    void doShareDone(String sessionId, STShareDoneReq shareDoneReq, ResponseCallback callback);
    void doSendComment(String sessionId, String msg, int roomId, int msgType, ResponseCallback callback);
    void doJoinReplayerRoom(String sessionId, int vodId, ResponseCallback callback);
    void getPlayStreamUrl(String sessionId, int roomId, ResponseCallback callback);
    void doAddBlackListAction(String deviceId, int roomId, ResponseCallback callback);
    void endLive(String sessionId, int roomId, ResponseCallback callback);
    void doGetRoommemberInfo(String deviceId, int queryUserId, ResponseCallback callback);
    void getPushStreamUrl(String sessionId, int roomId, int liveId, ResponseCallback callback);
    /**
     * isResume is a boxed Boolean, so null is a possible argument here. The liveId that
     * getPushStreamUrl needs is not an input to this call.
     */
    void beginLive(String sessionId, String liveName, Boolean isResume, long topicId, String topicName, String place, ResponseCallback callback);
    void doReportAction(String deviceId, int roomId, ResponseCallback callback);
    /**
     * One method serves both directions, and isJoinOperaType picks between joining and leaving.
     */
    void doJoinOrLeaveRoomAction(String deviceId, boolean isJoinOperaType, int roomId, ResponseCallback callback);
    void doSendClickLike(String sessionId, STClickLikeMsg stClickLikeMsg, ResponseCallback callback);
}
