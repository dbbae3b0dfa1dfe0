/*
 * Describes one gift event in a room: the sender's identity, gift image and type, repeat count,
 * charm value and extra text. It also keeps a private gift count, a red-packet string and a VIP
 * attribute list. Public fields can be read directly, while the private ones go through their
 * accessors. getIsVip reduces the VIP list to a flag, and toString prints every field.
 * STAllRoomBroadcastMsg.RedPacketMsg embeds an instance and takes its room id from it.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * 礼物消息
 */
public class STGiftMsg {


    public int RoomId;
    /**
     * Name and UserName are separate fields with their own accessors; this class never copies one
     * into the other.
     */
    public String Name;
    public String ImageUrl;
    public int OpenId;
    public int Level;
    public int GiftType;
    /**
     * ContiniousTimes and GiftNum are stored separately, and neither is computed from the other.
     */
    public int ContiniousTimes;
    public String ExtraText;
    public String UserName;
    public int CharmValue;
    public int BusinessId;
    public boolean IsOfficial;
    /**
     * Unlike the comment and like messages, this class also offers setVipAttrList for this list.
     */
    private List<Integer> VipAttrList;

    private int GiftNum;
    private String RedPacketSecret;

    public int getBusinessId() {
        return BusinessId;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public int getContiniousTimes() {
        return ContiniousTimes;
    }

    public String getExtraText() {
        return ExtraText;
    }

    public int getGiftNum() {
        return GiftNum;
    }

    public int getGiftType() {
        return GiftType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * True only for a non-null, non-empty VipAttrList. The entries themselves are not checked, so
     * a list holding one element of any value counts as VIP.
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

    public int getOpenId() {
        return OpenId;
    }

    public String getRedPacketSecret() {
        return RedPacketSecret;
    }

    public int getRoomId() {
        return RoomId;
    }

    public String getUserName() {
        return UserName;
    }
    public List<Integer> getVipAttrList() {
        return VipAttrList;
    }

    /**
     * Named isOfficial here and returns a primitive boolean, while STCommentMsg exposes the same
     * flag as getOfficial returning Boolean.
     */
    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setBusinessId(int BusinessId) {
        this.BusinessId = BusinessId;
    }

    public void setCharmValue(int CharmValue) {
        this.CharmValue = CharmValue;
    }

    public void setContiniousTimes(int ContiniousTimes) {
        this.ContiniousTimes = ContiniousTimes;
    }

    public void setExtraText(String ExtraText) {
        this.ExtraText = ExtraText;
    }

    public void setGiftNum(int GiftNum) {
        this.GiftNum = GiftNum;
    }

    public void setGiftType(int GiftType) {
        this.GiftType = GiftType;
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
     * Takes a primitive boolean, so unlike STCommentMsg.setOfficial it cannot receive null.
     */
    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int OpenId) {
        this.OpenId = OpenId;
    }

    public void setRedPacketSecret(String redPacketSecret) {
        RedPacketSecret = redPacketSecret;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getIsVip and getVipAttrList.
     */
    public void setVipAttrList(List<Integer> vipAttrList) {
        VipAttrList = vipAttrList;
    }

    @Override
    public String toString() {
        // Includes the private fields, VipAttrList among them, so the output covers every field of
        // the class.
        return "STGiftMsg{" +
                "RoomId=" + RoomId +
                ", Name='" + Name + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", OpenId=" + OpenId +
                ", Level=" + Level +
                ", GiftType=" + GiftType +
                ", ContiniousTimes=" + ContiniousTimes +
                ", ExtraText='" + ExtraText + '\'' +
                ", UserName='" + UserName + '\'' +
                ", CharmValue=" + CharmValue +
                ", BusinessId=" + BusinessId +
                ", IsOfficial=" + IsOfficial +
                ", VipAttrList=" + VipAttrList +
                ", GiftNum=" + GiftNum +
                ", RedPacketSecret='" + RedPacketSecret + '\'' +
                '}';
    }
}
