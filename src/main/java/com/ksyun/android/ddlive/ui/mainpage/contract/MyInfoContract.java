package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;

public interface MyInfoContract {
    /**
     * Profile editing view. The presenter reads the user type, gender code and field values from
     * it, pushes values back, and opens the pickers. The avatar audit and agent id results arrive
     * through the two load callbacks.
     */
    interface MyInfoView {
        int getUserType();
        int getGenderCode();

        void setAvatar(String avatarRealPath);
        void setLoading(boolean loading);

        void setNickname(String nickname);
        void setBirthday(String birthday);
        void setCity(String cityName);
        void setEditable(boolean editable);
        void setSignature(String signature);

        void showAvatarEdit();
        void showBirthdayPicker();
        void showCityPicker();
        void showGenderPicker();

        void submitInfo();
        void showToast(String message);

        String getNickname();
        String getBirthday();
        String getSignature();
        String getAgentId();
        String getAvatarUrl();

        void onAvatarAuditLoaded(STQueryAvatarAuditRsp settings);
        void onAgentIdLoaded(QueryAgentIdResponse response);
    }

}
