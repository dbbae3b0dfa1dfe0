/*
 * Stand-in for the live backend (not a part of the SDK): a small HTTP server on 127.0.0.1 with
 * in-memory state that answers the SDK's JSON API in its envelope
 * {"RspHeader":{"ErrNo":200,"ErrMsg":""},"RspJson":{...}}. The app reaches it through its
 * settings only: ENV_TYPE selects the plain-http dev host and the JVM's http.proxyHost and
 * http.proxyPort send that host here.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.StandInViews.*;

public class StandInServer {

    /** ErrNo of a request whose UserKey names no account. */
    public static final int ERR_COOKIE = 1010;
    /** ErrNo of a request the server cannot read. */
    public static final int ERR_BAD_REQUEST = 400;
    /** ErrNo of a request the current state refuses (e.g. following someone twice). */
    public static final int ERR_STATE = 409;
    /** ErrMsg of a second follow; the app compares it with its R.string.followed_already. */
    public static final String MSG_FOLLOWED_ALREADY = "Followed already";

    /** Anchor audit states (EAnchorAuditType.Type): 0 not applied, 1/3 may go live, 7 banned. */
    public static final int AUDIT_NONE = 0;
    public static final int AUDIT_BANNED = 7;
    /** STSyncMessageReq.Type of the room rules. */
    public static final int SYNC_ROOM_RULES = 4;
    /** Most anchors /recommend/queryanchorrecommendlist returns. */
    public static final int MAX_RECOMMENDED_ANCHORS = 20;

    /** A user of the backend; attributes stay null until the user sets some. */
    public static class Account {
        public final int openId;
        public final int businessId;
        public Map<Integer, JsonObject> attrs;
        /** The anchor's room, null until the account first goes live. */
        Room room;
        /** OpenIds this account follows / has blocked, in the order they were added. */
        final Set<Integer> following = new LinkedHashSet<>();
        final Set<Integer> blackList = new LinkedHashSet<>();
        int auditType = AUDIT_NONE;
        String auditReason = "";
        long vipGoodsId;
        String vipGoodsName;
        long vipEndTime;
        long vipDiamonds;

        Account(int openId, int businessId) {
            this.openId = openId;
            this.businessId = businessId;
        }

        public String stringAttr(int type) {
            JsonObject attr = attrs == null ? null : attrs.get(type);
            return attr == null ? null : attr.get("ValueString").getAsString();
        }

        public int intAttr(int type) {
            JsonObject attr = attrs == null ? null : attrs.get(type);
            return attr == null ? 0 : attr.get("ValueInt").getAsInt();
        }
    }

    /**
     * An anchor's room: RoomId stays, each live gets a new LiveId and stream URLs. Read its
     * fields freely; change it only through the server's methods.
     */
    public static class Room {
        public final int roomId;
        public final int anchorOpenId;
        public int liveId;
        public String title;
        public int topicId;
        public String topicName = "";
        public String thumbnail;
        public String location;
        /** rtmp play URL (PullStreamUrl), http-flv and HLS URLs of the current live. */
        public String pullUrl;
        public String flvUrl;
        public String hlsUrl;
        public int viewerNum;
        /** Charm the anchor gained during the current or last live. */
        public int charmGained;
        /** Seconds; endTime is 0 while live. */
        public long startTime;
        public long endTime;
        public boolean live;

        Room(int roomId, int anchorOpenId) {
            this.roomId = roomId;
            this.anchorOpenId = anchorOpenId;
        }
    }

    static class ApiError extends Exception {
        final int errNo;

        ApiError(int errNo, String msg) {
            super(msg);
            this.errNo = errNo;
        }
    }

    interface Endpoint {
        JsonElement handle(Account caller, JsonObject body) throws ApiError;
    }

    final HttpServer mServer;
    private final Gson mGson = new Gson();
    final Map<String, Account> mAccountsByKey = new HashMap<>();
    final Map<Integer, Account> mAccountsById = new LinkedHashMap<>();
    final Map<Integer, JsonObject> mConfigs = new LinkedHashMap<>();
    final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, Integer> mRequestCounts = new HashMap<>();
    final Map<String, Endpoint> mOpenEndpoints = new HashMap<>();
    final List<JsonObject> mStartPages = new ArrayList<>();
    /** The room rules (Type 4 sync) and the sync Snapshot counter, bumped on every change. */
    final JsonArray mRoomRules = new JsonArray();
    long mSnapshot;
    private long mRulesNo;
    private long mRulesTime;
    int mNextOpenId = 10001;
    int mNextRoomId = 20001;
    int mNextLiveId = 30001;
    private long mNextStartPageId = 1;
    StandInWebPay mWebPay;

    public StandInServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        registerAccountApi();
        registerLiveApi();
        registerRelationApi();
        registerMiscApi();
        // What a fresh backend holds: the rank pages and the home banner.
        putConfig(201, 0, defaultRankPages());
        putConfig(210, 0, defaultBanners(now()));
        StandInMessages.register(this);
        StandInRoom.register(this);
        StandInGifts.register(this);
        StandInBroadcast.register(this);
        StandInWebPay.register(this);
        StandInSignIn.register(this);
        StandInPersonal.register(this);
        StandInServices.register(this);
    }

    public StandInServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Opens an account for a UserKey (the host's token), as the host's backend would. */
    public synchronized Account addAccount(String userKey, int businessId) {
        Account account = new Account(mNextOpenId++, businessId);
        mAccountsByKey.put(userKey, account);
        mAccountsById.put(account.openId, account);
        return account;
    }

    /** How many requests for a path the server has received. */
    public synchronized int requestCount(String path) {
        Integer count = mRequestCounts.get(path);
        return count == null ? 0 : count;
    }

    public synchronized Account getAccount(String userKey) {
        return mAccountsByKey.get(userKey);
    }

    /** Stores a global config entry (ConfigType = id). */
    public synchronized void putConfig(int configId, int valueInt, String valueString) {
        JsonObject config = new JsonObject();
        config.addProperty("ConfigId", configId);
        config.addProperty("ConfigType", configId);
        config.addProperty("DataType", valueString == null ? 1 : 2);
        config.addProperty("ValueInt", valueInt);
        config.addProperty("ValueString", valueString == null ? "" : valueString);
        mConfigs.put(configId, config);
    }

    public synchronized Account getAccount(int openId) {
        return mAccountsById.get(openId);
    }

    /** Sets an int attribute (DataType 1), as /account/setuserattr would. */
    public synchronized void setAttr(Account account, int type, int value) {
        putAttr(account, type, 1, value, "");
    }

    /** Sets a string attribute (DataType 2). */
    public synchronized void setAttr(Account account, int type, String value) {
        putAttr(account, type, 2, 0, value);
    }

    /** Sets the attributes the host hands over: 1 name, 2 avatar url, 3 sex. */
    public synchronized void setProfile(Account account, String name, String avatarUrl, int sex) {
        setAttr(account, ATTR_NAME, name);
        setAttr(account, ATTR_AVATAR, avatarUrl);
        setAttr(account, ATTR_SEX, sex);
    }

    static void putAttr(Account account, int type, int dataType, int valueInt, String valueString) {
        if (account.attrs == null) {
            account.attrs = new LinkedHashMap<>();
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("AttrType", type);
        attr.addProperty("DataType", dataType);
        attr.addProperty("ValueInt", valueInt);
        attr.addProperty("ValueString", valueString == null ? "" : valueString);
        account.attrs.put(type, attr);
    }

    public synchronized Room startLive(Account anchor, String title) {
        return startLive(anchor, title, 0, "");
    }

    /** The anchor's own room, given once (attributes 4, an anchor, and 5, its RoomId) and kept for every live. */
    private Room anchorRoom(Account anchor) {
        if (anchor.room == null) {
            anchor.room = new Room(mNextRoomId++, anchor.openId);
            setAttr(anchor, ATTR_IS_ANCHOR, 1);
            setAttr(anchor, ATTR_ROOM_ID, anchor.room.roomId);
        }
        return anchor.room;
    }

    /**
     * Makes the anchor's room live (creating the room on the first live) with a new LiveId and
     * made-up stream URLs on this server's host. A room that is live already keeps its live and
     * only takes the new title and topic.
     */
    public synchronized Room startLive(Account anchor, String title, int topicId, String topicName) {
        Room room = anchorRoom(anchor);
        StandInBroadcast.of(this).keepLive(room);
        room.title = title == null ? "" : title;
        room.topicId = topicId;
        room.topicName = topicName == null ? "" : topicName;
        if (!room.live) {
            room.liveId = mNextLiveId++;
            String stream = "127.0.0.1:" + getPort() + "/live/" + room.roomId + "_" + room.liveId;
            room.pullUrl = "rtmp://" + stream;
            room.flvUrl = "http://" + stream + ".flv";
            room.hlsUrl = "http://" + stream + "/index.m3u8";
            String thumbnail = anchor.stringAttr(ATTR_THUMBNAIL);
            room.thumbnail = thumbnail != null ? thumbnail : text(anchor, ATTR_AVATAR);
            room.location = text(anchor, ATTR_CITY);
            room.viewerNum = 0;
            room.charmGained = 0;
            room.startTime = now();
            room.endTime = 0;
            room.live = true;
        }
        return room;
    }

    /** Ends the anchor's live; a room that is not live stays as it is. */
    public synchronized void endLive(Account anchor) {
        if (anchor.room == null) {
            throw new IllegalStateException("account " + anchor.openId + " has no room");
        }
        closeRoom(anchor.room);
    }

    static void closeRoom(Room room) {
        if (room.live) {
            room.live = false;
            room.endTime = now();
        }
    }

    /** The anchor's room (live or ended), or null. */
    public synchronized Room getRoom(Account anchor) {
        return anchor.room;
    }

    public synchronized void setViewerNum(Account anchor, int viewers) {
        if (anchor.room == null) {
            throw new IllegalStateException("account " + anchor.openId + " has no room");
        }
        anchor.room.viewerNum = viewers;
    }

    /** Adds charm to the anchor (attr 16) and, while live, to the current live's tally. */
    public synchronized void addCharm(Account anchor, int charm) {
        setAttr(anchor, ATTR_CHARM, anchor.intAttr(ATTR_CHARM) + charm);
        if (anchor.room != null && anchor.room.live) {
            anchor.room.charmGained += charm;
        }
    }

    public synchronized void follow(Account fan, Account anchor) {
        if (fan == anchor) {
            throw new IllegalArgumentException("an account cannot follow itself");
        }
        fan.following.add(anchor.openId);
    }

    public synchronized void unfollow(Account fan, Account anchor) {
        fan.following.remove(anchor.openId);
    }

    public synchronized boolean isFollowing(Account fan, Account anchor) {
        return fan.following.contains(anchor.openId);
    }

    public synchronized void addToBlackList(Account owner, Account blocked) {
        if (owner == blocked) {
            throw new IllegalArgumentException("an account cannot block itself");
        }
        owner.blackList.add(blocked.openId);
    }

    public synchronized void removeFromBlackList(Account owner, Account blocked) {
        owner.blackList.remove(blocked.openId);
    }

    public synchronized boolean isInBlackList(Account owner, Account blocked) {
        return owner.blackList.contains(blocked.openId);
    }

    public synchronized void setAuditState(Account account, int type) {
        setAuditState(account, type, "");
    }

    /**
     * Sets the anchor audit state (EAnchorAuditType.Type) and the reason shown with it; a passed
     * audit (1, 3) makes the account an anchor with its own room before any live.
     */
    public synchronized void setAuditState(Account account, int type, String reason) {
        account.auditType = type;
        account.auditReason = reason == null ? "" : reason;
        if (type == 1 || type == 3) {
            anchorRoom(account);
        }
    }

    public synchronized int getAuditState(Account account) {
        return account.auditType;
    }

    /** Makes the account a VIP until endTime (seconds) and sets its VIP attribute 34. */
    public synchronized void setVip(Account account, long goodsId, String goodsName, long endTime, long diamonds) {
        account.vipGoodsId = goodsId;
        account.vipGoodsName = goodsName;
        account.vipEndTime = endTime;
        account.vipDiamonds = diamonds;
        setAttr(account, ATTR_VIP, 1);
    }

    public synchronized long getVipEndTime(Account account) {
        return account.vipEndTime;
    }

    /** Adds a start page (ad) for Android (Platform 2) in the published Status 5; returns its Id. */
    public synchronized long addStartPage(String activityName, String imageUrl, String linkUrl,
                                          long startTime, long endTime, int stayTime) {
        JsonObject page = new JsonObject();
        long id = mNextStartPageId++;
        page.addProperty("Id", id);
        page.addProperty("ActivityName", activityName);
        page.addProperty("Platform", 2);
        page.addProperty("StartTime", startTime);
        page.addProperty("EndTime", endTime);
        page.addProperty("StayTime", stayTime);
        page.addProperty("ImageUrl", imageUrl);
        page.addProperty("LinkUrl", linkUrl);
        page.addProperty("CreateTime", now());
        page.addProperty("PageType", 1);
        page.addProperty("Status", 5);
        mStartPages.add(page);
        return id;
    }

    /** Appends a room rule line; the rules message gets the next Snapshot number. */
    public synchronized void addRoomRule(String content, String href) {
        JsonObject rule = new JsonObject();
        rule.addProperty("Content", content);
        if (href != null) {
            rule.addProperty("Href", href);
        }
        mRoomRules.add(rule);
        mRulesNo = ++mSnapshot;
        mRulesTime = now();
    }

    private void registerAccountApi() {
        mEndpoints.put("/account/getmystructids", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                JsonObject rsp = new JsonObject();
                rsp.addProperty("OpenId", caller.openId);
                rsp.addProperty("BusinessId", caller.businessId);
                return rsp;
            }
        });
        mEndpoints.put("/account/queryuserattr", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                List<Integer> wanted = ints(body, "AttrIdList");
                JsonArray users = new JsonArray();
                for (int openId : ints(body, "OpenIdList")) {
                    Account account = mAccountsById.get(openId);
                    JsonObject user = new JsonObject();
                    user.addProperty("OpenId", openId);
                    if (account != null && account.attrs != null) {
                        JsonArray attrs = new JsonArray();
                        for (JsonObject attr : account.attrs.values()) {
                            if (wanted.isEmpty() || wanted.contains(-1)
                                    || wanted.contains(attr.get("AttrType").getAsInt())) {
                                attrs.add(attr);
                            }
                        }
                        user.add("UserAttrList", attrs);
                    }
                    users.add(user);
                }
                JsonObject rsp = new JsonObject();
                rsp.add("UserAttrList", users);
                return rsp;
            }
        });
        mEndpoints.put("/account/setuserattr", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                if (!body.has("UserAttrList") || !body.get("UserAttrList").isJsonArray()) {
                    throw new ApiError(ERR_BAD_REQUEST, "UserAttrList missing");
                }
                if (caller.attrs == null) {
                    caller.attrs = new LinkedHashMap<>();
                }
                for (JsonElement element : body.getAsJsonArray("UserAttrList")) {
                    JsonObject in = element.getAsJsonObject();
                    JsonObject attr = new JsonObject();
                    attr.addProperty("AttrType", in.get("AttrType").getAsInt());
                    attr.addProperty("DataType", in.has("DataType") ? in.get("DataType").getAsInt() : 1);
                    attr.addProperty("ValueInt", in.has("ValueInt") ? in.get("ValueInt").getAsInt() : 0);
                    attr.addProperty("ValueString", in.has("ValueString") ? in.get("ValueString").getAsString() : "");
                    caller.attrs.put(attr.get("AttrType").getAsInt(), attr);
                }
                return new JsonObject();
            }
        });
        mEndpoints.put("/homepage/queryhomepageinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // Every caller names the user, its own id included, so 0 is no account.
                Account user = mAccountsById.get(intOf(body, "OpenId"));
                if (user == null) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown OpenId");
                }
                return homePageInfo(user, fanCount(user));
            }
        });
        mOpenEndpoints.put("/universal/queryglobalconfiglist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                List<Integer> wanted = ints(body, "ConfigIdList");
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, JsonObject> config : mConfigs.entrySet()) {
                    if (wanted.isEmpty() || wanted.contains(config.getKey())) {
                        list.add(config.getValue());
                    }
                }
                JsonObject rsp = new JsonObject();
                rsp.add("GlobalConfigList", list);
                return rsp;
            }
        });
    }

    /** Newest live first (LiveIds grow, so they break ties within a second). */
    private static final Comparator<Room> BY_START = new Comparator<Room>() {
        @Override
        public int compare(Room a, Room b) {
            int order = Long.compare(b.startTime, a.startTime);
            return order != 0 ? order : Integer.compare(b.liveId, a.liveId);
        }
    };

    /** Most viewers first, then newest. */
    private static final Comparator<Room> BY_VIEWERS = new Comparator<Room>() {
        @Override
        public int compare(Room a, Room b) {
            int order = Integer.compare(b.viewerNum, a.viewerNum);
            return order != 0 ? order : BY_START.compare(a, b);
        }
    };

    /** Live users first, then highest charm (attr 16), then oldest account. */
    private static final Comparator<Account> BY_LIVE_THEN_CHARM = new Comparator<Account>() {
        @Override
        public int compare(Account a, Account b) {
            int order = Boolean.compare(isLive(b), isLive(a));
            if (order == 0) {
                order = Integer.compare(b.intAttr(ATTR_CHARM), a.intAttr(ATTR_CHARM));
            }
            return order != 0 ? order : Integer.compare(a.openId, b.openId);
        }
    };

    static boolean isLive(Account account) {
        return account.room != null && account.room.live;
    }

    private void registerLiveApi() {
        mEndpoints.put("/recommend/queryrecommendlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int start = intOf(body, "QueryStartPos");
                int number = intOf(body, "QueryNumber");
                if (start < 0 || number <= 0) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad QueryStartPos/QueryNumber");
                }
                List<Room> rooms = liveRooms(caller, intOf(body, "QueryType"), intOf(body, "ContainVod") == 1);
                int end = Math.min(rooms.size(), start + number);
                JsonArray list = new JsonArray();
                for (int i = start; i < end; i++) {
                    Room room = rooms.get(i);
                    list.add(recommendInfo(room, mAccountsById.get(room.anchorOpenId), room.live ? charmRank(room) : 0));
                }
                JsonObject rsp = new JsonObject();
                // The start of the next page, or -1 when this page reaches the end.
                rsp.addProperty("NextNumber", end < rooms.size() ? end : -1);
                rsp.add("RecommendList", list);
                return rsp;
            }
        });
        mEndpoints.put("/recommend/queryanchorrecommendlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                List<Account> anchors = new ArrayList<>();
                for (Account account : mAccountsById.values()) {
                    boolean anchor = account.room != null || account.intAttr(ATTR_IS_ANCHOR) == 1
                            || account.auditType == 1 || account.auditType == 3;
                    if (anchor && account != caller && account.auditType != AUDIT_BANNED
                            && !caller.blackList.contains(account.openId)) {
                        anchors.add(account);
                    }
                }
                Collections.sort(anchors, BY_LIVE_THEN_CHARM);
                JsonArray list = new JsonArray();
                for (Account anchor : anchors.subList(0, Math.min(MAX_RECOMMENDED_ANCHORS, anchors.size()))) {
                    list.add(anchorRecommendInfo(anchor, caller.following.contains(anchor.openId)));
                }
                JsonObject rsp = new JsonObject();
                rsp.add("AnchorRecommendList", list);
                return rsp;
            }
        });
        mEndpoints.put("/search/searchuserlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonElement keyword = body.get("Keyword");
                String needle = keyword == null || keyword.isJsonNull() ? ""
                        : keyword.getAsString().trim().toLowerCase(Locale.ROOT);
                int begin = intOf(body, "QueryBegin");
                int number = intOf(body, "QueryNum");
                if (needle.isEmpty()) {
                    throw new ApiError(ERR_BAD_REQUEST, "Keyword is empty");
                }
                if (begin < 0 || number <= 0) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad QueryBegin/QueryNum");
                }
                List<Account> found = new ArrayList<>();
                for (Account account : mAccountsById.values()) {
                    String name = account.stringAttr(ATTR_NAME);
                    if (name != null && name.toLowerCase(Locale.ROOT).contains(needle)) {
                        found.add(account);
                    }
                }
                Collections.sort(found, BY_LIVE_THEN_CHARM);
                JsonArray list = new JsonArray();
                for (int i = begin; i < Math.min(found.size(), begin + number); i++) {
                    Account user = found.get(i);
                    list.add(searchUserInfo(user, caller.following.contains(user.openId)));
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("TotalCount", found.size());
                rsp.add("SearchUserList", list);
                return rsp;
            }
        });
        mEndpoints.put("/room/endlive", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = caller.room;
                if (room == null || room.roomId != intOf(body, "RoomId")) {
                    throw new ApiError(ERR_BAD_REQUEST, "not the caller's room");
                }
                // Ending an ended room answers the last live again.
                closeRoom(room);
                return endLiveInfo(room, caller);
            }
        });
        mEndpoints.put("/account/anchorqueryauditstat", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                return auditInfo(caller);
            }
        });
    }

    /**
     * Live rooms for QueryType 1 (followed anchors), 2 (recommended) or 3 (newest); then, with
     * replays, each such anchor's newest replay (the room as that live ended; the app holds one
     * item per anchor and play type).
     */
    List<Room> liveRooms(Account caller, int queryType, boolean withReplays) throws ApiError {
        if (queryType < 1 || queryType > 3) {
            throw new ApiError(ERR_BAD_REQUEST, "unknown QueryType " + queryType);
        }
        List<Room> rooms = new ArrayList<>();
        List<Room> replays = new ArrayList<>();
        for (Account anchor : mAccountsById.values()) {
            if (!caller.blackList.contains(anchor.openId)
                    && (queryType != 1 || caller.following.contains(anchor.openId))) {
                if (isLive(anchor)) {
                    rooms.add(anchor.room);
                }
                List<StandInBroadcast.Vod> vods = withReplays ? StandInPersonal.of(this).replaysOf(anchor)
                        : Collections.<StandInBroadcast.Vod>emptyList();
                if (!vods.isEmpty()) {
                    replays.add(vods.get(0).room);
                }
            }
        }
        Collections.sort(rooms, queryType == 2 ? BY_VIEWERS : BY_START);
        Collections.sort(replays, queryType == 2 ? BY_VIEWERS : BY_START);
        rooms.addAll(replays);
        return rooms;
    }

    /** 1-based rank of a live room by the charm gained in this live; 0 when it gained none. */
    int charmRank(Room room) {
        if (room.charmGained <= 0) {
            return 0;
        }
        int rank = 1;
        for (Account anchor : mAccountsById.values()) {
            if (isLive(anchor) && anchor.room.charmGained > room.charmGained) {
                rank++;
            }
        }
        return rank;
    }

    /** The charm a live room lacks to pass the room ranked just above it; 0 for the first. */
    long charmGap(Room room) {
        long gap = 0;
        for (Account anchor : mAccountsById.values()) {
            if (isLive(anchor) && anchor.room.charmGained > room.charmGained) {
                long lack = anchor.room.charmGained - room.charmGained;
                gap = gap == 0 ? lack : Math.min(gap, lack);
            }
        }
        return gap;
    }

    private void registerRelationApi() {
        mEndpoints.put("/relation/createrelation", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = relationTarget(body);
                if (target == caller) {
                    throw new ApiError(ERR_BAD_REQUEST, "cannot follow yourself");
                }
                if (!caller.following.add(target.openId)) {
                    throw new ApiError(ERR_STATE, MSG_FOLLOWED_ALREADY);
                }
                return relation(caller, target, true);
            }
        });
        mEndpoints.put("/relation/deleterelation", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = relationTarget(body);
                if (!caller.following.remove(target.openId)) {
                    throw new ApiError(ERR_STATE, "not followed");
                }
                return relation(caller, target, true);
            }
        });
        mEndpoints.put("/relation/isrelated", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Account target = relationTarget(body);
                return relation(caller, target, caller.following.contains(target.openId));
            }
        });
        mEndpoints.put("/account/queryrelationblacklist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // The callers page with a window: QueryBegin inclusive, QueryNum exclusive end
                // (0-50, 50-100, ...), and fetch on while Total exceeds the end.
                int begin = intOf(body, "QueryBegin");
                int end = intOf(body, "QueryNum");
                if (begin < 0) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad QueryBegin");
                }
                List<Integer> blocked = new ArrayList<>(caller.blackList);
                JsonArray list = new JsonArray();
                for (int i = begin; i < Math.min(end, blocked.size()); i++) {
                    list.add(blackListInfo(mAccountsById.get(blocked.get(i))));
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Total", blocked.size());
                rsp.add("UserBlackListInfoList", list);
                return rsp;
            }
        });
    }

    /** The other user of an IsRelatedReq; only RelationType 1 (follow) exists. */
    Account relationTarget(JsonObject body) throws ApiError {
        if (intOf(body, "RelationType") != 1) {
            throw new ApiError(ERR_BAD_REQUEST, "unknown RelationType");
        }
        Account target = mAccountsById.get(intOf(body, "OpenId"));
        if (target == null) {
            throw new ApiError(ERR_BAD_REQUEST, "unknown OpenId");
        }
        return target;
    }

    /** IsRelatedResponse; RelationType 0 none, 1 caller follows, 2 target follows caller, 3 both. */
    static JsonObject relation(Account caller, Account target, boolean result) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("Result", result);
        rsp.addProperty("RelationType", (caller.following.contains(target.openId) ? 1 : 0)
                + (target.following.contains(caller.openId) ? 2 : 0));
        return rsp;
    }

    /** How many accounts follow the user. */
    int fanCount(Account user) {
        int fans = 0;
        for (Account account : mAccountsById.values()) {
            if (account.following.contains(user.openId)) {
                fans++;
            }
        }
        return fans;
    }

    private void registerMiscApi() {
        mEndpoints.put("/message/syncmessage", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                long seen;
                try {
                    seen = Long.parseLong(body.get("NativeSnapshot").getAsString().trim());
                } catch (RuntimeException e) {
                    seen = 0;
                }
                JsonArray list = new JsonArray();
                if (intOf(body, "Type") == SYNC_ROOM_RULES && mRoomRules.size() > 0 && mRulesNo > seen) {
                    JsonObject message = new JsonObject();
                    message.addProperty("MessageType", SYNC_ROOM_RULES);
                    message.addProperty("No", mRulesNo);
                    message.add("RuleList", mRoomRules);
                    message.addProperty("Time", mRulesTime);
                    list.add(message);
                }
                JsonObject rsp = new JsonObject();
                rsp.add("MsgList", list);
                rsp.addProperty("MoreMsg", false);
                rsp.addProperty("Snapshot", String.valueOf(mSnapshot));
                return rsp;
            }
        });
        mOpenEndpoints.put("/universal/querystartpagelist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                int platform = intOf(body, "Platform");
                int status = intOf(body, "Status");
                JsonArray list = new JsonArray();
                for (JsonObject page : mStartPages) {
                    if ((platform == 0 || page.get("Platform").getAsInt() == platform)
                            && (status == 0 || page.get("Status").getAsInt() == status)) {
                        list.add(page);
                    }
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Count", list.size());
                rsp.addProperty("NextNumber", 0);
                rsp.add("StartPageList", list);
                return rsp;
            }
        });
        mEndpoints.put("/vip/querymyvipinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                return vipInfo(caller);
            }
        });
    }

    /** An int field of a request, 0 when absent. */
    static int intOf(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static List<Integer> ints(JsonObject body, String key) {
        List<Integer> values = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray(key)) {
                values.add(element.getAsInt());
            }
        }
        return values;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int version = path.indexOf("/v2.0/");
        if (version >= 0) {
            path = path.substring(version + "/v2.0".length());
        }
        JsonObject envelope = new JsonObject();
        JsonObject header = new JsonObject();
        int status = 200;
        synchronized (this) {
            Integer served = mRequestCounts.get(path);
            mRequestCounts.put(path, served == null ? 1 : served + 1);
            Endpoint open = mOpenEndpoints.get(path);
            Endpoint endpoint = open != null ? open : mEndpoints.get(path);
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                status = 404;
            } else {
                try {
                    JsonObject body = readBody(exchange.getRequestBody());
                    Account caller = mAccountsByKey.get(exchange.getRequestHeaders().getFirst("UserKey"));
                    if (open == null && caller == null) {
                        throw new ApiError(ERR_COOKIE, "cookie check failed");
                    }
                    JsonElement rsp = endpoint.handle(caller, body);
                    header.addProperty("ErrNo", 200);
                    header.addProperty("ErrMsg", "");
                    envelope.add("RspJson", rsp);
                } catch (ApiError e) {
                    header.addProperty("ErrNo", e.errNo);
                    header.addProperty("ErrMsg", e.getMessage());
                } catch (RuntimeException e) {
                    header.addProperty("ErrNo", ERR_BAD_REQUEST);
                    header.addProperty("ErrMsg", "bad request: " + e.getMessage());
                }
            }
        }
        envelope.add("RspHeader", header);
        byte[] out = (status == 200 ? mGson.toJson(envelope) : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }
}
