/*
 * Wraps the RongIMClient chat library in static helpers. init picks an app key from the stored
 * environment type and initializes the client, but only in the main process or the process named
 * io.rong.push. connect does nothing outside the main process. In the main process it installs
 * forwarding listeners, connects, and relays each result to the caller's callback. The forwarders
 * pass events to the two static fields, which the setters replace and disconnect clears. The chat
 * room and send methods turn int room ids into strings and call the client instance, so init and
 * connect come first.
 */
package com.ksyun.android.ddlive.im.core;

import android.app.ActivityManager;
import android.content.Context;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * KsyunIMUtil:
 *     融云sdk工具类
 */
public class KsyunIMUtil {
    /**
     * Target for connection status changes that the forwarder installed by registerListeners
     * passes on. While it is null, changes are dropped.
     */
    static KsyunConnectionStatusListener sKsyunConnectionStatusListener;
    /**
     * Target for incoming messages passed on the same way. While it is null, the forwarder returns
     * false for every message.
     */
    static KsyunReceiveMessageListener sKsyunReceiveMessageListener;

    /**
     * 连接融云服务器
     *
     * @param token    从融云服务器获取的用户身份令牌。
     * @param callback 连接回调。
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        //判断指定进程是否为当前进程，如果是则建立融云消息连接，此时一般建议为主进程
        if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext))){
            // Registering before the connect call means the forwarders are in place before any
            // connection activity starts.
            registerListeners();
            // Reached only when the current process name equals the package name. In any other
            // process nothing happens and the caller's callback is never invoked.
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    if (callback!=null){
                        callback.onTokenIncorrect();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    if (callback!=null){
                        callback.onSuccess(s);
                        // KsyunIMEvent.init and the EventRongIMConnect post run only on success,
                        // and only when the caller passed a non-null callback.
                        KsyunIMEvent.init();
                        EventBus.getDefault().post(new KsyunEventBus.EventRongIMConnect());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback!=null){
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * 断开连接
     */

    public static void disconnect(){
        RongIMClient.getInstance().disconnect();
        // Clears both static targets. The forwarders stay registered with the client but pass
        // nothing on until the setters are called again.
        removeListeners();
    }

    //根据pid获取进程的名字
    public static String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid against the running app processes.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // A null result makes the process checks in connect and init fail, because equals(null) is
        // false, so both then do nothing.
        return null;
    }

    /**
     * 初始化
     */
    public static void init(){
        //仅在主进程或融云推送进程中初始化融云
        if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext))
                ||
                "io.rong.push".equals(getCurProcessName(KsyunLiveClient.sApplicationContext))
           ){
            //从本地存储中获取环境模式值
            int envType = PreferencesUtil.getInt("ENV_TYPE",0);
            String appKey;
            // ENV_TYPE defaults to 0 when unset. Values 0 and 3 select the first key, and any
            // other value, such as 1 or 2, selects the second.
            if (envType == 0 || envType==3){
                appKey = "YOUR_RONG_APP_KEY_PRIMARY";
            }else {
                appKey = "YOUR_RONG_APP_KEY_ALTERNATE";
            }
            // In every process other than the two checked above, the client is left uninitialized.
            RongIMClient.init(KsyunLiveClient.sApplicationContext,appKey);
        }
    }

    /**
     * 加入聊天室
     * @param roomId         聊天室 Id。
     * @param messageCount   进入聊天室拉取消息数目。
     * @param operationCallback    加入回调。
     */
    public static void joinChatRoom(int roomId, int messageCount,
                                     RongIMClient.OperationCallback operationCallback){
        // The room id is sent as its decimal string, for example 1024 becomes "1024".
        RongIMClient.getInstance().
                joinChatRoom(String.valueOf(roomId),messageCount,operationCallback);
    }


    /**
     * 加入已存在的聊天室
     * @param roomId         聊天室 Id。
     * @param messageCount   进入聊天室拉取消息数目。
     * @param operationCallback    加入聊天室回调。
     */
    public static void joinExistChatRoom(int roomId, int messageCount,
                                          RongIMClient.OperationCallback operationCallback){
        // Uses the same id conversion as joinChatRoom but calls the client's join method for rooms
        // that already exist.
        RongIMClient.getInstance().
                joinExistChatRoom(String.valueOf(roomId),messageCount,operationCallback);
    }
    /**
     * 注销与融云服务器的连接。
     */
    public static void logout(){
        // Unlike disconnect, this leaves both static listener targets set.
        RongIMClient.getInstance().logout();
    }


    /**
     * 退出聊天室。
     * @param roomId 聊天室 Id。
     * @param operationCallback 退出回调。
     */
    public static void quitChatRoom(int roomId,
                                     RongIMClient.OperationCallback operationCallback){
        RongIMClient.getInstance().
                quitChatRoom(String.valueOf(roomId),operationCallback);
    }


    private static void registerListeners(){
        // The forwarder reads the static field each time it fires, so a later setter call takes
        // effect without registering again.
        RongIMClient.setConnectionStatusListener(new KsyunConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                if (sKsyunConnectionStatusListener!=null){
                    sKsyunConnectionStatusListener.onChanged(connectionStatus);
                }
            }
        });
        RongIMClient.setOnReceiveMessageListener(new KsyunReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
               return sKsyunReceiveMessageListener!=null? sKsyunReceiveMessageListener.onReceived(message,i):false;
            }
        });
    }

    private static void removeListeners(){
        setKsyunReceiveMessageListener(null);
        setKsyunConnectionStatusListener(null);
    }
    /**
     * 发送消息
     * @param conversationType 会话类型，支持 单聊、群聊、聊天室、公共服务号、订阅号这5种会话类型。
     * @param targetId         会话 id，根据不同的 conversationType，可能是聊天 id、群组 id、服务号 id 或聊天室 id
     * @param textMessage      要发送的文本消息
     * @param sendMessageCallback 发送回调
     */
    public static void sendMessage(Conversation.ConversationType conversationType, String targetId, TextMessage textMessage,
                                   IRongCallback.ISendMessageCallback sendMessageCallback){
        // No process check is made here, unlike in connect; the call goes straight to the client
        // instance.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, textMessage,"","",
                sendMessageCallback);
    }

    /**
     * Takes effect on the next status change, since the forwarder looks up this field on every
     * call.
     */
    public static void setKsyunConnectionStatusListener(KsyunConnectionStatusListener pKsyunConnectionStatusListener) {
        sKsyunConnectionStatusListener = pKsyunConnectionStatusListener;
    }
    /**
     * Passing null makes the message forwarder return false from then on.
     */
    public static void setKsyunReceiveMessageListener(KsyunReceiveMessageListener pKsyunReceiveMessageListener) {
        sKsyunReceiveMessageListener = pKsyunReceiveMessageListener;
    }
}
