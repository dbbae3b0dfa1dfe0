/*
 * Runs the anchor's side of a live broadcast. It shows a prepare screen, then a countdown, then
 * the camera push, and ends the room when the anchor leaves. onCreate lays out the views and
 * fragments, then builds the room presenter (charmBar), the streamer presenter, the gift presenter
 * and the danmaku presenter in that order. Room messages reach the base class hooks and most are
 * forwarded to charmBar. Gift send requests are routed to key-frame, Lottie or panel animations,
 * and the full-screen ones are gated by giftAnimPending. The phase is tracked by isPreparing,
 * isLiveOn, isExiting and the static isStreaming; together they decide how the back key, exit
 * dialog and end-live messages behave.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.eflake.keyanimengine.bean.AnimEntity;
import com.eflake.keyanimengine.keyframe.EFAlphaKeyFrame;
import com.eflake.keyanimengine.keyframe.EFAnim;
import com.eflake.keyanimengine.keyframe.EFAnimManager;
import com.eflake.keyanimengine.keyframe.EFElement;
import com.eflake.keyanimengine.keyframe.EFPathKeyFrame;
import com.eflake.keyanimengine.keyframe.EFPosKeyFrame;
import com.eflake.keyanimengine.keyframe.EFRotationKeyFrame;
import com.eflake.keyanimengine.keyframe.EFScaleKeyFrame;
import com.eflake.keyanimengine.keyframe.EFViewPort;
import com.eflake.keyanimengine.keyframe.IEFAnimEndListener;
import com.eflake.keyanimengine.utils.JsonUtil;
import com.eflake.keyanimengine.utils.LoadImgUtils;
import com.eflake.keyanimengine.utils.ScreenDimenUtils;
import com.eflake.keyanimengine.view.TransparentSurfaceView;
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
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.net.http.RequestManager;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DanmakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerTopFragment;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter2;
import com.ksyun.android.ddlive.ui.widget.FragmentLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the end-live view and its callback, so initStreamerPresenter hands this same
 * activity to the presenter in both roles.
 */
public class LiveStreamerActivity extends BaseRoomActivity implements LiveStreamerContract.EndLiveView,
		LiveStreamerContract.EndLiveCallback {

	private static final String TAG = LiveStreamerActivity.class.getSimpleName();

	private RoomApi roomApi;
	private GLSurfaceView cameraPreview;

	private LivePlayerTopFragment topFragment;
    private Fragment mediumFragment;
	private LivePrepareFragment prepareFragment;

	private CountDownController countDownView;
	private ViewStub countdownStub;
	private FragmentLayout roomView;
	private TextView dateView;
	private TextView ddidView;
	private LinearLayout ddidLayout;

	private ViewStub pushFailStub;

	/**
	 * Stays true until showRoomInfo succeeds. While true, the back key ends the live at once
	 * instead of going through the presenter's close path.
	 */
	private boolean isPreparing = true;

    private ImageView captureBackground;

	/**
	 * Created in initStreamerPresenter during onCreate. onPause, onResume, the countdown listener
	 * and the exit paths all call into it.
	 */
	public  LiveStreamerContract.LiveStreamerView presenter;

	/**
	 * Written by the countdown finish listener and read through isCountDownFinished. volatile
	 * makes the write visible to readers on other threads.
	 */
	public volatile boolean countDownFinished = false;

	/**
	 * Latches the first confirm in the exit dialog, so a second tap does not send another liveOver
	 * or open the live-over page twice.
	 */
	private boolean isExiting = false;
	/**
	 * Comes from the KEY_CAN_RESUME query parameter of the launch URI. It is false when that
	 * parameter or the URI is absent.
	 */
	private boolean canResume;
    private int animCount; // running counter used as a unique key for each key-frame animation
	private TransparentSurfaceView animView;
	public boolean isLiveOn = false;// 是否开播。
	/**
	 * A one-slot gate for full-screen gift animations. It starts false, so nothing plays until the
	 * countdown finishes. Starting an animation clears it, and hideGiftItem sets it again.
	 */
	private boolean giftAnimPending;
	private LottieAnimationView lottieView;

	/**
	 * Static, so it is shared across every instance of this activity and outlives each one. The
	 * shown code only ever sets it to true, in showRoomInfo.
	 */
	public static boolean isStreaming = false;

	private void initDanmu() {
		// Uses the same room type 3 that initViews gives the top and bottom fragments and that
		// initRoomPresenter gives RoomPresenter.
		commentHandler = new DanmakuPresenter(this, 3);
	}

	/**
	 * Needs cameraPreview and bottomSwitcher from initViews, so it must run after it. The bottom
	 * switcher gets the streamer presenter so its controls can drive the push.
	 */
	private void initStreamerPresenter() {
        RoomApi anchorLiveApi = new RoomApi();
		presenter = new LiveStreamerPresenter2(anchorLiveApi, this, this);
		presenter.setSurfaceView(cameraPreview);
		bottomSwitcher.setStreamerView(presenter);
	}

	private void initRoomPresenter() {
        roomApi = new RoomApi();
		// The medium fragment is cast to RoomContract.EmptyMarker. A layout whose fragment does
		// not implement it fails here with ClassCastException.
		charmBar = new RoomPresenter(this, topFragment, (RoomContract.EmptyMarker)mediumFragment, bottomSwitcher, roomApi, 3);
		// periscopeLayout is looked up in initViews and stays null when initViews returns early,
		// hence the check.
		if (periscopeLayout != null) {
			periscopeLayout.setRoomPresenter(charmBar);
		}
	}

	private void initPlayerPresenter() {
		// Captures the inherited roomId as it is at creation time. The false flag is passed as it
		// stands.
		giftHandler = new GiftPresenter(this, this, topFragment, bottomSwitcher, false, roomId);
	}

	/**
	 * Sets the layout and keeps the screen on for the whole broadcast. If the intent has no data
	 * URI it returns before any view or fragment is looked up.
	 */
	private void initViews() {
		setContentView(R.layout.ksyun_activity_live_streamer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		UserInfoManager.setIsKeyboardShow(false);

		Uri uri = this.getIntent().getData();
		if (uri == null) {
			return;
		}
		if (!TextUtils.isEmpty(uri.toString())) {
			// Android returns false when the parameter is missing or equals "false" or "0", and
			// true for any other value. For example "KEY_CAN_RESUME=1" gives true.
			canResume = uri.getBooleanQueryParameter("KEY_CAN_RESUME", false);
		}
		cameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
		topFragment = (LivePlayerTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);
		mediumFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
		bottomSwitcher = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager().findFragmentById(R.id.fragment_bottom);
		bottomSwitcher.setRoomType(3);
		topFragment.setRoomType(3);
		// The top fragment gets the anchor's own room id from the stored user info, not the
		// inherited roomId field.
		topFragment.setRoomId(UserInfoManager.getUserInfo().getAnchorRoomId());

		countdownStub = (ViewStub) findViewById(R.id.vs_playlive_countdown);
		countDownView = new CountDownController(this, countdownStub);

		roomView = (FragmentLayout) findViewById(R.id.room_view);

		prepareFragment = (LivePrepareFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_prepare);
		// Tells the prepare screen whether a start is pending, based on the resume flag read
		// above.
		prepareFragment.setPendingStart(canResume);

		periscopeLayout = (PeriscopeLayout) findViewById(R.id.stream_periscope);

		dateView = (TextView) findViewById(R.id.dd_date);
		ddidView = (TextView) findViewById(R.id.dd_ddid);
		ddidLayout = (LinearLayout) findViewById(R.id.ll_ddid_layout);
		pushFailStub = (ViewStub) findViewById(R.id.vs_push_fail);

		// Tapping anywhere on the room overlay dismisses the soft keyboard.
		roomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.hiddenKeyBoard(LiveStreamerActivity.this);
			}
		});

        captureBackground = (ImageView) findViewById(R.id.capture_background);

		animView = (TransparentSurfaceView) findViewById(R.id.transparentAnimView);
		lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);

	}

	/*主播播放的时候不显示*/
	@Override
	public void setLiveId(int liveId) {

	}

	/*主播播放的时候不显示*/
	@Override
	public void showViewerCount(int num) {

	}

	@Override
	public void showGiftAnimation(GiftItem item, GiftPresenter source, int position, int count) {

	}

	@Override
	public void onRoomPrepareFailure(HttpResponse httpResponse) {

	}

	/**
	 * Most room message hooks from here on pass the message and its list index straight to
	 * charmBar, which owns the room UI state.
	 */
	@Override
	protected void onSystemMessage(STSystemMsg sysMsg, int listIndex) {
		charmBar.onSystemMsg(sysMsg, listIndex);
	}

	@Override
	protected void onRoomBroadcast(STRoomBroadCastMsg userMsg, int listIndex) {
		charmBar.onRoomBroadcastMsg(userMsg, listIndex);
	}

	@Override
	protected void onAllRoomBroadcast(STAllRoomBroadcastMsg systemBroadcastMsg) {
		KsyLog.d("ALL_ROOM_MSG", "LiveStreamerActivity->onAllRoomMsgArrival:" + systemBroadcastMsg.toString());
        charmBar.onAllRoomMsg(systemBroadcastMsg);
	}

	@Override
	protected void onRoomUserLevelUp(STRoomUserLevelupMsg userRankingMsg, int listIndex) {
		charmBar.onUserLevelupMsg(userRankingMsg, listIndex);
	}

	@Override
	protected void onRoomShared(STShareRoomMsg userShareRoomMsg, int listIndex) {
		charmBar.onShareRoomMsg(userShareRoomMsg, listIndex);
	}

	@Override
	protected void onUserCommentForbidden(STUserCommentForbiddenMsg forbiddenMsg, int listIndex) {
		charmBar.onUserCommentForbiddenMsg(forbiddenMsg, listIndex);
	}

	@Override
	protected void onLiveStateChanged(STLiveStateMsg liveStateMsg, int listIndex) {

	}

	@Override
	protected void onRelationChanged(STRelationMsg userMsg, int listIndex) {
		charmBar.onRelationMsg(userMsg, listIndex);
	}

	@Override
	protected void onCommentArrived(STCommentMsg comentMsg, int listIndex) {
		// The base class sees the comment first, then charmBar renders it.
		super.onCommentArrived(comentMsg, listIndex);
		charmBar.onCommentMsg(comentMsg, listIndex);
	}

	@Override
	protected void onRoomManagerChanged(STRoomManagerMsg roomManagerMsg) {
		charmBar.onRoomManagerMsg(roomManagerMsg);
	}

	@Override
	protected void onAnchorLevelChanged(STAnchorManLevelMsg anchorLevelMsg, int index) {
		charmBar.onAnchorLevelMsg(anchorLevelMsg, index);
	}

	@Override
	protected void onAudienceNumChanged(STAudienceNumMsg audienceNumMsg, int index) {
		charmBar.onAudienceNumMsg(audienceNumMsg, index);
	}

	@Override
	protected void onGainNumChanged(STGainNumMsg gainNumMsg, int index) {

	}

	@Override
	protected void onLiveEnded(STEndLiveMsg endLiveMsg) {
		KsyLog.d("heartbeat","LiveStreamerActivity -onEndLiveMsg");
		// End-live messages are ignored until showRoomInfo has set isLiveOn, and again once an
		// exit path has cleared it. This stops the anchor's own end request from being handled
		// twice.
		if(isLiveOn){
			charmBar.onEndLiveMsg(endLiveMsg);
		}
	}

    // 主播端不用处理此消息
    @Override
    public void onLiveStateChanged(STLiveStateMsg liveStateMsg) {

    }

	@Override
	protected void onUserLeftRoom(STOutRoomMsg outRoomMsg) {
		charmBar.onOutRoomMsg(outRoomMsg);
	}

	@Override
	protected void onRoomInOut(STRoomInOutMsg inOutMsg, int index) {
		LogUtil.d(TAG, "LiveStreamerActivity->onWatcherJoinOrLeaveArrival:" + inOutMsg.toString());
		// charmBar gets every enter and leave message. The VIP entrance effect runs only for an
		// entering VIP while the activity is in the foreground.
		charmBar.onRoomInOutMsg(inOutMsg, index);
        if(isForeground){
            if(inOutMsg.isEnter()){
                if(inOutMsg.getIsVip()){
                    periscopeLayout.showVipEnter(inOutMsg);
                }

            }
        }

	}

    @Override
    public void onRoomInOut(STRoomInOutMsg inOutMsg) {

    }

	@Override
	public void shareLive() {

	}

	@Override
	public void showTitle(String title) {
		super.showTitle(title);

	}

    @Override
    public void showRoomInfo(RoomInfo roomInfo) {
        // Switches the screen from preparing to live. Any exception is printed and swallowed, so a
        // failure partway leaves the later steps undone; for example, isLiveOn would stay false
        // and end-live messages would then be ignored.
        try {
            //show ddid info
            getSupportFragmentManager().beginTransaction().hide(prepareFragment).commitAllowingStateLoss();
            // The room's messages and gifts are taken only when they carry this room's id.
            setRoomId(roomInfo.getRoomId());
            isPreparing = false;
            isStreaming = true;
            ddidLayout.setVisibility(View.VISIBLE);
            // Formats the current day as year-month-day in the default locale and time zone, for
            // the on-screen stamp next to the id.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String dateNowStr = formatter.format(date);
            dateView.setText(dateNowStr);
            // Shows the localized label with the current user's id appended.
            ddidView.setText(getResources().getString(R.string.activity_live_player_ddid) + UserInfoManager.getUserInfo().getUserId());
            roomView.setVisibility(View.VISIBLE);
            isLiveOn = true;
            // isLiveOn is set just before the streamer hint is shown, so the hint appears only
            // once every earlier step has passed.
            bottomSwitcher.showStreamerHint();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

	@Override
	public void onRoomPrepareReady(String playUrl) {

	}

	@Override
	public void setReplayUrl(String playUrl) {

	}

	@Override
	public void playStream(String playUrl) {

	}

	@Override
	public void closeLiveRoom() {

		// Asks for confirmation before ending. Cancel leaves everything as it was.
		DialogUtil.getInstants(this).CreateDialog(getResources().getString(R.string.activity_live_player_exit_hint),
				getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil
				.DialogClick() {

			@Override
			public void onClick() {
				if (!isExiting) {
					isExiting = true;
					// Resets the global countdown flag that startCountDown sets to 0.
					BeanConstants.isFinishCountDown = 1;
					// With network, isLiveOn is cleared first and the presenter ends the live
					// through the server, which later calls showEndLive. Without network, the push
					// is stopped locally and the live-over page opens with placeholder values.
					if (Utils.isNetworkAvailable(LiveStreamerActivity.this)) {
						KsyLog.d("isNetworkAvailable .. ");
						isLiveOn = false;
						presenter.liveOver();
					}else {
						KsyLog.d("isNetworkAvailable .. else ");
						presenter.stopStreaming();
						EndLiveResponse rspObject = new EndLiveResponse();
						// A fresh EndLiveResponse supplies only the description. The other fields
						// are fixed zeros and empties in the same argument positions as
						// showEndLive uses, with endWithoutData false.
						RouterManager.getInstance(LiveStreamerActivity.this).getService().openLiveOver(String.valueOf(1),
								rspObject.getLiveDesc(),
								String.valueOf(0), String.valueOf(0), String.valueOf(0),
								"", "", String.valueOf(0), "", String.valueOf(0), String.valueOf(-1),"",false,false,String.valueOf(0));
						finish();
					}
				}
			}
		});

	}

	@Override
	protected void onRongImConnected() {
        // Re-joins the room after the IM connection comes up, but only once charmBar holds a
        // non-zero room id. Before that there is nothing to join.
        if (charmBar != null && charmBar.getRoomId() != 0) {
            charmBar.joinRoomAction((charmBar.getRoomId()), false);
		}
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showPushFailPrompt() {
		boolean isFirstLoad = false;
		View endView = null;

		// A ViewStub can be inflated only once, and a second inflate throws IllegalStateException.
		// The inflated id is looked up to decide between inflating and re-showing the existing
		// view.
		if (findViewById(pushFailStub.getInflatedId()) == null) {
			isFirstLoad = true;
		}

		if (isFirstLoad) {
			endView = pushFailStub.inflate();
		} else {
			endView = findViewById(pushFailStub.getInflatedId());
			endView.setVisibility(View.VISIBLE);
		}

		TextView titleView = (TextView) endView.findViewById(R.id.tv_push_fail);
		titleView.setText(R.string.push_fail_prompt);

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void leaveRoom() {
		KsyLog.d("onLeaveRoom  start ");
		// Leaving the room is delegated to the presenter's close path, the same one the back key
		// uses once live.
		presenter.closeLiveRoom();
	}

	@Override
	public void hidePushFailPrompt() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread so callers on other threads can use it. Once inflated,
				// the stub applies GONE to the inflated view; GONE never triggers inflation.
				pushFailStub.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void showLiveOverImage() {

	}

	@Override
	public void showEndLive(EndLiveResponse rspObject) {
		LogUtil.d("heartbeat", "LiveStreamerActivity -onRoomOwnerLeave");
		// End-live is acted on only when both the app and this activity are in the foreground.
		// Otherwise endLiveSent is cleared instead.
		if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext) && isForeground) {
			LogUtil.e("LogUtil", "LiveStreamActivity - do onEndLive");
			// isLiveOn is cleared before liveOver, so a server end-live message that arrives
			// during the request is ignored by onLiveEnded.
			isLiveOn = false;
			presenter.liveOver();
		} else {
			LogUtil.e("LogUtil", "LiveStreamActivity -not do onEndLive");
			endLiveSent = false;
		}
	}

	@Override
	public void showEndLive(EndLiveResponse rspObject, int endedRoomId, boolean endWithoutData) {
		// The push is stopped before the live-over page opens, so no frames go out after the
		// summary. The live time fills two argument slots, and the charm value is passed last as a
		// string.
		presenter.stopStreaming();

		KsyLog.e("streamer  rspObject.getViewerNum() = " + rspObject.getViewerNum()
				+ "<<>>rspObject.getLiveDesc() = " + rspObject.getLiveDesc()
				+ "<<<>>rspObject.getCharmValue() = " + rspObject.getCharmValue()
				+ "<<>>>rspObject.getLiveTime() = " + rspObject.getLiveTime());
		RouterManager.getInstance(this).getService().openLiveOver(String.valueOf(1), rspObject.getLiveDesc(),
				String.valueOf(rspObject.getLiveTime()), String.valueOf(endedRoomId), String.valueOf(0),
				"", "", String.valueOf(rspObject.getViewerNum()), String.valueOf(rspObject.getLiveTime()),
				String.valueOf(0), String.valueOf(-1),"",false,endWithoutData,String.valueOf(rspObject.getCharmValue()));
		finish();

	}

	@Override
	public void showRoomInfo(STQueryRoomInfoRsp roomInfoRsp, int endedRoomId) {
		// Builds a summary from the room query. If the query returned null, the response keeps its
		// defaults. endWithoutData is always true here.
		EndLiveResponse rspObject = new EndLiveResponse();
		if (roomInfoRsp != null) {
			rspObject.setCharmValue(roomInfoRsp.getCharmValue());
			rspObject.setViewerNum(roomInfoRsp.getMatchAllPeopleNum());
			rspObject.setLiveTime(roomInfoRsp.getLiveTime());
		}
		showEndLive(rspObject, endedRoomId, true);
	}

	@Override
	public void showHomePage(HomePageInfoResponse pageInfo) {

	}

    @Override
    public void enableRoomMessages() {
        // Lets the base class start delivering room messages to the hooks above.
        setReceiveEnabled(true);
    }

	@Override
	public void updateHomePage(HomePageInfoResponse homePageInfoResponse) {

	}

	@Override
	protected void onClickLikesArrived(List<STClickLikeMsg> msgList, int listIndex) {
		charmBar.onClickLikeList(msgList, listIndex);
	}

	@Override
	public void addHeart(boolean fromServer) {
		// Heart animations are drawn only while the activity is in the foreground. Otherwise they
		// are dropped.
		if (isForeground) {
			periscopeLayout.addHeart(fromServer);
		}
	}

	@Override
	protected void onPanelAction(int position, final DanmakuHost.DanmakuItem item, int duration) {
		periscopeLayout.showDamukuAnimation(position, item, duration);
	}

	@Override
	protected void onRoomUsersUpdated(List<RoomUserInfo> rooms) {
		LogUtil.i("onNewWatcherArrivals", "onNewWatcherListArrival" + rooms.toString());
		charmBar.onRoomUserList(rooms);
	}

	/**
	 * Routes by animation type, then by shown type. Animation type 2 with shown type 1 plays a
	 * key-frame animation plus the on-screen banner. Shown type 2 uses the panel gift animation,
	 * and shown type 3 plays Lottie plus the banner. Any other shown type shows nothing. Every
	 * other animation type goes to the panel gift animation. For example, types 2 and 3 go to
	 * Lottie.
	 */
	@Override
	protected void onGiftSendRequested(final GiftSendInfo sendInfo, final GiftItem item, int moneyCost, String giftName,
									   String giftUrl, final int position, int count, int receiverTotal, int viewerCount, final int
										   giftCount) {
		if (periscopeLayout != null) {
			if (item.getGiftAnimationType() == 2) {
				switch (item.getGiftShownType()) {
					case 1:
						if (animView != null) {
							playKeyFrameAnimation(sendInfo, item, new IEFAnimEndListener() {
                                @Override
                                public void onAnimEnd() {
                                    // The engine's end callback hides the gift entry and reopens
                                    // the gate for the next full-screen gift.
                                    hideGiftItem(sendInfo, item, position, giftCount);
                                }
                            }, position, giftCount);
                        }
                        if(periscopeLayout != null) {
                            periscopeLayout.showOnScreenAnimation(sendInfo, item, moneyCost, giftName, giftUrl, position,
									count, 0, receiverTotal, viewerCount,false,giftCount);
                        }
						break;
					case 2:
						periscopeLayout.showGiftAnimation(sendInfo, item, moneyCost, giftName, giftUrl, position, count, receiverTotal, viewerCount,giftCount);
						break;
					case 3:
						if (lottieView != null) {
							playLottieAnimation(sendInfo, item, position, giftCount, new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									hideGiftItem(sendInfo, item, position, giftCount);
									if (lottieView != null) {
										// lottieView is shared across gifts. Removing the listener
										// after it fires stops it from hiding this gift again when
										// a later animation ends.
										lottieView.removeAnimatorListener(this);
									}
								}

								@Override
								public void onAnimationCancel(Animator animation) {
									hideGiftItem(sendInfo, item, position, giftCount);
									if (lottieView != null) {
										lottieView.removeAnimatorListener(this);
									}
								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							});
						}
						if(periscopeLayout != null) {
							periscopeLayout.showOnScreenAnimation(sendInfo, item, moneyCost, giftName, giftUrl, position,
									count, 0, receiverTotal, viewerCount,false,giftCount);
						}
						break;
					default:
						break;
				}
			} else {
				periscopeLayout.showGiftAnimation(sendInfo, item, moneyCost, giftName, giftUrl, position, count,
                        receiverTotal, viewerCount,giftCount);
			}
        }
    }

	@Override
	public void setRelation(int relation) {

	}

	@Override
	protected void onGiftReceived(STGiftMsg giftMsg) {
		charmBar.onGiftMsg(giftMsg);
	}

	/**
	 * Shows the chat room rules through charmBar.
	 */
	protected void initLiveData() {
		charmBar.showChatRoomRules();
	}

	public LiveStreamerContract.LiveStreamerView getPresenter() {
		return presenter;
	}


	public boolean isCountDownFinished() {
		return countDownFinished;
	}

	public void hidePrepareFragment() {
		getSupportFragmentManager().beginTransaction().hide(prepareFragment).commitAllowingStateLoss();
	}

	@Override
	public void startCountDown() {
		KsyLog.d("startCountDown  start ");
		// The global countdown flag goes to 0 while counting. Confirming the exit dialog sets it
		// to 1.
		BeanConstants.isFinishCountDown = 0;
		countDownView.show();
		// When the countdown completes, streaming starts through the presenter and the gift gate
		// opens for the first time.
		countDownView.setFinishListener(new CountDownController.CountDownFinishListener() {
			@Override
			public void onCountDownFinished() {
				KsyLog.d("countDownOver   start ");
				countDownFinished = true;
				presenter.setCountDownFinished(true);
				presenter.startStreaming();
				giftAnimPending = true;
			}
		});
	}

	/*主播端无需额外初始化*/
	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Flashes the capture overlay, fading alpha from 1 to 0 over 200 ms, then hides it. The
	 * listener is added after start() but still gets the end callback, because the animation runs
	 * on later frames.
	 */
	public void playScreenCaptureFade() {
        captureBackground.setVisibility(View.VISIBLE);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(captureBackground, "alpha", 1f, 0f);
        fadeAnimator.setDuration(200);
        fadeAnimator.start();
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                captureBackground.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * Heartbeat state changes toggle the bottom chat UI. Start hides the chat, stop hides the chat
	 * list, and pause shows the chat list again.
	 */
	public void onHeartbeatStart() {
		if (bottomSwitcher != null) {
			bottomSwitcher.hideChat();
		}
	}

	public void onHeartbeatStop() {
		if (bottomSwitcher != null) {
			bottomSwitcher.hideChatList();
		}
	}

	public void onHeartbeatPause() {
		if (bottomSwitcher != null) {
			bottomSwitcher.showChatList();
		}
	}
	@Override
	protected void reloadLiveUrl() {
		// Asks the presenter to reload the anchor's live URL. Nothing happens if the presenter
		// does not exist yet.
		KsyLog.d("stremaer reloadAnchorLiveUrl");
		if(presenter != null){
			presenter.reloadAnchorLiveUrl();
		}
	}

	/**
	 * Removes the gift's banner entry and reopens the full-screen gate. It is used both when an
	 * animation ends and when one cannot be started.
	 */
	private void hideGiftItem(GiftSendInfo sendInfo, GiftItem item, int position, int count) {
		if (periscopeLayout != null) {
			periscopeLayout.hideGiftItemLayout(sendInfo, item, position, count);
		}
		giftAnimPending = true;
	}

	private void playLottieAnimation(GiftSendInfo sendInfo, GiftItem item, int position, int count, Animator
			.AnimatorListener listener) {
		// The animation JSON is named after the gift's Lottie URL without its extension. For
		// example, a URL ending in "rose.zip" reads "<unzip dir>/rose.json".
		final String unzipPath = FileUtil.getUnZipFilePath(item.getLocalLottieUri());
		String animFilePath = unzipPath + File.separator + FileUtil.getFileNameWithoutExtention(item
				.getGiftLottieUrl()) + ".json";
		// When the gate is closed the call does nothing, so the listener is never attached to the
		// view.
		if (giftAnimPending) {
			giftAnimPending = false;
			try {
				String animJson = JsonUtil.readFile(animFilePath, getApplicationContext());
				JSONObject jsonob = new JSONObject(animJson);
				lottieView.setAnimation(jsonob);
				// Lottie image assets are loaded from the same unzip folder by file name, decoded
				// at the width and height the animation declares.
				lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
					@Override
					public Bitmap fetchBitmap(LottieImageAsset asset) {
						String folderPath = joinPath(unzipPath, asset.getFileName());
						Bitmap result = LoadImgUtils.ReadFileBitMapLottie(getApplicationContext(),folderPath, asset.getWidth(), asset.getHeight());
						return result;
					}
				});
				// Rewinds the reused view to the start before the new composition plays.
				lottieView.setProgress(0f);
				lottieView.addAnimatorListener(listener);
				lottieView.playAnimation();
			} catch (JSONException e) {
				e.printStackTrace();
				hideGiftItem(sendInfo, item, position, count);
			} catch (Exception e) {
				e.printStackTrace();
				hideGiftItem(sendInfo, item, position, count);
			}
		}
	}

	private String joinPath(String folder, String fileName) {
		return folder + File.separator + fileName;
	}

	/**
	 * Parses the unzipped key-frame JSON into an EFAnim and registers it with the global
	 * EFAnimManager, which calls the end listener when it finishes. The last parameter is the
	 * count passed on to hideGiftItem; this activity's caller passes giftCount there.
	 */
	public void playKeyFrameAnimation(final GiftSendInfo sendInfo, final GiftItem item, IEFAnimEndListener listener, int
			position, int viewerCount) {
		if (giftAnimPending) {
			giftAnimPending = false;
			final String downloadPath = FileUtil.getUnZipFilePath(item.getLocalKeyFrameUri());
			String animFilePath = downloadPath + File.separator + FileUtil.getFileNameWithoutExtention(item
					.getGiftKeyFrameUrl()) + ".json";
			String animJson = JsonUtil.readFile(animFilePath, this);
			Log.e("JSON", "animJson = " + animJson);
			// An empty file, a failed bean parse or a bad viewport each hide the gift instead of
			// playing it.
			if (!TextUtils.isEmpty(animJson)) {
				AnimEntity obj = JsonUtil.jsonTobean(animJson, AnimEntity.class);
				if (obj != null) {
					//json解析
					EFAnim efAnim = new EFAnim();
					efAnim.setEndListener(listener);
					efAnim.setDuration(obj.getAnim().getDuration());
					efAnim.setName(obj.getAnim().getName());
					// The viewport string is "width,height", for example "750,1334" becomes 750f
					// by 1334f. Any other number of parts yields null.
					EFViewPort viewPort = parseViewPort(obj.getAnim().getViewport());
					if (viewPort != null) {
						efAnim.setViewPort(viewPort);

						for (AnimEntity.AnimBean.ElementsBean element : obj
								.getAnim().getElements()) {
							// Each element's image is a PNG named after the element, inside the
							// download folder.
							EFElement effElement = new EFElement(this, downloadPath + File.separator + element
									.getName() + ".png", 0, 0);
							if (!TextUtils.isEmpty(element.getName())) {
								effElement.setName(element.getName());
							}
							if (element.getPosition() != null) {
								for (AnimEntity.AnimBean.ElementsBean.PositionBean posObj : element.getPosition()) {
									effElement.addPositionKeyFrame(new EFPosKeyFrame(posObj.getTime(), posObj
											.getValue()));
								}
							}
							if (element.getAlpha() != null) {
								for (AnimEntity.AnimBean.ElementsBean.AlphaBean alphaObj : element.getAlpha()) {
									effElement.addAlphaKeyFrame(new EFAlphaKeyFrame(alphaObj.getTime(), alphaObj
															.getValue()));
								}
							}
							if (element.getRotation() != null) {
								for (AnimEntity.AnimBean.ElementsBean.RotationBean rotaionObj : element.getRotation()) {
									effElement.addRotationKeyFrame(new EFRotationKeyFrame(rotaionObj.getTime(),
											rotaionObj
											.getValue()));
								}
							}

							if (element.getPath() != null) {
								for (AnimEntity.AnimBean.ElementsBean.PathBean pathObj : element.getPath()) {
									effElement.addPathKeyFrame(new EFPathKeyFrame(pathObj.getTime(), pathObj.getValue
											(), pathObj.getControl()));
								}
							}
							if (element.getScale() != null) {
								for (int j = 0; j < element.getScale().size(); j++) {
									AnimEntity.AnimBean.ElementsBean.ScaleBean scaleObj = element.getScale().get
											(j);
									effElement.addScaleKeyFrame(new EFScaleKeyFrame(scaleObj.getTime(), scaleObj
											.getValue()));
								}
							}
							// The parent is resolved from efAnim.mElements before this element is
							// added, so the order of elements in the JSON matters.
							if (element.getParent() != null) {
								EFElement parents = efAnim.mElements.get(element
										.getParent());
								effElement.setParentNode(parents);
							}
							efAnim.addElement(element.getName(), effElement);
						}
						efAnim.setIsRunning(true);
						//add anim
						EFAnimManager.getInstance().addAnim(animCount + "", efAnim);
						animCount++;
					} else {
						hideGiftItem(sendInfo, item, position, viewerCount);
					}
				} else {
					hideGiftItem(sendInfo, item, position, viewerCount);
				}
			} else {
				hideGiftItem(sendInfo, item, position, viewerCount);
			}
		}
	}

	private EFViewPort parseViewPort(String viewport){
		EFViewPort viewPort = null;
		// Splits on commas only. Spaces around the numbers are passed straight to Float.valueOf.
		String[] viewPortSplits = viewport.split(",");
		if(viewPortSplits.length == 2){
			float width = Float.valueOf(viewPortSplits[0]).floatValue();
			float height = Float.valueOf(viewPortSplits[1]).floatValue();
			viewPort = new EFViewPort(width,height);
		}
		return viewPort;
	}

    @Override
    public void setAnchorPaused(boolean paused) {

    }

	@Override
	public void finishRoom() {
	}

	@Override
	public void hideLiveOverImage() {

	}

	@Override
	public void showJoinForbidden() {

	}

	@Override
	protected void onShowNetworkConnectUI() {

	}

	@Override
	protected void onRedPacketGrabbed(STRedPacketGrabedMsg stRedPacketGrabedMsg) {
		charmBar.onRedPacketGrabedMsg(stRedPacketGrabedMsg);
	}

	@Override
	protected void onShowNetworkDisconnectUI() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before the presenters that capture them. charmBar must exist before the
		// streamer presenter and before initLiveData, which call into it.
		initViews();

        initRoomPresenter();

        initStreamerPresenter();

        initPlayerPresenter();

        initDanmu();

        // Stops chat right after setup. Chat is presumably enabled again later through
        // enableRoomMessages.
        initLiveData();

        // Screen dimensions are set up for the key-frame animation engine after every presenter
        // exists.
        ScreenDimenUtils.init(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Cancels pending requests tagged "streamer_tag" when the activity leaves view.
		if (RequestManager.getInstance().requestQueue != null) {
			RequestManager.getInstance().requestQueue.cancelAll("streamer_tag");
		}
	}

	@Override
	public void onDestroy() {
		// Releases both presenters, drops the bottom switcher reference, clears every registered
		// key-frame animation, and rewinds and cancels the Lottie view.
		super.onDestroy();
		KsyLog.d("LiveStreamActivity  onDestroy() ");
		if (charmBar != null) {
			charmBar.release();
		}
		if(presenter != null){
			presenter.onDestroy();
		}
		if (bottomSwitcher != null) {
			bottomSwitcher = null;
		}
		EFAnimManager.getInstance().removeAllAnim();
		lottieView.setProgress(0.0f);
		lottieView.cancelAnimation();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(KsyunEventBus.CaptureScreen event) {
		playScreenCaptureFade();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the live at once while still preparing. Once live it goes through the
		// presenter's close path.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isPreparing) {
					isLiveOn = false;
					presenter.liveOver();
				} else {
					presenter.closeLiveRoom();
				}
				break;
			default:
				break;
		}
		// Returns true for every key, so the system's default handling is skipped for all keys,
		// not only back.
		return true;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Called on pause and paired with the presenter's onResume. This keeps the streamer's state
		// in step with activity visibility.
		presenter.onPause();
		// Closes the analytics page span opened in onResume under the same tag.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
		// Room info is re-queried on resume only once the stream has uploaded data, so that state
		// changes made while backgrounded are picked up.
		if (presenter.isStartStreaming()) {
			charmBar.queryRoomInfo();
		}
		// Opens the analytics page span that onPause closes.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

}
