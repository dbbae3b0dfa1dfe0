/*
 * Binds room users to RecyclerView rows, each with a rounded avatar and a charm-value badge whose
 * background marks the top three positions. onCreateViewHolder inflates the item layout through
 * inflateHolder, and onBindViewHolder delegates to bindRank, which also hooks the optional
 * listener onto the avatar. release drops the context and inflater, so it belongs at the end of
 * the adapter's use; after it, no row may be created or bound.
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

public class UserRankAdapter extends RecyclerView.Adapter<UserRankAdapter.RankViewHolder>{

    private LayoutInflater inflater;
    private Context       context;
    /**
     * Held by reference as given, so the row count and contents track that list once the adapter
     * is notified of changes.
     */
    private List<RoomUserInfo> users;
    private OnItemClickListener listener;

    public UserRankAdapter(Context context,List<RoomUserInfo> roomUserInfos){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.users = roomUserInfos;
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder,  final int position) {
        bindRank(holder,position);

    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        return inflateHolder(parent,viewType);
    }

    public RankViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view =   this.inflater.inflate(R.layout.ksyun_activity_index_gallery_item, parent, false);
        RankViewHolder holder = new RankViewHolder(view);
        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.rank = (TextView) view.findViewById(R.id.live_item_charmValue);
        return holder;
    }

    /**
     * inflateHolder reads the inflater and bindRank reads the context, so call this only once the
     * list will create and bind no more rows.
     */
    public void release(){
        this.inflater = null;
        this.context = null;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView rank;

        public RankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindRank(final RankViewHolder holder, final int position){
        if(!TextUtils.isEmpty(users.get(position).getUrl())){
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar,users.get(position).getUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }else{
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar,"", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        final RoomUserInfo attributesBean = users.get(position);
        // Positions 0 to 2 map to the three medal backgrounds, and any other position, such as 4,
        // gets the empty badge. Each branch sets a background so that recycled holders drop the
        // previous row's medal.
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
        // Handlers are attached only if a listener is set when the row binds. The inner null
        // checks matter because the callbacks read the field when the tap happens, and it may have
        // been reset to null after binding.
        if(listener !=null){
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null) {
                        listener.onItemClick(holder.itemView,position);
                    }
                }
            });
            holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(listener !=null) {
                        listener.onItemLongClick(holder.itemView,position);
                    }
                    // False leaves the long press unconsumed. Both callbacks receive the row view
                    // rather than the tapped avatar.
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
