/*
 * Describes one recommended anchor: identity, room, charm, level, follow state and three play
 * URLs. It implements Serializable, so instances can be written with Java serialization, which
 * requires every field to be serializable; each field here is a primitive or a String. All fields
 * are private and reached through accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.io.Serializable;

public class STAnchorRecommendInfo implements Serializable{
    /**
     * OpenId : 14
     * Url : http://xx
     * NickName : 水电费水电费
     * Abstract : 水电费
     * RoomId : 123
     * IsConcern : 0
     * Charm : 111
     * LiveType : 0
     * RtmpPlayUrl : xxx
     * HlsPlayUrl : xxx
     * HdlPlayUrl : xxx
     */

    private int OpenId;
    /**
     * isFollow is a boolean kept beside the int IsConcern; nothing in this class links the two, so
     * setting one leaves the other unchanged.
     */
    private boolean isFollow;
    private String Url;
    private String NickName;
    /**
     * Two accessor pairs, getAbstract/setAbstract and getUserAbstract/setUserAbstract, both read
     * and write this one field, so a value set through either is seen by both.
     */
    private String UserAbstract;
    private int RoomId;
    /**
     * IsConcern is kept as an int, matching the sample where it is 0.
     */
    private int IsConcern;
    private int Charm;
    private int LiveType;
    /**
     * The three play URL fields are independent Strings; none is derived from another or from
     * RoomId.
     */
    private String RtmpPlayUrl;
    private String HlsPlayUrl;
    private String HdlPlayUrl;
    private int Level;
    public int getLevel() {
        return Level;
    }
    public void setLevel(int Level) {
        this.Level = Level;
    }
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int OpenId) {
        this.OpenId = OpenId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getAbstract() {
        return UserAbstract;
    }

    public void setAbstract(String UserAbstract) {
        this.UserAbstract = UserAbstract;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(int IsConcern) {
        this.IsConcern = IsConcern;
    }

    public int getCharm() {
        return Charm;
    }

    public void setCharm(int Charm) {
        this.Charm = Charm;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int LiveType) {
        this.LiveType = LiveType;
    }

    public String getRtmpPlayUrl() {
        return RtmpPlayUrl;
    }

    public void setRtmpPlayUrl(String RtmpPlayUrl) {
        this.RtmpPlayUrl = RtmpPlayUrl;
    }

    public String getHlsPlayUrl() {
        return HlsPlayUrl;
    }

    public void setHlsPlayUrl(String HlsPlayUrl) {
        this.HlsPlayUrl = HlsPlayUrl;
    }

    public String getUserAbstract() {
        return UserAbstract;
    }

    public void setUserAbstract(String userAbstract) {
        UserAbstract = userAbstract;
    }

    public String getHdlPlayUrl() {
        return HdlPlayUrl;
    }

    public void setHdlPlayUrl(String HdlPlayUrl) {
        this.HdlPlayUrl = HdlPlayUrl;
    }

}
