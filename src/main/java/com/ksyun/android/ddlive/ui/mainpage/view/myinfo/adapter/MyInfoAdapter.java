/*
 * Builds the personal-center list. Position 0 is a profile header drawn from a
 * HomePageInfoResponse, and each later position shows one PersonalCenterFragment.MenuItem from the
 * list passed in. The style given at construction picks one of two layout variants for both row
 * kinds; in style 1 it also tints the header with colors read from the profile page's header
 * module item. Profile data only appears after setHomePageInfo stores a response and refreshes
 * positions 0 and 1. Until then the header is left unbound and the menu extras that need profile
 * data are hidden. Header tab taps, the edit control and menu row taps are all forwarded to the
 * PersonalCenterFragment callback.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PersonalCenterFragment;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

/**
 * @brief 个人信息中心主页Adapter
 */
public class MyInfoAdapter extends RecyclerView.Adapter {

    /**定义adapter的header类型*/
    private final int TYPE_HEADER = 0;

    /**定义adapter的item类型*/
    private final int TYPE_ITEM = 1;

    /**
     * Tag for the message badge log in the type 1 menu binding.
     */
    private final static String TAG = MyInfoAdapter.class.getSimpleName();

    /**
     * Looks up every header view once per inflated layout. The style 0 binding touches editorImage
     * and never editorText or bgImage, while the style 1 binding touches editorText and bgImage
     * but not editorImage.
     */
    private static final class UserInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView editorText;
        private RelativeLayout headLayout;
        private SimpleDraweeView bgImage;
        private ImageView sexImage;
        private TextView gradeText;
        private TextView idText;
        private TextView idTitleText;
        private TextView briefText;
        private SimpleDraweeView photoImage;
        private ImageView photoCheckImage;
        private LinearLayout charmLayout;
        private TextView charmNumText;
        private TextView charmTitleText;
        private LinearLayout consumeLayout;
        private TextView consumeNumText;
        private TextView consumeTitleText;
        private LinearLayout followLayout;
        private TextView followNumText;
        private TextView followTitleText;
        private LinearLayout fansLayout;
        private TextView fansNumText;
        private TextView fansTitleText;

        private final ImageView editorImage;
        private final ImageView officialImage;
        private final ImageView vipImage;

        private UserInfoViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_user_info_name_tv);//个人中心名称
            editorText = (TextView) itemView.findViewById(R.id.item_user_info_editor_tv);//编辑
            headLayout = (RelativeLayout)itemView.findViewById(R.id.head_item_layout);//头像布局
            bgImage = (SimpleDraweeView)itemView.findViewById(R.id.item_bg_img);//背景
            sexImage = (ImageView) itemView.findViewById(R.id.item_user_info_sex_iv);//性别
            gradeText = (TextView) itemView.findViewById(R.id.item_user_info_grade_tv);//等级
            idText = (TextView) itemView.findViewById(R.id.item_user_info_id_tv);//id
            idTitleText = (TextView) itemView.findViewById(R.id.item_user_info_id_tv_title);//id
            briefText = (TextView) itemView.findViewById(R.id.item_user_info_brief_tv);//简介
            photoImage = (SimpleDraweeView) itemView.findViewById(R.id.item_user_info_photo_sdv);//头像图片
            photoCheckImage = (ImageView) itemView.findViewById(R.id.item_user_info_photo_check_iv);//头像审核图片
            charmLayout = (LinearLayout) itemView.findViewById(R.id.item_user_info_charm_ll);//魅力
            charmNumText = (TextView) itemView.findViewById(R.id.item_user_info_charm_num_tv);
            charmTitleText = (TextView) itemView.findViewById(R.id.item_user_info_charm_tv_title);
            consumeLayout = (LinearLayout) itemView.findViewById(R.id.item_user_info_consume_ll);//消费
            consumeNumText = (TextView) itemView.findViewById(R.id.item_user_info_consume_num_tv);
            consumeTitleText = (TextView) itemView.findViewById(R.id.item_user_info_consume_tv_title);
            followLayout = (LinearLayout) itemView.findViewById(R.id.item_user_info_follow_ll);//关注
            followNumText = (TextView) itemView.findViewById(R.id.item_user_info_follow_num_tv);
            followTitleText = (TextView) itemView.findViewById(R.id.item_user_info_follow_tv_title);
            fansLayout = (LinearLayout) itemView.findViewById(R.id.item_user_info_fans_ll);//粉丝
            fansNumText = (TextView) itemView.findViewById(R.id.item_user_info_fans_num_tv);
            fansTitleText = (TextView) itemView.findViewById(R.id.item_user_info_fans_tv_title);

            editorImage = (ImageView) itemView.findViewById(R.id.item_user_info_editor_iv);//编辑

            officialImage = (ImageView) itemView.findViewById(R.id.item_user_info_official_iv);//官方
            vipImage = (ImageView) itemView.findViewById(R.id.item_user_info_vip_iv);//vip
        }
    }

    /**
     * Looks up menu row views once per inflated layout. divider is the only view the binder
     * null-checks, so it is the only one a row layout may leave out; the others are dereferenced
     * whenever the item type uses them.
     */
    private static class PersonalCenterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView msgNumText;
        private ImageView iconImage;
        private View divider;
        private TextView itemText;

        private final TextView gradeText;
        private final ImageView vipImage;
        private final LinearLayout sexGradeLayout;
        private TextView vipText;

        private PersonalCenterViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_pc_name_tv);//名称
            msgNumText = (TextView) itemView.findViewById(R.id.item_pc_msg_num_tv);//未读消息数
            iconImage = (ImageView) itemView.findViewById(R.id.item_image);//图片
            itemText = (TextView) itemView.findViewById(R.id.item_tv);//钻石or会员到期时间
            gradeText = (TextView) itemView.findViewById(R.id.item_user_info_grade_tv);//等级
            vipImage = (ImageView) itemView.findViewById(R.id.item_user_info_vip_iv);
            sexGradeLayout = (LinearLayout)itemView.findViewById(R.id.sex_grade_containler);
            vipText = (TextView) itemView.findViewById(R.id.item_vip_tv);
            divider = itemView.findViewById(R.id.line_view);
        }
    }

    /**点击事件回调*/
    private PersonalCenterFragment callback;
    /**数据源*/
    private List<PersonalCenterFragment.MenuItem> items;
    /**上下文*/
    private Context context;
    /**
     * Built once from the constructor's context and reused for every row created in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;

    /**
     * Null until setHomePageInfo is called. Both binding paths test it before reading any profile
     * field.
     */
    private HomePageInfoResponse homePageInfo;

    /**
     * 0 or 1. It chooses the layout pair in onCreateViewHolder and the branch taken when the
     * header is bound.
     */
    private int style;
    /**
     * Overlay color for the header background image. It is set only for style 1 and otherwise
     * stays 0.
     */
    private int bgColor;
    /**
     * Color applied to header numbers and titles in the style 1 branch only.
     */
    private int txtColor;
    /**
     * Scratch value for the message badge, written and read only inside the type 1 menu binding.
     */
    private int msgNum;

    /**
     * Profile header module item; only style 1 reads colors from it.
     */
    private ModuleItem headerItem;

    private UserInfo userInfo = UserInfoManager.getUserInfo();

    /**
     * @param style    我的模块 样式
     * @param context  上下文
     * @param items    中心item列表
     * @param callback 回调
     */
    public MyInfoAdapter(int style, Context context, List<PersonalCenterFragment.MenuItem> items, PersonalCenterFragment callback) {
        this.style = style;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.callback = callback;
        // Looked up on every construction. Only the style 1 branch dereferences it, so style 0
        // never reads the module item's style.
        headerItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/profile", "HeaderView");
        switch (style) {
            case 0:
                break;
            case 1:
                // The colors are copied once here, so a later change to the module item only shows
                // in a newly built adapter.
                bgColor = headerItem.getStyle().getBgColorInt();
                txtColor = headerItem.getStyle().getTxtColorInt();
                break;
        }
    }

    /**
     * Forwards taps to callback.openMyInfo(). Style 0 attaches this to the edit icon and style 1
     * to the edit text.
     */
    private void setEditClickListener(View item) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openMyInfo();
            }
        });
    }

    /**
     * index is one of the PersonalCenterFragment HEADER_ constants, passed unchanged to
     * onHeaderClick.
     */
    private void bindTabClickListener(View itemView, final int index) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onHeaderClick(index);
            }
        });
    }

    /**
     * Called only from the style 1 header branch, so bgColor here holds the module color. A
     * non-empty URL is loaded with that color overlaid; an empty or null URL paints the view's
     * background with the primary color instead.
     */
    private void loadAvatarBackground(SimpleDraweeView avatarImageBg, String url) {

        if (!TextUtils.isEmpty(url)) {
            KsyLog.d("setAvatarImageBg + " + url);
            DraweeImageLoader.loadImageWithOverlay(avatarImageBg, url, bgColor);
        } else {
            avatarImageBg.setBackgroundColor(context.getResources().getColor(R.color.live_primary_colors));
        }
    }

    /**
     * rounded true gives a rounded image with the square default avatar as placeholders; false
     * gives a circle crop. An empty URL always falls back to the square default.
     */
    private void loadAvatar(SimpleDraweeView avatarSdv, String url, boolean rounded) {
        if (!TextUtils.isEmpty(url)) {
            if (rounded) {
                //默认背景图显示为正方形
                DraweeImageLoader.loadRoundedImageWithPlaceholders(avatarSdv,
                        url, context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
            } else {
                //默认背景图显示为圆形
                DraweeImageLoader.loadCircleImage(avatarSdv, url, context);
            }

        } else {
            //默认背景图显示为正方形
            DraweeImageLoader.loadRoundedImageWithPlaceholders(avatarSdv,
                    "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true);
        }
    }

    /**
     * type is the MenuItem type code, the same value the binder switches on, so the callback
     * learns which action was chosen and not which row.
     */
    private void bindMenuItemClickListener(View itemView, final int type) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMenuItemClick(type);
            }
        });
    }

    /**
     * Stores the response and refreshes position 0, the header, and position 1, the first menu
     * row. The payload given for position 0 is never read: only the two-argument onBindViewHolder
     * is overridden, and RecyclerView's default three-argument version delegates to it, so the
     * header is rebound in full. Other menu rows that read the response, such as balance or level,
     * update only when they are next bound.
     */
    public void setHomePageInfo(HomePageInfoResponse homePageInfo) {
        this.homePageInfo = homePageInfo;
        notifyItemChanged(0, homePageInfo);
        notifyItemChanged(1);
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the header. Adapter position p maps to items index p - 1, so position 3
        // shows items.get(2).
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a menu row.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Menu index for this position. It is -1 for the header, and the header branch never reads
        // it.
        final int newPositon = position - 1;
        if (viewHolder instanceof UserInfoViewHolder) {
            UserInfoViewHolder holder = (UserInfoViewHolder) viewHolder;
            // With no response yet nothing is set, so the header keeps its layout defaults or
            // whatever it last showed.
            if (homePageInfo != null) {
                holder.nameText.setText(homePageInfo.getName());
                holder.sexImage.setBackgroundDrawable(UserUtils.getSexIconBySex(context, homePageInfo.getSex()));
                // The int level is turned into text by appending it to ""; the same level also
                // picks the badge drawable behind it.
                holder.gradeText.setText(homePageInfo.getLevel() + "");
                holder.gradeText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, homePageInfo.getLevel()));
                holder.idText.setText(homePageInfo.getOpenId() + "");
                holder.briefText.setText(homePageInfo.getSign());
                // A null or empty signature is replaced by the default brief string; either branch
                // overrides the text set on the line above.
                if (TextUtils.isEmpty(homePageInfo.getSign())) {
                    holder.briefText.setText(context.getResources().getString(R.string.default_brief));
                } else {
                    holder.briefText.setText(homePageInfo.getSign());
                }

                // Audit type 2 shows the check icon and loads the pending audit URL. Type 3 hides
                // the icon and loads the current URL. Both use the circle crop, and any other type
                // hides the icon and uses the rounded loader. For example, type 2 with audit URL
                // "a" and URL "b" loads "a" with the check icon visible.
                if (homePageInfo.getUrlAuditType() == 2) {//审核中
                    holder.photoCheckImage.setVisibility(View.VISIBLE);
                    loadAvatar(holder.photoImage, homePageInfo.getAuditUrl(), false);
                } else if (homePageInfo.getUrlAuditType() == 3) {//审核失败
                    holder.photoCheckImage.setVisibility(View.GONE);
                    loadAvatar(holder.photoImage, homePageInfo.getUrl(), false);
                } else {//没有进行审核或审核通过
                    holder.photoCheckImage.setVisibility(View.GONE);
                    loadAvatar(holder.photoImage, homePageInfo.getUrl(), true);
                }
                // Each count is formatted by NumberUtil.changeNumberToWan before it is shown.
                holder.charmNumText.setText(NumberUtil.changeNumberToWan(homePageInfo.getCharmValue()));
                holder.consumeNumText.setText(NumberUtil.changeNumberToWan(homePageInfo.getUserConsume()));
                holder.followNumText.setText(NumberUtil.changeNumberToWan(homePageInfo.getConcernedNum()));
                holder.fansNumText.setText(NumberUtil.changeNumberToWan(homePageInfo.getFanNumber()));
                // Both badges set visibility in both branches, so a reused header never keeps a
                // badge from an earlier bind.
                if (homePageInfo.isOfficial()) {
                    holder.officialImage.setVisibility(View.VISIBLE);
                } else {
                    holder.officialImage.setVisibility(View.GONE);
                }
                if (homePageInfo.getIsVip()) {
                    holder.vipImage.setVisibility(View.VISIBLE);
                } else {
                    holder.vipImage.setVisibility(View.GONE);
                }
                // Listeners are attached again on every bind; each call replaces the previous
                // listener on that view.
                bindTabClickListener(holder.charmLayout, PersonalCenterFragment.HEADER_CHARM);
                bindTabClickListener(holder.followLayout, PersonalCenterFragment.HEADER_FOLLOW);
                bindTabClickListener(holder.fansLayout, PersonalCenterFragment.HEADER_FANS);
                // Style 0 only wires the edit icon. Style 1 wires the edit text, shows and loads
                // the background image, and applies txtColor to every number and title label.
                switch (style) {
                    case 0:
                        setEditClickListener(holder.editorImage);
                        break;
                    case 1:
                        setEditClickListener(holder.editorText);
                        holder.bgImage.setVisibility(View.VISIBLE);
                        loadAvatarBackground(holder.bgImage, homePageInfo.getUrl());
                        holder.nameText.setTextColor(txtColor);
                        holder.gradeText.setTextColor(txtColor);
                        holder.idText.setTextColor(txtColor);
                        holder.briefText.setTextColor(txtColor);
                        holder.charmNumText.setTextColor(txtColor);
                        holder.consumeNumText.setTextColor(txtColor);
                        holder.followNumText.setTextColor(txtColor);
                        holder.fansNumText.setTextColor(txtColor);

                        holder.idTitleText.setTextColor(txtColor);
                        holder.fansTitleText.setTextColor(txtColor);
                        holder.followTitleText.setTextColor(txtColor);
                        holder.consumeTitleText.setTextColor(txtColor);
                        holder.charmTitleText.setTextColor(txtColor);

                        holder.briefText.setTextColor(txtColor);

                        break;
                }
                // Bound after the style switch, so consume and avatar taps are forwarded in both
                // styles.
                bindTabClickListener(holder.consumeLayout, PersonalCenterFragment.HEADER_CONSUME);
                bindTabClickListener(holder.photoImage, PersonalCenterFragment.HEADER_PHOTO);
            }
        } else if (viewHolder instanceof PersonalCenterViewHolder) {
            PersonalCenterViewHolder holder = (PersonalCenterViewHolder) viewHolder;

            // newPositon is at least 0 here, because only positions above 0 get a menu holder.
            PersonalCenterFragment.MenuItem item = items.get(newPositon);
            holder.nameText.setText(item.getTitle());
            // The divider shows only between inner rows. With 5 items, indices 1 to 3 show it and
            // indices 0 and 4 hide it. Type 5 rows hide it again further down.
            if (newPositon != 0 && newPositon != items.size() - 1) {
                if (holder.divider != null) {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.divider != null) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
            // Each type branch sets the visibility of the views it relies on, because a holder may
            // last have shown a different item type.
            if (item.getType() == 1) {
                // The count is read from items.get(0), the first menu item, whichever item is
                // being bound.
                msgNum = items.get(0).getBadgeCount();
                holder.itemText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                holder.sexGradeLayout.setVisibility(View.GONE);
                // Above 999 a fixed limit string replaces the number, so 1500 shows the limit text
                // while 42 shows "42". A count of 0 hides the badge with INVISIBLE, which keeps
                // its layout space.
                if (msgNum > 999) {
                    holder.msgNumText.setVisibility(View.VISIBLE);
                    holder.msgNumText.setText(context.getResources().getString(R.string.ksy_message_limit));
                } else if (msgNum == 0) {
                    holder.msgNumText.setVisibility(View.INVISIBLE);
                } else {
                    holder.msgNumText.setVisibility(View.VISIBLE);
                    LogUtil.e(TAG, "msgNum = " + msgNum);
                    holder.msgNumText.setText(String.valueOf(msgNum));
                }
            } else if (item.getType() == 2) {
                holder.msgNumText.setVisibility(View.GONE);
                holder.sexGradeLayout.setVisibility(View.GONE);
                if (homePageInfo != null) {
                    holder.itemText.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageDrawable(context.getResources().getDrawable(item.getIconRes()));
                    // Balances above 999999999 show a fixed limit string instead of the digits.
                    if (homePageInfo.getAccountBalance() > 999999999) {
                        holder.itemText.setText(context.getResources().getString(R.string.ksy_diamond_limit));
                    } else {
                        holder.itemText.setText(String.valueOf(homePageInfo.getAccountBalance()));
                    }


                } else {
                    holder.itemText.setVisibility(View.GONE);
                }
            } else if (item.getType() == 5) {
                holder.sexGradeLayout.setVisibility(View.GONE);
                if (holder.divider != null) {
                    holder.divider.setVisibility(View.GONE);
                }
                holder.itemText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
            } else if (item.getType() == 4) {
                holder.msgNumText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                if (homePageInfo != null) {
                    holder.sexGradeLayout.setVisibility(View.VISIBLE);
                    holder.gradeText.setText(homePageInfo.getLevel() + "");
                    holder.gradeText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, homePageInfo.getLevel()));
                    KsyLog.d("mHomePageInfo.getVipEndTime = " + homePageInfo.getVipEndTime());
                    if (homePageInfo.getIsVip()) {
                        holder.vipImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipImage.setVisibility(View.GONE);
                    }
                    if (homePageInfo.getVipEndTime() != 0) {
                        holder.itemText.setVisibility(View.VISIBLE);
                        holder.itemText.setText(context.getResources().getString(R.string.ksy_member) + Utils.getDateFromSeconds(homePageInfo.getVipEndTime()) + context.getResources().getString(R.string.ksy_mature));
                    } else {
                        holder.itemText.setVisibility(View.GONE);
                    }
                } else {
                    holder.itemText.setVisibility(View.GONE);
                    holder.sexGradeLayout.setVisibility(View.GONE);
                }
            } else if (item.getType() == 9) {
                holder.msgNumText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                holder.sexGradeLayout.setVisibility(View.GONE);
                holder.itemText.setVisibility(View.VISIBLE);
                holder.itemText.setText(context.getResources().getString(R.string.ksyun_verified));
            } else {
                holder.msgNumText.setVisibility(View.GONE);
                holder.itemText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                holder.sexGradeLayout.setVisibility(View.GONE);
            }
            // Each menu row forwards its type, not its position, so reordering items does not
            // change which action a row triggers.
            bindMenuItemClickListener(holder.itemView, item.getType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        // Header positions get the style's user-info layout; TYPE_ITEM and any other view type get
        // the style's personal-center layout.
        switch (viewType) {
            case TYPE_HEADER:
                switch (style) {
                    case 0:
                        itemView = inflater.inflate(R.layout.ksyun_item_user_info_0, viewGroup, false);
                        break;
                    case 1:
                        itemView = inflater.inflate(R.layout.ksyun_item_user_info_1, viewGroup, false);
                        break;
                }
                holder = new UserInfoViewHolder(itemView);
                break;

            case TYPE_ITEM:
                switch (style) {
                    case 0:
                        itemView = inflater.inflate(R.layout.ksyun_item_personal_center_0, viewGroup, false);
                        break;
                    case 1:
                        itemView = inflater.inflate(R.layout.ksyun_item_personal_center_1, viewGroup, false);
                        break;
                }
                holder = new PersonalCenterViewHolder(itemView);
                break;

            default:
                switch (style) {
                    case 0:
                        itemView = inflater.inflate(R.layout.ksyun_item_personal_center_0, viewGroup, false);
                        break;
                    case 1:
                        itemView = inflater.inflate(R.layout.ksyun_item_personal_center_1, viewGroup, false);
                        break;
                }
                holder = new PersonalCenterViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Menu holders drop their icon drawable when recycled; the type 2 binding sets the icon
        // again when it needs it.
        if (holder instanceof PersonalCenterViewHolder){
            Log.e("eflake", "onViewRecycled");
            ((PersonalCenterViewHolder)holder).iconImage.setImageDrawable(null);
        }
    }
}
