/*
 * Parcelable holder for a third-party user's profile: icon, name, gender, platform, open id and
 * union id. writeToParcel and the Parcel constructor must keep the same field order, because the
 * fields are read back by position. Gender is stored by its enum ordinal, so reordering MALE and
 * FEMALE would swap the genders of bundles already written.
 */
package com.ksyun.android.ddlive.apshare.login;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBundle implements Parcelable {
    private String userIcon;
    private String userName;
    private Gender userGender;
    private String platform;
    private String userPlatOpenId;
    private String unionId;

    public UserInfoBundle() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; an int of -1 restores a null
     * gender.
     */
    protected UserInfoBundle(Parcel in) {
        userIcon = in.readString();
        userName = in.readString();
        int tmpUserGender = in.readInt();
        this.userGender = tmpUserGender == -1 ? null : Gender.values()[tmpUserGender];
        platform = in.readString();
        userPlatOpenId = in.readString();
        unionId = in.readString();
    }

    /**
     * Used by the Parcelable machinery to rebuild bundles, one at a time or as a sized array.
     */
    public static final Creator<UserInfoBundle> CREATOR = new Creator<UserInfoBundle>() {
        @Override
        public UserInfoBundle createFromParcel(Parcel in) {
            return new UserInfoBundle(in);
        }

        @Override
        public UserInfoBundle[] newArray(int size) {
            return new UserInfoBundle[size];
        }
    };

    public String getPlatform() {
        return platform;
    }

    public String getUnionId() {
        return unionId;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPlatOpenId() {
        return userPlatOpenId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Only the exact string "m" gives MALE; any other value, including null or "f", gives FEMALE,
     * so the gender is never null after this call. A bundle built with the no-arg constructor
     * keeps a null gender until this is called.
     */
    public void setUserGender(String userGender) {
        if ("m".equals(userGender)) {
            this.userGender = Gender.MALE;
        } else {
            this.userGender = Gender.FEMALE;
        }
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPlatOpenId(String userPlatOpenId) {
        this.userPlatOpenId = userPlatOpenId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static enum Gender {
        MALE, FEMALE
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIcon);
        dest.writeString(userName);
        // Null is written as -1, which no ordinal can take, so the reader can tell it apart from
        // MALE (0) and FEMALE (1).
        dest.writeInt(userGender == null ? -1 : userGender.ordinal());
        dest.writeString(platform);
        dest.writeString(userPlatOpenId);
        dest.writeString(unionId);
    }
}
