/*
 * Holds a profile of another user (business id, open id, name, avatar URL, level, sex and an
 * official flag) and lets it travel between Android components as a Parcelable. writeToParcel
 * writes the seven fields in a fixed order. The protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Fields are public and also have getters and
 * setters, so callers may use either form.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherInfo implements Parcelable {

    public int ToBusinessId;
    public long TopenId;
    public String ToName;
    public String ToAvatarUrl;
    public int ToLevel;
    public int ToSex;
    public boolean Isofficial;

    public OtherInfo(){}
    public OtherInfo(int toBusinessId, long topenId, String toName, String toAvatarUrl, int toLevel, int toSex,boolean isofficial) {
        ToBusinessId = toBusinessId;
        TopenId = topenId;
        ToName = toName;
        ToAvatarUrl = toAvatarUrl;
        ToLevel = toLevel;
        ToSex = toSex;
        Isofficial=isofficial;
    }

    /**
     * Reads an int, a long, two strings, two ints and then one byte, which is exactly the order
     * writeToParcel writes them. Changing the order on only one side would shift every later
     * value.
     */
    protected OtherInfo(Parcel in) {
        ToBusinessId = in.readInt();
        TopenId = in.readLong();
        ToName = in.readString();
        ToAvatarUrl = in.readString();
        ToLevel = in.readInt();
        ToSex = in.readInt();
        // The flag travels as a byte, and any non-zero byte reads back as true, so 1 becomes true
        // and 0 becomes false.
        Isofficial = in.readByte() != 0;
    }


    public boolean isofficial() {
        return Isofficial;
    }

    public void setIsofficial(boolean isofficial) {
        Isofficial = isofficial;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances, and
     * createFromParcel passes the work to the Parcel constructor.
     */
    public static final Creator<OtherInfo> CREATOR = new Creator<OtherInfo>() {
        @Override
        public OtherInfo createFromParcel(Parcel in) {
            return new OtherInfo(in);
        }

        @Override
        public OtherInfo[] newArray(int size) {
            // Only allocates the array, so every slot starts as null.
            return new OtherInfo[size];
        }
    };

    public String getToAvatarUrl() {
        return ToAvatarUrl;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        ToAvatarUrl = toAvatarUrl;
    }

    public int getToBusinessId() {
        return ToBusinessId;
    }

    public void setToBusinessId(int toBusinessId) {
        ToBusinessId = toBusinessId;
    }

    public int getToLevel() {
        return ToLevel;
    }

    public void setToLevel(int toLevel) {
        ToLevel = toLevel;
    }

    public String getToName() {
        return ToName;
    }

    public void setToName(String toName) {
        ToName = toName;
    }

    public int getToSex() {
        return ToSex;
    }

    public void setToSex(int toSex) {
        ToSex = toSex;
    }

    public long getTopenId() {
        return TopenId;
    }

    public void setTopenId(long topenId) {
        TopenId = topenId;
    }

    @Override
    public String toString() {
        return "OtherInfo{" +
                "ToBusinessId=" + ToBusinessId +
                ", TopenId=" + TopenId +
                ", ToName='" + ToName + '\'' +
                ", ToAvatarUrl='" + ToAvatarUrl + '\'' +
                ", ToLevel=" + ToLevel +
                ", ToSex=" + ToSex +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ToBusinessId);
        dest.writeLong(TopenId);
        dest.writeString(ToName);
        dest.writeString(ToAvatarUrl);
        dest.writeInt(ToLevel);
        dest.writeInt(ToSex);
        // Stores true as 1 and false as 0, which matches the non-zero check in the Parcel
        // constructor.
        dest.writeByte((byte) (Isofficial ? 1 : 0));
    }
}
