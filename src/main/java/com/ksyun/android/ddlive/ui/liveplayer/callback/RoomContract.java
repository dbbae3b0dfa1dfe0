/*
 * Groups the contracts a live-room screen implements: surface lifecycle, playback controls, stream
 * and room state, incoming room messages, and the room header. The nested interfaces are
 * independent, so one class may implement several. Where two share a signature, such as
 * setLiveId(int) in PlayerView and RoomEventListener, a single method satisfies both. Many message
 * callbacks pass an int index alongside the message unchanged.
 */
package com.ksyun.android.ddlive.ui.liveplayer.callback;

import android.view.View;
import android.view.Window;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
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
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.net.error.HttpResponse;

import java.util.List;

public interface RoomContract {
    /**
     * Declares no methods, so implementing it adds only the type itself.
     */
    public interface EmptyMarker {
    }

    /**
     * Receives the player surface's ready and stopped events and the close request, and gives the
     * window for the player's orientation checks.
     */
    public interface LifecycleView {
        Window getWindow();

        void onTextureViewStopped();

        void showExitDialog();

        void onTextureViewPrepareReady();
    }

    /**
     * Position and duration are read as int while seekTo takes a long, so a value from getPosition
     * widens to long without a cast when it is passed back.
     */
    public interface PlayerControls {
        int getDuration();

        int getPosition();

        boolean isPlaying();

        void pause();

        void seekTo(long position);

        void start();
    }

    /**
     * Player surface: playback and join results, the live-over image, end-of-live state, and
     * room header details.
     */
    public interface PlayerView {
        void finishRoom();

        void hideLoading();

        void showJoinForbidden();

        void onLiveStateChanged(STLiveStateMsg msg);

        void onRoomInOut(STRoomInOutMsg msg);

        /**
         * Adds one floating heart. fromServer is true for likes from the room's like messages and
         * false for the viewer's own tap.
         */
        void addHeart(boolean fromServer);

        /**
         * The failure path receives the HttpResponse error, while onRoomPrepareReady receives a
         * play URL instead.
         */
        void onRoomPrepareFailure(HttpResponse error);

        void setAnchorPaused(boolean paused);

        void setReplayUrl(String playUrl);

        void showEndLive(EndLiveResponse response);

        void showLiveOverImage();

        void showErrorMessage(int errorCode, String errorMsg);

        /**
         * RoomView declares a separate showHomePage that takes a container view and position data.
         * Because the parameter lists differ, a class implementing both interfaces must provide
         * both methods.
         */
        void showHomePage(HomePageInfoResponse dd2Response);

        void setLiveId(int liveId);

        /**
         * ContributionContract.View2 declares showLoading and hideLoading with the same
         * signatures, so a class implementing both interfaces shares one implementation of each.
         */
        void showLoading();

        void onRoomPrepareReady(String playUrl);

        void setRelation(int relation);

        void hideLiveOverImage();

        void playStream(String playUrl);

        /**
         * roomId is the id of the room the data was queried for.
         */
        void showRoomInfo(STQueryRoomInfoRsp response, int roomId);

        void showTitle(String title);

        void showViewerCount(int count);

        void updateHomePage(HomePageInfoResponse dd2Response);
    }

    /**
     * Eight message callbacks take an int index besides the message: broadcast, comment-forbidden,
     * comment, relation, share, system, user in-out and level-up. The gift, gift item, like,
     * manager, red-packet, user-left and enter-or-quit callbacks take none.
     */
    public interface RoomEventListener {
        void onBroadcastReceived(STRoomBroadCastMsg msg, int index);

        void onCommentForbidden(STUserCommentForbiddenMsg msg, int index);

        void onCommentReceived(STCommentMsg msg, int index);

        void showBottomPanel(int panel);

        void onGiftMsgReceived(STGiftMsg msg);

        void onGiftReceived(GiftItem giftItem);

        void onLikeReceived(STClickLikeMsg msg);

        void showGiftPopup();

        void showSharePopup();

        void onManagerChanged(STRoomManagerMsg msg);

        void showChatRoomRules();

        void onRedPacketGrabbed(STRedPacketGrabedMsg msg);

        void clearInput();

        void onRelationChanged(STRelationMsg msg, int index);

        void onRoomShared(STShareRoomMsg msg, int index);

        void setLiveId(int liveId);

        void onSystemMessage(STSystemMsg msg, int index);

        void onUserEnterOrQuit(UserEnterOrQuitRoomRsp msg);

        /**
         * Uses the same STRoomInOutMsg type as PlayerView.onRoomInOut and RoomView.showUserInOut;
         * of the three, only this one and RoomView's take an index.
         */
        void onUserInOut(STRoomInOutMsg msg, int index);

        void onUserLeft(STOutRoomMsg msg);

        void onUserLevelUp(STRoomUserLevelupMsg msg, int index);

        void setMuted(boolean muted);
    }

    /**
     * A single room page's header: anchor and audience details, follow state, charm value, and the
     * charm and PK rank popups.
     */
    public interface RoomView {
        View getContentView();

        void hideView();

        void showPkRank(int anchorOpenId);

        void setFollowed(boolean followed);

        void showFollowStatus(boolean followed);

        void showAnchorLevel(STAnchorManLevelMsg msg, int index);

        void showAudienceNum(STAudienceNumMsg msg, int index);

        void showBroadcast(STAllRoomBroadcastMsg msg);

        void showCharmValue(int charmValue);

        /**
         * relativeLayout is typed as a plain View, so any view can be passed. multiPlay, position
         * and index arrive with the response as given.
         */
        void showHomePage(View relativeLayout, HomePageInfoResponse response, boolean multiPlay, int position,
                          int index);

        void showCharmRankPopup(int anchorOpenId);

        void showUserEnterOrQuit(UserEnterOrQuitRoomRsp response);

        void showUserInOut(STRoomInOutMsg msg, int index);

        void showUsers(List<RoomUserInfo> users);

        void showVod(STBeginVodRsp beginVodRsp, int index);
    }

    /**
     * Exposes the current room id and can be enabled or disabled.
     */
    public interface StatusView {
        int getRoomId();

        void setEnabled(boolean enabled);
    }
}
