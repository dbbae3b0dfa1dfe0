/*
 * Drives a viewer's live-room screen. It enters a room through the room API, then joins the IM
 * chat room with up to three immediate retries, fetches the stream or replay URL, and forwards
 * each kind of room message to the matching view interfaces, mostly behind null checks because
 * release() clears them. It also sends comments and barrage items, follows the anchor, opens
 * member home pages and pages the relation blacklist into a local cache, reporting outcomes as
 * analytics events. Like taps are merged: the first tap shows the user's own like locally and
 * starts a one-shot Timer, and later taps only raise a counter. When the timer fires, the total
 * goes out through the server API or the IM channel according to a global setting, and the send
 * callback resets the batch. The leaving flag keeps late IM join callbacks from touching views or
 * retrying, and methods that call the APIs without a check must run before release().
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STLiveStateMsg;
import com.ksyun.android.ddlive.bean.message.STOutRoomMsg;
import com.ksyun.android.ddlive.bean.message.STRedPacketGrabedMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STRoomManagerMsg;
import com.ksyun.android.ddlive.bean.message.STRoomUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STShareRoomMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.message.STUserCommentForbiddenMsg;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.bean.protocol.response.SendCommentRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.widget.QueryRelationCallback;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.TypeUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPresenter implements RoomContract.StatusView{
    /**
     * Player-side view for stream URLs, end-of-live and error screens, hearts and loading. It is
     * set to null by release(), which is why asynchronous callbacks test it before use.
     */
    private RoomContract.PlayerView roomView;
    /**
     * Header and status view for audience, follow state, home-page popups, charm value and replay
     * info. release() also clears it.
     */
    private RoomContract.RoomView statusView;
    private RoomContract.EmptyMarker  listView;
    /**
     * Chat-side listener for comments, gifts, likes, relation and system messages, input clearing
     * and popups.
     */
    private RoomContract.RoomEventListener chatView;
    private boolean pendingState=false;
    /**
     * Volatile because IM callbacks read it. When true, joinChatRoom's success path skips view
     * updates and its error path stops retrying.
     */
    private volatile boolean leaving;
    /**
     * Becomes true only after an IM join whose success path reached both views. It is public so
     * callers can read it.
     */
    public volatile boolean joined;
    private RoomApi roomApi;
    /**
     * Blacklist paging window sent to the server by loadBlackList. Offset and size move forward
     * together, 50 per page.
     */
    private int blackListOffset=0;
    private int blackListPageSize=50;
    /**
     * True at the start of each blacklist pass. The first non-empty page of the pass then wipes
     * the local cache and the in-memory list before adding entries.
     */
    private boolean blackListNeedsReset=true;
    /**
     * Room id whose end-of-live screen joinRoomAction last showed. It starts at -1, so rejoining a
     * room that has already ended does not show the screen a second time.
     */
    private int endLiveShownRoomId=-1;
    /**
     * Entries collected across all pages of one blacklist pass. They are saved to the cache when
     * the last page arrives.
     */
    private List<UserBlackListInfo> blackListInfos=new ArrayList<>();
    private int roomType;
    /**
     * Counts IM join attempts for the current room. A value of 1 means the first attempt, and it
     * returns to 1 after a success that reached the views or after giving up.
     */
    private volatile int joinRetryCount = 1;

    /**
     * Current room. getRoomId falls back to 0 when this is null, but the like, follow and
     * room-info paths dereference it directly, so it must be set before those run.
     */
    private RoomInfo roomInfo;
    // 黑名单是否还有下一页
    private boolean hasMoreBlackList=false;
    /**
     * Shop page URL chosen by loadShopUrl: the shop URL if a GET to it succeeded, otherwise the
     * default one.
     */
    private String defaultUrl;
    private RelationApi relationApi;
    private boolean paused;
    // 已显示过点赞的用户列表
    private ArrayList<String> clickLikeOpenIds=new ArrayList<>();

    /**
     * Turns locally built like JSON into the same message type that arrives from the server.
     */
    private Gson gson = new Gson();

    /**
     * A new Timer is created for each batch in startClickTimer. stopClickTimer and release()
     * cancel it.
     */
    private Timer clickLikeTimer;//点赞上报定时器
    private TimerTask clickLikeTask;//点赞创建task

    public RoomPresenter(RoomContract.PlayerView roomView,
                         RoomContract.RoomView statusView,
                         RoomContract.EmptyMarker  listView,
                         RoomContract.RoomEventListener chatView,
                         RoomApi roomApi, int roomType) {
        // Delegates with a null room, so getRoomId returns 0 until setRoomInfo is called.
        this(roomView, statusView, listView, chatView, roomApi, null, roomType);
    }

    public RoomPresenter(RoomContract.PlayerView roomView,
                         RoomContract.RoomView statusView,
                         RoomContract.EmptyMarker listView,
                         RoomContract.RoomEventListener chatView,
                         RoomApi roomApi, RoomInfo roomInfo, int roomType) {
        this.roomView = roomView;
        this.statusView = statusView;
        this.listView = listView;
        this.chatView = chatView;
        this.roomApi = roomApi;
        this.roomInfo=roomInfo;
        // The relation API is created here rather than passed in; release() sets it to null.
        this.relationApi=new RelationApi();
        this.roomType = roomType;
    }
    /**
     * Joins the IM chat room after the server accepted the enter request. The server response is
     * kept so the success path can show enter and follow state, and so each retry reuses it.
     */
    private void joinChatRoom(final BaseResponse<UserEnterOrQuitRoomRsp> baseResponse, final int roomId){
        KsyunIMUtil.joinExistChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                //通知用户层当前用户加入到了聊天室中
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                        "live_room_join_room_event_result",
                        "type", "success");
                // Reports the joined room state for this room id before any view check, so it runs
                // even when the room is being left.
                Utils.sendUserRoomState(2,new RoomInfo(roomId));
                if(!leaving){
                    UserEnterOrQuitRoomRsp data = baseResponse.getRspObject();
                    // Both views must be present. Otherwise nothing is shown, joined stays false
                    // and the retry counter is not reset.
                    if(statusView!=null&&chatView!=null){
                        statusView.showUserEnterOrQuit(data);
                        chatView.onUserEnterOrQuit(data);
                        // An IsConcern value of 1 means the user already follows the anchor. The
                        // global flag and the player view both take this value.
                        Constants.isFollow = data.getIsConcern()==1;
                        roomView.setRelation(data.getIsConcern());
                        joined = true;
                        joinRetryCount = 1;
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The failure reason sent to analytics is the text ErrorTypeUtil builds from the
                // IM error code.
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                        "live_room_join_room_event_result",
                        "type", "failure",
                        "failure_reason", ErrorTypeUtil.makeRongIMErrorMsg(KsyunLiveClient.sApplicationContext, errorCode));
                LogUtil.d("RoomPresenter","RoomPresenter  doRongImJoinRoom() onError()  errorCode = " + errorCode);
                // Once leaving is set, a failed join is dropped: there is no retry, no leave
                // request and no error view.
                if (!leaving) {
                    // joinRetryCount starts at 1 and is raised before each retry. That allows
                    // three retries after the first failure, four IM join attempts in all. After
                    // that the counter is reset, the server-side room is left and a generic error
                    // is shown.
                    if (joinRetryCount > 3) {
                        joinRetryCount = 1;
                        // Passing real as true makes leaveRoom also quit the IM chat room once the
                        // server confirms.
                        leaveRoom(roomId, true);
                        LogUtil.d("RoomPresenter","RoomPresenter  doRongImJoinRoom() onError() mJoinRoomRetryNum > JOIN_ROOM_RETRY_COUNT_MAX " );
                        if (RoomPresenter.this.roomView != null) {
                            // A status code of -1 marks a failure that has no HTTP response behind
                            // it.
                            roomView.onRoomPrepareFailure(new HttpResponse(-1, null, null));
                        }
                    } else {
                        joinRetryCount ++;
                        LogUtil.d("RoomPresenter","doRongImJoinRoom retry , times = " + (joinRetryCount - 1));
                        // Retries at once with no delay, from inside the callback, reusing the
                        // same server response.
                        joinChatRoom(baseResponse,roomId);
                    }
                }

            }
        });
    }
    private void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    /**
     * Leaves the IM chat room. Both outcomes are ignored, so a failed quit is not reported.
     */
    private void quitChatRoom(int roomId) {
        KsyunIMUtil.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /** 发送本地点赞消息
     */
    private void sendSelfClickLike() {
        // Shows the user's own like in the chat list at most once, keyed by user id as a string,
        // until release() empties the set. After release() the set is null and only an error is
        // logged.
        if(clickLikeOpenIds!=null){
            if(!clickLikeOpenIds.contains(""+ UserInfoManager.getUserInfo().getUserId())){
                JSONObject clickLikeJson=new JSONObject();
                try {
                    // roomInfo and the logged-in user info are read without checks, so both must
                    // be present when the first tap lands.
                    clickLikeJson.put("RoomId", roomInfo.getRoomId());
                    clickLikeJson.put("Num", 1);
                    clickLikeJson.put("PeopleNum", 1);
                    clickLikeJson.put("OpenId", UserInfoManager.getUserInfo().getUserId());
                    clickLikeJson.put("Name", UserInfoManager.getUserInfo().getUserName());
                    clickLikeJson.put("Level", UserInfoManager.getUserInfo().getLevel());
                    clickLikeJson.put("BusinessId", UserInfoManager.getBusinessId());
                    // Going through JSON and Gson yields an STClickLikeMsg shaped like those
                    // received from the server, with Num and PeopleNum both set to 1.
                    STClickLikeMsg clickLikeMsg = gson.fromJson(clickLikeJson.toString(), STClickLikeMsg.class);
                    if (chatView != null) {
                        chatView.onLikeReceived(clickLikeMsg);
                    }
                    //保存好缓存
                    clickLikeOpenIds.add(""+clickLikeMsg.OpenId);
                    LogUtil.d("CLICK_LIKE", "RoomPresenter->sendMyselfClickLikeMsg: 本地点赞消息已发送");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            KsyLog.e("clickLikeNameList = null ");
        }

    }

    @Override
    public int getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : 0;
    }


    public void joinRoom(final int id) {
        // A plain join always requests the play URL once the room is entered.
        joinRoomAction(id, true);
    }


    public void queryRelation(final int memberId,final QueryRelationCallback callback){
        // Asks the relation API whether the user follows memberId. The answer goes to both views
        // and to the global follow flag before the callback runs.
        relationApi.isRelated(
                TypeUtil.getRequestTagByRoomType(roomType),
                1,
                memberId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        if(callback!=null){
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        // 关注/取消关注回调
                        BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(responseBodyString, IsRelatedResponse.class);
                        // A non-success answer resets the global follow flag to false. An HTTP
                        // failure leaves the flag unchanged and only reports the failure.
                        if(resp.isSuccess()){
                            if(statusView!=null){
                                statusView.setFollowed(resp.getRspObject().isResult());
                            }
                            if(roomView!=null){
                                roomView.setRelation(resp.getRspObject().isResult()?1:0);
                            }
                            Constants.isFollow = resp.getRspObject().isResult();
                            if(callback!=null){
                                callback.onSuccess();
                            }
                        }else{
                            Constants.isFollow = false;
                            if(callback!=null){
                                callback.onFailure();
                            }
                        }
                    }
                });

    }

    /**离开当前房间
     */
    public void leaveRoom(final int roomId,final boolean real){

        // Sends the leave request. Failures are ignored, and the IM chat room is left only when
        // real is true and the server answers with success.
        roomApi.doJoinOrLeaveRoomAction(TypeUtil.getRequestTagByRoomType(roomType),
                false,
                roomId,
                new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {

                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        // Cleared on every parsed answer, success or not, so the follow counter
                        // starts over for the next room.
                        Constants.followTimes = 0;
                        BaseResponse<UserEnterOrQuitRoomRsp> resp= BaseParser.parseJsonObject(
                                responseBodyString,UserEnterOrQuitRoomRsp.class);
                        // The parsed data is not shown anywhere. Only the IM quit depends on this
                        // success.
                        if(resp.isSuccess()){
                            UserEnterOrQuitRoomRsp data=resp.getRspObject();
                            if(real){
                                quitChatRoom(roomId);
                            }

                        }

                    }
                });



    }


    public void showMemberInfo( final View view, final int memberId) {

        // Loads a member's home page and shows it without a relation lookup, passing false and the
        // room type. Failures and non-success answers show nothing.
        roomApi.doGetRoommemberInfo(
                TypeUtil.getRequestTagByRoomType(roomType),
                memberId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {

                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        BaseResponse<HomePageInfoResponse> getRommInfoResponse = BaseParser.parseJsonObject(responseBodyString,
                                HomePageInfoResponse.class);
                        if(getRommInfoResponse.isSuccess()){
                            if(statusView!=null){
                                statusView.showHomePage( view, getRommInfoResponse.getRspObject(), false, roomType,memberId);
                            }
                        }
                    }
                });

    }
    public void showMemberInfoWithRelation(final View view, final int memberId,final int type) {


        // Loads the member's home page, then refreshes follow state through queryRelation. The
        // page is shown with the caller's type whether that lookup succeeds or fails, so when the
        // lookup works the popup opens after the follow views are updated.
        roomApi.doGetRoommemberInfo(
                TypeUtil.getRequestTagByRoomType(roomType),
                memberId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        KsyLog.e( "onFailure ksvcHttpError.getMessage（） = " +ksvcHttpError.getBody());
                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        final BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(responseBodyString,
                                HomePageInfoResponse.class);
                        KsyLog.e( "resp.isSuccess() = " + resp.isSuccess());
                        if(resp.isSuccess()){

                            queryRelation(memberId, new QueryRelationCallback(){

                                // Both branches show the same page. Only the follow-state side
                                // effects of queryRelation differ.
                                @Override
                                public void onSuccess() {
                                    if(statusView!=null){
                                        statusView.showHomePage( view,resp.getRspObject(), true, type,memberId);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    if(statusView!=null){
                                        statusView.showHomePage( view, resp.getRspObject(), true, type,memberId);
                                    }
                                }
                            });



                        }else{
                            // A failed home-page answer puts its server message in the player
                            // title.
                            String errorHint = resp.failMsg();
                            if(roomView!=null){
                                roomView.showTitle(errorHint);
                            }

                        }
                    }
                });
    }

    public void setRoomInfo(RoomInfo info) {
        roomInfo = info;
    }



    /////////////////////////////////////////////////////////////////////////
    public void onAllRoomMsg(STAllRoomBroadcastMsg msg) {
        // The forwarders from here down to onUserEnterOrQuitRoom pass each message type to the
        // view that renders it. Once that view has been released they do nothing.
        KsyLog.d("ALL_ROOM_MSG", "RoomPresenter->onAllRoomMsgArrival:" + msg.toString());
        if (statusView != null) {
            statusView.showBroadcast(msg);
        }
    }

    public void onAnchorLevelMsg(STAnchorManLevelMsg msg, int msgStatus) {
        if (statusView != null) {
            statusView.showAnchorLevel(msg, msgStatus);
        }
    }

    public void onAudienceNumMsg(STAudienceNumMsg msg, int msgStatus) {
        if (statusView != null) {
            statusView.showAudienceNum(msg, msgStatus);
        }
    }

    public void onCommentMsg(STCommentMsg msg) {
        if (chatView != null) {
            // Uses status 1, which is the status this class gives to comments built from the
            // user's own successful sends.
            chatView.onCommentReceived(msg,1);
        }
    }

    public void onCommentMsg(STCommentMsg msg,int msgStatus) {
        if (chatView != null) {
            chatView.onCommentReceived(msg,msgStatus);
        }
    }

    public void onEndLiveMsg(STEndLiveMsg msg) {
        // Copies viewer count, live time and charm value into the response type the end screen
        // takes. Messages built by joinRoomAction set only the first two.
        EndLiveResponse resp =new EndLiveResponse();
        resp.setViewerNum(msg.ViewerNum);
        resp.setLiveTime(msg.LiveTime);
        resp.setCharmValue(msg.CharmValue);
        if (roomView != null) {
            roomView.showEndLive(resp);
        }
    }

    public void onGiftMsg(STGiftMsg msg) {
        if (chatView != null) {
            chatView.onGiftMsgReceived(msg);
        }
    }
    /**
     * msgStatus is not used, and a live-state message always marks the anchor as paused.
     */
    public void onLiveStateMsg(STLiveStateMsg msg,int msgStatus) {
        if(roomView!=null){
            roomView.setAnchorPaused(true);
            roomView.onLiveStateChanged(msg);
        }
    }

    public void onOutRoomMsg(STOutRoomMsg msg) {
        if (chatView != null) {
            chatView.onUserLeft(msg);
        }
    }

    public void onRedPacketGrabedMsg(STRedPacketGrabedMsg msg) {
        if (chatView != null) {
            chatView.onRedPacketGrabbed(msg);
        }
    }

    public void onRelationMsg(STRelationMsg msg,int msgStatus) {
        if (chatView != null) {
            chatView.onRelationChanged(msg,msgStatus);
        }
    }

    public void onRoomBroadcastMsg(STRoomBroadCastMsg msg,int msgStatus) {
        if (chatView != null) {
            chatView.onBroadcastReceived(msg,msgStatus);
        }
    }

    public void onRoomInOutMsg(STRoomInOutMsg msg,int msgStatus) {
        // Enter and leave notices go both to the header, for the audience display, and to the chat
        // list.
        if (statusView != null) {
            statusView.showUserInOut(msg,msgStatus);
        }

        if (chatView != null) {
            chatView.onUserInOut(msg,msgStatus);
        }
    }

    public void onRoomManagerMsg(STRoomManagerMsg msg) {
        if (chatView != null) {
            chatView.onManagerChanged(msg);
        }
    }

    public void onUserLevelupMsg(STRoomUserLevelupMsg msg,int msgStatus) {
        if (chatView != null) {
            chatView.onUserLevelUp(msg,msgStatus);
        }
    }

    public void onShareRoomMsg(STShareRoomMsg msg, int msgStatus) {
        if (chatView != null) {
            chatView.onRoomShared(msg,msgStatus);
        }
    }

    public void onSystemMsg(STSystemMsg msg,int msgStatus) {
        if (chatView != null) {
            chatView.onSystemMessage(msg,msgStatus);
        }
    }

    public void onUserCommentForbiddenMsg(STUserCommentForbiddenMsg msg, int msgStatus) {
        if (chatView != null) {
            chatView.onCommentForbidden(msg,msgStatus);
        }
    }

    public void onUserEnterOrQuitRoom(UserEnterOrQuitRoomRsp msg) {
        if(statusView!=null){
            statusView.showUserEnterOrQuit(msg);
        }
    }

    public void showSnackBar(String hint) {
        // Uses the application context, so no activity is needed. 3500 is passed as the display
        // duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,hint, 3500).show();
    }

 /////
 public void followAnchor(final String type,int memberId) {
     // Follows memberId. On a positive answer it stores the global flag, updates the owner popup
     // when type is RoomOwnerInfoPop, may post a local follow notice to the chat and marks the
     // header as followed.
     relationApi.CreateRelation(
             TypeUtil.getRequestTagByRoomType(roomType),
             1,
             memberId, new ResponseCallback() {
                 @Override
                 public void onFailure(HttpResponse ksvcHttpError) {

                 }

                 @Override
                 public void onSuccess(JSONObject responseBodyString) {
                     // 关注/取消关注回调
                     BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(responseBodyString, IsRelatedResponse.class);
                     // A success with a negative result only stores false in the global flag. A
                     // non-success answer shows its message in a snackbar, and an HTTP failure is
                     // silent.
                     if(resp.isSuccess()){

                        Constants.isFollow = resp.getRspObject().isResult();
                         if(resp.getRspObject().isResult()){
                             if(type.equals("RoomOwnerInfoPop")){
                                 if(statusView!=null){
                                     statusView.showFollowStatus(true);
                                 }
                             }
                             // leaveRoom resets followTimes to 0 and nothing in this class raises
                             // it. The local follow notice therefore appears whenever other code
                             // keeps the value at 1 or below.
                             if(Constants.followTimes<=1 ){
                                    if(chatView!=null) {
                                        // The notice is built from the current user and roomInfo,
                                        // which must be set, and is forwarded with status 0.
                                        chatView.onRelationChanged(new STRelationMsg(roomInfo.getRoomId(), UserInfoManager.getUserInfo().getUserName(), UserInfoManager.getUserInfo().getAvatarUrl(),
                                                UserInfoManager.getUserInfo().getUserId(), UserInfoManager.getUserInfo().getLevel(), 1026, false), 0);
                                    }
                                }

                             if(statusView!=null){
                                 statusView.setFollowed(true);

                             }
                         }

                     }else{
                         String errorHint = resp.failMsg();
                         showSnackBar(errorHint);
                     }
                 }
             });
 }


    public void sendComment(final String comment, final int commentType, final int needToast) {
        // Sends a comment or barrage item. commentType 2 is reported as barrage and any other
        // value as a comment. On success only types 1 and 2 echo the text locally.
        roomApi.doSendComment(TypeUtil.getRequestTagByRoomType(roomType),
                comment, needToast, commentType, new ResponseCallback() {

                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        // On HTTP failure only the analytics event is sent, and the input is not
                        // cleared.
                        if (commentType == 2) {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                    "live_barrage_event_result",
                                    "type", "failure",
                                    "failure_reason",
                                    ErrorTypeUtil.getNetworkFailureHint(KsyunLiveClient.sApplicationContext));
                        } else {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                    "live_comment_event_result",
                                    "type", "failure",
                                    "failure_reason",
                                    ErrorTypeUtil.getNetworkFailureHint(KsyunLiveClient.sApplicationContext));
                        }
                        Log.d("RoomPresenter", "doSendComment failure");
                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        Log.d("RoomPresenter", responseBodyString.toString());
                        BaseResponse<SendCommentRsp> sendCommentResp = BaseParser.parseJsonObject(responseBodyString,
                                SendCommentRsp.class);
                        // On success the input is cleared first, whatever the type.
                        if (sendCommentResp.isSuccess()) {
                            if (chatView != null) {
                                chatView.clearInput();
                            }
                            if (commentType == 2) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_barrage_event_result",
                                        "type", "success");

                                // The barrage answer carries the new diamond balance. It is
                                // stored, saved and announced on the event bus so balance displays
                                // refresh.
                                UserInfoManager.getUserInfo().setUserDiamond(sendCommentResp.getRspObject().getDiamond());
                                UserInfoManager.saveUserInfo();
                                //发送刷新用户余额消息，更新余额
                                EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());

                                final UserInfo userInfo = UserInfoManager.getUserInfo();
                                // roomView must be a BaseRoomActivity here, because the cast is
                                // unchecked. The danmaku carries the sender's avatar, name, level
                                // and VIP state, where IsVip 0 means not VIP.
                                if(null!=userInfo&&roomView!=null){
                                    //把弹幕添加到房间
                                    ((BaseRoomActivity)roomView).getCommentHandler().addDanmaku(userInfo.getAvatarUrl(),
                                            userInfo.getUserName(),
                                            comment,
                                            UserInfoManager.getBusinessId(),
                                            userInfo.getUserId(),
                                            userInfo.getLevel(),
                                            userInfo.getIsVip()==0?false:true);
                                }
                                if(statusView!=null){
                                    statusView.showCharmValue(sendCommentResp.getRspObject().getCharmValue());
                                }
                                //将自己发出去的成功的消息，主动显示到聊天界面
                                STCommentMsg commentMsg = new STCommentMsg();
                                commentMsg.setText(comment);
                                if(userInfo!=null) {
                                    commentMsg.setName(userInfo.getUserName());
                                    commentMsg.setOpenId(userInfo.getUserId());
                                    commentMsg.setLevel(userInfo.getLevel());
                                }
                                // The echo reaches chatView through onCommentMsg with status 1,
                                // but only while the player view is still attached.
                                if(roomView!=null){
                                    onCommentMsg(commentMsg);
                                }
                            } else if (commentType == 1) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_comment_event_result",
                                        "type", "success");
                                //将自己发出去的成功的消息，主动显示到聊天界面
                                final UserInfo userInfo = UserInfoManager.getUserInfo();
                                STCommentMsg commentMsg = new STCommentMsg();
                                commentMsg.setText(comment);
                                if(userInfo!=null) {
                                    commentMsg.setName(userInfo.getUserName());
                                    commentMsg.setOpenId(userInfo.getUserId());
                                    commentMsg.setLevel(userInfo.getLevel());
                                }
                                if(roomView!=null){
                                    onCommentMsg(commentMsg);
                                }
                            }
                            Log.d("RoomPresenter", "doSendComment success, comment = " + comment);

                        } else if(sendCommentResp.getErrNo() == BeanConstants.CHATROOM_COMMENT_FORBIDDEN) {
                            // For a user who is forbidden to comment, the error is reported, the
                            // input is cleared and the forbidden message is shown with an empty
                            // detail text.
                            if (commentType == 2) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_barrage_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            } else {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_comment_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            }

                            if (chatView != null) {
                                chatView.clearInput();
                            }

                            if(roomView!=null){
                                roomView.showErrorMessage(BeanConstants.CHATROOM_COMMENT_FORBIDDEN, "");
                            }
                        } else if (sendCommentResp.getErrNo() == BeanConstants.BALANCE_NOT_ENOUGH) {
                            // A low balance gets the same handling under its own error code.
                            if (commentType == 2) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_barrage_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            } else {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_comment_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            }

                            if (chatView != null) {
                                chatView.clearInput();
                            }

                            if(roomView!=null){
                                roomView.showErrorMessage(BeanConstants.BALANCE_NOT_ENOUGH, "");
                            }
                        } else if (sendCommentResp.getErrNo() == BeanConstants.TEXT_FILTER_CHECK_ERROR) {
                            // Text that fails the filter shows the server's own error text.
                            if (commentType == 2) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_barrage_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            } else {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_comment_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            }

                            if(roomView!=null){
                                roomView.showErrorMessage(BeanConstants.TEXT_FILTER_CHECK_ERROR, sendCommentResp.getRspHeader().getErrMsg());
                            }

                            // For plain comments the input is still cleared and the text echoed
                            // locally, without the player-view check used on success. A barrage
                            // item keeps its input.
                            if (commentType == 1) {
                                if (chatView != null) {
                                    chatView.clearInput();
                                }
                                STCommentMsg commentMsg = new STCommentMsg();
                                commentMsg.setText(comment);
                                final UserInfo userInfo = UserInfoManager.getUserInfo();
                                if(userInfo!=null) {
                                    commentMsg.setName(userInfo.getUserName());
                                    commentMsg.setOpenId(userInfo.getUserId());
                                    commentMsg.setLevel(userInfo.getLevel());
                                }
                                onCommentMsg(commentMsg);
                            }
                        } else {
                            // Any other error code is only reported. Nothing is shown and the
                            // input stays.
                            if (commentType == 2) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_barrage_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            } else {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_comment_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, sendCommentResp.getErrNo()));
                            }
                        }
                    }
                });
    }

    public void loadShopUrl(final String shopUrl, final String defaultUrl) {

        // An empty or null shop URL takes the default at once and unmutes the chat view. Otherwise
        // the chat view is muted and the shop URL is probed.
        if (TextUtils.isEmpty(shopUrl)) {
            setDefaultUrl(defaultUrl);
            if (this.chatView != null) {
                this.chatView.setMuted(false);
            }
        } else {
            if (this.chatView != null) {
                this.chatView.setMuted(true);
            }
            // A new Volley queue is created for each call and stopped once its request finishes.
            final RequestQueue requestQueue = Volley.newRequestQueue(KsyunLiveClient.sApplicationContext);

            // The response body is ignored. Only whether the GET succeeds decides between the shop
            // URL and the default.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    shopUrl, new Response.Listener<String>() {
                public void onResponse(String s) {

                    setDefaultUrl(shopUrl);
                    requestQueue.stop();

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {

                    setDefaultUrl(defaultUrl);
                    requestQueue.stop();

                }
            });

            //这行必须加上
            requestQueue.add(stringRequest);
        }
    }


    public void onRoomUserList(List<RoomUserInfo> userInfoList) {
        if (statusView != null) {
            statusView.showUsers(userInfoList);
        }
    }

    /** 收到点赞消息，显示新的点赞用户并播放点赞动画（最多100个）
     */
    public void onClickLikeList(List<STClickLikeMsg> fMsgList,int status) {

        // Works out how many hearts to show for a batch of received likes, and shows each sender
        // in the chat list once.
        int tempSystemClickLikeNum=0;
        LogUtil.d("CLICK_LIKE", "RoomPresenter->onFavouriteArrival:点赞人数:" + fMsgList.size());
        for (STClickLikeMsg clickLikeMsg:fMsgList) {
            // The sum stops growing once it reaches 100, but the item that crosses the line is
            // still added. With Num values 60, 50 and 30 the total goes 60, then 110, the 30 is
            // skipped, and the clamp below brings it to 100 hearts.
            if (tempSystemClickLikeNum < 100) {
                tempSystemClickLikeNum += clickLikeMsg.Num;
            }
            //判断是否显示过当前点赞用户
            if (!clickLikeOpenIds.contains("" + clickLikeMsg.OpenId)) {
                chatView.onLikeReceived(clickLikeMsg);
                clickLikeOpenIds.add("" + clickLikeMsg.OpenId);
            }
        }
        if (tempSystemClickLikeNum > 100) {
            tempSystemClickLikeNum = 100;
        }

        LogUtil.d("CLICK_LIKE", "RoomPresenter->onFavouriteArrival:点赞个数:" + tempSystemClickLikeNum);
        for (int i = 0; i < tempSystemClickLikeNum; i++) {
            if (roomView != null) {
                // true marks hearts from received likes. onClick passes false for the user's own
                // tap.
                roomView.addHeart(true);
            }
        }

    }



    @Override
    public void setEnabled(boolean status) {

        pendingState=status;

    }

    public void refreshRoomView() {
        if(this.statusView!=null){
            statusView.hideView();
        }
    }

    public void requestPlayUrl(int roomId) {
        // Fetches the live stream URL for the room. An HTTP failure reports a room-prepare
        // failure, a non-success answer does nothing, and a success hands the URL to the player.
        roomApi.getPlayStreamUrl(TypeUtil.getRequestTagByRoomType(roomType),
                roomId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ksvcHttpError) {
                LogUtil.e("RoomPresenter","RoomPresenter doGetPlayStreamUrl() onFailure() ksvcHttpError = " + ksvcHttpError.getStatusCode());
                if(RoomPresenter.this.roomView!=null){
                    roomView.onRoomPrepareFailure(ksvcHttpError);
                }
            }

            @Override
            public void onSuccess(JSONObject responseBodyString) {
                BaseResponse<QueryPullStreamAddrResponse> baseResponse = BaseParser.parseJsonObject(
                        responseBodyString,
                        QueryPullStreamAddrResponse.class);
                if(null!=RoomPresenter.this.roomView&&baseResponse.isSuccess()&&baseResponse.getRspObject()!=null){
                    // The response object is read only after a success and null check.
                    String urlString = baseResponse.getRspObject().getUrl();
                    roomView.onRoomPrepareReady(urlString);
                }


            }
        });
    }

    public void joinRoomAction(final int roomId,final boolean hasUrl) {
        // Marks the user's room state and logs the join attempt before the server call, using the
        // given room id rather than roomInfo.
        Utils.sendUserRoomState(-1,new RoomInfo(roomId));
        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                "live_room_join_room_event",
                "type", "watcher_join_room");

        roomApi.doJoinOrLeaveRoomAction(TypeUtil.getRequestTagByRoomType(roomType),
                true, roomId,
                new ResponseCallback() {

                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                "live_room_join_room_event_result",
                                "type", "failure",
                                "failure_reason",
                                ErrorTypeUtil.getNetworkFailureHint(KsyunLiveClient.sApplicationContext));
                        LogUtil.e("RoomPresenter", "RoomPresenter doJoinRoomAction()  onFailure() ksvcHttpError =" + ksvcHttpError.getStatusCode());
                        // A network failure of the enter request reaches the player view with its
                        // real status code.
                        if(roomView!=null){
                            roomView.onRoomPrepareFailure(ksvcHttpError);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {

                        BaseResponse<UserEnterOrQuitRoomRsp> baseResponse= BaseParser.parseJsonObject(
                                responseBodyString, UserEnterOrQuitRoomRsp.class);

                        // Only a success answer carries the shop URLs, live type and live id used
                        // below.
                        if(baseResponse.isSuccess()){
                            String shopUrl = baseResponse.getRspObject().getShopUrl();
                            String defaultShopUrl = baseResponse.getRspObject().getDefaultShopUrl();
                            int liveType = baseResponse.getRspObject().getLiveType();
                            // Live types 1 and 3 continue into the room. Type 3 also marks the
                            // anchor as paused straight away. Type 2 is treated as ended and shows
                            // the end screen.
                            if(liveType==1||liveType==3){
                                // The local enter notice runs before the player-view check, so it
                                // appears even if the player view is gone. Everything else below
                                // needs the player view.
                                sendEnterRoomMsg();
                                if(roomView!=null){
                                    roomView.setLiveId(baseResponse.getRspObject().getLiveId());
                                    LogUtil.d("LogUtil","join room success, live type = " + liveType);
                                    if(liveType==3){
                                        roomView.setAnchorPaused(true);
                                        roomView.onLiveStateChanged(new STLiveStateMsg());
                                    }
                                    // Shop URL probe, IM join and play URL request start in that
                                    // order and finish independently of each other.
                                    loadShopUrl(shopUrl, defaultShopUrl);
                                    joinChatRoom(baseResponse, roomId);
                                    if (hasUrl) {
                                        requestPlayUrl(roomId);
                                    }

                                }
                            }else if(liveType==2){
                                LogUtil.d("updown", "pageContentFragment --进入房间----->roomId = " +roomId + ", " + " 发现直播结束--》onEndLiveMsg");
                                STEndLiveMsg msg=new STEndLiveMsg();
                                // The end screen gets the match's total viewer count and the live
                                // time. Charm value stays at its default.
                                msg.setViewerNum(baseResponse.getRspObject().getMatchAllPeopleNum());
                                msg.setLiveTime(baseResponse.getRspObject().getLiveTime());
                                // The end-of-live screen is shown once per room; the room id is
                                // then remembered.
                                if(endLiveShownRoomId!=roomId){
                                    endLiveShownRoomId=roomId;
                                    onEndLiveMsg(msg);
                                }

                            }

                        }else {
                            // A blacklisted user gets the forbidden view, a full room gets the
                            // live-over image without an analytics event, and any other code gets
                            // a generic failure.
                            if (baseResponse.getErrNo() == BeanConstants.ENTER_ROOM_IN_BLACKLIST) {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_room_join_room_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, baseResponse.getErrNo()));
                                if (roomView != null) {
                                    roomView.showJoinForbidden();
                                }
                            }else if (baseResponse.getErrNo() == BeanConstants.NTER_ROOM_REACH_LIMIT_ERROR) {
                                // This case is not logged to analytics, unlike the other two error
                                // branches.
                                if(roomView!=null){
                                    roomView.showLiveOverImage();
                                }
                            } else {
                                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                                        "live_room_join_room_event_result",
                                        "type", "failure",
                                        "failure_reason",
                                        ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, baseResponse.getErrNo()));

                                LogUtil.e("RoomPresenter", "RoomPresenter doJoinRoomAction() errorCode:" + baseResponse.getErrNo());
                                if(roomView!=null){
                                    roomView.onRoomPrepareFailure(new HttpResponse(-1, null, null));
                                }
                            }
                        }
                    }
                });

    }

    public void requestUserHomePage(final View view, final int memberId) {
        // Plain home page without a relation lookup.
        showMemberInfo( view, memberId);
    }

    public void requestAnchorHomePage(final View view, final int memberId,final int type) {
        // Home page that first refreshes the follow state.
        showMemberInfoWithRelation( view, memberId,type);
    }


    /*当前房间是否处于关闭状态*/
    public void setLeaving(boolean leaving) {
        this.leaving = leaving;
    }
    ///////////////////////////////////////////////////////////////////////////////

    public void showSharePopup() {
        if(chatView!=null){
            chatView.showSharePopup();
        }
    }

    public void showCharmValue(int charmValue) {
        if(null!=statusView){
            statusView.showCharmValue(charmValue);
        }
    }

    ////for info popup window
    public void queryHomepageInfo(final int memberId,final boolean follow) {
        // Uses a fixed request tag instead of the room-type tag. With follow true it refreshes a
        // page already shown, otherwise it opens a new one. A non-success answer shows a snackbar,
        // and an HTTP failure is silent.
        HomePageApi homePageReq = new HomePageApi();
        homePageReq.doQueryHomepageInfoReq("player_live_tag", memberId, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseBodyString) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(responseBodyString, HomePageInfoResponse.class);
                if(resp.isSuccess()) {
                    // A success with an empty body, or a released player view, shows nothing.
                    if(resp.getRspObject()!=null&&roomView!=null){
                        if(follow){
                            roomView.updateHomePage(resp.getRspObject());
                        }else{
                            roomView.showHomePage(resp.getRspObject());
                        }

                    }
                }else{
                    String errorHint = resp.failMsg();
                    showSnackBar(errorHint);
                }

            }

            @Override
            public void onFailure(HttpResponse ksvcHttpError) {
            }
        });
    }

    /**
     * While set, onClick forwards to roomView.hideLiveOverImage and sends no likes.
     */
    public void setReplay(boolean status) {
        this.paused=status;
    }


    public void showGiftPopup() {
        if(chatView!=null){
            chatView.showGiftPopup();
        }
    }


    public void showBottomPanel(int panel) {
        if(chatView!=null){
            chatView.showBottomPanel(panel);
        }
    }

    public void sendEnterRoomMsg(){
        // Builds the local enter notice for the current user and shows it in the header, chat and
        // player views without waiting for the server or IM.
        STRoomInOutMsg msg=new STRoomInOutMsg();
        final UserInfo userInfo=UserInfoManager.getUserInfo();
        // The room id comes from roomInfo through getRoomId, so setRoomInfo should run before
        // joinRoomAction for it to match the room entered. Otherwise it is 0.
        msg.setRoomId(getRoomId());

        msg.setImageUrl(userInfo.getAvatarUrl());
        msg.setOpenId(userInfo.getUserId());
        msg.setName(userInfo.getUserName());
        // A level of 0 or below is shown as 1, so a new user appears at level 1.
        msg.setLevel(userInfo.getLevel()>0?userInfo.getLevel():1);
        msg.setIsEnter(true);
        List<Integer> attrList=new ArrayList<>();
        if(UserInfoManager.getUserIsVip()){
            // VIP users carry attribute 4 in the list. Everyone else gets an empty list.
            attrList.add(4);
        }
        msg.setVipAttrList(attrList);
        msg.setBusinessId(UserInfoManager.getBusinessId());
        onRoomInOutMsg(msg,4);
        if(roomView!=null){
            roomView.onRoomInOut(msg);
        }
    }

    /**
     * Hands the live id to the chat side (used when sharing). chatView is not null-checked, so
     * this must run before release().
     */
    public void setLiveId(int liveId) {
        chatView.setLiveId(liveId);
    }

    public void showChatRoomRules() {
        if(chatView!=null){
            chatView.showChatRoomRules();
        }
    }



    public void showCharmRank(int anchorOpenId) {
        // Opens the charm ranking for the anchor's user id.
        if(statusView!=null){
            statusView.showCharmRankPopup(anchorOpenId);
        }
    }

    public void queryRoomInfo() {
        // Needs both roomApi and roomInfo, otherwise nothing happens. A success shows the returned
        // info only when the live type is 2; other live types show nothing.
        if(this.roomApi!=null&&roomInfo!=null){
            roomApi.getRoomInfo( TypeUtil.getRequestTagByRoomType(roomType), roomInfo.getRoomId(), new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject responseBodyString) {
                    BaseResponse<STQueryRoomInfoRsp> runInfoResp =
                            BaseParser.parseJsonObject(responseBodyString, STQueryRoomInfoRsp.class);
                    if (runInfoResp.isSuccess()) {
                        if(runInfoResp.getRspObject().getLiveType()==2&&roomView!=null){
                            roomView.showRoomInfo(runInfoResp.getRspObject(),roomInfo.getRoomId());
                        }
                    }else{
                        // A non-success answer and an HTTP failure both show placeholder info:
                        // zero charm and viewers, and a live time taken from the current clock in
                        // milliseconds narrowed to int.
                        STQueryRoomInfoRsp rsp = new STQueryRoomInfoRsp();
                        rsp.setCharmValue(0);
                        rsp.setLiveTime((int) System.currentTimeMillis());
                        rsp.setMatchAllPeopleNum(0);
                        if(roomView!=null){

                            roomView.showRoomInfo(rsp,roomInfo.getRoomId());
                        }

                    }
                }

                @Override
                public void onFailure(HttpResponse ksvcHttpError) {
                    STQueryRoomInfoRsp rsp = new STQueryRoomInfoRsp();
                    rsp.setCharmValue(0);
                    rsp.setLiveTime((int) System.currentTimeMillis());
                    rsp.setMatchAllPeopleNum(0);
                    if(roomView!=null){
                        roomView.showRoomInfo(rsp,roomInfo.getRoomId());

                    }
                }
            } );
        }
    }

    /**加入回播房间，同时拿到回播的地址
     */
    public void joinReplayRoom(final int replayId) {

        // Joins a replay. On success it shows the replay header with status 2, sets the m3u8 URL
        // and shows the viewer count, but only if both views are present. A blacklist error shows
        // the forbidden view, other errors are logged, and an HTTP failure is silent.
        roomApi.doJoinReplayerRoom(TypeUtil.getRequestTagByRoomType(roomType), replayId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ksvcHttpError) {
            }

            @Override
            public void onSuccess(JSONObject responseBodyString) {
                BaseResponse<STBeginVodRsp> baseResponse= BaseParser.parseJsonObject(
                        responseBodyString, STBeginVodRsp.class);

             if(baseResponse.isSuccess()){
                 STBeginVodRsp rsp= baseResponse.getRspObject();
                 if(null!=statusView&&roomView!=null){
                     statusView.showVod(rsp,2);
                     roomView.setReplayUrl(rsp.getM3u8Url());
                     roomView.showViewerCount(rsp.getMatchAllPeopleNum());

                 }
             }else{
                if(baseResponse.getErrNo() == BeanConstants.ENTER_ROOM_IN_BLACKLIST) {
                    if(roomView!=null){
                        roomView.showJoinForbidden();
                    }
                } else{
                    Log.e("RoomPresenter","doJoinReplayerRoom  failed ");
                }
             }



            }
        });
    }

    public void release() {

        // After this the like set is null and sendSelfClickLike only logs. View references are
        // dropped so that asynchronous callbacks that check them do nothing.
        if(clickLikeOpenIds!=null){
            clickLikeOpenIds.clear();
            clickLikeOpenIds = null;
        }
        if(null!=roomView){
            roomView=null;
        }
        if(null!=statusView){
            statusView=null;
        }
        if(null!=chatView){
            chatView=null;
        }
        if(null!=listView){
            listView=null;
        }
        // Cancelling the timer and its task drops any batch of likes not yet sent.
        if (null != clickLikeTimer) {
            clickLikeTimer.cancel();
            clickLikeTimer = null;
        }
        if (null != clickLikeTask) {
            clickLikeTask.cancel();
            clickLikeTask = null;
        }

        // roomApi and relationApi become null. Methods that use them without a check, such as
        // joinRoomAction, leaveRoom, sendComment and loadBlackList, must not be called afterwards.
        if(null!=relationApi){
            relationApi=null;
        }
        if(null!=roomApi){
            roomApi=null;
        }
    }

    public void showPkRank(int anchorOpenId) {
        // statusView is used without a check, so this must run before release().
        statusView.showPkRank(anchorOpenId);
    }


    /**关闭点赞定时器
     *
     */
    public void stopClickTimer() {
        // Finishes the player view first, then cancels the like timer. Likes merged but not yet
        // sent are not reported.
        if (roomView != null) {
            roomView.finishRoom();
        }
        if (null != clickLikeTimer) {
            clickLikeTimer.cancel();
            clickLikeTimer = null;
        }
        if (null != clickLikeTask) {
            clickLikeTask.cancel();
            clickLikeTask = null;
        }
    }

    public void requestPullUrl(final int roomId) {
        // Fetches the stream URL and starts playback directly. The response object is read without
        // checking the success flag, and the method returns early when that object or its URL is
        // null or empty. Failures are ignored.
        roomApi.getPlayStreamUrl(
                TypeUtil.getRequestTagByRoomType(roomType),
                roomId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {

                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        BaseResponse<QueryPullStreamAddrResponse> baseResponse= BaseParser.parseJsonObject(
                                responseBodyString, QueryPullStreamAddrResponse.class);
                        if (baseResponse.getRspObject() == null) {
                            return;
                        }
                        String playUrl = baseResponse.getRspObject().getUrl();

                        if(TextUtils.isEmpty(playUrl)){
                            return;
                        }
                        if (RoomPresenter.this.roomView != null) {
                            roomView.playStream(playUrl);
                        }
                    }
                });
    }


    /**
     * In replay mode a tap only hides the live-over image. Otherwise it shows a heart and adds one
     * to the batch, and the first tap of a batch also starts the timer and shows the user's own
     * like. Example: three taps before the timer fires leave clickLikeCount at 3, start one timer
     * and send one report with Num 3.
     */
    public void onClick(){
        if (paused) {
            if(roomView!=null){
                roomView.hideLiveOverImage();
            }

        } else {
            //点赞动画
            if(roomView!=null){
                roomView.addHeart(false);
            }

            /*如果定时器在进行，则执行一次点赞加1操作，不在进行中则进行点赞发送操作*/
            if (clickLikeRunning) {
                /*点赞加1*/
                clickLikeCount++;
            } else {
                /*启动定时器，归并上报点赞*/
                clickLikeCount++;
                // The timer starts before the local like is shown, so the batch is already open by
                // then.
                startClickTimer();
                /*本地点赞，显示*/
                sendSelfClickLike();
            }
        }
    }

    /**
     * Static and holding a weak reference, so a pending timer does not keep the presenter
     * reachable. If the presenter has been collected, run does nothing.
     */
    private static class ClickLikeTimerTask extends TimerTask {
        private final WeakReference<RoomPresenter> presenterWeakReference;

        ClickLikeTimerTask(RoomPresenter presenter) {
            this.presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            if (null != presenterWeakReference.get()) {
                LogUtil.d("CLICK_LIKE", "RoomPresenter->run:归并点赞总数:" + presenterWeakReference.get().clickLikeCount);
                // Runs on the Timer's own background thread, not the main thread, so the send
                // methods and the batch counters are used from there.
                presenterWeakReference.get().sendClickLike();
            }
        }
    }

    /**启动定时timer任务，归并派发点赞，
     *
     */
    private void startClickTimer() {
        // Opens a batch: sets the running flag, then creates a fresh Timer and task for this batch
        // alone.
        LogUtil.d("RoomPresenter", "RoomPresenter->startClickTimer: 点赞配置:" + GlobalInfo.clickLikeType);

        clickLikeRunning = true;
        clickLikeTimer = new Timer();
        clickLikeTask = new ClickLikeTimerTask(this);

        LogUtil.d("CLICK_LIKE", "RoomPresenter->startClickTimer:点赞归并时间:" + GlobalInfo.getClickLikeDuration());
        // One-shot schedule that fires once after the configured merge duration, in milliseconds.
        clickLikeTimer.schedule(clickLikeTask,GlobalInfo.getClickLikeDuration());
    }

    /**
     * True from the first tap of a batch until a send callback resets it. While it is true, taps
     * only raise clickLikeCount.
     */
    private boolean clickLikeRunning=false;//点赞执行状态
    /**
     * Taps in the current batch. The count is sent as Num and then set back to zero.
     */
    private int clickLikeCount=0;

    private void sendClickLike(){
        LogUtil.d("CLICK_LIKE", "RoomPresenter->sendClickLikeMsg:点赞发送类型:" + GlobalInfo.getClickLikeType());
        // Types 0 and 1 report through the server API and -2 through IM. Other values send nothing
        // here.
        switch (GlobalInfo.getClickLikeType()) {
            case 0:
            case 1:
                sendClickLikeToServer();
                break;
            case -2:
                sendClickLikeToIm();
                break;
        }
    }

    /**
     * 重置归并点赞的状态
     * 1.归并数量为0
     * 2.归并执行为false
     */
    private void resetClickLikeState(){
        // Called from both the success and the failure callbacks, so a failed send drops its count
        // and the next tap opens a new batch.
        clickLikeCount=0;
        clickLikeRunning=false;
    }

    /**
     * 通过服务端接口发送点赞
     */
    private void sendClickLikeToServer() {
        // Sends the merged count for the current user and room through the room API. It reads
        // roomApi, which release() clears.
        STClickLikeMsg clickLikeMsg = new STClickLikeMsg(
                getRoomId(),
                clickLikeCount,
                1,
                UserInfoManager.getBusinessId(),
                UserInfoManager.getUserInfo().getUserId(),
                UserInfoManager.getUserInfo().getUserName(),
                UserInfoManager.getUserInfo().getLevel());
        roomApi.doSendClickLike(
                    TypeUtil.getRequestTagByRoomType(roomType),
                    clickLikeMsg,
                    new ResponseCallback(){

                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        LogUtil.e("CLICK_LIKE", "RoomPresenter->onFailure: 服务端点赞发送失败:" + ksvcHttpError.getBody() + " " + ksvcHttpError.getStatusCode());
                        resetClickLikeState();
                    }

                    @Override
                    public void onSuccess(JSONObject responseBodyString) {
                        LogUtil.d("CLICK_LIKE", "RoomPresenter->onSuccess: 服务端点赞发送成功");
                        resetClickLikeState();
                    }
                });
    }

    /**
     * 通过融云IM发送点赞
     */
    private void sendClickLikeToIm() {
        // Builds an IM chat-room text message with MsgType 2, the send time, the room id, a random
        // number and a one-item ClickLikeMsg array holding the merged count, then sends it to the
        // current room.
        Random rand = new Random(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MsgType", 2);
            jsonObject.put("Time", System.currentTimeMillis());
            jsonObject.put("RoomId", this.getRoomId());
            // The random number comes from a Random seeded with the current time and is passed
            // through Math.abs.
            jsonObject.put("No", Math.abs(rand.nextInt()));
            JSONArray jsonArray = new JSONArray();
            JSONObject clickLike = new JSONObject();
            clickLike.put("RoomId", this.getRoomId());
            clickLike.put("Num", clickLikeCount);
            clickLike.put("PeopleNum", 1);
            clickLike.put("OpenId", UserInfoManager.getUserInfo().getUserId());
            clickLike.put("Name", UserInfoManager.getUserInfo().getUserName());
            clickLike.put("Level", UserInfoManager.getUserInfo().getLevel());
            clickLike.put("BusinessId", UserInfoManager.getBusinessId());

            jsonArray.put(clickLike);
            jsonObject.put("ClickLikeMsg", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The conversation target is roomInfo's id read directly, while the JSON body uses
        // getRoomId.
        KsyunIMUtil.sendMessage(Conversation.ConversationType.CHATROOM,
                "" + roomInfo.getRoomId(), TextMessage.obtain(jsonObject.toString()),
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        LogUtil.d("CLICK_LIKE", "RoomPresenter->onAttached: " + message.toString());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.d("CLICK_LIKE", "RoomPresenter->onSuccess: 融云点赞发送成功");
                        // Both outcomes reset the batch so that the next tap can start a new one.
                        resetClickLikeState();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.e("CLICK_LIKE", "RoomPresenter->onError:融云点赞发送失败:" + errorCode);
                        resetClickLikeState();
                    }
                });
    }

    public void showLoading() {
        if(roomView!=null){
            roomView.showLoading();
        }
    }
    public void hideLoading() {
        if(roomView!=null){
            roomView.hideLoading();
        }
    }

    public void slideUpHeader() {
        if(statusView!=null&&statusView.getContentView()!=null){
            // Moves the header up by 400 pixels over 200 ms. Nothing happens if the header view or
            // its content view is missing.
            ObjectAnimator animator= ObjectAnimator.ofFloat(statusView.getContentView(), "translationY", 0.0f, -400.0f);
            animator.setDuration(200);
            animator.start();
        }
    }
    public void slideDownHeader() {
        if(statusView!=null&&statusView.getContentView()!=null){
            // Plays the reverse of slideUpHeader, from -400 pixels back to 0.
            ObjectAnimator animator= ObjectAnimator.ofFloat(statusView.getContentView(), "translationY", -400.0f,0.0f );
            animator.setDuration(200);
            animator.start();
        }
    }

    ///黑名单操作
    public void loadBlackList() {
        // Each call uses the current offset and page size (the window's end, as the server reads
        // QueryNum). They start at 0 and 50 and are reset after a full pass.
        relationApi.queryRelationBlackList(
                TypeUtil.getRequestTagByRoomType(roomType),
                blackListOffset,
                blackListPageSize, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ksvcHttpError) {
                Log.e("LogUtil","Fetch black list failure");
            }

            @Override
            public void onSuccess(JSONObject responseBodyString) {
                // Each call handles one page: a non-empty page is added to the pass, and the call
                // repeats until Total fits inside the window. An empty page or a failed request
                // ends the pass without saving and leaves the window where it was.
                BaseResponse<QueryRelationBlackListRsp> response = BaseParser.parseJsonObject(responseBodyString, QueryRelationBlackListRsp.class);
                if (response.isSuccess()) {
                    List<STUserBlackListInfo> blackList = response.getRspObject().UserBlackListInfoList;
                    if (null != blackList && 0 < blackList.size()) {
                        // The first non-empty page of a pass replaces the cached blacklist rather
                        // than adding to it.
                        if (blackListNeedsReset) {
                            BlackListCacheApi.deleteAllUserBlackList();
                            blackListInfos.clear();
                            blackListNeedsReset = false;
                        }
                        UserBlackListInfo info = null;
                        for (STUserBlackListInfo item : blackList) {
                            info = item.convertToUserBlackInfo();
                            blackListInfos.add(info);
                        }
                        //至少分一次请求，看是否有更多的黑名单

                        if (response.getRspObject().Total > blackListPageSize) {
                            blackListOffset = blackListPageSize;
                            blackListPageSize += 50;
                            hasMoreBlackList = true;
                        } else {
                            hasMoreBlackList = false;
                            blackListOffset = 0;
                            blackListPageSize = 50;
                            // Setting the flag again lets the next full load start from a cleared
                            // cache.
                            blackListNeedsReset = true;
                        }
                        if(hasMoreBlackList){
                            // Recursing from the callback fetches the next page at once.
                            loadBlackList();
                        }else{
                            // Only the complete list of the pass is written to the cache.
                            BlackListCacheApi.saveUserBlackList(blackListInfos);
                        }

                    }
                } else {
                    Log.e("LogUtil","Fetch black list failure");
                }
            }
        });
    }
}
