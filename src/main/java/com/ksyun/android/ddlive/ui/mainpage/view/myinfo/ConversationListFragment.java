package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseMessageFragment;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.OtherInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ConversationPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.ConversationListAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心子页面：会话列表
 */

public class ConversationListFragment extends BaseMessageFragment implements OtherInfoContract.ConversationView, ConversationListAdapter.ConversationActionListener {


    private static final String TAG = ConversationListFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private ConversationListAdapter adapter;
    private Context context;
    private ConversationPresenter presenter;
    private int pageType;
    private ImageView emptyView;
    private List<Conversation> conversationList;


    /**
     * 先清空之前的所有未读状态，再重新设置
     */
    private void clearUnreadStatus(final int flag, Conversation.ConversationType conversationType) {
        PrivateLetterApi.clearMessagesUnreadStatus(conversationType, conversationList,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "clearMessagesUnreadStatus onSuccess ");
                        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

                            @Override
                            public void onSuccess(List<Conversation> conversations) {
                                if (KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/message") == 1) {
                                    if (getActivity() != null) {
                                        if (getActivity() instanceof LiveMainActivity) {
                                            ((LiveMainActivity) getActivity()).changeMessageViewBg(0);
                                        }
                                    }
                                }
                                if (conversationList != null && conversationList.size() > 0) {
                                    conversationList.clear();
                                }
                                conversationList.addAll(conversations);
                                adapter.setFlag(flag);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtil.d(TAG, "clearMessagesUnreadStatus  onError ");
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "clearMessagesUnreadStatus onError ");
                    }
                });
    }


    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFriends);
        emptyView = (ImageView) view.findViewById(R.id.message_empty_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ConversationListAdapter(getActivity(), conversationList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setActionListener(this);
    }

    private void initPresenter() {
        presenter = new ConversationPresenter(this, getActivity());
    }

    private void loadConversations() {
        showLoading();
        conversationList = new ArrayList<>();
        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

            @Override
            public void onSuccess(List<Conversation> conversations) {
                hideLoading();
                if (conversations != null && conversations.size() > 0) {
                    showListView();
                } else {
                    showEmptyView();
                }
                handler.sendMessage(handler.obtainMessage(1, conversations));
                LogUtil.i(TAG, "initData()-onSuccess: +conversations.size()" + (conversations == null ? 0 : conversations.size()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                hideLoading();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<Conversation> data = (List<Conversation>) msg.obj;
                    if (data != null) {
                        if (conversationList != null) {
                            conversationList.clear();
                            conversationList.addAll(data);
                            LogUtil.i(TAG, "handleMessage:+ conversationList " + conversationList.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            KsyLog.e("conversationList == null ");
                        }
                    }
                    break;
            }
        }
    };

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showListView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.data_loading));
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ModuleLayoutSwitcher.getMsgFragmentLayoutByType(),
                container, false);
    }

    @Override
    public void onConversationRemoved() {
        LogUtil.d(TAG, " remove   refreshData");
        refreshConversationList();
    }

    @Override
    public void openSystemMessage(int sourceType, int flag) {
        RouterManager.getInstance(getActivity()).getService().openSystemMessage(1);
    }


    @Override
    public void openPrivateLetter(OtherInfo otherInfo) {
        RouterManager.getInstance(getActivity()).getService().openPrivateLetter(String.valueOf(otherInfo.getTopenId()),
                otherInfo.getToAvatarUrl(),
                otherInfo.getToName(),
                String.valueOf(otherInfo.getToBusinessId()),
                String.valueOf(otherInfo.getToSex()),
                String.valueOf(otherInfo.getToLevel()),
                otherInfo.isofficial()
        );
    }

    @Override
    public void onPrivateLetterLongClick(final Conversation.ConversationType type, final String targetId) {
        DialogUtil.getInstants(getActivity())
                .CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title),
                        getString(R.string.confirm_remove_conversation),
                        getString(R.string.cancel),
                        getString(R.string.delete_conversation), new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                LogUtil.d(TAG, "privateLetterRemove type = " +
                                        String.valueOf(type) + "<<>>targetId = " +
                                        targetId);
                                presenter.removePrivateLetter(type, targetId);
                            }
                        }, false);
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message) {
        LogUtil.d("lx", "FriendsFragment onPrivateMsgrArrival-------messafeArrival");
        LogUtil.d("lx", "" + ConversationListFragment.class.getSimpleName());
        refreshConversationList();
    }


    @Override
    public void showTopSnackBar(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    public void clearAllUnread(int flag) {
        clearUnreadStatus(flag, Conversation.ConversationType.PRIVATE);
        clearUnreadStatus(flag, Conversation.ConversationType.SYSTEM);
    }

    @Override
    public void onSystemMessageClick(int sourceType, int flag) {
        presenter.openSystemMessage(sourceType, flag);
    }

    @Override
    public void onPrivateLetterClick(OtherInfo otherInfo) {
        presenter.openPrivateLetter(otherInfo);
    }

    @Override
    public void onSystemMessageLongClick(final Conversation.ConversationType type, final String targetId) {
        DialogUtil.getInstants(getActivity())
                .CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title),
                        getString(R.string.confirm_remove_conversation),
                        getString(R.string.cancel),
                        getString(R.string.delete_conversation), new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                presenter.removeSystemMessage(type, targetId);
                            }
                        }, false);
    }

    public void refreshConversationList() {
        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                LogUtil.d(TAG, "FriendsFragment refreshData  onSuccess  conversations = "
                        + (conversations == null ? 0 : conversations.size()));
                if (conversations != null && conversations.size() > 0) {
                    LogUtil.d(TAG, "FriendsFragment refreshData  onSuccess type1 ");
                    showListView();
                    handler.sendMessage(handler.obtainMessage(1, conversations));

                } else {
                    LogUtil.d(TAG, "FriendsFragment refreshData  onSuccess  type3 ");
                    showEmptyView();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showEmptyView();
                LogUtil.d(TAG, "FriendsFragment refreshData  onError");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshConversationList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getActivity();
        initPresenter();
        loadConversations();
        initViews(view);
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri
                ("ksyapp://route/rank");
    }
}
