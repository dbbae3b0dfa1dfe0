/*
 * Drives the end-of-live screen through LiveRoomContract.ViewCallback. It shows the viewer and
 * charm counts from an EndLiveResponse when one is given, leaves the room through RoomApi and the
 * IM chat room, and follows or unfollows the anchor through RelationApi. Each request carries the
 * tag "live_over_tag" and is answered asynchronously, and the callbacks parse the JSON with
 * BaseParser before updating the view. Loading is shown before a follow or unfollow request and
 * hidden in both its success and failure callbacks.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveRoomContract;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class LiveStreamerPresenter {

    private final LiveRoomContract.ViewCallback view;
    private RelationApi relationApi;
    private final RoomApi roomApi;
    /**
     * Set only by the second constructor and null when the first one is used.
     */
    private EndLiveResponse endLiveResponse;

    public LiveStreamerPresenter(LiveRoomContract.ViewCallback view) {
        this.view = view;
        relationApi = new RelationApi();
        roomApi = new RoomApi();
    }

    /**
     * The response must be non-null, because its counts are read immediately, and the view must
     * already be able to display them during construction.
     */
    public LiveStreamerPresenter(LiveRoomContract.ViewCallback view, EndLiveResponse response) {
        this.view = view;
        this.endLiveResponse = response;
        relationApi = new RelationApi();
        view.showViewerCount(response.getViewerNum());
        view.showCharmValue(response.getCharmValue());
        roomApi = new RoomApi();
    }

    public void finishLive() {
        view.onFinish();
    }

    /**
     * Sends the join-or-leave request with false for this room. Parsing and the IM chat room quit
     * happen only on a successful answer, and HTTP failures are ignored.
     */
    public void quitRoom(final int roomId) {
        roomApi.doJoinOrLeaveRoomAction(
                "live_over_tag",
                false,
                roomId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseResponse response = BaseParser.parseJsonObject(jsonObject, UserEnterOrQuitRoomRsp.class);
                        if (response.isSuccess()) {
                            UserEnterOrQuitRoomRsp rspObject = (UserEnterOrQuitRoomRsp) response.getRspObject();
                            // The IM chat room is left only after the server reports success, and
                            // the outcome of that quit is not acted on.
                            KsyunIMUtil.quitChatRoom(roomId,new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse errorMsg) {

                    }
                });
        // Runs right after the request is sent rather than in its callback, so the view finishes
        // without waiting for the server's answer.
        finishLive();
    }

    public void followAnchor(int userId) {
        view.showLoading();
        relationApi.CreateRelation("live_over_tag", 1, userId, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideLoading();
                BaseResponse response = BaseParser.parseJsonObject(jsonObject, IsRelatedResponse.class);
                if (response.isSuccess()) {
                    // Follow state changes only when the server reports a true result; a
                    // successful response with a false result changes nothing and shows no toast.
                    if (((IsRelatedResponse) response.getRspObject()).isResult()) {
                        view.setFollowed(true);
                        view.showToast("关注成功");
                    }
                } else {
                    // A server-side failure message is shown as a toast, while a transport failure
                    // in onFailure only hides loading.
                    String failMsg = response.failMsg();
                    view.showToast(failMsg);
                }
            }

            @Override
            public void onFailure(HttpResponse errorMsg) {
                view.hideLoading();
            }
        });
    }


    public void unfollowAnchor(int userId) {
        view.showLoading();
        relationApi.DeleteRelation("live_over_tag", 1, userId, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideLoading();
                BaseResponse response = BaseParser.parseJsonObject(jsonObject, IsRelatedResponse.class);
                // Unlike followAnchor, a non-success response here shows no message; only a true
                // result flips the state to unfollowed.
                if (response.isSuccess()) {
                    if (((IsRelatedResponse) response.getRspObject()).isResult()) {
                        view.setFollowed(false);
                        view.showToast("已取消关注");
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse errorMsg) {
                view.hideLoading();
            }
        });
    }


}
