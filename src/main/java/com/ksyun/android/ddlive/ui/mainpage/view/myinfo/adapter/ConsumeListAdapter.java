/*
 * Shows a consumption ranking with three kinds of rows: a header at position 0 with a charm value,
 * one ranked row per STConsumeInfo, or a single empty-state row when there is no data.
 * getItemCount and getItemViewType decide the layout (type 0 header, 1 ranked row, 2 empty).
 * onCreateViewHolder maps each type to its layout, and onBindViewHolder branches on the holder
 * class. Data rows are shifted by the header, so adapter position p shows items[p - 1] with rank
 * p. The item list must not be null, because its size is read directly.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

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
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.ToolString;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

public class ConsumeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<STQueryConsumeListRsp.STConsumeInfo> items;
    private LayoutInflater inflater;
    private long charmValue;
    /**
     * Set to one and never changed. onBindViewHolder hardcodes the one-row offset (position - 1)
     * and the medal positions 1 to 3, so those depend on it staying one.
     */
    private int headerCount = 1;

    public ConsumeListAdapter(Context context, List<STQueryConsumeListRsp.STConsumeInfo> items, long charmValue) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.charmValue = charmValue;
    }

    /**
     * Number of data items without the header or empty row.
     */
    public int getDataCount() {
        return items.size();
    }

    /**
     * The header at position 0 shows the charm value, so it is redrawn.
     */
    public void setCharmValue(long value) {
        this.charmValue = value;
        // Redraws only the header row instead of the whole list.
        this.notifyItemChanged(0);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With an empty list there are two rows, the header and the empty view. With 5 items there
        // are 6 rows, the header and 5 ranked rows.
        return (items.size() < 1) ? headerCount + 1 : headerCount + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as a ranked row. Position 0 becomes the header. With an empty list, position 1
        // becomes the empty row, which is the only other position getItemCount allows in that
        // case.
        int type = 1;
        if (headerCount != 0 && (position < headerCount)) {
            type = 0;
        } else if (items.size() < 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Zero is shown as the plain "0". Any other value goes through Utils.showCharmValue
            // for display.
            if (charmValue == 0) {
                viewHolder.charmText.setText(charmValue + "");
            } else {
                viewHolder.charmText.setText(Utils.showCharmValue(charmValue + ""));
            }
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder viewHolder = (RankViewHolder) holder;
            // Subtracts the header, so adapter position 1 reads items[0].
            STQueryConsumeListRsp.STConsumeInfo info = items.get(position - 1);
            // Both rank views are hidden first and exactly one is shown again, so a recycled row
            // cannot show a medal and a number together.
            viewHolder.rankText.setVisibility(View.INVISIBLE);
            ((RankViewHolder) holder).rankIcon.setVisibility(View.INVISIBLE);
            // The first three items (positions 1 to 3) get medal icons. From position 4 on, the
            // rank is the position as text, so items[3] shows "4".
            if (position == 1) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankIcon.setImageResource(R.mipmap.ksyun_ranking1_icon);
            } else if (position == 2) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankIcon.setImageResource(R.mipmap.ksyun_ranking2_icon);
            } else if (position == 3) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankIcon.setImageResource(R.mipmap.ksyun_ranking3_icon);
            } else {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText(String.valueOf(position));
            }
            if (!TextUtils.isEmpty(info.getUrl())) {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, info.getUrl(),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, "",
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }
            ((RankViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
            viewHolder.levelText.setText(info.getLevel() + "");
            viewHolder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, info.getLevel()));
            // The text is the consume value formatted by ToolString.getString, followed by the
            // live_charm string resource.
            SpannableStringBuilder builder = new SpannableStringBuilder(ToolString.getString(info.getConsumeValue() + "") +
                    context.getResources().getString(R.string.live_charm));
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.live_primary_colors));
            // The colour covers characters 0 up to length minus 3, so the last three characters
            // keep the default colour. For a 9-character text, characters 0 to 5 are coloured.
            // INCLUSIVE_EXCLUSIVE lets the span grow for text inserted at its start but not at its
            // end.
            builder.setSpan(span, 0, builder.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.contentText.setText(builder);
            viewHolder.nameText.setText(info.getName());
            // The row layout has follow controls, but this list always hides them.
            viewHolder.followText.setVisibility(View.GONE);
            viewHolder.followIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any type other than 0, 1 or 2. getItemViewType only produces those
        // three values.
        return viewType == 0 ? new HeaderViewHolder(inflater.inflate(R.layout.ksyun_consume_recycleview_header, parent, false)) :
                viewType == 1 ? new RankViewHolder(inflater.inflate(R.layout.ksyun_consume_adapter_item, parent, false)) :
                        viewType == 2 ? new EmptyViewHolder(inflater.inflate(R.layout.ksyun_consume_emptyview, parent, false)) : null;
    }

    /**
     * The position given is the adapter position, including the header offset.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds only the inflated empty-state layout. onBindViewHolder has no branch for it, so it is
     * never bound.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the text view that shows the charm value.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView charmText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            charmText = (TextView) itemView.findViewById(R.id.tv_charm_value);
        }
    }

    /**
     * Caches every view of one ranked row, including follow views that are only ever hidden.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        private TextView rankText;
        private ImageView rankIcon;
        private TextView nameText;
        public SimpleDraweeView avatar;
        private TextView levelText;
        private TextView contentText;
        private TextView followText;
        private ImageView followIcon;

        public RankViewHolder(View itemView) {
            super(itemView);

            rankText = (TextView) itemView.findViewById(R.id.tv_ranking);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_ranking_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            levelText = (TextView) itemView.findViewById(R.id.tv_grade);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
        }
    }
}
