/*
 * Holds one on-screen comment: the sender's identity, the text and avatar, and display settings
 * for placement, timing and priority. The public fields are mirrored by getters and setters.
 * VipAttrList is private with only a getter, and getIsVip reduces it to a flag. toString prints
 * every field except VipAttrList.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * 弹幕消息
 */
public class STCommentMsg {
    /**
     * These three motion constants repeat STMessage's VERTICAL_SLIP, HORIZENTAL_SLIP and
     * CONTINIOUS with the same values, so a value taken from either class compares equal.
     */
    public static final int VERTICAL_SLIP = 1;      //垂直滑动
    public static final int HORIZENTAL_SLIP = 2;    //水平滑动
    public static final int CONTINIOUS = 3;         //连续


    public int RoomId;
    public int OpenId;
    public int Level;
    public int PresentType;
    public int XCoord;
    public int YCoord;
    public int PresentTime;
    public int Priority;
    public String Text;
    public String ImageUrl;
    public String Name;
    public int BusinessId;
    public boolean IsOfficial;
    /**
     * Has a getter but no setter in this class, so the class's own setters never fill it.
     */
    private List<Integer> VipAttrList;

    public int getBusinessId() {
        return BusinessId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * Returns true for any non-null, non-empty VipAttrList. The entries are not inspected, so a
     * one-element list of any value counts as VIP.
     */
    public boolean getIsVip() {
        return VipAttrList != null && !VipAttrList.isEmpty();
    }

    public int getLevel() {
        return Level;
    }

    public String getName() {
        return Name;
    }

    /**
     * Boxes the primitive IsOfficial, so the result is never null.
     */
    public Boolean getOfficial() {
        return IsOfficial;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getPresentTime() {
        return PresentTime;
    }

    public int getPresentType() {
        return PresentType;
    }

    public int getPriority() {
        return Priority;
    }

    public int getRoomId() {
        return RoomId;
    }

    public String getText() {
        return Text;
    }

    public List<Integer> getVipAttrList() {
        return VipAttrList;
    }

    public int getXCoord() {
        return XCoord;
    }

    public int getYCoord() {
        return YCoord;
    }

    public void setBusinessId(int BusinessId) {
        this.BusinessId = BusinessId;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Unboxes official into the primitive field, so passing null throws a NullPointerException.
     */
    public void setOfficial(Boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int OpenId) {
        this.OpenId = OpenId;
    }

    public void setPresentTime(int PresentTime) {
        this.PresentTime = PresentTime;
    }

    public void setPresentType(int PresentType) {
        this.PresentType = PresentType;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public void setXCoord(int XCoord) {
        this.XCoord = XCoord;
    }

    public void setYCoord(int YCoord) {
        this.YCoord = YCoord;
    }

    @Override
    public String toString() {
        // VipAttrList is left out of this output.
        return "STCommentMsg{" +
                "RoomId=" + RoomId +
                ", OpenId=" + OpenId +
                ", Level=" + Level +
                ", PresentType=" + PresentType +
                ", XCoord=" + XCoord +
                ", YCoord=" + YCoord +
                ", PresentTime=" + PresentTime +
                ", Priority=" + Priority +
                ", Text='" + Text + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", Name='" + Name + '\'' +
                ", BusinessId=" + BusinessId +
                ", IsOfficial=" + IsOfficial +
                '}';
    }
}
