/*
 * Stand-in for the backend's push binding, user-state heartbeat and app release services (not a
 * part of the SDK): /message/bindpush keeps each account's push registration, /userstate/
 * reportuserstate records every heartbeat and answers the reported room's live state,
 * /universal/checknewversion answers the release a test published, whose APK the server serves
 * under /download/.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class StandInServices {

    /** Seconds before the app asks for a release again when there is none. */
    static final int NO_RELEASE_NEXT_CALL_DELAY = 2 * 60 * 60;

    private static final Map<StandInServer, StandInServices> sByServer = new WeakHashMap<>();

    private final StandInServer mServer;
    /** The push registration of each account: Vender, Platform and the vendor's id. */
    private final Map<Integer, JsonObject> mPushBindings = new HashMap<>();
    /** Every heartbeat received, per account, with the server's receive time (ReceivedAt, ms). */
    private final Map<Integer, List<JsonObject>> mHeartbeats = new HashMap<>();
    /** The published release, null until a test publishes one. */
    private JsonObject mRelease;
    private byte[] mReleaseApk;
    private String mReleasePath;

    private StandInServices(StandInServer server) {
        mServer = server;
    }

    public static synchronized StandInServices of(StandInServer server) {
        return sByServer.get(server);
    }

    static void register(final StandInServer server) {
        final StandInServices services = new StandInServices(server);
        synchronized (StandInServices.class) {
            sByServer.put(server, services);
        }
        server.mEndpoints.put("/message/bindpush", new StandInServer.Endpoint() {
            @Override
            public JsonElement handle(StandInServer.Account caller, JsonObject body) throws StandInServer.ApiError {
                JsonObject info = body.getAsJsonObject("PushInfo");
                int vender = info == null ? 0 : StandInServer.intOf(info, "Vender");
                String id = vender == 1 ? idOf(info, "BaiduPushIdInfo", "ChannelId")
                        : vender == 2 ? idOf(info, "JPushIdInfo", "RegId") : null;
                if (id == null || id.isEmpty() || StandInServer.intOf(info, "Platform") != 1) {
                    throw new StandInServer.ApiError(StandInServer.ERR_BAD_REQUEST, "bad push info");
                }
                JsonObject binding = new JsonObject();
                binding.addProperty("Vender", vender);
                binding.addProperty("Platform", 1);
                binding.addProperty("Id", id);
                // A device is bound to the user signed in on it last.
                services.mPushBindings.values().removeIf(other -> other.get("Id").getAsString().equals(id));
                services.mPushBindings.put(caller.openId, binding);
                return new JsonObject();
            }
        });
        server.mEndpoints.put("/userstate/reportuserstate", new StandInServer.Endpoint() {
            @Override
            public JsonElement handle(StandInServer.Account caller, JsonObject body) {
                body.addProperty("ReceivedAt", System.currentTimeMillis());
                services.mHeartbeats.computeIfAbsent(caller.openId, k -> new ArrayList<>()).add(body);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("PushStreamStat", StandInServer.intOf(body, "PushStreamStat"));
                rsp.addProperty("LiveEventType", StandInServer.intOf(body, "LiveEventType"));
                StandInServer.Room room = services.roomOf(StandInServer.intOf(body, "RoomId"));
                // RoomLiveType: 0 no room reported, 1 the room is live, 2 it is not.
                rsp.addProperty("RoomLiveType", room == null ? 0 : room.live ? 1 : 2);
                rsp.addProperty("LiveTime", room == null || !room.live ? 0 : (int) (StandInViews.now() - room.startTime));
                rsp.addProperty("ViewerNum", room == null ? 0 : room.viewerNum);
                rsp.addProperty("CharmValue", room == null ? 0 : room.charmGained);
                return rsp;
            }
        });
        server.mOpenEndpoints.put("/universal/checknewversion", new StandInServer.Endpoint() {
            @Override
            public JsonElement handle(StandInServer.Account caller, JsonObject body) {
                if (services.mRelease != null) {
                    return new JsonParser().parse(services.mRelease.toString());
                }
                JsonObject none = new JsonObject();
                none.addProperty("UpdateMethod", 0);
                none.addProperty("AppNewVersion", "");
                none.addProperty("Url", "");
                none.addProperty("ReleaseNotes", "");
                none.addProperty("ApkMd5", "");
                none.addProperty("Delay", 0);
                none.addProperty("NextCallDelay", NO_RELEASE_NEXT_CALL_DELAY);
                return none;
            }
        });
        server.mServer.createContext("/download/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] apk;
                synchronized (server) {
                    apk = exchange.getRequestURI().getPath().equals(services.mReleasePath) ? services.mReleaseApk : null;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
                if (apk != null) {
                    OutputStream os = exchange.getResponseBody();
                    os.write(apk);
                    os.close();
                }
                exchange.close();
            }
        });
    }

    private static String idOf(JsonObject info, String holder, String key) {
        JsonElement ids = info.get(holder);
        JsonElement id = ids == null || !ids.isJsonObject() ? null : ids.getAsJsonObject().get(key);
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private StandInServer.Room roomOf(int roomId) {
        for (StandInServer.Account account : mServer.mAccountsById.values()) {
            if (account.room != null && account.room.roomId == roomId) {
                return account.room;
            }
        }
        return null;
    }

    /**
     * Publishes a release: updateMethod 1 suggested, 2 mandatory; delay is how long (s) the app
     * waits before showing the update again, nextCallDelay before it asks again.
     */
    public void publishRelease(String version, int updateMethod, String notes, byte[] apk, int delay, int nextCallDelay) {
        synchronized (mServer) {
            String path = "/download/ddlive-" + version + ".apk";
            JsonObject release = new JsonObject();
            release.addProperty("UpdateMethod", updateMethod);
            release.addProperty("AppNewVersion", version);
            release.addProperty("Url", "http://127.0.0.1:" + mServer.getPort() + path);
            release.addProperty("ReleaseNotes", notes);
            release.addProperty("ApkMd5", md5(apk));
            release.addProperty("Delay", delay);
            release.addProperty("NextCallDelay", nextCallDelay);
            mRelease = release;
            mReleasePath = path;
            mReleaseApk = apk.clone();
        }
    }

    /** Ends a UserKey's session, as an expired cookie: its requests get ErrNo 1010 from now on. */
    public void endSession(String userKey) {
        synchronized (mServer) {
            mServer.mAccountsByKey.remove(userKey);
        }
    }

    /** The push id the account's device bound last, null when none. */
    public String pushBinding(StandInServer.Account account) {
        synchronized (mServer) {
            JsonObject binding = mPushBindings.get(account.openId);
            return binding == null ? null : binding.get("Id").getAsString();
        }
    }

    /** The heartbeats received from the account, oldest first. */
    public List<JsonObject> heartbeats(StandInServer.Account account) {
        synchronized (mServer) {
            List<JsonObject> beats = mHeartbeats.get(account.openId);
            return beats == null ? new ArrayList<JsonObject>() : new ArrayList<>(beats);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
