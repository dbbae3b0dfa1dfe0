package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Anchor authority (audit) screen: what AnchorAuthorityPresenter drives on its host activity.
 */
public interface AnchorAuthorityContract {

    interface Callback {
        /**
         * Shows a step: 1 form, 2 id card, -1 commit in progress, -2 committed, -3 audit result.
         */
        void showStep(int step);

        /**
         * Shows a server message.
         */
        void showMessage(String message);

        /**
         * Shows the tip for an error type (0..23, see the activity).
         */
        void showErrorTip(int errorType);

        void showToast(String message);

        /**
         * Opens the image chooser for an id card slot (0, 1, 2).
         */
        void showPopup(int type);

        /**
         * The audit was submitted; auditType is the server's audit state.
         */
        void onUploadSuccess(int auditType);
    }
}
