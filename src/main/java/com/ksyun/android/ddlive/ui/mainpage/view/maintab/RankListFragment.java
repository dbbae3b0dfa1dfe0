/*
 * Shows ranking lists as a row of radio-button tabs above a ViewPager of web pages, one page per
 * list. When the view is created, the fragment reads a JSON string from GlobalInfo and parses it
 * into mRankingLists. It then builds one CommonWebViewFragment per entry, builds the tabs, and
 * wires tabs and pager so each follows the other. If the JSON yields no lists, two pages with
 * empty URLs and the two titles in mTabTitles are used instead. A page type from KsyunUIModule
 * picks the layout and decides whether a back button (type 0) or server-supplied colours and
 * backgrounds (type 1) are applied.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.STAllRankingLists;
import com.ksyun.android.ddlive.bean.business.STRankingListInfo;
import com.ksyun.android.ddlive.jsbridge.webview.view.CommonWebViewFragment;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment2 implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    private Context mContext;
    private View mRootView;
    private LinearLayout mContainer;
    private RadioGroup mTabGroup;
    private ViewPager mViewPager;
    /**
     * Default tab titles; their count (2) sets how many blank pages and tabs are built when no
     * ranking list is available.
     */
    private String[] mTabTitles = {"富豪", "主播"};
    /**
     * Pages for the ViewPager, filled by createTabFragments in the same order as the tabs;
     * onPageSelected casts every element to CommonWebViewFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Ranking lists shown now; replaced on each onViewCreated, and addTabButtons appends two
     * default entries when it is empty.
     */
    private ArrayList<STRankingListInfo> mRankingLists = new ArrayList<>();
    private String rankListJson;
    private ImageView backButton;

    /**
     * Layout variant from KsyunUIModule: 0 inflates fragment_rank_list_0 and wires a back button,
     * 1 inflates fragment_rank_list_1 and applies server styles.
     */
    private int pageType;
    /**
     * Tab button style, looked up only when pageType is 1; while it is null the local selector
     * backgrounds are used.
     */
    private ModuleItem tabStyleItem;

    /**
     * Must run after createTabFragments, because the adapter created here takes its page count
     * from fragments and the tab count must match it.
     */
    private void initViews() {
        mContainer = (LinearLayout) mRootView.findViewById(R.id.container);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.activity_rank_list_viewpager);
        mTabGroup = (RadioGroup) mRootView.findViewById(R.id.activity_rank_list_radiogroup);
        if (pageType == 0) {
            backButton = (ImageView) mRootView.findViewById(R.id.ib_back_btn);
            backButton.setOnClickListener(this);
        }
        if (pageType == 1) {
            ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/rank","radioGroupItem");
            // Only the group background is styled, and only when a radioGroupItem entry exists;
            // otherwise the layout's own background stays.
            if (moduleItem != null)
                MainTabRadioGroupStyleUtil.applyGroupBackground(mTabGroup,mContext.getResources().getDrawable(R.drawable.ksyun_ranklist_shape_tab),moduleItem.getStyle());
            BaseStyle pageStyle = KsyunUIModule.getInstance().getPageStyleByPageUri("ksyapp://route/rank");
            if (pageStyle != null) {
                mContainer.setBackgroundColor(pageStyle.getBgColorInt());
            }
        }
        // Rebuilds the buttons from mRankingLists; when that list is empty this also fills it with
        // the two default entries.
        resetTabs();

        //ViewPager 适配器
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);      //设置选中第一个tab
        RadioButton radioButton1 = (RadioButton) mTabGroup.getChildAt(0);
        radioButton1.setChecked(true);
        mTabGroup.setOnCheckedChangeListener(this);
        // Keeps the tab row in step with swipes; checking the button here also calls
        // onCheckedChanged, which asks for the page that is already current.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                //判断当前页面，更新UI
                RadioButton radioButton = (RadioButton) mTabGroup.getChildAt(index);
                radioButton.setChecked(true);
                // Only the selected page gets isVisible true; every other page is set false.
                for(int i = 0; i < fragments.size(); i++){
                    if(i != index){
                        ((CommonWebViewFragment)fragments.get(i)).isVisible = false;
                    }else{
                        ((CommonWebViewFragment)fragments.get(i)).isVisible = true;
                    }
                }

            }
        });
    }

    private void resetTabs() {
        mTabGroup.removeAllViews();
        addTabButtons(mRankingLists.size());
    }

    /**
     * With lists present, builds one page per list with that list's URL, for example 3 lists give
     * 3 pages with only the first marked visible. With none, it builds mTabTitles.length pages
     * with an empty URL and marks none visible.
     */
    private void createTabFragments() {
        //若无法获取到当前类型的排行榜列表则使用本地模板并且不显示从网络获取的数据
        if(mRankingLists.size() < 1){
            for (int i = 0; i < mTabTitles.length; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                bundle.putBoolean("ifShowToolbar",false);
                bundle.putBoolean("ifShowProgressBar",true);
                CommonWebViewFragment bodyFragment = new CommonWebViewFragment();
                bodyFragment.setArguments(bundle);
                fragments.add(bodyFragment);
            }
        }else{
            for (int i = 0; i < mRankingLists.size(); i++) {
                Bundle bundle = new Bundle();
                //通过后台给的uri来定义要请求的网页
                bundle.putString("url",mRankingLists.get(i).getURL());
                bundle.putBoolean("ifShowToolbar",false);
                bundle.putBoolean("ifShowProgressBar",true);
                CommonWebViewFragment bodyFragment = new CommonWebViewFragment();
                bodyFragment.setArguments(bundle);
                if(i == 0){
                    bodyFragment.isVisible = true;
                }
                fragments.add(bodyFragment);
            }
        }
    }

    /**
     * Returns a new empty list when Gson yields no bean, so an unparsable string ends in the
     * empty-list branches of createTabFragments and addTabButtons.
     */
    public ArrayList<STRankingListInfo> parseRankingLists(String rankList) {
        STAllRankingLists bean = GsonUtil.json2Bean(rankList, STAllRankingLists.class);
        if (bean == null) {
            return new ArrayList<>();
        } else {
            return bean.getRankingListList();
        }
    }

    /**
     * 动态添加tabbutton
     */
    public void addTabButtons(int num) {
        // Builds num tabs from mRankingLists, so num must not exceed its size. One list gives a
        // single tab with a fixed text size of 20. Several lists get left, middle and right
        // backgrounds. Zero appends the two default entries and calls itself again with 2, so the
        // second pass takes the several-tabs branch.
        LayoutInflater tabInflater = LayoutInflater.from(mContext);
        // Clears the group so that the recursive call from the zero branch starts from an empty
        // group.
        mTabGroup.removeAllViews();
        //获取当前页面tab样式
        if (pageType == 1) {
            tabStyleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/rank","radioButtonItem");
        }
        //如果从服务器获取到的榜单数量为一；动态添加一个tabbutton
        if(num == 1){

            RadioButton button = (RadioButton) tabInflater.inflate(R.layout.ranklist_tab_button, null);
            button.setText(mRankingLists.get(0).getTitle());
            button.setTextSize(20);
            // The single tab takes the style's selected colour as its fixed text colour.
            if (tabStyleItem != null)
                button.setTextColor(tabStyleItem.getStyle().getBgSelectColorInt());
            button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f));
            // This addView overload gives the button this group's default parameters with the
            // sizes passed here, filling the group.
            mTabGroup.addView(button, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);

        }else if(num > 1){
            //如果从服务器获取到的订制榜单数量大于一，则动态添加相应数量
            for(int i = 0; i < num; i++) {
                RadioButton button = (RadioButton) tabInflater.inflate(R.layout.ranklist_tab_button, null);
                button.setText(mRankingLists.get(i).getTitle());
                // The first tab always gets the left background.
                if ((i ==0)) {
                    //首尾均为圆角背景
                    if (tabStyleItem != null) {
                        Drawable selectDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_able);
                        Drawable unSelectedDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_unable);
                        MainTabButtonStyleUtil.applyButtonBackground(button,selectDrawable,unSelectedDrawable,tabStyleItem.getStyle());
                    }else{
                        button.setBackgroundResource(R.drawable.ksyun_btn_ranklist_text_background_left_selector);
                    }
                } else if ((((i == 1) && ((num - 1) != 1)) || (((i == 2) && ((num - 1) != 2))) || ((i == 3) && ((num - 1) != 3)))) {
                    //中间部分还是统一是中间背景
                    if (tabStyleItem != null) {
                        Drawable selectDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_able_middle);
                        Drawable unSelectedDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_unable_middle);
                        MainTabButtonStyleUtil.applyButtonBackground(button,selectDrawable,unSelectedDrawable,tabStyleItem.getStyle());
                    }else{
                        button.setBackgroundResource(R.drawable.ksyun_btn_ranklist_text_background_middle_selector);
                    }
                } else {
                    if (tabStyleItem != null) {
                        Drawable selectDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_able_right);
                        Drawable unSelectedDrawable = mContext.getResources().getDrawable(R.drawable.ksyun_btn_ranklist_unable_right);
                        MainTabButtonStyleUtil.applyButtonBackground(button,selectDrawable,unSelectedDrawable,tabStyleItem.getStyle());
                    }else{
                        button.setBackgroundResource(R.drawable.ksyun_btn_ranklist_text_background_right_selector);
                    }
                }
                // Text colours come from the server style only; otherwise the inflated button
                // keeps its layout colours.
                if (tabStyleItem !=null )
                    MainTabButtonStyleUtil.applyButtonTextColor(button,tabStyleItem.getStyle());
                button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f));
                mTabGroup.addView(button,i);
            }
        }else{
            //如果当前订制的榜单数量为零，则使用本地默认的富豪榜和主播榜
            mRankingLists.add(new STRankingListInfo("", mTabTitles[0], 0));
            mRankingLists.add(new STRankingListInfo("", mTabTitles[1], 1));
            addTabButtons(mTabTitles.length);
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Raw ranking JSON kept in GlobalInfo, parsed by parseRankingLists in onViewCreated.
     */
    public String getRankListInfo(){
        return GlobalInfo.getEnum_global_ranking_list_info();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Finds the child index whose id equals the checked id and moves the pager to that page.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            View childAt = radioGroup.getChildAt(j);
            if (childAt.getId() == i) {
                mViewPager.setCurrentItem(j);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button only exists for page type 0; it closes the hosting activity.
        if (v.getId() == R.id.ib_back_btn) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the page type stored under the settup route; only the values 0
        // and 1 match a case here.
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/settup");
        switch (pageType) {
            case 0:
                mRootView = inflater.inflate(R.layout.fragment_rank_list_0, container, false);
                break;
            case 1:
                mRootView = inflater.inflate(R.layout.fragment_rank_list_1, container, false);
                break;
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: read and parse the lists, rebuild the pages from them, then build the
        // views and adapter that depend on both.
        rankListJson = getRankListInfo();
        if(mRankingLists != null)
        mRankingLists.clear();
        mRankingLists = parseRankingLists(rankListJson);
        //从服务器请求的新榜单列表之后给tabfragments填充动态添加新请求过来的fragment
        fragments.clear();
        createTabFragments();
        initViews();
    }


    /**
     * getItem hands back the stored instance from fragments, so a page that
     * FragmentStatePagerAdapter asks for again is the same object whose isVisible flag
     * onPageSelected sets.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mRankingLists only when there is more than one list; with exactly
            // one, position 0 yields mTabTitles[0].
            return mRankingLists.size()>1 ?mRankingLists.get(position).getTitle() : mTabTitles[position];
        }
    }

}
