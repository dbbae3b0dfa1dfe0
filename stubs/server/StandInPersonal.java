/*
 * Part of the backend stand-in (not a part of the SDK): the personal center's endpoints, i.e.
 * relation user lists, replays per user, rank info, the user's agent, the avatar review state and
 * logout, all answered from the state below and from StandInServer's accounts. Black lists and
 * room managers are StandInRoom's, consume records StandInGifts' (the gifts sent), replays the
 * ended lives StandInBroadcast holds. Empty lists are left out of a reply, as the app reads a
 * missing list as "none".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.StandInBroadcast.Vod;
import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;
import server.StandInServer.Room;

import static server.StandInServer.ERR_BAD_REQUEST;
import static server.StandInServer.intOf;
import static server.StandInViews.*;

public final class StandInPersonal {

    /** The gift of one diamond that addConsume sends. */
    static final long ROSE = 1;
    /** Experience (attr 17) a level needs per step: level L ends at LEVEL_STEP * (L + 1). */
    public static final int LEVEL_STEP = 100;
    static final int ATTR_EXP = 17;

    private static final Map<StandInServer, StandInPersonal> sByServer = new WeakHashMap<>();

    private final StandInServer mServer;
    /** LiveIds of the replays their anchors deleted. */
    final Set<Integer> mDeletedReplays = new LinkedHashSet<>();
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

    /** LiveIds of the anchor's replays, newest first. */
    public List<Integer> replayIds(Account anchor) {
        synchronized (mServer) {
            List<Integer> ids = new ArrayList<>();
            for (Vod replay : replaysOf(anchor)) {
                ids.add(replay.liveId);
            }
            return ids;
        }
    }

    /**
     * Records that the consumer spent value (diamonds) on the receiver: the consumer's app sends
     * that many one-diamond gifts (StandInGifts' Rose) from a balance topped up by value.
     */
    public void addConsume(Account consumer, Account receiver, int value) {
        synchronized (mServer) {
            StandInGifts gifts = StandInGifts.of(mServer);
            gifts.setDiamonds(consumer, gifts.getDiamonds(consumer) + value);
            JsonObject req = new JsonObject();
            req.addProperty("GiftId", ROSE);
            req.addProperty("GiftNum", value);
            req.addProperty("DestOpenId", receiver.openId);
            try {
                mServer.mEndpoints.get("/gift/sendgift").handle(consumer, req);
            } catch (ApiError e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the user a manager of the anchor's room, in the live room's manager state. */
    public void addManager(Account anchor, Account manager) {
        synchronized (mServer) {
            StandInRoom.of(mServer).addManager(roomOf(anchor), manager);
        }
    }

    /** Whether the user manages the anchor's room. */
    public boolean isManager(Account anchor, Account user) {
        synchronized (mServer) {
            return StandInRoom.of(mServer).isManager(roomOf(anchor), user);
        }
    }

    private static Room roomOf(Account anchor) {
        if (anchor.room == null) {
            throw new IllegalStateException("account " + anchor.openId + " has no room");
        }
        return anchor.room;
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

    /** The anchor's ended lives, newest first, less the deleted ones. */
    List<Vod> replaysOf(Account anchor) {
        StandInBroadcast lives = StandInBroadcast.of(mServer);
        if (anchor.room != null && anchor.room.liveId != 0) {
            // A live the server started itself is recorded once asked for.
            lives.vod(anchor.room.liveId);
        }
        List<Vod> list = new ArrayList<>();
        for (Vod vod : lives.mVods.values()) {
            if (vod.anchor == anchor && vod.ended() && !mDeletedReplays.contains(vod.liveId)) {
                list.add(0, vod);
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
                for (Vod replay : replaysOf(caller)) {
                    if (replay.liveId == liveId) {
                        mDeletedReplays.add(liveId);
                        return new JsonObject();
                    }
                }
                throw new ApiError(ERR_BAD_REQUEST, "no replay " + liveId + " of the caller");
            }
        });
    }

    /** STGetMyVodListRsp of a window of replays. */
    private static JsonObject replayList(List<Vod> replays, JsonObject body) throws ApiError {
        int[] window = window(body, "QueryBegin", "QueryNum", replays.size());
        JsonArray list = new JsonArray();
        for (Vod replay : replays.subList(window[0], window[1])) {
            JsonObject info = new JsonObject();
            info.addProperty("NickName", text(replay.anchor, ATTR_NAME));
            info.addProperty("HeadUrl", text(replay.anchor, ATTR_AVATAR));
            info.addProperty("Thumbnail", replay.room.thumbnail);
            info.addProperty("LiveName", replay.room.title);
            info.addProperty("TopicName", replay.room.topicName);
            info.addProperty("M3u8Url", replay.m3u8Url);
            info.addProperty("AnchorPos", replay.room.location);
            info.addProperty("BeginLiveTime", replay.startTime);
            info.addProperty("ViewerNum", replay.viewers());
            info.addProperty("TopicId", replay.room.topicId);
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
