/*
 * Holds one ranking list entry (URL, title and position) and implements Parcelable. writeToParcel
 * writes URL, Title and Pos in that order. The protected Parcel constructor, reached through
 * CREATOR, reads them back the same way.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class STRankingListInfo implements Parcelable{


    public String URL;//每个排行榜的URL地址
    public String Title;  //排行榜标题
    public int Pos;  //排行榜位置



    public STRankingListInfo(){}

    /**
     * Reads two strings and then an int, mirroring writeToParcel.
     */
    protected STRankingListInfo(Parcel in) {
        URL = in.readString();
        Title = in.readString();
        Pos = in.readInt();
    }

    public static final Creator<STRankingListInfo> CREATOR = new Creator<STRankingListInfo>() {
        @Override
        public STRankingListInfo createFromParcel(Parcel in) {
            return new STRankingListInfo(in);
        }

        @Override
        public STRankingListInfo[] newArray(int size) {
            return new STRankingListInfo[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Creator<STRankingListInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * The parameters URL and Pos share their fields' names, so this. is needed to assign them.
     * Title needs no this. because its parameter is the lowercase title.
     */
    public STRankingListInfo(String URL, String title, int Pos) {
        this.URL = URL;
        Title = title;
        this.Pos=Pos;
    }

    public int getPos() {
        return Pos;
    }

    public String getTitle() {
        return Title;
    }

    public String getURL() {
        return URL;
    }

    public void setPos(int pos) {
        this.Pos = pos;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(URL);
        dest.writeString(Title);
        dest.writeInt(Pos);
    }

}
