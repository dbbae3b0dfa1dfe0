/*
 * Shows the message pages in a ViewPager under a tab bar, with a button that clears unread marks
 * and one that goes back. onCreate reads an optional tag from the data URI, picks one of two
 * layouts from the page type that KsyunUIModule returns for the message route, and wires the
 * views. The pager adapter is refreshed when a message arrives, when an event reports a successful
 * state change, and on each resume unless the tag equals "personCenter". The tag can also come
 * back from a child activity with result code 1, which lets that child suppress the next refresh.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.PrivateMessageActivity;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.MyInfoPagerAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  我的消息Activity
 */
public class MyMessageActivity extends PrivateMessageActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Both views are assigned in initViews, which onCreate runs whether or not the intent has a
     * data URI.
     */
    private static final String logTag = MyMessageActivity.class.getSimpleName();
    private ViewPager pager;
    private MyInfoPagerAdapter pagerAdapter;
    private RadioButton friendsTab;
    private TextView ignoreUnreadButton;
    private RadioGroup tabGroup;
    private RadioButton otherTab;
    /**
     * Layout selector from KsyunUIModule: 0 and 1 each pick a layout, and any other value leaves
     * the content view unset.
     */
    private int pageType ;
    private ImageButton backButton;
    /**
     * Set from the URI's "tag" query or from a result extra. onResume reads it, and clears it
     * after skipping a refresh for "personCenter".
     */
    private String tag = "";

    private void initViews(){
        pagerAdapter = new MyInfoPagerAdapter(getSupportFragmentManager());
        tabGroup = (RadioGroup)findViewById(R.id.rg_tab_bar);
        friendsTab = (RadioButton)findViewById(R.id.rb_friends);
        ignoreUnreadButton = (TextView)findViewById(R.id.tv_ignore_not_read );
        backButton = (ImageButton)findViewById(R.id.left_btn);
        friendsTab.setOnClickListener(this);
        ignoreUnreadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        pager = (ViewPager) findViewById(R.id.vpager);
        pager.setAdapter(pagerAdapter);
        // Starts on the first page. The page listener is added after this call, so the initial
        // selection fires no page callbacks.
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onMessageReceived(Message message) {
        pagerAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(logTag, "onActivityResultrequestCode" + requestCode + "\n resultCode=" + resultCode);
        // Only result code 1 carries a tag. Android delivers the result before onResume, so the
        // tag read there is the one just returned.
        if(resultCode == 1){
            tag = data.getStringExtra("tag");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.getId() == R.id.rb_friends){
            pager.setCurrentItem(0);
            friendsTab.setBackgroundColor(getResources().getColor(R.color.live_white));
            friendsTab.setTextColor(getResources().getColor(R.color.font_color_3));
            // otherTab is never assigned, so this line throws NullPointerException when
            // reached.
            otherTab.setTextColor(getResources().getColor(R.color.followed_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rb_friends){
            pager.setCurrentItem(0);
        }else if(id == R.id.tv_ignore_not_read){
            // The ignore-unread button clears the unread marks through the adapter, with flag 1.
            pagerAdapter.clearAllUnread(1);
        }else if(id == R.id.left_btn){
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts when a swipe starts settling, using the pager's current item. For page 0, the
        // friends tab is checked and styled as selected, and the other tab, when present, is
        // styled as unselected.
        if(state == ViewPager.SCROLL_STATE_SETTLING){
            switch (pager.getCurrentItem()){
                case 0:
                    LogUtil.d(logTag,"onPageScrollStateChanged  PAGE_ONE ");
                    friendsTab.setChecked(true);
                    friendsTab.setBackgroundColor(getResources().getColor(R.color.live_white));
                    friendsTab.setTextColor(getResources().getColor(R.color.font_color_3));
                    if(otherTab != null){
                        otherTab.setBackgroundColor(getResources().getColor(R.color.global_background));
                        otherTab.setTextColor(getResources().getColor(R.color.followed_text_color));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty URI leaves tag as the empty string, which onResume treats as a normal
        // refresh.
        Uri uri = getIntent().getData();
        if(uri != null){
            if(!TextUtils.isEmpty(uri.toString())){
                tag = uri.getQueryParameter("tag");
            }
        }
            KsyLog.d("tag = " + tag);
            // Asks which layout variant the message route uses. Both layouts must hold the ids
            // that initViews looks up.
            pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/message");
            switch (pageType){
                case 0:
                    setContentView(R.layout.ksyun_activity_mymessage_0);
                    break;
                case 1:
                    setContentView(R.layout.ksyun_activity_mymessage_1);
                    break;
                default:
                    break;
            }
            initViews();
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventMessageSetState state){
        // Only a successful set-state event triggers a refresh. It runs on the main thread, where
        // the adapter is touched.
        if(state.setSucced){
            pagerAdapter.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtil.d(logTag,"MyMessageActivity onResume tag = " + tag);
        // "personCenter" skips one refresh and resets the tag, so the next resume refreshes as
        // usual. Any other value, including empty, refreshes.
        if("personCenter".equals(tag)){
            tag = "";
        }else{
            pagerAdapter.refresh();
        }
    }
}
