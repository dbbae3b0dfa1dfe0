/*
 * Declares the profile editing view: getters for sex, age and the pending nickname, brief, birth
 * date, constellation and city, setters for avatar, nickname and brief, loading and tip feedback,
 * and the results of the avatar audit and agent id queries.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;

public interface MyInfoContract {
    interface MyInfoView {
        int getSex();
        int getAge();

        /**
         * loadAvatar takes a path to the avatar image.
         */
        void loadAvatar(String avatarRealPath);
        void setAvatarOverlayVisible(boolean visible);

        void setNickname(String nickname);
        void showTip(String message);
        void showNicknameError(String text);
        void setSubmitEnabled(boolean enabled);
        void setBrief(String signature);

        void loadUserInfo();
        void onLoadEmpty();
        void showLoading();
        void hideLoading();

        void dismissInputDialog();
        void showGlobalTip(String message);

        String getPendingNickname();
        String getBirthdate();
        String getPendingBrief();
        String getConstellation();
        String getCity();

        void showAvatarAudit(STQueryAvatarAuditRsp auditRsp);
        void showAgentId(QueryAgentIdResponse response);
    }

}
