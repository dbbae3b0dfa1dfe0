/*
 * Describes a live-start notice. The image URL, level, name, open id and room id are public
 * fields, while a live name and a pull-stream URL are kept private behind accessors.
 */
package com.ksyun.android.ddlive.push.bean;

public class STStartLiveRemindMsg {
    public String ImageUrl;
    public int Level;
    public String Name;
    /**
     * OpenId and RoomId are int here, unlike the long open ids in STMailMsg.
     */
    public int OpenId;
    public int RoomId;
    /**
     * These two fields are private, so only the accessors reach them, unlike the five public
     * fields above.
     */
    private String LiveName;
    private String PullStreamUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getLevel() {
        return Level;
    }

    public String getLiveName() {
        return LiveName;
    }

    public String getName() {
        return Name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public String getPullStreamUrl() {
        return PullStreamUrl;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
