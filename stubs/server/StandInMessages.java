/*
 * Stand-in for the backend's message service (not a part of the SDK): the IM tokens that
 * /message/getimtoken issues per account, private letters (/message/sendmail) kept per user and
 * handed to the IM stand-in for the receiver, as the backend publishes them through the IM
 * service, and the system messages per user that /message/syncmessage Type 3 answers, also
 * published to the user through the IM stand-in. Tests add system messages, and letters of users
 * who are not the app's, through its public methods.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;

import static server.StandInViews.*;

public class StandInMessages {

    /** STSyncMessageReq.Type and MessageType of the system messages. */
    public static final int SYNC_SYSTEM_MESSAGES = 3;
    /** RemindMsgType of a system message. */
    static final int REMIND_SYSTEM = 8;
    /** STPublishPrivateMsg.MsgType of a letter between two users. */
    static final int MSG_PRIVATE = 1;
    /** STPublishPrivateMsg.MsgType of a system message. */
    static final int MSG_SYSTEM = 8;
    /** IM user the backend's notices come from; the app makes system messages of them. */
    static final String NOTICE_SENDER = "2";
    /** IM vendor of the tokens (Rong). */
    static final int VENDER_RONG = 1;
    /** ErrMsg of a letter to a user who has the sender on the black list. */
    public static final String MSG_BLOCKED = "You are on this user's black list";

    /** What the message service holds for one account. */
    private static class Box {
        String imToken;
        final List<JsonObject> mails = new ArrayList<>();
        final List<JsonObject> systemMessages = new ArrayList<>();
    }

    private static final Map<Account, Box> BOXES = new WeakHashMap<>();
    private static long sNextMailNo = 1;

    private StandInMessages() {
    }

    static void register(final StandInServer server) {
        // A new backend has new accounts, so the IM service starts empty too.
        RongIMClient.resetService();
        server.mEndpoints.put("/message/getimtoken", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                Box box = box(caller);
                if (box.imToken == null) {
                    // The IM stand-in reads the user id before the ':'.
                    box.imToken = caller.openId + ":" + UUID.randomUUID();
                }
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Token", box.imToken);
                rsp.addProperty("Vender", VENDER_RONG);
                rsp.addProperty("ExpiredTime", 0);
                return rsp;
            }
        });
        server.mEndpoints.put("/message/sendmail", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonObject mail = body.has("MailMsg") && body.get("MailMsg").isJsonObject()
                        ? body.getAsJsonObject("MailMsg") : null;
                if (mail == null) {
                    throw new ApiError(StandInServer.ERR_BAD_REQUEST, "MailMsg missing");
                }
                JsonElement content = mail.get("Content");
                Account to = server.mAccountsById.get(mail.has("ToOpenId") ? mail.get("ToOpenId").getAsInt() : 0);
                return send(caller, to, content == null || content.isJsonNull() ? "" : content.getAsString(), mail);
            }
        });
        // Type 3 is answered here; the other types stay with the endpoint registered before.
        final Endpoint others = server.mEndpoints.get("/message/syncmessage");
        server.mEndpoints.put("/message/syncmessage", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                if (StandInServer.intOf(body, "Type") != SYNC_SYSTEM_MESSAGES) {
                    return others.handle(caller, body);
                }
                long seen;
                try {
                    seen = Long.parseLong(body.get("NativeSnapshot").getAsString().trim());
                } catch (RuntimeException e) {
                    seen = 0;
                }
                JsonArray list = new JsonArray();
                for (JsonObject message : box(caller).systemMessages) {
                    if (message.get("No").getAsLong() > seen) {
                        list.add(message);
                    }
                }
                JsonObject rsp = new JsonObject();
                rsp.add("MsgList", list);
                rsp.addProperty("MoreMsg", false);
                rsp.addProperty("Snapshot", String.valueOf(server.mSnapshot));
                return rsp;
            }
        });
    }

    private static Box box(Account account) {
        Box box = BOXES.get(account);
        if (box == null) {
            box = new Box();
            BOXES.put(account, box);
        }
        return box;
    }

    /**
     * Keeps the letter for both users and publishes it through the IM service to the receiver as
     * an STPublishPrivateMsg, with the sender's fields taken from the server's accounts.
     */
    private static JsonObject send(Account from, Account to, String content, JsonObject mail) throws ApiError {
        if (to == null || to == from) {
            throw new ApiError(StandInServer.ERR_BAD_REQUEST, "bad ToOpenId");
        }
        if (content.trim().isEmpty()) {
            throw new ApiError(StandInServer.ERR_BAD_REQUEST, "Content is empty");
        }
        if (to.blackList.contains(from.openId)) {
            throw new ApiError(StandInServer.ERR_STATE, MSG_BLOCKED);
        }
        long timeMs = System.currentTimeMillis();
        mail.addProperty("FromOpenId", from.openId);
        mail.addProperty("FromBusinessId", from.businessId);
        mail.addProperty("ToOpenId", to.openId);
        mail.addProperty("Content", content);
        mail.addProperty("FromName", text(from, ATTR_NAME));
        mail.addProperty("FromAvatarUrl", text(from, ATTR_AVATAR));
        mail.addProperty("FromSex", from.intAttr(ATTR_SEX));
        mail.addProperty("FromLevel", from.intAttr(ATTR_LEVEL));
        JsonObject published = new JsonObject();
        published.addProperty("Time", timeMs / 1000);
        published.addProperty("MsgType", MSG_PRIVATE);
        published.addProperty("No", sNextMailNo++);
        published.add("MailMsg", mail);
        published.addProperty("DestOpenId", to.openId);
        published.addProperty("TimeMs", timeMs);
        box(from).mails.add(published);
        box(to).mails.add(published);
        RongIMClient.publishPrivateMessage(String.valueOf(from.openId), String.valueOf(to.openId),
                TextMessage.obtain(published.toString()));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("ClientMsgId", 0);
        rsp.addProperty("SendTimestamp", timeMs);
        rsp.addProperty("Hint", "");
        return rsp;
    }

    /** A letter from a user of another app, as /message/sendmail takes it from that user. */
    public static void sendMail(StandInServer server, Account from, Account to, String content) {
        synchronized (server) {
            try {
                send(from, to, content, new JsonObject());
            } catch (ApiError e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    /** The contents of the letters the server holds between two users, oldest first. */
    public static List<String> mailsBetween(StandInServer server, Account a, Account b) {
        List<String> contents = new ArrayList<>();
        synchronized (server) {
            for (JsonObject mail : box(a).mails) {
                JsonObject msg = mail.getAsJsonObject("MailMsg");
                long from = msg.get("FromOpenId").getAsLong();
                long to = msg.get("ToOpenId").getAsLong();
                if (from == a.openId && to == b.openId || from == b.openId && to == a.openId) {
                    contents.add(msg.get("Content").getAsString());
                }
            }
        }
        return contents;
    }

    /**
     * Adds a system message for the user, which the next Type 3 sync answers, and publishes it
     * through the IM service to the user at once.
     */
    public static void addSystemMessage(StandInServer server, Account to, String title, String text, String href) {
        synchronized (server) {
            JsonObject system = new JsonObject();
            system.addProperty("BusinessId", to.businessId);
            system.addProperty("Href", href == null ? "" : href);
            system.addProperty("Importancy", 0);
            system.addProperty("Text", text);
            system.addProperty("Title", title);
            JsonObject remind = new JsonObject();
            remind.addProperty("RemindMsgType", REMIND_SYSTEM);
            remind.add("SystemMsg", system);
            JsonObject message = new JsonObject();
            message.addProperty("Time", now());
            message.addProperty("MessageType", SYNC_SYSTEM_MESSAGES);
            message.addProperty("No", ++server.mSnapshot);
            message.add("RemindMsg", remind);
            box(to).systemMessages.add(message);
            JsonObject published = new JsonObject();
            published.addProperty("Time", now());
            published.addProperty("MsgType", MSG_SYSTEM);
            published.add("SystemMsg", system);
            RongIMClient.publishPrivateMessage(NOTICE_SENDER, String.valueOf(to.openId),
                    TextMessage.obtain(published.toString()));
        }
    }
}
