/*
 * Shows a user's released live records, one row per MyReleaseInfo, with thumbnail, title, topic,
 * start time and viewer count. Click and long-click listeners are optional and set through the two
 * setters. The row listeners read those fields when the event fires, so a listener set after
 * binding still takes effect. The list passed to the constructor is kept as given, so the caller
 * must notify the adapter after changing it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.TimeUtil;

import java.util.List;

/**
 * @brief 发布列表adapter
 */
public class MyReleaseAdapter extends RecyclerView.Adapter {

    /**
     * context
     */
    private Context context;

    /**
     * 数据源list
     */
    private List<MyReleaseInfo> releases;

    /**
     * 长按回调
     */
    private OnReleaseLongClickListener longClickListener;

    /**
     * 单击回调
     */
    private OnReleaseClickListener clickListener;

    /**
     * 构造函数
     */
    public MyReleaseAdapter(Context context, List<MyReleaseInfo> releases) {
        this.context = context;
        this.releases = releases;
    }


    /**
     * 设置单击回调
     *
     * @param clickListener click方法
     */
    public void setOnReleaseClickListener(OnReleaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置长按回调
     *
     * @param longClickListener 返回长按监听事件
     */
    public void setOnReleaseLongClickListener(OnReleaseLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 长按回调
     */
    public interface OnReleaseLongClickListener {

        /**
         * 长按方法
         */
        void onReleaseLongClick(int pos);
    }

    /**
     * 单击回调
     */
    public interface OnReleaseClickListener {

        /**
         * 单击方法
         */
        void onReleaseClick(int pos);
    }


    @Override
    public int getItemCount() {
        // The list must not be null; it is used without a check.
        return releases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReleaseViewHolder viewHolder = (ReleaseViewHolder) holder;
        MyReleaseInfo releaseInfo = releases.get(position);
        // The same release header image serves as both placeholder and failure image, and corners
        // are rounded with radius 10.
        DraweeImageLoader.loadImageWithCornerRadius(viewHolder.thumbImage, releaseInfo.getThumbnail(),
                context.getResources().getDrawable(R.mipmap.ksyun_release_header_image),
                context.getResources().getDrawable(R.mipmap.ksyun_release_header_image), 10.0F);
        // When both names are empty, the title shows "......" and the topic is cleared. Otherwise
        // title and topic are each set or cleared on their own, so a reused row never keeps text
        // from an earlier record.
        if (TextUtils.isEmpty(releaseInfo.getLiveName()) && TextUtils.isEmpty(releaseInfo.getTopicName())) {
            viewHolder.titleText.setText("......");
            viewHolder.topicText.setText("");
        } else {
            if (!TextUtils.isEmpty(releaseInfo.getLiveName())) {
                Log.e("TITLE--->", releaseInfo.getLiveName());
                viewHolder.titleText.setText(releaseInfo.getLiveName());
            } else {
                viewHolder.titleText.setText("");
            }

            if (!TextUtils.isEmpty(releaseInfo.getTopicName())) {
                // The topic name is inserted into a format string resource rather than shown raw.
                String TopicFormatString = context.getResources().getString(R.string.my_release_activity_topic_format);
                Log.e("TOPIC--->", releaseInfo.getTopicName());
                viewHolder.topicText.setText(String.format(TopicFormatString, releaseInfo.getTopicName()));
            } else {
                viewHolder.topicText.setText("");
            }

        }

        // A start time of 0 is treated as missing and leaves the time blank.
        if (releaseInfo.getBeginLiveTime() != 0) {
            viewHolder.timeText.setText(TimeUtil.formatTime(releaseInfo.getBeginLiveTime(), "yyyy/MM/dd HH:mm", false));
        } else {
            viewHolder.timeText.setText("");
        }

        viewHolder.watcherText.setText(String.valueOf(releaseInfo.getViewerNum()));

        // Returns true only when a listener ran. With no listener the long press is not consumed,
        // so Android goes on to deliver a normal click when the touch ends.
        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isConsume = false;
                if (longClickListener != null) {

                    // position is the value captured when this row was bound, not looked up at
                    // press time.
                    longClickListener.onReleaseLongClick(position);
                    isConsume = true;
                }
                return isConsume;
            }
        });

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {

                    clickListener.onReleaseClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ksyun_release_list_item, parent, false);
        return new ReleaseViewHolder(view);
    }

    /**
     * 执行相关 viewHolder初始化
     */
    public class ReleaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * 缩略图
         */
        SimpleDraweeView thumbImage;

        /**
         * 话题
         */
        TextView topicText;

        /**
         * 标题
         */
        TextView titleText;

        /**
         * 时间
         */
        TextView timeText;

        /**
         * 观众数
         */
        TextView watcherText;

        /**
         * 子标签布局
         */
        RelativeLayout itemLayout;

        /**
         * ReleaseViewHolder初始化
         *
         * @param itemView 平台对应view
         */
        public ReleaseViewHolder(View itemView) {
            // The ids come from ksyun_release_list_item; itemLayout is the view that receives both
            // the click and long-click listeners.
            super(itemView);
            thumbImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            topicText = (TextView) itemView.findViewById(R.id.tv_release_topic);
            titleText = (TextView) itemView.findViewById(R.id.tv_release_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_release_time);
            watcherText = (TextView) itemView.findViewById(R.id.tv_watcher_num);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_release_item);
        }
    }
}
