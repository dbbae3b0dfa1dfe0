/*
 * Holds room, sender, level, text and image values, together with present values such as name,
 * type, coordinates, play time and priority. Every field is public and also has a getter and a
 * setter, so callers may use either. One constructor fills all eleven fields at once.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SendCommentReq {

    public int RoomId;
    public int OpenId;
    public int Level;
    public String Text;
    public String ImageUrl;
    public String Name; //礼物文本
    /**
     * Stored as an unchecked int; this class defines no codes for it.
     */
    public int PresentType;
    public int XCoord; //礼物x坐标
    public int YCoord; //  礼物Y坐标
    public int PresentTime; // 礼物播放时长
    public int Priority; //权重

    /**
     * Parameters follow field order, and eight of the eleven are ints, so the compiler cannot
     * catch two swapped ints; XCoord, YCoord, PresentTime and Priority sit next to each other.
     * Each parameter shares its field's name, which is why every assignment needs this.
     */
    public SendCommentReq(int RoomId, int OpenId, int Level, String Text, String ImageUrl, String Name, int PresentType,
                          int XCoord, int YCoord, int PresentTime, int Priority) {
        this.RoomId = RoomId;
        this.OpenId = OpenId;
        this.Level = Level;
        this.Text = Text;
        this.ImageUrl = ImageUrl;
        this.Name = Name;
        this.PresentType = PresentType;
        this.XCoord = XCoord;
        this.YCoord = YCoord;
        this.PresentTime = PresentTime;
        this.Priority = Priority;
    }

    public String getImageUrl() {
        return ImageUrl;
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

    public int getXCoord() {
        return XCoord;
    }

    public int getYCoord() {
        return YCoord;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setPresentTime(int presentTime) {
        PresentTime = presentTime;
    }

    public void setPresentType(int presentType) {
        PresentType = presentType;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setXCoord(int XCoord) {
        this.XCoord = XCoord;
    }

    public void setYCoord(int YCoord) {
        this.YCoord = YCoord;
    }
}
