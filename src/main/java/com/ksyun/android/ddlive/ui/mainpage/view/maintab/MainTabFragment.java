/*
 * Hosts the home page's three list tabs (follow, recommend, newest) in a ViewPager bound to a
 * sliding tab strip. It also wires the header's search and ranking buttons to router calls. All
 * setup happens in initViews, run from onViewCreated. The three fragments are built once in a
 * fixed order and served by TabPagerAdapter by index, while tabTitles supplies the count and
 * labels, so both must keep the same length and order. Page selections are reported to analytics
 * and posted on the event bus, a double tap on a tab label scrolls the current page to the top,
 * and an EventSetTabMainViewPager event moves the pager from outside.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.EmptyPresenterContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.HomeTabPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.module.switcher.TopTabStripSwitcher;
import com.ksyun.android.ddlive.ui.widget.PagerSlidingTabStrip;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
Main page of home, holding the follow, recommend and newest list pages in a ViewPager.
 */

public class MainTabFragment extends BaseFragment2 implements EmptyPresenterContract.HomeTabView {

    /**
     * Used as the analytics page name in onResume and onPause, and as the log tag in
     * getRankListInfo.
     */
    private static final String TAG = MainTabFragment.class.getSimpleName();

    private HomeTabPresenter presenter;
    private BaseFragment2 emptyFragment = null;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView rankListView, searchView;
    private TabPagerAdapter pagerAdapter;
    /**
     * Pager pages in tab order, filled once in initViews; TabPagerAdapter.getItem returns these
     * instances rather than creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Labels for positions 0..2. The length of this array is the adapter's page count and bounds
     * the gesture loop, so adding a tab also means adding a fragment at the same index.
     */
    private String[] tabTitles = new String[]{"关注", "推荐", "最新"};
    private LinearLayout tabStripContainer;
    private FollowListFragment followFragment;
    private RecommendFragment recommendFragment;
    private NewestFragment newestFragment;

    //双击事件
    private GestureDetectorCompat gestureDetector;

    /**
     * Builds the whole tab UI from the inflated root, so it runs only from onViewCreated. The
     * background colour is overridden only when the UI module config has an entry for the live
     * list page; otherwise the layout's own background stays.
     */
    private void initViews(View root) {
        ModuleItem item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/livelist", "ItemView");
        if (item != null) {
            root.setBackgroundColor(item.getStyle().getBgColorInt());
        }
        tabStripContainer = (LinearLayout) root.findViewById(R.id.fg_tab_main_strip_ll);
        searchView = (ImageView) root.findViewById(R.id.fg_tab_main_search_iv);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.fg_tab_main_hs);
        viewPager = (ViewPager) root.findViewById(R.id.fg_tab_main_vp);
        rankListView = (ImageView) root.findViewById(R.id.fg_tab_main_ranklist_iv);
        // With three pages, a limit of 2 keeps every page attached whichever tab is shown.
        // Switching tabs then does not rebuild the lists, and the double-tap lookup finds the live
        // page.
        viewPager.setOffscreenPageLimit(2);
        followFragment = new FollowListFragment();
        recommendFragment = new RecommendFragment();
        newestFragment = new NewestFragment();
        newestFragment = new NewestFragment();
        fragments.add(followFragment);
        fragments.add(recommendFragment);
        fragments.add(newestFragment);

        // When the follow list reports it has nothing to show, the pager jumps to the recommend
        // tab at index 1.
        followFragment.setListener(new FollowListFragment.Listener() {
            @Override
            public void onEmpty() {
                viewPager.setCurrentItem(1);
            }
        });

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Binds the strip to the pager, so tab labels come from the adapter's getPageTitle.
        tabStrip.setViewPager(viewPager);

        new TopTabStripSwitcher(getActivity(), tabStrip, tabStripContainer, searchView, rankListView);


        // The listener is set on the strip, not on the pager. Each of positions 0..2 reports its
        // tab as a custom analytics event, and EventShowTab is posted for every selection,
        // whatever the position.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event","type","follow");
                        break;
                    case 1:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event","type","recommend");
                        break;
                    case 2:
                        UmengUtils.reportCustomEvent(getActivity(), "home_tab_event","type","newest");
                        break;
                }
                EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
            }
        });

        gestureDetector = new GestureDetectorCompat(getActivity(), new DoubleTapListener());

        // Adds one touch hook per label index 0..2, matching getCount, so double taps are seen on
        // each tab label.
        for(int i=0;i<tabTitles.length;i++){
            attachGestureDetector(tabStrip.getTextView(i));
        }

        //默认显示推荐页
        viewPager.setCurrentItem(1);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportCustomEvent(getActivity(),"home_click_event","type","search");
                RouterManager.getInstance(getActivity()).getService().openSearch();
            }
        });


        // The ranking info is read from GlobalInfo twice here: once for the log and once for the
        // router call.
        rankListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.reportCustomEvent(getActivity(),"home_click_event","type","billboard");

                KsyLog.d("getRankListInfo() = " + getRankListInfo());
                RouterManager.getInstance(getActivity()).getService().openRankList(getRankListInfo());
            }
        });

        // The presenter is created last, after the views it reports to are bound. This fragment
        // keeps the reference but makes no calls on it.
        HomePageApi api = new HomePageApi();
        presenter = new HomeTabPresenter(this,getActivity(),api);

    }

    /**
     * Every event is fed to the shared detector, and the listener returns false so the label's
     * normal touch handling, such as selecting the tab, still runs.
     */
    private void attachGestureDetector(View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    private void initData() {

    }

    /**
     * Looks up the page for the strip's current position and scrolls it to the top. A position
     * outside 0..2 matches no case and nothing scrolls, yet true is still returned.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (tabStrip.getCurrentPosition()){
                case 0:
                    // instantiateItem returns the page the pager currently holds, so these casts
                    // match the order set up in initViews.
                    FollowListFragment frame1 = (FollowListFragment)pagerAdapter.instantiateItem(viewPager, 0);
                    frame1.scrollToTop();
                    break;
                case 1:
                    RecommendFragment frame2 = (RecommendFragment)pagerAdapter.instantiateItem(viewPager, 1);
                    frame2.scrollToTop();
                    break;
                case 2:
                    NewestFragment frame3 = (NewestFragment)pagerAdapter.instantiateItem(viewPager, 2);
                    frame3.scrollToTop();
                    break;
            }

            return true;
        }
    }


    /**
     * Serves the prebuilt fragments by position under the child fragment manager. As a state
     * adapter it would save and destroy pages outside the offscreen limit, which the limit of 2
     * avoids for three tabs.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onLazyUnload() {

    }


    
    /**
     * Returns the ranking-list info stored in GlobalInfo and logs it first; openRankList receives
     * the value as read.
     */
    public String getRankListInfo() {
        LogUtil.d(TAG,"getRecommendUrl: "+GlobalInfo.getEnum_global_ranking_list_info());
        return GlobalInfo.getEnum_global_ranking_list_info();
    }

    // region 生命周期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is chosen by ModuleLayoutSwitcher, so every layout it can return
        // must contain the ids looked up in initViews.
        View root = inflater.inflate(ModuleLayoutSwitcher.getTabMainLayoutByType(), container,false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs on the main thread because it changes the ViewPager. Any page outside 0..2 falls back
     * to recommend: currentPage 5 or -1 selects 1, while 2 selects newest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventSetTabMainViewPager event) {
        if (event.currentPage < 0 || event.currentPage > 2) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(event.currentPage);
        }
    }
    // endregion

    @Override
    public void onPause() {
        // Ends the analytics page session started in onResume; both calls use TAG, so each start
        // pairs with an end.
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }
}
