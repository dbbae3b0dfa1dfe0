/*
 * Shows room managers one per row, with avatar, nickname, level badge, sex icon and official
 * marker. Long presses on a row report the bind-time position and item to an optional listener.
 * The adapter reads the caller's list directly and never changes it, so the list must be non-null
 * and the caller must notify after changing it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class RoomManagerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RoomManagerInfo> items;
    /**
     * Optional; while it is null, long presses are not consumed.
     */
    private LongClickListener listener;

    public interface LongClickListener {
        void onItemLongClick(int position, RoomManagerInfo info);
    }

    public void setLongClickListener(LongClickListener listener) {
        this.listener = listener;
    }

    public RoomManagerAdapter(Context context, List<RoomManagerInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so a null list throws here.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates ksyun_manager_list_item with attachToRoot false, leaving attachment to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_manager_list_item, parent, false);
        return new RoomManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RoomManagerViewHolder viewHolder = (RoomManagerViewHolder) holder;
        // Reset on every bind so a recycled row keeps the white background.
        viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        final RoomManagerInfo info = items.get(position);
        // A null or empty URL is replaced by an empty string. Both branches pass the default
        // avatar drawable for both placeholder arguments.
        if (!TextUtils.isEmpty(info.getUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, info.getUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        // An empty nickname clears the text view, so a recycled row does not show the
        // previous manager's name.
        if (!TextUtils.isEmpty(info.getNickName())) {
            viewHolder.nameText.setText(info.getNickName());
        } else {
            viewHolder.nameText.setText("");
        }
        // String concatenation turns the int level into text, so level 3 becomes "3".
        viewHolder.levelText.setText(info.getLevel() + "");
        viewHolder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, info.getLevel()));
        // Only sex value 2 puts the icon in the selected state. Every other value, including 0,
        // clears it, so recycled rows never keep the previous state.
        if (info.getSex() == 2) {
            viewHolder.sexIcon.setSelected(true);
        } else {
            viewHolder.sexIcon.setSelected(false);
        }
        // Set in both branches so a recycled row does not keep the previous manager's official
        // marker.
        if (info.isOfficial()) {
            viewHolder.officialIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.officialIcon.setVisibility(View.GONE);
        }

        // Consumes the long press only when a listener is set. Otherwise it returns false and the
        // view's default long-press handling still runs.
        viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (listener != null) {
                    listener.onItemLongClick(position, info);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * A non-static inner class, so each holder keeps an implicit reference to its adapter.
     */
    public class RoomManagerViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView nameText;
        private ImageView sexIcon;
        private TextView levelText;
        private RelativeLayout container;
        private ImageView officialIcon;

        public RoomManagerViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avarta);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
            levelText = (TextView) itemView.findViewById(R.id.tv_grade);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_parent_view);
            officialIcon = (ImageView) itemView.findViewById(R.id.item_user_info_official_iv);
        }
    }
}
