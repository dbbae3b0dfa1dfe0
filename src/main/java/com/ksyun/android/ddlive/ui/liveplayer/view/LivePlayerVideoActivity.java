/*
 * Plays back a recorded room as a replay while routing the room's message stream to a room
 * presenter. onCreate reads room and anchor values from the intent URI, finds the top, medium and
 * bottom fragments, builds the RoomPresenter that most message callbacks forward to, and then
 * builds the LivePlayerController bound to the texture view. When the texture view reports ready,
 * the presenter joins the replay room by live id. setReplayUrl and onRoomPrepareReady hand URLs to
 * the player controller. A network restore that arrives while the app is in the background is held
 * in pendingNetworkJoin until onResume. finishReplay packs viewer, charm and duration values into
 * the live-over page and closes the activity.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.net.Uri;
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
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.support.MediaPlayerListener;
import com.ksyun.android.ddlive.player.support.TimeFormatter;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.LivePlayerController;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.widget.SingleTapListener;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.KSYMediaMeta;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as player listener, lifecycle view, player view and tap listener at once; several of these
 * callbacks have empty bodies, so those events have no effect on a replay.
 */
public class LivePlayerVideoActivity extends BaseRoomActivity implements MediaPlayerListener, RoomContract.LifecycleView,
        RoomContract.PlayerView, SingleTapListener {
    private static final String TAG = LivePlayerVideoActivity.class.getSimpleName();
    /**
     * Filled from the KEY_ANCHOR_URL query parameter and later passed to the live-over page.
     */
    public String anchorUrl;
    public int roomUserNum;
    /**
     * Set at the start of onCreate; it is read only to log elapsed milliseconds at each loading
     * milestone.
     */
    private long startTimeMillis;
    private TextView dateText;
    private TextView ddidText;
    private LinearLayout ddidLayout;
    private ImageView liveOverButton;
    private String pushStreamUrl;
    private LivePlayerMediumFragment mediumFragment;
    private LivePlayerVideoTopFragment topFragment;
    private int anchorOpenId;
    private RoomApi roomApi;
    /**
     * Stays 0 when the intent has no data URI; onTextureViewStopped and onRongImConnected skip
     * their room calls in that case.
     */
    private int roomId3;
    private int retryCount = 0;
    /**
     * Set by setRelation and forwarded to the live-over page in finishReplay.
     */
    private boolean isRelated;
    private RelativeLayout rootLayout;
    private String anchorName;
    private int liveId;
    /**
     * Last count passed to showViewerCount; finishReplay reports it as the viewer number.
     */
    private int viewerNum;
    /**
     * Stays null until onSeekComplete formats the player position; finishReplay passes whatever
     * value it holds at that moment.
     */
    private String durationTime;
    private int anchorSex;
    private int anchorLevel;
    private String anchorInfo;

    private int errorCount = 0;
    private LivePlayerController playerController;
    private RoomPresenter roomController;
    /**
     * When true, the next onResume ends the replay through finishReplay.
     */
    private volatile boolean pendingFinish = false;
    private EndLiveResponse endLiveResponse;
    /**
     * Raised by onShowNetworkConnectUI when the app is not in the foreground, so the join check
     * waits for onResume instead of running in the background.
     */
    private volatile boolean pendingNetworkJoin = false;
    /**
     * Handed to the top fragment as its extras in initWidget.
     */
    private Bundle restoredState;

    /**
     * Guards onRoomPrepareReady so that only the callback following a joinRoom call in
     * checkNetworkAndJoin starts playback.
     */
    private boolean roomPrepareRequested = false;
    private boolean isFirstLoad = true;

    private ImageView replayBackground;

    /**
     * Reads the room, anchor and live ids from the query string of the intent's data URI. Each
     * numeric key goes through Integer.parseInt, so a missing or non-numeric parameter throws
     * NumberFormatException and onCreate aborts. When there is no data URI, every field keeps its
     * default (0 or null), and later calls such as onTextureViewStopped and onRongImConnected check
     * roomId3 against 0 to skip that case.
     */
    private void parseIntentData() {
        Uri data = getIntent().getData();
        if (null != data) {
            String uri = data.toString();
            if (!TextUtils.isEmpty(uri)) {
                roomId3 = Integer.parseInt(data.getQueryParameter("KEY_ROOM_ID"));
                anchorUrl = data.getQueryParameter("KEY_ANCHOR_URL");
                roomUserNum = Integer.parseInt(data.getQueryParameter("KEY_ROOM_USER_NUM"));
                pushStreamUrl = data.getQueryParameter("KEY_PUSH_STREAM_URL");
                anchorOpenId = Integer.parseInt(data.getQueryParameter("KEY_ANCHOR_OPEN_ID"));
                KsyLog.e("mRoomUserNum = " + roomUserNum + "<<>>mAnchorUrl = " + anchorUrl + "<<<<mPushUrl = " + pushStreamUrl);
                // Publishes the anchor's open id in a global that other screens can read while
                // this room is open.
                Constants.livingOpenId = anchorOpenId;
                anchorName = data.getQueryParameter("KEY_ANCHOR_NAME");
                liveId = Integer.parseInt(data.getQueryParameter("KEY_LIVE_ID"));
                anchorSex= Integer.parseInt(data.getQueryParameter("KEY_ANCHOR_SEX"));
                anchorLevel= Integer.parseInt(data.getQueryParameter("KEY_ANCHOR_LEVEL"));
                anchorInfo= data.getQueryParameter("KEY_ANCHOR_INFO");
            }
            // Runs whenever a data URI exists, even when its string form is empty and no fields
            // were parsed.
            UserInfoManager.refreshUserData();
        }
    }

    /**
     * Must run after parseIntentData, because the id label below is built from anchorOpenId, and
     * before initRoomController, which passes these fragments and liveOverButton to the presenter.
     */
    private void initWidget() {
        topFragment = (LivePlayerVideoTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);
        mediumFragment =
                (LivePlayerMediumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
        bottomSwitcher =
                (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager().findFragmentById(R.id
                        .fragment_bottom);


        // The value 2 set here for panel and room type is the same one given to RoomPresenter and
        // passed as the first argument of openLiveOver.
        bottomSwitcher.onPanelTypeChanged(2);
        bottomSwitcher.setRoomType(2);




        topFragment.setPendingIndex(2);

        // Passes restoredState through; a null bundle reaches the fragment as is.
        topFragment.setExtras(restoredState);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);

        dateText = (TextView) findViewById(R.id.dd_date);
        replayBackground=(ImageView)findViewById(R.id.image_replay_background);
        // Uses a fixed locale so the yyyy-MM-dd pattern prints the same digits whatever the device
        // locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        dateText.setText(date);
        ddidText = (TextView) findViewById(R.id.tv_ddid);
        // The string resource is followed directly by the numeric id, e.g. openId 1234 yields the
        // label text immediately followed by "1234".
        String ddId = getResources().getString(R.string.activity_live_player_ddid) + anchorOpenId;


        ddidText.setText(ddId);
        ddidLayout = (LinearLayout) findViewById(R.id.ddid_layout);

        liveOverButton = (ImageView) findViewById(R.id.iv_liveover);

    }

    /**
     * Needs topFragment, mediumFragment, bottomSwitcher and liveOverButton from initWidget; called
     * earlier, it would pass null fragments and fail on the click listener.
     */
    private void initRoomController() {
        roomApi = new RoomApi();
        // The chained assignment stores the same presenter in the inherited charmBar field, so
        // base-class code and this class share one instance.
        charmBar = roomController =
                new RoomPresenter(this, topFragment, mediumFragment, bottomSwitcher, roomApi, new
                        RoomInfo(roomId3), 2);
        // Tapping the live-over image only stops the presenter's click timer; showLiveOverImage
        // and hideLiveOverImage control whether it can be tapped.
        liveOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.stopClickTimer();
            }
        });


    }


    /**
     * init player
     */
    private void initPlayer() {
        // The controller attaches to this texture view and reports back to this activity through
        // the MediaPlayerListener callbacks below.
        PhoneLiveMediaPlayerTextureView mTextureView =
                (PhoneLiveMediaPlayerTextureView) findViewById(R.id.textureView);
        playerController = new LivePlayerController(this);
        playerController.setPlayerListener(this);
        playerController.attachVideoActivity(this,mTextureView);

        // Gives the bottom panel direct access to the player so its controls act on the same
        // controller.
        bottomSwitcher.setPlayerControls(playerController);
    }

    /**
     * The room is joined only once per presenter. Later network restores only resume playback.
     * roomPrepareRequested is raised so that the next onRoomPrepareReady starts the stream exactly once.
     */
    private void checkNetworkAndJoin() {
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            // join the room only once; afterwards just resume the player
            if (!roomController.joined) {
                roomController.joinRoom(roomId3);
                roomPrepareRequested = true;
            } else {
                playerController.resumeIfForeground();
            }
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string
                    .network_no_net), 3500).show();
        }
    }

    private void hideReplayBackground()
    {
        replayBackground.setVisibility(View.GONE);
    }

    @Override
    public void showViewerCount(int allPeopleNum) {
        // Only records the count; nothing is drawn here, and finishReplay reads it later.
        viewerNum = allPeopleNum;
    }

    @Override
    public void showGiftAnimation(GiftItem itemGift, GiftPresenter giftPresenter, int giftType, int comboHits) {

    }

    @Override
    protected void onAllRoomBroadcast(STAllRoomBroadcastMsg stAllRoomBroadcastMsg) {

    }

    @Override
    protected void onAnchorLevelChanged(STAnchorManLevelMsg stAnchorManLevelMsg, int appType) {
        roomController.onAnchorLevelMsg(stAnchorManLevelMsg, appType);
    }

    @Override
    protected void onAudienceNumChanged(STAudienceNumMsg stAudienceNumMsg, int appType) {
        roomController.onAudienceNumMsg(stAudienceNumMsg, appType);
    }

    /**
     * The base handler runs first; the presenter then sees every comment except those whose
     * present type is 2.
     */
    @Override
    protected void onCommentArrived(STCommentMsg stCommentMsg, int appType) {
        super.onCommentArrived(stCommentMsg, appType);
        if (stCommentMsg.getPresentType()!=2){
            roomController.onCommentMsg(stCommentMsg, appType);
        }
    }

    @Override
    protected void onLiveEnded(STEndLiveMsg stEndLiveMsg) {
        roomController.onEndLiveMsg(stEndLiveMsg);
    }

    @Override
    protected void onGainNumChanged(STGainNumMsg stGainNumMsg, int appType) {

    }

    @Override
    public void onLiveStateChanged(STLiveStateMsg stLiveStateMsg) {

    }

    @Override
    protected void onLiveStateChanged(STLiveStateMsg stLiveStateMsg, int appType) {

    }

    @Override
    protected void onUserLeftRoom(STOutRoomMsg stOutRoomMsg) {
        roomController.onOutRoomMsg(stOutRoomMsg);
    }

    @Override
    protected void onRedPacketGrabbed(STRedPacketGrabedMsg stRedPacketGrabedMsg) {

    }

    @Override
    protected void onRelationChanged(STRelationMsg stRelationMsg, int appType) {
        roomController.onRelationMsg(stRelationMsg, appType);
    }

    @Override
    protected void onRoomBroadcast(STRoomBroadCastMsg stRoomBroadCastMsg, int appType) {
        roomController.onRoomBroadcastMsg(stRoomBroadCastMsg, appType);
    }

    @Override
    public void onRoomInOut(STRoomInOutMsg stRoomInOutMsg) {

    }

    @Override
    protected void onRoomInOut(STRoomInOutMsg stRoomInOutMsg, int appType) {
        roomController.onRoomInOutMsg(stRoomInOutMsg, appType);
    }

    @Override
    protected void onRoomManagerChanged(STRoomManagerMsg stRoomManagerMsg) {
        roomController.onRoomManagerMsg(stRoomManagerMsg);
    }

    @Override
    protected void onRoomUserLevelUp(STRoomUserLevelupMsg stRoomUserLevelupMsg, int appType) {
        roomController.onUserLevelupMsg(stRoomUserLevelupMsg, appType);
    }

    @Override
    protected void onRoomShared(STShareRoomMsg stShareRoomMsg, int appType) {
    }

    @Override
    protected void onSystemMessage(STSystemMsg stSystemMsg, int appType) {
        roomController.onSystemMsg(stSystemMsg, appType);
    }

    @Override
    protected void onUserCommentForbidden(STUserCommentForbiddenMsg stUserCommentForbiddenMsg, int appType) {
        roomController.onUserCommentForbiddenMsg(stUserCommentForbiddenMsg, appType);
    }

    @Override
    public void showEndLive(EndLiveResponse response) {
        this.endLiveResponse = response;
        KsyLog.d(response.toString());
    }

    @Override
    public void showHomePage(HomePageInfoResponse response) {

    }

    @Override
    public void showRoomInfo(STQueryRoomInfoRsp stQueryRoomInfoRsp,int roomId) {

    }

    /**
     * Starts from the generic failure text and keeps it when error is null or its status code is
     * anything other than 30001, which selects the reason-specific string resource instead.
     */
    @Override
    public void onRoomPrepareFailure(HttpResponse error) {
        String errorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure);
        if (null != error) {
            KsyLog.e("onRoomPrepareFailure() ....ksvcHttpError.getCode() " + error.getStatusCode());
            switch (error.statusCode) {
                case 30001:
                    errorMsg = getResources().getString(R.string
                            .activity_live_player_room_prepare_failure_reason_socket_invalid);
                    break;
                default:
                    break;
            }
        }

        // The snackbar is anchored to the window's content view, so it shows regardless of which
        // fragment has focus.
        TopSnakeBarUtil.showSnakeBar(errorMsg, findViewById(android.R.id.content));
    }

    @Override
    public void onMetaData(KSYMediaMeta metaData) {
        // Logs the DNS, HTTP connect and first-data timings only when the player supplies
        // metadata.
        if (null != metaData) {
            KsyLog.d("onPlayerConnectionStatus Dns Parse cost = " + metaData.mAnalyzeDnsTime);
            KsyLog.d("onPlayerConnectionStatus Http Connection cost = " + metaData.mHttpConnectTime);
            KsyLog.d("onPlayerConnectionStatus First Data cost = " + metaData.mHttpFirstDataTime);
        }
    }

    @Override
    protected void onRoomUsersUpdated(List<RoomUserInfo> userList) {

    }

    @Override
    protected void onClickLikesArrived(List<STClickLikeMsg> praiseMsgList, int likeNum) {
        // Hands the batched like messages and the total count straight to the presenter.
        roomController.onClickLikeList(praiseMsgList, likeNum);
    }

    @Override
    public void addHeart(boolean fromServer) {

    }

    @Override
    public void setRelation(int relation) {
        // Only relation 1 counts as related. This flag is later passed to the end-live page as
        // KEY_IS_RELATED.
        isRelated = relation == 1;
    }

    @Override
    protected void onPanelAction(int position, DanmakuHost.DanmakuItem item, int duration) {
    }

    @Override
    public void updateHomePage(HomePageInfoResponse response) {

    }

    @Override
    protected void onGiftSendRequested(GiftSendInfo sendInfo, GiftItem giftItem, int sendUserId, String
            sendNickName, String sendHeadUrl, int giftType, int cmo, int receivedId, int amount, int rowId) {
        // do nothing
    }

    /**
     * show room live url
     *
     * @param playUrl
     */
    @Override
    public void onRoomPrepareReady(String playUrl) {
        KsyLog.d("onRoomPrepareReady time = " + (System.currentTimeMillis() - startTimeMillis));
        if (roomPrepareRequested) {
            playerController.playVideo(playUrl);
            roomPrepareRequested = false;
        }
        // Enables message receipt on each call; onDestroy turns it off again before releasing the
        // presenter.
        setReceiveEnabled(true);
    }

    @Override
    public void setAnchorPaused(boolean paused) {

    }

    @Override
    public void setLiveId(int liveId) {

    }

    @Override
    protected void onGiftReceived(STGiftMsg gift) {
        roomController.onGiftMsg(gift);
    }

    /**
     * Unlike onRoomPrepareReady, this plays every URL it receives, with no one-shot guard.
     */
    @Override
    public void setReplayUrl(String playUrl) {
        KsyLog.d("setReplayUrl  playUrl = " + playUrl);
        playerController.playVideo(playUrl);
    }

    /**
     * Joins by liveId rather than roomId3, because the replay is tied to a single past broadcast;
     * without a connection only a notice is shown and no join is attempted.
     */
    @Override
    public void onTextureViewPrepareReady() {
        KsyLog.d("on Ksy onTextureViewPrepareReady time = "
                + (System.currentTimeMillis() - startTimeMillis));

        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            KsyLog.d("LivePlayerVideoActivity doJoinReplayerRoom ");

            roomController.joinReplayRoom(liveId);
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                    getString(R.string.app_not_have_network),
                    3500).show();
        }
    }

    @Override
    public void playStream(String playUrl) {
        // Skips playback if called before initPlayer has created the controller.
        if (null != getPlayerController())
            getPlayerController().startPlayback(playUrl);

    }

    @Override
    public void showExitDialog() {
        // Confirming resets the global follow counter before closing, so the next room starts
        // counting from zero.
        DialogUtil.getInstants(this).CreateDialog(getResources().getString(R.string
                        .activity_live_replayer_exit_hint),
                getResources().getString(R.string.cancel), getResources().getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        Constants.followTimes=0;
                        finish();
                    }
                });
    }

    /**
     * When the texture view stops and a room id is known, asks the presenter for a fresh pull URL
     * for the same room.
     */
    @Override
    public void onTextureViewStopped() {
        if (null != roomController && 0 != roomId3)
            roomController.requestPullUrl(roomId3);

    }

    /**
     * The placeholder image stays visible until the player is prepared; it is hidden and the
     * player view shown together so the screen never goes blank in between.
     */
    @Override
    public void onPrepared() {
        KsyLog.d(" on Ksy onPlayerFirstVideoFrame time = "
                + (System.currentTimeMillis() - startTimeMillis));
        hideReplayBackground();
        playerController.setPlayerVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        KsyLog.e("onPlayerError() ........");
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string
                .ksyun_player_stream_error), 3500).show();
    }

    @Override
    protected void reloadLiveUrl() {

    }

    /**
     * Formats the current player position with mode 1 and stores it as the duration reported on
     * the live-over page; the position is converted to a string and parsed back to a long before
     * formatting.
     */
    @Override
    public void onSeekComplete() {
        KsyLog.d(
                "on ksy onPlayerPrepared time = " + (System.currentTimeMillis() - startTimeMillis));
        durationTime = TimeFormatter.formatDuration(Long.parseLong(String.valueOf(playerController.getPosition())),
                1);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onVideoSizeChanged() {
        KsyLog.d("metadata, onPlayerFirstAudioFrame time = "
                + (System.currentTimeMillis() - startTimeMillis));
    }

    @Override
    public void initData() {

    }

    /**
     * Once the messaging connection is up, asks the presenter to join the room's message channel
     * again, passing false as the flag, provided a room id was parsed.
     */
    @Override
    protected void onRongImConnected() {
        if (null != roomController && 0 != roomId3)
            roomController.joinRoomAction(roomId3, false);
    }

    /**
     * Resets the global follow counter and closes the activity, the same steps as confirming the
     * exit dialog.
     */
    @Override
    public void showLoading() {
        Constants.followTimes=0;
        finish();
    }

    @Override
    public void hideLoading() {

        // Only hides the soft keyboard; there is no loading view for it to hide.
        Utils.hiddenKeyBoard(this);


    }

    @Override
    public void showLiveOverImage() {
        liveOverButton.setVisibility(View.VISIBLE);
        liveOverButton.setClickable(true);
    }

    @Override
    public void hideLiveOverImage() {
        liveOverButton.setVisibility(View.INVISIBLE);
        liveOverButton.setClickable(false);
    }

    /**
     * Does not call super, so the default back handling never finishes the activity from here; the
     * presenter's refreshRoomView runs instead.
     */
    @Override
    public void onBackPressed() {
        roomController.refreshRoomView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before setContentView so the later log lines measure the whole setup.
        startTimeMillis = System.currentTimeMillis();
        setContentView(R.layout.ksyun_activity_live_replayer);
        KsyLog.v("after setContentView time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.d("after setContentView time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.i("after setContentView time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.w("after setContentView time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.e("after setContentView time = " + (System.currentTimeMillis() - startTimeMillis));
        // Keeps the display awake for as long as this window is shown during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The order is fixed: intent values first, then views, then the presenter that needs those
        // views, then the player that the bottom panel needs, and finally the initial room data.
        parseIntentData();
        KsyLog.d("after initData time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.w("after initData time = " + (System.currentTimeMillis() - startTimeMillis));
        KsyLog.e("after initData time = " + (System.currentTimeMillis() - startTimeMillis));
        initWidget();
        KsyLog.d("after initWidget time = " + (System.currentTimeMillis() - startTimeMillis));
        initRoomController();
        KsyLog.d("after initRoom time = " + (System.currentTimeMillis() - startTimeMillis));
        initPlayer();
        KsyLog.d("after initPlayer time = " + (System.currentTimeMillis() - startTimeMillis));
        // Shows the chat-room rules through the presenter once everything is wired.
        loadRoomData();

    }

    @Override
    public void onDateDownward() {

    }

    @Override
    public void onDateUpward() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Message receipt is disabled first, so room callbacks stop before the presenter and the
        // player are released.
        setReceiveEnabled(false);

        roomController.release();

        playerController.onDestroy();
    }

    /**
     * Consumes only the back key and hands it to the player controller's close request; every
     * other key returns false and is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                handled = true;
                playerController.onCloseRequested();
                break;
            }

            default: {
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player comes before the analytics page-end and pause calls.
        playerController.onPause();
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
        playerController.onResume();

        // Runs a join check that was deferred while the app was in the background, then clears the
        // flag so it runs only once.
        if (pendingNetworkJoin) {
            checkNetworkAndJoin();
            pendingNetworkJoin = false;
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Checked after the analytics calls, so the page-start is still recorded before a pending
        // finish closes the activity.
        if (pendingFinish) {
            finishReplay();
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {
        // Joins or resumes immediately only when the app is in the foreground; otherwise it defers
        // to onResume through pendingNetworkJoin.
        if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext)) {
            checkNetworkAndJoin();
        } else {
            pendingNetworkJoin = true;
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint),
                findViewById(android.R.id.content));
    }

    @Override
    public void onSingleTap() {

    }


    @Override
    public void showJoinForbidden() {
        // Confirming the only button closes the activity, so a user barred from the room cannot
        // stay on this screen.
        DialogUtil.getInstants(this).CreateDialog("提示",
                getResources().getString(R.string.blacked_due_to_join_room_fail),
                getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        finish();
                    }

                }, true, false);

    }

    @Override
    public void finishRoom() {

    }

    public LivePlayerController getPlayerController() {
        return playerController;
    }



    /**
     * The base room activity can override or call this; here it only asks the presenter to show
     * the chat-room rules.
     */
    protected void loadRoomData() {
        roomController.showChatRoomRules();
    }

    /**
     * Builds the end-live summary locally from the stored viewer count and the top fragment's
     * charm value instead of waiting for a server response, then stores it through showEndLive.
     */
    public void finishReplay() {

        EndLiveResponse response =new EndLiveResponse();
        response.setViewerNum(viewerNum);
        response.setCharmValue(topFragment.getCharmValue());

        showEndLive(response);
        KsyLog.e("mAllPeopleNum = " + viewerNum + "<<<>mTopFragment.getReplay_cloud_ticket_num()= "
                + topFragment.getCharmValue() + "<<>>> mDurationTime = " + durationTime + "<<<>>>mOpenId =" +
                anchorOpenId + ">>>>mRoomId = " + roomId3);
        // The arguments are passed in this order: room type "2", an empty string, "0", the room
        // id, the anchor's open id, name and URL, the viewer count, durationTime (which may be
        // null), level, sex, info, the relation flag, false, and the charm value.
        RouterManager.getInstance(this).getService().openLiveOver(
                String.valueOf(2),
                "",
                String.valueOf(0),
                String.valueOf( roomId3),
                String.valueOf(anchorOpenId),
                anchorName,
                anchorUrl, String.valueOf(viewerNum), durationTime,String.valueOf(anchorLevel),String.valueOf(anchorSex),anchorInfo,
                isRelated,false,String.valueOf(topFragment.getCharmValue()));
        // The activity closes right after launching the live-over page, so back navigation from
        // that page does not return to this replay.
        finish();
    }
}
