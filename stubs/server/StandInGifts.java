/*
 * Part of the backend stand-in (not a part of the SDK): the gift catalogue, diamond balances
 * (attribute 15), sending gifts (the price leaves the sender's balance, charm goes to the anchor),
 * red packets divided among the room's grabbers, and the contribution and consume lists built
 * from the gifts sent. Gift and red-packet messages reach the anchor's chat room through
 * StandInRoom's publishing, as the app server's chat-room API would send them. Billing stays unpaid: only a
 * test's own call sets a balance.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import server.StandInServer.Account;
import server.StandInServer.ApiError;
import server.StandInServer.Endpoint;
import server.StandInServer.Room;

import static server.StandInServer.ERR_BAD_REQUEST;
import static server.StandInServer.ERR_STATE;
import static server.StandInServer.intOf;
import static server.StandInViews.*;

public class StandInGifts {

    /** ErrNo of a gift the sender cannot pay; the app then offers the recharge page. */
    public static final int ERR_NO_DIAMONDS = 3001;
    /** ErrNo of a gift id the catalogue does not hold (or no longer sends); the app reloads the list. */
    public static final int ERR_UNKNOWN_GIFT = 5013;
    /** GiftType of a gift whose price becomes a red packet for the anchor's room. */
    public static final int GIFT_TYPE_RED_PACKET = 2;
    /** A red packet is divided into at most this many grabs. */
    public static final int PACKET_SHARES = 5;
    /** Sends of one gift by one sender to one anchor within this many seconds count as a combo. */
    public static final int COMBO_SECONDS = 10;
    /** Chat-room message types (BaseRoomActivity): gift, red packet grabbed. */
    static final int MSG_GIFT = 3;
    static final int MSG_PACKET_GRABBED = 34;
    static final int WEEK_SECONDS = 7 * 86400;

    /** One gift sent: who to whom, which gift, what it cost and its place in a combo. */
    static class Sent {
        final int senderOpenId;
        final int anchorOpenId;
        final long giftId;
        final int value;
        final long time;
        final int combo;

        Sent(int senderOpenId, int anchorOpenId, long giftId, int value, long time, int combo) {
            this.senderOpenId = senderOpenId;
            this.anchorOpenId = anchorOpenId;
            this.giftId = giftId;
            this.value = value;
            this.time = time;
            this.combo = combo;
        }
    }

    /** A red packet: what is left of it and who grabbed it. */
    static class Packet {
        final int roomId;
        final int senderOpenId;
        int diamondsLeft;
        int sharesLeft;
        final Set<Integer> grabbers = new HashSet<>();

        Packet(int roomId, int senderOpenId, int diamonds, int shares) {
            this.roomId = roomId;
            this.senderOpenId = senderOpenId;
            this.diamondsLeft = diamonds;
            this.sharesLeft = shares;
        }
    }

    private static final Map<StandInServer, StandInGifts> BY_SERVER = new WeakHashMap<>();

    private final StandInServer mServer;
    final Map<Long, JsonObject> mCatalogue = new LinkedHashMap<>();
    final List<Sent> mSent = new ArrayList<>();
    final Map<String, Packet> mPackets = new LinkedHashMap<>();

    private StandInGifts(StandInServer server) {
        mServer = server;
    }

    /** Registers the gift endpoints and the catalogue a fresh backend holds. */
    static void register(StandInServer server) {
        final StandInGifts gifts = new StandInGifts(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, gifts);
        }
        gifts.addDefaultCatalogue();
        // The web pages of the charm rank (its url prefix) and of the cloud tickets.
        server.putConfig(203, 0, WEB_HOST + "/charm/rank");
        server.putConfig(222, 0, WEB_HOST + "/cloudticket");
        server.mServer.createContext(StandInGiftAnims.PATH, new StandInGiftAnims(server, gifts));
        server.mEndpoints.put("/gift/querygiftlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                return gifts.giftList(body.has("GiftId") ? body.get("GiftId").getAsLong() : -1);
            }
        });
        server.mEndpoints.put("/gift/sendgift", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return gifts.send(caller, body.get("GiftId").getAsLong(), intOf(body, "GiftNum"),
                        intOf(body, "DestOpenId"));
            }
        });
        server.mEndpoints.put("/redpacket/grabpacket", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                JsonElement secret = body.get("RedPacketSecret");
                return gifts.grab(caller, secret == null || secret.isJsonNull() ? "" : secret.getAsString(),
                        intOf(body, "RoomId"));
            }
        });
        server.mEndpoints.put("/gift/querycontributionlist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return gifts.contributionList(intOf(body, "OpenId"), intOf(body, "ContributionType"),
                        intOf(body, "QueryStartPos"), intOf(body, "QueryNumber"));
            }
        });
        server.mEndpoints.put("/gift/queryconsumelist", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                return gifts.consumeList(caller, intOf(body, "QueryStartPos"), intOf(body, "QueryNumber"));
            }
        });
    }

    /** The gift part of a server started by StandInServer's constructor. */
    public static StandInGifts of(StandInServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    /** Sets an account's diamond balance, as a paid recharge would; only tests call this. */
    public void setDiamonds(Account account, int diamonds) {
        synchronized (mServer) {
            mServer.setAttr(account, ATTR_DIAMOND, diamonds);
        }
    }

    public int getDiamonds(Account account) {
        synchronized (mServer) {
            return account.intAttr(ATTR_DIAMOND);
        }
    }

    /**
     * Adds a gift to the catalogue. animationType 1 plays on the small gift track, 2 plays the
     * big animation (Lottie, key-frame or gif, whichever url is given); giftType 2 is a red packet.
     */
    public void addGift(long giftId, String name, int price, int animationType, boolean continueSend,
                        String keyFrameUrl, String lottieUrl, String gifUrl, int giftType) {
        JsonObject gift = new JsonObject();
        gift.addProperty("GiftId", giftId);
        gift.addProperty("GiftName", name);
        gift.addProperty("GiftUrl", WEB_HOST + "/gift/" + giftId + ".png");
        gift.addProperty("IsContinueSend", continueSend ? 1 : 0);
        gift.addProperty("GiftAnimationType", animationType);
        gift.addProperty("ExpValue", price);
        gift.addProperty("Version", 1);
        gift.addProperty("GiftAnimationUrl", "");
        gift.addProperty("GiftAnimationTime", animationType == 2 ? 3000 : 0);
        gift.addProperty("GiftFictitiousPrice", price);
        gift.addProperty("GiftUnit", "");
        gift.addProperty("GiftGifUrl", gifUrl == null ? "" : gifUrl);
        gift.addProperty("GiftKeyFrameUrl", keyFrameUrl == null ? "" : keyFrameUrl);
        gift.addProperty("GiftLottieUrl", lottieUrl == null ? "" : lottieUrl);
        gift.addProperty("GiftType", giftType);
        gift.addProperty("GiftIsSend", 1);
        synchronized (mServer) {
            gift.addProperty("SortIndex", mCatalogue.containsKey(giftId)
                    ? mCatalogue.get(giftId).get("SortIndex").getAsInt() : mCatalogue.size() + 1);
            mCatalogue.put(giftId, gift);
        }
    }

    /** Takes a gift out of what can be sent; old messages may still name it. */
    public void withdrawGift(long giftId) {
        synchronized (mServer) {
            JsonObject gift = mCatalogue.get(giftId);
            if (gift != null) {
                gift.addProperty("GiftIsSend", 0);
                gift.addProperty("Version", gift.get("Version").getAsInt() + 1);
            }
        }
    }

    private void addDefaultCatalogue() {
        String anim = WEB_HOST + "/gift/anim/";
        addGift(1, "Rose", 1, 1, true, null, null, null, 0);
        addGift(2, "Kiss", 10, 1, true, null, null, null, 0);
        addGift(3, "Red packet", 50, 1, false, null, null, null, GIFT_TYPE_RED_PACKET);
        addGift(4, "Sports car", 200, 2, false, anim + "4.zip", null, anim + "4.gif", 0);
        addGift(5, "Rocket", 500, 2, false, anim + "5.zip", anim + "5lottie.zip", anim + "5.gif", 0);
        addGift(6, "Fireworks", 100, 2, false, null, null, anim + "6.gif", 0);
    }

    private JsonObject giftList(long giftId) {
        JsonArray list = new JsonArray();
        for (JsonObject gift : mCatalogue.values()) {
            if (giftId == -1 || gift.get("GiftId").getAsLong() == giftId) {
                list.add(gift);
            }
        }
        JsonObject rsp = new JsonObject();
        rsp.add("GiftList", list);
        return rsp;
    }

    private JsonObject send(Account sender, long giftId, int num, int destOpenId) throws ApiError {
        JsonObject gift = mCatalogue.get(giftId);
        if (gift == null || gift.get("GiftIsSend").getAsInt() != 1) {
            throw new ApiError(ERR_UNKNOWN_GIFT, "unknown gift " + giftId);
        }
        Account anchor = mServer.getAccount(destOpenId);
        if (num <= 0 || anchor == null || anchor == sender) {
            throw new ApiError(ERR_BAD_REQUEST, "bad GiftNum or DestOpenId");
        }
        boolean redPacket = gift.get("GiftType").getAsInt() == GIFT_TYPE_RED_PACKET;
        Room room = anchor.room != null && anchor.room.live ? anchor.room : null;
        if (redPacket && room == null) {
            throw new ApiError(ERR_STATE, "a red packet needs a live room");
        }
        int value = gift.get("GiftFictitiousPrice").getAsInt() * num;
        int balance = sender.intAttr(ATTR_DIAMOND);
        if (balance < value) {
            throw new ApiError(ERR_NO_DIAMONDS, "Not enough diamonds");
        }
        long now = now();
        mServer.setAttr(sender, ATTR_DIAMOND, balance - value);
        mServer.setAttr(sender, ATTR_INVEST, sender.intAttr(ATTR_INVEST) + value);
        mServer.addCharm(anchor, value);
        Sent sent = new Sent(sender.openId, anchor.openId, giftId, value, now, comboOf(sender, anchor, giftId, now));
        mSent.add(sent);
        String secret = null;
        if (redPacket) {
            secret = UUID.randomUUID().toString();
            mPackets.put(secret, new Packet(room.roomId, sender.openId, value,
                    Math.max(1, Math.min(PACKET_SHARES, value))));
        }
        if (room != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("RoomId", room.roomId);
            // The chat line reads "sent a gift" + Name: Name is the gift's, UserName the sender's.
            msg.addProperty("Name", gift.get("GiftName").getAsString());
            msg.addProperty("UserName", text(sender, ATTR_NAME));
            msg.addProperty("ImageUrl", text(sender, ATTR_AVATAR));
            msg.addProperty("OpenId", sender.openId);
            msg.addProperty("Level", sender.intAttr(ATTR_LEVEL));
            msg.addProperty("GiftType", giftId);
            msg.addProperty("GiftNum", num);
            msg.addProperty("ContiniousTimes", sent.combo);
            msg.addProperty("ExtraText", "");
            msg.addProperty("CharmValue", anchor.intAttr(ATTR_CHARM));
            msg.addProperty("BusinessId", sender.businessId);
            msg.addProperty("IsOfficial", false);
            msg.add("VipAttrList", vipAttrs(sender));
            if (secret != null) {
                msg.addProperty("RedPacketSecret", secret);
            }
            StandInRoom.of(mServer).publish(room, sender, MSG_GIFT, "GiftMsg", msg);
            StandInRoom.of(mServer).publishAudience(room);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("LastDiamonds", sender.intAttr(ATTR_DIAMOND));
        rsp.addProperty("CharmValue", anchor.intAttr(ATTR_CHARM));
        rsp.addProperty("CurFreeGiftNum", 0);
        rsp.addProperty("SendGiftTime", (int) now);
        if (secret != null) {
            rsp.addProperty("RedPacketSecret", secret);
        }
        return rsp;
    }

    /** 1 for a new send; one more than the last when the same gift follows within COMBO_SECONDS. */
    private int comboOf(Account sender, Account anchor, long giftId, long now) {
        for (int i = mSent.size() - 1; i >= 0; i--) {
            Sent last = mSent.get(i);
            if (last.senderOpenId == sender.openId) {
                boolean same = last.anchorOpenId == anchor.openId && last.giftId == giftId;
                return same && now - last.time <= COMBO_SECONDS ? last.combo + 1 : 1;
            }
        }
        return 1;
    }

    private JsonObject grab(Account caller, String secret, int roomId) throws ApiError {
        Packet packet = mPackets.get(secret);
        if (packet == null || packet.roomId != roomId) {
            throw new ApiError(ERR_BAD_REQUEST, "No such red packet in this room");
        }
        if (packet.grabbers.contains(caller.openId)) {
            throw new ApiError(ERR_STATE, "You have opened this red packet already");
        }
        if (packet.sharesLeft == 0) {
            throw new ApiError(ERR_STATE, "The red packet is empty");
        }
        // Even shares, the last one takes what division leaves over.
        int share = packet.sharesLeft == 1 ? packet.diamondsLeft : packet.diamondsLeft / packet.sharesLeft;
        packet.sharesLeft--;
        packet.diamondsLeft -= share;
        packet.grabbers.add(caller.openId);
        mServer.setAttr(caller, ATTR_DIAMOND, caller.intAttr(ATTR_DIAMOND) + share);
        Account sender = mServer.getAccount(packet.senderOpenId);
        Room room = null;
        for (Account anchor : mServer.mAccountsById.values()) {
            if (anchor.room != null && anchor.room.roomId == roomId) {
                room = anchor.room;
            }
        }
        if (room != null && room.live) {
            JsonObject msg = new JsonObject();
            msg.addProperty("Diamond", share);
            msg.addProperty("Level", caller.intAttr(ATTR_LEVEL));
            msg.addProperty("NickName", text(caller, ATTR_NAME));
            msg.addProperty("OpenId", caller.openId);
            msg.addProperty("RoomId", roomId);
            msg.addProperty("IsOfficial", false);
            msg.add("VipAttrList", vipAttrs(caller));
            msg.addProperty("SenderIsOfficial", false);
            msg.addProperty("SenderLevel", sender.intAttr(ATTR_LEVEL));
            msg.addProperty("SenderNickName", text(sender, ATTR_NAME));
            msg.addProperty("SenderOpenId", sender.openId);
            msg.add("SenderVipAttrList", vipAttrs(sender));
            StandInRoom.of(mServer).publish(room, caller, MSG_PACKET_GRABBED, "RedPacketGrabedMsg", msg);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("Diamond", share);
        return rsp;
    }

    /**
     * The anchor's contributors, most charm first (ties: who gave first). ContributionType 1 counts
     * the last seven days, any other type all gifts. totalCount is the charm the list adds up to.
     */
    JsonObject contributionList(int anchorOpenId, int type, int start, int number) throws ApiError {
        if (mServer.getAccount(anchorOpenId) == null || start < 0 || number <= 0) {
            throw new ApiError(ERR_BAD_REQUEST, "bad OpenId or paging");
        }
        long since = type == 1 ? now() - WEEK_SECONDS : Long.MIN_VALUE;
        final Map<Integer, Integer> byUser = new LinkedHashMap<>();
        long total = 0;
        for (Sent sent : mSent) {
            if (sent.anchorOpenId == anchorOpenId && sent.time >= since) {
                Integer sum = byUser.get(sent.senderOpenId);
                byUser.put(sent.senderOpenId, (sum == null ? 0 : sum) + sent.value);
                total += sent.value;
            }
        }
        List<Integer> users = ranked(byUser);
        JsonArray list = new JsonArray();
        int end = Math.min(users.size(), start + number);
        for (int i = start; i < end; i++) {
            Account user = mServer.getAccount(users.get(i));
            JsonObject info = new JsonObject();
            info.addProperty("OpenId", user.openId);
            info.addProperty("Name", text(user, ATTR_NAME));
            info.addProperty("Url", text(user, ATTR_AVATAR));
            info.addProperty("CharmValue", byUser.get(user.openId));
            info.addProperty("Level", user.intAttr(ATTR_LEVEL));
            info.addProperty("SexType", user.intAttr(ATTR_SEX));
            list.add(info);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("NextNumber", end < users.size() ? end : -1);
        rsp.addProperty("totalCount", total);
        rsp.add("ContributionList", list);
        return rsp;
    }

    /** The anchors the caller sent gifts to, most spent first; AllConsume is all the caller spent. */
    private JsonObject consumeList(Account caller, int start, int number) throws ApiError {
        if (start < 0 || number <= 0) {
            throw new ApiError(ERR_BAD_REQUEST, "bad QueryStartPos/QueryNumber");
        }
        Map<Integer, Integer> byAnchor = new LinkedHashMap<>();
        int total = 0;
        for (Sent sent : mSent) {
            if (sent.senderOpenId == caller.openId) {
                Integer sum = byAnchor.get(sent.anchorOpenId);
                byAnchor.put(sent.anchorOpenId, (sum == null ? 0 : sum) + sent.value);
                total += sent.value;
            }
        }
        List<Integer> anchors = ranked(byAnchor);
        JsonArray list = new JsonArray();
        int end = Math.min(anchors.size(), start + number);
        for (int i = start; i < end; i++) {
            Account anchor = mServer.getAccount(anchors.get(i));
            JsonObject info = new JsonObject();
            info.addProperty("OpenId", anchor.openId);
            info.addProperty("Level", anchor.intAttr(ATTR_LEVEL));
            info.addProperty("Name", text(anchor, ATTR_NAME));
            info.addProperty("SexType", anchor.intAttr(ATTR_SEX));
            info.addProperty("Url", text(anchor, ATTR_AVATAR));
            info.addProperty("ConsumeValue", String.valueOf(byAnchor.get(anchor.openId)));
            list.add(info);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("AllConsume", total);
        rsp.addProperty("NextNumber", end < anchors.size() ? end : -1);
        rsp.add("ConsumeList", list);
        return rsp;
    }

    /** The keys by value, highest first; equal values keep their first-seen order. */
    static List<Integer> ranked(final Map<Integer, Integer> values) {
        List<Integer> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Integer.compare(values.get(b), values.get(a));
            }
        });
        return keys;
    }

    private static JsonArray vipAttrs(Account account) {
        JsonArray attrs = new JsonArray();
        if (isVip(account)) {
            attrs.add(VIP_ATTR_CODE);
        }
        return attrs;
    }
}
