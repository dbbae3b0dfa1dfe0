/*
 * Mutable holder for the data of one chat message: sender name, nickname, level, avatar URL and
 * VIP, manager and official flags, plus text, type, counts, timings, coordinates, room and link
 * fields. It has no logic. Each accessor reads or writes one field, and unset fields keep Java
 * defaults of 0, false or null. Some fields are public and some private; a public one can be
 * written directly or through its accessor with the same effect.
 */
package com.ksyun.android.ddlive.bean.business;

public class ChatMessage {
    public static final int TYPE_COUNT = 89;
    private int type;
    private int num;
    private String text;
    private String name;
    /**
     * NickName is a separate field from name; setName and setNickName never change each other's
     * value.
     */
    public String NickName;
    private int level;

    private boolean isVip;
    private boolean isManager;

    /**
     * Reads the public IsOfficial field declared below, so a direct write to IsOfficial is seen
     * here too.
     */
    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public boolean IsOfficial;
    public boolean IsEnter;
    private String imageUrl;//用户头像

    public boolean isEnter() {
        return IsEnter;
    }

    public void setEnter(boolean enter) {
        IsEnter = enter;
    }

    /**
     * Same effect as setEnter; both write IsEnter, so either call may be used.
     */
    public void setIsEnter(boolean isEnter) {
        this.IsEnter = isEnter;
    }

    /**
     * The int fields such as presentType, num and level read 0 until set, the same as a stored 0.
     */
    private int presentType;

    public int getOpenId() {
        return openId;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    private int openId;

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    private int RoomId;
    public String title;
    public String href;
    private int no;
    private int priority;
    /**
     * importancy is public but also has getImportancy and setImportancy; both paths touch this one
     * field.
     */
    public int importancy;
    private int durationSecond;
    private int presentTime;
    private int peopleNum;


    /**
     * The getter shares the name isNeedStayBottom with the field, which Java allows because
     * methods and fields are looked up separately.
     */
    public boolean isNeedStayBottom() {
        return isNeedStayBottom;
    }

    public void setNeedStayBottom(boolean needStayBottom) {
        isNeedStayBottom = needStayBottom;
    }

    public boolean isNeedStayBottom;

    /**
     * XCoord and YCoord are plain ints with no range check, so any value, negatives included, is
     * stored as given.
     */
    private int XCoord;
    private int YCoord;
    public int BusinessId;

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getDurationSecond() {
        return durationSecond;
    }

    public void setDurationSecond(int durationSecond) {
        this.durationSecond = durationSecond;
    }

    public int getImportancy() {
        return importancy;
    }

    public void setImportancy(int importancy) {
        this.importancy = importancy;
    }

    public int getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(int presentTime) {
        this.presentTime = presentTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getXCoord() {
        return XCoord;
    }

    public void setXCoord(int XCoord) {
        this.XCoord = XCoord;
    }

    public int getYCoord() {
        return YCoord;
    }

    public void setYCoord(int YCoord) {
        this.YCoord = YCoord;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getPresentType() {
        return presentType;
    }

    public void setPresentType(int presentType) {
        this.presentType = presentType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns name, not NickName; use getNickName for the other field.
     */
    public String getName() {
        return name;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the public title field, which callers may also set directly.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
