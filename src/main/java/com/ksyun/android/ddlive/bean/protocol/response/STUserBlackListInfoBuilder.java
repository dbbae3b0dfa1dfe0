/*
 * Collects the seven constructor values of STUserBlackListInfo through chained setters that each
 * return this, and createSTUserBlackListInfo then hands them to that constructor. Unset ints stay
 * 0 and unset strings null. No setter exists for the official flag, so built objects start with
 * IsOfficial false.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STUserBlackListInfoBuilder {
    private int mBusinessId;           // 拉黑业务类型

    private int mOpenId;              // 被拉黑用户id

    private String mNickName;           // 昵称

    private int mSex;                 // 性别

    private String mUrl;               // 用户头像地址

    private String mDetail;            // 拉黑描述

    private int mLevel;               // 用户等级

    /**
     * Each call creates a new object from the current values. One builder can therefore produce
     * several entries, and later setter calls do not affect entries already created.
     */
    public STUserBlackListInfo createSTUserBlackListInfo() {
        return new STUserBlackListInfo(mBusinessId, mOpenId, mNickName, mSex, mUrl, mDetail, mLevel);
    }

    public STUserBlackListInfoBuilder setBusinessId(int businessId) {
        mBusinessId = businessId;
        return this;
    }

    public STUserBlackListInfoBuilder setDetail(String detail) {
        mDetail = detail;
        return this;
    }

    public STUserBlackListInfoBuilder setLevel(int level) {
        mLevel = level;
        return this;
    }

    public STUserBlackListInfoBuilder setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    public STUserBlackListInfoBuilder setOpenId(int openId) {
        mOpenId = openId;
        return this;
    }

    public STUserBlackListInfoBuilder setSex(int sex) {
        mSex = sex;
        return this;
    }

    public STUserBlackListInfoBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }
}
