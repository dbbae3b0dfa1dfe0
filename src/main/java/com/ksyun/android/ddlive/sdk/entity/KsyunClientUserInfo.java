/*
 * Carries the host user's name, avatar URL and sex. Its setters also record which of these
 * attributes were supplied, as a list of attribute ids that callers read back.
 */
package com.ksyun.android.ddlive.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class KsyunClientUserInfo {

    /**
     * Attribute ids that the matching setter appends to userAttrIdList.
     */
    public static final int USER_NAME    = 1;    //昵称
    public static final int USER_AVATAR_URL   = 2;    //头像
    public static final int USER_SEX   = 3;    //性别


    public static final int SEX_MAN      = 0;    //男
    public static final int SEX_WOMAN    = 1;    //女

    public String name;
    public String avatarUrl;
    public int sex;

    /**
     * Grows by one id per setter call, so calling a setter twice adds its id twice. Writing the
     * public fields directly records nothing.
     */
    private List<Integer> userAttrIdList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Instance getters that return the same values as the SEX_MAN and SEX_WOMAN constants.
     */
    public int getSEX_MAN() {
        return SEX_MAN;
    }

    public int getSEX_WOMAN() {
        return SEX_WOMAN;
    }

    public void setName(String name) {
        this.name = name;
        userAttrIdList.add(USER_NAME);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        userAttrIdList.add(USER_AVATAR_URL);
    }

    public void setSex(int sex) {
        this.sex = sex;
        userAttrIdList.add(USER_SEX);
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this object.
     */
    public List<Integer> getUserAttrIdList() {
        return userAttrIdList;
    }

}
