/*
 * Groups three nested interfaces: View2 for three image uploads and the commit button, Presenter
 * for verify-button state, countdown, results and form getters, and Callback for completion,
 * progress, status, error, warning and message events.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.graphics.Bitmap;

public interface LiveRoomContract {

    public interface View2{
        boolean isFirstImageUploaded();
        boolean isSecondImageUploaded();
        boolean isThirdImageUploaded();

        String getIdNumber();
        /**
         * The three image update methods share one shape: a flag, a progress value and the bitmap.
         */
        void onFirstImageUpdate(int flag, int progress, Bitmap bitmap);
        void onSecondImageUpdate(int flag, int progress, Bitmap bitmap);
        void onThirdImageUpdate(int flag, int progress, Bitmap bitmap);
        void refreshSamples();
        void setCommitEnabled(boolean flag);
    }

    public interface Presenter{
        void disableVerifyButton();
        void resetVerifyButton();
        void showVerifyButtonState(int state);
        void onVerifyEnabled(boolean enable);
        void setCommitEnabled(boolean flag);
        void showCountdown(long time);
        void onVerifyResult(boolean result, int state);

        String getName();
        String getPhone();
        String getVerifyCode();
        String getAgentName();
    }

    public interface Callback{
        void onCompleted(int status);
        void onProgress(int i);
        void onStatusChanged(int status);
        void onError(int code);
        void onWarning(String msg);
        void onMessage(String msg);
    }
}
