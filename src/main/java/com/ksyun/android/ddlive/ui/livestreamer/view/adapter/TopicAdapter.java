/*
 * RecyclerView adapter for topic items: each TopicInfo in the list is shown as its name between
 * hash marks, and a tap hands the position and the item to the registered TopicClickListener. The
 * list is the caller's own object, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {


    private final LayoutInflater inflater;
    private Context context;
    private List<TopicInfo> topics;
    private TopicClickListener clickListener;

    public TopicAdapter(Context context, List<TopicInfo> topics) {
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(context);
    }

    public TopicViewHolder createHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.ksyun_topic_item, null);
        return new TopicViewHolder(view);
    }

    public void setOnTopicClickListener(TopicClickListener listener) {
        this.clickListener = listener;
    }

    public void bindTopic(final TopicViewHolder holder, final int position) {
        final TopicInfo info = topics.get(position);
        StringBuilder builder = new StringBuilder();
        // For example, a topic named music is shown as #music#.
        builder.append("#").append(info.getTopicName()).append("#");
        holder.titleView.setText(builder.toString());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (clickListener != null) {
                    // position is the one captured when this row was bound, and the item is read
                    // from the list at tap time.
                    clickListener.onTopicClick(position, topics.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindTopic((TopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface TopicClickListener {
        void onTopicClick(int position, TopicInfo topic);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            // Looks up titleTv in the ksyun_topic_item layout that createHolder inflates.
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
        }
    }

}
