/*
 * Shows another user's profile screen and lets the viewer follow, black list or privately message
 * that user. onCreate reads the user id and name from the route URI or the extras, finds the views
 * and builds the UserInfoPresenter. It then calls refresh, which asks for the profile and, unless
 * the page is the viewer's own, for the follow and black list state. The view methods
 * showUserInfo, updateFollowStatus and updateBlackListStatus rebind the header and keep the
 * followed and blacklisted fields in step with the button texts. The first profile that arrives
 * also adds the replay list under the header.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.UserInfoPresenter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.UserUtils;

/**
 * Another user's home page: profile, follow / black list / private letter actions and the user's
 * replays (ReplayListFragment). Route ksyapp://route/livePlay/userInfo with KEY_ANCHOR_OPEN_ID and
 * KEY_ANCHOR_NAME; the push notification passes KEY_ANCHOR_OPEN_ID as an int extra instead.
 */
public class UserInfoActivity extends BaseEventActivity implements HomePageContract.UserInfoView,
        View.OnClickListener {

    /**
     * Used both as the URI query parameter name and as the extras key, so the route and the push
     * notification share one name.
     */
    public static final String KEY_ANCHOR_OPEN_ID = "KEY_ANCHOR_OPEN_ID";
    public static final String KEY_ANCHOR_NAME = "KEY_ANCHOR_NAME";

    /**
     * 0 means no id was read; readIntent then tries the extras.
     */
    private int openId;
    private String anchorName;
    /**
     * followed and blacklisted match what the two buttons show and decide which action a tap
     * takes; they start false and are set only in updateFollowStatus and updateBlackListStatus.
     */
    private boolean followed;
    private boolean blacklisted;
    /**
     * Null until the first profile arrives. The private letter and add-to-black-list actions do
     * nothing before then, and showUserInfo uses the null state to spot the first load.
     */
    private HomePageInfoResponse homePageInfo;
    private UserInfoPresenter presenter;

    private TextView titleText, nameText, levelText, idText, signText;
    private TextView followsNumText, fansNumText, charmNumText, consumeNumText;
    private TextView followText, blackText;
    private SimpleDraweeView headImage;
    private ImageView sexImage, vipImage, officialImage;
    private View followButton, privateLetterButton, blackButton;

    /**
     * The URI is read first and the extras only if it gave no usable id. For example, a query id
     * of "abc" fails to parse, leaves openId at 0 and falls through to the extras int; a missing
     * extra reads as 0 from Bundle.getInt.
     */
    private void readIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            anchorName = uri.getQueryParameter(KEY_ANCHOR_NAME);
            String id = uri.getQueryParameter(KEY_ANCHOR_OPEN_ID);
            if (!TextUtils.isEmpty(id)) {
                try {
                    openId = Integer.parseInt(id.trim());
                } catch (NumberFormatException e) {
                    openId = 0;
                }
            }
        }
        // The extras name is taken only when the URI gave none.
        if (openId == 0 && getIntent().getExtras() != null) {
            openId = getIntent().getExtras().getInt(KEY_ANCHOR_OPEN_ID);
            if (anchorName == null) {
                anchorName = getIntent().getExtras().getString(KEY_ANCHOR_NAME);
            }
        }
    }

    /**
     * Must run after setContentView and readIntent: it needs the inflated views, and it uses
     * openId and anchorName for the title, the id and the own-page check.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        findViewById(R.id.ib_back_btn).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_owner_info_headimage);
        nameText = (TextView) findViewById(R.id.tv_ownerinfo_name);
        sexImage = (ImageView) findViewById(R.id.pop_sex);
        levelText = (TextView) findViewById(R.id.member_level);
        vipImage = (ImageView) findViewById(R.id.item_user_info_vip_iv);
        officialImage = (ImageView) findViewById(R.id.item_user_info_official_iv);
        idText = (TextView) findViewById(R.id.tv_live_id);
        signText = (TextView) findViewById(R.id.member_info_sign);
        followsNumText = (TextView) findViewById(R.id.pop_member_followsnum);
        fansNumText = (TextView) findViewById(R.id.pop_member_fassnum);
        charmNumText = (TextView) findViewById(R.id.pop_member_charmnum);
        consumeNumText = (TextView) findViewById(R.id.pop_consume_num);
        followButton = findViewById(R.id.btn_follow);
        followText = (TextView) findViewById(R.id.tv_follow);
        privateLetterButton = findViewById(R.id.btn_private_letter);
        blackButton = findViewById(R.id.btn_black);
        blackText = (TextView) findViewById(R.id.tv_black);
        followButton.setOnClickListener(this);
        privateLetterButton.setOnClickListener(this);
        blackButton.setOnClickListener(this);

        // Shows the intent's values until showUserInfo replaces them with the loaded profile.
        titleText.setText(anchorName == null ? "" : anchorName);
        idText.setText(String.valueOf(openId));
        // No follow, letter or black list on one's own page
        if (UserInfoManager.getUserInfo().getUserId() == openId) {
            followButton.setVisibility(View.GONE);
            privateLetterButton.setVisibility(View.GONE);
            blackButton.setVisibility(View.GONE);
        }
        // Puts the buttons and fields in the not-followed, not-blacklisted state before any status
        // is known.
        updateFollowStatus(false);
        updateBlackListStatus(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from ModuleLayoutSwitcher; every id that initViews looks up and uses
        // must exist in it, or the setOnClickListener and setText calls fail.
        setContentView(ModuleLayoutSwitcher.getUserInfoLayoutByType());
        readIntent();
        initViews();
        // Built before refresh, which uses it at once.
        presenter = new UserInfoPresenter(new HomePageApi(), this, this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back_btn) {
            finish();
        } else if (id == R.id.btn_follow) {
            presenter.toggleFollow();
        } else if (id == R.id.btn_black) {
            presenter.toggleBlacklist();
        } else if (id == R.id.btn_private_letter) {
            // The letter screen is given the loaded profile's avatar, name, room, sex, level and
            // official flag, so nothing opens before the profile has arrived; null strings are
            // passed as empty.
            if (homePageInfo == null) {
                return;
            }
            RouterManager.getInstance(this).getService().openPrivateLetter(String.valueOf(openId),
                    homePageInfo.getUrl() == null ? "" : homePageInfo.getUrl(),
                    homePageInfo.getName() == null ? "" : homePageInfo.getName(),
                    String.valueOf(homePageInfo.getRoomId()), String.valueOf(homePageInfo.getSex()),
                    String.valueOf(homePageInfo.getLevel()), homePageInfo.isOfficial());
        }
    }

    /**
     * Follow button: follows or unfollows by the current state.
     */
    @Override
    public void toggleFollow() {
        // The field changes only when updateFollowStatus sets it, so a second tap before then
        // repeats the same call.
        if (followed) {
            presenter.unfollow(openId);
        } else {
            presenter.follow(openId);
        }
    }

    /**
     * Black list button: removing is done at once; adding needs the profile loaded and a
     * confirmation.
     */
    @Override
    public void toggleBlacklist() {
        if (blacklisted) {
            presenter.setBlacklisted(false);
        } else if (homePageInfo != null) {
            DialogUtil.getInstants(this).CreateDialog("", getString(R.string.if_black_confirm),
                    getString(R.string.cancel), getString(R.string.confirm),
                    new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            // The user is added to the black list only from this dialog callback.
                            presenter.setBlacklisted(true);
                        }
                    }, true);
        }
    }

    @Override
    public void showUserInfo(HomePageInfoResponse info) {
        // Read before homePageInfo is overwritten, so it is true only for the first profile; later
        // reloads, such as after onRelationChanged, rebind the header without adding a second
        // replay list.
        boolean first = homePageInfo == null;
        homePageInfo = info;
        anchorName = info.getName();
        titleText.setText(anchorName == null ? "" : anchorName);
        nameText.setText(anchorName == null ? "" : anchorName);
        DraweeImageLoader.loadRoundedImageWithPlaceholders(headImage, info.getUrl() == null ? "" : info.getUrl(),
                getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
        sexImage.setImageDrawable(UserUtils.getSexIconBySex(this, info.getSex()));
        levelText.setText(String.valueOf(info.getLevel()));
        levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(this, info.getLevel()));
        vipImage.setVisibility(info.getIsVip() ? View.VISIBLE : View.GONE);
        officialImage.setVisibility(info.isOfficial() ? View.VISIBLE : View.GONE);
        // The id text switches from the intent's id to the one in the response.
        idText.setText(String.valueOf(info.getOpenId()));
        signText.setText(TextUtils.isEmpty(info.getSign())
                ? getString(R.string.default_brief) : info.getSign());
        followsNumText.setText(String.valueOf(info.getConcernedNum()));
        fansNumText.setText(String.valueOf(info.getFanNumber()));
        charmNumText.setText(NumberUtil.changeNumberToWan(info.getCharmValue()));
        consumeNumText.setText(NumberUtil.changeNumberToWan(info.getUserConsume()));
        // isFinishing skips the fragment when the response lands while the screen is closing;
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        if (first && !isFinishing()) {
            // the replay list needs the profile (room, name, avatar) for its play route
            ReplayListFragment replayList = new ReplayListFragment();
            Bundle args = new Bundle();
            args.putInt("AnchorOpenId", openId);
            args.putParcelable("HomePageInfo", info);
            replayList.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, replayList).commitAllowingStateLoss();
        }
    }

    @Override
    public void showHomeInfo(HomePageInfoResponse response) {
        // Same binding as showUserInfo, so whichever of the two arrives first counts as the first
        // load.
        showUserInfo(response);
    }

    @Override
    public void updateFollowStatus(boolean followed) {
        // toggleFollow reads this field to choose between follow and unfollow.
        this.followed = followed;
        followText.setText(followed ? R.string.live_player_topfragment_have_follow
                : R.string.live_player_topfragment_followwatcher);
    }

    @Override
    public void setFollowState(boolean hasFollowed) {
        updateFollowStatus(hasFollowed);
    }

    @Override
    public void updateBlackListStatus(boolean blacklisted) {
        // toggleBlacklist reads this field to choose between removing at once and asking before
        // adding.
        this.blacklisted = blacklisted;
        blackText.setText(blacklisted ? R.string.blacked : R.string.blackpeople);
    }

    /**
     * Follower counts change with the relation, so the profile is loaded again.
     */
    @Override
    public void onRelationChanged() {
        presenter.queryHomePageInfo(openId);
    }

    @Override
    public void refresh() {
        // The profile is always queried; the follow and black list states are skipped on one's own
        // page, where those buttons are hidden.
        presenter.queryHomePageInfo(openId);
        if (UserInfoManager.getUserInfo().getUserId() != openId) {
            presenter.queryFollowStatus(openId);
            presenter.queryBlackListStatus(openId);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only a start of refreshing reloads; false is ignored.
        if (refreshing) {
            refresh();
        }
    }

    @Override
    public void showToast(String message) {
        showSnackBar(message, false);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.data_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onShowNetworkConnectUI() {
        // Reloads profile and states when the network comes back.
        refresh();
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        showSnackBar(getString(R.string.no_network_hint), false);
    }
}
