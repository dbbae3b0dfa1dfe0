/*
 * Shows the end-of-live screen inside a LivePlayerNewActivity and handles its follow, back and
 * share taps. When the view is created it looks up the widgets, reads a LiveOverDataBundle from
 * the activity, builds a LiveStreamerPresenter around the bundle's response, fills the views, and
 * then dismisses the dialogs the activity tracks. The fields type, related and moduleType are
 * shared state: moduleType decides which follow widgets exist, type decides which data is loaded
 * and which panels show, and related decides whether a follow tap follows or unfollows. The
 * ViewCallback methods, given to the presenter as this, redraw the follow state, viewer count,
 * charm value and loading dialog.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.LiveOverDataBundle;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.share.ShareHelper;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.player.support.TimeFormatter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveRoomContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DefaultBlurTransformation;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveOverFragment extends Fragment implements View.OnClickListener, LiveRoomContract.ViewCallback {
    /**
     * Kind of end screen, copied from the bundle in loadBundle. Only 0 loads the anchor's profile
     * fields; 0 and 2 both allow follow taps, and any other value draws a follow button that
     * cannot be clicked.
     */
    private int type;
    private int roomId;
    private int openId;
    private String anchorName;
    private String anchorUrl;
    private String thumbNail;
    private int anchorSex;
    private int anchorLevel;
    private String anchorInfo;
    /**
     * Current follow state. The click handlers read it at tap time to choose unfollowAnchor or
     * followAnchor, and setFollowed overwrites it, so each redraw also switches what the next tap
     * does.
     */
    private boolean related;
    private int liveId;
    private String liveTimeText;
    /**
     * Copied from the UI module config in bindViews. Every later branch on it assumes the matching
     * widgets were found there: followButton for 0, and followLayout, followAddButton and
     * followText for 1.
     */
    private int moduleType;
    /**
     * Created in initPresenter only after loadBundle has run, so it can see the response. Click
     * handlers that run before then find it null.
     */
    private LiveStreamerPresenter presenter;
    private boolean hideLiveTime;
    private ImageView sinaIcon, qqZoneIcon, qqIcon, friendsIcon, wechatIcon;
    private TextView backHomeButton, followButton, playerViewerNumText, detailsText,followText;
    private TextView viewerNumText, liveEndText;
    private TextView currentTimeText, ownerNameText, memberLevelText, liveIdText, charmValueView;
    private SimpleDraweeView ownerHeadImage;
    private ImageView sexIcon, liveOverBgImage;
    private LinearLayout overPersonLayout, playerPersonLayout, overGainLayout, shareLayout;
    private Button followAddButton;
    /**
     * The bundle's response, or null when there is no bundle or it carries none. It picks the
     * presenter constructor and decides whether the back button only finishes the activity.
     */
    private EndLiveResponse liveOverResponse;
    private RelativeLayout followLayout;

    /**
     * Must run before setFollowed or bindContent, because they use the widget references found
     * here and the moduleType read here.
     */
    private void bindViews(View view) {
        viewerNumText = (TextView) view.findViewById(R.id.tv_viewer_num);
        charmValueView = (TextView) view.findViewById(R.id.tv_charm_value);
        backHomeButton = (TextView) view.findViewById(R.id.back_home_btn);
        // Read at this point so the branch below looks up only the follow widgets that the layout
        // chosen by ModuleLayoutSwitcher contains.
        moduleType = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
        KsyLog.d("mPageType = " + moduleType);
        // layout type 0 has a plain follow button, type 1 a follow layout with icon and text
        if (moduleType == 0) {
            followButton = (TextView) view.findViewById(R.id.follow_btn);
        } else if (moduleType == 1) {
            followLayout = (RelativeLayout) view.findViewById(R.id.follow_layout);
            followAddButton = (Button) view.findViewById(R.id.btn_add_follow);
            followText = (TextView) view.findViewById(R.id.text_follow);
            // The listener is attached before loadBundle runs, but it reads type, related and
            // presenter only when tapped, so it sees the values set later.
            followLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Types 0 and 2 behave the same here, and a null
                                                    // presenter turns the tap into a no-op. Example:
                                                    // with related true, a tap calls
                                                    // unfollowAnchor(openId).
                                                    if (type == 0) {
                                                        if (presenter != null) {
                                                            if (related) {
                                                                presenter.unfollowAnchor(openId);
                                                            } else {
                                                                presenter.followAnchor(openId);
                                                            }
                                                        }
                                                    } else if (type == 2) {
                                                        if (presenter != null) {
                                                            if (related) {
                                                                presenter.unfollowAnchor(openId);
                                                            } else {
                                                                presenter.followAnchor(openId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
            );
        }
        // Common widgets that every layout variant is expected to provide, whatever moduleType is.
        liveEndText = (TextView) view.findViewById(R.id.live_end_text);
        liveOverBgImage = (ImageView) view.findViewById(R.id.iv_live_over_bg);
        ownerHeadImage = (SimpleDraweeView) view.findViewById(R.id.iv_owner_info_headimage);
        currentTimeText = (TextView) view.findViewById(R.id.live_current_time);
        ownerNameText = (TextView) view.findViewById(R.id.tv_ownerinfo_name);
        memberLevelText = (TextView) view.findViewById(R.id.member_level);
        liveIdText = (TextView) view.findViewById(R.id.tv_live_id);
        sexIcon = (ImageView) view.findViewById(R.id.pop_sex);
        detailsText = (TextView) view.findViewById(R.id.tv_details);
        overPersonLayout = (LinearLayout) view.findViewById(R.id.layout_over_person);
        overGainLayout = (LinearLayout) view.findViewById(R.id.layout_over_gain);
        shareLayout = (LinearLayout) view.findViewById(R.id.layout_share);
        playerPersonLayout = (LinearLayout) view.findViewById(R.id.layout_player_person);
        playerViewerNumText = (TextView) view.findViewById(R.id.tv_player_viewer_num);
    }

    /**
     * Needs bindViews, loadBundle and initPresenter to have run first, since it reads their
     * widgets, fields and presenter. The anchor block applies only to type 0, while the time, back
     * button and share icons are set up for every type.
     */
    private void bindContent(View view) {
        if (type == 0) {

            // Sex codes 1, 2 and 3 each choose an icon. Any other value leaves the icon that the
            // layout already sets.
            if (anchorSex == 1) {
                sexIcon.setImageResource(R.mipmap.ksyun_man_icon);
            } else if (anchorSex == 2) {
                sexIcon.setImageResource(R.mipmap.ksyun_woman_icon);
            } else if (anchorSex == 3) {
                sexIcon.setImageResource(R.mipmap.ksyun_sex_secret_icon);
            }
            // Concatenating with an empty string turns the level into its decimal text, so level
            // 12 shows as "12". The background drawable also depends on that level.
            memberLevelText.setText(anchorLevel + "");
            memberLevelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(getActivity(), anchorLevel));
            // The blurred background uses the thumbnail first, then the avatar URL, and finally
            // the default avatar resource. Every choice has the same placeholder and error image,
            // so a failed download still shows the default avatar.
            if (!TextUtils.isEmpty(thumbNail)) {
                Picasso.with(getActivity()).load(thumbNail).transform(new DefaultBlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgImage);
            } else if (!TextUtils.isEmpty(anchorUrl)) {
                Picasso.with(getActivity()).load(anchorUrl).transform(new DefaultBlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgImage);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ksyun_default_avatar_100).transform(new DefaultBlurTransformation())
                        .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgImage);
            }
            // With no avatar URL, an empty string is passed, so the loader is left to show the
            // default avatar drawables given as placeholder and failure images.
            if (!TextUtils.isEmpty(anchorUrl)) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        anchorUrl, getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(ownerHeadImage,
                        "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
            }
            ownerNameText.setText(anchorName);
            liveIdText.setText(String.valueOf(openId));
            // For type 0, the panels for this end screen are swapped in: the person panel and the
            // gains panel are hidden, and the player person panel is shown.
            overPersonLayout.setVisibility(View.GONE);
            overGainLayout.setVisibility(View.GONE);
            playerPersonLayout.setVisibility(View.VISIBLE);
            // Only the plain-button layout needs a listener here. The moduleType 1 follow layout
            // already got its listener in bindViews.
            if (moduleType == 0) {
                if (followButton != null) {
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setClickable(true);
                }
                // Same follow or unfollow choice as the follow layout's listener. It reads related
                // at tap time, so it follows whatever state setFollowed last drew.
                followButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (type == 0) {
                                                            if (presenter != null) {
                                                                if (related) {
                                                                    presenter.unfollowAnchor(openId);
                                                                } else {
                                                                    presenter.followAnchor(openId);
                                                                }
                                                            }
                                                        } else if (type == 2) {
                                                            if (presenter != null) {
                                                                if (related) {
                                                                    presenter.unfollowAnchor(openId);
                                                                } else {
                                                                    presenter.followAnchor(openId);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                );
            } else if (moduleType == 1) {
            }
            // Falls back to a stock string when the anchor's details text is null or empty.
            if (!TextUtils.isEmpty(anchorInfo)) {
                detailsText.setText(anchorInfo);
            } else {
                detailsText.setText(getResources().getString(R.string.live_over_say));
            }
            // Draws the first follow state from the bundle's isRelated value, using the widgets
            // that match moduleType.
            setFollowed(related);

        }
        // liveTimeText is only set in loadBundle for type 0, so other types always get the default
        // time string.
        if (!TextUtils.isEmpty(liveTimeText) && !hideLiveTime) {
            currentTimeText.setText(liveTimeText);
        } else {
            currentTimeText.setText(getResources().getString(R.string.live_over_default_time));
        }
        // Every path ends by finishing the activity. When a response exists, the presenter is
        // first told to quit the room (type 0) or finish the live (any other type).
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null response means no presenter call is made, because there is nothing to
                // close.
                if (liveOverResponse == null) {
                    getActivity().finish();
                } else {
                    if (type == 0) {
                        presenter.quitRoom(roomId);
                    } else {
                        presenter.finishLive();
                    }
                }
                getActivity().finish();
            }
        });
        // The share icons are found here, not in bindViews, and all of them send their clicks to
        // this fragment's onClick.
        friendsIcon = (ImageView) view.findViewById(R.id.iv_friends);
        qqIcon = (ImageView) view.findViewById(R.id.iv_qq);
        wechatIcon = (ImageView) view.findViewById(R.id.iv_wechat);
        sinaIcon = (ImageView) view.findViewById(R.id.iv_sina);
        qqZoneIcon = (ImageView) view.findViewById(R.id.iv_qqzone);
        friendsIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        qqZoneIcon.setOnClickListener(this);
    }

    /**
     * Runs last in onViewCreated so that dialogs the activity still has open do not cover the end
     * screen. A detached fragment, a null list, an empty list and null entries are all skipped.
     */
    private void dismissDialogs() {
        if (getActivity() != null) {
            // The cast assumes the host activity extends BaseRoomActivity.
            List<Dialog> list = ((BaseRoomActivity) getActivity()).getDialogs();
            if (list != null && !list.isEmpty()) {
                for (Dialog dialog : list) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds the share request from the signed-in user, the global share URL and the business id,
     * then calls ShareHelper with the platform name that matches the tapped icon.
     */
    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        String shareUrl = GlobalInfo.getShare_url();
        int businessId = UserInfoManager.getBusinessId();
        KsyLog.d("--->" + shareUrl);
        int viewId = view.getId();
        if (viewId == R.id.iv_wechat) {
            // Type 0 shares the anchor's name and avatar. Any other type shares the signed-in
            // user's own name and avatar.
            if (type == 0) {
                ShareHelper.getInstance().share(shareUrl, businessId, anchorName, anchorUrl,
                        roomId, userInfo.getUserId(), Wechat.NAME, liveId, new ShareListener());
            } else {
                ShareHelper.getInstance().share(shareUrl, businessId, userInfo.getUserName(), userInfo.getAvatarUrl(),
                        roomId, userInfo.getUserId(), Wechat.NAME, liveId, new ShareListener());
            }
        } else if (viewId == R.id.iv_friends) {
            if (type == 0) {
                ShareHelper.getInstance().share(shareUrl, businessId, anchorName, anchorUrl, roomId,
                        userInfo.getUserId(), WechatMoments.NAME, liveId, new ShareListener());
            } else {
                ShareHelper.getInstance().share(shareUrl, businessId, userInfo.getUserName(), userInfo.getAvatarUrl(), roomId,
                        userInfo.getUserId(), WechatMoments.NAME, liveId, new ShareListener());
            }
        }

    }

    /**
     * Passes the end-of-live response to the presenter when there is one, and otherwise uses the
     * constructor that takes only this view.
     */
    private void initPresenter() {
        if (liveOverResponse != null) {
            presenter = new LiveStreamerPresenter(this, liveOverResponse);
        } else {
            presenter = new LiveStreamerPresenter(this);
        }
    }

    /**
     * Copies the bundle's fields into this fragment. When the bundle is null, everything keeps its
     * default, so type stays 0 and the strings stay null.
     */
    private void loadBundle() {
        // The cast assumes the host activity is a LivePlayerNewActivity.
        LiveOverDataBundle dataBundle = ((LivePlayerNewActivity) getActivity()).buildOverDataBundle();
        if (dataBundle != null) {
            liveOverResponse = dataBundle.getResponse();
            type = dataBundle.getType();
            // The anchor and room fields are copied only for type 0. For other types roomId,
            // openId and liveId stay 0 and the strings stay null.
            if (type == 0) {
                roomId = dataBundle.getRoomId();
                openId = dataBundle.getOpenId();
                anchorName = dataBundle.getAnchorName();
                anchorUrl = dataBundle.getAnchorUrl();
                thumbNail = dataBundle.getThumbNail();
                anchorSex = dataBundle.getAnchorSex();
                anchorLevel = dataBundle.getAnchorLevel();
                anchorInfo = dataBundle.getAnchorInfo();
                liveId = dataBundle.getLiveId();
                // The live time from the response is turned into its decimal string, parsed to a
                // long and formatted. The result is what bindContent shows as the live time.
                liveTimeText = TimeFormatter.format(Long.parseLong(String.valueOf(liveOverResponse.getLiveTime())), 2);
                related = dataBundle.isRelated();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ModuleLayoutSwitcher picks the layout, and that layout must contain the follow widgets
        // that bindViews expects for the current moduleType.
        return inflater.inflate(ModuleLayoutSwitcher.getLiveOverAudienceByType(), container, false);
    }

    /**
     * The order of calls matters: widgets and moduleType first, then the bundle fields, then the
     * presenter built from the response, then content that uses all three, and finally the dialog
     * cleanup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadBundle();
        initPresenter();
        bindContent(view);
        dismissDialogs();
    }

    /**
     * Ends the host activity when the presenter is done.
     */
    @Override
    public void onFinish() {
        getActivity().finish();
    }

    /**
     * Type 0 writes the count into the player person panel, because bindContent hides the other
     * panels for that type. Every other type writes it into viewerNumText.
     */
    @Override
    public void showViewerCount(int count) {
        if (type==0){
            playerViewerNumText.setText(String.valueOf(count));
        }else{
            viewerNumText.setText(String.valueOf(count));
        }
    }

    /**
     * Shows the message in a top snackbar with a fixed display time.
     */
    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(getContext(),msg, 3500).show();
    }

    /**
     * Redraws the follow widgets for both layouts. Types 0 and 2 switch between the followed and
     * not-followed styles, while any other type always shows the not-followed style.
     */
    @Override
    public void setFollowed(boolean isFollowed) {
        // Stored before drawing so that the next follow tap picks the opposite action.
        related = isFollowed;
        if (type == 0) {
            if (isFollowed) {
                if (moduleType == 0) {
                    followButton.setTextColor(getResources().getColor(R.color.live_white));
                    followButton.setText(getString(R.string.live_over_notice_success));
                } else if (moduleType == 1) {
                    followLayout.setBackgroundResource(R.drawable.ksyun_shape_notice_button_followed);
                    followAddButton.setBackgroundResource(R.mipmap.m_1_followed);
                    followText.setText(getString(R.string.live_over_notice_success));
                    followText.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (moduleType == 0) {
                     followButton.setTextColor(getResources().getColor(R.color.live_white));
                    followButton.setText(getString(R.string.live_over_notice_anchor));
                }else if (moduleType==1){
                    followLayout.setBackgroundResource(R.drawable.ksyun_shape_notice_button);
                    followAddButton.setBackgroundResource(R.mipmap.m_1_unfollow);
                    followText.setText(getString(R.string.live_over_follow));
                }
            }
        } else if (type == 2) {
            if (isFollowed) {
                if (moduleType == 0) {
                     followButton.setTextColor(getResources().getColor(R.color.live_white));
                    followButton.setText(getString(R.string.live_over_notice_success));
                }else if (moduleType==1){
                    followLayout.setBackgroundResource(R.drawable.ksyun_shape_notice_button_followed);
                    followAddButton.setBackgroundResource(R.mipmap.m_1_followed);
                    followText.setText(getString(R.string.live_over_notice_success));
                    followText.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (moduleType == 0) {
                     followButton.setTextColor(getResources().getColor(R.color.live_white));
                    followButton.setText(getString(R.string.live_over_notice_anchor));
                }else if (moduleType==1){
                    followLayout.setBackgroundResource(R.drawable.ksyun_shape_notice_button);
                    followAddButton.setBackgroundResource(R.mipmap.m_1_unfollow);
                    followText.setText(getString(R.string.live_over_follow));
                }
            }
        } else {
            // For any type other than 0 or 2, the plain button is made unclickable and shown in
            // the stream button color. The moduleType 1 layout only gets the not-followed style.
            if (moduleType == 0) {
                followButton.setClickable(false);
                 followButton.setTextColor(getResources().getColor(R.color.live_over_stream_button));
                 followButton.setText(getString(R.string.live_over_notice_anchor));
            }else if (moduleType==1){
                followLayout.setBackgroundResource(R.drawable.ksyun_shape_notice_button);
                followAddButton.setBackgroundResource(R.mipmap.m_1_unfollow);
                followText.setText(getString(R.string.live_over_follow));
            }
        }
    }

    /**
     * Shows the host activity's progress dialog with the end-of-live loading text. This needs the
     * fragment to be attached to a LivePlayerNewActivity.
     */
    @Override
    public void showLoading() {
        ((LivePlayerNewActivity) getActivity()).showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
    }

    /**
     * Writes the count into charm value text as its decimal string, for example 250 becomes "250".
     */
    @Override
    public void showCharmValue(int count) {
        charmValueView.setText(String.valueOf(count));
    }

    /**
     * Hides the progress dialog opened by showLoading on the same host activity.
     */
    @Override
    public void hideLoading() {
        ((LivePlayerNewActivity) getActivity()).hideProgressDialog();
    }

    /**
     * Receives the ShareHelper result for each share started in onClick.
     */
    public class ShareListener implements ShareHelper.ShareListener2 {

        @Override
        public void onShareFail(String _messages) {
            KsyunTopSnackBar.make(getContext(),_messages, 3500).show();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete() {
        }
    }


}
