package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.graphics.Bitmap;

public interface LiveRoomContract {

    /**
     * Screen operations the live room presenter drives, including drawing bitmaps for preview,
     * frame and cover.
     */
    public interface View2{
        boolean isLive();
        boolean isMuted();
        boolean isPlaying();

        String getRoomName();
        void drawPreview(int i, int i1, Bitmap image);
        void drawFrame(int i, int i1, Bitmap image);
        void drawCover(int i, int i1, Bitmap image);
        void reset();
        void setVisible(boolean status);
    }

    /**
     * Controls the live session; setLiveStatus also carries an error code along with the live
     * flag.
     */
    public interface Presenter{
        void start();
        void stop();
        void setMode(int mode);
        void setMuted(boolean status);
        void setLive(boolean isLive);
        void setRoomId(long roomId);
        void setLiveStatus(boolean isLive,int errorCode);

        String getTitle();
        String getCover();
        String getStreamUrl();
        String getLocation();
    }

    /**
     * Callback for live-room progress, status changes, errors and messages.
     */
    public interface Callback{
        void onCompleted(int status);
        void onProgress(int i);
        void onStatusChanged(int status);
        void onError(int code);
        void onWarning(String msg);
        void onMessage(String msg);
    }
}
