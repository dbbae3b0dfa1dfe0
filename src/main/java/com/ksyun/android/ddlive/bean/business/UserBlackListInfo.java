/*
 * Holds one entry of a user black list: open id, business id, nickname, sex, URL, detail text,
 * level and an official flag. Every field except IsOfficial is boxed, so unset ones read null,
 * while IsOfficial defaults to false.
 */
package com.ksyun.android.ddlive.bean.business;

public class UserBlackListInfo {

	private Long OpenId;
    private Integer BusinessId;
    private String NickName;
    private Integer Sex;
    private String Url;
    private String Detail;
    private Integer Level;
    private boolean IsOfficial;

    public UserBlackListInfo() {

    }

    /**
     * Sets only OpenId and leaves every other boxed field null.
     */
    public UserBlackListInfo(Long openId) {
        OpenId = openId;
    }

    /**
     * Assigns all eight fields in declaration order.
     */
    public UserBlackListInfo(Long openId, Integer businessId, String nickName, Integer sex, String url, String detail, Integer level, boolean isOfficial) {
        OpenId = openId;
        BusinessId = businessId;
        NickName = nickName;
        Sex = sex;
        Url = url;
        Detail=detail;
        Level=level;
        IsOfficial=isOfficial;
    }

    public Integer getBusinessId() {
        return BusinessId;
    }

    public String getDetail() {
        return Detail;
    }

    /**
     * Named getIsOfficial rather than isOfficial, and returns the primitive flag, so it never
     * returns null.
     */
    public boolean getIsOfficial() {
        return IsOfficial;
    }

    /**
     * Returns the boxed value, so assigning a null result to an int throws a NullPointerException.
     */
    public Integer getLevel() {
        return Level;
    }

    public String getNickName() {
        return NickName;
    }

    public Long getOpenId() {
        return OpenId;
    }

    public Integer getSex() {
        return Sex;
    }
    public String getUrl() {
        return Url;
    }

    public void setBusinessId(Integer businessId) {
        BusinessId = businessId;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public void setIsOfficial(boolean isOfficial) {
        IsOfficial = isOfficial;
    }

    public void setLevel(Integer level) {
        Level = level;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setOpenId(Long openId) {
        OpenId = openId;
    }

    public void setSex(Integer sex) {
        Sex = sex;
    }

    public void setUrl(String url) {
        Url = url;
    }



}
