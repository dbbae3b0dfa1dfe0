/*
 * Shows a one-to-one private chat with a single anchor, using PrivateLetterApi callbacks from the
 * RongIM client. onCreate reads the anchor from the intent URI, fetches the newest 20 messages,
 * prefetches the 20 before them, and then wires the views and the send presenter. Fetched pages
 * are posted to the static messageHandler, which replaces the static messageList that the adapter
 * displays. Pull-to-refresh prepends the prefetched page and requests the next one. Text typed but
 * not sent is stored as a draft on back and put back in the input on resume.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.PrivateMessageActivity;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MessageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.PrivateLetterSendPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.ChatMessageAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterChatActivity extends PrivateMessageActivity implements View.OnClickListener, MessageContract.PrivateLetterView, ChatMessageAdapter.ChatMessageListener, KsySwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = PrivateLetterChatActivity.class.getSimpleName();
    /**
     * Static and shared with the adapter created in initViews, so a page written here by the
     * handler appears on the next notifyDataSetChanged; onDestroy empties it.
     */
    private static List<io.rong.imlib.model.Message> messageList = new ArrayList<>();
    /**
     * Holds the next older page, fetched ahead of time; onRefresh consumes it and replaces it.
     */
    private List<io.rong.imlib.model.Message> historyMessages = new ArrayList<>();
    private String inputText;
    private EditText inputEditText;
    private TextView usernameView, sendButton, personPageView;
    /**
     * anchorOpenId comes from the intent query and is parsed with Integer.valueOf when sending, so
     * it must be a numeric string in int range.
     */
    private String anchorName = "", anchorUrl, anchorOpenId = "";
    private PrivateLetterSendPresenter chatMessageSender;
    UserInfo userInfo = UserInfoManager.getUserInfo();
    private ImageButton backButton;
    /**
     * Static so the static messageHandler can reach the adapter and the list view; each initViews
     * call reassigns them.
     */
    private static ChatMessageAdapter adapter;
    private static RecyclerView recyclerView;
    private KsySwipeRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private int mPageType;
    /**
     * Stays null unless the intent carries a non-empty data URI.
     */
    private OtherInfo anchorInfo = null;
    private Context mContext;

    // Replaces the shared message list with the fetched one and scrolls to the newest entry
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1 is the only one this class posts, with a message list as obj.
            switch (msg.what) {
                case 1:
                    List<io.rong.imlib.model.Message> receiverList = (List<io.rong.imlib.model.Message>) msg.obj;
                    if (receiverList != null && receiverList.size() > 0) {
                        KsyLog.d(TAG, "receiverList.size = " + receiverList.size());
                        // Clearing first makes the list hold exactly the fetched page, for example
                        // 20 messages, so any history prepended by onRefresh is replaced as well.
                        messageList.clear();
                        messageList.addAll(receiverList);
                        if (messageList != null && messageList.size() > 0) {
                            // Scrolls to the last index, for example position 19 for a page of 20.
                            recyclerView.smoothScrollToPosition(messageList.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        KsyLog.d(TAG, "receiverList= null");
                    }
                    break;
                default:
                    KsyLog.d(TAG, "msg.what = " + msg.what + "----------TOTALMEG = 1");
                    break;
            }
        }
    };

    /**
     * Asks the IM store to mark the conversation with openId as read; either outcome is only
     * logged.
     */
    private void clearUnreadMessages(String openId) {
        PrivateLetterApi.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, openId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.i(TAG, "clearUnReadMessage+onSuccess: " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.i(TAG, "clearUnReadMessage+onError: " + errorCode);

            }
        });
    }


    private void initPresenter() {
        chatMessageSender = new PrivateLetterSendPresenter(this, mContext);
    }

    /**
     * Loads the first screen: it clears unread status, fetches the 20 latest messages, and then
     * uses the first fetched message as the anchor for prefetching the 20 older ones into
     * historyMessages.
     */
    private void loadInitialMessages() {
        clearUnreadMessages(anchorOpenId);
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, anchorOpenId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "privateLetter  initData  onSuccess ");
                // The spinner is stopped on success and on error alike.
                stopRefreshing();

                if (messages != null && messages.size() > 0) {
                    // The page is handed to messageHandler instead of changing messageList inside
                    // the callback.
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, messages));
                }

                // A blank Message and an empty objectName are used when the latest page is empty,
                // so the history query still has arguments.
                io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
                String objectName = "";
                if (messages != null && messages.size() > 0) {
                    message = messages.get(0);
                    objectName = message.getObjectName();
                    if (TextUtils.isEmpty(objectName)) {
                        objectName = "";
                    }
                }

                // Requests 20 messages relative to the anchor's id, filtered by the anchor's
                // object name.
                PrivateLetterApi.getHistoryMessages(Conversation.ConversationType.PRIVATE, anchorOpenId, objectName, message.getMessageId(), 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        if (messages != null && messages.size() > 0) {
                            // Kept in historyMessages until a pull-to-refresh shows them.
                            historyMessages = messages;
                        } else {
                            LogUtil.e(TAG, "getHistoryMessages  messages == null or messages.size() = 0");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "getHistoryMessages  onError  ");

                    }
                });

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d(TAG, "privateLetter  initData  onError ");
                stopRefreshing();
            }
        });
    }

    /**
     * Sets mContext, which initPresenter then passes on, so this must run first. It binds the
     * views and applies the CommonPage colors when the page type is 1.
     */
    private void initViews() {
        mContext = this;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        usernameView = (TextView) findViewById(R.id.text_username);
        usernameView.setText(anchorName);

        personPageView = (TextView) findViewById(R.id.person_page);
        sendButton = (TextView) findViewById(R.id.text_send);
        inputEditText = (EditText) findViewById(R.id.et_send_message);

        refreshLayout = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPrivateLetter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnClickListener(this);
        // The adapter wraps the static messageList itself, not a copy.
        adapter = new ChatMessageAdapter(this, messageList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);


        backButton.setOnClickListener(this);
        personPageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The page type for the common page route is looked up in module config; only type 1
        // changes the colors.
        mPageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        KsyLog.d("mPageType = " + mPageType);
        switch (mPageType) {
            case 1:
                ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/common/page", "CommonPage");
                // The colors are skipped when there is no module item or it has no style.
                if (moduleItem != null && moduleItem.getStyle() != null) {
                    KsyLog.d("colorInt = " + moduleItem.getStyle().getBgColorInt());
                    rootLayout.setBackgroundColor(moduleItem.getStyle().getBgColorInt());
                    usernameView.setTextColor(moduleItem.getStyle().getTxtColorInt());

                }
                break;
            default:
                break;
        }


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }




    /**
     * The single arriving message is not used; the latest 20 are fetched again and replace the
     * list through the handler.
     */
    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message) {
        LogUtil.d(TAG, "PrivateLetterChatActivity  onPrivateMsgrArrival  message");
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, anchorOpenId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "refrshMessage  onSuccess");
                if (messages != null && messages.size() > 0) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, messages));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.d(TAG, "refrshMessage  onError");
            }
        });
        // This scroll uses the list size before the asynchronous fetch returns.
        recyclerView.smoothScrollToPosition(messageList.size() - 1);
    }


    @Override
    public void showToast(String msg) {
        // Uses the application context and shows for 1500 ms.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 1500).show();
    }

    @Override  //sendAgain
    public void onResend(String text, int index, io.rong.imlib.model.Message message, boolean isResent) {
        if (!TextUtils.isEmpty(text)) {
            // Blank text is ignored; the original message and the isResent flag are passed on with
            // it.
            chatMessageSender.sendPrivateMessage(Integer.valueOf(anchorOpenId), text, anchorInfo, userInfo.getLevel(), isResent, message);
        }
    }

    /**
     * The scroll target is the last index of the given list, for example 5 for 6 messages; the
     * adapter is refreshed even when the list is empty.
     */
    @Override
    public void showMessages(List<io.rong.imlib.model.Message> messages) {
        if (messages != null && messages.size() > 0) {
            List<io.rong.imlib.model.Message> list = new ArrayList<>();
            list.addAll(messages);
            recyclerView.smoothScrollToPosition(list.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshMessages() {
        // Reloads the latest 20 messages; an empty or null result leaves the shown list as it is.
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, anchorOpenId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "refrshMessage  onSuccess");
                if (messages != null && messages.size() > 0) {
                    KsyLog.d(TAG, "messages.size = " + messages.size());
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, messages));
                } else {
                    KsyLog.d(TAG, "messages = null");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.d(TAG, "refrshMessage  onError");
            }
        });
    }


    @Override
    public void onSelfMessageClick() {
        // Tapping either side's bubble only closes the keyboard.
        hideSoftInput();
    }

    @Override
    public void onOtherMessageClick() {
        hideSoftInput();

    }

    /**
     * Reads the anchor from the intent's data URI query. Room id, sex and level go through
     * Integer.parseInt and the open id through Long.valueOf, so the code expects all four to be
     * numeric strings; name and url become "" inside OtherInfo when absent.
     */
    public void parseIntentData() {
        Uri data = this.getIntent().getData();
        KsyLog.d("urifortest = " + data);
        if (data != null) {
            if (!TextUtils.isEmpty(data.toString())) {
                anchorOpenId = data.getQueryParameter("KEY_ANCHOR_OPEN_ID");
                anchorName = data.getQueryParameter("KEY_ANCHOR_NAME");
                anchorUrl = data.getQueryParameter("KEY_ANCHOR_URL");
                String roomId = data.getQueryParameter("KEY_ROOM_ID");
                String anchorSex = data.getQueryParameter("KEY_ANCHOR_SEX");
                String anchorLevel = data.getQueryParameter("KEY_ANCHOR_LEVEL");
                // The official flag defaults to false when absent.
                boolean isOfficial = data.getBooleanQueryParameter("KEY_IS_OFFICIAL", false);
                anchorInfo = new OtherInfo(Integer.parseInt(roomId), Long.valueOf(anchorOpenId), anchorName == null ? "" : anchorName, anchorUrl == null ? "" : anchorUrl, Integer.parseInt(anchorLevel), Integer.parseInt(anchorSex), isOfficial);
            }
            LogUtil.e(TAG, "mTragetId = " + anchorOpenId + ">>>>>>mSenderName=" + anchorName + "<>><mTragetAvatarUrl = " + anchorUrl);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token closes the keyboard whichever view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //发送文本消息
        if (id == R.id.text_send) {
            inputText = inputEditText.getText().toString();
            // Empty input and input made only of whitespace are rejected.
            if (!TextUtils.isEmpty(inputText) && !inputText.trim().isEmpty()) {

                // The loops strip spaces at both ends, and trim inside each step also removes
                // other whitespace; for example "  hi  " becomes " hi  " and then "hi" in one
                // pass, so the second loop does nothing.
                while (inputText.startsWith(" ")) {
                    inputText = inputText.substring(1, inputText.length()).trim();
                }
                while (inputText.endsWith(" ")) {
                    inputText = inputText.substring(0, inputText.length() - 1).trim();
                }
                // A fresh Message and false are passed because this is a first send, not a resend.
                chatMessageSender.sendPrivateMessage(Integer.valueOf(anchorOpenId), inputText, anchorInfo, userInfo.getLevel(), false, new io.rong.imlib.model.Message());
                inputEditText.setText("");
            }
        } else if (id == R.id.back_btn) {
            hideSoftInput();
            String saveMsg = inputEditText.getText().toString();
            // The draft is saved only when there is text. The save is asynchronous, and finish
            // does not wait for it.
            if (!TextUtils.isEmpty(saveMsg)) {
                PrivateLetterApi.saveTextMessageDraft(Conversation.ConversationType.PRIVATE, String.valueOf(anchorOpenId), saveMsg, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "draft  onSuccess");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.d(TAG, "draft  onError");

                    }
                });
            }
            finish();
        } else if (id == R.id.person_page) {
        }
    }

    /**
     * The order matters: parseIntentData sets anchorOpenId before the fetch uses it,
     * setContentView comes before findViewById in initViews, and initViews sets mContext before
     * initPresenter. The fetch callbacks use refreshLayout and the views that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ksyun_activity_privateletter);
        loadInitialMessages();
        initViews();
        initPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list is emptied so the next chat screen does not start with this
        // conversation's messages.
        if (messageList != null && messageList.size() > 0) {
            messageList.clear();
        }
        // Pending pages are dropped so none is applied after destroy.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng session pause is paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh puts the older messages fetched before the first one shown above it,
        // and fetches the messages before those for the next pull.
        if (historyMessages.size() > 0) {
            messageList.addAll(0, historyMessages);
            // Emptied at once so that a second pull before the next fetch returns prepends
            // nothing.
            historyMessages = new ArrayList<>();
            // Index 0 is now the oldest shown message, and it anchors the next page; no object
            // name filter is used here.
            PrivateLetterApi.getHistoryMessages(Conversation.ConversationType.PRIVATE, anchorOpenId, "", messageList.get(0).getMessageId(), 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                    historyMessages = messages;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.e(TAG, "getHistoryMessages  onError  ");
                }
            });
        }
        // Runs whether or not any history was prepended.
        chatMessageSender.showMessages(messageList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //获取草稿箱
        PrivateLetterApi.getTextMessageDraft(Conversation.ConversationType.PRIVATE, String.valueOf(anchorOpenId), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                if (!TextUtils.isEmpty(s)) {
                    // The EditText is set from the UI thread.
                    PrivateLetterChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.setText(s);
                            PrivateLetterApi.clearTextMessageDraft(Conversation.ConversationType.PRIVATE, String.valueOf(anchorOpenId));
                        }
                    });
                }


            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


}
