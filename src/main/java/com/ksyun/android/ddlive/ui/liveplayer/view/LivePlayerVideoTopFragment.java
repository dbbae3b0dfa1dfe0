/*
 * Runs the top bar of a live or replay room. It shows the anchor's avatar and name, the watcher
 * count, the charm value, a horizontal row of audience avatars, and a follow button. Initial
 * values come from the arguments bundle in onActivityCreated, which runs after initViews has bound
 * the views in onViewCreated. As a RoomContract.RoomView, it gets replay data through showVod,
 * which stores vodRsp and liveType and refills the views and the audience list. Clicks on the
 * avatar, follow button, charm area and audience items go to the host BaseRoomActivity's charm
 * bar. The anchor id comes from vodRsp when liveType is 2 (replay) and from roomEnterRsp
 * otherwise. Most other RoomView callbacks only log or do nothing.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.adapter.AudienceRankAdapter;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveCharmRankList;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveWatcherList;
import com.ksyun.android.ddlive.ui.widget.report.ReportPopup;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayerVideoTopFragment extends BaseFragment2 implements View.OnClickListener, RoomContract.RoomView,
        ReportPopup.OnReportPopupListener {

    private static final String TAG = LivePlayerVideoTopFragment.class.getSimpleName();


    /**
     * Keeps the popup last shown by showCharmRankPopup or showPkRank.
     */
    private PopWindowLiveCharmRankList charmRankPopup;


    @Override
    public void setFollowed(boolean followed) {
        // Only hides the button; passing false records the state but does not show the button
        // again.
        concerned = followed;
        if (concerned) {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentInvisible() {
    }

    @Override
    public void showUsers(List<RoomUserInfo> usersList) {
        LogUtil.d(TAG, "mAudienceList" + usersList);
    }

    @Override
    public void showCharmValue(int number) {
        LogUtil.d(TAG, "onCloudTicketNumberArrival: " + number);
    }

    @Override
    public void showHomePage(View view, HomePageInfoResponse response, boolean isFollowed, int openId, int fromType) {
        // 2 = ordinary watcher, 1 = anchor of this room, 3 = room manager
        int role = 2;
        LogUtil.i("watcher\u5bf9\u8c61\u7684\u8be6\u7ec6\u4fe1\u606f", response.toString());
        // With no room-entry response the role stays 2. The anchor check runs first, so an anchor
        // who is also a manager is given role 1.
        if (roomEnterRsp != null) {
            if (roomId == UserInfoManager.getUserInfo().getAnchorRoomId()) {
                Log.e("ANCHOR", "----");
                role = 1;
            } else if (roomEnterRsp.getIsManager()) {
                role = 3;
            } else {
                Log.e("WATCHER", "----");
            }
        }
        // The popup is fetched through the singleton accessor on every call with the current
        // response, role and follow state, then centred over the clicked view.
        watcherListPopup = PopWindowLiveWatcherList.getSingletonPopWindow(context, response, roomId, this, role, view, isFollowed, openId, fromType);
        watcherListPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private RelativeLayout charmLayout;
    private RelativeLayout topLayout;
    private boolean concerned = false;
    private View rootView;
    private Button followButton;
    private SimpleDraweeView headImageView;
    public TextView nameView;
    private TextView watcherNumView;
    private TextView cloudTicketNumView;
    private RecyclerView fansRecyclerView;
    private AudienceRankAdapter fansAdapter;
    /**
     * Backing list of fansAdapter; showVod clears and refills this same instance so the adapter
     * sees the new items.
     */
    private List<RoomUserInfo> fansList;
    /**
     * Keeps the audience list from the last showVod; item clicks fall back to it when vodRsp's
     * list is empty.
     */
    private List<RoomUserInfo> audienceList;

    private UserEnterOrQuitRoomRsp roomEnterRsp;
    private STBeginVodRsp vodRsp;
    private int userId;
    private BaseRoomActivity hostActivity;
    private Context context;
    /**
     * Set from getArguments() in initViews, or replaced by setExtras; onActivityCreated reads it
     * for room id, name, avatar and watcher count.
     */
    private Bundle arguments;
    /**
     * Set only by showVod; compared with typeReplay (2) to choose between vodRsp and roomEnterRsp.
     */
    private int liveType;
    private Button followTextButton;
    private int charmValue = 0;
    private int roomId;

    public PopWindowLiveWatcherList watcherListPopup;
    /**
     * Stored only; nothing in this class reads it.
     */
    private int pendingIndex;


    private int typeStreamer = 1;
    private int typeReplay = 2;//回放

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }


    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventHideFollow msg) {
        LogUtil.d(TAG, "replay msg.liveType = " + msg.liveType);
        // Only a type-2 event hides the follow button; other types leave it as it is.
        if (msg.liveType == 2) {
            followButton.setVisibility(View.GONE);
        }
    }


    /**
     * Uses getView(), so it must run after onCreateView has returned the layout. It also calls
     * getTag().equals, so the fragment must be added with a tag.
     */
    private void initViews() {
        headImageView = (SimpleDraweeView) getView().findViewById(R.id.iv_live_headimage);
        nameView = (TextView) getView().findViewById(R.id.tv_live_name);
        arguments = getArguments();
        fansRecyclerView = (RecyclerView) getView().findViewById(R.id.fans_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        followButton = (Button) getView().findViewById(R.id.btn_add_follow);
        // The fragment added with tag "streamer" never shows the follow button, because showVod
        // applies the same tag check.
        if (getTag().equals("streamer")) {
            followButton.setVisibility(View.GONE);
        }
        watcherNumView = (TextView) getView().findViewById(R.id.tv_watcher_num);
        cloudTicketNumView = (TextView) getView().findViewById(R.id.tv_cloud_ticket_num);
        fansList = new ArrayList<RoomUserInfo>();
        fansAdapter = new AudienceRankAdapter(getActivity(), fansList);
        fansRecyclerView.setLayoutManager(linearLayoutManager);
        fansRecyclerView.setAdapter(fansAdapter);
        // The click listener is attached after the adapter is built, using the public
        // fansClickListener field.
        fansAdapter.setOnItemClickListener(fansClickListener);
        getView().findViewById(R.id.rel_owner_info).setOnClickListener(this);
        followButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        charmLayout = (RelativeLayout) getView().findViewById(R.id.rl_charm_value);
        charmLayout.setOnClickListener(this);
        topLayout = (RelativeLayout) getView().findViewById(R.id.rl_topView);

    }


    public AudienceRankAdapter.OnItemClickListener fansClickListener = new AudienceRankAdapter.OnItemClickListener() {


        @Override
        public void onItemClick(View view, int position) {

            Utils.hiddenKeyBoard(hostActivity);
            // Audience clicks do something only in replay mode. liveType and vodRsp are both set
            // in showVod.
            if (liveType == typeReplay) {
                if (vodRsp.getRoomUserList() != null && vodRsp.getRoomUserList().size() > 0) {
                    // position indexes vodRsp's own user list here, which matches the adapter only
                    // while fansList still holds that same content.
                    int clickedOpenId = (vodRsp.getRoomUserList().get(position).getOpenId());
                    ((BaseRoomActivity) getActivity()).getCharmBar().requestUserHomePage(view, clickedOpenId);

                } else if (audienceList != null) {
                    int clickedOpenId = audienceList.get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getCharmBar().requestUserHomePage(view, clickedOpenId);

                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Replaces the bundle read in onActivityCreated. Since initViews reassigns arguments from
     * getArguments() in onViewCreated, a bundle set before the view is created is overwritten.
     */
    public void setExtras(Bundle extras) {
        this.arguments = extras;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_live_headimage) {
            // In replay the anchor id comes from vodRsp and the home-page request gets 2;
            // otherwise it comes from roomEnterRsp and gets 1. A missing response makes the click
            // do nothing.
            if (liveType == typeReplay) {
                if (vodRsp != null) {
                    int openId = vodRsp.getAnchorOpenId();
                    Utils.hiddenKeyBoard(hostActivity);
                    ((BaseRoomActivity) getActivity()).getCharmBar().requestAnchorHomePage(v, openId, 2);
                }
            } else {
                if (roomEnterRsp != null) {
                    int openId = (roomEnterRsp.getAnchorOpenId());
                    Utils.hiddenKeyBoard(hostActivity);
                    ((BaseRoomActivity) getActivity()).getCharmBar().requestAnchorHomePage(v, openId, 1);
                }
            }
        } else if (id == R.id.btn_add_follow) {
            // The follow request always passes an empty string as its first argument, with the
            // anchor id from whichever response matches liveType.
            if (liveType == typeReplay) {
                if (vodRsp != null) {
                    ((BaseRoomActivity) getActivity()).getCharmBar().followAnchor("", vodRsp.AnchorOpenId);
                }
            } else {
                if (roomEnterRsp != null) {
                    ((BaseRoomActivity) getActivity()).getCharmBar().followAnchor("", roomEnterRsp.AnchorOpenId);
                }
            }
        } else if (id == R.id.rl_charm_value) {
            //展示魅力值列表
            if (liveType == typeReplay) {
                if (vodRsp != null) {
                    ((BaseRoomActivity) getActivity()).getCharmBar().showCharmRank(vodRsp.getAnchorOpenId());
                }
            } else {
                if (roomEnterRsp != null) {
                    ((BaseRoomActivity) getActivity()).getCharmBar().showCharmRank(roomEnterRsp.getAnchorOpenId());
                }
            }
        }


    }

    @Override
    public void showAudienceNum(STAudienceNumMsg audienceNumMsg, int _role) {
        LogUtil.d(TAG, "onWatchNumberArrival: " + audienceNumMsg.getNum());
        LogUtil.d(TAG, "onWatchNumberArrival: " + audienceNumMsg.getCharmValue());
    }

    @Override
    public void showUserInOut(STRoomInOutMsg msg, int role) {
    }

    @Override
    public void showVod(STBeginVodRsp beginVodRsp, int type) {
        // Read here only to compare the anchor id with the current user's id when deciding whether
        // the follow button is shown.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        this.vodRsp = beginVodRsp;
        this.liveType = type;
        if (vodRsp != null) {
            ((BaseRoomActivity) getActivity()).getCharmBar().queryRelation(this.vodRsp.AnchorOpenId, null);
            if (vodRsp.getAnchorUrl() != null && !TextUtils.isEmpty(vodRsp.getAnchorUrl())) {
                // A non-empty anchor URL loads the rounded avatar. Otherwise an empty URL is
                // passed so only the default avatar placeholder appears.
                DraweeImageLoader.loadRoundedImageWithPlaceholders(headImageView, vodRsp.getAnchorUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                        getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(headImageView, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            }

            if (vodRsp.getAnchorName() != null) {
                nameView.setText("" + vodRsp.getAnchorName());
            }
            // A count of zero leaves the earlier text in place, for example the number set from
            // the arguments in onActivityCreated.
            if (vodRsp.getMatchAllPeopleNum() != 0) {
                watcherNumView.setText(vodRsp.getMatchAllPeopleNum() + getActivity().getString(R.string.live_seen));
            }

            // The charm value is kept for getCharmValue and also shown as plain text in the
            // cloud-ticket view.
            setCharmValue(beginVodRsp.getCharmValue());
            cloudTicketNumView.setText(vodRsp.getCharmValue() + "");
            // The button is hidden when viewing one's own replay, in the "streamer" fragment, or
            // when isConcern is 1, and shown when isConcern is 0 or 2. For example, another anchor
            // with isConcern 2 shows the button. Any other isConcern value leaves its visibility
            // unchanged.
            if (vodRsp.getAnchorOpenId() == userInfo.getUserId()) {
                followButton.setVisibility(View.GONE);
            } else if (getTag().equals("streamer")) {
                followButton.setVisibility(View.GONE);
            } else if (vodRsp.getIsConcern() == 1) {
                followButton.setVisibility(View.GONE);
            } else if (vodRsp.getIsConcern() == 2) {
                followButton.setVisibility(View.VISIBLE);
            } else if (vodRsp.getIsConcern() == 0) {
                followButton.setVisibility(View.VISIBLE);
            }
            // A null user list keeps the previous audience row; a non-null one replaces fansList
            // in place before the adapter is notified.
            if (vodRsp.getRoomUserList() != null) {
                audienceList = vodRsp.getRoomUserList();

                fansList.clear();

                fansList.addAll(vodRsp.getRoomUserList());

                fansAdapter.notifyDataSetChanged();
            }
        }


    }


    @Override
    public void showUserEnterOrQuit(UserEnterOrQuitRoomRsp usersEnter) {
    }

    /**
     * followTextButton is never assigned here, so this call does nothing until it has been set.
     */
    @Override
    public void showFollowStatus(boolean focus) {
        if (followTextButton == null) {
            return;
        }
        if (focus) {
            followTextButton.setText(getResources().getString(R.string.live_player_topfragment_have_follow));

        } else {
            followTextButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Both this method and showPkRank open the same charm-rank popup, placed 128dp below the top of
     * rootView. The popup is built with the application context, so the fragment's context is not
     * kept by it.
     */
    @Override
    public void showCharmRankPopup(int openId) {
        Log.e("lxxx", "video+opeid = " + openId);
        charmRankPopup = PopWindowLiveCharmRankList.getSingletonCharPopWind(KsyunLiveClient.sApplicationContext, GlobalInfo.getEnum_global_charm_url_prefix(), openId, getActivity());
        if (charmRankPopup != null) {
            charmRankPopup.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, KsyunLiveClient.sApplicationContext.getResources().getDimensionPixelOffset(R.dimen.app_128dp));
        }

    }

    @Override
    public void showPkRank(int anchorOpenId) {

        charmRankPopup = PopWindowLiveCharmRankList.getSingletonCharPopWind(KsyunLiveClient.sApplicationContext, GlobalInfo.getEnum_global_charm_url_prefix(), anchorOpenId, getActivity());
        if (charmRankPopup != null) {
            charmRankPopup.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL, 0, KsyunLiveClient.sApplicationContext.getResources().getDimensionPixelOffset(R.dimen.app_128dp));
        }
    }

    @Override
    public void showBroadcast(STAllRoomBroadcastMsg msg) {
    }

    @Override
    public void showAnchorLevel(final STAnchorManLevelMsg levelMsg, int role) {
        //主播level改变接口
        levelMsg.getLevel();
    }

    @Override
    public void hideView() {

    }

    @Override
    public View getContentView() {
        // Returns null until initViews has found the top layout.
        return topLayout != null ? topLayout : null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the watcher popup in showHomePage; cleared again in onDetach.
        this.context = context;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseRoomActivity; the cast throws otherwise. Keyboard hiding in the
        // click handlers uses this reference.
        hostActivity = (BaseRoomActivity) getActivity();
        if (arguments != null) {
            roomId = arguments.getInt("KEY_ROOM_ID");
            nameView.setText(arguments.getString("KEY_ANCHOR_NAME"));
            DraweeImageLoader.loadRoundedImageWithPlaceholders(headImageView, arguments.getString("KEY_ANCHOR_URL"), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                    getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            // The watcher count from the arguments is shown as a bare number, while showVod
            // appends the live_seen string to its count.
            watcherNumView.setText(arguments.getInt("KEY_ROOM_USER_NUM") + "");
        } else {
            // With no arguments only the default avatar is loaded; the room id stays 0, which
            // affects the anchor check in showHomePage.
            DraweeImageLoader.loadRoundedImageWithPlaceholders(headImageView, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                    getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        // Reads the current user's id once the activity exists.
        userId = UserInfoManager.getUserInfo().getUserId();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as the anchor view for the charm-rank popups.
        rootView = inflater.inflate(R.layout.ksyun_fragment_live_replayer_top, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateRelation() {

    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onEventMainThread(KsyunEventBus.EventNetwork msg) {
        // Only delegates to BaseFragment2's handling of network events.
        super.onEventMainThread(msg);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before onActivityCreated fills them from the arguments.
        initViews();
    }
}
