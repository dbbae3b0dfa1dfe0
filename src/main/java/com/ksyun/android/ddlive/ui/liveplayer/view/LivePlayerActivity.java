/*
 * Runs a viewer's screen for one live room: it reads room and anchor data from the launching
 * intent and builds the fragments, the RoomPresenter (charmBar), the player controller, and the
 * gift and danmaku presenters in onCreate. It then forwards most incoming room messages to
 * charmBar. Playback starts in one of two ways: at once from the push URL when the texture view is
 * ready, or later through the pendingPrepare flag once onRoomPrepareReady reports the room joined.
 * Events that arrive while the screen is in the background are recorded in flags and replayed in
 * onResume. These are a finished live, a network reconnect, and the anchor-paused plus
 * player-error pair.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGainNumMsg;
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
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.support.MediaPlayerListener;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DanmakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.LivePlayerController;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.SingleTapListener;
import com.ksyun.android.ddlive.ui.widget.UIDraggerLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.KSYMediaMeta;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LivePlayerActivity extends BaseRoomActivity
        implements MediaPlayerListener, RoomContract.LifecycleView, RoomContract.PlayerView,
        SingleTapListener {
    private final static String TAG = LivePlayerActivity.class.getSimpleName();


    /**
     * Stored by showEndLive and passed to LiveOverActivity under KEY_OVER_LIVE, so it must be set
     * before openLiveOverActivity runs.
     */
    private EndLiveResponse endLiveResponse;

    private int retryCount = 0;

    private int errorCount = 0;

    /**
     * Set by showEndLive when the end-of-live event comes while this screen is not in front;
     * onResume then opens LiveOverActivity, which also finishes this activity.
     */
    private volatile boolean endLiveDeferred = false;

    /**
     * Set by onShowNetworkConnectUI when the app is in the background; onResume runs prepareRoom
     * once and clears it.
     */
    private volatile boolean networkRetryPending = false;

    private String anchorInfo;

    /**
     * Room id from the KEY_ROOM_ID extra, 0 when the intent has no extras; used to join and leave
     * the room and forwarded to LiveOverActivity.
     */
    private int roomId4;

    private LivePlayerController playerPresenter;

    /**
     * Wall-clock millis taken in onCreate; the timing logs subtract it to report elapsed startup
     * time at each stage.
     */
    private long startTime;

    private int anchorOpenId;

    /**
     * When non-empty, onTextureViewPrepareReady plays this URL at once; when null or empty,
     * playback waits for onRoomPrepareReady.
     */
    private String pushStreamUrl;

    /**
     * True while a play call is owed: set when the URL is not yet known and consumed, then
     * cleared, by onRoomPrepareReady.
     */
    private boolean pendingPrepare = false;

    /**
     * Kept from the intent only to be forwarded to LiveOverActivity.
     */
    public String anchorUrl;

    public int roomUserNum;

    public String thumbnailUrl;

    private String anchorName;

    private int anchorLevel;

    private int anchorSex;

    private TextView dateText;

    private TextView ddidText;

    private RelativeLayout rootLayout;

    private UIDraggerLayout dragLayout;

    /**
     * True while the ddid/date bar is slid down; addHeart drops hearts while it is false.
     */
    private boolean dateVisible = true;

    private LinearLayout ddidLayout;

    /**
     * Set to true by setAnchorPaused and cleared only by hideAnchorPauseLayout; together with
     * playerError it decides whether the pause overlay shows.
     */
    private boolean anchorPaused;

    /**
     * True only when setRelation last received 1; forwarded to LiveOverActivity as KEY_IS_RELATED.
     */
    private boolean isRelated;

    /**
     * Set by onCompletion and cleared by onPrepared when a frame arrives.
     */
    private boolean playerError = false;

    /**
     * Set by the presenter through setLiveId and forwarded to LiveOverActivity as KEY_LIVE_ID.
     */
    private int liveId;


    private Bundle intentExtras;

    /**
     * RoomApi
     */
    private RoomApi roomApi;

    /**
     * Shown and made clickable by showLiveOverImage; a click stops the presenter's click timer.
     */
    private ImageView liveOverImage;

    /**
     * Cover shown until the first frame; hideCover removes it together with the pause layout.
     */
    private ImageView backgroundImage;

    private RelativeLayout anchorPauseLayout;

    /****************************************fragment start*************************************/
    private LivePlayerTopFragment topFragment;

    private LivePlayerMediumFragment mediumFragment;

    /**
     * Joins the room if not yet joined and leaves pendingPrepare set, so onRoomPrepareReady starts
     * playback once the join succeeds. If already joined, only the player is resumed. With no
     * network it shows a notice and changes no state.
     */
    private void prepareRoom() {
        if (ConnectionUtil.isNetworkConnected(getApplicationContext())) {
            if (!charmBar.joined) {
                charmBar.joinRoom(roomId4);
                // Set after joinRoom is called. onRoomPrepareReady reads this flag to decide whether to
                // call playVideo, then clears it.
                pendingPrepare = true;
            } else {
                playerPresenter.resumeIfForeground();
            }

        } else {
            KsyunTopSnackBar.make(getApplicationContext(),
                    getResources().getString(R.string.network_no_net),
                    3500)
                    .show();
        }
    }

    /**
     * Compares the newest running task's top activity with this class by substring, so any class
     * whose name contains the simple name also counts as top.
     */
    private boolean isTopActivity() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos != null
                && (runningTaskInfos.get(0).topActivity.getClassName().contains(TAG));
    }

    /**
     * Called from onPrepared, so both the cover and any pause overlay disappear once the player
     * delivers a frame.
     */
    private void hideCover() {
        backgroundImage.setVisibility(View.GONE);
        anchorPauseLayout.setVisibility(View.GONE);
    }


    /**
     * With no extras every field keeps its default (0 or null) and setRoomId is not called; the
     * user data refresh runs either way.
     */
    private void initIntentData() {
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            roomId4 = intentExtras.getInt("KEY_ROOM_ID");
            setRoomId(roomId4);
            anchorUrl = intentExtras.getString("KEY_ANCHOR_URL");
            roomUserNum = intentExtras.getInt("KEY_ROOM_USER_NUM");
            pushStreamUrl = intentExtras.getString("KEY_PUSH_STREAM_URL");
            anchorOpenId = intentExtras.getInt("KEY_ANCHOR_OPEN_ID");
            anchorName = intentExtras.getString("KEY_ANCHOR_NAME");
            thumbnailUrl = intentExtras.getString("KEY_THUMBNAIL");
            anchorSex = intentExtras.getInt("KEY_ANCHOR_SEX");
            anchorLevel = intentExtras.getInt("KEY_ANCHOR_LEVEL");
            anchorInfo = intentExtras.getString("KEY_ANCHOR_INFO");
        }
        UserInfoManager.refreshUserData();
    }

    /**
     * Must run after setContentView, because the fragments and views are looked up in the inflated
     * layout.
     */
    private void initViews() {
        topFragment = (LivePlayerTopFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_top);
        mediumFragment = (LivePlayerMediumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_medium);
        bottomSwitcher = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_bottom);
        bottomSwitcher.onPanelTypeChanged(1);
        bottomSwitcher.setRoomType(1);
        topFragment.setRoomType(1);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);

        anchorPauseLayout = (RelativeLayout) findViewById(R.id.anchor_man_pause_layout);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        dragLayout = (UIDraggerLayout) findViewById(R.id.drag_layout);
        dragLayout.setSingleTapListener(this);

        dateText = (TextView) findViewById(R.id.dd_date);

        backgroundImage = (ImageView) findViewById(R.id.image_background);

        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateText.setText(dateFormat.format(new Date()));
        ddidText = (TextView) findViewById(R.id.tv_ddid);
        // The label shows the resource prefix followed directly by anchorOpenId, so initIntentData
        // must run first.
        ddidText.setText(getResources().getString(R.string.activity_live_player_ddid) +
                anchorOpenId);
        ddidLayout = (LinearLayout) findViewById(R.id.ddid_layout);

        liveOverImage = (ImageView) findViewById(R.id.iv_liveover);
    }

    /**
     * Depends on initViews: the fragments, periscopeLayout and liveOverImage it wires must already
     * be looked up.
     */
    private void initRoomPresenter() {
        roomApi = new RoomApi();
        //初始化房间
        RoomInfo roomInfo = new RoomInfo(roomId4);
        // Every IM handler below forwards to this presenter, so it must exist before any message
        // can arrive.
        charmBar = new RoomPresenter(this, topFragment,
                mediumFragment, bottomSwitcher,
                roomApi, roomInfo, 1);
        if (periscopeLayout != null) {
            periscopeLayout.setRoomPresenter(charmBar);
        } else {
            LogUtil.e(TAG, "LivePlayerActivity  periscopeLayout is null ");
        }
        liveOverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charmBar.stopClickTimer();
            }
        });
    }

    /**
     * Registers this activity as the MediaPlayerListener, so onPrepared, onCompletion and the
     * timing callbacks come back here; bottomSwitcher must already be set by initViews.
     */
    private void initPlayer() {
        PhoneLiveMediaPlayerTextureView videoView = (PhoneLiveMediaPlayerTextureView) findViewById(R.id.textureView);
        playerPresenter = new LivePlayerController(this);
        playerPresenter.setPlayerListener(this);
        playerPresenter.attachBaseActivity(this, videoView);
        bottomSwitcher.setPlayerControls(playerPresenter);
    }


    private void initGiftPresenter() {
        giftHandler = new GiftPresenter(this, this, topFragment,
                bottomSwitcher, roomId);
    }


    private void initMessagePresenter() {
        commentHandler = new DanmakuPresenter(this, 1);
    }

/*****************************end fragment*********************************/

    @Override
    public void showViewerCount(int count) {

    }

    @Override
    public void showGiftAnimation(GiftItem giftItem, GiftPresenter giftPresenter, int giftNum, int position) {

    }

    @Override
    protected void onAllRoomBroadcast(STAllRoomBroadcastMsg msg) {

    }


/****************************imserver*********************************/

    @Override
    protected void onAnchorLevelChanged(
            STAnchorManLevelMsg msg, int seqNum) {
        charmBar.onAnchorLevelMsg(msg, seqNum);
    }

    @Override
    protected void onAudienceNumChanged(STAudienceNumMsg msg, int seqNum) {
        charmBar.onAudienceNumMsg(msg, seqNum);
    }

    @Override
    protected void onCommentArrived(STCommentMsg msg, int seqNum) {
        super.onCommentArrived(msg, seqNum);
        // Comments whose present type is 2 go only to the base class and never reach the room
        // presenter.
        if (msg.getPresentType() != 2) {
            charmBar.onCommentMsg(msg, seqNum);
        }
    }

    @Override
    protected void onLiveEnded(STEndLiveMsg msg) {
        LogUtil.d("heartbeat", "LivePlayerActivity -onEndLiveMsg");
        charmBar.onEndLiveMsg(msg);
    }

    @Override
    protected void onGainNumChanged(STGainNumMsg msg, int seqNum) {
    }

    /**
     * The pause overlay appears, and the player stops, only when both flags are set: playerError
     * from onCompletion (player error), and anchorPaused from setAnchorPaused. Either flag alone does nothing. The msg
     * argument is not read.
     */
    @Override
    public void onLiveStateChanged(STLiveStateMsg msg) {
        if (anchorPauseLayout != null) {
            if (playerError && anchorPaused) {
                anchorPauseLayout.setVisibility(View.VISIBLE);
                playerPresenter.stopPlayer();
            }
        }
    }

    @Override
    protected void onLiveStateChanged(STLiveStateMsg msg, int seqNum) {
        LogUtil.d("LogUtil", "Server IM Msg , onLiveStateMsg , LiveEventType = " + msg.getLiveEventType()
                + ", PushStreamType = " + msg.getPushStreamStatType());
        charmBar.onLiveStateMsg(msg, seqNum);
    }

    @Override
    protected void onUserLeftRoom(STOutRoomMsg msg) {
        charmBar.onOutRoomMsg(msg);
    }

    @Override
    protected void onRedPacketGrabbed(
            STRedPacketGrabedMsg msg) {

    }

    @Override
    protected void onRelationChanged(STRelationMsg msg, int seqNum) {
        charmBar.onRelationMsg(msg, seqNum);
    }

    @Override
    protected void onRoomBroadcast(STRoomBroadCastMsg msg, int seqNum) {
        charmBar.onRoomBroadcastMsg(msg, seqNum);

    }

    @Override
    public void onRoomInOut(STRoomInOutMsg msg) {

    }

    @Override
    protected void onRoomInOut(STRoomInOutMsg msg, int seqNum) {
        charmBar.onRoomInOutMsg(msg, seqNum);
    }

    @Override
    protected void onRoomManagerChanged(STRoomManagerMsg msg) {
        charmBar.onRoomManagerMsg(msg);
    }

    @Override
    protected void onRoomUserLevelUp(STRoomUserLevelupMsg msg, int seqNum) {
        charmBar.onUserLevelupMsg(msg, seqNum);
    }

    @Override
    protected void onRoomShared(STShareRoomMsg msg, int seqNum) {
        charmBar.onShareRoomMsg(msg, seqNum);
    }

    @Override
    protected void onSystemMessage(STSystemMsg msg, int seqNum) {
        charmBar.onSystemMsg(msg, seqNum);
    }

    @Override
    protected void onUserCommentForbidden(
            STUserCommentForbiddenMsg msg, int seqNum) {
        charmBar.onUserCommentForbiddenMsg(msg, seqNum);
    }

    /************************** IMServer end***************************/
    @Override
    public void showEndLive(EndLiveResponse endLiveResponse) {
        LogUtil.d("heartbeat", "LivePlayerActivity -onRoomOwnerLeave");
        this.endLiveResponse = endLiveResponse;
        // Opens the summary screen only when the app is in the foreground and this activity is on
        // top; otherwise the switch waits for onResume and the inherited endLiveSent flag is reset
        // to false.
        if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext) && isTopActivity()) {
            LogUtil.e("LogUtil", "LivePlayerActivity - do onEndLive");
            openLiveOverActivity();
        } else {
            LogUtil.e("LogUtil", "LivePlayerActivity - not do onEndLive");
            endLiveDeferred = true;
            endLiveSent = false;
        }

    }

    @Override
    public void showHomePage(HomePageInfoResponse homePageInfo) {

    }

    @Override
    public void showRoomInfo(STQueryRoomInfoRsp s, int roomId) {

    }


    @Override
    public void onRoomPrepareFailure(HttpResponse ksvcHttpError) {
        String hint = getResources().getString(R.string.activity_live_player_room_prepare_failure);
        // 解析服务器失败信息
        if (ksvcHttpError != null) {
            LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getCode() " + ksvcHttpError.getStatusCode());
            LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getMessage " + ksvcHttpError.getBody());
            switch (ksvcHttpError.statusCode) {
                case 30001:
                    hint = getResources().
                            getString(R.string.activity_live_player_room_prepare_failure_reason_socket_invalid);
                    break;
                default:
                    break;
            }
        }

        // 显示失败信息的snake bar
        TopSnakeBarUtil.showSnakeBar(hint, findViewById(android.R.id.content));
    }


    @Override
    public void onMetaData(KSYMediaMeta metaData) {
        if (metaData != null) {
            LogUtil.d(TAG,
                    "onPlayerConnectionStatus Dns Parse cost = " + metaData.mAnalyzeDnsTime);
            LogUtil.d(TAG,
                    "onPlayerConnectionStatus Http Connection cost = "
                            + metaData.mHttpConnectTime);
            LogUtil.d(TAG,
                    "onPlayerConnectionStatus First Data cost = "
                            + metaData.mHttpFirstDataTime);
        }
    }

    @Override
    protected void onRoomUsersUpdated(
            List<RoomUserInfo> userList) {
        charmBar.onRoomUserList(userList);
    }

    @Override
    protected void onClickLikesArrived(List<STClickLikeMsg> list, int seqNum) {
        charmBar.onClickLikeList(list, seqNum);
    }

    @Override
    public void onPrepared() {
        LogUtil.d(TAG, " on Ksy onPlayerFirstVideoFrame time = "
                + (System.currentTimeMillis() - startTime));
        setPlayerError(false);
        hideCover();
        playerPresenter.setRetryCount(0);
    }

    @Override
    public void addHeart(boolean fromServer) {
        if (dateVisible) {
            periscopeLayout.addHeart(fromServer);
        }
    }

    @Override
    public void setRelation(int relation) {
        if (relation == 1) {
            isRelated = true;
        } else {
            isRelated = false;
        }
    }

    @Override
    protected void onPanelAction(int position, DanmakuHost.DanmakuItem danmakuItem, int duration) {

    }

    @Override
    public void updateHomePage(HomePageInfoResponse homePageInfo) {

    }


    @Override
    protected void onGiftSendRequested(
            GiftSendInfo giftSendInfo,
            GiftItem giftItem,
            int giftNum,
            String fromUserName,
            String toUserName,
            int fromUserId,
            int toUserId,
            int groupId,
            int consume,
            int sumConsume) {

    }

    /**
     * Called when the room is ready. If onTextureViewPrepareReady or prepareRoom deferred
     * playback, playback starts here with the given play URL. Receiving is enabled in either case.
     */
    @Override
    public void onRoomPrepareReady(String playUrl) {
        LogUtil.d(TAG, "onRoomPrepareReady time = "
                + (System.currentTimeMillis() - startTime));
        if (pendingPrepare) {
            playerPresenter.playVideo(playUrl);
            pendingPrepare = false;
        }
        setReceiveEnabled(true);
    }


    @Override
    public void setAnchorPaused(boolean paused) {
        anchorPaused = true;
    }

    @Override
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    @Override
    protected void reloadLiveUrl() {

    }

    @Override
    protected void onGiftReceived(STGiftMsg msg) {
        charmBar.onGiftMsg(msg);
    }

    @Override
    public void setReplayUrl(String playUrl) {

    }

    @Override
    public void onSeekComplete() {
        LogUtil.d(TAG, "on ksy onPlayerPrepared time = "
                + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onVideoSizeChanged() {
        LogUtil.d(TAG, "metadata, onPlayerFirstAudioFrame time = "
                + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void initData() {

    }

    /**
     * Also called from onPrepared with false and from onCompletion with true; it does not itself
     * touch the overlay.
     */
    public void setPlayerError(boolean error) {
        playerError = error;
    }


    @Override
    protected void onRongImConnected() {

    }

    /**
     * Plays the push URL at once when it came with the intent. Otherwise playback waits for
     * onRoomPrepareReady. The room is joined in both cases when the network is up.
     */
    @Override
    public void onTextureViewPrepareReady() {
        LogUtil.d(TAG, "on Ksy onTextureViewPrepareReady time = "
                + (System.currentTimeMillis() - startTime));
        if (!TextUtils.isEmpty(pushStreamUrl)) {
            playerPresenter.playVideo(pushStreamUrl);
        } else {
            pendingPrepare = true;
        }
        // Unlike prepareRoom, this joins without checking charmBar.joined and uses the
        // application-wide context for the network check and notice.
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            charmBar.joinRoom(roomId4);
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                    getString(R.string.app_not_have_network),
                    3500)
                    .show();
        }
    }

    @Override
    public void playStream(String playUrl) {

    }

    @Override
    public void showExitDialog() {
        DialogUtil.getInstants(this).CreateDialog(getResources().getString(R.string.activity_live_player_exit),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        charmBar.leaveRoom(roomId4, true);
                        finish();
                    }
                });
    }

    @Override
    public void onTextureViewStopped() {

    }


    @Override
    public void onBackPressed() {
        charmBar.release();
    }

    /**********************************player start***************************************/
    @Override
    public void onCompletion() {
        LogUtil.d(TAG, "onPlayerError() ........");
        // 显示错误的snake bar
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                getResources().getString(R.string.ksyun_player_stream_error),
                3500)
                .show();
        LogUtil.d(TAG, "on ksy onPlayerError");
        setPlayerError(true);
        onLiveStateChanged(new STLiveStateMsg());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.ksyun_activity_live_player);
        LogUtil.d(TAG, "after setContentView time = "
                + (System.currentTimeMillis() - startTime));
        // Keeps the screen on while this window is visible, so playback does not stop on screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initIntentData();
        LogUtil.d(TAG, "after initData time = " +
                (System.currentTimeMillis() - startTime));
        initViews();
        LogUtil.d(TAG, "after initWidget time = " +
                (System.currentTimeMillis() - startTime));
        initRoomPresenter();
        LogUtil.d(TAG, "after initRoom time = " +
                (System.currentTimeMillis() - startTime));
        initPlayer();
        LogUtil.d(TAG, "after initPlayer time = " +
                (System.currentTimeMillis() - startTime));
        initGiftPresenter();
        LogUtil.d(TAG, "after initGift time = " +
                (System.currentTimeMillis() - startTime));
        LogUtil.d(TAG, "after onSystemMessageRuleArrival time = " +
                (System.currentTimeMillis() - startTime));
        initMessagePresenter();
        startRoom();
    }

    @Override
    public void showJoinForbidden() {
        DialogUtil.getInstants(this).CreateDialog("提示",
                getResources().getString(R.string.blacked_due_to_join_room_fail),
                getResources().getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                },
                true, false);
    }

    @Override
    public void finishRoom() {

    }

    protected void startRoom() {
        charmBar.showChatRoomRules();
    }

    /**
     * Copies the end-live response and the anchor and room details into the intent with end type
     * 0, then finishes this activity so back navigation does not return to the ended room.
     */
    public void openLiveOverActivity() {
        Intent intent = new Intent(LivePlayerActivity.this, LiveOverActivity.class);
        intent.putExtra("KEY_OVER_LIVE", endLiveResponse);
        intent.putExtra("KEY_END_TYPE", 0);
        intent.putExtra("KEY_ROOM_ID", roomId4);
        intent.putExtra("KEY_OPEN_ID", anchorOpenId);
        intent.putExtra("KEY_ANCHOR_NAME", anchorName);
        intent.putExtra("KEY_ANCHOR_URL", anchorUrl);
        intent.putExtra("KEY_THUMBNAIL", thumbnailUrl);
        intent.putExtra("KEY_THUMBNAIL", thumbnailUrl);
        intent.putExtra("KEY_ANCHOR_LEVEL", anchorLevel);
        intent.putExtra("KEY_ANCHOR_SEX", anchorSex);
        intent.putExtra("KEY_LIVE_ID", liveId);
        intent.putExtra("KEY_ANCHOR_INFO", anchorInfo);
        intent.putExtra("KEY_IS_RELATED", isRelated);
        startActivity(intent);

        finish();
    }

    @Override
    public void showLoading() {
        charmBar.leaveRoom(roomId4, true);
        finish();
    }

    @Override
    public void hideLoading() {
        Utils.hiddenKeyBoard(this);
    }

    @Override
    public void showLiveOverImage() {
        liveOverImage.setVisibility(View.VISIBLE);
        liveOverImage.setClickable(true);
    }

    @Override
    public void hideLiveOverImage() {
        liveOverImage.setVisibility(View.INVISIBLE);
        liveOverImage.setClickable(false);
    }

    @Override
    public void onDateDownward() {
        ObjectAnimator dateDownward = ObjectAnimator.ofFloat(ddidLayout, "translationY", -140.0F, 0.0F);
        dateDownward.setDuration(400L);
        dateDownward.start();
        dateVisible = true;
    }

    @Override
    public void onDateUpward() {
        ObjectAnimator dateDownward = ObjectAnimator.ofFloat(ddidLayout, "translationY", 0.0F, -140.0F);
        dateDownward.setDuration(400L);
        dateDownward.start();
        periscopeLayout.slideRemoveAllViews();
        dateVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setReceiveEnabled(false);
        charmBar.setLeaving(true);
        charmBar.release();
        playerPresenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                playerPresenter.onCloseRequested();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerPresenter.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerPresenter.onResume();
        if (networkRetryPending) {
            prepareRoom();
            networkRetryPending = false;
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        if (endLiveDeferred) {
            openLiveOverActivity();
        }
        if (anchorPaused && playerError) {
            onLiveStateChanged(new STLiveStateMsg());
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {
        if (Utils.isAppForeGround(getApplicationContext())) {
            prepareRoom();
        } else {
            networkRetryPending = true;
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint),
                findViewById(android.R.id.content));
    }


    @Override
    public void onSingleTap() {
        charmBar.onClick();
    }

    /**
     * Posts to the UI thread, so it may be called from any thread; the paused flag is cleared only
     * when the pause layout exists.
     */
    public void hideAnchorPauseLayout() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (anchorPauseLayout != null) {
                    anchorPaused = false;
                    anchorPauseLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
