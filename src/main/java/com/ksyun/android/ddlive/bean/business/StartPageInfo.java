/*
 * Holds one start page entry: id, activity name, platform, a show window from start to end time, a
 * stay time, image and link URLs, a creation time, a page type, a status and a local image path.
 * The numeric fields are primitives, so unset numbers read 0 rather than null, while unset strings
 * read null. The constructors set no fields, only the id, or all twelve fields.
 */
package com.ksyun.android.ddlive.bean.business;

public class StartPageInfo {

    private long Id;//    运营模块ID
    private String ActivityName;//    活动名称
    private int Platform;//    平台
    private long StartTime;//    开始时间
    private long EndTime;//    结束时间
    private int StayTime;//    停留时间
    private String ImageUrl;
    private String LinkUrl; // 链接地址
    private long CreateTime;//    创建时间
    private int PageType;//    页面类型
    private int Status;
    private String localImagePath;

    public StartPageInfo() {
    }

    /**
     * Only the id is set; the other numbers stay 0 and the strings stay null.
     */
    public StartPageInfo(long id) {
        Id = id;
    }

    /**
     * The parameters follow the field declaration order, with localImagePath last. Neighbouring
     * parameters of the same type can be swapped without a compile error: startTime and endTime
     * are both long, and pageType and status are both int.
     */
    public StartPageInfo(long id, String activityName, int platform, long startTime, long endTime, int stayTime, String imageUrl,String linkUrl, long createTime, int pageType, int status,String localImagePath) {
        Id = id;
        ActivityName = activityName;
        Platform = platform;
        StartTime = startTime;
        EndTime = endTime;
        StayTime = stayTime;
        ImageUrl = imageUrl;
        LinkUrl = linkUrl;
        CreateTime = createTime;
        PageType = pageType;
        Status = status;
        this.localImagePath = localImagePath;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public int getPageType() {
        return PageType;
    }

    public void setPageType(int pageType) {
        PageType = pageType;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStayTime() {
        return StayTime;
    }

    public void setStayTime(int stayTime) {
        StayTime = stayTime;
    }
}
