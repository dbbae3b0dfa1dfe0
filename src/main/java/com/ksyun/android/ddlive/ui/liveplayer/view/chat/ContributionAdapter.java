/*
 * Shows a contribution ranking in a RecyclerView, with a header row at position 0 that shows a
 * charm total and then one row per contribution entry, or a single empty-state row when the list
 * is empty. getItemCount and getItemViewType together decide this layout, and onCreateViewHolder
 * inflates a holder for each type. onBindViewHolder fills the header from charmValue and each row
 * from the entry at its position minus one. setCharmValue updates the total and rebinds only the
 * header, and taps on an avatar go to the registered ItemClickListener with that row's adapter
 * position.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.ToolString;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

public class ContributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;

    private Context context;
    /**
     * Held by reference and read on every count and bind, so changes made by the owner show up on
     * the next layout pass.
     */
    private List<STQueryContributionListRsp.STContributionInfo> contributions;
    private int rankType;
    private ItemClickListener listener;
    /**
     * Number of header rows before the entries; onBindViewHolder subtracts a fixed 1, so it relies
     * on this staying 1.
     */
    private int headerCount = 1;
    private LayoutInflater inflater;
    private int userId;
    private long charmValue;

    public ContributionAdapter(Context context, int rankType, List<STQueryContributionListRsp.STContributionInfo> contributions, long charmValue) {
        this.context = context;
        this.rankType = rankType;
        this.contributions = contributions;
        this.userId= UserInfoManager.getUserInfo().getUserId();
        inflater = LayoutInflater.from(context);
        this.charmValue=charmValue;
    }
    public int getContributionCount() {
        return contributions.size();
    }

    public void setCharmValue(long charmValue){
        this.charmValue=charmValue;
        // Only position 0 is rebound, because the header always sits there while headerCount is 1.
        notifyItemChanged(0);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields the header plus one empty row (1 + 1 = 2); five entries yield
        // 1 + 5 = 6 rows.
        return contributions.size() < 1 ? headerCount + 1 : headerCount + getContributionCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        if (viewType == TYPE_HEADER) {
            viewholder = new HeaderViewHolder(inflater.inflate(R.layout.ksyun_cloudticket_recycleview_header, parent, false));
        } else if (viewType == TYPE_ITEM) {
            viewholder = new ItemViewHolder(inflater.inflate(R.layout.ksyun_user_info_adapter_item, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            viewholder = new EmptyViewHolder(inflater.inflate(R.layout.ksyun_cloudtciket_emptyview, parent, false));
        }

        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {

            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Zero is shown as the plain string "0", and any other value goes through
            // Utils.showCharmValue as its decimal string.
            if (charmValue == 0) {
                headerHolder.charmValueView.setText(String.valueOf(charmValue));
            } else {
                headerHolder.charmValueView.setText(Utils.showCharmValue(charmValue + ""));

            }
        } else if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Position 1 maps to entry 0, skipping the header row.
            final STQueryContributionListRsp.STContributionInfo info = contributions.get(position - 1);
            // Both rank views are hidden first because holders are recycled; without this, a
            // reused top-three row at position 4 could keep its medal icon next to the number.
            itemHolder.rankingText.setVisibility(View.INVISIBLE);
            ((ItemViewHolder) holder).rankingIcon.setVisibility(View.INVISIBLE);
            // Positions 1 to 3, the first three entries, get medal icons; later rows show their
            // position as text, so position 4 shows "4".
            if (position == 1) {
                itemHolder.rankingIcon.setVisibility(View.VISIBLE);
                itemHolder.rankingIcon.setImageResource(R.mipmap.ksyun_ranking1_icon);
            } else if (position == 2) {
                itemHolder.rankingIcon.setVisibility(View.VISIBLE);
                itemHolder.rankingIcon.setImageResource(R.mipmap.ksyun_ranking2_icon);
            } else if (position == 3) {
                itemHolder.rankingIcon.setVisibility(View.VISIBLE);
                itemHolder.rankingIcon.setImageResource(R.mipmap.ksyun_ranking3_icon);
            } else {
                itemHolder.rankingText.setVisibility(View.VISIBLE);
                itemHolder.rankingText.setText(String.valueOf(position));
            }

            // Both branches use the default avatar for the placeholder and failure images; an
            // empty or null URL is passed on as an empty string.
            if (!TextUtils.isEmpty(info.getUrl())) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(itemHolder.avatar, info.getUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(itemHolder.avatar, "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }
            // A new listener replaces the old one on each bind. It reports the adapter position,
            // which is the entry index plus 1.
            itemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            itemHolder.gradeView.setText("" + info.getLevel());
            itemHolder.gradeView.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, info.getLevel()));
            // The suffix "魅力值" is three characters long, so the span from 0 to length minus 3
            // colours only the number: if the formatted value is "120", the text has length 6 and
            // the span covers 0 to 3.
            SpannableStringBuilder ssb = new SpannableStringBuilder(ToolString.getString(info.getCharmValue() + "") + "魅力值");
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_primary_colors)), 0, ssb.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            itemHolder.contentView.setText(ssb);
            itemHolder.nameView.setText(info.getName());
            // Follow controls from the shared item layout are always hidden in this ranking.
            itemHolder.followView.setVisibility(View.GONE);
            itemHolder.followIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int location) {
        int dataItemCount = getContributionCount();
        int type;
        // Location 0 is the header while headerCount is 1. Every later location is an entry row,
        // or the empty row when there are no contributions.
        if (headerCount == 0 || location >= headerCount) {
            if (contributions.size() < 1) {
                type = TYPE_EMPTY;
            } else {
                type = TYPE_ITEM;
            }
        } else {

            type = TYPE_HEADER;
        }

        return type;
    }

    /**
     * 头部魅力值ViewHolder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView charmValueView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            charmValueView = (TextView) itemView.findViewById(R.id.tv_charm_value);
        }

    }

    /**
     * 贡献榜条目ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView rankingText;
        private ImageView rankingIcon;
        private TextView nameView;
        public SimpleDraweeView avatar;
        private TextView gradeView;
        private TextView contentView;
        private TextView followView;
        private ImageView followIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rankingText = (TextView) itemView.findViewById(R.id.tv_ranking);
            rankingIcon = (ImageView) itemView.findViewById(R.id.iv_ranking_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            gradeView = (TextView) itemView.findViewById(R.id.tv_grade);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        /**
         * location is the adapter position, so the entry index is location minus 1.
         */
        public void onItemClick(int location);
    }
}
