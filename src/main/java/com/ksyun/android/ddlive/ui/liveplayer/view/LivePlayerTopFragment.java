/*
 * Drives the top bar of a live or replay room: anchor avatar and name, watcher count, charm value,
 * a horizontal strip of room users, a follow button, a PK rank badge and an all-room broadcast
 * banner. The host BaseRoomActivity is captured in onAttach. Views are bound in onViewCreated
 * through setUpViews, and onActivityCreated shows the data stored earlier by setAnchorInfo. After
 * that, the presenter returned by the activity's getCharmBar pushes data in through the
 * RoomContract.RoomView callbacks, and clicks are sent back to that presenter using vodRsp when
 * roomMode is 2 and enterRoomRsp otherwise. Broadcasts wait in a queue owned by the activity, and
 * onDetach drops listeners and references through releaseResources.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.adapter.UserRankAdapter;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ImageViewSwitcher;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveCharmRankList;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveWatcherList;
import com.ksyun.android.ddlive.ui.widget.PublicMessageLayout;
import com.ksyun.android.ddlive.ui.widget.report.ReportPopup;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放器界面Top布局控制模块
 */
@SuppressWarnings("All")
public class LivePlayerTopFragment extends BaseFragment2 implements
        View.OnClickListener, UserRankAdapter.OnItemClickListener,
        RoomContract.RoomView, ReportPopup.OnReportPopupListener {

    /**
     * Page key passed to the Umeng page start and end calls in onResume and onPause, so both calls
     * report the same page.
     */
    private static final String PAGE_NAME = LivePlayerTopFragment.class
            .getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach and releaseResources, so the methods that read it
     * check it for null first.
     */
    private Context context;

    /**
     * Filled from the popup's singleton factory in showHomePage; dismissWatcherPopup closes it
     * only while it is showing.
     */
    public PopWindowLiveWatcherList watcherPopup = null;
    private PopWindowLiveCharmRankList charmRankPopup;

    /**
     * The same object as context, cast in onAttach; it supplies getCharmBar for every click and
     * the broadcast queue for the banner.
     */
    private BaseRoomActivity roomActivity;

    /**
     * Read from UserInfoManager at the end of onActivityCreated.
     */
    private int myUserId;

    /**
     * Copy of roomActivity.getCharmBar() taken in onActivityCreated; onCreateRelation reads the
     * room id from it.
     */
    private RoomContract.StatusView roomPresenter;

    // ui
    // 头像布局
    private SimpleDraweeView anchorHeadImage;
    /**
     * Besides showing the anchor name, this view hosts the delayed retry posted by
     * showUserEnterOrQuit.
     */
    public TextView liveNameText;

    private TextView watcherNumText;
    /**
     * Replaced with the server count on every audience message; it does not keep the largest value
     * the way charmValue does.
     */
    private int watcherNum;

    private TextView ticketNumText;
    /**
     * Only ever raised: showCharmValue and showAudienceNum write it only when the incoming value
     * is larger. With 500 stored, a 480 update is ignored and a 520 update is shown.
     */
    private int charmValue;

    private RecyclerView fansRecyclerView;
    /**
     * Adapter for fansList; the code refills that list in place with clear and addAll and then
     * calls notifyDataSetChanged.
     */
    private UserRankAdapter fansAdapter;
    private List<RoomUserInfo> fansList;

    /**
     * Hidden when the fragment tag is "streamer", when the room response reports a concern value
     * of 1, when setFollowed(true) is called, or when an EventHideFollow with liveType 1 arrives.
     */
    private Button followButton;
    private Button followStatusButton;

    // 直播结束按钮
    private Button liveOverButton;
    // 魅力值排行榜
    private Button charmButton;

    // 用户信息布局
    private RelativeLayout ownerInfoLayout;
    private RelativeLayout topOwnerFansLayout;

    // 魅力值布局
    private RelativeLayout charmValueLayout;

    /**
     * Inflated in onCreateView; publicMessageLayout.initViews attaches into it and the charm rank
     * popup uses it as its anchor.
     */
    private View rootView;

    /**
     * Set by setAnchorInfo or setRoomId. showHomePage compares it with the user's own anchor room,
     * and the red-packet click compares it with the broadcast's target room.
     */
    private int roomId;
    /**
     * anchorName, anchorAvatarUrl and roomPeopleNum are only stored by setAnchorInfo and shown
     * once in onActivityCreated.
     */
    private String anchorName;
    private String anchorAvatarUrl;
    private int roomPeopleNum;
    // 直播类型
    private int roomType;

    private RoomApi roomApi;

    /**
     * Written by setFollowed.
     */
    private boolean followed = false;

    private int defaultRoomType = 1;
    private int alternateRoomType = 2;

    // PK
    private LinearLayout anchorPkLayout;
    /**
     * The PK views are bound in setUpViews and filled in showAudienceNum.
     */
    private ImageView anchorPkImage;
    private TextView rankingHintText;
    private TextView bottomHintText;
    /**
     * The four PK values are copied from each STAudienceNumMsg before the badge is redrawn.
     */
    private boolean pkControl;
    private int businessId;
    private int pkRank;
    private long pkCharmGap;

    /**
     * Page type read from the UI module config. Value 1 turns on the styled charm and live-over
     * buttons in setUpViews.
     */
    private int pageType;

    /**
     * Parent container that removePkLayout and addPkLayout change and that getContentView returns.
     */
    private RelativeLayout topViewLayout;

    /**
     * roomMode 2 makes every click handler read vodRsp; any other value makes them read
     * enterRoomRsp, which showUserEnterOrQuit stores.
     */
    private STBeginVodRsp vodRsp;
    private UserEnterOrQuitRoomRsp enterRoomRsp;
    private int roomMode;

    // 显示公告的LinearLayout
    private PublicMessageLayout publicMessageLayout;

    private int zeroCounter = 0;

    /**
     * Latest list from showUsers. onItemClick indexes into it once the room response's own user
     * list is empty.
     */
    private List<RoomUserInfo> watcherList;

    /**
     * Set through setPriorityBroadcast; it picks the queue-reordering branch in showBroadcast.
     */
    private boolean priorityBroadcast;

    @Override
    public void showPkRank(int anchorOpenId) {
        // This ignores anchorOpenId and always asks the router for the same layout: true, true, 1, 3.
        RouterManager.getInstance(getActivity())
                .getService().openCharmDay(true, true, 1, 3);
    }

    @Override
    public void hideView() {

    }

    /**
     * Passes the network event to the base fragment unchanged.
     */
    @Override
    public void onEventMainThread(KsyunEventBus.EventNetwork event) {
        super.onEventMainThread(event);
    }

    /**
     * Runs on the main thread under greenrobot EventBus. Only liveType 1 hides the follow button;
     * other values leave it as it is. releaseResources unregisters this fragment from the default
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(
            KsyunEventBus.EventHideFollow eventHideFollow) {
        if (eventHideFollow.liveType == 1) {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * 应用style,创建关注按钮、魅力值按钮、直播结束按钮
     */
    private void applyButtonStyles(Button followButton, Button charmButton, Button liveOverButton) {

        // Each button is looked up by its tag under the same page URI. A missing item or a missing
        // style leaves that button as the inflated layout drew it.
        ModuleItem btnFollowItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "FollowButton");
        if (btnFollowItem != null && btnFollowItem.getStyle() != null) {
            KsyLog.d("UI_MODULE", "" + btnFollowItem.getStyle().getIcon());
            ImageViewSwitcher.changeCommonButtonByStyle(followButton, btnFollowItem.getStyle());
        }

        ModuleItem btnCharmItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "CharmButton");
        if (btnCharmItem != null && btnCharmItem.getStyle() != null) {
            KsyLog.d("UI_MODULE", "" + btnCharmItem.getStyle().getIcon());
            ImageViewSwitcher.changeCommonButtonByStyle(charmButton, btnCharmItem.getStyle());
        }

        ModuleItem btnLiveOverItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "LiveOverButton");
        if (btnLiveOverItem != null && btnLiveOverItem.getStyle() != null) {
            KsyLog.d("UI_MODULE", "" + btnLiveOverItem.getStyle().getIcon());
            ImageViewSwitcher.changeCommonButtonByStyle(liveOverButton, btnLiveOverItem.getStyle());
        }
    }


    /**
     * 应用style,创建 主播昵称、直播间观看人数、魅力值 的文字颜色
     */
    private void applyTextColors(TextView anchorName, TextView peopleNum, TextView charmValue) {

        // The item for the "liveName" tag colours the anchor name, "watchNum" the watcher count
        // and "ticketNum" the charm value. Each one is skipped when its item or style is absent.
        ModuleItem btnCharmItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "liveName");
        if (btnCharmItem != null && btnCharmItem.getStyle() != null) {
            anchorName.setTextColor(btnCharmItem.getStyle().getTxtColorInt());
        }

        ModuleItem btnWatchNumItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "watchNum");
        if (btnWatchNumItem != null && btnWatchNumItem.getStyle() != null) {
            peopleNum.setTextColor(btnWatchNumItem.getStyle().getTxtColorInt());
        }

        ModuleItem btnTicketNumItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/liveplayer/top", "ticketNum");
        if (btnTicketNumItem != null && btnTicketNumItem.getStyle() != null) {
            charmValue.setTextColor(btnTicketNumItem.getStyle().getTxtColorInt());
        }
    }

    // 初始化views
    private void setUpViews() {

        // Called from onViewCreated, so getView() is non-null here. It also depends on onAttach
        // having set roomActivity and context, which the layout manager and adapter use.
        roomApi = new RoomApi();
        anchorHeadImage = (SimpleDraweeView) getView().findViewById(
                R.id.iv_live_headimage);

        liveNameText = (TextView) getView().findViewById(R.id.tv_live_name);
        fansRecyclerView = (RecyclerView) getView().findViewById(
                R.id.fans_recyclerview);
        LinearLayoutManager fansLayoutManager = new LinearLayoutManager(
                roomActivity);
        // Horizontal orientation turns the fan list into a single scrolling row.
        fansLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        followButton = (Button) getView().findViewById(R.id.btn_add_follow);
        // getTag() is dereferenced, so the fragment must be added with a tag. The "streamer" tag
        // hides the follow button from the start.
        if (getTag().equals("streamer")) {
            followButton.setVisibility(View.GONE);
        }
        watcherNumText = (TextView) getView().findViewById(R.id.tv_watcher_num);
        ticketNumText = (TextView) getView().findViewById(
                R.id.tv_cloud_ticket_num);

        // The adapter is built over this list, so the later refills of fansList show up in the
        // strip.
        fansList = new ArrayList<RoomUserInfo>();
        fansAdapter = new UserRankAdapter(context, fansList);
        fansRecyclerView.setLayoutManager(fansLayoutManager);
        fansRecyclerView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(this);

        ownerInfoLayout = (RelativeLayout) getView().findViewById(
                R.id.rel_owner_info);
        ownerInfoLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);

        anchorHeadImage.setOnClickListener(this);
        charmValueLayout = (RelativeLayout) getView().findViewById(
                R.id.rl_charm_value);
        charmValueLayout.setOnClickListener(this);
        topOwnerFansLayout = (RelativeLayout) getView().findViewById(
                R.id.rl_top_owner_fans);
        topViewLayout = (RelativeLayout) getView().findViewById(R.id.rl_topView);

        // Value 0 keeps the layout defaults. Value 1 binds the charm and live-over buttons and
        // applies module styles and text colours. Any other value does neither, which leaves
        // charmButton and liveOverButton null.
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/liveplayer/top");
        KsyLog.d("mPageType = " + pageType);
        if (pageType == 0) {

        } else if (pageType == 1) {


            charmButton = (Button) getView().findViewById(R.id.charm_button);
            liveOverButton = (Button) getView().findViewById(R.id.btn_live_over);
            liveOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsyLog.d("room_type = " + roomType);
                    // Room types 1 and 3 both stop the charm bar's click timer; any other room
                    // type makes the tap do nothing.
                    if (roomType == 1) {
                        ((BaseRoomActivity) getActivity()).getCharmBar().stopClickTimer();
                    } else if (roomType == 3) {
                        ((BaseRoomActivity) getActivity()).getCharmBar().stopClickTimer();
                    }
                }
            });

            applyButtonStyles(followButton, charmButton, liveOverButton);

            applyTextColors(liveNameText, watcherNumText, ticketNumText);
        }

        // PK
        anchorPkLayout = (LinearLayout) getView().findViewById(R.id.layout_anchor_pk);
        // The PK views are bound whatever the page type; their visibility is decided later in
        // showAudienceNum.
        anchorPkImage = (ImageView) getView().findViewById(R.id.image_anchor_pk);
        anchorPkLayout.setOnClickListener(this);
        rankingHintText = (TextView) getView().findViewById(R.id.text_ranking_hint);
        bottomHintText = (TextView) getView().findViewById(R.id.text_bottom_hint);

        // 设置公告
        publicMessageLayout = new PublicMessageLayout(getContext(), this);

        // initViews must run before showNextBroadcast, because showNextBroadcast only displays a
        // message when publicMessageLayout is non-null.
        publicMessageLayout.initViews(rootView);

        // Shows the first message that may have been queued in the activity before this view
        // existed.
        showNextBroadcast();

    }

    /**
     * Only stores the values. onActivityCreated shows them, so this has to be called before the
     * fragment reaches that point; later calls do not refresh the views.
     */
    public void setAnchorInfo(int roomId, String roomUserName,
                              String anchorAvatarUrl, int roomPeopleNum) {
        this.roomId = roomId;
        this.anchorName = roomUserName;
        this.anchorAvatarUrl = anchorAvatarUrl;
        this.roomPeopleNum = roomPeopleNum;
    }

    /**
     * The position is read from the same source that filled fansList. In replay mode that is
     * vodRsp's user list, or watcherList when that list is empty. In live mode it is
     * enterRoomRsp's list, or watcherList. showUsers clears enterRoomRsp's list when users arrive,
     * so if the response held 5 users and showUsers then delivered 8, tapping position 7 reads
     * watcherList.get(7).
     */
    @Override
    public void onItemClick(View view, int position) {
        Utils.hiddenKeyBoard(roomActivity);

        int openid = 0;

        if (roomMode == 2) {
            // vodRsp is dereferenced without a null check, so replay mode expects it to be set
            // before the strip is tapped.
            if (vodRsp.getRoomUserList() != null
                    && vodRsp.getRoomUserList().size() > 0) {
                openid = vodRsp.getRoomUserList().get(position).getOpenId();
                if (roomActivity != null
                        && roomActivity.getCharmBar() != null) {
                    roomActivity.getCharmBar().requestUserHomePage(
                            view, openid);
                }
            } else if (watcherList != null
                    && roomActivity != null
                    && roomActivity.getCharmBar() != null) {
                openid = watcherList.get(position).getOpenId();
                roomActivity.getCharmBar().requestUserHomePage(
                        view, openid);
            }

        } else {
            // In live mode a tap before any room response arrives does nothing.
            if (enterRoomRsp != null) {
                if (enterRoomRsp.getRoomUserList() != null
                        && enterRoomRsp.getRoomUserList().size() > 0) {
                    openid = enterRoomRsp.getRoomUserList().get(position)
                            .getOpenId();
                    roomActivity.getCharmBar()
                            .requestUserHomePage(view, openid);
                } else if (watcherList != null) {
                    openid = watcherList.get(position).getOpenId();
                    roomActivity.getCharmBar()
                            .requestUserHomePage(view, openid);
                }

            }
        }
    }

    @Override
    public void showHomePage(View view, HomePageInfoResponse watcher,
                             boolean isSomeGuy, int posx, int posy) {

        LogUtil.d("watcher对象的详细信息", String.valueOf(watcher));
        // userType starts at 2. It becomes 1 when this room is the current user's own anchor room,
        // or 3 when the room response marks the user as a manager. Both checks need enterRoomRsp,
        // so without a response it stays 2.
        int userType = 2;
        if (enterRoomRsp != null) {
            if (roomId == UserInfoManager.getUserInfo().getAnchorRoomId()) {
                userType = 1;
            } else if (enterRoomRsp.getIsManager()) {
                userType = 3;
            }
        }

        if (context != null) {
            if (watcher != null) {
                // The popup comes from a singleton factory and is shown centred on screen with no
                // offset.
                watcherPopup = PopWindowLiveWatcherList.getSingletonPopWindow(
                        context, watcher, roomId, this, userType, view,
                        isSomeGuy, posx, posy);
                watcherPopup.showAtLocation(view, Gravity.CENTER, 0,
                        0);
            } else {
                KsyLog.e("watcher == null ");
            }
        } else {
            KsyLog.e("mContext == null ");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout resource is picked by ModuleLayoutSwitcher, so every variant must hold the
        // ids that setUpViews looks up.
        rootView = inflater.inflate(
                ModuleLayoutSwitcher.getLivePlayerTopByType(),
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Taken here because roomActivity is already set by onAttach and its charm bar can be
        // reached.
        roomPresenter = roomActivity.getCharmBar();
        if (!TextUtils.isEmpty(anchorName)) {
            liveNameText.setText(anchorName);
        }
        // The watcher count from setAnchorInfo is written only in the avatar-URL branch. With no
        // URL, only the placeholder avatar loads and the count keeps its layout text.
        if (!TextUtils.isEmpty(anchorAvatarUrl)) {
            DraweeImageLoader
                    .loadRoundedImageWithPlaceholders(
                            anchorHeadImage,
                            anchorAvatarUrl,
                            context.getResources().getDrawable(
                                    R.mipmap.ksyun_default_avatar_40),
                            context.getResources().getDrawable(
                                    R.mipmap.ksyun_default_avatar_40), true);
            watcherNumText.setText("" + roomPeopleNum);
        } else {
            DraweeImageLoader
                    .loadRoundedImageWithPlaceholders(
                            anchorHeadImage,
                            "",
                            context.getResources().getDrawable(
                                    R.mipmap.ksyun_default_avatar_40),
                            context.getResources().getDrawable(
                                    R.mipmap.ksyun_default_avatar_40), true);
        }
        // myUserId is read once here.
        myUserId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a BaseRoomActivity, otherwise this cast throws ClassCastException.
        this.roomActivity = (BaseRoomActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng times the page while it is in the foreground.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view hierarchy exists at this point, so setUpViews can look up child views.
        setUpViews();
    }


    /**
     * Each branch except PK reports a Umeng click event, then picks vodRsp or enterRoomRsp by
     * roomMode. If the chosen response is still null, the tap only reports the event.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_headimage) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event"
                    , "type", "anchor_head");
            // Each case passes its own code to requestAnchorHomePage: replay passes 0x02, a live
            // fragment tagged "streamer" passes 0x03, and a live viewer passes 0x01.
            if (roomMode == 2) {
                if (vodRsp != null) {
                    int openid = vodRsp.getAnchorOpenId();

                    Utils.hiddenKeyBoard(roomActivity);

                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity.getCharmBar()
                                .requestAnchorHomePage(view, openid, 0x02);
                    } else {
                        KsyLog.e(" iv_live_headimage  mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            } else {
                if (enterRoomRsp != null) {
                    int openid = enterRoomRsp.getAnchorOpenId();

                    Utils.hiddenKeyBoard(roomActivity);

                    if (getTag().equals("streamer")) {
                        if (roomActivity != null
                                && roomActivity.getCharmBar() != null) {
                            roomActivity.getCharmBar().requestAnchorHomePage(
                                    view, openid,
                                    0x03);
                        } else {
                            KsyLog.e(" iv_live_headimage  else mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                        }
                    } else {
                        if (roomActivity != null
                                && roomActivity.getCharmBar() != null) {
                            roomActivity.getCharmBar().requestAnchorHomePage(
                                    view, openid,
                                    0x01);
                        } else {
                            KsyLog.e(" iv_live_headimage  else 2 mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                        }
                    }
                }
            }
        } else if (id == R.id.btn_add_follow) {

            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event"
                    , "type", "anchor_follow");

            // Constants.followTimes is a static counter shared across rooms and increments on
            // every tap in both modes. Replay always sends the follow request. Live sends it only
            // while the count is at most 3, so the fourth live tap raises the count to 4 and sends
            // nothing.
            if (roomMode == 2) {
                // 客户端维护的关注状态，回播
                Constants.followTimes++;

                if (vodRsp != null) {
                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity
                                .getCharmBar()
                                .followAnchor(
                                        "",
                                        vodRsp.AnchorOpenId);
                    } else {
                        KsyLog.e(" btn_add_follow  mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            } else {

                // 客户端维护的关注状态，直播
                Constants.followTimes++;

                // 客户端自己维护的点击次数 大于三   就不再请求你了
                if (Constants.followTimes <= 3) {
                    if (enterRoomRsp != null) {
                        if (roomActivity != null
                                && roomActivity.getCharmBar() != null) {
                            roomActivity
                                    .getCharmBar()
                                    .followAnchor(
                                            "",
                                            enterRoomRsp.AnchorOpenId);
                        } else {
                            KsyLog.e(" btn_add_follow else mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                        }
                    }
                }
            }

        } else if (id == R.id.rl_charm_value) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event"
                    , "type", "charm_billboard");

            if (roomMode == 2) {
                if (vodRsp != null) {
                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity.getCharmBar()
                                .showCharmRank(vodRsp.getAnchorOpenId());
                    } else {
                        KsyLog.e(" rl_charm_value mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            } else {
                if (enterRoomRsp != null) {
                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity.getCharmBar().showCharmRank(
                                enterRoomRsp.getAnchorOpenId());
                    } else {
                        KsyLog.e(" rl_charm_value else mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            }
        } else if (id == R.id.layout_anchor_pk) {
            if (roomMode == 2) {
                if (vodRsp != null) {
                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity.getCharmBar()
                                .showPkRank(vodRsp.getAnchorOpenId());
                    } else {
                        KsyLog.e(" layout_anchor_pk mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            } else {
                if (enterRoomRsp != null) {
                    if (roomActivity != null
                            && roomActivity.getCharmBar() != null) {
                        roomActivity.getCharmBar().showPkRank(
                                enterRoomRsp.getAnchorOpenId());
                    } else {
                        KsyLog.e(" layout_anchor_pk else mRoomActivity == null  or (mRoomActivity).getRoomPresenter() == null ");
                    }
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // releaseResources clears context again and also unregisters from EventBus, so this is the
        // single teardown point.
        context = null;
        releaseResources();
    }

    /**
     * Read by the live-over listener, which acts on types 1 and 3, and by RedPacketClickListener,
     * which only switches rooms on type 1.
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void dismissWatcherPopup() {
        if (watcherPopup != null && watcherPopup.isShowing()) {
            watcherPopup.dismiss();
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * addPkLayout and removePkLayout must alternate: addView throws IllegalStateException while
     * the badge still has a parent. Both do nothing once releaseResources has cleared
     * anchorPkLayout.
     */
    public void removePkLayout() {
        if (anchorPkLayout != null) {
            topViewLayout.removeView(anchorPkLayout);
        }
    }

    public void addPkLayout() {
        if (anchorPkLayout != null) {
            // Inserted back at child index 2, so topViewLayout must already hold at least two
            // other children.
            topViewLayout.addView(anchorPkLayout, 2);
        }
    }

    @Override
    public void showCharmValue(int count) {
        // Keeps the displayed charm value from going backwards when updates arrive out of order.
        if (charmValue < count) {
            charmValue = count;
            ticketNumText.setText("" + charmValue);
        }

    }

    @Override
    public void showCharmRankPopup(int anchorOpenId) {

        // Built with the application context and the global charm URL prefix. It is shown
        // horizontally centred, app_128dp below the top of rootView. A null popup is skipped.
        charmRankPopup = PopWindowLiveCharmRankList
                .getSingletonCharPopWind(
                        KsyunLiveClient.sApplicationContext,
                        GlobalInfo.getEnum_global_charm_url_prefix(),
                        anchorOpenId, roomActivity);

        if (charmRankPopup != null) {
            charmRankPopup
                    .showAtLocation(
                            rootView,
                            Gravity.CENTER_HORIZONTAL,
                            0,
                            getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.app_128dp));
        }
    }

    /**
     * Clears the two user lists instead of dropping them and detaches the click listeners. It
     * nulls most view and activity references, so the broadcast methods that run later log an
     * error instead of touching the activity.
     */
    public void releaseResources() {
        LogUtil.d("LIVE_ROOM_OOM", this.getClass().getSimpleName() + "===>" + "onDestroyEvent");

        context = null;

        // Balances the EventBus subscription behind the @Subscribe handler above.
        EventBus.getDefault().unregister(this);

        if (roomActivity != null) {
            roomActivity = null;
        }
        if (topViewLayout != null) {
            topViewLayout = null;
        }

        if (rootView != null) {
            rootView = null;
        }

        if (fansRecyclerView != null) {
            fansRecyclerView = null;
        }

        if (charmValueLayout != null) {
            charmValueLayout = null;
        }
        if (fansList != null) {
            fansList.clear();
        }
        if (watcherList != null) {
            watcherList.clear();
        }

        if (anchorPkLayout != null) {
            anchorPkLayout = null;
        }

        if (followButton != null) {
            followButton.setOnClickListener(null);
        }
        if (anchorHeadImage != null) {
            anchorHeadImage.setOnClickListener(null);
        }
        if (charmValueLayout != null) {
            charmValueLayout.setOnClickListener(null);
        }
        if (ownerInfoLayout != null) {
            ownerInfoLayout.setOnClickListener(null);
            ownerInfoLayout = null;
        }
        if (fansAdapter != null) {
            // The adapter is released and unhooked from this fragment before the reference is
            // dropped.
            fansAdapter.release();
            fansAdapter.setOnItemClickListener(null);
            fansAdapter = null;
        }

        if (topOwnerFansLayout != null) {
            topOwnerFansLayout = null;
        }
        if (roomPresenter != null) {
            roomPresenter = null;
        }
        if (publicMessageLayout != null) {
            publicMessageLayout = null;
        }

    }

    @Override
    public void showBroadcast(STAllRoomBroadcastMsg allRoomBroadcastMsg) {
        // When priorityBroadcast is set, entries with a non-empty ExtraMsg go first, then the new
        // message, then the remaining entries in their old order. For a queue [A, P, B] where only
        // P has ExtraMsg, a new message N gives [P, N, A, B]. This branch does not start the
        // banner.
        KsyLog.d("ALL_ROOM_MSG", "全站消息:" + allRoomBroadcastMsg.toString());
        if (priorityBroadcast) {// 红包消息
            if (roomActivity != null) {

                // The two temporary queues keep the original relative order within each group.
                Queue<STAllRoomBroadcastMsg> packetQueue = new LinkedList<>();
                Queue<STAllRoomBroadcastMsg> residualQueue = new LinkedList<>();

                for (STAllRoomBroadcastMsg broadcastMsg : roomActivity.getBroadcastQueue()) {
                    if (TextUtils.isEmpty(broadcastMsg.ExtraMsg)) {
                        residualQueue.add(broadcastMsg);
                    } else {
                        packetQueue.add(broadcastMsg);
                    }
                }
                roomActivity.getBroadcastQueue().clear();
                if (!packetQueue.isEmpty()){
                    roomActivity.getBroadcastQueue().addAll(packetQueue);
                }
                roomActivity.getBroadcastQueue().add(allRoomBroadcastMsg);
                roomActivity.getBroadcastQueue().addAll(residualQueue);
            } else {
                KsyLog.e("1  mRoomActivity == null ");
            }
        } else {// 非红包消息
            if (roomActivity != null) {
                // Outside the priority branch the message is appended and showNextBroadcast is
                // called right away, which shows the head of the queue, and that is not always
                // this new message.
                roomActivity.getBroadcastQueue().add(allRoomBroadcastMsg);
            } else {
                KsyLog.e("2  mRoomActivity == null ");
            }
            showNextBroadcast();
        }

    }


    /**
     * poll removes the head even when publicMessageLayout is null, so that message is never shown.
     * An empty queue only logs.
     */
    public void showNextBroadcast() {
        if (roomActivity != null) {

            STAllRoomBroadcastMsg msg = roomActivity.getBroadcastQueue().poll();
            if (msg != null) {
                if (publicMessageLayout != null) {
                    KsyLog.d("ALL_ROOM_MSG", "队列个数：" + roomActivity.getBroadcastQueue().size() + "取出：" + msg.toString());
                    // Each message gets its own RedPacketClickListener, so a tap acts on the
                    // message that was displayed.
                    publicMessageLayout
                            .showPublicMessageView(msg, new RedPacketClickListener(msg));
                }
            } else {
                KsyLog.d("ALL_ROOM_MSG", "全站消息队列没有下一个了");
            }
        } else {
            KsyLog.e("3 mRoomActivity == null ");
        }
    }

    /**
     * 弹唱红包公示。 如果点击时 不是在自己的直播间, 而且是手机直播 则直接切到
     */
    private class RedPacketClickListener implements View.OnClickListener {

        private STAllRoomBroadcastMsg broadcastMsg;

        RedPacketClickListener(STAllRoomBroadcastMsg broadcastMsg) {
            this.broadcastMsg = broadcastMsg;
        }

        @Override
        public void onClick(View v) {

            if (TextUtils.isEmpty(broadcastMsg.ExtraMsg)) {
                KsyLog.d("RED_PACKET", "全站消息ExtraMsg为空");
            } else {
                if (roomType == 1 && roomId != broadcastMsg.getExtraMsgModel().getRoomId()) {
                    if (getActivity() != null) {
                        ((LivePlayerNewActivity) getActivity()).switchRoom(broadcastMsg.getExtraMsgModel().GiftMsg, broadcastMsg.getExtraMsgModel().HdlPlayUrl, broadcastMsg.getExtraMsgModel().AnchorOpenId);
                    }
                }
            }
        }
    }


    /**
     * Posts a relation message with business code 1026, built from the current user and the
     * presenter's room id, but only while followTimes is at most 1. The first follow tap raises
     * the counter to 1 and allows it; after the second tap it is 2 and nothing is posted.
     */
    @Override
    public void onCreateRelation() {

        if (Constants.followTimes <= 1) {
            if (context != null) {
                ((BaseRoomActivity) context).getCharmBar().onRelationMsg(
                        new STRelationMsg(
                                roomPresenter.getRoomId(), UserInfoManager.getUserInfo().getUserName(),
                                UserInfoManager.getUserInfo().getAvatarUrl(),
                                UserInfoManager.getUserInfo().getUserId(),
                                UserInfoManager.getUserInfo().getLevel(),
                                1026, false), 0);
            }
        }
    }

    @Override
    public void showAnchorLevel(STAnchorManLevelMsg anchorManLevelMsg, int opened) {
        int anchorManLevel = anchorManLevelMsg.getLevel();

    }

    /**
     * The PK badge shows only when pkControl is true, businessId is 1026 and pkRank is non-zero;
     * otherwise it is hidden. Ranks 1 to 3 get medal images, and ranks 2 and 3 also show the gap
     * to the place above. A negative rank matches no branch and leaves the badge as it was.
     */
    @Override
    public void showAudienceNum(STAudienceNumMsg num, int level) {
        pkControl = num.isPkControl();
        businessId = num.getBusinessId();
        pkRank = num.getPkRank();
        pkCharmGap = num.getPkCharmGap();
        KsyLog.d("pkControl = " + pkControl + "<<>>" + "businessId= " + businessId
                + "<>>" + "pkRank = " + pkRank + "<<>>" + "pkCharmGap = " + pkCharmGap);

        if (pkControl && 1026 == businessId && pkRank != 0) {
            if (anchorPkLayout != null) {
                if (pkRank == 1) {
                    anchorPkLayout.setVisibility(View.VISIBLE);
                    anchorPkImage.setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ksyun_pk_first));
                    rankingHintText.setVisibility(View.GONE);
                    bottomHintText.setVisibility(View.GONE);
                } else if (pkRank == 2) {
                    anchorPkLayout.setVisibility(View.VISIBLE);
                    anchorPkImage.setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ksyun_pk_second));
                    rankingHintText.setVisibility(View.GONE);
                    bottomHintText.setVisibility(View.VISIBLE);
                    bottomHintText.setText(context.getString(R.string.distance_before)
                            + NumberUtil.changeNumberToWan(pkCharmGap));
                } else if (pkRank == 3) {
                    anchorPkLayout.setVisibility(View.VISIBLE);
                    anchorPkImage.setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ksyun_pk_third));
                    rankingHintText.setVisibility(View.GONE);
                    bottomHintText.setVisibility(View.VISIBLE);
                    bottomHintText.setText(context.getString(R.string.distance_before)
                            + NumberUtil.changeNumberToWan(pkCharmGap));
                } else if (pkRank > 3 && pkRank <= 20) {
                    anchorPkLayout.setVisibility(View.VISIBLE);
                    anchorPkImage.setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ksyun_pk_normal));
                    rankingHintText.setVisibility(View.VISIBLE);
                    bottomHintText.setVisibility(View.VISIBLE);
                    rankingHintText.getPaint().setFakeBoldText(true);
                    // COMPLEX_UNIT_PX makes 36 a raw pixel size, which does not scale with screen
                    // density.
                    rankingHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
                    rankingHintText.setText(String.valueOf(pkRank)
                            + context.getString(R.string.ksyun_name));
                    bottomHintText.setText(context.getString(R.string.distance_before)
                            + NumberUtil.changeNumberToWan(pkCharmGap));
                } else if (pkRank > 20) {
                    anchorPkLayout.setVisibility(View.VISIBLE);
                    rankingHintText.setVisibility(View.VISIBLE);
                    bottomHintText.setVisibility(View.VISIBLE);
                    anchorPkImage.setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ksyun_pk_normal));
                    rankingHintText.setText(context.getString(R.string.not_ranking));
                    bottomHintText.setText(context.getString(R.string.distance_ranking)
                            + NumberUtil.changeNumberToWan(pkCharmGap));
                }
            }
        } else {
            if (anchorPkLayout != null) {
                anchorPkLayout.setVisibility(View.GONE);
            }
        }

        // The watcher count is always overwritten, while the charm value follows the same
        // only-increase rule as showCharmValue.
        watcherNum = num.getNum();
        watcherNumText.setText(String.valueOf(watcherNum));
        if (charmValue < num.getCharmValue()) {
            charmValue = num.getCharmValue();
            ticketNumText.setText(String.valueOf(charmValue));
        }
    }

    @Override
    public View getContentView() {
        // Returns null once releaseResources has cleared topViewLayout.
        return topViewLayout != null ? topViewLayout : null;
    }


    @Override
    public void showUserInOut(STRoomInOutMsg roomInOutMsg, int opened) {
    }

    @Override
    public void showVod(STBeginVodRsp vod, int opened) {
    }

    @Override
    public void showUserEnterOrQuit(UserEnterOrQuitRoomRsp room) {
        // BaseRoomActivity.setRoomType is a static call fed the anchor open id. If the fragment is
        // not resumed, one retry runs 1000 ms later on the UI thread through liveNameText. If it
        // is still not resumed then, the header waits for the next call.
        this.enterRoomRsp = room;
        if (this.enterRoomRsp != null) {
            BaseRoomActivity.setRoomType(enterRoomRsp.getAnchorOpenId());
            if (isResumed()) {
                refreshAnchorInfo();
            } else {
                liveNameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            refreshAnchorInfo();
                        }
                    }
                }, 1000);
            }

        }
    }

    /**
     * 刷新主播信息或者回播主播信息
     */
    private void refreshAnchorInfo() {

        roomActivity.getCharmBar().queryRelation(enterRoomRsp.AnchorOpenId, null);
        if (enterRoomRsp.getAnchorUrl() != null && !TextUtils.isEmpty(enterRoomRsp.getAnchorUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(anchorHeadImage, enterRoomRsp.getAnchorUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(anchorHeadImage, ""
                    , context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }

        if (enterRoomRsp.getAnchorName() != null) {
            liveNameText.setText("" + enterRoomRsp.getAnchorName());
        }

        if (enterRoomRsp.getRoomPeopleNum() != 0) {
            watcherNumText.setText("" + enterRoomRsp.getRoomPeopleNum());
        }

        ticketNumText.setText("" + enterRoomRsp.getCharmValue());

        if (getTag().equals("streamer")) {
            followButton.setVisibility(View.GONE);
        } else {
            // Concern value 1 hides the follow button and 2 shows it; any other value leaves it as
            // it is.
            if (enterRoomRsp.getIsConcern() == 1) {
                // 已经关注主播，隐藏关注按钮
                followButton.setVisibility(View.GONE);
            } else if (enterRoomRsp.getIsConcern() == 2) {
                // 没关注，显示关注按钮
                followButton.setVisibility(View.VISIBLE);
            }
        }
        // Replaces the fan strip with the response's user list. onItemClick indexes the same list.
        if (enterRoomRsp.getRoomUserList() != null) {
            fansList.clear();
            fansList.addAll(enterRoomRsp.getRoomUserList());
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUsers(List<RoomUserInfo> users) {
        // A non-empty list replaces watcherList and empties enterRoomRsp's user list, so
        // onItemClick then takes positions from watcherList. An empty list also replaces
        // watcherList.
        if (users != null && users.size() > 0) {
            watcherList = users;
            if (enterRoomRsp != null) {
                if (enterRoomRsp.getRoomUserList() != null) {
                    enterRoomRsp.getRoomUserList().clear();
                }
            }
        } else if (users != null && users.size() == 0) {
            watcherList = users;
        }

        // If users is null, watcherList keeps its earlier value. If nothing was stored before,
        // the fan strip is left empty.
        fansList.clear();
        if (watcherList != null) {
            fansList.addAll(watcherList);
        }
        fansAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFollowed(boolean followed) {
        // Passing false only records the state; it does not show the follow button again.
        this.followed = followed;

        if (followed) {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPageShow() {
    }

    @Override
    protected void onPageHide() {
    }

    /**
     * Changes how the next showBroadcast call orders the activity's queue.
     */
    public void setPriorityBroadcast(boolean enabled) {
        priorityBroadcast = enabled;
    }

    /**
     * The ReportPopup callbacks onCancel and onConfirm both have empty bodies.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void showFollowStatus(boolean isFollowed) {
        // followStatusButton is never assigned in this class, so this does nothing until it has
        // been set.
        if (followStatusButton == null) {
            return;
        }
        if (isFollowed) {
            followStatusButton.setText(getResources().getString(
                    R.string.live_player_topfragment_have_follow));
        } else {
            followStatusButton.setText(getResources().getString(
                    R.string.live_player_topfragment_follow));
        }
    }

    /**
     * A long press on a fan avatar is ignored; only single taps go through onItemClick.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

}
