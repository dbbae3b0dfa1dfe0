/*
 * Describes one room user by int OpenId, String Url and a long CharmValue, all public fields with
 * matching accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class RoomUserInfo {
    public int OpenId;
    public String Url;
    public long CharmValue=0; //魅力值

    /**
     * The only constructor takes all three values, so Java supplies no no-argument constructor for
     * this class.
     */
    public RoomUserInfo(int openId, String url,long charmValue) {
        this.OpenId = openId;
        this.Url = url;
        this.CharmValue=charmValue;
    }


    public long getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(long charmValue) {
        CharmValue = charmValue;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
