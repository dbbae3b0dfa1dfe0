/*
 * Carries one page of recommended live entries plus an integer NextNumber, and defines
 * RecommendInfo, the record for each entry with its anchor, room, stream and topic details.
 * RecommendInfo overrides equals and hashCode so that two entries count as the same when they
 * share anchor open id, anchor name and play type, whatever their other fields hold. As a result,
 * List.contains, indexOf and hash-based sets match entries on those three fields alone.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryRecommendListResponse {
    public int NextNumber;
    public List<RecommendInfo> RecommendList;

    public int getNextNumber() {
        return NextNumber;
    }

    public List<RecommendInfo> getRecommendList() {
        return RecommendList;
    }

    public void setNextNumber(int nextNumber) {
        NextNumber = nextNumber;
    }

    public void setRecommendList(List<RecommendInfo> recommendList) {
        RecommendList = recommendList;
    }

    /**
     * Every field is private with a getter and a setter, and only equals and hashCode add logic
     * beyond plain storage.
     */
    public static class RecommendInfo {

        private String AnchorInfo;
        private int AnchorLevel;
        private String AnchorName;
        private int AnchorOpenId;
        private String AnchorPos;
        private int AnchorSex;
        private String AnchorTitle;
        private String AnchorUrl;
        private int CharmDayRank;
        private String HlsPlayUrl;
        private int LiveId;
        private String Location;
        private int PlayType;
        private String PullStreamUrl;
        private int RoomId;
        private int RoomUserNumber;

        /**
         * The Thumbnail accessors come before the field declaration; Java allows this because
         * fields are visible throughout the class body.
         */
        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        private String Thumbnail;
        private int TopicId;
        private String TopicName;

        public String getAnchorInfo() {
            return AnchorInfo;
        }

        public int getAnchorLevel() {
            return AnchorLevel;
        }

        public String getAnchorName() {
            return AnchorName;
        }

        public int getAnchorOpenId() {
            return AnchorOpenId;
        }

        public String getAnchorPos() {
            return AnchorPos;
        }

        public int getAnchorSex() {
            return AnchorSex;
        }

        public String getAnchorTitle() {
            return AnchorTitle;
        }

        public String getAnchorUrl() {
            return AnchorUrl;
        }

        public int getCharmDayRank() {
            return CharmDayRank;
        }

        public String getHlsPlayUrl() {
            return HlsPlayUrl;
        }

        public int getLiveId() {
            return LiveId;
        }

        public String getLocation() {
            return Location;
        }

        public int getPlayType() {
            return PlayType;
        }

        public String getPullStreamUrl() {
            return PullStreamUrl;
        }

        public int getRoomId() {
            return RoomId;
        }

        public int getRoomUserNumber() {
            return RoomUserNumber;
        }

        public int getTopicId() {
            return TopicId;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setAnchorInfo(String anchorInfo) {
            AnchorInfo = anchorInfo;
        }

        public void setAnchorLevel(int anchorLevel) {
            AnchorLevel = anchorLevel;
        }

        public void setAnchorName(String anchorName) {
            AnchorName = anchorName;
        }

        public void setAnchorOpenId(int anchorOpenId) {
            AnchorOpenId = anchorOpenId;
        }

        public void setAnchorPos(String anchorPos) {
            AnchorPos = anchorPos;
        }

        public void setAnchorSex(int anchorSex) {
            AnchorSex = anchorSex;
        }

        public void setAnchorTitle(String anchorTitle) {
            AnchorTitle = anchorTitle;
        }

        public void setAnchorUrl(String anchorUrl) {
            AnchorUrl = anchorUrl;
        }

        public void setCharmDayRank(int charmDayRank) {
            CharmDayRank = charmDayRank;
        }

        public void setHlsPlayUrl(String hlsPlayUrl) {
            HlsPlayUrl = hlsPlayUrl;
        }

        public void setLiveId(int liveId) {
            LiveId = liveId;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public void setPlayType(int playType) {
            PlayType = playType;
        }

        public void setPullStreamUrl(String pullStreamUrl) {
            PullStreamUrl = pullStreamUrl;
        }

        public void setRoomId(int roomId) {
            RoomId = roomId;
        }

        public void setRoomUserNumber(int roomUserNumber) {
            RoomUserNumber = roomUserNumber;
        }

        public void setTopicId(int topicId) {
            TopicId = topicId;
        }

        public void setTopicName(String topicName) {
            TopicName = topicName;
        }

        /**
         * Callers must pass a RecommendInfo, because obj is cast directly and any other type fails
         * at the cast. When this entry has a name, the argument must also be non-null. For
         * example, (openId 7, name "Ann", play type 1) equals (7, "Ann", 1) even if RoomId or the
         * stream urls differ, while (7, "Ann", 2) does not.
         */
        @Override
        public boolean equals(Object obj) {
            RecommendInfo cmp = (RecommendInfo) obj;
            // an entry without an anchor name equals only another without one, same id and play type
            if (AnchorName == null) {
                return cmp != null && cmp.AnchorName == null && cmp.AnchorOpenId == AnchorOpenId && PlayType == cmp.PlayType;
            } else {
                // Compares names with String.equals, so case and whitespace count. If cmp has a
                // null name, the result is false.
                return (cmp.AnchorOpenId == AnchorOpenId && AnchorName.equals(cmp.getAnchorName()) && PlayType == cmp.PlayType);
            }
        }

        /**
         * Joins AnchorOpenId, AnchorName and PlayType into one string, since int + String
         * concatenates, and hashes that string. OpenId 7, name "Ann", play type 1 hash "7Ann1",
         * and a null name gives "7null1". Equal entries always build the same string, which keeps
         * hashCode consistent with equals.
         */
        @Override
        public int hashCode() {
            return (AnchorOpenId + AnchorName + PlayType).hashCode();
        }
    }

}
