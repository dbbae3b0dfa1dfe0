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

import java.util.LinkedHashSet;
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
    /** Chat room MsgTypes the app reads. */
    static final int MSG_AUDIENCE_LIST = 5;
    static final int MSG_ROOM_IN_OUT = 11;

    private static final Map<StandInServer, StandInRoom> ROOMS = new WeakHashMap<>();

    /** One live of a room: its watchers now, and everyone who watched it. */
    static class Live {
        final int liveId;
        final Set<Integer> watchers = new LinkedHashSet<>();
        final Set<Integer> everyone = new LinkedHashSet<>();

        Live(int liveId) {
            this.liveId = liveId;
        }
    }

    private final StandInServer mServer;
    private final Map<Integer, Live> mLives = new java.util.HashMap<>();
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
                    return area.enter(caller, room);
                }
                if (operType == 2) {
                    return area.quit(caller, room);
                }
                throw new ApiError(ERR_BAD_REQUEST, "unknown OperType " + operType);
            }
        });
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

    private JsonElement enter(Account caller, Room room) throws ApiError {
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
            rsp.addProperty("IsForbid", false);
            rsp.addProperty("IsManager", false);
        }
        return rsp;
    }

    /** RoomUserInfo of each watcher, most charm first. */
    JsonArray roomUsers(Live live) {
        java.util.List<Account> users = new java.util.ArrayList<>();
        for (int openId : live.watchers) {
            users.add(mServer.mAccountsById.get(openId));
        }
        java.util.Collections.sort(users, new java.util.Comparator<Account>() {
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
        JsonObject audience = new JsonObject();
        audience.addProperty("Total", room.viewerNum);
        audience.add("RoomUserList", roomUsers(live(room)));
        audience.addProperty("RoomId", room.roomId);
        audience.addProperty("CharmValue", anchorOf(room).intAttr(ATTR_CHARM));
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
