/*
 * Declares two interfaces for a registration-info screen. One renders state: the avatar, upload
 * result, recommended anchors, nickname and gender input, submit progress and failures, and the
 * jump to the main page. The other receives user actions and image results.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;

import java.util.List;

public interface RecommendContract {
    /**
     * Register-info screen: avatar picker and upload, nickname and gender, and the registration
     * submit with its progress and failure prompts.
     */
    interface RecommendView {
        void showAvatarPicker();

        void showRecommendations(List<STAnchorRecommendInfo> recommendList);

        void showAvatar(String avatarUrl);

        void showAvatarUploaded();

        void showToast(String message);

        String getNickname();

        void showInvalidImage(String message);

        int getGender();

        void showRegisterFailure(String message);

        void showRegisterNetworkFailure();

        void jumpToMainPage();

        void showSubmitProgress();

        void hideSubmitProgress();
    }

    /**
     * Its methods are entry points for user actions and image results, such as camera or gallery
     * clicks, a picked image Uri, a cropped-image Intent, submit, and loading recommended anchors.
     * They do not render anything.
     */
    interface AvatarPickerView {
        void showPickerDialog();

        void onImageCropped(Intent intent);

        void onImagePicked(Uri uri);

        public void onCameraClicked();

        void cropCapturedImage(Uri uri);

        void onGalleryClicked();

        void onSubmitClicked();

        void loadRecommendedAnchors();
    }
}
