/*
 * Declares what a begin-live screen provides to its presenter: progress and message display, cover
 * upload results, the room title input and enabling of the start control. onLiveStarted hands over
 * the room info and server response once a live session begins.
 */
package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.content.Context;
import android.content.Intent;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;

public interface BeginLiveContract {

    public interface BeginLiveView {

        void showToast(String msg);

        void showProgress();

        void hideProgress();

        void setCharmBarRoom(int roomId);

        void showUploadedCover(String imageUrl);

        void showCoverUploaded();

        void startActivityForResult2(Intent intent, int requestCode);

        Context getContext();

        String getRoomTitle();

        void setStartEnabled(boolean enabled);

        void showMessage(String msg);

        void showAvatarCover();

        void showRoomInfoFailure();


        void setCoverUrl(String coverUrl);

        void showWarning(String warningMsg);

        void onLiveStarted(RoomInfo beginLiveRoomInfo, BeginLiveResponse response);
    }
}
