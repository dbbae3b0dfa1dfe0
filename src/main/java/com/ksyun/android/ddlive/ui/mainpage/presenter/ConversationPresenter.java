/*
 * Passes conversation-list clicks to the view and deletes conversations through PrivateLetterApi.
 * Each delete reports back through a RongIMClient callback that runs later: success calls
 * view.onConversationRemoved, and an error shows a snackbar with the localized delete-failed text.
 * The presenter keeps the view and context it was built with, because those callbacks use them
 * after the call returns.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.OtherInfoContract.ConversationView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话页面的Presenter
 */
public class ConversationPresenter {
    /**
     * Log tag for the delete callbacks, taken from the class's simple name.
     */
    private final static String TAG = ConversationPresenter.class.getSimpleName();
    private Context context;
    private ConversationView view;

    public ConversationPresenter(ConversationView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void openSystemMessage(int sourceType, int flag) {
        view.openSystemMessage(sourceType, flag);
    }

    public void openPrivateLetter(OtherInfo otherInfo) {
        view.openPrivateLetter(otherInfo);
    }

    /**
     * Deletes one conversation by type and target id. The view hears the outcome only through the
     * callback below, not when this method returns.
     */
    public void removePrivateLetter(Conversation.ConversationType conversationType, String targetId) {
        PrivateLetterApi.removeConversation(conversationType,
                targetId,
                new RongIMClient.ResultCallback<Boolean>() {
                    // Shared by onSuccess and ignores the Boolean it receives, so any success
                    // callback counts as removed, even one carrying false.
                    public void handleResult(Boolean bResult) {
                        LogUtil.d(TAG, "privateLetterRemove onSuccess ");
                        view.onConversationRemoved();
                    }


                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        LogUtil.e(TAG, "privateLetterRemove onSuccess ");
                        view.showTopSnackBar(context.getResources().getString(R.string.delete_failed));

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }
                });
    }

    /**
     * Same flow as removePrivateLetter with its own debug message; the error branch here only
     * shows the snackbar and writes no log.
     */
    public void removeSystemMessage(Conversation.ConversationType conversationType, String targetId) {
        PrivateLetterApi.removeConversation(conversationType,
                targetId,
                new RongIMClient.ResultCallback<Boolean>() {
                    public void handleResult(Boolean bResult) {
                        LogUtil.d(TAG, "systemMessageRemove onSuccess ");
                        view.onConversationRemoved();
                    }


                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        view.showTopSnackBar(context.getResources().getString(R.string.delete_failed));

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }
                });
    }

}
