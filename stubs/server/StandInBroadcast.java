/*
 * Part of the backend stand-in (not a part of the SDK): the anchor's side of a live. Cover
 * pictures, topics, going live (the server opens the anchor's room, so it shows in the lists),
 * the push address of the current live, and the replays of ended lives (/vod/*), all from the
 * state the requests left.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;
import server.StandInServer.Room;

import static server.StandInViews.*;

public final class StandInBroadcast {

    /** ErrNo the prepare and topic screens show with the server's own message. */
    public static final int ERR_REFUSED = 1250;
    /** SetUserCoverPicReq.UrlType of a live cover. */
    static final int COVER_LIVE = 1;

    /** A topic an anchor may put in a live's title. */
    static final class Topic {
        final long id;
        final String name;

        Topic(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A live that has been started: its replay once it has ended. */
    static final class Vod {
        final Account anchor;
        /** The room while this is its live; a copy as it ended once the room moves on (keepLive). */
        Room room;
        final int liveId;
        final String m3u8Url;
        final long startTime;

        Vod(Account anchor, Room room) {
            this.anchor = anchor;
            this.room = room;
            liveId = room.liveId;
            m3u8Url = room.hlsUrl;
            startTime = room.startTime;
        }

        /** Still the room's current live. */
        boolean current() {
            return room.liveId == liveId;
        }

        boolean ended() {
            return !current() || !room.live;
        }

        int viewers() {
            return room.viewerNum;
        }

        int charm() {
            return room.charmGained;
        }

        int seconds() {
            return (int) (room.endTime - startTime);
        }
    }

    private static final Map<StandInServer, StandInBroadcast> sByServer = new WeakHashMap<>();

    private final StandInServer mServer;
    final List<Topic> mTopics = new ArrayList<>();
    /** Every live by LiveId, oldest first. */
    final Map<Integer, Vod> mVods = new LinkedHashMap<>();
    private long mNextTopicId = 1;

    private StandInBroadcast(StandInServer server) {
        mServer = server;
    }

    static StandInBroadcast register(StandInServer server) {
        final StandInBroadcast broadcast = new StandInBroadcast(server);
        synchronized (sByServer) {
            sByServer.put(server, broadcast);
        }
        broadcast.registerCover(server.mEndpoints);
        broadcast.registerTopics(server.mEndpoints);
        broadcast.registerLive(server.mEndpoints);
        broadcast.registerVod(server.mEndpoints);
        server.mServer.createContext("/live/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                broadcast.servePlaylist(exchange);
            }
        });
        return broadcast;
    }

    static StandInBroadcast of(StandInServer server) {
        synchronized (sByServer) {
            return sByServer.get(server);
        }
    }

    /**
     * Called as a live starts in the room: an ended live's record keeps the room as it was
     * (title, topic, cover, place, figures, times), for its replay, before the room moves on.
     */
    void keepLive(Room room) {
        Vod vod = room.live || room.liveId == 0 ? null : vod(room.liveId);
        if (vod == null) {
            return;
        }
        Room copy = new Room(room.roomId, room.anchorOpenId);
        copy.liveId = room.liveId;
        copy.title = room.title;
        copy.topicId = room.topicId;
        copy.topicName = room.topicName;
        copy.thumbnail = room.thumbnail;
        copy.location = room.location;
        copy.pullUrl = room.pullUrl;
        copy.flvUrl = room.flvUrl;
        copy.hlsUrl = room.hlsUrl;
        copy.viewerNum = room.viewerNum;
        copy.charmGained = room.charmGained;
        copy.startTime = room.startTime;
        copy.endTime = room.endTime;
        copy.live = room.live;
        vod.room = copy;
    }

    /** Adds a topic as /topic/addtopic would; an existing name keeps its id. */
    long addTopic(String name) throws ApiError {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            throw new ApiError(StandInServer.ERR_BAD_REQUEST, "TopicName is empty");
        }
        for (Topic topic : mTopics) {
            if (topic.name.equals(trimmed)) {
                return topic.id;
            }
        }
        Topic topic = new Topic(mNextTopicId++, trimmed);
        mTopics.add(topic);
        return topic.id;
    }

    private Topic topic(long id) {
        for (Topic topic : mTopics) {
            if (topic.id == id) {
                return topic;
            }
        }
        return null;
    }

    private void registerCover(Map<String, Endpoint> endpoints) {
        endpoints.put("/account/getmycoverpic", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                // The live cover is the user's thumbnail (attr 14); none set lists nothing.
                JsonArray list = new JsonArray();
                String cover = caller.stringAttr(ATTR_THUMBNAIL);
                if (cover != null && !cover.isEmpty()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("CoverPicUrl", cover);
                    info.addProperty("DefaultType", 1);
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.add("CoverPicUrlList", list);
                return rsp;
            }
        });
        endpoints.put("/account/setusercoverpic", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonElement url = body.get("CoverPicUrl");
                if (url == null || url.isJsonNull() || url.getAsString().trim().isEmpty()) {
                    throw new ApiError(StandInServer.ERR_BAD_REQUEST, "CoverPicUrl is empty");
                }
                if (StandInServer.intOf(body, "UrlType") != COVER_LIVE) {
                    throw new ApiError(StandInServer.ERR_BAD_REQUEST, "unknown UrlType");
                }
                StandInServer.putAttr(caller, ATTR_THUMBNAIL, 2, 0, url.getAsString().trim());
                return new JsonObject();
            }
        });
    }

    private void registerTopics(Map<String, Endpoint> endpoints) {
        endpoints.put("/topic/querytopiclist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                JsonArray list = new JsonArray();
                for (Topic topic : mTopics) {
                    JsonObject info = new JsonObject();
                    info.addProperty("TopicId", topic.id);
                    info.addProperty("TopicName", topic.name);
                    list.add(info);
                }
                JsonObject rsp = new JsonObject();
                rsp.add("TopicInfoList", list);
                return rsp;
            }
        });
        endpoints.put("/topic/addtopic", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonElement name = body.get("TopicName");
                JsonObject rsp = new JsonObject();
                rsp.addProperty("TopicId", addTopic(name == null || name.isJsonNull() ? "" : name.getAsString()));
                return rsp;
            }
        });
    }

    private void registerLive(Map<String, Endpoint> endpoints) {
        endpoints.put("/room/beginlive", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                if (caller.auditType != 1 && caller.auditType != 3) {
                    throw new ApiError(ERR_REFUSED, "Anchor audit not passed");
                }
                long topicId = body.has("TopicId") ? body.get("TopicId").getAsLong() : 0;
                String topicName = "";
                if (topicId != 0) {
                    Topic topic = topic(topicId);
                    if (topic == null) {
                        throw new ApiError(StandInServer.ERR_BAD_REQUEST, "unknown TopicId");
                    }
                    topicName = topic.name;
                }
                JsonElement name = body.get("LiveName");
                boolean resume = body.has("IsResume") && body.get("IsResume").getAsBoolean();
                Room room = caller.room;
                // A new live (not a resume) ends the one still open.
                if (room != null && room.live && !resume) {
                    StandInServer.closeRoom(room);
                }
                int before = room == null ? 0 : room.liveId;
                // A resumed live keeps its title and topic.
                if (room == null || !room.live) {
                    room = mServer.startLive(caller, name == null || name.isJsonNull() ? "" : name.getAsString(),
                            (int) topicId, topicName);
                }
                JsonElement place = body.get("Place");
                if (place != null && !place.isJsonNull() && !place.getAsString().isEmpty()) {
                    room.location = place.getAsString();
                }
                if (room.liveId != before) {
                    mVods.put(room.liveId, new Vod(caller, room));
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("RoomId", room.roomId);
                rsp.addProperty("CharmValue", caller.intAttr(ATTR_CHARM));
                rsp.addProperty("ConcernedNum", mServer.fanCount(caller));
                rsp.add("RoomUserList", new JsonArray());
                rsp.addProperty("ShopUrl", "");
                rsp.addProperty("DefaultShopUrl", "");
                rsp.addProperty("LiveId", room.liveId);
                rsp.addProperty("VideoShareUrl", WEB_HOST + "/share/" + room.roomId + "/" + room.liveId);
                return rsp;
            }
        });
        endpoints.put("/room/querypushstreamaddr", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Room room = caller.room;
                if (room == null || room.roomId != StandInServer.intOf(body, "RoomId")) {
                    throw new ApiError(StandInServer.ERR_BAD_REQUEST, "not the caller's room");
                }
                if (!room.live) {
                    throw new ApiError(StandInServer.ERR_STATE, "room is not live");
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Url", "rtmp://127.0.0.1:" + mServer.getPort() + "/publish/"
                        + room.roomId + "_" + room.liveId + "?live=" + room.liveId);
                return rsp;
            }
        });
    }

    /** A live by LiveId; one started by the server's own startLive is taken from its room. */
    Vod vod(int liveId) {
        Vod vod = mVods.get(liveId);
        if (vod == null) {
            for (Account account : mServer.mAccountsById.values()) {
                if (account.room != null && account.room.liveId == liveId) {
                    vod = new Vod(account, account.room);
                    mVods.put(liveId, vod);
                }
            }
        }
        return vod;
    }

    /** The replay of an ended live, or an error for an unknown or running one. */
    Vod endedVod(int liveId) throws ApiError {
        Vod vod = vod(liveId);
        if (vod == null) {
            throw new ApiError(StandInServer.ERR_BAD_REQUEST, "unknown LiveId");
        }
        if (!vod.ended()) {
            throw new ApiError(StandInServer.ERR_STATE, "live is still running");
        }
        return vod;
    }

    private void registerVod(Map<String, Endpoint> endpoints) {
        endpoints.put("/vod/beginvod", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Vod vod = endedVod(StandInServer.intOf(body, "LiveId"));
                JsonObject rsp = new JsonObject();
                rsp.addProperty("AnchorOpenId", vod.anchor.openId);
                rsp.addProperty("IsConcern", caller.following.contains(vod.anchor.openId) ? CONCERN_YES : CONCERN_NO);
                rsp.addProperty("AnchorName", text(vod.anchor, ATTR_NAME));
                rsp.addProperty("CharmValue", vod.charm());
                rsp.addProperty("AnchorUrl", text(vod.anchor, ATTR_AVATAR));
                rsp.addProperty("MatchAllPeopleNum", vod.viewers());
                rsp.addProperty("VideoShareUrl", WEB_HOST + "/share/" + vod.room.roomId + "/" + vod.liveId);
                rsp.add("RoomUserList", new JsonArray());
                rsp.addProperty("M3u8Url", vod.m3u8Url);
                rsp.addProperty("LiveTime", vod.seconds());
                return rsp;
            }
        });
    }

    /**
     * GET /live/<RoomId>_<LiveId>/index.m3u8: the HLS playlist of a live, one 10 s segment
     * after another for the time it ran; an ended live's list is closed (a replay).
     */
    void servePlaylist(HttpExchange exchange) throws IOException {
        Matcher path = PLAYLIST.matcher(exchange.getRequestURI().getPath());
        String body = null;
        synchronized (mServer) {
            Vod vod = path.matches() ? vod(Integer.parseInt(path.group(2))) : null;
            if (vod != null && vod.room.roomId == Integer.parseInt(path.group(1))) {
                boolean ended = vod.ended();
                int seconds = Math.max(1, ended ? vod.seconds() : (int) (now() - vod.startTime));
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                        + "#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int start = 0, n = 0; start < seconds; start += 10, n++) {
                    list.append("#EXTINF:").append(Math.min(10, seconds - start)).append(".0,\nseg").append(n)
                            .append(".ts\n");
                }
                if (ended) {
                    list.append("#EXT-X-ENDLIST\n");
                }
                body = list.toString();
            }
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static final Pattern PLAYLIST = Pattern.compile("/live/(\\d+)_(\\d+)/index\\.m3u8");
}
