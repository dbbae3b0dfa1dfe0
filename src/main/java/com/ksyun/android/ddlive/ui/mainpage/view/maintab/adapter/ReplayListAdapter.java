/*
 * Shows released replays as cards, each with a thumbnail background, rounded avatar, nickname,
 * position text and viewer count. onCreateViewHolder inflates one fixed layout and
 * onBindViewHolder fills it from the MyReleaseInfo at the same index, with no header row or
 * offset. Row clicks are forwarded as a bare position through ReplayItemListener when a listener
 * is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ReplayListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ReplayItemListener itemClickListener;
    /**
     * Held by reference and read directly by getItemCount, so it must not be null.
     */
    private List<MyReleaseInfo> releaseList;
    private List<Drawable> backgroundDrawables;

    public ReplayListAdapter(Context context, List<MyReleaseInfo> releaseList) {
        this.context = context;
        this.releaseList = releaseList;
    }

    public void setItemClickListener(ReplayItemListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return releaseList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every row is created as a ReplayViewHolder, so this cast matches what onCreateViewHolder
        // returns.
        ReplayViewHolder replayViewHolder = (ReplayViewHolder) holder;
        MyReleaseInfo info = releaseList.get(position);

        // Picasso loads the thumbnail URL when present and the small default background otherwise,
        // so the background is reassigned on every bind.
        if (!TextUtils.isEmpty(info.getThumbnail())) {
            Picasso.with(context).load(info.getThumbnail()).into(replayViewHolder.backgroundImage);
        } else {
            Picasso.with(context).load(R.mipmap.ksyun_small_head_default_bg_icon).into(replayViewHolder.backgroundImage);
        }
        // An empty head URL loads an empty string, leaving only the default avatar placeholders
        // visible.
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(replayViewHolder.photoImage, info.getHeadUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(replayViewHolder.photoImage, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),true);
        }
        // Nickname and position text are written only when non-empty; otherwise the view keeps the
        // text it already holds.
        if (!TextUtils.isEmpty(info.getNickName())) {
            replayViewHolder.nameText.setText(info.getNickName());
        }
        if (!TextUtils.isEmpty(info.getAnchorPos())) {
            replayViewHolder.positionText.setText(info.getAnchorPos());
        }
        // Concatenation with an empty string turns the viewer count into text.
        replayViewHolder.watcherCountText.setText(info.getViewerNum()+"");
        // The click reports the position captured when this row was bound, not a value looked up
        // at click time.
        replayViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onReplayClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_fragment_replay_list_iterm, parent, false);
        backgroundDrawables = new ArrayList<>();
        backgroundDrawables.add(context.getResources().getDrawable(R.mipmap.ksyun_shadow_all));
        return new ReplayViewHolder(view);
    }

    /**
     * Caches the views of one replay card so binding does no lookups.
     */
    public class ReplayViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView positionText;
        ImageView backgroundImage;
        SimpleDraweeView photoImage;
        TextView watcherCountText;
        View rootView;

        public ReplayViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            positionText = itemView.findViewById(R.id.tv_position);
            backgroundImage = itemView.findViewById(R.id.iv_bg);
            photoImage = itemView.findViewById(R.id.iv_photo);
            watcherCountText = itemView.findViewById(R.id.tv_watcher_num);
            rootView = itemView;
        }
    }

    public interface ReplayItemListener {
        void onReplayClick(int position);
    }
}
