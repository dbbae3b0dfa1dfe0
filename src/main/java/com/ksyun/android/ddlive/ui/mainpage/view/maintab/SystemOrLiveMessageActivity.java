/*
 * Shows the current user's system-conversation messages, loaded through PrivateLetterApi with
 * RongIMClient callbacks, as RemindMsg items in a RecyclerView. onCreate picks a layout and stores
 * false under the SystemMessage preference. It then calls loadMessages, which clears the unread
 * status, creates the messages list and requests the latest messages. Only after that does
 * initRecyclerView give the same list to the adapter. The load callback converts messages with
 * parseRemindMsg and posts them to messageHandler, which refills the shared list on the main
 * thread and refreshes the adapter.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.EmptyViewContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MainPagePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.SystemMessageAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemOrLiveMessageActivity extends BaseEventActivity implements View.OnClickListener , EmptyViewContract.MainPageView {



    private static final String pageName = SystemOrLiveMessageActivity.class.getSimpleName();


    private TextView titleView;

    //返回Button
    private ImageButton backButton;

    private RecyclerView recyclerView;

    private ArrayList<RemindMsg> messages ;

    private SystemMessageAdapter messageAdapter;

    /**
     * At most this many recent messages are requested per load.
     */
    private int messageCount = 100;

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may touch the list and the views.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:   // 加载历史消息
                    List <RemindMsg> tempMessages = (List <RemindMsg>)msg.obj;
                    // A null or empty batch leaves the current list untouched. Otherwise the list
                    // is replaced in place, so the adapter keeps the same instance.
                    if(tempMessages != null && tempMessages.size()>0){
                        messages.clear();
                        messages.addAll(tempMessages);
                        if(SystemOrLiveMessageActivity.this.messages !=null
                                && SystemOrLiveMessageActivity.this.messages.size()>0){
                            // Scrolls to the top, where the first item of the reversed batch sits.
                            recyclerView.smoothScrollToPosition(0);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };
    // 加载系统消息
    private void loadMessages() {
        clearUnreadStatus();
        // The list must exist before initRecyclerView runs, because the adapter is given this
        // reference; this is why onCreate calls loadMessages first.
        messages = new ArrayList<RemindMsg>();
        showLoading();
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.SYSTEM,  String.valueOf(UserInfoManager.getUserInfo().getUserId()),
                messageCount, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List <io.rong.imlib.model.Message> tempMsgs = (List<io.rong.imlib.model.Message>)o;
                        onMessagesLoaded(tempMsgs);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On error only the progress dialog is hidden, and the list stays empty.
                        hideLoading();
                    }

                    private void onMessagesLoaded(List <io.rong.imlib.model.Message> messageList) {

                        hideLoading();
                        // An empty result sends nothing to the handler.
                        if(messageList.size() >0 ){
                            List<RemindMsg> tempMessages = new ArrayList<RemindMsg>();
                            // Walks the result from last to first, so the order is reversed: if
                            // messages A, B, C are returned, the list becomes C, B, A.
                            for (int i = messageList.size()-1 ; i >= 0; i --) {
                                io.rong.imlib.model.Message msg = messageList.get(i);
                                tempMessages.add(parseRemindMsg(msg));
                                messageHandler.sendMessage(messageHandler.obtainMessage(1,tempMessages));
                            }
                        }
                    }

         });
    }
    private RemindMsg parseRemindMsg(io.rong.imlib.model.Message msg){
        RemindMsg remindMsg = null;
        MessageContent messageContent = msg.getContent();

        // Only text messages are parsed, with their content read as JSON for RemindMsg. Any other
        // content type yields null, which is still added to the list.
        if(messageContent instanceof TextMessage){
            TextMessage textMsg = (TextMessage)messageContent;
            String msgJson = textMsg.getContent();
            Gson gson = new Gson();
            remindMsg = GsonUtil.json2Bean(msgJson,RemindMsg.class);
        }
        return remindMsg;
    }
    // 清除聊天总的未读状态
    private void clearUnreadStatus() {
        // Runs at the start of each load, and neither the success nor the error result is acted
        // on.
        PrivateLetterApi.clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,String.valueOf(UserInfoManager.getUserInfo().getUserId()),
           new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onUnreadCleared((Boolean) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            private void onUnreadCleared(Boolean isSuccess) {

            }
        });
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.system_message_title));
        // Opening this page stores false under SystemMessage in the preferences.
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext,"SystemMessage",false);
        //返回Button
        backButton = (ImageButton) findViewById(R.id.left_btn);

        backButton.setOnClickListener(this);

    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView)findViewById(R.id.rv_list);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(ms);
        new MainPagePresenter(this,this);
        messageAdapter = new SystemMessageAdapter(this,messages);
        recyclerView.setAdapter(messageAdapter);

    }

    /**
     * The progress dialog is shown by loadMessages and hidden by either load callback.
     */
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.data_loading));
    }

    public void hideLoading() {
        hideProgressDialog();
    }
    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Page type 1 gets its own layout; any other value uses the default layout.
        if(1 == KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page")){
            setContentView(R.layout.ksyun_activity_systemorlivemessage_1);
        }else {
            setContentView(R.layout.ksyun_activity_systemorlivemessage);
        }
        initTitleBar();
        loadMessages();
        initRecyclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

}
