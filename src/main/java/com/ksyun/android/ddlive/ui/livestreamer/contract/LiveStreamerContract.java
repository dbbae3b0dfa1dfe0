package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.opengl.GLSurfaceView;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;

/**
 * Contracts for the streaming screen and the end-of-live screen.
 */
public interface LiveStreamerContract {
    interface LiveStreamerView {
        void onResume();

        void setSurfaceView(GLSurfaceView surfaceView);

        /**
         * Associates the streamer with a room and the live id that beginLive returned; the live id
         * goes with the room id in each push-address request.
         */
        void bindRoom(RoomInfo roomInfo, int liveId);

        void setCountDownFinished(boolean countDownFinished);

        void setBeautyEnabled(boolean beautyEnabled);

        void onPause();

        void onDestroy();

        void startStreaming();

        void stopStreaming();

        /**
         * Turns the torch on if it is off and off if it is on.
         */
        void toggleFlash();

        void switchCamera();

        void closeLiveRoom();

        boolean isFrontCamera();

        boolean isStartStreaming();

        void reloadAnchorLiveUrl();

        void liveOver();

        /**
         * Exposes the image filter manager so callers can change beauty filters.
         */
        ImgTexFilterMgt getFilterMgt();
    }

    /**
     * End-live callbacks are the same as RoomContract.PlayerView.
     */
    interface EndLiveCallback extends RoomContract.PlayerView {
    }

    interface EndLiveView {
        void showRoomInfo(RoomInfo roomInfo);

        /**
         * endWithoutData is true when the counts in response did not come from the server's
         * end-live report; it is passed on as KEY_END_WITHOUT_DATA.
         */
        void showEndLive(EndLiveResponse response, int roomId, boolean endWithoutData);

        void showTitle(String title);

        void showPushFailPrompt();

        void hidePushFailPrompt();

        void closeLiveRoom();

        void enableRoomMessages();

        void shareLive();

        /**
         * Starts the countdown shown before publishing begins.
         */
        void startCountDown();

        /**
         * Asks the anchor to confirm closing the live room, through the presenter's closeLiveRoom.
         */
        void leaveRoom();
    }
}
