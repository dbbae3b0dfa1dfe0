/*
 * Part of the backend stand-in (not a part of the SDK): turns StandInServer's in-memory state
 * into the JSON shapes the SDK's response beans read (field names verbatim), and builds the
 * global configs a fresh backend holds.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.StandInServer.Account;
import server.StandInServer.Room;

final class StandInViews {

    static final int ATTR_NAME = 1;
    static final int ATTR_AVATAR = 2;
    static final int ATTR_SEX = 3;
    static final int ATTR_IS_ANCHOR = 4;
    static final int ATTR_ROOM_ID = 5;
    static final int ATTR_ABSTRACT = 11;
    static final int ATTR_LEVEL = 12;
    static final int ATTR_THUMBNAIL = 14;
    static final int ATTR_DIAMOND = 15;
    static final int ATTR_CHARM = 16;
    /** Total the user has spent (UserInfo.userInvest). */
    static final int ATTR_INVEST = 18;
    static final int ATTR_CITY = 22;
    static final int ATTR_VIP = 34;

    /** IsConcern as the app's adapters read it: 1 = the caller follows, 2 = not. */
    static final int CONCERN_YES = 1;
    static final int CONCERN_NO = 2;

    /** The VipAttrList code the app itself sends for a VIP (RoomPresenter.sendEnterRoomMsg). */
    static final int VIP_ATTR_CODE = 4;

    /** Base of the web pages the global configs point at. */
    static final String WEB_HOST = "http://m.livehost.example";

    private StandInViews() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String text(Account account, int type) {
        String value = account.stringAttr(type);
        return value == null ? "" : value;
    }

    /** A RecommendInfo of a live room (PlayType 1). */
    static JsonObject recommendInfo(Room room, Account anchor, int charmRank) {
        JsonObject info = new JsonObject();
        info.addProperty("AnchorInfo", text(anchor, ATTR_ABSTRACT));
        info.addProperty("AnchorLevel", anchor.intAttr(ATTR_LEVEL));
        info.addProperty("AnchorName", text(anchor, ATTR_NAME));
        info.addProperty("AnchorOpenId", anchor.openId);
        info.addProperty("AnchorPos", text(anchor, ATTR_CITY));
        info.addProperty("AnchorSex", anchor.intAttr(ATTR_SEX));
        info.addProperty("AnchorTitle", room.title);
        info.addProperty("AnchorUrl", text(anchor, ATTR_AVATAR));
        info.addProperty("CharmDayRank", charmRank);
        info.addProperty("HlsPlayUrl", room.hlsUrl);
        info.addProperty("LiveId", room.liveId);
        info.addProperty("Location", room.location);
        // 1 a live room, 2 the replay of an ended live (its playlist is HlsPlayUrl).
        info.addProperty("PlayType", room.live ? 1 : 2);
        info.addProperty("PullStreamUrl", room.pullUrl);
        info.addProperty("RoomId", room.roomId);
        info.addProperty("RoomUserNumber", room.viewerNum);
        info.addProperty("Thumbnail", room.thumbnail);
        info.addProperty("TopicId", room.topicId);
        info.addProperty("TopicName", room.topicName);
        return info;
    }

    /** An STAnchorRecommendInfo; isFollow is client-side only, so it is not sent. */
    static JsonObject anchorRecommendInfo(Account anchor, boolean followed) {
        Room room = anchor.room;
        boolean live = room != null && room.live;
        JsonObject info = new JsonObject();
        info.addProperty("OpenId", anchor.openId);
        info.addProperty("Url", text(anchor, ATTR_AVATAR));
        info.addProperty("NickName", text(anchor, ATTR_NAME));
        info.addProperty("UserAbstract", text(anchor, ATTR_ABSTRACT));
        info.addProperty("RoomId", room == null ? 0 : room.roomId);
        info.addProperty("IsConcern", followed ? CONCERN_YES : CONCERN_NO);
        info.addProperty("Charm", anchor.intAttr(ATTR_CHARM));
        info.addProperty("LiveType", live ? 1 : 0);
        if (live) {
            info.addProperty("RtmpPlayUrl", room.pullUrl);
            info.addProperty("HlsPlayUrl", room.hlsUrl);
            info.addProperty("HdlPlayUrl", room.flvUrl);
        }
        info.addProperty("Level", anchor.intAttr(ATTR_LEVEL));
        return info;
    }

    /** An STSearchUserInfo. */
    static JsonObject searchUserInfo(Account user, boolean followed) {
        Room room = user.room;
        boolean live = room != null && room.live;
        JsonObject info = new JsonObject();
        info.addProperty("AnchorInfo", text(user, ATTR_ABSTRACT));
        info.addProperty("CharmValue", user.intAttr(ATTR_CHARM));
        info.addProperty("HeadUrl", text(user, ATTR_AVATAR));
        info.addProperty("IsConcern", followed ? CONCERN_YES : CONCERN_NO);
        info.addProperty("IsLive", live ? 1 : 0);
        info.addProperty("Level", user.intAttr(ATTR_LEVEL));
        info.addProperty("NickName", text(user, ATTR_NAME));
        info.addProperty("OpenId", (long) user.openId);
        if (live) {
            info.addProperty("PullStreamUrl", room.pullUrl);
        }
        info.addProperty("RoomId", room == null ? 0 : room.roomId);
        info.addProperty("RoomUserNumber", live ? room.viewerNum : 0);
        info.addProperty("Sex", user.intAttr(ATTR_SEX));
        info.addProperty("Thumbnail", room == null ? "" : room.thumbnail);
        info.addProperty("IsOfficial", false);
        return info;
    }

    /** An STUserBlackListInfo of a blocked user. */
    static JsonObject blackListInfo(Account blocked) {
        JsonObject info = new JsonObject();
        info.addProperty("BusinessId", blocked.businessId);
        info.addProperty("OpenId", blocked.openId);
        info.addProperty("NickName", text(blocked, ATTR_NAME));
        info.addProperty("Sex", blocked.intAttr(ATTR_SEX));
        info.addProperty("Url", text(blocked, ATTR_AVATAR));
        info.addProperty("Detail", text(blocked, ATTR_ABSTRACT));
        info.addProperty("Level", blocked.intAttr(ATTR_LEVEL));
        info.addProperty("IsOfficial", false);
        return info;
    }

    /** EndLiveResponse of the room's latest live. */
    static JsonObject endLiveInfo(Room room, Account anchor) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("ViewerNum", room.viewerNum);
        rsp.addProperty("CharmValue", room.charmGained);
        rsp.addProperty("LiveTime", (int) ((room.live ? now() : room.endTime) - room.startTime));
        rsp.addProperty("LiveDesc", text(anchor, ATTR_ABSTRACT));
        return rsp;
    }

    /** EAnchorAuditType of an account. */
    static JsonObject auditInfo(Account account) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("Type", account.auditType);
        rsp.addProperty("Reason", account.auditReason);
        rsp.addProperty("TrueName", "");
        rsp.addProperty("Phone", "");
        rsp.addProperty("IDCard", "");
        rsp.addProperty("HintText", "");
        rsp.addProperty("bZhimaCertify", false);
        return rsp;
    }

    /** STQueryMyVipInfoRsp: an account without VIP answers empty goods and end time 0. */
    static JsonObject vipInfo(Account account) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("VipGoodsName", account.vipGoodsName == null ? "" : account.vipGoodsName);
        rsp.addProperty("VipGoodsId", account.vipGoodsId);
        rsp.addProperty("VipEndTime", account.vipEndTime);
        rsp.addProperty("Diamonds", account.vipDiamonds);
        rsp.addProperty("DiamondsBalance", (long) account.intAttr(ATTR_DIAMOND));
        rsp.addProperty("ServerTime", now());
        return rsp;
    }

    /** A VIP is attr 34 with an end time still ahead (0 = no end). */
    static boolean isVip(Account account) {
        return account.intAttr(ATTR_VIP) == 1 && (account.vipEndTime == 0 || account.vipEndTime > now());
    }

    /**
     * HomePageInfoResponse of a user: FanNumber counts its followers, ConcernedNum the users it
     * follows; RealNameAuth is an audit that lets it go live (Type 1/3).
     */
    static JsonObject homePageInfo(Account user, int fanNumber) {
        Room room = user.room;
        boolean vip = isVip(user);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("Url", text(user, ATTR_AVATAR));
        rsp.addProperty("Name", text(user, ATTR_NAME));
        rsp.addProperty("OpenId", user.openId);
        rsp.addProperty("Sign", text(user, ATTR_ABSTRACT));
        rsp.addProperty("Sex", user.intAttr(ATTR_SEX));
        rsp.addProperty("Level", user.intAttr(ATTR_LEVEL));
        rsp.addProperty("FanNumber", fanNumber);
        rsp.addProperty("AccountBalance", user.intAttr(ATTR_DIAMOND));
        rsp.addProperty("CharmValue", user.intAttr(ATTR_CHARM));
        rsp.addProperty("ConcernedNum", user.following.size());
        rsp.addProperty("RoomId", room == null ? 0 : room.roomId);
        rsp.addProperty("RoomState", room != null && room.live ? 1 : 0);
        rsp.addProperty("IsRecommender", false);
        rsp.addProperty("UserConsume", user.intAttr(ATTR_INVEST));
        rsp.addProperty("IsOfficial", false);
        // No avatar audit here: type 0 shows the current avatar.
        rsp.addProperty("UrlAuditType", 0);
        rsp.addProperty("AuditUrl", "");
        // 2: an anchor, whose settings offer its room managers.
        rsp.addProperty("UserIdentity", room == null ? 0 : 2);
        rsp.addProperty("Income", "0");
        // The bean reads seconds as an int; an expired VIP shows no end date.
        rsp.addProperty("VipEndTime", vip ? (int) user.vipEndTime : 0);
        rsp.addProperty("VipAttrStr", vip ? String.valueOf(VIP_ATTR_CODE) : "");
        rsp.addProperty("RealNameAuth", user.auditType == 1 || user.auditType == 3);
        return rsp;
    }

    /** Config 201: the rank pages. */
    static String defaultRankPages() {
        JsonArray pages = new JsonArray();
        String[][] ranks = {{"charm", "Charm"}, {"wealth", "Wealth"}};
        for (int i = 0; i < ranks.length; i++) {
            JsonObject page = new JsonObject();
            page.addProperty("URL", WEB_HOST + "/rank/" + ranks[i][0]);
            page.addProperty("Title", ranks[i][1]);
            page.addProperty("Pos", i + 1);
            pages.add(page);
        }
        JsonObject config = new JsonObject();
        config.add("RankingListList", pages);
        return config.toString();
    }

    /** Config 210: one banner for all platforms, shown from a day before startup for a year. */
    static String defaultBanners(long startup) {
        JsonObject banner = new JsonObject();
        banner.addProperty("BannerId", 1);
        banner.addProperty("BusinessId", "0");
        banner.addProperty("ImageUrl", WEB_HOST + "/banner/1.png");
        banner.addProperty("LinkUrl", WEB_HOST + "/activity/1");
        banner.addProperty("Title", "Welcome");
        banner.addProperty("StartTime", startup - 86400);
        banner.addProperty("EndTime", startup + 365L * 86400);
        banner.addProperty("CreateTime", startup);
        banner.addProperty("UpdateTime", startup);
        banner.addProperty("Pos", 1);
        banner.addProperty("Sort", 1);
        banner.addProperty("Platform", 0);
        JsonArray list = new JsonArray();
        list.add(banner);
        JsonObject config = new JsonObject();
        config.addProperty("ShowTime", 3);
        config.addProperty("Total", list.size());
        config.add("BannerList", list);
        return config.toString();
    }
}
