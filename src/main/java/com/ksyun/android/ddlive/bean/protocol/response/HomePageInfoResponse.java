/*
 * Holds a user's home-page profile (identity, counters, room and live state, VIP and verification
 * flags) and can pass between Android components as a Parcelable. writeToParcel writes every field
 * in a fixed order, and the protected Parcel constructor reads them back in exactly that order.
 * The static CREATOR is what lets the framework call that constructor. Adding, removing or
 * reordering a field means changing both methods together, or later reads pick up the wrong
 * values. getIsVip derives its answer from VipAttrStr rather than from a stored flag.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Seven fields (Url, Name, OpenId, Sex, Level, CharmValue, RoomId) are public, so callers may
 * write them directly as well as through their setters.
 */
public class HomePageInfoResponse implements Parcelable {

    /**
     * 用户头像url：N 用户名称：N 用户openID：N 个性签名：N 性别：N 用户等级：N 粉丝数：N 账户余额：N 魅力值：N 关注数：N 房间id：N
     * 直播状态：N(0表示未直播，1表示直播)
     */

    public String Url;
    public String Name;
    public int OpenId;
    private String Sign;
    public int Sex;
    public int Level;
    private int FanNumber;
    private int AccountBalance;
    public int CharmValue;
    private int ConcernedNum;
    public int RoomId;
    private int RoomState;
    private boolean IsRecommender;
    private int UserConsume; // 用户累计消费金额
    private boolean IsOfficial;
    private int UrlAuditType;
    private String AuditUrl;
    private int UserIdentity;
    private String Income;

    private int VipEndTime;

    /**
     * Within this class VipAttrStr is set only by the Parcel constructor, since it has no setter;
     * getIsVip reads it.
     */
    private String VipAttrStr;

    /**
     * Written last in the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean RealNameAuth;

    public boolean isRealNameAuth() {
        return RealNameAuth;
    }

    public void setRealNameAuth(boolean realNameAuth) {
        RealNameAuth = realNameAuth;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), for instances that are filled
     * afterwards through setters or public fields.
     */
    public HomePageInfoResponse() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them. A string written as null comes
     * back null, and each boolean byte counts as true when it is nonzero.
     */
    protected HomePageInfoResponse(Parcel in) {
        Url = in.readString();
        Name = in.readString();
        OpenId = in.readInt();
        Sign = in.readString();
        Sex = in.readInt();
        Level = in.readInt();
        FanNumber = in.readInt();
        AccountBalance = in.readInt();
        CharmValue = in.readInt();
        ConcernedNum = in.readInt();
        RoomId = in.readInt();
        RoomState = in.readInt();
        IsRecommender = in.readByte() != 0;
        UserConsume = in.readInt();
        IsOfficial = in.readByte() != 0;
        UrlAuditType = in.readInt();
        AuditUrl = in.readString();
        UserIdentity = in.readInt();
        Income = in.readString();
        VipEndTime = in.readInt();
        VipAttrStr = in.readString();
        RealNameAuth = in.readByte() != 0;
    }

    /**
     * The framework looks up this static field to rebuild instances from a Parcel, and newArray
     * supplies typed arrays when these objects are parcelled as arrays.
     */
    public static final Creator<HomePageInfoResponse> CREATOR = new Creator<HomePageInfoResponse>() {
        @Override
        public HomePageInfoResponse createFromParcel(Parcel in) {
            return new HomePageInfoResponse(in);
        }

        @Override
        public HomePageInfoResponse[] newArray(int size) {
            return new HomePageInfoResponse[size];
        }
    };

    public int getAccountBalance() {
        return AccountBalance;
    }

    public String getAuditUrl() {
        return AuditUrl;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }

    public int getFanNumber() {
        return FanNumber;
    }

    public String getIncome() {
        return Income;
    }

    /**
     * Returns true whenever VipAttrStr holds at least one character; null and "" both give false,
     * so the result depends only on that string and not on VipEndTime.
     */
    public boolean getIsVip() {
        if (TextUtils.isEmpty(VipAttrStr)) {
            return false;
        } else {
            return true;
        }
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

    public int getRoomId() {
        return RoomId;
    }

    public int getRoomState() {
        return RoomState;
    }

    public int getSex() {
        return Sex;
    }

    public String getSign() {
        return Sign;
    }

    public String getUrl() {
        return Url;
    }

    public int getUrlAuditType() {
        return UrlAuditType;
    }

    public int getUserConsume() {
        return UserConsume;
    }

    public int getUserIdentity() {
        return UserIdentity;
    }

    public String getVipAttrStr() {
        return VipAttrStr;
    }

    public int getVipEndTime() {
        return VipEndTime;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public boolean isRecommender() {
        return IsRecommender;
    }

    public void setAccountBalance(int accountBalance) {
        AccountBalance = accountBalance;
    }

    public void setAuditUrl(String auditUrl) {
        AuditUrl = auditUrl;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }

    public void setFanNumber(int fanNumber) {
        FanNumber = fanNumber;
    }

    public void setIncome(String income) {
        Income = income;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setRecommender(boolean recommender) {
        IsRecommender = recommender;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setRoomState(int roomState) {
        RoomState = roomState;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setUrlAuditType(int urlAuditType) {
        UrlAuditType = urlAuditType;
    }

    public void setUserConsume(int userConsume) {
        UserConsume = userConsume;
    }

    public void setUserIdentity(int userIdentity) {
        UserIdentity = userIdentity;
    }

    public void setVipEndTime(int vipEndTime) {
        VipEndTime = vipEndTime;
    }

    /**
     * Builds a debug string listing most fields; VipAttrStr and RealNameAuth are not included.
     */
    @Override
    public String toString() {
        return "HomePageInfoResponse{" +
                "Url='" + Url + '\'' +
                ", Name='" + Name + '\'' +
                ", OpenId=" + OpenId +
                ", Sign='" + Sign + '\'' +
                ", Sex=" + Sex +
                ", Level=" + Level +
                ", FanNumber=" + FanNumber +
                ", AccountBalance=" + AccountBalance +
                ", CharmValue=" + CharmValue +
                ", ConcernedNum=" + ConcernedNum +
                ", RoomId=" + RoomId +
                ", RoomState=" + RoomState +
                ", IsRecommender=" + IsRecommender +
                ", UserConsume=" + UserConsume +
                ", IsOfficial=" + IsOfficial +
                ", UrlAuditType=" + UrlAuditType +
                ", AuditUrl='" + AuditUrl + '\'' +
                ", UserIdentity='" + UserIdentity + '\'' +
                ", Income='" + Income + '\'' +
                ", VipEndTime='" + VipEndTime + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the written values are file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, and flags is not consulted. Booleans
     * become byte 1 or 0, so the reader's nonzero test recovers them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Url);
        dest.writeString(Name);
        dest.writeInt(OpenId);
        dest.writeString(Sign);
        dest.writeInt(Sex);
        dest.writeInt(Level);
        dest.writeInt(FanNumber);
        dest.writeInt(AccountBalance);
        dest.writeInt(CharmValue);
        dest.writeInt(ConcernedNum);
        dest.writeInt(RoomId);
        dest.writeInt(RoomState);
        dest.writeByte((byte) (IsRecommender ? 1 : 0));
        dest.writeInt(UserConsume);
        dest.writeByte((byte) (IsOfficial ? 1 : 0));
        dest.writeInt(UrlAuditType);
        dest.writeString(AuditUrl);
        dest.writeInt(UserIdentity);
        dest.writeString(Income);
        dest.writeInt(VipEndTime);
        dest.writeString(VipAttrStr);
        dest.writeByte((byte) (RealNameAuth ? 1 : 0));
    }
}
