package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseMessageFragment;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.MyInfoPagerAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心
 */

public class MyMessageFragment extends BaseMessageFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MyMessageFragment.class.getSimpleName();

    private View rootView;
    private TextView titleView;
    private TextView ignoreReadButton;
    private ViewPager viewPager;
    private RelativeLayout topLayout;

    private int pageType;
    private Context context;
    private MyInfoPagerAdapter pagerAdapter;

    /**
     * 为 "personCenter" 时 onResume 跳过一次刷新
     */
    private String sourceTag = "";

    private void initViews() {
        pagerAdapter = new MyInfoPagerAdapter(getFragmentManager());
        topLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top);
        titleView = (TextView) rootView.findViewById(R.id.mymessage_title_message);
        ignoreReadButton = (TextView) rootView.findViewById(R.id.tv_ignore_not_read);
        ignoreReadButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);

        ModuleItem item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/message", "HeaderView");
        if (item != null) {
            topLayout.setBackgroundColor(item.getStyle().getBgColorInt());
        }
        item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/message", "TitleView");
        if (item != null) {
            titleView.setTextColor(item.getStyle().getBgColorInt());
        }
        item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/message", "IgnoreButton");
        if (item != null) {
            ignoreReadButton.setTextColor(item.getStyle().getBgColorInt());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ignore_not_read) {
            pagerAdapter.clearAllUnread(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri
                ("ksyapp://route/message");
        switch (pageType) {
            case 0:
                rootView = inflater.inflate(R.layout.activity_mymessage_0, container, false);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.activity_mymessage_1, container, false);
                break;
            default:
                break;
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventMessageSetState event) {
        if (event.setSucced) {
            pagerAdapter.refresh();
        }
    }

    @Override
    public void onMessageReceived(Message message) {
        pagerAdapter.refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        LogUtil.d(TAG, "MyMessageActivity onResume tag = " + sourceTag);
        if (sourceTag.equals("personCenter")) {
            sourceTag = "";
        } else {
            pagerAdapter.refresh();
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
