/*
 * Sends room and live requests: room info, stream addresses, starting and ending a live, entering
 * or quitting a room, comments, likes, shares, replay entry and homepage info. Most methods wrap
 * ids in a bean and pass it, with a path and session id, to exeRequestWithCookie. doShareDone
 * forwards a request the caller built, doSendClickLike wraps the caller's like message, and
 * doSendComment builds its JSON by hand from the stored UserInfo. The class holds only constants,
 * so calls share no state and need no order.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.protocol.request.BeginLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.EndLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryPlayUrlReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRoomInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STBeginVodReq;
import com.ksyun.android.ddlive.bean.protocol.request.STClickLikeReq;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserEnterOrQuitRoomReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRoomApi;
import com.ksyun.android.ddlive.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file RoomApi.java
 * @brief 房间相关数据接口层
 */

public class RoomApi extends BaseModelApi implements IRoomApi {

    // test
    public static final String TEST_USER_NAME = "android_nexus6p";
    public static final String TEST_USER_AVATAR_URL = "http://img5.duitang.com/uploads/blog/201407/11/20140711171118_FxyTW.jpeg";
    public static final int TEST_USER_ID = 115;
    public static final int TEST_LEVEL = 10;

    public static final int TEST_PRESENT_TYPE = 1;

    /**
     * Keys of the outer JSON object that doSendComment sends: the comment bean goes under
     * COMMENT_MSG and the message type under COMMENT_TYPE.
     */
    public static final String COMMENT_MSG = "CommentMsg";
    public static final String COMMENT_TYPE = "CommentType";

    /**
     * Fixed values passed into every SendCommentReq and never varied per call; Y_COORD is private
     * while the others are public.
     */
    private static final int Y_COORD = 1;
    public static final int PRIORITY = 2;
    public static final int PRESENT_TIME = 10;
    public static final int X_COORD = 1;

    @Override
    public void getRoomInfo(String sessionId, int roomId, ResponseCallback callback) {
        exeRequestWithCookie("/room/queryroominfo", sessionId,
                new QueryRoomInfoReq(roomId), callback);
    }

    @Override
    public void doShareDone(String sessionId, STShareDoneReq shareDoneReq, ResponseCallback callback) {
        exeRequestWithCookie("/room/sharedone", sessionId, shareDoneReq, callback);
    }

    /**
     * Builds the body as a JSON string rather than a bean: the comment fields are serialized with
     * GsonUtil, parsed back into a JSONObject and nested beside the message type.
     */
    @Override
    public void doSendComment(String sessionId, String msg, int roomId, int msgType, ResponseCallback callback) {
        JSONObject object = new JSONObject();
        String clientMsg = null;
        // UserInfoManager must hold a user here, because its getters are called without a guard
        // and only JSONException is caught.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        String avatarUrl = "avatarUrl";
        try {
            // A null or empty avatar URL is replaced by the literal avatarUrl, so this field is
            // never sent empty.
            avatarUrl = TextUtils.isEmpty(userInfo.getAvatarUrl()) ? avatarUrl : userInfo.getAvatarUrl();
            clientMsg = GsonUtil.bean2Json(new SendCommentReq(roomId, userInfo.getUserId(), userInfo.getLevel(), msg, avatarUrl, userInfo.getUserName(), msgType, RoomApi.Y_COORD, RoomApi.X_COORD, RoomApi.PRESENT_TIME, RoomApi.PRIORITY));
            // Parsing clientMsg back into a JSONObject nests the comment as an object; putting the
            // raw string would send it as an escaped string value.
            object.put(COMMENT_MSG, new JSONObject(clientMsg));
            object.put(COMMENT_TYPE, msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException and sends whatever keys were put before the failure, so
        // the body is {} when parsing clientMsg fails.
        exeRequestWithCookie("/room/sendcomment", sessionId, object.toString(), callback);
    }

    @Override
    public void doJoinReplayerRoom(String sessionId, int vodId, ResponseCallback callback) {
        exeRequestWithCookie("/vod/beginvod", sessionId, new STBeginVodReq(vodId), callback);
    }

    @Override
    public void getPlayStreamUrl(String sessionId, int roomId, ResponseCallback callback) {
        // The pull address reuses the room-info request bean, so only roomId is sent, while the
        // push address below also needs liveId.
        exeRequestWithCookie("/room/querypullstreamaddr", sessionId,
                new QueryRoomInfoReq(roomId), callback);
    }

    @Override
    public void doAddBlackListAction(String deviceId, int roomId, ResponseCallback callback) {

    }

    @Override
    public void endLive(String sessionId, int roomId, ResponseCallback callback) {
        exeRequestWithCookie("/room/endlive", sessionId,
                new EndLiveReq(roomId), callback);
    }

    /**
     * deviceId fills the session slot, and the member is looked up by queryUserId through the
     * homepage path.
     */
    @Override
    public void doGetRoommemberInfo(String deviceId, int queryUserId, ResponseCallback callback) {
        exeRequestWithCookie("/homepage/queryhomepageinfo", deviceId, new QueryHomepageInfoReq(queryUserId), callback);

    }

    @Override
    public void getPushStreamUrl(String sessionId, int roomId, int liveId, ResponseCallback callback) {
        // QueryPlayUrlReq is used for the push address, built from roomId and liveId.
        exeRequestWithCookie("/room/querypushstreamaddr", sessionId,
                new QueryPlayUrlReq(roomId, liveId), callback);
    }

    /**
     * isResume stays a boxed Boolean and is forwarded unchanged, together with the topic id, topic
     * name and place.
     */
    @Override
    public void beginLive(String sessionId, String liveName, Boolean isResume, long topicId, String topicName, String place, ResponseCallback callback) {

        exeRequestWithCookie("/room/beginlive", sessionId, new BeginLiveReq(liveName, isResume, topicId, topicName, place), callback);
    }

    @Override
    public void doReportAction(String deviceId, int roomId, ResponseCallback callback) {

    }

    @Override
    public void doJoinOrLeaveRoomAction(String deviceId, boolean isJoinOperaType, int roomId, ResponseCallback callback) {
        // 1: enter room, 2: quit room
        int operatorType = isJoinOperaType ? 1 : 2;
        exeRequestWithCookie("/room/userenterorquitroom", deviceId, new UserEnterOrQuitRoomReq(roomId, operatorType),
                callback);
    }

    /**
     * The caller's like message is wrapped in STClickLikeReq rather than sent as it is.
     */
    @Override
    public void doSendClickLike(String sessionId, STClickLikeMsg stClickLikeMsg, ResponseCallback callback) {
        exeRequestWithCookie("/room/clicklike", sessionId,
                new STClickLikeReq(stClickLikeMsg), callback);
    }
}
