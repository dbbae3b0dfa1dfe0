/*
 * Shows a bottom popup where the viewer picks a gift from a paged grid, sees their diamond balance
 * and sends the gift to the room owner, with a ten-second combo countdown for gifts that allow
 * repeat sending. The constructor inflates the layout, wires every clickable view to this object,
 * builds one page view per gift page from the gift list in UserInfoManager, and registers on the
 * EventBus until the window is dismissed. The adapter receives this window, and the chosen gift
 * and whether sending is allowed arrive through public setters. A send goes through the room's
 * GiftPresenter, then a delayed runnable either starts the combo countdown or re-enables the
 * button based on a send status shared through UserInfoManager. On dismissal the window hands the
 * combo, if one is running, to the activity.
 */
package com.ksyun.android.ddlive.gift.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.gift.adapter.GiftViewPagerAdapter;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.PageIndicatorView;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the page, click and dismiss listeners itself, so one instance receives pager changes,
 * clicks on all its views and its own dismissal.
 */
public class PopWindowGiftList extends PopupWindow implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PopupWindow.OnDismissListener {

    private static final String TAG = "PopWindowGiftList";
    private static final int REPEAT_SEND_INTERVAL = 1 * 1000;//礼物连续发送间隔
    private static final int REPEAT_SEND_TIME = 10;
    private final LinearLayout mLayout;
    private final ImageView mIvDiamond;
    private final Button mBtnRecharge;
    public ImageView gift_sender_kind;
    private Context mContext;
    private ViewPager giftViewPager;
    private PageIndicatorView mPageIndicatorView;
    private View mPopView;
    /**
     * Raw list holding one inflated page view per gift page; replaced with a new list on each
     * pager rebuild.
     */
    private List pageList;
    private TextView mTv_recharge;
    private Button sendGift;
    private RelativeLayout gift_lianfa;
    private TextView gift_lianfa_time;
    private TextView gift_lianfa_text;
    private TextView tv_money;
    private RelativeLayout mLoadingRl;
    private OnPopWindowGiftListListener listener;
    private GiftPresenter mGiftPresenter;
    private GiftViewPagerAdapter giftViewPagerAdapter;
    private int mTotalPage;
    /**
     * Stays null until setGiftItem is called; every send and combo send uses whatever gift is
     * stored here.
     */
    private GiftItem giftItem = null;
    /**
     * Read once in the constructor; the reset methods use it to pick the send button label,
     * present_gift_send for 1 and present_gift for any other value.
     */
    private int moduleType;
    private GiftPopWindowDismissListener mGiftPopWindowDismissListener;
    /**
     * Passed as the recipient on every sendGift call from this window.
     */
    private int roomOwnerOpenid;

    /**
     * Set when a continuous-send gift is sent and cleared only by resetSendBtn; onDismiss reads it
     * to choose between handing the combo to the activity and calling initData.
     */
    private boolean isStartRepeatSendGift;

    /**
     * The first send always uses sequence 1, and each combo tap increments before sending, so the
     * first combo tap sends 2 and the next sends 3.
     */
    private int sequenceNum = 1;//连击次数
    private TimeCount time;//倒计时
    private Handler handler = new Handler(); //倒计时定时器

    private BaseRoomActivity mBaseRoomActivity;

    /**
     * Starts false, so tapping send only shows the choose-a-gift message until
     * setCanSendOrNot(true) is called.
     */
    private boolean canSendOrNot = false;


    public PopWindowGiftList(BaseRoomActivity context,
                             OnPopWindowGiftListListener listener, int roomOwnerOpenid) {
        super(context);
        this.listener = listener;
        this.mContext = context;
        this.mBaseRoomActivity = context;
        this.roomOwnerOpenid = roomOwnerOpenid;
        LayoutInflater mLayoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = mLayoutInflater.inflate(ModuleLayoutSwitcher.getGiftPopByType(), null);

        moduleType = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();

        mLayout = (LinearLayout) mPopView.findViewById(R.id.diamond_area);
        mIvDiamond = (ImageView) mPopView.findViewById(R.id.iv_diamond);
        mBtnRecharge = (Button) mPopView.findViewById(R.id.btn_show_recharge_page);

        giftViewPager = (ViewPager) mPopView.findViewById(R.id.gift_viewpager);
        mPageIndicatorView = (PageIndicatorView) mPopView.findViewById(R.id.pop_gift_indicator_piv);
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // All gift sends in this window go through this presenter owned by the room activity.
        mGiftPresenter = context.getGiftHandler();

        mTv_recharge = (TextView) mPopView.findViewById(R.id.tv_gift_recharge);
        sendGift = (Button) mPopView.findViewById(R.id.btn_send_gift);
        gift_lianfa = (RelativeLayout) mPopView.findViewById(R.id.rel_gift_lianfa);
        gift_lianfa_time = (TextView) mPopView.findViewById(R.id.gift_lianfa_time);
        gift_lianfa_text = (TextView) mPopView.findViewById(R.id.gift_lianfa_text);
        tv_money = (TextView) mPopView.findViewById(R.id.tv_amount_of_diamond);

        mLoadingRl = (RelativeLayout) mPopView.findViewById(R.id.pop_gift_loading_rl);

        // Ten seconds in one-second ticks; the same timer object is cancelled and started again
        // for each combo tap.
        time = new TimeCount(10 * 1000, 1000);

        giftViewPager.addOnPageChangeListener(this);
        mLayout.setOnClickListener(this);
        mIvDiamond.setOnClickListener(this);
        mBtnRecharge.setOnClickListener(this);
        tv_money.setOnClickListener(this);

        mTv_recharge.setOnClickListener(this);
        sendGift.setOnClickListener(this);
        gift_lianfa.setOnClickListener(this);

        mLoadingRl.setOnClickListener(this);

        // Runs before EventBus registration, so loading events posted before this point are not
        // received here.
        initViewPager();

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A non-null background, even fully transparent, lets outside touches and the back key
        // dismiss the window on platform versions that need one.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches on the root view above the top of the gift panel count as taps on the
                // empty area. With the panel top at 400 px, a release at y 250 dismisses the
                // window and one at y 600 does not; every touch is consumed either way.
                int height = mPopView.findViewById(R.id.pop_gift_list_f).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Registered here and unregistered in onDismiss, so events are handled only while this
        // window exists and has not been dismissed.
        EventBus.getDefault().register(this);

        setOnDismissListener(this);
    }

    /**
     * An empty gift list only logs and leaves the pager without an adapter. A gift status other
     * than 1 shows the loading overlay while the pages are still built. Called again when a
     * load-all event reports completion.
     */
    private void initViewPager() {
        List<GiftItem> giftItemList = UserInfoManager.getShowGiftList();
        if (Utils.isEmpty(giftItemList)) {
            LogUtil.e("GIFT", "PopWindowGiftList->initViewPager:礼物列表为空");
        } else {
            LogUtil.d("GIFT", "PopWindowGiftList->initViewPager:礼物状态:" + UserInfoManager.getGiftStatus());
            if (UserInfoManager.getGiftStatus() != 1) {
                showGiftLoading();
            }
            //礼物列表界面初始化
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The pages are rebuilt, so any previously highlighted gift view no longer belongs to
            // them.
            selectedGiftView = null;
            pageList = new ArrayList<>();
            mTotalPage = GiftManager.getGIftTotalPage();

            for (int i = 0; i < mTotalPage; i++) {
                View view = inflater.inflate(R.layout.ksyun_gift_list_page2, null);
                pageList.add(view);
            }
            mPageIndicatorView.initIndicator(mTotalPage);
            giftViewPagerAdapter = new GiftViewPagerAdapter(pageList, mContext, this);
            giftViewPager.setAdapter(giftViewPagerAdapter);
            // Keeps every page alive; with 3 pages the limit is 2. With a single page the limit is
            // 0, which ViewPager raises to its minimum of 1.
            giftViewPager.setOffscreenPageLimit(mTotalPage - 1);

            refreshMoney();
        }
    }


    /** 拉取礼物列表loading */
    private void showGiftLoading() {
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    private void hideGiftLoading() {
        mLoadingRl.setVisibility(View.GONE);
    }

    public void setCanSendOrNot(boolean canSendOrNot) {
        this.canSendOrNot = canSendOrNot;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gift_recharge) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_recharge_entrance_event",
                    "type", "live_room_gift_recharge");
            switchToMyAccount();
        } else if (id == R.id.btn_send_gift) {//发送礼物按钮
            // Disabled and greyed at once so repeated taps cannot send twice; a runnable, the
            // countdown or the branch below restores it.
            sendGift.setClickable(false);
            sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.ksyun_shape_gift_give_grey));

            // Without a selected gift the button is given back its normal look and made
            // clickable again.
            if(!canSendOrNot) {
                KsyunTopSnackBar ksyunTopSnackBar = KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                        mContext.getResources().getString(R.string.gift_pop_choose),
                        3500);
                ksyunTopSnackBar.show();
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ksyun_shape_gift_give));
            } else {
                if (giftItem != null) {
                    LogUtil.d(TAG, "openid: " + roomOwnerOpenid + " giftItem: " + giftItem.getGiftName());
                }
                // The first send of any gift always carries sequence number 1.
                mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, 1);
                // Continuous-send gifts with network go to the balance check that may start the
                // combo; all others wait 300 ms and then re-enable the button according to the
                // shared send status.
                if (giftItem.getIsContinueSend() == 1 && Utils.isNetworkAvailable(mContext)) {
                    isStartRepeatSendGift = true;
                    handler.postDelayed(runnableContinue, 300);
                } else {
                    handler.postDelayed(runnable, 300);
                }
            }
        } else if (id == R.id.rel_gift_lianfa) {//发送连发礼物按钮
            // Combo tap: sends with the next sequence number and restarts the full ten-second
            // countdown.
            sequenceNum++;
            mGiftPresenter.sendGift(giftItem, roomOwnerOpenid, sequenceNum);
            resetTime();
        } else if (id == R.id.iv_diamond) {
            // The diamond icon, recharge button, balance text and diamond area all open the
            // account page like the recharge text, but without the analytics event.
            switchToMyAccount();
        } else if (id == R.id.btn_show_recharge_page) {
            switchToMyAccount();
        } else if (id == R.id.tv_amount_of_diamond) {
            switchToMyAccount();
        } else if (id == R.id.diamond_area) {
            switchToMyAccount();
        }
    }

    public void setGiftPopWindowDismissListener(GiftPopWindowDismissListener mGiftPopWindowDismissListener) {
        this.mGiftPopWindowDismissListener = mGiftPopWindowDismissListener;
    }

    @Override
    public void onDismiss() {
        LogUtil.d(TAG, "PopWindowGiftList onDismiss() .....");
        // Unregistered first so no further events reach this dismissed window.
        EventBus.getDefault().unregister(this);
        if(mGiftPopWindowDismissListener!=null){
            mGiftPopWindowDismissListener.onGiftDismiss();
        }
        // A running combo passes the gift, presenter, recipient and current sequence number to the
        // activity to continue; otherwise the activity reinitialises its data.
        if (isStartRepeatSendGift && giftItem != null && mGiftPresenter != null) {
            mBaseRoomActivity.showGiftAnimation(giftItem, mGiftPresenter, roomOwnerOpenid, sequenceNum);
        } else {
            mBaseRoomActivity.initData();
        }
        // Stops the countdown so its ticks no longer change this window's views.
        time.cancel();

    }


    /**
     * Type 100 covers the whole list: status 0 shows the overlay, any other status rebuilds the
     * pager and hides it. Type 101 covers one gift and hides the overlay only when the event's
     * gift id matches the selected gift. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.GiftLoadingEvent event) {
        LogUtil.d("GIFT", "PopWindowGiftList->onEvent:" + event.loadType + " " + event.loadStatus);
        switch (event.loadType) {
            case 100: //所有礼物
                if (event.loadStatus == 0) {
                    showGiftLoading();
                } else {
                    initViewPager();
                    hideGiftLoading();
                }
                break;
            case 101: //选中的礼物
                if (event.loadStatus == 0) {
                    showGiftLoading();
                } else {
                    if (giftItem.getGiftId() == event.giftId) {
                        hideGiftLoading();
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.OnRefreshMoney money) {
        // An attentMessage of 1 returns the button from combo mode and stops the countdown; the
        // balance is refreshed in every case.
        if (money.attentMessage == 1) {
            resetSeqButton();
            if (time != null) {
                time.cancel();
            }
        }
        refreshMoney();
    }

    /**
     * With no user info the balance text keeps its previous value.
     */
    private void refreshMoney() {
        if (UserInfoManager.getUserInfo() == null) {
            return;
        }
        if (tv_money != null) {
            tv_money.setText(String.valueOf(UserInfoManager.getUserInfo().getUserDiamond()));
        }
    }


    /**
     * 跳转到我的账户
     */
    private void switchToMyAccount() {
        JumpAccountAtyUtil.jumpChargeAty(mContext);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the page indicator dots in step with the visible page.
        mPageIndicatorView.setSelectedPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 默认未选中
     */
    private View selectedGiftView;

    public View getSelectedGiftView() {
        return selectedGiftView == null ? null : selectedGiftView;
    }

    public void setSelectedGiftView(View selectedGiftView) {
        this.selectedGiftView = selectedGiftView;
    }

    /**
     * Stores the gift used by the send button and by combo taps.
     */
    public void setGiftItem(GiftItem item) {
        giftItem = item;
    }

    /**
     * Status 1 or 2 re-enables the button and resets the status to 0; any other value waits five
     * seconds and then re-enables it unconditionally through runnableTimer.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (UserInfoManager.getmSendGiftStatus() == 1) {
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ksyun_shape_gift_give));
                UserInfoManager.setmSendGiftStatus(0);
            } else if (UserInfoManager.getmSendGiftStatus() == 2) {
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ksyun_shape_gift_give));
                UserInfoManager.setmSendGiftStatus(0);
            } else {
                handler.postDelayed(runnableTimer, 5000);
            }
        }
    };
    private Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            sendGift.setClickable(true);
            sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.ksyun_shape_gift_give));
            UserInfoManager.setmSendGiftStatus(0);

        }
    };
    /**
     * With 50 diamonds and a price of 100, or with 0 diamonds, the combo mode is reset and the
     * button shown normally; with 200 diamonds the ten-second countdown starts.
     */
    private Runnable runnableContinue = new Runnable() {
        @Override
        public void run() {
            if ((UserInfoManager.getUserInfo().getUserDiamond() == 0) ||
                    (UserInfoManager.getUserInfo().getUserDiamond() < giftItem.getGiftFictitiousPrice())) {
                resetSendBtn();
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ksyun_shape_gift_give));
            } else {
                startRepeatSendTimer();
            }
        }
    };

    public interface OnPopWindowGiftListListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Drives the combo button: each tick hides the send button, shows the combo area with the
     * remaining seconds, and sets its clickability from the shared send status.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//倒计时结束
            resetSendBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {//小于总时长期间的回调
            if (null == sendGift || gift_lianfa_time == null)
                return;
            sendGift.setClickable(false);
            sendGift.setVisibility(View.INVISIBLE);
            gift_lianfa.setVisibility(View.VISIBLE);
            // At 9,980 ms left, ceil(9.98) is 10 and the label shows 9; at 5,990 ms, ceil gives 6
            // and the label shows 5.
            int second = (int) Math.ceil((double) (millisUntilFinished / 1000.0));
            gift_lianfa_time.setText(String.valueOf(second - 1));
            //设置可发送的范围,保证在剩余时间为5时可以发送,且只一次
            //获取当前礼物发送状态
            if (UserInfoManager.getmSendGiftStatus() == 0) {
                gift_lianfa.setClickable(false);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
                if (second - 1 == 5) {
                    gift_lianfa.setClickable(true);
                    gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                    gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                }
            } else if (UserInfoManager.getmSendGiftStatus() == 1) {
                gift_lianfa.setClickable(true);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                UserInfoManager.setmSendGiftStatus(1);
            } else if (UserInfoManager.getmSendGiftStatus() == 2) {
                gift_lianfa.setClickable(false);
                gift_lianfa_time.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                gift_lianfa_text.setTextColor(mContext.getResources().getColor(R.color.white_lianfa));
                UserInfoManager.setmSendGiftStatus(2);
            }

            if (null == sendGift) {
                UserInfoManager.setmSendGiftStatus(0);
            } else {
                // Restores the send button's clickability and normal background on each tick,
                // though it stays invisible while the combo area shows.
                sendGift.setClickable(true);
                sendGift.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ksyun_shape_gift_give));
            }
        }
    }

    /**
     * Called from onDismiss after the EventBus unregistration, before the activity is given the
     * combo or told to reinitialise.
     */
    public interface GiftPopWindowDismissListener{
        void onGiftDismiss();
    }

    /**
     * Ends combo mode fully: clears the combo flag so a later dismissal calls initData, restores
     * the labelled send button, stops the countdown and resets the sequence to 1.
     */
    public void resetSendBtn(){
        isStartRepeatSendGift = false;
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        if (moduleType == 0) {
            sendGift.setText(mContext.getString(R.string.present_gift));
        } else if (moduleType == 1) {
            sendGift.setText(mContext.getString(R.string.present_gift_send));
        } else {
            sendGift.setText(mContext.getString(R.string.present_gift));
        }
        sendGift.setClickable(true);
        time.cancel();
        sequenceNum = 1;
    }

    /**
     * Same view and sequence reset as resetSendBtn, but leaves the combo flag set and the
     * countdown running; its caller cancels the timer itself.
     */
    private void resetSeqButton() {
        sendGift.setVisibility(View.VISIBLE);
        gift_lianfa.setVisibility(View.INVISIBLE);
        if (moduleType == 0) {
            sendGift.setText(mContext.getString(R.string.present_gift));
        } else if (moduleType == 1) {
            sendGift.setText(mContext.getString(R.string.present_gift_send));
        } else {
            sendGift.setText(mContext.getString(R.string.present_gift));
        }

        sendGift.setClickable(true);
        sequenceNum = 1;
    }

    /**
     * Cancelling before starting gives the user a fresh ten seconds after each combo tap.
     */
    private void resetTime() {
        time.cancel();
        startRepeatSendTimer();
    }

    /**
     * CountDownTimer.start begins again from the full ten seconds.
     */
    private void startRepeatSendTimer(){
        time.start();
    }
}
