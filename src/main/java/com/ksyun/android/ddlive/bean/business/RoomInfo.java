/*
 * Holds a room id, two counters and a URL, and implements Parcelable so it can be passed between
 * Android components. writeToParcel writes roomId, cloudTicketNum, followNum and url in that
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfo implements Parcelable {


    public int roomId;
    public int cloudTicketNum;
    public int followNum;
    public String url;
    public RoomInfo() {
    }

    /**
     * The counters keep their default of 0 and url stays null.
     */
    public RoomInfo(int roomId) {
        this.roomId = roomId;
    }


    /**
     * Reads three ints and then a string, mirroring writeToParcel. Reordering only one side would
     * mix up the counters.
     */
    protected RoomInfo(Parcel in) {
        roomId = in.readInt();
        cloudTicketNum = in.readInt();
        followNum = in.readInt();
        url = in.readString();
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public int getCloudTicketNum() {
        return cloudTicketNum;
    }

    public void setCloudTicketNum(int cloudTicketNum) {
        this.cloudTicketNum = cloudTicketNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    /**
     * A static accessor that returns the same shared CREATOR instance.
     */
    public static Creator<RoomInfo> getCREATOR() {
        return CREATOR;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeInt(cloudTicketNum);
        dest.writeInt(followNum);
        dest.writeString(url);
    }
}
