/*
 * Keeps two positions in step: contentIndex picks the room in recommendList, and currentPage picks
 * the pager page that shows it. A swipe or a broadcast switch first tears down the old room (IM
 * receiving, presenters, bottom panels, page content). Then applyRoom resets the per-room state
 * and loadCurrentPage asks the page to load. The player fragment calls back onRoomViewReady, which
 * builds the presenters on its views, and then startRoom, which plays and joins. IM messages are
 * forwarded to the RoomPresenter held in charmBar while it exists. A live end that arrives in the
 * background waits in liveOverDeferred until onResume.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.LiveOverDataBundle;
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
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.player.support.MediaPlayerListener;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DanmakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.LivePlayerController;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.widget.unlimitedpager.PageContentFragment;
import com.ksyun.android.ddlive.ui.widget.unlimitedpager.UnlimitedPager;
import com.ksyun.android.ddlive.ui.widget.unlimitedpager.UnlimitedPagerAdapter;
import com.ksyun.android.ddlive.ui.widget.viewpager.FragmentPagerAdapter;
import com.ksyun.android.ddlive.ui.widget.viewpager.ViewPager;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.KSYMediaMeta;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Watching live rooms, one room per page of a vertical pager: swiping up or down leaves the room
 * and enters the next or previous one of the list the room was opened from. The pager has three
 * pages that loop; the single LivePlayerFragment (or, once the live has ended, the LiveOverFragment)
 * is moved into the current page. Opened by ksyapp://route/livePlay/home (AppRoutes.openLiveHome)
 * and by the start-live push, which read their KEY_* query parameters.
 */
public class LivePlayerNewActivity extends BaseRoomActivity implements MediaPlayerListener,
        RoomContract.LifecycleView, RoomContract.PlayerView {

    /**
     * Also used as the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = LivePlayerNewActivity.class.getSimpleName();

    /**
     * Query parameter names read by readRoute. The numeric ones go through intParam, so a missing
     * or non-numeric value becomes 0. KEY_PUSH_STREAM_URL is stored as the room's pull stream url.
     */
    public static final String KEY_ROOM_ID = "KEY_ROOM_ID";
    public static final String KEY_ANCHOR_LEVEL = "KEY_ANCHOR_LEVEL";
    public static final String KEY_ANCHOR_SEX = "KEY_ANCHOR_SEX";
    public static final String KEY_THUMBNAIL = "KEY_THUMBNAIL";
    public static final String KEY_ANCHOR_URL = "KEY_ANCHOR_URL";
    public static final String KEY_ROOM_USER_NUM = "KEY_ROOM_USER_NUM";
    public static final String KEY_ANCHOR_NAME = "KEY_ANCHOR_NAME";
    public static final String KEY_PUSH_STREAM_URL = "KEY_PUSH_STREAM_URL";
    public static final String KEY_ANCHOR_OPEN_ID = "KEY_ANCHOR_OPEN_ID";
    public static final String KEY_ANCHOR_INFO = "KEY_ANCHOR_INFO";
    /**
     * KEY_CONTENT_INDEX is used only as the insert position when the opened room is not already in
     * the related list. KEY_RELATED_LIST carries a JSON array of RecommendInfo that Gson parses.
     */
    public static final String KEY_CONTENT_INDEX = "KEY_CONTENT_INDEX";
    public static final String KEY_RELATED_LIST = "KEY_RELATED_LIST";

    /**
     * Rooms the user can swipe through; never empty once created.
     */
    public List<QueryRecommendListResponse.RecommendInfo> recommendList = new ArrayList<>();
    /**
     * Index in recommendList of the room shown now.
     */
    public int contentIndex;
    /**
     * True from a page load request until the page has placed the player.
     */
    public boolean loadingVideo;

    /**
     * Only read and written through isDataLoaded and setDataLoaded; nothing in this class changes
     * it.
     */
    private boolean dataLoaded = true;
    private UnlimitedPager pager;
    private UnlimitedPagerAdapter pagerAdapter;
    /**
     * Real pager position of the page holding the current room. It starts at 0 and is changed only
     * by onPageChanged.
     */
    private int currentPage;
    /**
     * The player and live-over fragments are created once in onCreate and reused for every room.
     */
    private LivePlayerFragment playerFragment;
    private LiveOverFragment liveOverFragment;
    /**
     * Set by onRoomViewReady and cleared by onRoomViewReleased. getController goes through it, so
     * while it is null there is no player to drive.
     */
    private LivePlayerFragment roomView;

    // the current room
    private int anchorOpenId;
    private String anchorName;
    private String anchorUrl;
    private String thumbnailUrl;
    private int anchorLevel;
    private int anchorSex;
    private int roomUserNum;
    private String pushStreamUrl;
    private String anchorInfo;
    /**
     * liveId comes from the list entry and can be replaced later by setLiveId; it is reported in
     * the over bundle.
     */
    private int liveId;
    private boolean isRelated;
    /**
     * Filled by showEndLive. When it is still null, buildOverDataBundle sends an empty
     * EndLiveResponse.
     */
    private EndLiveResponse endLiveResponse;
    private boolean roomEnded;
    /**
     * Set when the live ends while the activity is in the background; onResume then opens the
     * live-over page.
     */
    private boolean liveOverDeferred;
    /**
     * Set by startRoom when the room has no stream url yet. Only then does onRoomPrepareReady play
     * the url it receives.
     */
    private boolean pendingPrepare;
    private boolean playStarted;
    /**
     * Both playerError and anchorPaused must be true for onLiveStateChanged to show the pause
     * overlay.
     */
    private boolean playerError;
    private boolean anchorPaused;
    /**
     * Unlike the fields above, applyRoom does not reset this one, so a network retry deferred in
     * the background still runs after a room switch.
     */
    private boolean networkRetryPending;

    /**
     * Examples: "12" gives 12, " 7 " gives 7 because of trim, and "abc", an empty value or an
     * absent key all give 0.
     */
    private static int intParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the room list from the route: the related list, with the opened room put in it if it
     * is missing, and contentIndex pointing at the opened room.
     */
    private void readRoute() {
        // With no data uri, the opened entry keeps its constructor values and the list stays
        // empty, so the list ends up holding just that one entry.
        Uri uri = getIntent().getData();
        QueryRecommendListResponse.RecommendInfo opened = new QueryRecommendListResponse.RecommendInfo();
        int index = 0;
        if (uri != null) {
            opened.setRoomId(intParam(uri, KEY_ROOM_ID));
            opened.setAnchorLevel(intParam(uri, KEY_ANCHOR_LEVEL));
            opened.setAnchorSex(intParam(uri, KEY_ANCHOR_SEX));
            opened.setThumbnail(uri.getQueryParameter(KEY_THUMBNAIL));
            opened.setAnchorUrl(uri.getQueryParameter(KEY_ANCHOR_URL));
            opened.setRoomUserNumber(intParam(uri, KEY_ROOM_USER_NUM));
            opened.setAnchorName(uri.getQueryParameter(KEY_ANCHOR_NAME));
            opened.setPullStreamUrl(uri.getQueryParameter(KEY_PUSH_STREAM_URL));
            opened.setAnchorOpenId(intParam(uri, KEY_ANCHOR_OPEN_ID));
            opened.setAnchorInfo(uri.getQueryParameter(KEY_ANCHOR_INFO));
            index = intParam(uri, KEY_CONTENT_INDEX);
            String related = uri.getQueryParameter(KEY_RELATED_LIST);
            if (!TextUtils.isEmpty(related)) {
                // Catching RuntimeException also covers Gson's syntax errors. Bad JSON is logged,
                // and the list is left unchanged, because addAll runs only after parsing succeeds.
                try {
                    List<QueryRecommendListResponse.RecommendInfo> list = new Gson().fromJson(related,
                            new TypeToken<List<QueryRecommendListResponse.RecommendInfo>>() {
                            }.getType());
                    if (list != null) {
                        recommendList.addAll(list);
                    }
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "bad KEY_RELATED_LIST: " + e);
                }
            }
        }
        // The opened room is matched by room id; null entries are skipped. With duplicate ids the
        // first match wins.
        contentIndex = -1;
        for (int i = 0; i < recommendList.size(); i++) {
            if (recommendList.get(i) != null && recommendList.get(i).getRoomId() == opened.getRoomId()) {
                contentIndex = i;
                break;
            }
        }
        // When the room is not found, the index is clamped to the range 0..size. With 3 related
        // rooms, index 5 appends the room at 3 and index -2 inserts it at 0. When the room is
        // found, the list's own entry is applied, not the route's fields.
        if (contentIndex < 0) {
            contentIndex = Math.max(0, Math.min(index, recommendList.size()));
            recommendList.add(contentIndex, opened);
        }
        applyRoom(recommendList.get(contentIndex));
    }

    /**
     * Copies the entry into the per-room fields and clears every per-room flag, so no state from
     * the room just left carries into the next one. isRelated stays false until setRelation
     * reports otherwise.
     */
    private void applyRoom(QueryRecommendListResponse.RecommendInfo info) {
        setRoomId(info.getRoomId());
        anchorOpenId = info.getAnchorOpenId();
        anchorName = info.getAnchorName();
        anchorUrl = info.getAnchorUrl();
        thumbnailUrl = info.getThumbnail();
        anchorLevel = info.getAnchorLevel();
        anchorSex = info.getAnchorSex();
        roomUserNum = info.getRoomUserNumber();
        pushStreamUrl = info.getPullStreamUrl();
        anchorInfo = info.getAnchorInfo();
        liveId = info.getLiveId();
        isRelated = false;
        endLiveResponse = null;
        roomEnded = false;
        liveOverDeferred = false;
        pendingPrepare = false;
        playStarted = false;
        playerError = false;
        anchorPaused = false;
        endLiveSent = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        UserInfoManager.refreshUserData();
        // The gifts a watcher can send, as the anchor's prepare screen loads them.
        GiftManager.refreshGiftList();
        // readRoute must run before the pager is set up, because setDisableScroll and the page
        // loads depend on recommendList and contentIndex.
        readRoute();
        playerFragment = new LivePlayerFragment();
        liveOverFragment = new LiveOverFragment();
        pager = new UnlimitedPager(this, null);
        // The id has to be set before any page fragment is made, because findPage builds the
        // fragment tags from pager.getId().
        pager.setId(R.id.vpager);
        setContentView(pager);
        pagerAdapter = new UnlimitedPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        // With only one room, swiping is disabled; onPageChanged also ignores page changes in that
        // case.
        pager.setDisableScroll(recommendList.size() < 2);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    /**
     * The page fragment the adapter made for a real page position, or null.
     */
    private PageContentFragment findPage(int position) {
        // Looks the fragment up by the tag that FragmentPagerAdapter.makeFragmentName builds from
        // the pager id and the adapter's item id. It yields null when that page is not created yet
        // or has no view, and every caller then skips the page.
        Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentPagerAdapter.makeFragmentName(
                pager.getId(), pagerAdapter.getItemId(position)));
        return f instanceof PageContentFragment && f.getView() != null ? (PageContentFragment) f : null;
    }

    /**
     * Wraps around the list in both directions. With 5 rooms and contentIndex 0, offset -1 gives
     * ((-1 % 5) + 5) % 5 = 4, and offset 1 gives 1.
     */
    private QueryRecommendListResponse.RecommendInfo roomAt(int offset) {
        int n = recommendList.size();
        return recommendList.get(((contentIndex + offset) % n + n) % n);
    }

    /**
     * Only a null thumbnail falls back to the anchor url; an empty thumbnail string is returned as
     * is.
     */
    private static String coverOf(QueryRecommendListResponse.RecommendInfo info) {
        return info.getThumbnail() != null ? info.getThumbnail() : info.getAnchorUrl();
    }

    /**
     * A swipe to the page after the current one enters the next room, otherwise the previous one.
     */
    private void onPageChanged(int position) {
        int pages = pagerAdapter.getCount();
        if (position == currentPage || pages < 2 || recommendList.size() < 2) {
            return;
        }
        // Forward means the page right after the current one, with wrap-around. With 3 pages and
        // currentPage 2, position 0 equals (2+1)%3 and is forward, while position 1 is backward.
        boolean forward = position == (currentPage + 1) % pages;
        // The old page is looked up while currentPage still points at it.
        PageContentFragment oldPage = findPage(currentPage);
        // releaseRoom runs before applyRoom because leaveRoom uses roomId, which must still be the
        // room being left.
        releaseRoom();
        removeRoomPanels();
        if (oldPage != null) {
            oldPage.onRelease();
        }
        // Moves one room and wraps. With 4 rooms, going backward from contentIndex 0 gives ((0-1)
        // % 4 + 4) % 4 = 3.
        contentIndex = ((contentIndex + (forward ? 1 : -1)) % recommendList.size() + recommendList.size())
                % recommendList.size();
        applyRoom(recommendList.get(contentIndex));
        // currentPage must change before loadCurrentPage, which finds its page through it.
        currentPage = position;
        loadCurrentPage();
        // the neighbour pages show the covers of the rooms a swipe would open
        PageContentFragment next = findPage((position + 1) % pages);
        if (next != null) {
            next.onPreLoadImg(coverOf(roomAt(1)));
        }
        PageContentFragment previous = findPage((position - 1 + pages) % pages);
        if (previous != null) {
            previous.onPreLoadImg(coverOf(roomAt(-1)));
        }
    }

    /**
     * If the page fragment is not found, nothing loads and loadingVideo keeps its previous value.
     */
    private void loadCurrentPage() {
        PageContentFragment page = findPage(currentPage);
        if (page != null) {
            loadingVideo = true;
            page.onPreLoadImg(coverOf(recommendList.get(contentIndex)));
            page.onLoad();
        }
    }

    /**
     * Called by the player fragment when its views exist: builds the room presenters on them.
     */
    void onRoomViewReady(LivePlayerFragment fragment) {
        // Must run after applyRoom, because every presenter is built with the roomId in effect
        // now. Room type 1 is passed to the top and bottom parts, the RoomPresenter and the
        // DanmakuPresenter.
        roomView = fragment;
        LivePlayerTopFragment top = fragment.getTopFragment();
        LivePlayerBottomFragmentSwitcher bottom = fragment.getBottomSwitcher();
        bottomSwitcher = bottom;
        periscopeLayout = fragment.getPeriscopeLayout();
        if (top != null) {
            top.setRoomType(1);
            top.setRoomId(roomId);
        }
        if (bottom != null) {
            bottom.setRoomType(1);
            bottom.setPlayerControls(fragment.getController());
        }
        charmBar = new RoomPresenter(this, top, fragment.getMediumFragment(), bottom, new RoomApi(),
                new RoomInfo(roomId), 1);
        if (periscopeLayout != null) {
            periscopeLayout.setRoomPresenter(charmBar);
        }
        giftHandler = new GiftPresenter(this, this, top, bottom, roomId);
        commentHandler = new DanmakuPresenter(this, 1);
        // Receiving is turned back on last, once charmBar exists to take the forwarded messages.
        setReceiveEnabled(true);
    }

    /**
     * Plays the room's stream if it is known (else waits for onRoomPrepareReady) and joins the room.
     */
    void startRoom() {
        // Without a controller it returns at once, so the room is neither played nor joined.
        LivePlayerController controller = getController();
        if (controller == null) {
            return;
        }
        if (!TextUtils.isEmpty(pushStreamUrl)) {
            controller.playVideo(pushStreamUrl);
            playStarted = true;
        } else {
            pendingPrepare = true;
        }
        // Without a network, the join is left for onShowNetworkConnectUI, whose rejoin joins
        // because charmBar.joined is still false.
        if (Utils.isNetworkAvailable(this)) {
            charmBar.joinRoom(roomId);
        } else {
            showSnackBar(getString(R.string.app_not_have_network), false);
        }
    }

    /**
     * The player fragment's views are going away (page change or live over).
     */
    void onRoomViewReleased(LivePlayerFragment fragment) {
        // Comparing with the current view keeps a late release from an old fragment from clearing
        // a view that a newer page has already set.
        if (roomView == fragment) {
            roomView = null;
            bottomSwitcher = null;
            periscopeLayout = null;
        }
    }

    /**
     * Leaves the current room on the server and in IM, and drops its presenters.
     */
    private void releaseRoom() {
        // Receiving is switched off first so that no message reaches presenters that are being
        // torn down. setLeaving is called before leaveRoom, and roomId is still the room being
        // left.
        setReceiveEnabled(false);
        if (charmBar != null) {
            charmBar.setLeaving(true);
            charmBar.leaveRoom(roomId, true);
            charmBar.release();
            charmBar = null;
        }
        if (giftHandler != null) {
            giftHandler.clearQueue();
            giftHandler.release();
            giftHandler = null;
        }
        if (commentHandler != null) {
            commentHandler.release();
            commentHandler = null;
        }
        // Broadcasts queued for the old room are dropped so they do not show in the next room.
        getBroadcastQueue().clear();
        hideProgressDialog();
    }

    /**
     * The panels the bottom switcher added to the activity (chat footer, toolbar) belong to the
     * room that is left; the next room's switcher adds its own.
     */
    private void removeRoomPanels() {
        // Every added fragment in the bottom_switcher_content container is removed in one
        // transaction.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && f.isAdded() && f.getId() == R.id.bottom_switcher_content) {
                transaction.remove(f);
            }
        }
        // commitAllowingStateLoss is used because a plain commit throws IllegalStateException
        // after the activity's state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private LivePlayerController getController() {
        return roomView != null ? roomView.getController() : null;
    }

    /**
     * Enters another room from a broadcast (red packet) on the current page.
     */
    public void switchRoom(STGiftMsg giftMsg, String playUrl, int openId) {
        // A null message, or one for the room already shown, is ignored.
        if (giftMsg == null || giftMsg.getRoomId() == roomId) {
            return;
        }
        PageContentFragment page = findPage(currentPage);
        releaseRoom();
        removeRoomPanels();
        if (page != null) {
            page.onRelease();
        }
        QueryRecommendListResponse.RecommendInfo info = new QueryRecommendListResponse.RecommendInfo();
        info.setRoomId(giftMsg.getRoomId());
        info.setAnchorOpenId(openId);
        info.setPullStreamUrl(playUrl);
        // The new room is inserted right after the current one and becomes current. A swipe back
        // therefore returns to the room just left, and currentPage stays the same, so the new room
        // loads into the same page. The entry carries only the room id, open id and play url; its
        // other fields keep their defaults.
        recommendList.add(contentIndex + 1, info);
        contentIndex++;
        // Scrolling becomes possible here if the list was a single room before the insert.
        pager.setDisableScroll(recommendList.size() < 2);
        applyRoom(info);
        loadCurrentPage();
    }

    public LiveOverDataBundle buildOverDataBundle() {
        LiveOverDataBundle bundle = new LiveOverDataBundle();
        bundle.setType(0);
        bundle.setResponse(endLiveResponse != null ? endLiveResponse : new EndLiveResponse());
        bundle.setRoomId(roomId);
        bundle.setOpenId(anchorOpenId);
        bundle.setAnchorName(anchorName);
        bundle.setAnchorUrl(anchorUrl);
        bundle.setThumbNail(thumbnailUrl);
        bundle.setAnchorSex(anchorSex);
        bundle.setAnchorLevel(anchorLevel);
        bundle.setAnchorInfo(anchorInfo);
        bundle.setLiveId(liveId);
        bundle.setRelated(isRelated);
        return bundle;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public LiveOverFragment getLiveOverFragment() {
        return liveOverFragment;
    }

    public LivePlayerFragment getPlayerManager() {
        return playerFragment;
    }

    /**
     * Drives the current room's player; the share popup marks it as sharing.
     */
    public LivePlayerFragment getMediaPresenter() {
        return playerFragment;
    }

    public int getAnchorOpenId() {
        return anchorOpenId;
    }

    /**
     * Room dialogs (red packets) show only while the room is on screen and running.
     */
    public boolean isShowRoomMessages() {
        // Turns false as soon as the live ends or releaseRoom drops charmBar, even while the
        // activity is in front.
        return isForeground && !roomEnded && charmBar != null;
    }

    /**
     * Playback is running (called from the controller's check timer).
     */
    public void hideAnchorPauseLayout() {
        // Posted to the UI thread because the caller is a timer callback and the cover is a view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anchorPaused = false;
                if (roomView != null) {
                    roomView.hideCover();
                }
            }
        });
    }

    private void openLiveOver() {
        // The deferral is cleared before the page lookup, so if the page is not found the
        // live-over screen is not opened later either.
        liveOverDeferred = false;
        PageContentFragment page = findPage(currentPage);
        if (page != null) {
            page.onjumpLiveOver();
        }
    }

    /************************** room presenter view ***************************/

    @Override
    public void showEndLive(EndLiveResponse response) {
        // Stores the response for buildOverDataBundle and stops receiving messages. In the
        // background, opening the live-over page waits for onResume.
        endLiveResponse = response;
        roomEnded = true;
        setReceiveEnabled(false);
        if (isForeground) {
            openLiveOver();
        } else {
            liveOverDeferred = true;
        }
    }

    @Override
    public void onRoomPrepareReady(String playUrl) {
        // Plays only when startRoom was waiting for a url and a controller exists. Receiving is
        // switched on in every case.
        if (pendingPrepare && !TextUtils.isEmpty(playUrl) && getController() != null) {
            getController().playVideo(playUrl);
            pendingPrepare = false;
            playStarted = true;
        }
        setReceiveEnabled(true);
    }

    /**
     * A new play address for the room (the string is used only when it is a url).
     */
    @Override
    public void playStream(String value) {
        // A value such as an rtmp or http address is played and becomes the room's stream url; any
        // value without "://" is ignored.
        if (value != null && value.contains("://") && getController() != null) {
            pushStreamUrl = value;
            getController().playVideo(value);
            playStarted = true;
        }
    }

    @Override
    public void setReplayUrl(String value) {
        playStream(value);
    }

    @Override
    public void setRelation(int relation) {
        // Only 1 counts as related; any other value clears the flag that goes into the over
        // bundle.
        isRelated = relation == 1;
    }

    @Override
    public void addHeart(boolean fromServer) {
        if (roomView != null) {
            roomView.addHeart(fromServer);
        }
    }

    @Override
    public void setAnchorPaused(boolean paused) {
        // anchorPaused is cleared again by hideAnchorPauseLayout and by applyRoom.
        anchorPaused = true;
    }

    @Override
    public void onLiveStateChanged(STLiveStateMsg msg) {
        // the pause overlay needs both a player error and the anchor's pause
        if (roomView != null && playerError && anchorPaused) {
            // Stopping the player after showing the overlay leaves it stopped until something else
            // plays the stream again.
            roomView.showAnchorPause(true);
            if (getController() != null) {
                getController().stopPlayer();
            }
        }
    }

    @Override
    public void onRoomInOut(STRoomInOutMsg msg) {
    }

    @Override
    public void onRoomPrepareFailure(HttpResponse error) {
        String hint = getString(R.string.activity_live_player_room_prepare_failure);
        // Status 30001 selects the socket-invalid hint; every other error, or a null one, gets the
        // general prepare-failure hint.
        if (error != null && error.getStatusCode() == 30001) {
            hint = getString(R.string.activity_live_player_room_prepare_failure_reason_socket_invalid);
        }
        showSnackBar(hint, false);
    }

    @Override
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    @Override
    public void showViewerCount(int count) {
        // The count is only stored here; nothing in this class shows it.
        roomUserNum = count;
    }

    @Override
    public void showLiveOverImage() {
        if (roomView != null) {
            roomView.setLiveOverImageVisible(true);
        }
    }

    @Override
    public void hideLiveOverImage() {
        if (roomView != null) {
            roomView.setLiveOverImageVisible(false);
        }
    }

    /**
     * The server refused the join: the room cannot be watched.
     */
    @Override
    public void showJoinForbidden() {
        // Confirming the dialog finishes the activity, and onDestroy then leaves the room.
        DialogUtil.getInstants(this).CreateDialog("提示",
                getString(R.string.blacked_due_to_join_room_fail), getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, true, false);
    }

    /**
     * RoomPresenter.showLoading: the chat panel / keyboard went away, so the room's overlay
     * (hearts, gifts, danmaku) is shown again.
     */
    @Override
    public void showLoading() {
        if (periscopeLayout != null) {
            periscopeLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Called when the presenter's loading ends; it only hides the soft keyboard.
        Utils.hiddenKeyBoard(this);
    }

    @Override
    public void finishRoom() {
    }

    @Override
    public void showHomePage(HomePageInfoResponse info) {
    }

    @Override
    public void updateHomePage(HomePageInfoResponse info) {
    }

    @Override
    public void showRoomInfo(STQueryRoomInfoRsp info, int roomId) {
    }

    /************************** player ***************************/

    @Override
    public void onTextureViewPrepareReady() {
        // the video surface is ready; start the stream if nothing started it yet
        if (!playStarted && !TextUtils.isEmpty(pushStreamUrl) && getController() != null) {
            // startRoom, onRoomPrepareReady and playStream all set playStarted, so this path plays
            // only when none of them has.
            getController().playVideo(pushStreamUrl);
            playStarted = true;
        }
    }

    @Override
    public void onTextureViewStopped() {
    }

    /**
     * Back / close: asks, then leaves the room.
     */
    @Override
    public void showExitDialog() {
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.activity_live_player_exit),
                getString(R.string.cancel), getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        // Finishing leads to onDestroy, which leaves the room through releaseRoom.
                        finish();
                    }
                });
    }

    @Override
    public void onPrepared() {
        // first video frame
        playerError = false;
        if (roomView != null) {
            roomView.hideCover();
        }
    }

    @Override
    public void onMetaData(KSYMediaMeta meta) {
        if (meta != null) {
            // Logs the timings that the player reports for DNS lookup, connection and first data.
            LogUtil.d(TAG, "dns " + meta.mAnalyzeDnsTime + ", connect " + meta.mHttpConnectTime
                    + ", first data " + meta.mHttpFirstDataTime);
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onSeekComplete() {
        LogUtil.d(TAG, "player prepared");
    }

    /**
     * Player errors arrive here too: the stream broke, so the anchor-pause state is shown.
     */
    @Override
    public void onCompletion() {
        // The message passed on is empty because onLiveStateChanged does not read it. The overlay
        // appears only if anchorPaused is also set.
        playerError = true;
        showSnackBar(getString(R.string.ksyun_player_stream_error), false);
        onLiveStateChanged(new STLiveStateMsg());
    }

    /************************** IM room messages ***************************/

    @Override
    public void showGiftAnimation(GiftItem giftItem, GiftPresenter giftPresenter, int index, int commentCount) {
    }

    @Override
    protected void onGiftSendRequested(GiftSendInfo info, GiftItem giftItem, int sequenceNum,
                                       String senderName, String senderPicUrl, int giftPlace, int animNum,
                                       int senderOpenId, int payLevel, int userId) {
        // Gift animations are dropped while there is no periscope layout, for example between
        // releaseRoom and the next onRoomViewReady.
        if (periscopeLayout != null && giftItem != null) {
            periscopeLayout.showGiftAnimation(info, giftItem, sequenceNum, senderName, senderPicUrl,
                    giftPlace, animNum, senderOpenId, payLevel, userId);
        }
    }

    @Override
    protected void onLiveEnded(STEndLiveMsg msg) {
        // This and the forwarding methods below drop their message while charmBar is null, which
        // covers the gap after releaseRoom until the next room's presenter is built.
        if (charmBar != null) {
            charmBar.onEndLiveMsg(msg);
        }
    }

    @Override
    protected void onLiveStateChanged(STLiveStateMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onLiveStateMsg(msg, seq);
        }
    }

    @Override
    protected void onAnchorLevelChanged(STAnchorManLevelMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onAnchorLevelMsg(msg, seq);
        }
    }

    /**
     * Gain-number messages are not used by this screen.
     */
    @Override
    protected void onGainNumChanged(STGainNumMsg msg, int seq) {
    }

    @Override
    protected void onAudienceNumChanged(STAudienceNumMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onAudienceNumMsg(msg, seq);
        }
    }

    @Override
    protected void onCommentArrived(STCommentMsg msg, int seq) {
        // The base handling runs first; afterwards the presenter gets every comment except present
        // type 2.
        super.onCommentArrived(msg, seq);
        // present type 2 (danmaku) is shown by the comment handler only
        if (charmBar != null && msg.getPresentType() != 2) {
            charmBar.onCommentMsg(msg, seq);
        }
    }

    @Override
    protected void onRoomUserLevelUp(STRoomUserLevelupMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onUserLevelupMsg(msg, seq);
        }
    }

    @Override
    protected void onUserCommentForbidden(STUserCommentForbiddenMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onUserCommentForbiddenMsg(msg, seq);
        }
    }

    @Override
    protected void onRoomManagerChanged(STRoomManagerMsg msg) {
        if (charmBar != null) {
            charmBar.onRoomManagerMsg(msg);
        }
    }

    @Override
    protected void onRoomUsersUpdated(List<RoomUserInfo> users) {
        if (charmBar != null) {
            charmBar.onRoomUserList(users);
        }
    }

    @Override
    protected void onRelationChanged(STRelationMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onRelationMsg(msg, seq);
        }
    }

    @Override
    protected void onRoomBroadcast(STRoomBroadCastMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onRoomBroadcastMsg(msg, seq);
        }
    }

    @Override
    protected void onRoomShared(STShareRoomMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onShareRoomMsg(msg, seq);
        }
    }

    @Override
    protected void onRoomInOut(STRoomInOutMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onRoomInOutMsg(msg, seq);
        }
    }

    @Override
    protected void onUserLeftRoom(STOutRoomMsg msg) {
        if (charmBar != null) {
            charmBar.onOutRoomMsg(msg);
        }
    }

    @Override
    protected void onPanelAction(int slot, DanmakuHost.DanmakuItem item, int duration) {
        if (periscopeLayout != null && item != null) {
            periscopeLayout.showDamukuAnimation(slot, item, duration);
        }
    }

    @Override
    protected void onClickLikesArrived(List<STClickLikeMsg> likes, int seq) {
        if (charmBar != null) {
            charmBar.onClickLikeList(likes, seq);
        }
    }

    @Override
    protected void onSystemMessage(STSystemMsg msg, int seq) {
        if (charmBar != null) {
            charmBar.onSystemMsg(msg, seq);
        }
    }

    @Override
    protected void onGiftReceived(STGiftMsg msg) {
        if (charmBar != null) {
            charmBar.onGiftMsg(msg);
        }
    }

    @Override
    protected void onRedPacketGrabbed(STRedPacketGrabedMsg msg) {
        if (charmBar != null) {
            charmBar.onRedPacketGrabedMsg(msg);
        }
    }

    @Override
    protected void onAllRoomBroadcast(STAllRoomBroadcastMsg msg) {
        // The broadcast is queued even while charmBar is null; releaseRoom empties the queue when
        // a room is left.
        getBroadcastQueue().offer(msg);
        if (charmBar != null) {
            charmBar.onAllRoomMsg(msg);
        }
    }

    @Override
    protected void onRongImConnected() {
        // After an IM reconnect, the room is joined again only if the presenter is not joined yet
        // and the live has not ended.
        if (charmBar != null && !charmBar.joined && !roomEnded) {
            charmBar.joinRoom(roomId);
        }
    }

    @Override
    protected void reloadLiveUrl() {
        // Asks the presenter to fetch the room's play url again; a url that comes back through
        // playStream is played.
        if (charmBar != null) {
            charmBar.requestPlayUrl(roomId);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /************************** activity ***************************/

    private void rejoin() {
        // Does nothing once the live has ended or no presenter exists. If the room is already
        // joined, it only resumes the player.
        if (charmBar == null || roomEnded) {
            return;
        }
        if (!charmBar.joined) {
            charmBar.joinRoom(roomId);
        } else if (getController() != null) {
            getController().resumeIfForeground();
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {
        // In the background, the retry is stored in networkRetryPending and run by onResume.
        if (isForeground) {
            rejoin();
        } else {
            networkRetryPending = true;
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        showSnackBar(getString(R.string.no_network_hint), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With the live ended or no controller, the activity
        // finishes; otherwise the controller decides how to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roomEnded || getController() == null) {
                finish();
            } else {
                getController().onCloseRequested();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The deferred network retry runs before a deferred live-over page. rejoin returns early
        // if roomEnded is set.
        if (networkRetryPending) {
            networkRetryPending = false;
            rejoin();
        }
        if (liveOverDeferred) {
            openLiveOver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The room is left before super.onDestroy, while the presenters and the activity still
        // exist.
        releaseRoom();
        super.onDestroy();
    }
}
