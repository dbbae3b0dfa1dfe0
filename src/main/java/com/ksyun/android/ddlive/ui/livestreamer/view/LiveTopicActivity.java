/*
 * Topic picker screen: the user types a new topic or taps one from a three-column grid. Every
 * action goes to TopicPresenter, which calls back through the TopicView methods to show a loading
 * dialog, fill the list, report errors or finish. finishWithTopic ends the screen and returns the
 * chosen name, id and finish type in the result intent. The topics list is shared with the
 * adapter, so setTopics refills it in place.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.TopicContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.TopicPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.adapter.TopicAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;
import java.util.List;

public class LiveTopicActivity extends BaseEventActivity implements TopicContract.TopicView, TopicAdapter.TopicClickListener {

    private TopicPresenter presenter;

    private EditText topicInput;
    private TextView addTopicButton;
    private ImageButton backButton;

    private RecyclerView topicList;
    private StaggeredGridLayoutManager layoutManager;
    private TopicAdapter adapter;
    private List<TopicInfo> topics;

    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        // Only page types 0 and 1 pick a layout, and both must provide the view ids that are
        // looked up below without null checks.
        if (pageType == 0) {
            setContentView(R.layout.ksyun_activity_live_topic);
        } else if (pageType == 1) {
            setContentView(R.layout.ksyun_activity_live_topic_1);
        }
        initComponents();
        // Called last so that the list, the adapter and the listeners are in place before the
        // presenter gets to use this view.
        presenter.init();
    }

    private void initComponents() {
        initPresenter();
        initToolbar();
        initTopicList();
        initListeners();
    }

    private void initListeners() {
        topicInput = (EditText) findViewById(R.id.et_add_topic);
        addTopicButton = (TextView) findViewById(R.id.live_topic_add_btn);
        backButton = (ImageButton) findViewById(R.id.ib_back_btn);
        // The back button is optional in the layout; without it no clear-topic action is wired
        // here.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.clearTopic();
                }
            });
        }
        addTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addTopic();
            }
        });
    }

    private void initPresenter() {
        presenter = new TopicPresenter(this);
    }

    private void initTopicList() {
        // This list object is handed to the adapter; setTopics mutates it rather than replacing
        // it, so the adapter keeps seeing the data.
        topics = new ArrayList<>();
        topicList = (RecyclerView) findViewById(R.id.topic_list);
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        topicList.setLayoutManager(layoutManager);
        adapter = new TopicAdapter(this, topics);
        adapter.setOnTopicClickListener(this);
        topicList.setAdapter(adapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        if (mTvTitle != null) {
            mTvTitle.setText(getResources().getString(R.string.ksyun_live_topic_title));
        }
    }

    @Override
    public void showLoading() {
        // The dialog shown here is dismissed in refresh(), not in the empty hideLoading().
        showProgressDialog(getResources().getString(R.string.ksyun_live_topic_list_loading));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refresh() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // Shown through the application context with a duration of 3500.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void setTopics(List<TopicInfo> info) {
        topics.clear();
        topics.addAll(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTopicName() {
        // Trimmed input; whitespace-only text comes back as the empty string, so "  " gives "".
        String topic = topicInput.getText().toString().trim();
        if (!TextUtils.isEmpty(topic)) {
            return topic;
        }
        return "";
    }

    @Override
    public void showTopicError(int type) {
        String errorMsg = null;
        // Code 1 maps to the add-topic error and 2 to the empty-topic error; other codes leave the
        // message null.
        switch (type) {
            case 1:
                errorMsg = getResources().getString(R.string.ksyun_live_topic_error_add_topic);
                break;
            case 2:
                errorMsg = getResources().getString(R.string.ksyun_live_topic_error_empty_topic);
                break;
            default:
                break;
        }
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMsg, 3500).show();
    }

    @Override
    public void onTopicClick(final int position, final TopicInfo topic) {
        // The position is unused; the presenter gets only the tapped topic's name and id.
        presenter.selectTopic(topic.getTopicName(), topic.getTopicId());
    }

    @Override
    public void finishWithTopic(String topic, long id, int finishType) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(topic)) {
            // Topics longer than five characters are cut to their first five
            if (topic.length() > 5) {
                bundle.putString("KEY_ADD_TOPIC_RESULT", topic.substring(0, 5));
                bundle.putLong("KEY_TOPIC_ID", id);
            } else {
                bundle.putString("KEY_ADD_TOPIC_RESULT", topic);
                bundle.putLong("KEY_TOPIC_ID", id);
            }
        } else {
            // A null or empty topic returns an empty name with id 0; a long one such as "abcdefgh"
            // returns "abcde" with its id.
            bundle.putString("KEY_ADD_TOPIC_RESULT", "");
            bundle.putLong("KEY_TOPIC_ID", 0);
        }
        // The type is stored in the extras so the caller can tell types 2 and 3 apart, even though
        // both set RESULT_OK.
        bundle.putInt("KEY_TOPIC_RESULT_TYPE", finishType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Type 1 cancels and types 2 and 3 report OK; any other type sets no result code, and
        // finish() runs in every case.
        switch (finishType) {
            case 1:
                setResult(RESULT_CANCELED, intent);
                break;
            case 2:
                setResult(RESULT_OK, intent);
                break;
            case 3:
                setResult(RESULT_OK, intent);
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
