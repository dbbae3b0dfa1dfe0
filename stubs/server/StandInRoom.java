/*
 * Part of the backend stand-in (not a part of the SDK): watching a live room. It keeps, per live,
 * the watchers who entered, and answers entering and leaving, the room info and the pull address.
 * What the backend tells a room's watchers it publishes to the room's chat room through the Rong
 * IM stand-in (chat room id = RoomId, IM user id = OpenId), in the JSON the app reads there:
 * {MsgType,Time,No,RoomId,<XxxMsg>}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import io.rong.imlib.RongIMClient;
import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;
import server.StandInServer.Room;

import static server.StandInServer.ERR_BAD_REQUEST;
import static server.StandInServer.intOf;
import static server.StandInViews.*;

public class StandInRoom {

    /** ErrNo of entering a room whose anchor has blocked the caller (the app's forbidden join). */
    public static final int ERR_JOIN_FORBIDDEN = 1380;
    /** ErrNo of a comment from a muted user, and of a danmaku the balance cannot pay. */
    public static final int ERR_COMMENT_FORBIDDEN = 1300;
    public static final int ERR_BALANCE = 3001;
    /** ErrNo of setting a manager beyond MAX_MANAGERS. */
    public static final int ERR_TOO_MANY_MANAGERS = 1370;
    public static final int MAX_MANAGERS = 5;
    /** Config of the diamonds one danmaku costs (1 when unset). */
    static final int CONFIG_DANMAKU_PRICE = 127;
    static final int MSG_COMMENT = 1;
    static final int MSG_CLICK_LIKE = 2;
    static final int MSG_END_LIVE = 12;
    static final int MSG_COMMENT_FORBIDDEN = 20;
    /** Chat room MsgTypes the app reads. */
    static final int MSG_AUDIENCE_LIST = 5;
    static final int MSG_ROOM_IN_OUT = 11;

    private static final Map<StandInServer, StandInRoom> ROOMS = new WeakHashMap<>();

    /** One live of a room: its watchers now, and everyone who watched it. */
    static class Live {
        final int liveId;
        final Set<Integer> watchers = new LinkedHashSet<>();
        final Set<Integer> everyone = new LinkedHashSet<>();
        final Set<Integer> muted = new LinkedHashSet<>();
        /** Comments in the order sent: {OpenId, Text, CommentType}. */
        final List<JsonObject> comments = new ArrayList<>();
        int likes;

        Live(int liveId) {
            this.liveId = liveId;
        }
    }

    private final StandInServer mServer;
    private final Map<Integer, Live> mLives = new HashMap<>();
    /** Managers of each room (RoomId), kept across lives. */
    private final Map<Integer, Set<Integer>> mManagers = new HashMap<>();
    /** Report types (ReportType to ReportContent) and the reports received. */
    final Map<Integer, String> mReportTypes = new LinkedHashMap<>();
    final List<JsonObject> mReports = new ArrayList<>();
    private int mNextMessageNo = 1;

    private StandInRoom(StandInServer server) {
        mServer = server;
    }

    /** The room area of a server, for tests to read and set. */
    public static StandInRoom of(StandInServer server) {
        synchronized (ROOMS) {
            return ROOMS.get(server);
        }
    }

    static void register(StandInServer server) {
        final StandInRoom area = new StandInRoom(server);
        synchronized (ROOMS) {
            ROOMS.put(server, area);
        }
        server.mEndpoints.put("/room/userenterorquitroom", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                int operType = intOf(body, "OperType");
                if (operType == 1) {
                    return area.enterRoom(caller, room);
                }
                if (operType == 2) {
                    return area.quit(caller, room);
                }
                throw new ApiError(ERR_BAD_REQUEST, "unknown OperType " + operType);
            }
        });
        RongIMClient.setChatRoomJoinListener(new RongIMClient.ChatRoomJoinListener() {
            @Override
            public void onJoined(String userId, String roomId) {
                area.joinedChatRoom(roomId);
            }
        });
        registerTalk(server, area);
        registerManagement(server, area);
        area.mReportTypes.put(1, "Pornography");
        area.mReportTypes.put(2, "Violence");
        area.mReportTypes.put(3, "Fraud");
        area.mReportTypes.put(4, "Other");
        server.mEndpoints.put("/room/queryroominfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                return area.roomInfo(caller, room, false);
            }
        });
        server.mEndpoints.put("/room/querypullstreamaddr", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                if (!room.live) {
                    throw new ApiError(StandInServer.ERR_STATE, "the room is not live");
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Url", room.pullUrl);
                return rsp;
            }
        });
    }

    private static void registerTalk(StandInServer server, final StandInRoom area) {
        server.mEndpoints.put("/room/sendcomment", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonObject msg = body.getAsJsonObject("CommentMsg");
                int type = intOf(body, "CommentType");
                Room room = area.room(msg);
                String text = msg.has("Text") ? msg.get("Text").getAsString().trim() : "";
                if (text.isEmpty() || (type != 1 && type != 2)) {
                    throw new ApiError(ERR_BAD_REQUEST, "empty comment or unknown CommentType");
                }
                Live live = area.live(room);
                if (!room.live || !live.watchers.contains(caller.openId) && caller.openId != room.anchorOpenId) {
                    throw new ApiError(StandInServer.ERR_STATE, "not in the room");
                }
                if (live.muted.contains(caller.openId)) {
                    throw new ApiError(ERR_COMMENT_FORBIDDEN, "you are muted in this room");
                }
                Account anchor = area.anchorOf(room);
                if (type == 2) {
                    JsonObject config = area.mServer.mConfigs.get(CONFIG_DANMAKU_PRICE);
                    int price = config == null ? 1 : config.get("ValueInt").getAsInt();
                    int diamonds = caller.intAttr(ATTR_DIAMOND);
                    if (diamonds < price) {
                        throw new ApiError(ERR_BALANCE, "not enough diamonds");
                    }
                    area.mServer.setAttr(caller, ATTR_DIAMOND, diamonds - price);
                    area.mServer.addCharm(anchor, price);
                }
                JsonObject kept = new JsonObject();
                kept.addProperty("OpenId", caller.openId);
                kept.addProperty("Text", text);
                kept.addProperty("CommentType", type);
                live.comments.add(kept);
                JsonObject comment = area.userMsg(room, caller);
                comment.addProperty("Text", text);
                comment.addProperty("PresentType", type);
                comment.addProperty("XCoord", 1);
                comment.addProperty("YCoord", 1);
                comment.addProperty("PresentTime", 10);
                comment.addProperty("Priority", 2);
                area.publish(room, caller, MSG_COMMENT, "CommentMsg", comment);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("CharmValue", anchor.intAttr(ATTR_CHARM));
                rsp.addProperty("Diamond", caller.intAttr(ATTR_DIAMOND));
                return rsp;
            }
        });
        server.mEndpoints.put("/room/clicklike", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonObject like = body.getAsJsonObject("ClickLike");
                Room room = area.room(like);
                int num = intOf(like, "Num");
                if (!room.live || num <= 0) {
                    throw new ApiError(ERR_BAD_REQUEST, "the room is not live or Num is not positive");
                }
                area.live(room).likes += num;
                JsonObject msg = area.userMsg(room, caller);
                msg.addProperty("Num", num);
                msg.addProperty("PeopleNum", 1);
                JsonArray likes = new JsonArray();
                likes.add(msg);
                area.publish(room, caller, MSG_CLICK_LIKE, "ClickLikeMsg", likes);
                return new JsonObject();
            }
        });
        // Ending a live (the anchor's /room/endlive) also tells the room's watchers.
        final Endpoint endLive = server.mEndpoints.get("/room/endlive");
        server.mEndpoints.put("/room/endlive", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonElement rsp = endLive.handle(caller, body);
                area.tellEnded(caller.room);
                return rsp;
            }
        });
    }

    private static void registerManagement(StandInServer server, final StandInRoom area) {
        server.mEndpoints.put("/room/forbidcomment", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                int target = intOf(body, "AudienceOpenId");
                area.checkManages(caller, room, target);
                boolean cancel = body.has("CancelForbid") && body.get("CancelForbid").getAsBoolean();
                Set<Integer> muted = area.live(room).muted;
                if (cancel ? !muted.remove(target) : !muted.add(target)) {
                    throw new ApiError(StandInServer.ERR_STATE, cancel ? "not muted" : "muted already");
                }
                return new JsonObject();
            }
        });
        server.mEndpoints.put("/room/operroommanager", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                int target = intOf(body, "OpenId");
                int operType = intOf(body, "OperType");
                if (caller.openId != room.anchorOpenId) {
                    throw new ApiError(StandInServer.ERR_STATE, "only the anchor sets managers");
                }
                if (area.mServer.mAccountsById.get(target) == null || target == room.anchorOpenId) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad OpenId");
                }
                Set<Integer> managers = area.managers(room);
                if (operType == 1) {
                    if (!managers.contains(target) && managers.size() >= MAX_MANAGERS) {
                        throw new ApiError(ERR_TOO_MANY_MANAGERS, "too many managers");
                    }
                    managers.add(target);
                } else if (operType == 4) {
                    if (!managers.remove(target)) {
                        throw new ApiError(StandInServer.ERR_STATE, "not a manager");
                    }
                } else {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OperType " + operType);
                }
                return new JsonObject();
            }
        });
        server.mEndpoints.put("/room/queryroomuserismanager", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("IsManager", area.managers(room).contains(intOf(body, "OpenId")));
                return rsp;
            }
        });
        server.mEndpoints.put("/room/queryroommanagerlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = area.room(body);
                JsonArray list = new JsonArray();
                for (int openId : area.managers(room)) {
                    Account manager = area.mServer.mAccountsById.get(openId);
                    JsonObject info = new JsonObject();
                    info.addProperty("OpenId", openId);
                    info.addProperty("Sex", manager.intAttr(ATTR_SEX));
                    info.addProperty("Level", manager.intAttr(ATTR_LEVEL));
                    info.addProperty("IsOfficial", false);
                    info.addProperty("Url", text(manager, ATTR_AVATAR));
                    info.addProperty("NickName", text(manager, ATTR_NAME));
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("MaxNum", MAX_MANAGERS);
                // Left out when empty: the manager screen shows its empty view only then.
                if (list.size() > 0) {
                    rsp.add("RoomManagerList", list);
                }
                return rsp;
            }
        });
        server.mEndpoints.put("/account/operrelationblacklist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = area.mServer.mAccountsById.get(intOf(body, "OpenId"));
                int operType = intOf(body, "OperBlackListType");
                if (target == null || target == caller) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad OpenId");
                }
                if (operType == 1) {
                    caller.blackList.add(target.openId);
                    caller.following.remove(target.openId);
                } else if (operType == 2) {
                    if (!caller.blackList.remove(target.openId)) {
                        throw new ApiError(StandInServer.ERR_STATE, "not in the black list");
                    }
                } else {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OperBlackListType " + operType);
                }
                return new JsonObject();
            }
        });
        server.mEndpoints.put("/account/queryuserblacklistrelation", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = area.mServer.mAccountsById.get(intOf(body, "OpenId"));
                if (target == null) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OpenId");
                }
                // 2: the caller has blocked the user, 1: not.
                JsonObject rsp = new JsonObject();
                rsp.addProperty("BlackListStat", caller.blackList.contains(target.openId) ? 2 : 1);
                return rsp;
            }
        });
        server.mEndpoints.put("/feedback/queryreporttypeinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> type : area.mReportTypes.entrySet()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("ReportType", type.getKey());
                    info.addProperty("ReportContent", type.getValue());
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.add("ReportTypeInfoList", list);
                return rsp;
            }
        });
        server.mEndpoints.put("/feedback/createreport", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String content = body.has("Content") ? body.get("Content").getAsString().trim() : "";
                if (content.isEmpty() || area.mServer.mAccountsById.get(intOf(body, "AnchorId")) == null) {
                    throw new ApiError(ERR_BAD_REQUEST, "empty Content or unknown AnchorId");
                }
                JsonObject report = new JsonObject();
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    report.add(field.getKey(), field.getValue());
                }
                report.addProperty("FromOpenId", caller.openId);
                area.mReports.add(report);
                return new JsonObject();
            }
        });
    }

    /** The caller may mute the target in the room: the anchor, or a manager muting a plain watcher. */
    void checkManages(Account caller, Room room, int target) throws ApiError {
        boolean anchor = caller.openId == room.anchorOpenId;
        Set<Integer> managers = managers(room);
        if (target == room.anchorOpenId || target == caller.openId
                || !anchor && (!managers.contains(caller.openId) || managers.contains(target))) {
            throw new ApiError(StandInServer.ERR_STATE, "not allowed in this room");
        }
    }

    Set<Integer> managers(Room room) {
        Set<Integer> managers = mManagers.get(room.roomId);
        if (managers == null) {
            managers = new LinkedHashSet<>();
            mManagers.put(room.roomId, managers);
        }
        return managers;
    }

    /** The sender fields of a room message. */
    JsonObject userMsg(Room room, Account user) {
        JsonObject msg = new JsonObject();
        msg.addProperty("RoomId", room.roomId);
        msg.addProperty("OpenId", user.openId);
        msg.addProperty("Level", Math.max(1, user.intAttr(ATTR_LEVEL)));
        msg.addProperty("Name", text(user, ATTR_NAME));
        msg.addProperty("ImageUrl", text(user, ATTR_AVATAR));
        msg.addProperty("BusinessId", user.businessId);
        msg.addProperty("IsOfficial", false);
        return msg;
    }

    /** Tells the room's watchers that the live is over, with its figures. */
    void tellEnded(Room room) {
        if (room == null || room.live) {
            return;
        }
        JsonObject msg = endLiveInfo(room, anchorOf(room));
        JsonObject end = new JsonObject();
        end.addProperty("Desc", msg.get("LiveDesc").getAsString());
        end.addProperty("LiveTime", msg.get("LiveTime").getAsInt());
        end.addProperty("ViewerNum", live(room).everyone.size());
        end.addProperty("CharmValue", room.charmGained);
        publish(room, null, MSG_END_LIVE, "EndLiveMsg", end);
    }

    /** Ends the anchor's live as its app would, and tells the watchers. */
    public void endLive(Account anchor) {
        synchronized (mServer) {
            mServer.endLive(anchor);
            tellEnded(anchor.room);
        }
    }

    /** The comments of the room's current live, "OpenId:CommentType:Text" each. */
    public List<String> comments(Room room) {
        synchronized (mServer) {
            List<String> out = new ArrayList<>();
            for (JsonObject c : live(room).comments) {
                out.add(c.get("OpenId").getAsInt() + ":" + c.get("CommentType").getAsInt() + ":"
                        + c.get("Text").getAsString());
            }
            return out;
        }
    }

    /** Likes the room's current live has received. */
    public int likes(Room room) {
        synchronized (mServer) {
            return live(room).likes;
        }
    }

    public boolean isMuted(Room room, Account user) {
        synchronized (mServer) {
            return live(room).muted.contains(user.openId);
        }
    }

    public boolean isManager(Room room, Account user) {
        synchronized (mServer) {
            return managers(room).contains(user.openId);
        }
    }

    /** Makes the user a manager of the room, as the anchor's app would. */
    public void addManager(Room room, Account user) {
        synchronized (mServer) {
            managers(room).add(user.openId);
        }
    }

    /** Another watcher's comment, as its app would send it. */
    public void comment(Account user, Room room, String text, int commentType) throws Exception {
        synchronized (mServer) {
            JsonObject msg = new JsonObject();
            msg.addProperty("RoomId", room.roomId);
            msg.addProperty("Text", text);
            JsonObject body = new JsonObject();
            body.add("CommentMsg", msg);
            body.addProperty("CommentType", commentType);
            mServer.mEndpoints.get("/room/sendcomment").handle(user, body);
        }
    }

    /** Another user entering the room, as its app would. */
    public void enter(Account user, Room room) throws Exception {
        synchronized (mServer) {
            enterRoom(user, room);
        }
    }

    /** The reports received, as sent (Content, AnchorId, ReportOpenId, ...). */
    public List<JsonObject> reports() {
        synchronized (mServer) {
            return new ArrayList<>(mReports);
        }
    }

    /** The room a request's RoomId names. */
    Room room(JsonObject body) throws ApiError {
        int roomId = intOf(body, "RoomId");
        for (Account account : mServer.mAccountsById.values()) {
            if (account.room != null && account.room.roomId == roomId) {
                return account.room;
            }
        }
        throw new ApiError(ERR_BAD_REQUEST, "unknown RoomId " + roomId);
    }

    /** The state of the room's current (or last) live. */
    Live live(Room room) {
        Live live = mLives.get(room.roomId);
        if (live == null || live.liveId != room.liveId) {
            live = new Live(room.liveId);
            mLives.put(room.roomId, live);
        }
        return live;
    }

    Account anchorOf(Room room) {
        return mServer.mAccountsById.get(room.anchorOpenId);
    }

    private JsonElement enterRoom(Account caller, Room room) throws ApiError {
        Account anchor = anchorOf(room);
        if (anchor.blackList.contains(caller.openId)) {
            throw new ApiError(ERR_JOIN_FORBIDDEN, "the anchor has blocked you");
        }
        if (room.live) {
            Live live = live(room);
            if (caller != anchor && live.watchers.add(caller.openId)) {
                live.everyone.add(caller.openId);
                room.viewerNum++;
                publishInOut(room, caller, true);
            }
        }
        return roomInfo(caller, room, true);
    }

    private JsonElement quit(Account caller, Room room) {
        Live live = live(room);
        if (live.watchers.remove(caller.openId)) {
            room.viewerNum = Math.max(0, room.viewerNum - 1);
            publishInOut(room, caller, false);
        }
        return roomInfo(caller, room, true);
    }

    /**
     * STQueryRoomInfoRsp, or with enter UserEnterOrQuitRoomRsp: LiveType 1 while live, 2 once
     * ended; IsConcern 1 when the caller follows the anchor, else 2.
     */
    JsonObject roomInfo(Account caller, Room room, boolean enter) {
        Account anchor = anchorOf(room);
        Live live = live(room);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("AnchorOpenId", anchor.openId);
        rsp.addProperty("AnchorName", text(anchor, ATTR_NAME));
        rsp.addProperty("AnchorUrl", text(anchor, ATTR_AVATAR));
        rsp.addProperty("IsConcern", caller.following.contains(anchor.openId) ? CONCERN_YES : CONCERN_NO);
        rsp.addProperty("CharmValue", anchor.intAttr(ATTR_CHARM));
        rsp.addProperty("RoomPeopleNum", room.viewerNum);
        rsp.addProperty("LiveType", room.live ? 1 : 2);
        rsp.addProperty("ShopUrl", "");
        rsp.addProperty("DefaultShopUrl", "");
        rsp.addProperty("LiveTime", (int) ((room.live ? now() : room.endTime) - room.startTime));
        rsp.addProperty("MatchAllPeopleNum", live.everyone.size());
        rsp.add("RoomUserList", roomUsers(live));
        rsp.addProperty("Poster", room.thumbnail);
        if (enter) {
            rsp.addProperty("LiveId", room.liveId);
            rsp.addProperty("IsForbid", live.muted.contains(caller.openId));
            rsp.addProperty("IsManager", managers(room).contains(caller.openId));
        }
        return rsp;
    }

    /** RoomUserInfo of each watcher, most charm first. */
    JsonArray roomUsers(Live live) {
        List<Account> users = new ArrayList<>();
        for (int openId : live.watchers) {
            users.add(mServer.mAccountsById.get(openId));
        }
        Collections.sort(users, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                return Integer.compare(b.intAttr(ATTR_CHARM), a.intAttr(ATTR_CHARM));
            }
        });
        JsonArray list = new JsonArray();
        for (Account user : users) {
            JsonObject info = new JsonObject();
            info.addProperty("OpenId", user.openId);
            info.addProperty("Url", text(user, ATTR_AVATAR));
            info.addProperty("CharmValue", (long) user.intAttr(ATTR_CHARM));
            list.add(info);
        }
        return list;
    }

    /** Tells the room that a user came in or left, and its new audience. */
    private void publishInOut(Room room, Account user, boolean enter) {
        JsonObject inOut = new JsonObject();
        inOut.addProperty("RoomId", room.roomId);
        inOut.addProperty("OpenId", user.openId);
        inOut.addProperty("Level", Math.max(1, user.intAttr(ATTR_LEVEL)));
        inOut.addProperty("Name", text(user, ATTR_NAME));
        inOut.addProperty("ImageUrl", text(user, ATTR_AVATAR));
        inOut.addProperty("IsEnter", enter);
        inOut.addProperty("BusinessId", user.businessId);
        inOut.addProperty("IsOfficial", false);
        publish(room, user, MSG_ROOM_IN_OUT, "RoomInOutMsg", inOut);
        publishAudience(room);
    }

    /**
     * A member joined the room's chat room: the room's audience goes to it, as the live service
     * keeps sending the audience to the watchers.
     */
    private void joinedChatRoom(String roomId) {
        synchronized (mServer) {
            for (Account account : mServer.mAccountsById.values()) {
                if (account.room != null && account.room.live && String.valueOf(account.room.roomId).equals(roomId)) {
                    publishAudience(account.room);
                }
            }
        }
    }

    /** Tells the room its audience, its charm and its rank in the charm day. */
    void publishAudience(Room room) {
        JsonObject audience = new JsonObject();
        audience.addProperty("Total", room.viewerNum);
        audience.add("RoomUserList", roomUsers(live(room)));
        audience.addProperty("RoomId", room.roomId);
        audience.addProperty("CharmValue", anchorOf(room).intAttr(ATTR_CHARM));
        // The charm day contest (its page is config 203): the live's rank by the charm it gained.
        audience.addProperty("BusinessId", anchorOf(room).businessId);
        audience.addProperty("PkControl", true);
        audience.addProperty("PkRank", mServer.charmRank(room));
        audience.addProperty("PkCharmGap", mServer.charmGap(room));
        publish(room, null, MSG_AUDIENCE_LIST, "AudienceListMsg", audience);
    }

    /** Publishes a room message from a user (null: the system) to the room's chat room. */
    void publish(Room room, Account from, int msgType, String key, JsonElement msg) {
        JsonObject message = new JsonObject();
        message.addProperty("MsgType", msgType);
        message.addProperty("Time", (int) now());
        message.addProperty("No", mNextMessageNo++);
        message.addProperty("RoomId", room.roomId);
        message.add(key, msg);
        RongIMClient.publishChatRoomMessage(from == null ? "0" : String.valueOf(from.openId),
                String.valueOf(room.roomId), message.toString());
    }

    /** OpenIds of the room's watchers now. */
    public Set<Integer> watchers(Room room) {
        synchronized (mServer) {
            return new LinkedHashSet<>(live(room).watchers);
        }
    }
}
