/*
 * Part of the backend stand-in (not a part of the SDK): the web pages the global configs point
 * at (plain HTML whose buttons post the SDK's bridge messages: account, VIP, the charm and wealth
 * ranks, the room's charm day, about, real name, and the feedback form whose sends it records), the recharge orders of WeChat pay
 * and Alipay, the VIP purchase, and the anchor applications (anchor captcha, ID photo uploads,
 * the submitted steps, and the Zhima real-name certification, an outside sign-in service whose
 * page this server stands in for: it answers certified only when a test sets it). Pay services are billing services that are not rebuilt: an
 * order stays unpaid until a test's own call pays it (payWeChatOrder, or the Alipay stand-in set
 * to answer paid); only then does the server credit its diamonds.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;

import static server.StandInServer.ERR_BAD_REQUEST;
import static server.StandInServer.ERR_STATE;
import static server.StandInViews.*;

public class StandInWebPay {

    /** Global config ids the app reads (BaseParser): the account (recharge) page. */
    static final int CONFIG_MY_ACCOUNT_URL = 204;
    static final String PAY_PAGE = "/my/pay";
    static final String VIP_PAGE = "/my/vip";

    /** Recharge goods: name, price (yuan), diamonds. */
    static final String[][] GOODS = {{"60 diamonds", "6", "60"}, {"300 diamonds", "30", "300"}};
    /** VIP goods: id, name, diamonds, days. */
    static final long[][] VIP_GOODS = {{1, 300, 30}, {2, 800, 90}};
    static final String[] VIP_NAMES = {"Monthly VIP", "Quarterly VIP"};

    /** A recharge order; TradeWay 1 WeChat, 2 Alipay. */
    static class Order {
        final String id;
        final Account buyer;
        final int tradeWay;
        final String goodsName;
        final int diamonds;
        String payInfo;
        boolean paid;
        boolean credited;

        Order(String id, Account buyer, int tradeWay, String goodsName, int diamonds) {
            this.id = id;
            this.buyer = buyer;
            this.tradeWay = tradeWay;
            this.goodsName = goodsName;
            this.diamonds = diamonds;
        }
    }

    /** Audit Types the server gives an application (EAnchorAuditType.Type): 2 pending. */
    public static final int AUDIT_PENDING = 2;
    /** ErrNos the authority screens handle. */
    static final int ERR_WRONG_CAPTCHA = 1150;
    static final int ERR_AGENT_NOT_FOUND = 1290;
    static final int ERR_PHONE_INVALID = 5008;
    static final int ERR_ID_CARD_INVALID = 5009;
    static final String ZHIMA_PAGE = "/zhima/certify";
    /** The pages of configs 123 (about), 211 (real name), 212 (feedback) and 203 (the room's charm day). */
    static final String ABOUT_PAGE = "/my/about";
    static final String REAL_NAME_PAGE = "/my/realname";
    static final String FEEDBACK_PAGE = "/my/feedback";
    static final String CHARM_DAY_PAGE = "/charm/rank";

    private final StandInServer mServer;
    final Map<String, Order> mOrders = new LinkedHashMap<>();
    private int mNextOrder = 1;
    /** The last anchor captcha (Type 3) sent to a phone. */
    final Map<String, String> mAnchorCaptchas = new HashMap<>();
    /** Each account's application: the fields of its submitted steps. */
    final Map<Account, JsonObject> mApplications = new HashMap<>();
    /** Download URLs of the photos uploaded for applications. */
    final Set<String> mPhotoUrls = new HashSet<>();
    /** Zhima certifications by BizNo: the application's name and ID card. */
    final Map<String, String[]> mZhimaBiz = new LinkedHashMap<>();
    boolean mZhimaCertifies;
    /** The feedback each account sent from the feedback page. */
    final Map<Account, List<String>> mFeedback = new HashMap<>();
    private final Random mRandom = new Random();

    private StandInWebPay(StandInServer server) {
        mServer = server;
    }

    static StandInWebPay register(final StandInServer server) {
        final StandInWebPay web = new StandInWebPay(server);
        server.mWebPay = web;
        server.putConfig(CONFIG_MY_ACCOUNT_URL, 0, WEB_HOST + PAY_PAGE);
        server.putConfig(123, 0, WEB_HOST + ABOUT_PAGE);
        server.putConfig(211, 0, WEB_HOST + REAL_NAME_PAGE);
        server.putConfig(212, 0, WEB_HOST + FEEDBACK_PAGE);
        HttpHandler pages = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String html;
                synchronized (server) {
                    html = web.page(exchange);
                }
                byte[] out = html.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(html.isEmpty() ? 404 : 200, html.isEmpty() ? -1 : out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(html.isEmpty() ? new byte[0] : out);
                os.close();
            }
        };
        server.mServer.createContext("/my/", pages);
        server.mServer.createContext("/law/", pages);
        server.mServer.createContext("/zhima/", pages);
        server.mServer.createContext("/rank/", pages);
        server.mServer.createContext("/charm/", pages);
        web.registerAuthority();
        server.mEndpoints.put("/financial/createtransaction", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String[] goods = goods(body.get("ExtraInfo").getAsString());
                if (intOf(body, "TradeWay") != 1 || intOf(body, "FeeAmount") != Integer.parseInt(goods[1])
                        || intOf(body, "VirtualAmount") != Integer.parseInt(goods[2])) {
                    throw new ApiError(ERR_BAD_REQUEST, "price or amount differ from the goods");
                }
                Order order = web.newOrder(caller, 1, goods);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("AppId", "wx-standin");
                rsp.addProperty("PartnerId", "standin-partner");
                rsp.addProperty("PrepayId", order.id);
                rsp.addProperty("Package", "Sign=WXPay");
                rsp.addProperty("Noncestr", Integer.toHexString(order.id.hashCode()));
                rsp.addProperty("TimeStamp", String.valueOf(now()));
                // Sign here is a hash of the order id alone. In WeChat Pay, the backend signs the
                // app's pay request over all its fields (app id, partner id, prepay id, package,
                // nonce and time stamp) with the merchant key.
                rsp.addProperty("Sign", sign(order.id));
                rsp.addProperty("TransactionId", order.id);
                return rsp;
            }
        });
        server.mEndpoints.put("/financial/checktransactionstatus", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Order order = web.order(caller, body.get("TransactionId").getAsString(), 1);
                web.credit(order);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("ResultInfo", order.paid ? "SUCCESS" : "NOTPAY");
                rsp.addProperty("DiamondsAccount", caller.intAttr(ATTR_DIAMOND));
                return rsp;
            }
        });
        server.mEndpoints.put("/financial/createalipaytransaction", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                Order order = web.newOrder(caller, 2, goods(body.get("GoodsId").getAsString()));
                order.payInfo = "out_trade_no=" + order.id + "&subject=" + order.goodsName + "&sign=" + sign(order.id);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("PayInfo", order.payInfo);
                return rsp;
            }
        });
        server.mEndpoints.put("/financial/checkalipayresult", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                // Alipay's synchronous result carries the signed order it paid.
                String result = body.get("Result").getAsString();
                int start = result.indexOf("out_trade_no=");
                if (start < 0 || !"9000".equals(body.get("ResultStatus").getAsString())) {
                    throw new ApiError(ERR_STATE, "not paid");
                }
                int end = result.indexOf('&', start);
                Order order = web.order(caller, result.substring(start + 13, end < 0 ? result.length() : end), 2);
                if (!result.contains(order.payInfo)) {
                    throw new ApiError(ERR_STATE, "signature does not match");
                }
                order.paid = true;
                web.credit(order);
                return new JsonObject();
            }
        });
        server.mEndpoints.put("/vip/buyvip", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int index = (int) body.get("VipGoodsId").getAsLong() - 1;
                if (index < 0 || index >= VIP_GOODS.length) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown VipGoodsId");
                }
                long price = VIP_GOODS[index][1];
                int balance = caller.intAttr(ATTR_DIAMOND);
                if (balance < price) {
                    throw new ApiError(ERR_STATE, "not enough diamonds");
                }
                StandInServer.putAttr(caller, ATTR_DIAMOND, 1, (int) (balance - price), "");
                long from = Math.max(now(), caller.vipEndTime);
                server.setVip(caller, VIP_GOODS[index][0], VIP_NAMES[index], from + VIP_GOODS[index][2] * 86400, price);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("EndTime", caller.vipEndTime);
                return rsp;
            }
        });
        return web;
    }

    private void registerAuthority() {
        // Captcha and upload types of the other screens go to the endpoints registered before.
        final Endpoint captcha = mServer.mOpenEndpoints.get("/account/sendrecaptcha");
        mServer.mOpenEndpoints.put("/account/sendrecaptcha", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                if (intOf(body, "Type") != 3 && captcha != null) {
                    return captcha.handle(caller, body);
                }
                String phone = string(body, "Phone");
                if (intOf(body, "Type") != 3 || !phone.matches("1[3-9]\\d{9}")) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad phone number or Type");
                }
                mAnchorCaptchas.put(phone, String.valueOf(100000 + mRandom.nextInt(900000)));
                JsonObject rsp = new JsonObject();
                rsp.addProperty("NeedVcode", false);
                return rsp;
            }
        });
        final Endpoint upload = mServer.mEndpoints.get("/universal/queryuploadinfo");
        mServer.mEndpoints.put("/universal/queryuploadinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int type = intOf(body, "UploadType");
                if (type != 2 && type != 3 && upload != null) {
                    return upload.handle(caller, body);
                }
                if (type != 2 && type != 3) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown UploadType");
                }
                String key = caller.openId + "/photo-" + (mPhotoUrls.size() + 1);
                String downloadUrl = "http://127.0.0.1:" + mServer.getPort() + "/anchor-photo/" + key;
                mPhotoUrls.add(downloadUrl);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("BucketName", "anchor-photo");
                rsp.addProperty("Ks3Domain", "127.0.0.1:" + mServer.getPort());
                rsp.addProperty("ObjectKey", key);
                rsp.addProperty("DownloadUrl", downloadUrl);
                return rsp;
            }
        });
        mServer.mEndpoints.put("/account/anchorsubmitaudit", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return submit(caller, body);
            }
        });
        final Endpoint audit = mServer.mEndpoints.get("/account/anchorqueryauditstat");
        mServer.mEndpoints.put("/account/anchorqueryauditstat", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonObject rsp = audit.handle(caller, body).getAsJsonObject();
                JsonObject application = mApplications.get(caller);
                if (application != null) {
                    rsp.addProperty("TrueName", string(application, "TureName"));
                    rsp.addProperty("Phone", string(application, "Phone"));
                    rsp.addProperty("IDCard", string(application, "AnchorIDCard"));
                    rsp.addProperty("bZhimaCertify", application.has("Certified"));
                }
                return rsp;
            }
        });
        mServer.mEndpoints.put("/financial/getzfbzhimainfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String name = string(body, "TrueName");
                String idCard = string(body, "IDCard");
                JsonObject application = mApplications.get(caller);
                if (application == null || !name.equals(string(application, "TureName"))
                        || !idCard.equals(string(application, "AnchorIDCard"))) {
                    throw new ApiError(ERR_STATE, "no application with this name and ID card");
                }
                String bizNo = "Z" + (mZhimaBiz.size() + 1);
                mZhimaBiz.put(bizNo, new String[]{name, idCard, String.valueOf(caller.openId)});
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Url", WEB_HOST + ZHIMA_PAGE + "?biz_no=" + bizNo);
                return rsp;
            }
        });
    }

    /**
     * One step of an application: 1 name, phone and captcha; 3 the ID card and its photos (or,
     * from the real-name screen, the ID card of a Zhima-certified user); 4 the real-name form,
     * certified through Zhima next. The last step leaves the application pending.
     */
    JsonElement submit(Account caller, JsonObject body) throws ApiError {
        int step = intOf(body, "Step");
        String name = string(body, "TureName").trim();
        String phone = string(body, "Phone");
        if (name.isEmpty() || step < 1 || step > 4) {
            throw new ApiError(ERR_BAD_REQUEST, "name or Step missing");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ApiError(ERR_PHONE_INVALID, "phone invalid");
        }
        int agent = intOf(body, "AgentId");
        if (agent != 0 && !mServer.mAccountsById.containsKey(agent)) {
            throw new ApiError(ERR_AGENT_NOT_FOUND, "agent not found");
        }
        JsonObject application = mApplications.get(caller);
        if (step == 1) {
            String code = mAnchorCaptchas.get(phone);
            if (code == null || !code.equals(string(body, "Captcha"))) {
                throw new ApiError(ERR_WRONG_CAPTCHA, "wrong verification code");
            }
            mAnchorCaptchas.remove(phone);
            application = new JsonObject();
        } else {
            if (!validIdCard(string(body, "AnchorIDCard"))) {
                throw new ApiError(ERR_ID_CARD_INVALID, "ID card invalid");
            }
            if (step == 3 && application != null && "1".equals(string(application, "Step"))) {
                // The examine screen's second step: the photos it uploaded here.
                for (String key : new String[]{"Url", "IdCardReverseUrl", "IdCardWithHandUrl"}) {
                    if (!mPhotoUrls.contains(string(body, key))) {
                        throw new ApiError(ERR_BAD_REQUEST, key + " is no uploaded photo");
                    }
                }
            } else if (step == 3 && (application == null || !application.has("Certified"))) {
                throw new ApiError(ERR_STATE, "not certified by Zhima");
            }
            if (step != 3 || application == null) {
                application = new JsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("Certified")) {
                application.add(field.getKey(), field.getValue());
            }
        }
        mApplications.put(caller, application);
        if (step == 3) {
            mServer.setAuditState(caller, AUDIT_PENDING, "");
        }
        return auditInfo(caller);
    }

    /** 15 digits, or 17 digits and the GB 11643 check character. */
    static boolean validIdCard(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The Zhima page for a BizNo: certified as the server is set, with the result it returns. */
    private String zhimaPage(String query) {
        String bizNo = query == null || !query.startsWith("biz_no=") ? "" : query.substring(7);
        String[] biz = mZhimaBiz.get(bizNo);
        if (biz == null) {
            return "";
        }
        Account user = mServer.mAccountsById.get(Integer.parseInt(biz[2]));
        JsonObject application = mApplications.get(user);
        if (mZhimaCertifies && application != null) {
            application.addProperty("Certified", bizNo);
        }
        String result = mZhimaCertifies ? "certified" : "not certified";
        // The page's way back into the app: the real-name route with the certified form.
        String back = "ksyapp://route/streamer/sesameCredit?TrueName=" + encode(biz[0])
                + "&amp;Phone=" + encode(application == null ? "" : string(application, "Phone"))
                + "&amp;IDCard=" + encode(biz[1]) + "&amp;isbZhimaCertify=" + mZhimaCertifies;
        return "<!DOCTYPE html><html><head><title>Zhima certification</title></head>\n<body>\n<p id=\"result\">"
                + biz[0] + " " + result + "</p>\n<a id=\"return\" href=\"" + back + "\">return</a>\n</body></html>\n";
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the Zhima stand-in certifies the people it is asked about; a test's own call. */
    public void setZhimaCertifies(boolean certifies) {
        synchronized (mServer) {
            mZhimaCertifies = certifies;
        }
    }

    /** The anchor captcha last sent to the phone, or null. */
    public String anchorCaptcha(String phone) {
        synchronized (mServer) {
            return mAnchorCaptchas.get(phone);
        }
    }

    /** The feedback the account sent, oldest first, or null. */
    public List<String> feedback(Account account) {
        synchronized (mServer) {
            return mFeedback.get(account);
        }
    }

    /** The account's application so far (the fields of its steps), or null. */
    public JsonObject application(Account account) {
        synchronized (mServer) {
            return mApplications.get(account);
        }
    }

    static int intOf(JsonObject body, String key) {
        return StandInServer.intOf(body, key);
    }

    static String[] goods(String name) throws ApiError {
        for (String[] goods : GOODS) {
            if (goods[0].equals(name)) {
                return goods;
            }
        }
        throw new ApiError(ERR_BAD_REQUEST, "unknown goods " + name);
    }

    static String sign(String orderId) {
        return Integer.toHexString(("standin-key:" + orderId).hashCode());
    }

    Order newOrder(Account buyer, int tradeWay, String[] goods) {
        Order order = new Order("T" + (mNextOrder++), buyer, tradeWay, goods[0], Integer.parseInt(goods[2]));
        mOrders.put(order.id, order);
        return order;
    }

    Order order(Account caller, String id, int tradeWay) throws ApiError {
        Order order = mOrders.get(id);
        if (order == null || order.buyer != caller || order.tradeWay != tradeWay) {
            throw new ApiError(ERR_BAD_REQUEST, "unknown order " + id);
        }
        return order;
    }

    /** A paid order adds its diamonds to the buyer's balance once. */
    void credit(Order order) {
        if (order.paid && !order.credited) {
            order.credited = true;
            StandInServer.putAttr(order.buyer, ATTR_DIAMOND, 1, order.buyer.intAttr(ATTR_DIAMOND) + order.diamonds, "");
        }
    }

    /** The page for a GET of one of the config URLs, for the user its cookie names; "" when none. */
    String page(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(ZHIMA_PAGE)) {
            return zhimaPage(exchange.getRequestURI().getQuery());
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        Account user = mServer.mAccountsByKey.get(cookie(cookies, "ksyunapp_cookie"));
        List<String> buttons = new ArrayList<>();
        Map<Integer, Integer> ranked = null;
        String title;
        if (user == null) {
            // Without a valid cookie every page asks the app to log in.
            title = "Please log in";
            buttons.add(button("login", 601, new JsonObject()));
        } else if (PAY_PAGE.equals(path)) {
            title = "My account";
            buttons.add("<p id=\"balance\">" + user.intAttr(ATTR_DIAMOND) + " diamonds</p>");
            for (String[] goods : GOODS) {
                for (int way = 1; way <= 2; way++) {
                    JsonObject params = new JsonObject();
                    params.addProperty("GoodsName", goods[0]);
                    params.addProperty("TradeWay", way);
                    params.addProperty("DiamondPrice", Integer.parseInt(goods[1]));
                    params.addProperty("DiamondAmount", Integer.parseInt(goods[2]));
                    params.addProperty("TransactionType", 1);
                    buttons.add(button((way == 1 ? "wechat-" : "alipay-") + goods[2], 201, params));
                }
            }
        } else if (VIP_PAGE.equals(path)) {
            title = "VIP";
            for (int i = 0; i < VIP_GOODS.length; i++) {
                JsonObject params = new JsonObject();
                params.addProperty("VipGoodsId", VIP_GOODS[i][0]);
                params.addProperty("Diamonds", VIP_GOODS[i][1]);
                params.addProperty("VipGoodsName", VIP_NAMES[i]);
                buttons.add(button("vip-" + VIP_GOODS[i][0], 501, params));
            }
        } else if (path.equals("/rank/charm") || path.equals("/rank/wealth")) {
            title = path.equals("/rank/charm") ? "Charm" : "Wealth";
            ranked = new LinkedHashMap<>();
            for (Account account : mServer.mAccountsById.values()) {
                int value = account.intAttr(title.equals("Charm") ? ATTR_CHARM : ATTR_INVEST);
                if (value > 0) {
                    ranked.put(account.openId, value);
                }
            }
        } else if (path.equals(CHARM_DAY_PAGE)) {
            // The anchor's room: the charm of its live, and who gave it.
            String query = exchange.getRequestURI().getQuery();
            java.util.regex.Matcher openId = java.util.regex.Pattern.compile("(?:^|&)OpenId=(\\d+)").matcher(query == null ? "" : query);
            Account anchor = openId.find() ? mServer.mAccountsById.get(Integer.parseInt(openId.group(1))) : null;
            if (anchor == null) {
                return "";
            }
            title = "Charm day";
            ranked = new LinkedHashMap<>();
            if (anchor == user && !StandInServer.isLive(user)) {
                // The page about the viewer, who has no live of its own: the day's contest, the
                // live anchors by the charm of their live, as the room's audience message ranks them.
                for (Account live : mServer.mAccountsById.values()) {
                    if (StandInServer.isLive(live) && live.room.charmGained > 0) {
                        ranked.put(live.openId, live.room.charmGained);
                    }
                }
            } else {
                buttons.add("<p id=\"charm\">" + text(anchor, ATTR_NAME) + " " + (anchor.room == null ? 0 : anchor.room.charmGained) + " charm</p>");
                try {
                    for (JsonElement info : StandInGifts.of(mServer).contributionList(anchor.openId, 1, 0, 50).getAsJsonArray("ContributionList")) {
                        JsonObject entry = info.getAsJsonObject();
                        ranked.put(intOf(entry, "OpenId"), intOf(entry, "CharmValue"));
                    }
                } catch (ApiError e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (ABOUT_PAGE.equals(path)) {
            title = "About";
            ranked = new LinkedHashMap<>();
            buttons.add("<p id=\"version\">Version " + cookie(cookies, "version") + "</p>");
        } else if (REAL_NAME_PAGE.equals(path)) {
            title = "Real name";
            ranked = new LinkedHashMap<>();
            boolean certified = user.auditType == 1 || user.auditType == 3;
            buttons.add("<p id=\"state\">" + (certified ? "certified" : "not certified") + "</p>");
        } else if (FEEDBACK_PAGE.equals(path)) {
            // The form posts here; a text sent is recorded for the user, an empty one the page refuses.
            title = "Feedback";
            java.util.Scanner form = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            java.util.regex.Matcher text = java.util.regex.Pattern.compile("(?:^|&)text=([^&]*)").matcher(form.hasNext() ? form.next() : "");
            String sent = text.find() ? decode(text.group(1)).trim() : "";
            if (!sent.isEmpty()) {
                if (!mFeedback.containsKey(user)) {
                    mFeedback.put(user, new ArrayList<String>());
                }
                mFeedback.get(user).add(sent);
                buttons.add("<p id=\"sent\">sent</p>");
            } else {
                buttons.add("<form method=\"post\" action=\"" + FEEDBACK_PAGE + "\"><textarea name=\"text\" required></textarea>"
                        + "<button id=\"send\" type=\"submit\">send</button></form>");
            }
        } else if (path.startsWith("/my/") || path.startsWith("/law/")) {
            title = path.substring(path.lastIndexOf('/') + 1);
        } else {
            return "";
        }
        // A rank page's entries, each opening the user's page (none on about and real name); other
        // pages rank the live anchors.
        if (ranked != null) {
            for (int openId : StandInGifts.ranked(ranked)) {
                Account entry = mServer.mAccountsById.get(openId);
                JsonObject params = new JsonObject();
                params.addProperty("OpenId", entry.openId);
                params.addProperty("UserName", text(entry, ATTR_NAME));
                params.addProperty("Url", text(entry, ATTR_AVATAR));
                buttons.add(button("rank-" + entry.openId, text(entry, ATTR_NAME) + " " + ranked.get(openId), 401, params));
            }
        }
        // Every page's own buttons: the rank entry of the first other live anchor, update, back.
        for (Account anchor : mServer.mAccountsById.values()) {
            if (ranked == null && anchor != user && anchor.room != null) {
                JsonObject params = new JsonObject();
                params.addProperty("OpenId", anchor.openId);
                params.addProperty("UserName", text(anchor, ATTR_NAME));
                params.addProperty("RoomId", anchor.room.roomId);
                params.addProperty("LiveType", anchor.room.live ? 1 : 0);
                params.addProperty("HdlPlayUrl", anchor.room.flvUrl);
                params.addProperty("Url", text(anchor, ATTR_AVATAR));
                buttons.add(button("rank-" + anchor.openId, 401, params));
            }
        }
        buttons.add(button("update", 302, new JsonObject()));
        buttons.add(button("back", 901, new JsonObject()));
        JsonObject titleParams = new JsonObject();
        titleParams.addProperty("Title", title);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(title)
                .append("</title></head>\n<body data-ready='").append(message(301, titleParams)).append("'>\n");
        for (String button : buttons) {
            html.append(button).append('\n');
        }
        return html.append("<p id=\"result\"></p>\n<script>\n")
                .append("function post(data) { WebViewJavascriptBridge.send(JSON.parse(data), function (r) {"
                        + " document.getElementById('result').textContent = r; }); }\n")
                .append("document.addEventListener('WebViewJavascriptBridgeReady', function () {"
                        + " post(document.body.dataset.ready); });\n")
                .append("</script></body></html>\n").toString();
    }

    private static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && name.equals(pair[0])) {
                    return decode(pair[1]);
                }
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String message(int type, JsonObject params) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("params", params);
        return message.toString().replace("'", "&#39;");
    }

    private static String button(String id, int type, JsonObject params) {
        return button(id, id, type, params);
    }

    private static String button(String id, String label, int type, JsonObject params) {
        return "<button id=\"" + id + "\" data-bridge='" + message(type, params) + "' onclick=\"post(this.dataset.bridge)\">"
                + label + "</button>";
    }

    /** The pay service's notice that the user paid a WeChat order; a test's own call. */
    public void payWeChatOrder(String transactionId) {
        synchronized (mServer) {
            Order order = mOrders.get(transactionId);
            if (order == null || order.tradeWay != 1) {
                throw new IllegalArgumentException("no WeChat order " + transactionId);
            }
            order.paid = true;
        }
    }

    /** The id of the newest order, or null. */
    public String lastOrderId() {
        synchronized (mServer) {
            String last = null;
            for (String id : mOrders.keySet()) {
                last = id;
            }
            return last;
        }
    }

    /** How many orders the server holds. */
    public int orderCount() {
        synchronized (mServer) {
            return mOrders.size();
        }
    }

    /** The web pages and pay orders of a server. */
    public static StandInWebPay of(StandInServer server) {
        return server.mWebPay;
    }

    /** Sets the account's diamond balance (attr 15), as the backend's bookkeeping would. */
    public void setDiamonds(Account account, int diamonds) {
        mServer.setAttr(account, ATTR_DIAMOND, diamonds);
    }

    public int getDiamonds(Account account) {
        synchronized (mServer) {
            return account.intAttr(ATTR_DIAMOND);
        }
    }
}
