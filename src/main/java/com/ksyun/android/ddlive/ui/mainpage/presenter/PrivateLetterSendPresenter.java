/*
 * Sends private letters and pages a conversation's messages into the view. sendPrivateMessage
 * routes each send: a resend goes straight to sendMailToServer with the existing message, while a
 * new send first gets a Message from PrivateLetterApi.sendMessage and marks it SENDING. With a
 * network, that message is then posted to the server, whose reply sets it SENT or FAILED. Without
 * one, it is shown as sending and marked FAILED ten seconds later through markFailedRunnable.
 * buildMailMsg reads the otherInfo stored by the latest sendPrivateMessage call, and showMessages
 * keeps its own offset across calls.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.bean.message.STSendMailRsp;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.ui.mainpage.contract.MessageContract.PrivateLetterView;
import com.ksyun.ks3.util.NetworkUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;


public class PrivateLetterSendPresenter {
    private static final String TAG = PrivateLetterSendPresenter.class.getSimpleName();
    private final PrivateLetterView view;

    private Context context;

    private OtherInfo otherInfo;

    /**
     * Page size for showMessages; it is static and public, so a change affects every instance.
     */
    public static int pageSize = 19 ;

    /**
     * Start index of the next page within the list passed to showMessages; it only grows, by
     * pageSize for each full page.
     */
    private int offset = 0;
    boolean firstLoad = true;
    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the
     * presenter, so delayed failure marking runs there.
     */
    private Handler handler = new Handler();
    /**
     * The message of the offline send whose delayed run is executing; each delayed run sets it to
     * its own message first.
     */
    private Message lastSentMessage;
    /**
     * The page last handed to the view; subList gives a view backed by the caller's list rather
     * than a copy.
     */
    private List<Message> pendingMessages;

    public PrivateLetterSendPresenter(PrivateLetterView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Combines the logged-in user's id, name, avatar, level, sex and star with the receiver id and
     * the text.
     */
    public STMailMsg buildMailMsg(int userId, String content) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        int senderId = userInfo.getUserId();
        int level = userInfo.getLevel();
        int sex = userInfo.getUserSex();
        String userStar = userInfo.getUserStar();
        String headIconUrl = userInfo.getAvatarUrl();   //STRING的头像url
        String nickName = userInfo.getUserName();//STRING的nickName
        KsyLog.e(TAG, "getSTMailMsg content = " + content);
        STMailMsg stMailMsg = new STMailMsg(UserInfoManager.getBusinessId(), senderId, userId, content, nickName, headIconUrl, level, sex, userStar);
        // otherInfo is only set by sendPrivateMessage, so before the first send this method leaves
        // the receiver's official flag unset.
        if (otherInfo != null) {
            stMailMsg.setReceiverIsOfficial(otherInfo.isofficial());
        }
        return stMailMsg;
    }

    /**
     * Also used for first sends once the local copy is stored. The local message's status is set
     * to SENT or FAILED from the server reply; level is not used.
     */
    public void sendMailToServer(final int userId, String content, int level,final Message message){

        // Each branch ends by writing a status to the local message and refreshes the view only if
        // that write succeeds, so the list reflects the stored status. Of the parsed reply, only
        // its success flag and error text are read.
        PrivateLetterApi.sendMailServer(userId, new STSendMail(buildMailMsg(userId, content)), new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject objectJson) {
                BaseResponse response = BaseParser.parseJsonObject(objectJson, STSendMailRsp.class);
                if (response.isSuccess()) {
                    PrivateLetterApi.setMessageSentStatus(message.getMessageId(),Message.SentStatus.SENT,new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The callback is untyped, so its result is cast to Boolean before
                            // reaching the helper, which does not use the value.
                            setSuccess((Boolean) o);
                        }
                        public void setSuccess(Boolean aBoolean) {

                            KsyLog.d(TAG, "sendMailServer  onSuccess  sent ");
                            view.refreshMessages();
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            KsyLog.e(TAG, "sendMailServer  onError  sent ");
                        }
                    });



                } else {
                    // A server-supplied error text is shown when present; TextUtils.isEmpty also
                    // covers null, which falls back to the generic failure string.
                    String failMsgInfo = response.getRspHeader().getErrMsg();
                    KsyLog.d(TAG,"failMsg = "+failMsgInfo);
                    if(!TextUtils.isEmpty(failMsgInfo)){
                        view.showToast(failMsgInfo);
                    }else{
                        view.showToast(context.getResources().getString(R.string.private_send_failed));
                    }
                    PrivateLetterApi.setMessageSentStatus(message.getMessageId(),Message.SentStatus.FAILED,new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            setSuccess((Boolean) o);
                        }
                        public void setSuccess(Boolean aBoolean) {

                            KsyLog.d(TAG, "sendMailServer 11 onSuccess  send failed ");
                            view.refreshMessages();
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            KsyLog.e(TAG, "sendMailServer 11 onError  send failed ");


                        }
                    });



                }
            }
            @Override
            public void onFailure(HttpResponse error) {
                KsyLog.e(TAG, "onFailure: "+error.getBody());

                // Transport failures always show the generic string, since there is no server text
                // to use.
                view.showToast(context.getResources().getString(R.string.private_send_failed));



                PrivateLetterApi.setMessageSentStatus(message.getMessageId(),Message.SentStatus.FAILED,new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        setSuccess((Boolean) o);
                    }
                    public void setSuccess(Boolean aBoolean) {

                        KsyLog.d(TAG, "sendMailServer 22 onSuccess  send failed ");
                        view.refreshMessages();
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        KsyLog.e(TAG, "sendMailServer  22 onError  send failed code = "+errorCode.getMessage()+"<<>>code ="+errorCode.getValue());


                    }
                });

            }
        });
    }

    /**
     * A resend, with or without a network, calls sendMailToServer with the given message. A new
     * send ignores that parameter and uses the Message returned by PrivateLetterApi.sendMessage.
     * For example, a new send while offline never contacts the server and ends FAILED after 10 s.
     */
    public void sendPrivateMessage(final int userId, final String content, OtherInfo otherInfo, final int level, boolean isResend, io.rong.imlib.model.Message message) {
        // Kept in a field so buildMailMsg, called below and again inside sendMailToServer, can set
        // the receiver's official flag.
        this.otherInfo = otherInfo;
        // The network check matters only for new sends. A resend tries the server either way, and
        // an offline failure there is handled by sendMailToServer's onFailure.
        if(NetworkUtil.isNetworkConnected(context)){

            KsyLog.d(TAG,"NetworkConnected isResend  =  "+isResend);
            if(isResend){
                sendMailToServer(userId,content,level,message);
            }else{
                PrivateLetterApi.sendMessage(userId, new STSendMail(buildMailMsg(userId, content)),otherInfo,new RongIMClient.ResultCallback() {

                    // An overload separate from onSuccess; its parameter shadows the method's
                    // message argument, so the newly returned message is the one sent on.
                    public void setSuccess(final Message message) {
                        KsyLog.d(TAG,"NetworkConnected sendMessage  onSuccess ");

                        // SENDING is written before the server call so the reply handled in
                        // sendMailToServer can overwrite it with SENT or FAILED. If this write
                        // fails, only a log line is written and the server is not contacted.
                        PrivateLetterApi.setMessageSentStatus(message.getMessageId(),Message.SentStatus.SENDING,new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                setSuccess((Boolean) o);
                            }
                            public void setSuccess(Boolean aBoolean) {

                                KsyLog.d(TAG, "NetworkConnected onSuccess  sending ");
                                sendMailToServer(userId,content,level,message);
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                KsyLog.e(TAG, "NetworkConnectedsavadb  onError  sending ");


                            }
                        });

                    }
                    @Override
                    public void onSuccess(Object o) {
                        setSuccess((Message) o);

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        KsyLog.e(TAG, "NetworkConnected savadb  Error");
                    }
                });

            }


        }else{

            if(isResend){
                sendMailToServer(userId,content,level,message);
            }else{
                PrivateLetterApi.sendMessage(userId, new STSendMail(buildMailMsg(userId, content)),otherInfo,new RongIMClient.ResultCallback() {
                    public void setSuccess(final Message message) {
                        // Remembered for markFailedRunnable, which runs later on the main handler and
                        // needs the id.
                        lastSentMessage = message;
                        KsyLog.d(TAG,"no net onSuccess  sendMessage  onSuccess ");

                        // The view is refreshed right after SENDING is stored, so the user sees
                        // the pending message before it turns failed.
                        PrivateLetterApi.setMessageSentStatus(message.getMessageId(),Message.SentStatus.SENDING,new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                setSuccess((Boolean) o);
                            }
                            public void setSuccess(Boolean aBoolean) {

                                KsyLog.d(TAG, "no net onSuccess onSuccess  sending ");
                                view.refreshMessages();
                                // Each delayed run resets lastSentMessage to its own captured
                                // message, so overlapping offline sends mark their own ids. Sends
                                // A at 0 s and B at 3 s are marked failed at 10 s and 13 s, even
                                // though the field already holds B when A's run starts.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lastSentMessage = message;
                                        markFailedRunnable.run();
                                    }
                                },10000);
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                KsyLog.e(TAG, "no net onSuccess savadb  onError  sending ");
                            }
                        });
                    }
                    @Override
                    public void onSuccess(Object o) {
                        setSuccess((Message) o);

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        KsyLog.e(TAG, "no net onError savadb  Error");
                    }
                });
            }

        }




    }

    // 无网络时延迟将消息标记为发送失败
    Runnable markFailedRunnable = new Runnable() {
        @Override
        public void run() {
            // Both outcomes refresh the list and show the failure toast, so the user is told of
            // the failure even when the status write itself fails.
            PrivateLetterApi.setMessageSentStatus(lastSentMessage.getMessageId(),Message.SentStatus.FAILED,new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    setSuccess((Boolean) o);
                }
                public void setSuccess(Boolean aBoolean) {

                    KsyLog.d(TAG, "delayRunnable  onSuccess  send failed ");
                    view.refreshMessages();
                    view.showToast(context.getResources().getString(R.string.private_send_failed));
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    KsyLog.e(TAG, "delayRunnable  onError  send failed ");
                    view.refreshMessages();
                    view.showToast(context.getResources().getString(R.string.private_send_failed));
                }
            });
        }
    };

    /**
     * Takes the full message list and returns the page starting at offset. With 50 messages,
     * offsets go 0, 19, 38. On the third call 50 is not above 57, so items 38..49 are shown and
     * offset stays 38, and later calls return that same tail.
     */
    public void showMessages(List<Message> messages) {
        // Refreshing is stopped on every path, including a null list.
        view.stopRefreshing();
        if(messages != null){
            if(firstLoad){
                firstLoad = false;
                // Example: with 50 messages and offset 0, the sublist is 0..18 and offset becomes
                // 19. offset is advanced by one page.
                if(messages.size()>offset + pageSize){
                    pendingMessages = messages.subList(offset,offset + pageSize);
                    offset = offset + pageSize;
                }else{
                    pendingMessages = messages.subList(offset,messages.size());
                }
            }else{
                if(messages.size()>offset + pageSize){
                    pendingMessages = messages.subList(offset,offset + pageSize);
                    offset = offset + pageSize;
                }else{
                    pendingMessages = messages.subList(offset,messages.size());
                }

            }
            // An empty page is not passed to the view; a null list leaves pendingMessages holding
            // the previous page.
            if(pendingMessages!=null&&pendingMessages.size() >0){
                view.showMessages(pendingMessages);
                view.stopRefreshing();
            }else{
                view.stopRefreshing();
            }
        }else{
            view.stopRefreshing();
        }
    }
}
