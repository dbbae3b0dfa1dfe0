/*
 * Part of the backend stand-in (not a part of the SDK): the personal center's endpoints, i.e.
 * relation user lists, black-list operations, replays per user, rank info, consume records, room
 * managers, the user's agent, the avatar review state and logout, all answered from the state
 * below and from StandInServer's accounts. Empty lists are left out of a reply, as the app reads a
 * missing list as "none".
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

import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;
import server.StandInServer.Room;

import static server.StandInServer.ERR_BAD_REQUEST;
import static server.StandInServer.ERR_STATE;
import static server.StandInServer.intOf;
import static server.StandInViews.*;

public final class StandInPersonal {

    /** ErrNo of a manager set beyond MAX_MANAGERS; the room's popup shows its own text for it. */
    public static final int ERR_MANAGER_LIMIT = 1370;
    public static final int MAX_MANAGERS = 5;
    /** QueryUserBlackListRelationRsp.BlackListStat. */
    public static final int BLACK_LISTED = 2;
    public static final int NOT_BLACK_LISTED = 1;
    /** Experience (attr 17) a level needs per step: level L ends at LEVEL_STEP * (L + 1). */
    public static final int LEVEL_STEP = 100;
    static final int ATTR_EXP = 17;

    /** A replay (vod) of an ended live. */
    static final class Replay {
        final Account anchor;
        final int liveId;
        final String liveName;
        final int topicId;
        final String topicName;
        final String thumbnail;
        final String location;
        final long beginTime;
        final int viewers;
        final String m3u8Url;

        Replay(Account anchor, Room room, String m3u8Url) {
            this.anchor = anchor;
            this.liveId = room.liveId;
            this.liveName = room.title;
            this.topicId = room.topicId;
            this.topicName = room.topicName;
            this.thumbnail = room.thumbnail;
            this.location = room.location;
            this.beginTime = room.startTime;
            this.viewers = room.viewerNum;
            this.m3u8Url = m3u8Url;
        }
    }

    private static final Map<StandInServer, StandInPersonal> sByServer = new WeakHashMap<>();

    private final StandInServer mServer;
    /** Newest first. */
    final List<Replay> mReplays = new ArrayList<>();
    /** Manager openIds by roomId, in the order they were set. */
    final Map<Integer, Set<Integer>> mManagers = new HashMap<>();
    /** Consume records: {consumer, receiver, value}. */
    final List<int[]> mConsumes = new ArrayList<>();
    final Map<Integer, Integer> mAgents = new HashMap<>();
    /** STQueryAvatarAuditRsp per openId; none means the current avatar passed (ReviewStat 1). */
    final Map<Integer, JsonObject> mIconReviews = new HashMap<>();
    final Set<Integer> mLoggedOut = new LinkedHashSet<>();

    private StandInPersonal(StandInServer server) {
        mServer = server;
    }

    /** Registers the endpoints; called once from StandInServer's constructor. */
    static void register(StandInServer server) {
        StandInPersonal personal = new StandInPersonal(server);
        synchronized (sByServer) {
            sByServer.put(server, personal);
        }
        personal.registerRelations();
        personal.registerReplays();
        personal.registerAccount();
    }

    /** The personal-center state of a server, for tests and the launcher. */
    public static StandInPersonal of(StandInServer server) {
        synchronized (sByServer) {
            return sByServer.get(server);
        }
    }

    /** Keeps the anchor's last ended live as a replay; returns its LiveId. */
    public int addReplay(Account anchor) {
        synchronized (mServer) {
            Room room = anchor.room;
            if (room == null || room.live) {
                throw new IllegalStateException("account " + anchor.openId + " has no ended live");
            }
            String url = "http://127.0.0.1:" + mServer.getPort() + "/vod/" + room.roomId + "_" + room.liveId + "/index.m3u8";
            mReplays.add(0, new Replay(anchor, room, url));
            return room.liveId;
        }
    }

    /** LiveIds of the anchor's replays, newest first. */
    public List<Integer> replayIds(Account anchor) {
        synchronized (mServer) {
            List<Integer> ids = new ArrayList<>();
            for (Replay replay : replaysOf(anchor)) {
                ids.add(replay.liveId);
            }
            return ids;
        }
    }

    /** Records that the consumer spent value (diamonds) on the receiver, e.g. a gift sent. */
    public void addConsume(Account consumer, Account receiver, int value) {
        synchronized (mServer) {
            mConsumes.add(new int[]{consumer.openId, receiver.openId, value});
        }
    }

    /**
     * Makes the user a manager of the anchor's room, as the anchor's own /room/operroommanager
     * (OperType 1) does, through whichever endpoint the server holds for it.
     */
    public void addManager(Account anchor, Account manager) {
        synchronized (mServer) {
            try {
                mServer.mEndpoints.get("/room/operroommanager").handle(anchor, managerReq(anchor, manager, 1));
            } catch (ApiError e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether /room/queryroommanagerlist lists the user for the anchor's room. */
    public boolean isManager(Account anchor, Account user) {
        synchronized (mServer) {
            try {
                JsonElement list = mServer.mEndpoints.get("/room/queryroommanagerlist")
                        .handle(anchor, managerReq(anchor, user, 0)).getAsJsonObject().get("RoomManagerList");
                for (JsonElement manager : list == null ? new JsonArray() : list.getAsJsonArray()) {
                    if (manager.getAsJsonObject().get("OpenId").getAsInt() == user.openId) {
                        return true;
                    }
                }
                return false;
            } catch (ApiError e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonObject managerReq(Account anchor, Account user, int operType) {
        if (anchor.room == null) {
            throw new IllegalStateException("account " + anchor.openId + " has no room");
        }
        JsonObject req = new JsonObject();
        req.addProperty("RoomId", anchor.room.roomId);
        req.addProperty("OpenId", user.openId);
        req.addProperty("OperType", operType);
        return req;
    }

    /** Sets the user's agent (recommender), or none with null. */
    public void setAgent(Account user, Account agent) {
        synchronized (mServer) {
            if (agent == null) {
                mAgents.remove(user.openId);
            } else {
                mAgents.put(user.openId, agent.openId);
            }
        }
    }

    /** Sets the avatar review: 1 passed, 2 under review, 3 replaced by futureUrl, 4 refused. */
    public void setIconReview(Account user, int reviewStat, String futureUrl, String reason) {
        synchronized (mServer) {
            JsonObject review = new JsonObject();
            review.addProperty("ReviewStat", reviewStat);
            review.addProperty("FutureUrl", futureUrl == null ? "" : futureUrl);
            review.addProperty("Reason", reason == null ? "" : reason);
            mIconReviews.put(user.openId, review);
        }
    }

    /** Whether the account has called /account/userlogout. */
    public boolean isLoggedOut(Account user) {
        synchronized (mServer) {
            return mLoggedOut.contains(user.openId);
        }
    }

    private Set<Integer> managersOf(int roomId) {
        Set<Integer> managers = mManagers.get(roomId);
        if (managers == null) {
            managers = new LinkedHashSet<>();
            mManagers.put(roomId, managers);
        }
        return managers;
    }

    private List<Replay> replaysOf(Account anchor) {
        List<Replay> list = new ArrayList<>();
        for (Replay replay : mReplays) {
            if (replay.anchor == anchor) {
                list.add(replay);
            }
        }
        return list;
    }

    private Account user(JsonObject body) throws ApiError {
        Account user = mServer.mAccountsById.get(intOf(body, "OpenId"));
        if (user == null) {
            throw new ApiError(ERR_BAD_REQUEST, "unknown OpenId");
        }
        return user;
    }

    /** The window [begin, begin + number) of a list, checked. */
    private static int[] window(JsonObject body, String beginKey, String numberKey, int size) throws ApiError {
        int begin = intOf(body, beginKey);
        int number = intOf(body, numberKey);
        if (begin < 0 || number <= 0) {
            throw new ApiError(ERR_BAD_REQUEST, "bad " + beginKey + "/" + numberKey);
        }
        return new int[]{Math.min(begin, size), Math.min(size, begin + number)};
    }

    private void registerRelations() {
        mServer.mEndpoints.put("/relation/queryrelationuserlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // RelationType 1: the users OpenId follows, newest first; 2: its fans.
                int type = intOf(body, "RelationType");
                Account user = user(body);
                List<Account> related = new ArrayList<>();
                if (type == 1) {
                    for (int openId : user.following) {
                        related.add(0, mServer.mAccountsById.get(openId));
                    }
                } else if (type == 2) {
                    for (Account account : mServer.mAccountsById.values()) {
                        if (account.following.contains(user.openId)) {
                            related.add(account);
                        }
                    }
                } else {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown RelationType " + type);
                }
                int[] window = window(body, "QueryStartPos", "QueryNumber", related.size());
                JsonArray list = new JsonArray();
                for (Account account : related.subList(window[0], window[1])) {
                    JsonObject info = new JsonObject();
                    info.addProperty("Level", account.intAttr(ATTR_LEVEL));
                    info.addProperty("Name", text(account, ATTR_NAME));
                    info.addProperty("OpenId", account.openId);
                    info.addProperty("Url", text(account, ATTR_AVATAR));
                    info.addProperty("UserDesc", text(account, ATTR_ABSTRACT));
                    info.addProperty("CharmValue", account.intAttr(ATTR_CHARM));
                    // Whether the caller follows this user, as the row's follow button shows.
                    info.addProperty("RelationValue", caller.following.contains(account.openId));
                    info.addProperty("IsOfficial", false);
                    info.addProperty("SexType", account.intAttr(ATTR_SEX));
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("NextNumber", window[1] < related.size() ? window[1] : -1);
                rsp.addProperty("RelationType", type);
                if (list.size() > 0) {
                    rsp.add("RelationUserList", list);
                }
                return rsp;
            }
        });
        mServer.mEndpoints.put("/account/operrelationblacklist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = user(body);
                int type = intOf(body, "OperBlackListType");
                if (target == caller) {
                    throw new ApiError(ERR_BAD_REQUEST, "cannot block yourself");
                }
                if (type == 1) {
                    // Blocking someone ends following them.
                    caller.blackList.add(target.openId);
                    caller.following.remove(target.openId);
                } else if (type == 2) {
                    if (!caller.blackList.remove(target.openId)) {
                        throw new ApiError(ERR_STATE, "not in the black list");
                    }
                } else {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OperBlackListType " + type);
                }
                return new JsonObject();
            }
        });
        mServer.mEndpoints.put("/account/queryuserblacklistrelation", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonObject rsp = new JsonObject();
                rsp.addProperty("BlackListStat",
                        caller.blackList.contains(user(body).openId) ? BLACK_LISTED : NOT_BLACK_LISTED);
                return rsp;
            }
        });
        mServer.mEndpoints.put("/room/queryroommanagerlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int roomId = intOf(body, "RoomId");
                if (roomOwner(roomId) == null) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown RoomId");
                }
                JsonArray list = new JsonArray();
                for (int openId : managersOf(roomId)) {
                    Account manager = mServer.mAccountsById.get(openId);
                    JsonObject info = new JsonObject();
                    info.addProperty("OpenId", manager.openId);
                    info.addProperty("Sex", manager.intAttr(ATTR_SEX));
                    info.addProperty("Level", manager.intAttr(ATTR_LEVEL));
                    info.addProperty("IsOfficial", false);
                    info.addProperty("Url", text(manager, ATTR_AVATAR));
                    info.addProperty("NickName", text(manager, ATTR_NAME));
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("MaxNum", MAX_MANAGERS);
                if (list.size() > 0) {
                    rsp.add("RoomManagerList", list);
                }
                return rsp;
            }
        });
        mServer.mEndpoints.put("/room/operroommanager", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // Only the room's anchor sets (OperType 1) or removes (4) its managers.
                int roomId = intOf(body, "RoomId");
                if (caller.room == null || caller.room.roomId != roomId) {
                    throw new ApiError(ERR_STATE, "not the caller's room");
                }
                Account target = user(body);
                Set<Integer> managers = managersOf(roomId);
                int type = intOf(body, "OperType");
                if (type == 1) {
                    if (target == caller) {
                        throw new ApiError(ERR_BAD_REQUEST, "the anchor manages the room already");
                    }
                    if (!managers.contains(target.openId) && managers.size() >= MAX_MANAGERS) {
                        throw new ApiError(ERR_MANAGER_LIMIT, "too many managers");
                    }
                    managers.add(target.openId);
                } else if (type == 4) {
                    if (!managers.remove(target.openId)) {
                        throw new ApiError(ERR_STATE, "not a manager");
                    }
                } else {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OperType " + type);
                }
                return new JsonObject();
            }
        });
    }

    private Account roomOwner(int roomId) {
        for (Account account : mServer.mAccountsById.values()) {
            if (account.room != null && account.room.roomId == roomId) {
                return account;
            }
        }
        return null;
    }

    private void registerReplays() {
        mServer.mEndpoints.put("/vod/getmyvodlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return replayList(replaysOf(caller), body);
            }
        });
        mServer.mEndpoints.put("/vod/getvodlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return replayList(replaysOf(user(body)), body);
            }
        });
        mServer.mEndpoints.put("/vod/delmyvod", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int liveId = intOf(body, "LiveId");
                for (Replay replay : mReplays) {
                    if (replay.liveId == liveId && replay.anchor == caller) {
                        mReplays.remove(replay);
                        return new JsonObject();
                    }
                }
                throw new ApiError(ERR_BAD_REQUEST, "no replay " + liveId + " of the caller");
            }
        });
    }

    /** STGetMyVodListRsp of a window of replays. */
    private static JsonObject replayList(List<Replay> replays, JsonObject body) throws ApiError {
        int[] window = window(body, "QueryBegin", "QueryNum", replays.size());
        JsonArray list = new JsonArray();
        for (Replay replay : replays.subList(window[0], window[1])) {
            JsonObject info = new JsonObject();
            info.addProperty("NickName", text(replay.anchor, ATTR_NAME));
            info.addProperty("HeadUrl", text(replay.anchor, ATTR_AVATAR));
            info.addProperty("Thumbnail", replay.thumbnail);
            info.addProperty("LiveName", replay.liveName);
            info.addProperty("TopicName", replay.topicName);
            info.addProperty("M3u8Url", replay.m3u8Url);
            info.addProperty("AnchorPos", replay.location);
            info.addProperty("BeginLiveTime", replay.beginTime);
            info.addProperty("ViewerNum", replay.viewers);
            info.addProperty("TopicId", replay.topicId);
            info.addProperty("OpenId", replay.anchor.openId);
            info.addProperty("LiveId", replay.liveId);
            list.add(info);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("TotalCount", replays.size());
        if (list.size() > 0) {
            rsp.add("VoddList", list);
        }
        return rsp;
    }

    private void registerAccount() {
        mServer.mEndpoints.put("/homepage/queryrankinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                int level = caller.intAttr(ATTR_LEVEL);
                int exp = caller.intAttr(ATTR_EXP);
                int critical = LEVEL_STEP * (level + 1);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("AnchorType", caller.room != null ? 1 : 0);
                rsp.addProperty("CriticalValue", critical);
                rsp.addProperty("ExperienceValue", exp);
                rsp.addProperty("Level", level);
                rsp.addProperty("Name", text(caller, ATTR_NAME));
                rsp.addProperty("OpenId", caller.openId);
                rsp.addProperty("Url", text(caller, ATTR_AVATAR));
                rsp.addProperty("OtherText", Math.max(0, critical - exp) + " to level " + (level + 1));
                return rsp;
            }
        });
        mServer.mEndpoints.put("/gift/queryconsumelist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // What the caller spent, summed per receiver, most first.
                final Map<Integer, Integer> byReceiver = new LinkedHashMap<>();
                int all = 0;
                for (int[] consume : mConsumes) {
                    if (consume[0] == caller.openId) {
                        Integer sum = byReceiver.get(consume[1]);
                        byReceiver.put(consume[1], (sum == null ? 0 : sum) + consume[2]);
                        all += consume[2];
                    }
                }
                List<Integer> receivers = new ArrayList<>(byReceiver.keySet());
                Collections.sort(receivers, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return Integer.compare(byReceiver.get(b), byReceiver.get(a));
                    }
                });
                int[] window = window(body, "QueryStartPos", "QueryNumber", receivers.size());
                JsonArray list = new JsonArray();
                for (int openId : receivers.subList(window[0], window[1])) {
                    Account receiver = mServer.mAccountsById.get(openId);
                    JsonObject info = new JsonObject();
                    info.addProperty("OpenId", openId);
                    info.addProperty("Level", receiver.intAttr(ATTR_LEVEL));
                    info.addProperty("Name", text(receiver, ATTR_NAME));
                    info.addProperty("SexType", receiver.intAttr(ATTR_SEX));
                    info.addProperty("Url", text(receiver, ATTR_AVATAR));
                    info.addProperty("ConsumeValue", String.valueOf(byReceiver.get(openId)));
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("AllConsume", all);
                rsp.addProperty("NextNumber", window[1] < receivers.size() ? window[1] : -1);
                if (list.size() > 0) {
                    rsp.add("ConsumeList", list);
                }
                return rsp;
            }
        });
        mServer.mEndpoints.put("/recommenderandagent/queryuseragent", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                Integer agentId = mAgents.get(caller.openId);
                Account agent = agentId == null ? null : mServer.mAccountsById.get(agentId);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("OpenId", agent == null ? 0 : agent.openId);
                rsp.addProperty("NickName", agent == null ? "" : text(agent, ATTR_NAME));
                return rsp;
            }
        });
        mServer.mEndpoints.put("/account/queryiconreviewstat", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                JsonObject review = mIconReviews.get(caller.openId);
                if (review == null) {
                    review = new JsonObject();
                    review.addProperty("ReviewStat", 1);
                    review.addProperty("FutureUrl", text(caller, ATTR_AVATAR));
                    review.addProperty("Reason", "");
                }
                return review;
            }
        });
        mServer.mEndpoints.put("/account/userlogout", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                mLoggedOut.add(caller.openId);
                return new JsonObject();
            }
        });
    }
}
