/*
 * Holds one banner: image and link URLs, a title, show start and end times, creation and update
 * times, a position, a sort key, a platform and a local image path. Every field is boxed or a
 * String, so each unset value reads as null. The thirteen-argument constructor sets every field,
 * and the no-argument one sets none.
 */
package com.ksyun.android.ddlive.bean.business;

public class STBannerInfo {

    private Integer BannerId;
    /**
     * Stored as a String, while BannerId is an Integer.
     */
    private String BusinessId;
    private String ImageUrl; // Banner图链接
    private String LinkUrl;// Banner图链接点击后跳转到的连接地址
    private String Title; // 标题名称
    private Integer StartTime; // 开始时间（显示）
    private Integer EndTime;// 结束时间（消失)
    private Integer CreateTime; // 创建时间
    private Integer UpdateTime; // 更新时间
    private Integer Pos; // 位置
    private Integer Sort; // 排序
    /**
     * Kept apart from ImageUrl, and nothing in this class fills one from the other.
     */
    private String localImagePath;
    private Integer Platform;//	平台

    public STBannerInfo() {
    }

    /**
     * The parameter order differs from the field order: bannerId comes ninth, after updateTime,
     * and sort comes before pos. Seven Integer parameters run in a row from startTime to pos, so
     * two swapped arguments compile without error and silently store the wrong values.
     */
    public STBannerInfo(String businessId, String imageUrl, String linkUrl, String title, Integer startTime, Integer endTime, Integer createTime, Integer updateTime, Integer bannerId, Integer sort, Integer pos, String localImagePath, Integer platform) {
        BusinessId = businessId;
        ImageUrl = imageUrl;
        LinkUrl = linkUrl;
        Title = title;
        StartTime = startTime;
        EndTime = endTime;
        CreateTime = createTime;
        UpdateTime = updateTime;
        BannerId = bannerId;
        Sort = sort;
        Pos = pos;
        this.localImagePath = localImagePath;
        Platform = platform;
    }

    public Integer getBannerId() {
        return BannerId;
    }

    public void setBannerId(Integer bannerId) {
        BannerId = bannerId;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public Integer getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Integer createTime) {
        CreateTime = createTime;
    }

    public Integer getEndTime() {
        return EndTime;
    }

    public void setEndTime(Integer endTime) {
        EndTime = endTime;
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

    public Integer getPlatform() {
        return Platform;
    }

    public void setPlatform(Integer platform) {
        Platform = platform;
    }

    public Integer getPos() {
        return Pos;
    }

    public void setPos(Integer pos) {
        Pos = pos;
    }

    public Integer getSort() {
        return Sort;
    }

    public void setSort(Integer sort) {
        Sort = sort;
    }

    public Integer getStartTime() {
        return StartTime;
    }

    public void setStartTime(Integer startTime) {
        StartTime = startTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Integer getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        UpdateTime = updateTime;
    }
}
