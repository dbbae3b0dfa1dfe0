package com.ksyun.android.ddlive.ui.enterance.contract;

import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;

import java.util.List;

public interface RecommendContract {
    /**
     * List screen supporting pull-to-refresh and paged load-more; each start callback should be
     * matched by its complete callback.
     */
    interface RecommendView {
        void showLoading();

        void showRecommendations(List<STAnchorRecommendInfo> recommendList);

        void showError(String message);

        void hideLoading();

        void showToast(String message);

        String getCategory();

        void setCategory(String rank);

        int getPageIndex();

        void setSearchKeyword(String keyword);

        void onRefreshStart();

        void onLoadMoreStart();

        void onRefreshComplete();

        void onLoadMoreComplete();
    }

    /**
     * Avatar flow: pick from camera or gallery, crop, then upload the cropped Uri.
     */
    interface AvatarPickerView {
        void showPickerDialog();

        void onImagePicked(Intent intent);

        void onImageCropped(Uri uri);

        public void onCameraClicked();

        void uploadAvatar(Uri uri);

        void onGalleryClicked();

        void onCropCancelled();

        void onPickCancelled();
    }
}
