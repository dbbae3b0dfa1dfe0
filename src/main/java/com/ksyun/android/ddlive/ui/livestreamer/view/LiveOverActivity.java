/*
 * Shows the end-of-live screen in one of three modes, chosen by the KEY_END_TYPE query parameter
 * of the launching URI: 0 for a viewer, 2 for a replay, and any other value for the anchor who
 * streamed. onCreate parses the URI into fields and builds an EndLiveResponse from them.
 * initWidget then fills the views from those fields or from the current UserInfo, and only after
 * that is the LiveStreamerPresenter created with this activity as its view. Follow, quit and
 * finish actions go to the presenter, and the ViewCallback methods update views and the isRelated
 * flag. The share buttons route through ShareHelper, and background images are blurred through
 * Picasso with BlurTransformation.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.support.TimeFormatter;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.share.ShareHelper;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveRoomContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 直播结束页
 */
public class LiveOverActivity extends BaseEventActivity
        implements View.OnClickListener, LiveRoomContract.ViewCallback {
    private static final String TAG = LiveOverActivity.class.getSimpleName();
    /**
     * Every branch in initWidget, setFollowed, showViewerCount and the click handlers switches on
     * this value, so it must be set before initWidget runs.
     */
    private int endType;//结束类型：0为观众，2为回放，其余为主播
    private int allPeopleNum;//观众人数
    private String liveDesc;
    private int charmValue;//魅力值
    private String liveTime;
    private String coverUrl;
    private TextView viewerNumText;
    private ImageView friendsButton, qqButton, wechatButton, sinaButton, qqZoneButton;
    private TextView charmValueText;
    private TextView backHomeButton, liveEndText;
    private TextView followButton;
    private LiveStreamerPresenter presenter;
    private View lineView;
    private TextView currentTimeText;
    private int roomId;
    private TextView memberLevelText;
    private TextView liveIdText;
    private SimpleDraweeView ownerHeadImage;
    private TextView ownerNameText;
    private ImageView liveOverBg;
    private ImageView sexIcon;
    private TextView detailsText;
    private TextView infoText;
    private int anchorLevel;
    private String anchorUrl;
    private String anchorName;
    private int anchorId;
    private String anchorInfo;
    private int anchorSex;
    /**
     * Current follow state of the shown anchor. It starts from KEY_IS_RELATED and is overwritten
     * by setFollowed, and the follow click handler reads it to decide between follow and unfollow.
     */
    private boolean isRelated;
    private LinearLayout personLayout;
    private LinearLayout gainLayout;
    private LinearLayout shareLayout;
    private LinearLayout shareTitleLayout;
    private LinearLayout playerPersonLayout;
    private TextView playerViewerNumText;
    /**
     * Built in onCreate whenever the URI string is non-empty. It stays null only for an empty URI,
     * and that null makes the back button simply finish and makes onCreate use the one-argument
     * presenter constructor.
     */
    private EndLiveResponse endLiveResponse;
    /**
     * Read only in the anchor mode. When true, the anchor screen shows the invalid-live message
     * and the default time text instead of the duration.
     */
    private boolean endWithoutData;
    /**
     * Text for currentTimeText. It is taken ready-made from the URI in replay mode and formatted
     * from liveTime in anchor mode. It is never set in viewer mode, so viewers always see the
     * default time string.
     */
    private String durationText;
    /**
     * Private and not assigned anywhere in this class, so every share call passes its default
     * value of 0.
     */
    private int shareType;

    private final int endTypeLive = 1;
    /**
     * The replay value that endType is compared against. Viewer mode is compared against the
     * literal 0, and everything else falls to the anchor branch.
     */
    private final int endTypeReplay = 2;
    private final int endTypeOther = 3;

    /**
     * Passes the URI-built EndLiveResponse to the presenter. onCreate calls this only when that
     * response is non-null.
     */
    private void initPresenter() {
        presenter = new LiveStreamerPresenter(this, endLiveResponse);
    }

    /**
     * Turns a missing or empty query parameter into 0 instead of throwing. For example, no
     * KEY_ANCHOR_SEX gives 0, which matches none of the sex icon cases. A present but non-numeric
     * value still throws NumberFormatException.
     */
    private static int parseIntParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Fills every view from the fields that onCreate parsed, so it must run after parsing. It also
     * wires the back, follow and share click handlers, which use the presenter only when clicked,
     * after onCreate has created it.
     */
    private void initWidget() {
        LogUtil.d(TAG, "245,initWidget: " + isRelated);
        viewerNumText = (TextView) findViewById(R.id.tv_viewer_num);
        charmValueText = (TextView) findViewById(R.id.tv_charm_value);
        backHomeButton = (TextView) findViewById(R.id.back_home_btn);
        followButton = (TextView) findViewById(R.id.follow_btn);
        lineView = findViewById(R.id.line_view);
        liveEndText = (TextView) findViewById(R.id.live_end_text);
        liveOverBg = (ImageView) findViewById(R.id.iv_live_over_bg);
        ownerHeadImage = (SimpleDraweeView) findViewById(R.id.iv_owner_info_headimage);
        currentTimeText = (TextView) findViewById(R.id.live_current_time);
        ownerNameText = (TextView) findViewById(R.id.tv_ownerinfo_name);
        memberLevelText = (TextView) findViewById(R.id.member_level);
        liveIdText = (TextView) findViewById(R.id.tv_live_id);
        sexIcon = (ImageView) findViewById(R.id.pop_sex);
        detailsText = (TextView) findViewById(R.id.tv_details);
        infoText = (TextView) findViewById(R.id.text_info);
        personLayout = (LinearLayout) findViewById(R.id.layout_over_person);
        gainLayout = (LinearLayout) findViewById(R.id.layout_over_gain);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        shareTitleLayout = (LinearLayout) findViewById(R.id.layout_share_title);
        playerPersonLayout = (LinearLayout) findViewById(R.id.layout_player_person);
        playerViewerNumText = (TextView) findViewById(R.id.tv_player_viewer_num);

        // The logged-in user. The replay branch uses it for the background and the self-follow
        // check, and the anchor branch uses it for every profile field.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Viewer mode shows the anchor's profile taken from the URI and swaps the anchor stats
        // layouts for the player layout.
        if (endType == 0) {
            // Sex codes 1, 2 and 3 each pick an icon. Any other code, including the 0 that
            // parseIntParam returns for a missing value, leaves the icon as the layout defines it.
            if (anchorSex == 1) {
                sexIcon.setImageResource(R.mipmap.ksyun_man_icon);
            } else if (anchorSex == 2) {
                sexIcon.setImageResource(R.mipmap.ksyun_woman_icon);
            } else if (anchorSex == 3) {
                sexIcon.setImageResource(R.mipmap.ksyun_sex_secret_icon);
            }
            memberLevelText.setText("" + anchorLevel);
            memberLevelText.setBackgroundDrawable(
                    UserUtils.getLevelIconByLevel(getApplicationContext(), anchorLevel));
            // Background priority is the cover URL, then the anchor avatar, then the bundled
            // default avatar, each blurred. The placeholder and error images keep the view filled
            // while loading or when a URL fails.
            if (!TextUtils.isEmpty(coverUrl)) {
                Picasso.with(this)
                        .load(coverUrl)
                        .transform(new BlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100)
                        .error(R.mipmap.ksyun_default_avatar_100)
                        .into(liveOverBg);
            } else {
                if (!TextUtils.isEmpty(anchorUrl)) {
                    Picasso.with(this)
                            .load(anchorUrl)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100)
                            .error(R.mipmap.ksyun_default_avatar_100)
                            .into(liveOverBg);
                } else {
                    Picasso.with(this)
                            .load(R.mipmap.ksyun_default_avatar_100)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100)
                            .error(R.mipmap.ksyun_default_avatar_100)
                            .into(liveOverBg);
                }
            }
            // The rounded avatar falls back to an empty URL, so only the placeholder drawables
            // show when no anchor URL was passed.
            if (!TextUtils.isEmpty(anchorUrl)) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        anchorUrl,
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        "".toString(),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }
            ownerNameText.setText(anchorName);
            liveIdText.setText(String.valueOf(anchorId));
            personLayout.setVisibility(View.GONE);
            gainLayout.setVisibility(View.GONE);
            playerPersonLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            followButton.setClickable(true);
            if (!TextUtils.isEmpty(anchorInfo)) {
                detailsText.setText(anchorInfo);
            } else {
                detailsText.setText(getResources().getString(R.string.live_over_say));
            }
            // Sets the follow button label and color to match the isRelated value read from the
            // URI.
            setFollowed(isRelated);
        } else if (endType == endTypeReplay) {
            if (anchorSex == 1) {
                sexIcon.setImageResource(R.mipmap.ksyun_man_icon);
            } else if (anchorSex == 2) {
                sexIcon.setImageResource(R.mipmap.ksyun_woman_icon);
            } else if (anchorSex == 3) {
                sexIcon.setImageResource(R.mipmap.ksyun_sex_secret_icon);
            }
            memberLevelText.setText("" + anchorLevel);
            memberLevelText.setBackgroundDrawable(
                    UserUtils.getLevelIconByLevel(getApplicationContext(), anchorLevel));
            if (!TextUtils.isEmpty(userInfo.getCoverImageUrl())) {
                Picasso.with(this)
                        .load(userInfo.getCoverImageUrl())
                        .transform(new BlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100)
                        .error(R.mipmap.ksyun_default_avatar_100)
                        .into(liveOverBg);
            } else {
                if (!TextUtils.isEmpty(anchorUrl)) {
                    Picasso.with(this)
                            .load(anchorUrl)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100)
                            .error(R.mipmap.ksyun_default_avatar_100)
                            .into(liveOverBg);
                } else {
                    Picasso.with(this)
                            .load(R.mipmap.ksyun_default_avatar_100)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100)
                            .error(R.mipmap.ksyun_default_avatar_100)
                            .into(liveOverBg);
                }
            }
            if (!TextUtils.isEmpty(anchorUrl)) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        anchorUrl,
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        "".toString(),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }
            ownerNameText.setText(anchorName);
            liveIdText.setText(String.valueOf(anchorId));
            liveEndText.setText(getString(R.string.live_replay_over));
            followButton.setVisibility(View.VISIBLE);
            // When the logged-in user is the replay's anchor, the follow button stays visible but
            // greyed and unclickable, and the layouts keep their defaults. Otherwise the
            // viewer-style player layout is shown.
            if (userInfo.getUserId() == anchorId) {
                followButton.setClickable(false);
                followButton.setTextColor(getResources().getColor(R.color.live_over_stream_button));
            } else {
                followButton.setClickable(true);
                personLayout.setVisibility(View.GONE);
                gainLayout.setVisibility(View.GONE);
                playerPersonLayout.setVisibility(View.VISIBLE);
            }
            // Sharing is hidden for replays. The URI's people count goes straight into the player
            // viewer number.
            shareTitleLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            playerViewerNumText.setText(String.valueOf(allPeopleNum));
            if (!TextUtils.isEmpty(anchorInfo)) {
                detailsText.setText(anchorInfo);
            } else {
                detailsText.setText(getResources().getString(R.string.live_over_say));
            }
            // For a self-replay this only changes the label, because the button was already made
            // unclickable above.
            setFollowed(isRelated);
        } else {
            // Anchor mode: the follow button and divider are hidden, and every profile field comes
            // from the logged-in user rather than the URI.
            followButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            // 主播结束
            if (!TextUtils.isEmpty(userInfo.getUserAbstract())) {
                detailsText.setText(userInfo.getUserAbstract());
            } else {
                detailsText.setText(getResources().getString(R.string.live_over_say));
            }
            sexIcon.setBackgroundDrawable(UserUtils.getSexIconBySex(this, userInfo.getUserSex()));
            memberLevelText.setText("" + userInfo.getLevel());
            memberLevelText.setBackgroundDrawable(
                    UserUtils.getLevelIconByLevel(getApplicationContext(), userInfo.getLevel()));
            if (!TextUtils.isEmpty(userInfo.getCoverImageUrl())) {
                Picasso.with(this)
                        .load(userInfo.getCoverImageUrl())
                        .transform(new BlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100)
                        .error(R.mipmap.ksyun_default_avatar_100)
                        .into(liveOverBg);
            } else {
                // No empty check here, unlike the other branches. If anchorUrl was not set, the
                // error image is what Picasso ends up showing.
                Picasso.with(this)
                        .load(anchorUrl)
                        .transform(new BlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100)
                        .error(R.mipmap.ksyun_default_avatar_100)
                        .into(liveOverBg);
            }
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        userInfo.getAvatarUrl(),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        "".toString(),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        this.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }
            ownerNameText.setText(userInfo.getUserName());
            liveIdText.setText(String.valueOf(userInfo.getUserId()));
            // With data, the live description appears only for lives shorter than 180 (for
            // example, liveTime "120" shows it, and "600" leaves infoText as the layout has it).
            // Without data, a fixed invalid-live message is shown instead.
            if (!endWithoutData) {
                // liveTime is parsed as an int here but as a long in onCreate, so a value beyond
                // int range passes onCreate and then throws here.
                if (!TextUtils.isEmpty(liveTime) && Integer.parseInt(liveTime) < 180) {
                    infoText.setText(liveDesc);
                    infoText.setVisibility(View.VISIBLE);
                }
            } else if (endWithoutData) {
                infoText.setText(getResources().getString(R.string.ksyun_live_over_invalid));
                infoText.setVisibility(View.VISIBLE);
            }
        }
        // The duration shows only when it is non-empty and the live had data. Otherwise the
        // default time string fills the field, which is always the case in viewer mode.
        if (!TextUtils.isEmpty(durationText) && !endWithoutData) {
            currentTimeText.setText(durationText);
        } else {
            currentTimeText.setText(getResources().getString(R.string.live_over_default_time));
        }

        // With no EndLiveResponse, the screen just closes. Otherwise the presenter handles
        // leaving: a viewer quits roomId, and the anchor and replay modes call finishLive.
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endLiveResponse == null) {
                    finish();
                } else {
                    if (endType == 0) {
                        presenter.quitRoom(roomId);
                    } else {
                        presenter.finishLive();
                    }
                }
            }
        });
        // Follow toggling only applies to viewer and replay modes. The request sent depends on
        // isRelated at click time, and the presenter null check guards clicks before onCreate
        // creates it.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endType == 0) {
                    if (presenter != null) {
                        if (isRelated) {
                            presenter.unfollowAnchor(anchorId);
                        } else {
                            presenter.followAnchor(anchorId);
                        }
                    }
                } else if (endType == endTypeReplay) {
                    if (presenter != null) {
                        if (isRelated) {
                            presenter.unfollowAnchor(anchorId);
                        } else {
                            presenter.followAnchor(anchorId);
                        }
                    }
                }
            }
        });

        // All five share icons send clicks to this activity's onClick.
        friendsButton = (ImageView) findViewById(R.id.iv_friends);
        qqButton = (ImageView) findViewById(R.id.iv_qq);
        wechatButton = (ImageView) findViewById(R.id.iv_wechat);
        sinaButton = (ImageView) findViewById(R.id.iv_sina);
        qqZoneButton = (ImageView) findViewById(R.id.iv_qqzone);

        friendsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
    }

    /**
     * Callback through which the presenter closes the screen, for example after the back button's
     * quit or finish call.
     */
    @Override
    public void onFinish() {
        this.finish();
    }

    /**
     * Viewer mode shows the count in the player layout. Replay and anchor modes show it in the
     * anchor stats layout.
     */
    @Override
    public void showViewerCount(int viewerCount) {
        if (endType == 0) {
            playerViewerNumText.setText(String.valueOf(viewerCount));
        } else {
            viewerNumText.setText(String.valueOf(viewerCount));
        }
    }

    @Override
    public void showToast(String message) {
        // Uses the application context, so the snackbar is not tied to this activity's window.
        // 3500 is the same value the share failure path passes.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500)
                .show();
    }

    /**
     * Stores the new state so the next follow click sends the opposite request. It is called from
     * initWidget with the URI value, and also through the ViewCallback interface.
     */
    @Override
    public void setFollowed(boolean isFollowed) {
        isRelated = isFollowed;
        LogUtil.d(TAG, "546,isUserRelated: " + isFollowed);
        if (endType == 0) {
            if (isFollowed) {
                followButton.setTextColor(getResources().getColor(R.color.live_white));
                followButton.setText(getString(R.string.live_over_notice_success));
            } else {
                followButton.setTextColor(getResources().getColor(R.color.live_white));
                followButton.setText(getString(R.string.live_over_notice_anchor));
            }
        } else if (endType == endTypeReplay){
            if (isFollowed) {
                followButton.setTextColor(getResources().getColor(R.color.live_white));
                followButton.setText(getString(R.string.live_over_notice_success));
            } else {
                followButton.setTextColor(getResources().getColor(R.color.live_white));
                followButton.setText(getString(R.string.live_over_notice_anchor));
            }
        } else {
            // Anchor mode forces the follow button into a greyed, unclickable state whatever
            // isFollowed is.
            followButton.setClickable(false);
            followButton.setTextColor(getResources().getColor(R.color.live_over_stream_button));
            followButton.setText(getString(R.string.live_over_notice_anchor));
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
    }

    @Override
    public void showCharmValue(int charmValue) {
        charmValueText.setText(String.valueOf(charmValue));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Shares to WeChat chat or WeChat Moments. Viewers share the anchor's name and avatar, and the
     * other modes share the logged-in user's. Both use the global share URL, the business id and
     * this room. Other view ids fall through without a share call.
     */
    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        String share_url = GlobalInfo.getShare_url();
        int businessId = UserInfoManager.getBusinessId();
        KsyLog.d("--->" + share_url);
        int viewId = v.getId();
        if (viewId == R.id.iv_wechat) {
            if (endType == 0) {
                ShareHelper.getInstance().share(share_url,
                        businessId,
                        anchorName,
                        anchorUrl,
                        roomId,
                        userInfo.getUserId(),
                        Wechat.NAME,
                        shareType,
                        new ShareCallback());
            } else {
                ShareHelper.getInstance()
                        .share(share_url,
                                businessId,
                                userInfo.getUserName(),
                                userInfo.getAvatarUrl(),
                                roomId,
                                userInfo.getUserId(),
                                Wechat.NAME,
                                shareType,
                                new ShareCallback());
            }
        } else if (viewId == R.id.iv_friends) {
            if (endType == 0) {
                ShareHelper.getInstance().share(share_url,
                        businessId,
                        anchorName,
                        anchorUrl,
                        roomId,
                        userInfo.getUserId(),
                        WechatMoments.NAME,
                        shareType,
                        new ShareCallback());
            } else {
                ShareHelper.getInstance().share(share_url,
                        businessId,
                        userInfo.getUserName(),
                        userInfo.getAvatarUrl(),
                        roomId,
                        userInfo.getUserId(),
                        WechatMoments.NAME,
                        shareType,
                        new ShareCallback());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout resource comes from ModuleLayoutSwitcher, so the R.id lookups in initWidget
        // depend on that layout holding these ids.
        super.onCreate(savedInstanceState);
        setContentView(ModuleLayoutSwitcher.getLiveOverAnchorByType());
        Uri uri = this.getIntent().getData();
        // A null URI skips parsing, initWidget and presenter creation, leaving the layout with no
        // listeners. An empty URI string still runs initWidget with endType 0 and a null
        // endLiveResponse.
        if (uri != null) {
            if (!TextUtils.isEmpty(uri.toString())) {
                // Every numeric parameter goes through Integer.parseInt, so each one read for a
                // given end type must be present and numeric in the URI (the viewer's anchor
                // numbers may be missing); otherwise it throws here and onCreate never finishes.
                endType = Integer.parseInt(uri.getQueryParameter("KEY_END_TYPE"));
                allPeopleNum = Integer.parseInt(uri.getQueryParameter("KEY_ALL_PEOPLE_NUM"));
                liveDesc = uri.getQueryParameter("KEY_LIVE_DESC");
                charmValue = Integer.parseInt(uri.getQueryParameter("KEY_CHARM_VALUE"));
                KsyLog.e("mAllPeopleNum =" + allPeopleNum + "<<>>charmValue = " + charmValue + ">>>>mLiveOverDesc = " + liveDesc);
                // The count, charm value and description parsed above are wrapped here. Because
                // this runs for every non-empty URI, initPresenter is chosen below whenever
                // parsing succeeds.
                endLiveResponse = new EndLiveResponse(allPeopleNum, charmValue, 1, liveDesc);
                KsyLog.d(" mType = " + endType);
                // The viewer and replay branches read anchor identity and follow state; only the
                // replay branch reads a ready-made duration. Viewer anchor numbers missing from the
                // URI stay 0.
                if (endType == 0) {
                    KsyLog.d(" RoomPresenter.END_TYPE_PLAYER  ... ");
                    // Unlike the anchor fields, the room id is parsed strictly and must be present
                    // for a viewer.
                    roomId = Integer.parseInt(uri.getQueryParameter("KEY_ROOM_ID"));
                    anchorId = parseIntParam(uri, "KEY_ANCHOR_OPEN_ID");
                    anchorName = uri.getQueryParameter("KEY_ANCHOR_NAME");
                    anchorUrl = uri.getQueryParameter("KEY_ANCHOR_URL");
                    anchorSex = parseIntParam(uri, "KEY_ANCHOR_SEX");
                    anchorLevel = parseIntParam(uri, "KEY_ANCHOR_LEVEL");
                    anchorInfo = uri.getQueryParameter("KEY_ANCHOR_INFO");
                    // getBooleanQueryParameter treats a missing key as false, and "false" or "0"
                    // as false.
                    isRelated = uri.getBooleanQueryParameter("KEY_IS_RELATED", false);
                } else if (endType == endTypeReplay) {
                    roomId = Integer.parseInt(uri.getQueryParameter("KEY_ROOM_ID"));
                    // Replay mode parses every anchor number strictly, so each must be present and
                    // numeric.
                    anchorId = Integer.parseInt(uri.getQueryParameter("KEY_ANCHOR_OPEN_ID"));
                    anchorName = uri.getQueryParameter("KEY_ANCHOR_NAME");
                    anchorUrl = uri.getQueryParameter("KEY_ANCHOR_URL");
                    anchorSex = Integer.parseInt(uri.getQueryParameter("KEY_ANCHOR_SEX"));
                    anchorLevel = Integer.parseInt(uri.getQueryParameter("KEY_ANCHOR_LEVEL"));
                    anchorInfo = uri.getQueryParameter("KEY_ANCHOR_INFO");
                    isRelated = uri.getBooleanQueryParameter("KEY_IS_RELATED", false);
                    // Used as-is for the time text, without formatting.
                    durationText = uri.getQueryParameter("KEY_DURTION_TIME");
                } else {
                    // Anchor mode reads no anchor fields from the URI, because initWidget takes
                    // them from UserInfo.
                    roomId = Integer.parseInt(uri.getQueryParameter("KEY_ROOM_ID"));
                    liveTime = uri.getQueryParameter("KEY_LIVE_TIME");
                    endWithoutData = uri.getBooleanQueryParameter("KEY_END_WITHOUT_DATA", false);
                    // Overwrites the description read above with the same parameter.
                    liveDesc = uri.getQueryParameter("KEY_LIVE_DESC");
                    // KEY_LIVE_TIME is required here: Long.parseLong throws on a missing value.
                    // The formatted result becomes the time text unless endWithoutData is set.
                    durationText = TimeFormatter.format(Long.parseLong(liveTime), 2);
                }
            }
            // Runs before any presenter exists. Only click handlers, which fire later, use the
            // presenter.
            initWidget();
            if (endLiveResponse != null) {
                initPresenter();
            } else {
                // Reached only when the URI string was empty, so there is no EndLiveResponse to
                // pass.
                presenter = new LiveStreamerPresenter(LiveOverActivity.this);
            }
        }
    }

    /**
     * 覆盖父类的网络状态回调，不做处理
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    /**
     * Left empty, like the connect callback above, so network changes leave this screen's views
     * unchanged.
     */
    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking uses TAG as the page name. onPageEnd here pairs with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Picasso transformation that blurs a loaded image for the full-screen background.
     */
    public class BlurTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // The radius is 50. The returned bitmap is a different object that replaces the
            // source.
            Bitmap blurred =
                    Utils.doBlur(source, 50, true);
            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            // Once recycled, the source must not be touched again.
            source.recycle();
            return blurred;
        }

        @Override
        public String key() {
            // Picasso appends this key to cache entries for transformed images, so every
            // BlurTransformation instance shares one cached result per source image.
            return "square()";
        }
    }

    /**
     * Share result listener. Only a failure reaches the user, as a snackbar with the reason.
     */
    public class ShareCallback implements ShareHelper.ShareListener2 {

        @Override
        public void onComplete() {

        }

        @Override
        public void onShareFail(String reason) {
            // Uses the application context, so the message can still show if the share flow
            // returns after this activity has gone.
            KsyunTopSnackBar.make(getApplicationContext(), reason, 3500)
                    .show();
        }

        @Override
        public void onCancel() {

        }
    }
}
