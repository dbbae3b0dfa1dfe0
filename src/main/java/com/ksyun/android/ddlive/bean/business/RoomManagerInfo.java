/*
 * Holds one room manager's profile: open id, sex, level, an official flag, an avatar URL and a
 * nickname. All fields are private with getters and setters. Until they are set, the numbers read
 * 0, the flag reads false and the strings read null.
 */
package com.ksyun.android.ddlive.bean.business;

public class RoomManagerInfo {
    private int OpenId;
    private int Sex;
    private int Level;
    private boolean IsOfficial;
    private String Url;  //用户头像
    private String NickName;


    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * The accessor pair is named setOfficial and isOfficial rather than after the field
     * IsOfficial.
     */
    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }
}
