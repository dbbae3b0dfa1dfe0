/*
 * Holds what the server returns when a broadcast starts: room and live IDs, the CharmValue and
 * ConcernedNum counters, the room's user list and three URLs. Implementing Parcelable lets it pass
 * between Android components. writeToParcel and the Parcel constructor carry only RoomId,
 * CharmValue, ConcernedNum, RoomUserList and LiveId, so ShopUrl, DefaultShopUrl and VideoShareUrl
 * are null in a copy rebuilt from a Parcel.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeginLiveResponse implements Parcelable{

    public int RoomId = 0;
    public int CharmValue = 0;
    public int ConcernedNum = 0;
    public ArrayList<RoomUserInfo> RoomUserList = null;
    public String ShopUrl;
    public String DefaultShopUrl;
    public int LiveId;
    public String VideoShareUrl;

    /**
     * Leaves every field at its default: the ints at 0 and the list and URLs null.
     */
    public BeginLiveResponse(){

    }
    protected BeginLiveResponse(Parcel in) {
        RoomId = in.readInt();
        CharmValue = in.readInt();
        ConcernedNum = in.readInt();
        // read in the same order as writeToParcel writes
        RoomUserList = new ArrayList<>();
        in.readList(RoomUserList, RoomUserInfo.class.getClassLoader());
        LiveId = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays from a Parcel. It delegates to the
     * Parcel constructor.
     */
    public static final Creator<BeginLiveResponse> CREATOR = new Creator<BeginLiveResponse>() {
        @Override
        public BeginLiveResponse createFromParcel(Parcel in) {
            return new BeginLiveResponse(in);
        }

        @Override
        public BeginLiveResponse[] newArray(int size) {
            return new BeginLiveResponse[size];
        }
    };

    public int getCharmValue() {
        return CharmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }


    public String getDefaultShopUrl() {
        return DefaultShopUrl;
    }

    public int getLiveId() {
        return LiveId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public ArrayList<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public String getVideoShareUrl() {
        return VideoShareUrl;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }

    public void setDefaultShopUrl(String defaultShopUrl) {
        DefaultShopUrl = defaultShopUrl;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setRoomUserList(ArrayList<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }

    public void setShopUrl(String shopUrl) {
        ShopUrl = shopUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        VideoShareUrl = videoShareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(RoomId);
        dest.writeInt(CharmValue);
        dest.writeInt(ConcernedNum);
        // writeList writes each element through Parcel.writeValue, so each RoomUserInfo must be a
        // type that writeValue accepts.
        dest.writeList(RoomUserList);
        dest.writeInt(LiveId);
    }
}
