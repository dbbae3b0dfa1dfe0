/*
 * Runs the bottom area of a live room: a chat list fed by room events, a container that swaps
 * between the chat footer, the player toolbar and the streamer toolbar, and the share and gift
 * popups. Each RoomEventListener callback trims the adapter, builds a ChatMessage with a numeric
 * type code, appends it through addMessage and calls refreshChatList, which scrolls to the newest
 * row unless the user is dragging the list. Lifecycle order matters: onAttach stores the host
 * activity, onViewCreated creates the static handler and the views, and onActivityCreated picks
 * the panel from roomType and fetches the presenter. The static handler and static hintView are
 * shared with two nested classes that hide the share hint and report share failures on the main
 * thread.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.eflake.keyanimengine.keyframe.EFAnimManager;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STOutRoomMsg;
import com.ksyun.android.ddlive.bean.message.STRedPacketGrabedMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STRoomManagerMsg;
import com.ksyun.android.ddlive.bean.message.STRoomUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STShareRoomMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.message.STUserCommentForbiddenMsg;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.chat.ChatListAdapter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.KsyunListView;
import com.ksyun.android.ddlive.ui.widget.ResizeLayout;
import com.ksyun.android.ddlive.ui.widget.ShareBottomPopupWindow;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as touch and scroll listener for its own chat list and as the room's event listener. The
 * host activity and presenter call its panel, popup and visibility methods.
 */
public class LivePlayerBottomFragmentSwitcher extends BaseFragment implements View.OnTouchListener,
        AbsListView.OnScrollListener, RoomContract.RoomEventListener {

    private static final String TAG = LivePlayerBottomFragmentSwitcher.class.getSimpleName();

    /**
     * Set by casting the attached context in onAttach. Both releaseResources and onDetach set it
     * back to null.
     */
    private BaseRoomActivity activity;
    private KsyunListView chatList;
    /**
     * The same list object is handed to the adapter, so changes made by addMessage appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<ChatMessage> messages;
    private ChatListAdapter chatAdapter;
    private ShareBottomPopupWindow sharePopup;
    private ChatFooterFragment chatFooter;
    private LivePlayerToolbarFragment toolbarFragment;
    private RoomContract.PlayerControls playerControls;
    private LiveStreamerContract.LiveStreamerView streamerView;
    private StreamerToolbarFragment streamerToolbar;
    private ResizeLayout resizeLayout;
    private PopWindowGiftList.GiftPopWindowDismissListener giftDismissListener;
    private View rootView;
    /**
     * Values 1 and 2 pick the player toolbar and 3 picks the streamer toolbar. Value 1 also turns
     * on the timed share hint and makes sharing use the anchor's data.
     */
    private int roomType;
    private int liveId;
    private boolean enabledFlag = false;
    /**
     * Stored so that each panel switch can re-apply it to whichever toolbar becomes visible.
     */
    private boolean muted = false;
    /**
     * True while the user drags the chat list. While set, refreshChatList does not jump to the
     * newest row. It is cleared 8 s after the finger lifts, or when the local user's own comment
     * or gift arrives.
     */
    private boolean scrolling = false;
    private UserInfo userInfo;
    private RoomPresenter roomPresenter;
    private UserEnterOrQuitRoomRsp userEnterOrQuitRsp;
    private ImageView shareImage, streamerShareImage;
    private FrameLayout contentLayout;
    /**
     * One timer with one task. When the task runs, it cancels the timer and the task field is
     * nulled.
     */
    private Timer hideTimer = new Timer();
    private HideHintTask hideHintTask = new HideHintTask(this);
    private String wechatUnavailableText;
    /**
     * The reset posted on ACTION_UP. ACTION_MOVE removes it so the 8 s countdown restarts from the
     * next lift.
     */
    private Runnable resetRunnable;
    /**
     * Read by addMessage. It stays 0 until onActivityCreated sets it to 1, so messages added
     * before that are always appended as they are.
     */
    private int stayMode;
    private PopWindowGiftList giftPopWindow;
    /**
     * Static so the static HideHintTask and ShareMessageHandler can reach it. Every onViewCreated
     * replaces it, and releaseResources clears its queue and nulls it.
     */
    private static Handler handler;
    private List<ChatRoomRuleMsg> chatRoomRuleMsgMsgList;
    /**
     * Static so the handler's message 4 and hintRunnable can hide or show the hint without a
     * fragment instance.
     */
    private static TextView hintView;
    private String ruleContent;
    private String ruleHref;

    /**
     * Needs activity to be set already, because the adapter is built with it. The roomType current
     * at this moment fixes the adapter's constructor argument. The three child fragments are
     * created here and later swapped into bottom_switcher_content.
     */
    private void initViews(View root) {
        resizeLayout = (ResizeLayout) root.findViewById(R.id.rl1);
        contentLayout = (FrameLayout) root.findViewById(R.id.bottom_switcher_content);
        chatList = (KsyunListView) root.findViewById(R.id.lv_chat_list);
        messages = new ArrayList<>();
        chatAdapter = new ChatListAdapter(activity, messages, roomType);
        chatList.setAdapter(chatAdapter);
        chatList.setOnTouchListener(this);
        chatList.setOnScrollListener(this);
        chatFooter = new ChatFooterFragment();
        toolbarFragment = new LivePlayerToolbarFragment();
        streamerToolbar = new StreamerToolbarFragment();
        userInfo = UserInfoManager.getUserInfo();
        final TextView hintTextView = (TextView) root.findViewById(R.id.tv_hint);
        hintView = new WeakReference<TextView>(hintTextView).get();
        // Tapping the hint hides it and opens the share popup directly.
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                    showSharePopup();
                }
            }
        });
        // Brings the chat back after the gift popup closes, undoing setChatVisible(false) in
        // showGiftPopup.
        giftDismissListener = new PopWindowGiftList.GiftPopWindowDismissListener() {
            @Override
            public void onGiftDismiss() {
                setChatVisible(true);
            }
        };
        if (getResources() != null)
            wechatUnavailableText = getResources().getString(R.string.wechat_client_inavailable);
    }

    /**
     * Appends a message, but may first drop one entry flagged as stay-bottom (onUserInOut sets
     * this flag for mode 4), so that only one such notice lingers near the end.
     */
    private void addMessage(ChatMessage message) {
        if (null != messages) {
            ChatMessage lastMsg = null;
            ChatMessage lastSecondMsg = null;
            if (messages.size() >= 1) {
                lastMsg = messages.get(messages.size() - 1);
            }
            if (messages.size() >= 2) {
                lastSecondMsg = messages.get(messages.size() - 2);
            }
            if (null != lastMsg) {
                boolean stayBottom = lastMsg.isNeedStayBottom();
                // Mode 1: if there are at least two entries and the last one is stay-bottom, the
                // new message replaces it. Example: [A, B*] plus C gives [A, C]. With only [B*],
                // the size test fails and C is appended.
                if (messages.size() >= 2 & stayBottom && stayMode == 1) {
                    messages.remove(messages.size() - 1);
                    messages.add(message);
                    return;
                }
            }
            // Mode 2: a stay-bottom entry in second-to-last place is removed and the new message
            // goes to the end. Example: [A, B*, D] plus C gives [A, D, C].
            if (null != lastSecondMsg && lastSecondMsg.isNeedStayBottom() && stayMode == 2) {
                messages.remove(messages.size() - 2);
                messages.add(message);
            } else {
                messages.add(message);
            }
        } else {
            messages.add(message);
        }
    }

    /**
     * Maps a room type to a panel. Types 1 and 2 show the same toolbar fragment under different
     * indexes, and type 3 shows the streamer toolbar. Any other value switches nothing, but the
     * footer's room type and the mute state are still updated.
     */
    private void switchPanel(int type) {
        chatFooter.setRoomType(type);
        switch (type) {
            case 1:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content, toolbarFragment,
                        1, false);
                break;
            case 2:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content, toolbarFragment,
                        2, false);
                break;
            case 3:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content ,streamerToolbar,
                        3, false);
                break;
        }
        // Re-applies the stored mute flag so the toolbar just shown matches it.
        setMuted(muted);
    }

    /**
     * Only type 2 hides the list. Other types leave its visibility as it is.
     */
    private void hideChatListIfNeeded(int type) {
        if (2 == type) {
            chatList.setVisibility(View.GONE);
        }
    }

    /**
     * Called from HideHintTask on the timer thread after it has posted the hide message. The task
     * is nulled so later calls skip it.
     */
    private void cancelHideTimer() {
        if (hideTimer != null) hideTimer.cancel();
        if (hideHintTask != null) {
            hideHintTask.cancel();
            hideHintTask = null;
        }
    }

    /**
     * The user's drag wins over new messages: while scrolling is true the data refreshes but the
     * position stays put.
     */
    private void refreshChatList() {
        if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
        if (!scrolling && chatList != null)
            chatList.setSelection(chatAdapter.getCount());
    }

    /**
     * Eight seconds after the finger lifts, clears the drag flag and refreshes, so the list snaps
     * back to the newest message. Nothing is posted once releaseResources has nulled the handler.
     */
    private void scheduleResetScroll() {
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("eflake", "reset");
                scrolling = false;
                refreshChatList();
            }
        };
        if (handler != null) {
            handler.postDelayed(resetRunnable, 8000);
        }
    }

    /**
     * Forwards the keyboard state to the animation engine and to the presenter returned by
     * getCharmBar. onKeyboardHide below reverses the replay flag and the header slide, and also
     * shows loading.
     */
    @Override
    protected void onKeyboardShow() {
        activity.getCharmBar().setReplay(true);
        EFAnimManager.getInstance().onKeyboardShow();
        activity.getCharmBar().slideUpHeader();
    }

    @Override
    protected void onKeyboardHide() {
        EFAnimManager.getInstance().onKeyboardHide();
        activity.getCharmBar().showLoading();
        activity.getCharmBar().setReplay(false);
        activity.getCharmBar().slideDownHeader();
    }


    @Override
    protected void onPanelHide() {
        activity.getCharmBar().hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ModuleLayoutSwitcher.getLiveShareByType(),container,false );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (BaseRoomActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        handler = new ShareMessageHandler(getActivity());
        initViews(view);
    }

    /**
     * Panel 0 shows the chat footer, 1 the player toolbar and 3 the streamer toolbar. Any other
     * value keeps the current panel, though the muted state is still re-applied.
     */
    @Override
    public void showBottomPanel(int panel) {
        switch (panel) {
            case 0:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content, chatFooter,
                        0, false);
                break;
            case 1:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content, toolbarFragment,
                        1, false);
                break;
            case 3:
                activity.switchFragmentByIndex(R.id.bottom_switcher_content,streamerToolbar, 3, false);
                break;
            default:
                break;
        }
        setMuted(muted);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switchPanel(roomType);
        roomPresenter = activity.getCharmBar();
        chatAdapter.setClickListener(roomPresenter);
        chatAdapter.setDisplayMode(roomType);
        stayMode = 1;
    }

    @Override
    public void onGiftReceived(GiftItem msg) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(UserInfoManager.getUserInfo().getUserName());
        message.setText(getString(R.string.send_a_gift) + msg.getGiftName());
        message.setLevel(UserInfoManager.getUserInfo().getLevel());
        message.setOpenId(UserInfoManager.getUserInfo().getUserId());
        message.setImageUrl(UserInfoManager.getUserInfo().getAvatarUrl());
        message.setType(6);
        message.setVip(UserInfoManager.getUserIsVip());
        addMessage(message);
        if(message.getOpenId() ==  UserInfoManager.getUserInfo().getUserId()){
            scrolling = false;
        }
        refreshChatList();
    }

    @Override
    public void onLikeReceived(STClickLikeMsg msg) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(msg.Name);
        message.setLevel(msg.Level);
        message.setRoomId(msg.RoomId);
        message.setOpenId(msg.OpenId);
        message.setNum(msg.Num);
        message.setPeopleNum(msg.PeopleNum);
        message.setType(5);
        message.setBusinessId(msg.BusinessId);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.IsOfficial);
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onCommentReceived(STCommentMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(msg.Name);
        message.setText(msg.Text);
        message.setLevel(msg.Level);
        message.setOpenId(msg.OpenId);
        message.setImageUrl(msg.ImageUrl);
        message.setPresentType(msg.PresentType);
        message.setXCoord(msg.XCoord);
        message.setYCoord(msg.YCoord);
        message.setPresentTime(msg.PresentTime);
        message.setPriority(msg.Priority);
        message.setRoomId(msg.RoomId);
        message.setType(4);
        message.setBusinessId(msg.BusinessId);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.getOfficial());
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        if(message.getOpenId() ==  UserInfoManager.getUserInfo().getUserId()){
            scrolling = false;
        }
        refreshChatList();
    }

    @Override
    public void onGiftMsgReceived(STGiftMsg msg) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(msg.UserName);
        message.setText(getString(R.string.send_a_gift) + msg.Name);
        // A level of 0 in the message is shown as level 1. The same rule appears in
        // onRedPacketGrabbed.
        if (msg.Level == 0) {
            message.setLevel(1);
        } else {
            message.setLevel(msg.Level);
        }
        message.setOpenId(msg.OpenId);
        message.setImageUrl(msg.ImageUrl);
        message.setRoomId(msg.RoomId);
        message.setBusinessId(msg.BusinessId);
        message.setType(6);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onUserLeft(final STOutRoomMsg msg) {
        if (null != userEnterOrQuitRsp && msg.getRoomId() == roomPresenter.getRoomId()) {
            DialogUtil.getInstants(getActivity()).CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title), msg.getTips(), getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                @Override
                public void onClick() {
                    roomPresenter.leaveRoom(roomPresenter.getRoomId(), true);
                    getActivity().finish();
                }
            }, true, false);
        }
    }

    @Override
    public void onRedPacketGrabbed(STRedPacketGrabedMsg msg) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(msg.NickName);
        // The text is the grab prefix followed by the diamond count and a fixed suffix. Grab lines
        // carry no avatar and a business id of 0.
        message.setText(getString(R.string.grab_red_packet) + msg.Diamond + "个钻石");
        if (msg.Level == 0) {
            message.setLevel(1);
        } else {
            message.setLevel(msg.Level);
        }
        message.setOpenId(msg.OpenId);
        message.setImageUrl("");
        message.setRoomId(msg.RoomId);
        message.setBusinessId(0);
        message.setType(22);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.IsOfficial);
            message.setVip(msg.getGraberIsVip());
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onRelationChanged(STRelationMsg msg, int times) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setName(msg.Name);
        message.setRoomId(msg.RoomId);
        message.setImageUrl(msg.ImageUrl);
        message.setOpenId(msg.OpenId);
        message.setLevel(msg.Level);
        message.setBusinessId(msg.BusinessId);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        message.setType(2);
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onBroadcastReceived(STRoomBroadCastMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setRoomId(msg.RoomId);
        message.setText(msg.Text);
        message.setType(1);
        addMessage(message);
        refreshChatList();
    }

    /**
     * 用户进出房间，通知消息
     *
     * @param msg
     */
    @Override
    public void onUserInOut(STRoomInOutMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setRoomId(msg.RoomId);
        message.setImageUrl(msg.ImageUrl);
        message.setOpenId(msg.OpenId);
        message.setName(msg.Name);
        message.setLevel(msg.Level);
        message.setIsEnter(msg.isEnter());
        message.setType(0);
        message.setBusinessId(msg.BusinessId);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        // Only mode 4 marks the notice as stay-bottom. That flag is what addMessage uses to
        // replace older notices.
        if (mode == 4) {
            message.setNeedStayBottom(true);
        } else {
            message.setNeedStayBottom(false);
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onManagerChanged(final STRoomManagerMsg msg) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setManager(msg.getIsManager());
        addMessage(message);
        refreshChatList();
        if (!msg.getIsManager()) {  //当被移除的时候，需要查询
            roomPresenter.loadBlackList();
        }
        if (null != userEnterOrQuitRsp && msg.getRoomId() == roomPresenter.getRoomId()) {
            if (msg.getIsManager()) {
                DialogUtil.getInstants(getActivity()).CreateDialog("提示", getResources().getString(R.string.set_manager_success_prompt), getResources().getString(R.string.confirm),
                        new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                userEnterOrQuitRsp.setIsManager(true);
                                Log.e("IsManager--->", String.valueOf(userEnterOrQuitRsp.isManager()));
                            }
                        },
                        true, false);
            } else {
                DialogUtil.getInstants(getActivity()).CreateDialog("提示", getResources().getString(R.string.set_manager_failed_prompt), getResources().getString(R.string.confirm),
                        new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                userEnterOrQuitRsp.setIsManager(false);
                                Log.e("IsManager--->", String.valueOf(userEnterOrQuitRsp.isManager()));
                            }
                        },
                        true, false);
            }

        }
    }

    @Override
    public void onUserLevelUp(STRoomUserLevelupMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setOpenId(msg.OpenId);
        message.setLevel(msg.Level);
        message.setNickName(msg.NickName);
        message.setType(19);
        message.setBusinessId(msg.BusinessId);
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onRoomShared(STShareRoomMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setLevel(msg.getLevel());
        message.setName(msg.getNickName());
        message.setText(msg.getText());
        message.setOpenId(msg.getOpenId());
        message.setType(21);
        message.setBusinessId(msg.getBusinessId());
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        refreshChatList();

    }

    @Override
    public void onSystemMessage(STSystemMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setImportancy(msg.getImportancy());
        message.setText(msg.getText());
        message.setTitle(msg.getTitle());
        message.setHref(msg.getHref());
        message.setType(3);
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onCommentForbidden(STUserCommentForbiddenMsg msg, int mode) {
        if (null != chatAdapter) chatAdapter.trimMessages();
        ChatMessage message = new ChatMessage();
        message.setLevel(msg.getLevel());
        message.setName(msg.getNickName());
        message.setOpenId(msg.getOpenId());
        message.setType(20);
        message.setBusinessId(msg.getBusinessId());
        message.setDurationSecond(msg.getDurationSecond());
        if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            message.setOfficial(UserInfoManager.getUserInfo().getIsOfficial());
            message.setVip(UserInfoManager.getUserIsVip());
        } else {
            message.setOfficial(msg.isOfficial());
            message.setVip(msg.getIsVip());
        }
        addMessage(message);
        refreshChatList();
    }

    @Override
    public void onUserEnterOrQuit(UserEnterOrQuitRoomRsp userEnterOrQuitRoomRsp) {
        this.userEnterOrQuitRsp = userEnterOrQuitRoomRsp;
    }

    /**
     * toolbarFragment must already exist: after onViewCreated and before onDetach nulls it.
     */
    public void setPlayerControls(RoomContract.PlayerControls playerControls) {
        this.playerControls = playerControls;
        toolbarFragment.setPlayerControl(playerControls);
    }
    public void setStreamerView(LiveStreamerContract.LiveStreamerView liveStreamerView){
        this.streamerView = liveStreamerView;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (toolbarFragment != null)
            toolbarFragment.setSeekable(muted);
        if(streamerToolbar != null)
            streamerToolbar.setEnabledOnStart(muted);
    }

    /**
     * Hiding uses INVISIBLE, so the list and container keep their layout space. The presenter's
     * loading indicator is shown or hidden together with them.
     */
    public void setChatVisible(boolean show) {
        if (chatList != null && contentLayout != null) {
            if (show) {
                chatList.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                activity.getCharmBar().showLoading();
            } else {
                chatList.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                activity.getCharmBar().hideLoading();
            }
        }
    }

    /**
     * The first hint is posted after 10 s only if the handler already exists, that is, when this
     * is called after onViewCreated. Otherwise no hint is scheduled.
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
        if (roomType == 1 && handler != null)
            handler.postDelayed(hintRunnable, 10000);
    }




    /**
     * Opens the share popup. Type 1 rooms share the anchor from the room response and need that
     * response to have arrived. Other types share the local user together with the current live
     * id. When the required data is missing, a failure snackbar is shown instead.
     */
    @Override
    public void showSharePopup() {
        // Re-read on every call, so a presenter that arrives after onActivityCreated is still
        // used.
        roomPresenter = activity.getCharmBar();
        if (roomType == 1) {
            shareImage = (ImageView) rootView.findViewById(R.id.iv_share);
            if ((null != userEnterOrQuitRsp && null != roomPresenter)) {
                sharePopup = new ShareBottomPopupWindow(activity, userEnterOrQuitRsp.getAnchorName(), userEnterOrQuitRsp.getAnchorUrl(),
                        userEnterOrQuitRsp.getAnchorOpenId(), roomType, roomPresenter.getRoomId(),userEnterOrQuitRsp.getLiveId());
                sharePopup.showAtLocation(shareImage, Gravity.BOTTOM, 0, 0);
            } else {
                KsyunTopSnackBar.make(getContext(), getActivity().getString(R.string.live_share_failed), 3500).show();
            }

        } else {
            streamerShareImage = (ImageView) rootView.findViewById(R.id.iv_streamer_share);

            if (roomPresenter != null) {
                // Uses the profile captured in initViews and the last id passed to setLiveId,
                // which is 0 if that was never called.
                sharePopup = new ShareBottomPopupWindow(activity, userInfo.getUserName(), userInfo.getAvatarUrl(),
                        userInfo.getUserId() ,roomType, roomPresenter.getRoomId(), liveId);
                sharePopup.showAtLocation(streamerShareImage, Gravity.BOTTOM, 0, 0);
            } else {
                KsyunTopSnackBar.make(getContext(), getActivity().getString(R.string.live_share_failed), 3500).show();
            }
        }

    }

    /**
     * Needs toolbarFragment, so it must not run after onDetach.
     */
    public void onPanelTypeChanged(int type) {
        hideChatListIfNeeded(type);
        toolbarFragment.setPlayerType(type);
    }

    @Override
    public void showGiftPopup() {

        giftPopWindow = new PopWindowGiftList(activity, null, BaseRoomActivity.getRoomType());
        giftPopWindow.showAtLocation((View) getActivity().findViewById(R.id.iv_gift), Gravity.BOTTOM, 0, 0);
        setChatVisible(false);
        giftPopWindow.setGiftPopWindowDismissListener(giftDismissListener);
        activity.initView();

    }

	/* 主播开播， 显示提示*/

    public void showStreamerHint() {
        if (hintView != null && handler != null) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(activity.getString(R.string.ksyun_stramer_hint));
            handler.postDelayed(hintRunnable, 5000);
        }

    }

    @Override
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }


    public void dismissGiftPopup() {
        if (giftPopWindow != null) {
            giftPopWindow.dismiss();
        }
    }

    @Override
    public void showChatRoomRules() {
        if (null != chatAdapter) chatAdapter.trimMessages();
        chatRoomRuleMsgMsgList = ChatRoomRuleMsgCacheApi.getChatRoomRuleMsgList();
        if (null != chatRoomRuleMsgMsgList && !chatRoomRuleMsgMsgList.isEmpty()) {
            for (int i = 0; i < chatRoomRuleMsgMsgList.size(); i++) {
                ruleHref = chatRoomRuleMsgMsgList.get(i).getHref();
                ruleContent = chatRoomRuleMsgMsgList.get(i).getContent();
                ChatMessage message = new ChatMessage();
                if (null != ruleContent) {
                    if (ruleHref != null) {
                        message.setText(ruleContent);
                        message.setHref(ruleHref);
                    } else {
                        message.setText(ruleContent);
                    }
                    message.setType(7);
                    addMessage(message);
                    refreshChatList();
                }
            }
        } else {
            LogUtil.e(TAG, "onSystemMessageRuleArrival chatRoomRuleMsgMsgList ＝null");
        }
    }


    @Override
    public void clearInput(){
        if(chatFooter.inputEdit != null)
            chatFooter.inputEdit.setText("");
        else
            KsyLog.e("mFootChatFragment.mLiveInput == null ");
    }

    /**
     * GONE collapses both views, unlike setChatVisible(false), which keeps their space.
     * showChatList reverses this.
     */
    public void hideChat() {
        if (chatList != null && contentLayout != null) {
            chatList.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void hideChatList() {
        if (chatList != null)
            chatList.setVisibility(View.GONE);
    }

    public void showChatList() {
        if (chatList != null && contentLayout != null) {
            chatList.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the child fragments' timers and state first, then detaches listeners. The handler
     * queue is cleared so no pending hint, reset or hide message runs on a released fragment, and
     * nulling the static handler makes HideHintTask and scheduleResetScroll do nothing afterwards.
     */
    public void releaseResources() {
        LogUtil.d("LIVE_ROOM_OOM", getClass().getSimpleName() + "===>onDestroyEvent");
        if(toolbarFragment != null)
            toolbarFragment.releaseTimers();
        if (chatFooter != null) {
            chatFooter.resetState();
        }
        if (streamerToolbar != null) {
            streamerToolbar.onReset();
        }
        if (giftPopWindow != null) {
            giftPopWindow.setGiftPopWindowDismissListener(null);
        }
        if (chatList != null) {
            chatList.setOnScrollListener(null);
            chatList.setOnTouchListener(null);
        }
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (giftDismissListener != null) {
            giftDismissListener = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (null != chatAdapter) {
            chatAdapter.clearClickListener();
        }
        if (null != hintView) {
            hintView = null;
        }
        if (null != sharePopup) {
            sharePopup = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("LIVE_ROOM_OOM", getClass().getSimpleName() + "===>onDestroy");
        releaseResources();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        if (chatList != null) {
            chatList.clearAnimation();
            chatList.setOnTouchListener(null);
            chatList.setOnScrollListener(null);
            chatList = null;
        }
        if (chatFooter != null) {
            chatFooter = null;
        }

        if (toolbarFragment != null) {
            toolbarFragment = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (giftPopWindow != null) {
            giftPopWindow.setOnDismissListener(null);
        }
        dismissGiftPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((view.getLastVisiblePosition()) == (view.getCount() - 1)) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrolling = true;
            if (handler != null && resetRunnable != null) {
                handler.removeCallbacks(resetRunnable);
                resetRunnable = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleResetScroll();
        } else if ((event.getAction() == MotionEvent.ACTION_DOWN)) {

        }
        return false;
    }

    /**
     * Runs on the Timer thread. It holds the fragment weakly so the pending task does not keep it
     * alive, and it hides the hint by posting message 4 to the main-thread handler rather than
     * touching the view itself.
     */
    private static class HideHintTask extends TimerTask {

        private final WeakReference<LivePlayerBottomFragmentSwitcher> mSwitcherRef;

        public HideHintTask(LivePlayerBottomFragmentSwitcher switcher) {
            mSwitcherRef = new WeakReference<>(switcher);
        }

        @Override
        public void run() {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                handler.sendMessage(msg);
                if (mSwitcherRef.get() != null)
                    mSwitcherRef.get().cancelHideTimer();
            }
        }
    }

    /**
     * Holds the activity weakly and does nothing once it is gone. Message 4 hides the hint.
     * Message 2 carries a share failure in obj and shows it as a snackbar.
     */
    private static class ShareMessageHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        public ShareMessageHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 4:
                        KsyLog.d("SHARE_HIDE ....");
                        if (hintView != null)
                            hintView.setVisibility(View.GONE);
                        break;
                    case 2:
                        String errorMsg;
                        // A missing WeChat client and an unsupported timeline both map to the same
                        // unavailable text. A throwable whose text contains "prevent duplicate
                        // publication" gets an empty text. Everything else gets the generic
                        // share-failed text.
                        if (msg.obj instanceof WechatClientNotExistException)
                            errorMsg = activityRef.get().getResources().getString(R.string.wechat_client_inavailable);
                        else if (msg.obj instanceof WechatTimelineNotSupportedException)
                            errorMsg = activityRef.get().getResources().getString(R.string.wechat_client_inavailable);
                        else if (msg.obj instanceof Throwable && msg.obj.toString() != null &&
                                msg.obj.toString().contains("prevent duplicate publication"))
                            errorMsg = "";
                        else if (msg.obj.toString().contains("error"))
                            errorMsg = activityRef.get().getString(R.string.share_failed_error);
                        else
                            errorMsg = activityRef.get().getString(R.string.share_failed_error);
                        KsyunTopSnackBar.make(activityRef.get(), errorMsg,
                                3500).show();
                        break;
                }
            }
        }
    }

    /**
     * For type 1 rooms, shows the hint only while the keyboard is hidden, then schedules it to
     * hide after 3000 ms. For type 3 it only hides the hint. Other types do nothing.
     */
    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            if (roomType == 1) {
                if (hintView != null && !UserInfoManager.isKeyboardShow()) {
                    hintView.setVisibility(View.VISIBLE);
                    hideTimer.schedule(hideHintTask, 3000);
                }
            } else if (roomType == 3) {
                if (hintView != null)
                    hintView.setVisibility(View.GONE);
            }

        }
    };

}
