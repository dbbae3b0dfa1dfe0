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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** ErrNo of a request whose UserKey names no account. */
    public static final int ERR_COOKIE = 1010;
    /** ErrNo of a request the server cannot read. */
    public static final int ERR_BAD_REQUEST = 400;

    /** A user of the backend; attributes stay null until the user sets some. */
    public static class Account {
        public final int openId;
        public final int businessId;
        public Map<Integer, JsonObject> attrs;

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

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<String, Account> mAccountsByKey = new HashMap<>();
    private final Map<Integer, Account> mAccountsById = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> mConfigs = new LinkedHashMap<>();
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, Endpoint> mOpenEndpoints = new HashMap<>();
    private int mNextOpenId = 10001;

    public StandInServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        registerAccountApi();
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

    private static List<Integer> ints(JsonObject body, String key) {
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
