// Stand-in for Rong IM's RongIMClient: an in-process IM. One client per process; each connected user
// has a local store (conversations, messages, drafts) kept in memory, and chat rooms track their
// members. Callbacks are posted to the main thread, as the real client answers asynchronously.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every user's conversations, messages and drafts in static maps guarded by one lock, so one
 * process holds the state of all users, while only the user named by the last connect has an open
 * store. Each public call does its work under the lock at once and then posts its answer to the
 * main looper, so callbacks arrive only after the call has returned. Unlike the real client,
 * nothing goes over the network. A private message is copied straight into the target user's
 * store, and the receive listener hears of a message only when its receiver is the user connected
 * in this process.
 */
public class RongIMClient {

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        IPC_DISCONNECT(-2, "client not connected"),
        NOT_INIT(-3, "client not initialised"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_IN_CHATROOM(23406, "not in the chat room");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            SERVER_INVALID, NETWORK_UNAVAILABLE
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    /** The app server's side of Rong's chat room status sync: told of each member who joins. */
    public interface ChatRoomJoinListener {
        void onJoined(String userId, String roomId);
    }

    public interface OnReceiveMessageListener {
        /** @param left messages still waiting to be delivered after this one */
        boolean onReceived(Message message, int left);
    }

    /** Object name of text messages. */
    static final String TEXT_OBJECT_NAME = "RC:TxtMsg";

    /** Local store of one user. */
    private static class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, String> drafts = new HashMap<>();
    }

    private static final Object LOCK = new Object();
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<String, Set<String>> CHAT_ROOMS = new HashMap<>();
    private static Handler sMainHandler;
    private static Context sContext;
    private static ConnectionStatusListener sStatusListener;
    private static OnReceiveMessageListener sReceiveListener;
    private static ChatRoomJoinListener sChatRoomJoinListener;
    /** User whose store is open; set by connect, kept by disconnect, cleared by logout. */
    private static String sUserId;
    private static boolean sConnected;
    private static int sNextMessageId = 1;

    private RongIMClient() {
    }

    public static void init(Context context, String appKey) {
        // The appKey argument is ignored here; the real client uses it to name the app on Rong's
        // service.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    /** Rong's server API as the app server sets it: the chat room joins it is told of. */
    public static void setChatRoomJoinListener(ChatRoomJoinListener listener) {
        sChatRoomJoinListener = listener;
    }

    /**
     * Connects as the user the token names: the token's text before the first ':' (the whole
     * token when it has none) is the user id.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (sContext == null) {
            postError(callback, ErrorCode.NOT_INIT);
            return INSTANCE;
        }
        if (TextUtils.isEmpty(token) || token.startsWith(":")) {
            postStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return INSTANCE;
        }
        // Unlike the real client, which has Rong's servers check the token and report the user id,
        // this stub reads the user id from the token text itself and accepts any token that is not
        // empty and does not start with ':'.
        int colon = token.indexOf(':');
        final String userId = colon < 0 ? token : token.substring(0, colon);
        synchronized (LOCK) {
            if (sUserId != null && !sUserId.equals(userId)) {
                leaveAllRooms(sUserId);
            }
            sUserId = userId;
            sConnected = true;
            storeOf(userId);
        }
        postStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        postStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        postSuccess(callback, userId);
        return INSTANCE;
    }

    /** Ends the connection; the local store stays readable. */
    public void disconnect() {
        synchronized (LOCK) {
            if (sUserId != null) {
                leaveAllRooms(sUserId);
            }
            sConnected = false;
        }
        postStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Ends the connection and closes the user's local store. */
    public void logout() {
        disconnect();
        synchronized (LOCK) {
            sUserId = null;
        }
    }

    // ---- chat rooms ----

    public void joinChatRoom(String roomId, int messageCount, OperationCallback callback) {
        // messageCount is ignored here; the real client fetches up to that many recent chat room
        // messages when joining.
        join(roomId, callback);
    }

    /**
     * The app server creates the chat room when a live begins; that server is not part of this
     * in-process client, so a room is taken as existing once any member asks to join it.
     */
    public void joinExistChatRoom(String roomId, int messageCount, OperationCallback callback) {
        // messageCount is ignored here as well. No chat room is ever reported as missing, because
        // join creates the member set when it is first asked for.
        join(roomId, callback);
    }

    private void join(String roomId, OperationCallback callback) {
        ErrorCode error = null;
        String userId;
        synchronized (LOCK) {
            userId = sUserId;
            if (!sConnected) {
                error = ErrorCode.IPC_DISCONNECT;
            } else if (TextUtils.isEmpty(roomId)) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                Set<String> members = CHAT_ROOMS.get(roomId);
                if (members == null) {
                    members = new HashSet<>();
                    CHAT_ROOMS.put(roomId, members);
                }
                members.add(sUserId);
            }
        }
        postOperation(callback, error);
        ChatRoomJoinListener listener = sChatRoomJoinListener;
        if (error == null && listener != null) {
            listener.onJoined(userId, roomId);
        }
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (LOCK) {
            Set<String> members = CHAT_ROOMS.get(roomId);
            if (!sConnected) {
                error = ErrorCode.IPC_DISCONNECT;
            } else if (members == null || !members.remove(sUserId)) {
                error = ErrorCode.NOT_IN_CHATROOM;
            } else if (members.isEmpty()) {
                CHAT_ROOMS.remove(roomId);
            }
        }
        postOperation(callback, error);
    }

    private static void leaveAllRooms(String userId) {
        Iterator<Set<String>> it = CHAT_ROOMS.values().iterator();
        while (it.hasNext()) {
            Set<String> members = it.next();
            members.remove(userId);
            if (members.isEmpty()) {
                it.remove();
            }
        }
    }

    // ---- sending ----

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here; the real client uses them for the push
        // notification an offline receiver sees. Delivery happens right away, in memory, so the
        // callback never waits on a server's reply.
        final Message sent;
        ErrorCode error = null;
        final List<Message> delivered = new ArrayList<>();
        synchronized (LOCK) {
            if (!sConnected) {
                sent = newMessage(type, targetId, sUserId, content);
                sent.setSentStatus(Message.SentStatus.FAILED);
                error = ErrorCode.IPC_DISCONNECT;
            } else if (type == null || TextUtils.isEmpty(targetId) || content == null) {
                sent = newMessage(type, targetId, sUserId, content);
                sent.setSentStatus(Message.SentStatus.FAILED);
                error = ErrorCode.PARAMETER_ERROR;
            } else if (type == Conversation.ConversationType.CHATROOM) {
                Set<String> members = CHAT_ROOMS.get(targetId);
                sent = newMessage(type, targetId, sUserId, content);
                if (members == null || !members.contains(sUserId)) {
                    sent.setSentStatus(Message.SentStatus.FAILED);
                    error = ErrorCode.NOT_IN_CHATROOM;
                } else {
                    // Chat room messages are not kept in the conversation list; every member
                    // connected here (only the sender, in one process) receives the message.
                    sent.setSentStatus(Message.SentStatus.SENT);
                    storeOf(sUserId).messages.add(sent);
                    Message in = sent.copy();
                    in.setMessageId(sNextMessageId++);
                    delivered.add(in);
                }
            } else {
                sent = newMessage(type, targetId, sUserId, content);
                sent.setSentStatus(Message.SentStatus.SENT);
                Store own = storeOf(sUserId);
                own.messages.add(sent);
                refreshConversation(own, type, targetId, true);
                // The target's store gets the message as received, in its conversation with the sender.
                Message in = sent.copy();
                in.setMessageId(sNextMessageId++);
                in.setTargetId(sUserId);
                Store target = storeOf(targetId);
                target.messages.add(in);
                Conversation c = refreshConversation(target, type, sUserId, true);
                c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                if (targetId.equals(sUserId)) {
                    delivered.add(in.copy());
                }
            }
        }
        final Message attached = sent.copy();
        attached.setSentStatus(Message.SentStatus.SENDING);
        final Message result = sent.copy();
        final ErrorCode err = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(attached);
                    if (err != null) {
                        callback.onError(result, err);
                    } else {
                        callback.onSuccess(result);
                    }
                }
                for (int i = 0; i < delivered.size(); i++) {
                    OnReceiveMessageListener l = sReceiveListener;
                    if (l != null) {
                        l.onReceived(delivered.get(i), delivered.size() - 1 - i);
                    }
                }
            }
        });
    }

    /**
     * Rong's server API as the app server calls it: publishes a text message from fromUserId to a
     * chat room. Every member connected here receives it, the sender left out (the sender's app
     * shows its own message itself). Answers how many members it reached here.
     */
    public static int publishChatRoomMessage(String fromUserId, String roomId, String text) {
        Message in;
        synchronized (LOCK) {
            Set<String> members = CHAT_ROOMS.get(roomId);
            if (!sConnected || members == null || !members.contains(sUserId) || sUserId.equals(fromUserId)) {
                return 0;
            }
            in = newMessage(Conversation.ConversationType.CHATROOM, roomId, fromUserId, new TextMessage(text));
            in.setSentStatus(Message.SentStatus.SENT);
        }
        deliver(in);
        return 1;
    }

    /**
     * Stores a message in the local store as if sent by senderUserId; nothing is sent. A message
     * of another sender is stored as received and unread.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, ResultCallback<Message> callback) {
        Message m = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null && type != null && !TextUtils.isEmpty(targetId) && content != null) {
                m = newMessage(type, targetId, senderUserId, content);
                m.setSentStatus(Message.SentStatus.SENT);
                s.messages.add(m);
                Conversation c = refreshConversation(s, type, targetId, true);
                if (!sUserId.equals(senderUserId)) {
                    c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                }
                m = m.copy();
            }
        }
        if (m == null) {
            postError(callback, sUserId == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR);
        } else {
            postSuccess(callback, m);
        }
    }

    /**
     * The IM service's side, which the app's backend calls: a private message from one user is
     * stored, unread, in the receiver's store and delivered when the receiver is connected here.
     * The sender's store gets nothing; the sender's client keeps its own copy.
     */
    public static void publishPrivateMessage(String fromUserId, String toUserId, MessageContent content) {
        // Unlike sendMessage, this writes only to the receiver's store. The receive listener is
        // called only when the receiver is the user connected in this process.
        Message in;
        synchronized (LOCK) {
            Message m = newMessage(Conversation.ConversationType.PRIVATE, fromUserId, fromUserId, content);
            m.setSentStatus(Message.SentStatus.SENT);
            Store target = storeOf(toUserId);
            target.messages.add(m);
            Conversation c = refreshConversation(target, Conversation.ConversationType.PRIVATE, fromUserId, true);
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            in = sConnected && toUserId.equals(sUserId) ? m.copy() : null;
        }
        if (in != null) {
            deliver(in);
        }
    }

    /** Hands a message from the IM service to the receive listener, on the main thread. */
    private static void deliver(final Message in) {
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = sReceiveListener;
                if (l != null) {
                    l.onReceived(in, 0);
                }
            }
        });
    }

    /** The IM service's side: a new backend starts with new accounts, so every store and room is dropped. */
    public static void resetService() {
        synchronized (LOCK) {
            STORES.clear();
            CHAT_ROOMS.clear();
            sUserId = null;
            sConnected = false;
        }
    }

    /** Tells the other party of a private chat that messages up to the given time were read. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        synchronized (LOCK) {
            if (!sConnected || TextUtils.isEmpty(targetId)) {
                return;
            }
            Store other = STORES.get(targetId);
            if (other == null) {
                return;
            }
            for (Message m : other.messages) {
                if (m.getConversationType() == type && sUserId.equals(m.getTargetId())
                        && targetId.equals(m.getSenderUserId()) && m.getSentTime() <= timestamp
                        && m.getSentStatus() == Message.SentStatus.SENT) {
                    m.setSentStatus(Message.SentStatus.READ);
                }
            }
        }
    }

    // ---- conversations ----

    /**
     * Read from the store as it stands when the answer is delivered, as the IM service answers
     * after what it was handed before (a received message the app is still saving).
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    final Conversation.ConversationType... types) {
        // The answer is read inside the posted runnable rather than at call time. It therefore
        // shows any writes made between the call and the moment the main thread runs the runnable.
        post(new Runnable() {
            @Override
            public void run() {
                List<Conversation> list = null;
                synchronized (LOCK) {
                    Store s = currentStore();
                    if (s != null) {
                        list = new ArrayList<>();
                        List<Conversation.ConversationType> wanted =
                                types == null || types.length == 0 ? null : Arrays.asList(types);
                        for (Conversation c : s.conversations.values()) {
                            if (wanted == null || wanted.contains(c.getConversationType())) {
                                list.add(c);
                            }
                        }
                        Collections.sort(list, new Comparator<Conversation>() {
                            @Override
                            public int compare(Conversation a, Conversation b) {
                                if (a.isTop() != b.isTop()) {
                                    return a.isTop() ? -1 : 1;
                                }
                                return Long.compare(b.getSentTime(), a.getSentTime());
                            }
                        });
                    }
                }
                answer(callback, list);
            }
        });
    }

    /** Answers null when there is no such conversation. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        Conversation c = null;
        Store s;
        synchronized (LOCK) {
            s = currentStore();
            if (s != null) {
                c = s.conversations.get(key(type, targetId));
            }
        }
        if (s == null) {
            postError(callback, ErrorCode.IPC_DISCONNECT);
        } else {
            postSuccess(callback, c);
        }
    }

    /** Removes the conversation from the list; its messages stay stored. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                done = s.conversations.remove(key(type, targetId)) != null;
            }
        }
        answer(callback, done);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                Conversation c = s.conversations.get(key(type, targetId));
                if (c != null) {
                    c.setTop(top);
                }
                done = c != null;
            }
        }
        answer(callback, done);
    }

    /** Removes the conversations of the given types (all types when none given) and their messages. */
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                List<Conversation.ConversationType> wanted =
                        types == null || types.length == 0 ? null : Arrays.asList(types);
                Iterator<Conversation> ci = s.conversations.values().iterator();
                while (ci.hasNext()) {
                    if (wanted == null || wanted.contains(ci.next().getConversationType())) {
                        ci.remove();
                    }
                }
                Iterator<Message> mi = s.messages.iterator();
                while (mi.hasNext()) {
                    if (wanted == null || wanted.contains(mi.next().getConversationType())) {
                        mi.remove();
                    }
                }
                done = true;
            }
        }
        answer(callback, done);
    }

    // ---- messages ----

    /** Deletes every message of the conversation; the conversation itself stays. */
    public void clearMessages(Conversation.ConversationType type, String targetId,
                              ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                Iterator<Message> it = s.messages.iterator();
                while (it.hasNext()) {
                    if (belongs(it.next(), type, targetId)) {
                        it.remove();
                    }
                }
                refreshConversation(s, type, targetId, false);
                done = true;
            }
        }
        answer(callback, done);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                Set<Integer> ids = new HashSet<>();
                for (int id : messageIds == null ? new int[0] : messageIds) {
                    ids.add(id);
                }
                List<Message> removed = new ArrayList<>();
                Iterator<Message> it = s.messages.iterator();
                while (it.hasNext()) {
                    Message m = it.next();
                    if (ids.contains(m.getMessageId())) {
                        removed.add(m);
                        it.remove();
                    }
                }
                for (Message m : removed) {
                    refreshConversation(s, m.getConversationType(), m.getTargetId(), false);
                }
                done = true;
            }
        }
        answer(callback, done);
    }

    /** Messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        answer(callback, query(type, targetId, oldestMessageId, Long.MAX_VALUE, count));
    }

    /** The newest messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        answer(callback, query(type, targetId, -1, Long.MAX_VALUE, count));
    }

    /** Messages sent before dateTime (0: from the newest), newest first. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime,
                                         int count, ResultCallback<List<Message>> callback) {
        answer(callback, query(type, targetId, -1, dateTime <= 0 ? Long.MAX_VALUE : dateTime, count));
    }

    private List<Message> query(Conversation.ConversationType type, String targetId, int beforeId,
                                long beforeTime, int count) {
        synchronized (LOCK) {
            Store s = currentStore();
            if (s == null) {
                return null;
            }
            List<Message> out = new ArrayList<>();
            for (int i = s.messages.size() - 1; i >= 0 && (count <= 0 || out.size() < count); i--) {
                Message m = s.messages.get(i);
                if (belongs(m, type, targetId) && (beforeId < 0 || m.getMessageId() < beforeId)
                        && m.getSentTime() < beforeTime) {
                    out.add(m.copy());
                }
            }
            return out;
        }
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus status, ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Message m = find(messageId);
            if (currentStore() != null) {
                done = m != null;
                if (m != null) {
                    m.setSentStatus(status);
                }
            }
        }
        answer(callback, done);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status,
                                         ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Message m = find(messageId);
            if (currentStore() != null) {
                done = m != null;
                if (m != null) {
                    m.setReceivedStatus(status);
                }
            }
        }
        answer(callback, done);
    }

    // ---- unread counts ----

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        Integer total = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                total = 0;
                for (Conversation c : s.conversations.values()) {
                    total += c.getUnreadMessageCount();
                }
            }
        }
        answer(callback, total);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               ResultCallback<Integer> callback) {
        Integer count = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                Conversation c = s.conversations.get(key(type, targetId));
                count = c == null ? 0 : c.getUnreadMessageCount();
            }
        }
        answer(callback, count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                Conversation c = s.conversations.get(key(type, targetId));
                if (c != null) {
                    c.setUnreadMessageCount(0);
                }
                for (Message m : s.messages) {
                    if (belongs(m, type, targetId) && !sUserId.equals(m.getSenderUserId())) {
                        m.getReceivedStatus().setRead();
                    }
                }
                done = true;
            }
        }
        answer(callback, done);
    }

    // ---- drafts ----

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        setDraft(type, targetId, content, callback);
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId,
                                      ResultCallback<Boolean> callback) {
        setDraft(type, targetId, null, callback);
    }

    private void setDraft(Conversation.ConversationType type, String targetId, String content,
                          ResultCallback<Boolean> callback) {
        Boolean done = null;
        synchronized (LOCK) {
            Store s = currentStore();
            if (s != null) {
                String k = key(type, targetId);
                if (TextUtils.isEmpty(content)) {
                    s.drafts.remove(k);
                } else {
                    s.drafts.put(k, content);
                }
                Conversation c = s.conversations.get(k);
                if (c != null) {
                    c.setDraft(TextUtils.isEmpty(content) ? null : content);
                }
                done = true;
            }
        }
        answer(callback, done);
    }

    /** Answers the saved draft, or null when there is none. */
    public void getTextMessageDraft(Conversation.ConversationType type, String targetId,
                                    ResultCallback<String> callback) {
        String draft = null;
        Store s;
        synchronized (LOCK) {
            s = currentStore();
            if (s != null) {
                draft = s.drafts.get(key(type, targetId));
            }
        }
        if (s == null) {
            postError(callback, ErrorCode.IPC_DISCONNECT);
        } else {
            postSuccess(callback, draft);
        }
    }

    // ---- store helpers (called under LOCK) ----

    private static Store currentStore() {
        return sUserId == null ? null : storeOf(sUserId);
    }

    private static Store storeOf(String userId) {
        Store s = STORES.get(userId);
        if (s == null) {
            s = new Store();
            STORES.put(userId, s);
        }
        return s;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static boolean belongs(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && targetId != null && targetId.equals(m.getTargetId());
    }

    private static Message find(int messageId) {
        Store s = currentStore();
        if (s != null) {
            for (Message m : s.messages) {
                if (m.getMessageId() == messageId) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Message newMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      MessageContent content) {
        Message m = new Message();
        m.setMessageId(sNextMessageId++);
        m.setConversationType(type);
        m.setTargetId(targetId);
        m.setSenderUserId(senderUserId);
        m.setContent(content);
        m.setObjectName(content instanceof TextMessage ? TEXT_OBJECT_NAME
                : content == null ? null : content.getClass().getSimpleName());
        m.setSentTime(System.currentTimeMillis());
        return m;
    }

    /**
     * Sets the conversation's latest message from the stored messages. With create, a missing
     * conversation (not for chat rooms) is added; otherwise only an existing one is updated.
     */
    private static Conversation refreshConversation(Store s, Conversation.ConversationType type, String targetId,
                                                    boolean create) {
        if (type == Conversation.ConversationType.CHATROOM) {
            return new Conversation();
        }
        String k = key(type, targetId);
        Conversation c = s.conversations.get(k);
        if (c == null) {
            if (!create) {
                return null;
            }
            c = new Conversation();
            c.setConversationType(type);
            c.setTargetId(targetId);
            c.setDraft(s.drafts.get(k));
            s.conversations.put(k, c);
        }
        Message latest = null;
        for (Message m : s.messages) {
            if (belongs(m, type, targetId)) {
                latest = m;
            }
        }
        c.setLatestMessage(latest == null ? null : latest.getContent());
        c.setLatestMessageId(latest == null ? 0 : latest.getMessageId());
        c.setSenderUserId(latest == null ? null : latest.getSenderUserId());
        if (latest != null) {
            c.setSentTime(latest.getSentTime());
        } else {
            c.setUnreadMessageCount(0);
        }
        return c;
    }

    // ---- delivery on the main thread ----

    private static void post(Runnable r) {
        synchronized (LOCK) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(r);
    }

    private static void postStatus(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener l = sStatusListener;
                if (l != null) {
                    l.onChanged(status);
                }
            }
        });
    }

    /** Success with the value, or IPC_DISCONNECT when no store was open (value null). */
    private static <T> void answer(ResultCallback<T> callback, T value) {
        // A null value stands for "no store open", so a call that really finds nothing, such as
        // getConversation, must use postSuccess directly to answer null.
        if (value == null) {
            postError(callback, ErrorCode.IPC_DISCONNECT);
        } else {
            postSuccess(callback, value);
        }
    }

    private static <T> void postSuccess(final ResultCallback<T> callback, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }
        });
    }

    private static void postError(final ResultCallback<?> callback, final ErrorCode code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    private static void postOperation(final OperationCallback callback, final ErrorCode error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
