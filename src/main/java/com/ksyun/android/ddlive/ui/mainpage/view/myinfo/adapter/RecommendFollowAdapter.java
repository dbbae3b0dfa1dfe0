/*
 * Lists recommended anchors, each with avatar, nickname, level badge, abstract and a follow label.
 * Tapping the follow label reports the row position and the anchor's openId to the listener. The
 * adapter never changes the follow flag itself, so the label only switches after the caller
 * updates the item and the row is bound again. A null list is shown as an empty list.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class RecommendFollowAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<STAnchorRecommendInfo> recommendList;
    private OnFollowClickListener listener;

    public interface OnFollowClickListener {
        void onFollowClick(int pos,int openId);
    }

    public RecommendFollowAdapter(Context context, List<STAnchorRecommendInfo> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
        inflater=LayoutInflater.from(context);
    }

    public void setFollowClickListener(OnFollowClickListener listener2) {
        listener = listener2;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so no bind ever reads from it.
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        final STAnchorRecommendInfo recommendInfo = recommendList.get(position);
        // The info area's background is reset to white on every bind.
        viewHolder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Both branches use the 50 size default avatar as placeholder and failure image with
        // rounding; an empty or null URL is passed on as an empty string with the same defaults.
        if (!TextUtils.isEmpty(recommendInfo.getUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.photoImage,
                    recommendInfo.getUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);


        } else {
            //默认背景图显示为正方形
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.photoImage,
                            "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        // Followed anchors show the "已关注" label in the info id color; the rest show "+ 关注" in the
        // primary color.
        if (recommendInfo.isFollow()) {
            viewHolder.followButton.setText("已关注");
            viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.info_id_color));
        } else {
            viewHolder.followButton.setText("+ 关注");
            viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.live_primary_colors));
        }
        viewHolder.nameText.setText(recommendInfo.getNickName());
        // An empty or null abstract is replaced by the default brief string.
        if(TextUtils.isEmpty(recommendInfo.getAbstract())){
            viewHolder.contentText.setText(context.getResources().getString(R.string.default_brief));
        }else{
            viewHolder.contentText.setText(recommendInfo.getAbstract());
        }
        // Level 0 is displayed as "1", but the badge drawable below is still chosen from the raw
        // level. For example, level 0 shows the text "1" on the level-0 icon.
        if (recommendInfo.getLevel() == 0) {
            viewHolder.gradeText.setText("1");
        } else {
            viewHolder.gradeText.setText(String.valueOf(recommendInfo.getLevel()));
        }
        viewHolder.gradeText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context,recommendInfo.getLevel()));
        // Position and openId are captured at bind time. The listener is read at tap time, so with
        // no listener set the tap is ignored.
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(position,recommendInfo.getOpenId());

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ksyun_recomandfollow_list_adapter_item, parent, false);
        return new RecommendViewHolder(view);
    }

    /**
     * Views come from ksyun_recomandfollow_list_adapter_item. infoLayout is the area whose
     * background each bind resets to white.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {


        public SimpleDraweeView photoImage;
        public TextView nameText;
        public TextView gradeText;
        public TextView followButton;
        public TextView contentText;
        LinearLayout infoLayout;


        public RecommendViewHolder(View itemView) {
            super(itemView);
            infoLayout=(LinearLayout)itemView.findViewById(R.id.user_info_ll);
            photoImage=(SimpleDraweeView)itemView.findViewById(R.id.iv_photo);
            nameText=(TextView)itemView.findViewById(R.id.tv_name);
            gradeText=(TextView)itemView.findViewById(R.id.tv_grade);
            contentText=(TextView)itemView.findViewById(R.id.tv_content);
            followButton=(TextView)itemView.findViewById(R.id.btn_follow);
        }
    }
}
