/*
 * Binds a list of room users to RecyclerView rows, each showing a rounded avatar and a charm-value
 * badge. onCreateViewHolder inflates the item layout and caches both child views in the holder.
 * onBindViewHolder hands each row to bindRank, which loads the avatar, picks a medal background
 * from the position and writes the charm value formatted by NumberUtil.changeNumberToWan. The
 * optional listener is attached to the avatar only while a row binds, so it must be set before
 * rows bind to reach them.
 */
package com.ksyun.android.ddlive.ui.liveplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.NumberUtil;

import java.util.List;

public class AudienceRankAdapter extends RecyclerView.Adapter<AudienceRankAdapter.AudienceViewHolder>{

    private LayoutInflater inflater;
    private Context       context;
    /**
     * Kept by reference as passed in, not copied, so row count and content follow later changes to
     * that list once the adapter is notified.
     */
    private List<RoomUserInfo> users;
    private OnItemClickListener listener;

    public AudienceRankAdapter(Context context,List<RoomUserInfo> roomUserInfos){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.users = roomUserInfos;
    }

    @Override
    public void onBindViewHolder(final AudienceViewHolder holder,  final int position) {
        bindRank(holder,position);

    }

    @Override
    public AudienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * Finds both child views once here, so each later bind reuses the holder fields instead of
     * searching the view tree again.
     */
    public AudienceViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view =   this.inflater.inflate(R.layout.ksyun_activity_index_gallery_item, parent, false);
        AudienceViewHolder holder = new AudienceViewHolder(view);
        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.rank = (TextView) view.findViewById(R.id.live_item_charmValue);
        return holder;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static class AudienceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView rank;

        public AudienceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindRank(final AudienceViewHolder holder, final int position){
        // TextUtils.isEmpty treats null and empty alike, so a user without a URL takes the second
        // branch, which uses the same default avatar drawables.
        if(!TextUtils.isEmpty(users.get(position).getUrl())){
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar,users.get(position).getUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }else{
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar,"", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        final RoomUserInfo attributesBean = users.get(position);
        // The badge comes from the list position, so the list is taken to be in rank order.
        // Positions 0, 1 and 2 get the three medal backgrounds, and for example position 5 gets
        // the empty badge. Every branch sets a background because holders are recycled and would
        // otherwise keep an earlier row's medal.
        if(position ==0){
            holder.rank.setBackgroundResource(R.mipmap.ksyun_ranking_1);
        }else if(position ==1){
            holder.rank.setBackgroundResource(R.mipmap.ksyun_ranking_2);
        }else if(position ==2){
            holder.rank.setBackgroundResource(R.mipmap.ksyun_ranking_3);
        }else{
            holder.rank.setBackgroundResource(R.mipmap.ksyun_ranking_empty);
        }
        holder.rank.setText(NumberUtil.changeNumberToWan(attributesBean.getCharmValue()));
        // Handlers are attached only if a listener exists at bind time. Both report the whole row
        // view and the bound position, not the avatar itself, and returning false leaves the long
        // press unconsumed.
        if(listener !=null){
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView,position);
                }
            });
            holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(holder.itemView,position);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

}
