/*
 * Describes one user found by a search: nickname, avatar, level and sex, the user's room id and
 * audience size, a stream URL and thumbnail, and follow, live and official flags. Every field is
 * public and has a getter and a setter that only read or write it, so direct access and accessor
 * calls can be mixed freely.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 搜索用户
 *
 */

public class STSearchUserInfo {

    public String AnchorInfo;
    public int CharmValue;
    public String HeadUrl;
    /**
     * IsConcern and IsLive are int flags, not booleans. IsOfficial is a boolean whose accessors
     * drop the Is prefix (isOfficial, setOfficial), so its accessor names follow a different
     * pattern from the int flags.
     */
    public int IsConcern;
    public int IsLive;
    public int Level;
    public String NickName;
    /**
     * OpenId is a long here, while STUserBlackListInfo stores its OpenId as an int.
     */
    public long OpenId;
    public String PullStreamUrl;
    public int RoomId;
    public int RoomUserNumber;
    public int Sex;
    public String Thumbnail;
    public boolean IsOfficial;

    public String getAnchorInfo() {
        return AnchorInfo;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public int getIsLive() {
        return IsLive;
    }

    public int getLevel() {
        return Level;
    }

    public String getNickName() {
        return NickName;
    }

    public long getOpenId() {
        return OpenId;
    }

    public String getPullStreamUrl() {
        return PullStreamUrl;
    }

    public int getRoomId() {
        return RoomId;
    }

    public int getRoomUserNumber() {
        return RoomUserNumber;
    }

    public int getSex() {
        return Sex;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setAnchorInfo(String anchorInfo) {
        AnchorInfo = anchorInfo;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public void setIsConcern(int isConcern) {
        IsConcern = isConcern;
    }

    public void setIsLive(int isLive) {
        IsLive = isLive;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(long openId) {
        OpenId = openId;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        PullStreamUrl = pullStreamUrl;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setRoomUserNumber(int roomUserNumber) {
        RoomUserNumber = roomUserNumber;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }
}
