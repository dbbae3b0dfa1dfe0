/*
 * Shows a profile card popup for a user in a live room, filling its views from a
 * HomePageInfoResponse and offering follow or unfollow, private message, home page and a further
 * operations popup. Only one instance is kept: getSingletonPopWindow builds it on the first call,
 * and the dismiss listener clears the static reference so the next call builds a fresh one. The
 * constructor inflates the layout. initView then binds views, applies module styles and starts an
 * async follow-status query, and initPopWindowData fills the texts. Follow state lives in isFollow
 * and fansNumber, which clicks change at once before the RelationApi request runs.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.adapter.GiftListPopupAdapter;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.report.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.TypeUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so every child registered in initView routes to onClick, which
 * branches on the clicked view's id.
 */
public class PopWindowLiveWatcherList extends PopupWindow implements
        View.OnClickListener {

    /**
     * Relation type sent with every RelationApi call here (create, delete and isRelated), so all
     * three act on the same kind of relation.
     */
    public static final int USERRELATIONTYPE = 1;
    private static final String TAG = "PopWindowLiveWatcherList";
    /**
     * Holds the single live instance: it is set on the first getSingletonPopWindow call and reset
     * to null in the dismiss listener.
     */
    private static PopWindowLiveWatcherList singletonPopWindow;
    /**
     * Decides which analytics event names onClick reports and whether a successful follow notifies
     * mReportListener.onCreateRelation.
     */
    private final boolean mIsOwner;
    public int userType;
    private View anchorParent;
    private ReportPopup.OnReportPopupListener mReportListener;
    private View mPopView;
    private Context mContext;
    private OnPopWindowGiftListListener listener;
    private GiftListPopupAdapter mAdapter;

    private TextView tv_follow;
    private TextView member_level;
    private RelativeLayout moreLayout;
    private RelativeLayout roomWatcherInfoPopButton;
    private RelativeLayout roomWatcherMainPagePopButton;
    private TextView followsNum;
    private TextView fasNum;
    private TextView consumeNum;
    private TextView charmNum;
    private TextView live_id;
    private TextView live_id_sign;

    private TextView followsNumTitle;
    private TextView fasNumTitle;
    private TextView consumeNumTitle;
    private TextView charmNumTitle;

    private TextView sign;
    private ImageView sex;
    private RelativeLayout privateLetterLayout;

    private HomePageInfoResponse watcher;
    private TextView tv_member_name;


    private SimpleDraweeView iv_owner_info_headimage;
    private ImageButton more_pop;
    private int openId;
    /**
     * Id of the logged-in user, read from UserInfoManager when the popup is built; comparing it
     * with watcher.getOpenId() tells whether the card shows the viewer's own profile.
     */
    private int mOpenId;
    private ImageView mOfficial;
    private ImageView mVip;
    private Button closeButton;
    /**
     * Local fan count seeded from the watcher in initPopWindowData; follow and unfollow clicks add
     * or subtract one and print it straight away without waiting for the server.
     */
    int fansNumber;
    /**
     * Follow state driving the follow button's toggle: set from the isRelated response, set true
     * on a follow click and cleared by cancelFollow or a successful delete.
     */
    private boolean isFollow = false;
    private int mRoomId;
    private int roomType;
    /**
     * 缓存黑名单
     */
    private final BlackListCacheApi blackListCacheApi = new BlackListCacheApi();
    /**
     * 是否被拉黑
     */
    boolean peopleBlacked = false;
    private TextView blackView;
    private LinearLayout mLinearLayout;
    private TextView mLineTextView;
    private RelationApi mRelationApi;
    private int mPageType;

    /**
     * popwindow singleton
     */
    public static PopWindowLiveWatcherList getSingletonPopWindow(Context context, HomePageInfoResponse watcher,
                                                                 int roomId,
                                                                 ReportPopup.OnReportPopupListener reportListener,
                                                                 int userType, View anchorParent, boolean isOwner, int roomType, int openId) {
        // While an instance exists, later calls return it unchanged and ignore all new arguments,
        // so another user's card appears only after the current one has been dismissed.
        if (singletonPopWindow == null) {
            singletonPopWindow = new PopWindowLiveWatcherList(context, watcher,
                    roomId, reportListener, userType, anchorParent, isOwner, roomType, openId);
        }
        return singletonPopWindow;
    }

    private PopWindowLiveWatcherList(Context context, HomePageInfoResponse watcher,
                                    int roomId,
                                    ReportPopup.OnReportPopupListener reportListener,
                                    int userType, View anchorParent,
                                    boolean isOwner, int roomType, int openId) {
        super(context);

        this.watcher = watcher;
        mContext = context;
        mRoomId = roomId;
        this.userType = userType;
        mReportListener = reportListener;
        this.anchorParent = anchorParent;
        // Read once here, so the own-profile checks use the user who was logged in when the popup
        // was built.
        mOpenId = UserInfoManager.getUserInfo().getUserId();
        mIsOwner = isOwner;
        this.roomType = roomType;
        this.openId = openId;
        // With a null context nothing is inflated, no view is bound and no listener is set, so the
        // popup has no content.
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout resource comes from ModuleLayoutSwitcher and is not fixed. initView
            // expects every id it looks up to exist in whichever layout is returned.
            mPopView = inflater.inflate((ModuleLayoutSwitcher.getAnchorPopByType()), null);

            // 设置弹出窗体的View
            this.setContentView(mPopView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Must be created before initView, because initView ends with queryRelation, which
            // calls mRelationApi.
            mRelationApi = new RelationApi();

            // initView binds the view fields that initPopWindowData writes to, so the two calls
            // must run in this order.
            initView();
            initPopWindowData();
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.mypopwindow_anim_style);

            // A transparent background is set because on older Android versions PopupWindow only
            // closes on an outside touch or the back key when it has a background drawable.
            this.setBackgroundDrawable(new ColorDrawable(0));

            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the static reference lets the next getSingletonPopWindow call build
                    // a new popup with fresh data.
                    singletonPopWindow = null;
                }
            });
        }
    }

    /**
     * Binds views and registers click handlers, applies text colors from the UI module, adjusts
     * the bottom bar for the viewer's own card or an official account, and starts the
     * follow-status query.
     */
    private void initView() {
        iv_owner_info_headimage = (SimpleDraweeView) mPopView
                .findViewById(R.id.iv_owner_info_headimage);

        tv_member_name = (TextView) mPopView.findViewById(R.id.tv_ownerinfo_name);
        sex = (ImageView) mPopView.findViewById(R.id.pop_sex);
        member_level = (TextView) mPopView.findViewById(R.id.member_level);
        live_id_sign = (TextView) mPopView.findViewById(R.id.tv_id);
        live_id = (TextView) mPopView.findViewById(R.id.tv_live_id);
        sign = (TextView) mPopView.findViewById(R.id.member_info_sign);
        followsNum = (TextView) mPopView.findViewById(R.id.pop_member_followsnum);
        fasNum = (TextView) mPopView.findViewById(R.id.pop_member_fassnum);
        consumeNum = (TextView) mPopView.findViewById(R.id.pop_consume_num);
        charmNum = (TextView) mPopView.findViewById(R.id.pop_member_charmnum);

        followsNumTitle = (TextView) mPopView.findViewById(R.id.pop_member_title);
        fasNumTitle = (TextView) mPopView.findViewById(R.id.pop_member_fans_title);
        consumeNumTitle = (TextView) mPopView.findViewById(R.id.pop_consume_title);
        charmNumTitle = (TextView) mPopView.findViewById(R.id.pop_title_charm);

        tv_follow = (TextView) mPopView.findViewById(R.id.tv_follow);
        mOfficial = (ImageView) mPopView.findViewById(R.id.item_user_info_official_iv);
        mVip = (ImageView) mPopView.findViewById(R.id.item_user_info_vip_iv);

        moreLayout = (RelativeLayout) mPopView.findViewById(R.id.member_main_more);
        more_pop = (ImageButton) mPopView.findViewById(R.id.btn_more);
        more_pop.setOnClickListener(this);
        mLinearLayout = (LinearLayout) mPopView.findViewById(R.id.layout_bottom);
        mLineTextView = (TextView) mPopView.findViewById(R.id.second_line);

        // 关注
        roomWatcherInfoPopButton = ((RelativeLayout) mPopView
                .findViewById(R.id.btn_follow));
        roomWatcherInfoPopButton.setOnClickListener(this);

        roomWatcherMainPagePopButton = ((RelativeLayout) mPopView
                .findViewById(R.id.member_main_page));
        roomWatcherMainPagePopButton.setOnClickListener(this);

        privateLetterLayout = ((RelativeLayout) mPopView
                .findViewById(R.id.btn_private_letter));
        privateLetterLayout.setOnClickListener(this);


        // The close button and the module text colors are only wired when the settings page type
        // equals 1; other values keep the layout's defaults.
        mPageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/settup");
        if (mPageType == 1) {
            closeButton = (Button)mPopView.findViewById(R.id.btn_live_over);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Each style lookup is optional. When the module item or its style is null, the
            // matching views keep the colors from the layout.
            ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/live/popupwindow", "NameView");
            if (moduleItem != null && moduleItem.getStyle() != null) {
                KsyLog.d("colorInt = " + moduleItem.getStyle().getTxtColorInt());
                tv_member_name.setTextColor(moduleItem.getStyle().getTxtColorInt());
            }
            ModuleItem moduleItem1 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/live/popupwindow", "IDView");
            if (moduleItem1 != null && moduleItem1.getStyle() != null) {
                live_id_sign.setTextColor(moduleItem1.getStyle().getTxtColorInt());
                live_id.setTextColor(moduleItem1.getStyle().getTxtColorInt());
            }

            ModuleItem moduleItem2 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/live/popupwindow", "SignView");
            if (moduleItem2 != null && moduleItem2.getStyle() != null) {
                sign.setTextColor(moduleItem2.getStyle().getTxtColorInt());
            }

            ModuleItem moduleItem3 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/live/popupwindow", "InfoValueView");
            if (moduleItem3 != null && moduleItem3.getStyle() != null) {
                followsNum.setTextColor(moduleItem3.getStyle().getTxtColorInt());
                fasNum.setTextColor(moduleItem3.getStyle().getTxtColorInt());
                consumeNum.setTextColor(moduleItem3.getStyle().getTxtColorInt());
                charmNum.setTextColor(moduleItem3.getStyle().getTxtColorInt());
            }

            ModuleItem moduleItemTitle = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/live/popupwindow", "InfoTitleView");
            if (moduleItemTitle != null && moduleItemTitle.getStyle() != null) {
                followsNumTitle.setTextColor(moduleItemTitle.getStyle().getTxtColorInt());
                fasNumTitle.setTextColor(moduleItemTitle.getStyle().getTxtColorInt());
                consumeNumTitle.setTextColor(moduleItemTitle.getStyle().getTxtColorInt());
                charmNumTitle.setTextColor(moduleItemTitle.getStyle().getTxtColorInt());
            }
        }

        LogUtil.d(TAG, "mOpenId = " + mOpenId + "<<watcher.getOpenId() = " + watcher.getOpenId());
        // On the viewer's own card the bottom bar is cut to a weight sum of 2, the more button and
        // its divider are hidden, and the follow button is made unclickable.
        if (mOpenId == watcher.getOpenId()) {
            mLinearLayout.setWeightSum(2);
            moreLayout.setVisibility(View.GONE);
            more_pop.setVisibility(View.GONE);
            roomWatcherInfoPopButton.setClickable(false);
            mLineTextView.setVisibility(View.GONE);
            if (watcher.isOfficial()) {
                mOfficial.setVisibility(View.VISIBLE);
            }
        } else {
            // For an official account that is not the viewer, the bar keeps a weight sum of 3 and
            // the more button is hidden. For anyone else only the official badge is hidden.
            if (watcher.isOfficial()) {
                mOfficial.setVisibility(View.VISIBLE);
                mLinearLayout.setWeightSum(3);
                moreLayout.setVisibility(View.GONE);
                more_pop.setVisibility(View.GONE);
                mLineTextView.setVisibility(View.GONE);
            } else {
                mOfficial.setVisibility(View.GONE);
            }
        }
        // Asynchronous: the follow label shown by initPopWindowData stays until the response
        // arrives and queryRelation rewrites it.
        queryRelation(watcher.getOpenId());
    }

    /**
     * Records the blocked state in peopleBlacked and picks the matching label resource for it.
     */
    private void setBlackUi(boolean isBlack) {
        peopleBlacked = isBlack;
        if (peopleBlacked) {
            blackView.setText(R.string.blacked);
        } else {
            blackView.setText(R.string.blackpeople);
        }
    }

    /**
     * Updates the card locally first (fan count minus one, label back to the follow text, button
     * deselected) and then sends the delete request. For example, 10 fans shows 9 straight away.
     */
    public void cancelFollow() {
        fansNumber--;
        fasNum.setText(fansNumber + "");
        isFollow = false;
        tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
        tv_follow.setSelected(false);
        deleteRelation(watcher.getOpenId());
    }

    /**
     * On a successful response it sets the shared Constants.isFollow flag, posts EventHideFollow
     * for room type 2 or 1 (other types post nothing) and shows the followed label. A non-success
     * response shows the server's message in a snackbar.
     */
    public void createRelation(int openId2) {
        String requestTag = TypeUtil.getRequestTagByRoomType(roomType);
        mRelationApi.CreateRelation(requestTag, USERRELATIONTYPE, openId2, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (baseResponse.isSuccess()) {
                    Constants.isFollow = true;
                    if (roomType == 2){
                        EventBus.getDefault().post(new KsyunEventBus.EventHideFollow(2));
                    } else if (roomType == 1){
                        EventBus.getDefault().post(new KsyunEventBus.EventHideFollow(1));
                    }
                    tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                    IsRelatedResponse result = (IsRelatedResponse) baseResponse.getRspObject();
                    // Only when the server confirms the relation does the code mark the user as
                    // followed, drop them from the cached blacklist and, for the room owner,
                    // notify the report listener.
                    if (result.isResult()) {
                        isFollow = true;
                        BlackListCacheApi.removeUserInBlackListIfExist(watcher.getOpenId());
                        if (mIsOwner && mReportListener != null) {
                            mReportListener.onCreateRelation();
                        }
                    }
                } else {
                    String msg = baseResponse.failMsg();
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {

            }
        });
    }

    /**
     * A successful response clears Constants.isFollow and re-enables following notifications for
     * that user whatever the result flag says. isFollow is only reset when the result flag is
     * true.
     */
    public void deleteRelation(int openId2) {
        mRelationApi.DeleteRelation(TypeUtil.getRequestTagByRoomType(roomType), USERRELATIONTYPE, openId2, new
                ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse baseResponse = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                        if (baseResponse.isSuccess()) {
                            Constants.isFollow = false;
                            IsRelatedResponse result = (IsRelatedResponse) baseResponse.getRspObject();
                            if (result.isResult()) {
                                isFollow = false;
                            }
                            NotifyCacheApi.enableFollowingNotify(openId2);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse response) {

                    }
                });
    }

    /**
     * Fills the card from the watcher. Called once from the constructor after initView; it also
     * seeds fansNumber, which the click handlers then change.
     */
    public void initPopWindowData() {
        // 加载头像
        if (watcher.getUrl() != null) {
            // Both branches use the default avatar as placeholder and as failure image. A null URL
            // is replaced before loading so the loader never receives null.
            DraweeImageLoader.loadRoundedImageWithPlaceholders(iv_owner_info_headimage, watcher.getUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(iv_owner_info_headimage, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);

        }
        tv_member_name.setText(watcher.getName());// 设置观看昵称

        // 设置性别
        sex.setImageDrawable(UserUtils.getSexIconBySex(mContext, watcher
                .getSex()));
        // 设置等级

        member_level.setText(watcher.getLevel()
                + "");
        member_level.setBackgroundDrawable(UserUtils
                .getLevelIconByLevel(mContext, watcher.getLevel()));
        if (watcher.getIsVip()) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.GONE);
        }
        // The user's open id doubles as the visible ID on the card.
        live_id.setText(watcher.getOpenId() + "");

        // TextUtils.isEmpty covers both null and empty signatures, and either one falls back to
        // the default brief string.
        if (TextUtils.isEmpty(watcher.getSign())) {
            sign.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            sign.setText(watcher.getSign());
        }

        followsNum.setText(watcher.getConcernedNum() + "");
        fasNum.setText(watcher.getFanNumber() + "");
        // Seeded here so follow clicks count from the server's figure. Only the fan count is
        // tracked; the other counts stay as loaded.
        fansNumber = watcher.getFanNumber();
        // Charm and consumption values pass through NumberUtil.changeNumberToWan, while follow and
        // fan counts are printed raw.
        charmNum.setText(NumberUtil.changeNumberToWan(watcher.getCharmValue()));
        consumeNum.setText(NumberUtil.changeNumberToWan(watcher.getUserConsume()));
        // On the viewer's own card the follow label is greyed out and the button disabled;
        // initView has already disabled it for the same case.
        if (UserInfoManager.getUserInfo().getUserId() == watcher.getOpenId()) {
            tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_followwatcher));
            tv_follow.setTextColor(mContext.getResources().getColor(R.color.ksyun_color_bbbabb));
            roomWatcherInfoPopButton.setClickable(false);
        }
    }

    /** Button的点击回调 */
    public interface OnPopWindowGiftListListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Routes clicks by view id. Every branch except the follow toggle, the blacklist button and
     * the more button closes this popup.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_follow) {
            LogUtil.d(TAG,"PopWindowLiveWatcherList Constants.followTimes = " + Constants.followTimes);
            LogUtil.d(TAG, "Constants.livingOpenId = " + Constants.livingOpenId + "<<>>watcher.getOpenId() = " + watcher.getOpenId());
            if (mIsOwner) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","anchor_pop_follow");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","audience_pop_follow");
            }
            // Acts as a toggle: a followed user is unfollowed, otherwise a follow is attempted.
            if (isFollow) {
                cancelFollow();
            } else {
                LogUtil.e(TAG, "Constants.livingOpenId = " + Constants.livingOpenId + "<<>>watcher.getOpenId()="+watcher.getOpenId());
                // Shared counter raised on every follow attempt made from this popup, but not on
                // unfollow.
                Constants.followTimes++;
                // When the card shows the user currently streaming (Constants.livingOpenId), only
                // the first three attempts send a request. For example, the fourth click takes
                // followTimes to 4 and only updates the label, count and flag locally, with no
                // createRelation.
                if (Constants.livingOpenId == watcher.getOpenId()) {
                    if (Constants.followTimes <= 3) {
                        fansNumber++;
                        fasNum.setText(fansNumber + "");
                        isFollow = true;
                        tv_follow.setSelected(true);
                        createRelation(watcher.getOpenId());
                    } else {
                        tv_follow.setText(mContext.getResources().getString(R.string.live_player_topfragment_have_follow));
                        fansNumber++;
                        fasNum.setText(fansNumber + "");
                        isFollow = true;
                    }
                } else {
                    fansNumber++;
                    fasNum.setText(fansNumber + "");
                    isFollow = true;
                    tv_follow.setSelected(true);
                    createRelation(watcher.getOpenId());
                }
            }
        } else if (id == R.id.btn_private_letter) {// 私信
            // The popup closes before routing, so the message screen opens without this card over
            // it.
            dismiss();
            if (mIsOwner) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","anchor_pop_mail");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","audience_pop_mail");
            }
            // On the viewer's own card this opens the viewer's own message list rather than a
            // private chat.
            if (mOpenId == watcher.getOpenId()) {
                RouterManager.getInstance(mContext).getService().openMyMessage("");
            } else {
                OtherInfo otherInfo = new OtherInfo(watcher.getRoomId(), watcher.getOpenId(),
                        watcher == null ? "" : watcher.getName(), watcher == null ? "" : watcher.getUrl(), watcher.getLevel(), watcher.getSex(), watcher.isOfficial());
                // Every argument to openPrivateLetter is converted to a String except the official
                // flag, which stays a boolean.
                RouterManager.getInstance(mContext).getService().openPrivateLetter(String.valueOf(watcher.getOpenId()),
                        watcher == null ? "" : watcher.getUrl(), watcher == null ? "" : watcher.getName(), String.valueOf(watcher.getRoomId()),
                        String.valueOf(watcher.getSex()), String.valueOf(watcher.getLevel()), watcher.isOfficial());
            }
        } else if (id == R.id.member_main_page) { // 主页
            if (mIsOwner) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","anchor_pop_homepage");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,"live_room_click_event","type","audience_pop_homepage");
            }
            // Requires mContext to be a BaseRoomActivity; any other context makes this cast throw.
            // The charm bar is enabled again before the profile opens.
            RoomContract.StatusView charmBar = ((BaseRoomActivity) mContext).getCharmBar();
            if (charmBar != null) {
                charmBar.setEnabled(true);
            }
            if (watcher != null) {
                RouterManager.getInstance(mContext).getService().openUserInfo(watcher.getOpenId(), watcher.getName());
            } else {
                KsyLog.e("watcher == null ");
            }
            dismiss();
        } else if (id == R.id.btn_black) {
            // 黑名单：无操作
        } else if (id == R.id.btn_more) {// more page
            // The operations popup opens only while this card is showing. It gets this popup and
            // the report listener and is anchored at the bottom of anchorParent.
            if (null != mPopView && isShowing()) {
                OperationPopup operationPopup = new OperationPopup(mContext, userType, watcher, mRoomId, this,
                        mReportListener, mIsOwner, roomType);
                if (null != operationPopup) {
                    operationPopup.showAtLocation(anchorParent, Gravity.BOTTOM, 0, 0);
                }

                if (null == mPopView) {
                    Log.e("pop-top fragment", "null == mPopupWindow");
                }
            }
        }
    }

    /**
     * On a successful response it sets isFollow from the server result and picks the matching
     * label. A failed or non-success response leaves the state from initialisation unchanged.
     */
    public void queryRelation(int openId2) {
        String requestTag = TypeUtil.getRequestTagByRoomType(roomType);
        mRelationApi.isRelated(requestTag, USERRELATIONTYPE, openId2, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (baseResponse.isSuccess()) {
                    IsRelatedResponse result = (IsRelatedResponse) baseResponse.getRspObject();
                    isFollow = result.isResult();
                    if (isFollow) {
                        tv_follow.setText(mContext.getResources()
                                .getString(R.string.live_player_topfragment_have_follow));
                    } else {
                        tv_follow.setText(mContext.getResources()
                                .getString(R.string.live_player_topfragment_followwatcher));
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
            }
        });
    }

    /**
     * Shows the message in a top snackbar built on the application context, so it does not depend
     * on this popup still being attached.
     */
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();

    }
}
