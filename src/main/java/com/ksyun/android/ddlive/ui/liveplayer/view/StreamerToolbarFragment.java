/*
 * Builds the streamer's bottom toolbar and its two popups. onCreateView inflates a layout chosen
 * by ModuleLayoutSwitcher, then onViewCreated runs initViews, which finds the icons, restyles them
 * from KsyunUIModule items and routes their clicks to onClick. The more-tool icon opens a lazily
 * built PopupWindow with beauty, light and camera entries, and the beauty entry opens a second
 * lazily built popup with three seek bars. Those bars write grind, whiten and ruddy ratios both to
 * the first filter from the presenter's filter manager and to ImgFilterCacheApi. That cache is the
 * shared state: each opening reads saved ratios and the on/off status back, falling back to and
 * saving the filter's own values. Opening paths start or stop the host's heartbeat and dismiss
 * listeners pause it, with the host cast to LiveStreamerActivity or BaseRoomActivity.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.dao.ImgFilterCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ImageViewSwitcher;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.KsyunSeekBar;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播底部工具栏
 */
public class StreamerToolbarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Serves as the log tag and as the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = StreamerToolbarFragment.class.getSimpleName();
    /**
     * Flipped by the popup's camera entry and by the light icon's handler, and set to false by the
     * switch-camera icon when the presenter reports a rear camera; it drives labels and icon
     * selection, not the camera itself.
     */
    private boolean isFrontCamera = true;
    /**
     * Flips only when the popup's light entry actually calls toggleFlash, and decides which light
     * label is shown next.
     */
    private boolean isLightOn = false;
    /**
     * Decides which way the beauty toggle switches; showBeautyPopup overwrites it from the cached
     * filter status whenever one is saved.
     */
    private boolean isBeautyOn = true;
    private ImageView switchCameraIcon;
    private ImageView moreToolIcon;
    private PopupWindow moreToolPopup;
    private ImageView shareIcon;
    private ImageView lightIcon;
    private ImageView liveOverIcon;
    private ImageView chatIcon;
    private View moreToolView;
    private ImageView screenCaptureIcon;

    private BaseActivity hostActivity;
    private boolean enabledOnStart = false;
    /**
     * Time in milliseconds of the last screen-capture event that was actually posted, used by the
     * 200 ms debounce in initViews.
     */
    long lastCaptureTime = 0;
    private ChatFooterFragment toolHelper;
    private TextView beautyText;
    private TextView lightText;
    private TextView cameraText;
    private ToggleButton beautyToggle;
    private KsyunSeekBar grindSeekBar;
    private KsyunSeekBar whitenSeekBar;
    private KsyunSeekBar ruddySeekBar;
    /**
     * currentFilter is element 0 of filterList; it stays null, or keeps its previous value, when
     * the list is null or empty, and then seek bar moves change nothing.
     */
    private List<ImgFilterBase> filterList;
    private ImgFilterBase currentFilter;
    private PopupWindow beautyPopup;
    private RoomPresenter presenter;
    private View beautyView;
    private TextView grindText;
    private TextView grindValueText;
    private TextView whitenText;
    private TextView whitenValueText;
    private TextView ruddyText;
    private TextView ruddyValueText;

    /**
     * Each of the four icons is looked up under the same page URI with its own tag; when no module
     * item is returned, that icon keeps the look given by the inflated layout.
     */
    private void setupBottomIcons(ImageView chat,ImageView screenShot,ImageView share,ImageView more) {

        //聊天控制按钮
        ModuleItem chatItem = KsyunUIModule
                .getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/streamer/bottom", "ChatItem");

        if (chatItem != null) {
            KsyLog.d("UI_MODULE", "" + chatItem.getStyle().getIcon());
            //设置样式
            ImageViewSwitcher.changeCommonViewByStyle(chat, chatItem.getStyle());
        }

        ModuleItem screenShotItem = KsyunUIModule
                .getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/streamer/bottom", "ScreenShotItem");

        if (screenShotItem != null) {
            KsyLog.d("UI_MODULE", "" + screenShotItem.getStyle().getIcon());
            //设置样式
            ImageViewSwitcher.changeCommonViewByStyle(screenShot, screenShotItem.getStyle());
        }

        ModuleItem shareItem = KsyunUIModule
                .getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/streamer/bottom", "ShareItem");

        if (shareItem != null) {
            KsyLog.d("UI_MODULE", "" + shareItem.getStyle().getIcon());
            //设置样式
            ImageViewSwitcher.changeCommonViewByStyle(share, shareItem.getStyle());
        }

        ModuleItem moreItem = KsyunUIModule
                .getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/streamer/bottom", "BeautyMoreItem");

        if (moreItem != null) {
            KsyLog.d("UI_MODULE", "" + moreItem.getStyle().getIcon());
            //设置样式
            ImageViewSwitcher.changeCommonViewByStyle(more, moreItem.getStyle());
        }


    }

    /**
     * init view
     */
    private void initViews(View view) {
        // Each of these ids must exist in the layout picked by
        // ModuleLayoutSwitcher.getFootStreamToolByType(), or the later setOnClickListener calls
        // fail on null.
        chatIcon = (ImageView) view.findViewById(R.id.iv_liveroom_chat);
        shareIcon = (ImageView) view.findViewById(R.id.iv_streamer_share);
        lightIcon = (ImageView) view.findViewById(R.id.iv_open_light);
        liveOverIcon = (ImageView) view.findViewById(R.id.iv_liveover);
        switchCameraIcon = (ImageView) view.findViewById(R.id.iv_switch_camera);
        moreToolIcon = (ImageView) view.findViewById(R.id.iv_streamer_more_tool);
        toolHelper = new ChatFooterFragment();
        screenCaptureIcon = (ImageView) view.findViewById(R.id.iv_screem_capture);

        //setup with custom module
        setupBottomIcons(chatIcon, screenCaptureIcon, shareIcon, moreToolIcon);


        // The screen-capture icon is not given this listener; it gets its own handler below, and
        // only on Lollipop and newer.
        chatIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        lightIcon.setOnClickListener(this);
        liveOverIcon.setOnClickListener(this);
        switchCameraIcon.setOnClickListener(this);

        moreToolIcon.setOnClickListener(this);

        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        hostActivity = (BaseActivity) getActivity();


        // The light icon starts selected before any flash toggle has happened.
        lightIcon.setSelected(true);
        setEnabledOnStart(enabledOnStart);

        // Below Lollipop (API 21) the capture icon is hidden and gets no listener, so no capture
        // event can be posted from it.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            screenCaptureIcon.setVisibility(View.VISIBLE);
            screenCaptureIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("ScreenCaptureUtil", "onClick");
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                        //防抖
                        long nowTime = System.currentTimeMillis();

                        // Debounce example: a tap at 1000 ms posts and stores 1000; a tap at 1150
                        // gives 150, which is not above 200, so it is ignored and the stored time
                        // stays 1000; a tap at 1201 posts again.
                        if (nowTime - lastCaptureTime > 200) {
                            EventBus.getDefault().post(new KsyunEventBus.CaptureScreen());
                            lastCaptureTime = nowTime;
                        }
                    }
                }
            });
        } else {
            screenCaptureIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 点击更多工具弹出框
     *
     * @param parent 父view
     */
    private void showMoreToolPopup(final View parent) {
        //准备初始化弹窗所需的上下文环境
        presenter = ((BaseRoomActivity) getActivity()).getCharmBar();

        //相关参数初始化
        if (moreToolView == null) {
            // The content view is inflated once and reused on every later opening, so the finds
            // and listeners below stay attached to the same views.
            moreToolView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(ModuleLayoutSwitcher.getStreamBeautyByType(), null);

        }

        // Only the first call builds the popup, finds its entries and wires their listeners; later
        // calls just show it again and refresh the beauty label from the cache.
        if (moreToolPopup == null) {
            //宽度和高度  这儿先写死
            moreToolPopup = new PopupWindow(moreToolView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            //测量内容尺寸
            moreToolView.measure(0, 0);


            //设置外部可以点击
            moreToolPopup.setFocusable(true);
            // The background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup dismiss it, which then runs the dismiss listener set below.
            moreToolPopup.setBackgroundDrawable(new BitmapDrawable());
            moreToolPopup.setOutsideTouchable(true);

            KsyLog.e("initLivePopupWindow()  ... ");

            //弹出的位置
            moreToolPopup.showAtLocation(parent, Gravity.BOTTOM, getResources().getDimensionPixelSize(R.dimen.beauty_x), getResources()
                    .getDimensionPixelSize(R.dimen.beauty_y));
            // These three labels are fields because the beauty styling and the entry listeners
            // read them after this method returns.
            beautyText = (TextView) moreToolView.findViewById(R.id.pop_more_tool_beauty_tv);
            lightText = (TextView) moreToolView.findViewById(R.id.pop_more_tool_light_tv);
            cameraText = (TextView) moreToolView.findViewById(R.id.pop_more_tool_camera_tv);

            // Selected is the default; when a status is cached the label text becomes on or off
            // from getImgFilterStatus, and with no cached status the layout's own text stays.
            beautyText.setSelected(true);

            if (ImgFilterCacheApi.hasImgFilterStatus()) {
                beautyText.setSelected(ImgFilterCacheApi.hasImgFilterStatus());
                //是美颜开启状态  设置文字
                if (ImgFilterCacheApi.hasImgFilterStatus()) {
                    if (ImgFilterCacheApi.getImgFilterStatus()) {
                        beautyText.setText(R.string.pop_more_tools_beauty_on);
                    } else {
                        beautyText.setText(R.string.pop_more_tools_beauty_off);
                    }
                }
            }
            // The light label starts unselected each time the popup is first built, whatever the
            // flash state is.
            lightText.setSelected(false);


            // The beauty popup is shown before moreToolPopup is dismissed, so the dismiss listener
            // below sees it showing and skips onHeartbeatPause; the beauty popup's own dismiss
            // listener pauses the heartbeat later. Without an activity or presenter the popup just
            // closes.
            beautyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //START HEARTBEAT
                    if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {
                        ((LiveStreamerActivity) getActivity()).onHeartbeatStart();
                        //弹出美颜视图
                        showBeautyPopup(parent);
                    }

                    //消失更多工具页
                    moreToolPopup.dismiss();

                }
            });

            lightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {
                        // The light toggles only when isFrontCamera() is false and the countdown has finished;
                        // otherwise the label and isLightOn stay as they are.
                        if (!((LiveStreamerActivity) getActivity()).getPresenter().isFrontCamera() && ((LiveStreamerActivity) getActivity()).countDownFinished) {
                            ((LiveStreamerActivity) getActivity()).getPresenter().toggleFlash();
                            // The label shows the state after the toggle: isLightOn false before
                            // the tap gives the selected "on" label, then the flag flips.
                            if (isLightOn) {
                                lightText.setSelected(false);
                                lightText.setText(R.string.pop_more_tools_light_off);
                            } else {
                                lightText.setSelected(true);
                                lightText.setText(R.string.pop_more_tools_light_on);
                            }
                            isLightOn = !isLightOn;
                        }
                    }

                    //消失更多工具页
                    moreToolPopup.dismiss();

                }
            });

            // Every switch resets the light label to unselected "off"; the camera label names the
            // camera in use after the switch, taken from isFrontCamera before it flips.
            StreamerToolbarFragment.this.cameraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {
                        lightText.setSelected(false);
                        lightText.setText(R.string.pop_more_tools_light_off);

                        if (isFrontCamera) {
                            cameraText.setText(R.string.pop_more_tools_behind_camera);
                        } else {
                            cameraText.setText(R.string.pop_more_tools_front_camera);
                        }
                        // The flag is flipped locally rather than read back from the presenter, so
                        // the label follows this fragment's count of switches.
                        isFrontCamera = !isFrontCamera;
                        ((LiveStreamerActivity) getActivity()).getPresenter().switchCamera();
                    }
                    //消失更多工具页
                    moreToolPopup.dismiss();

                }
            });

            // Pauses the heartbeat unless the beauty popup exists and is showing, which is the
            // case only when the beauty entry handed over to it.
            moreToolPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //STOP HEARTBEAT
                    if (getActivity() != null) {

                        if (beautyPopup != null) {
                            if (!beautyPopup.isShowing()) {
                                ((LiveStreamerActivity) getActivity()).onHeartbeatPause();
                            }
                        } else {
                            ((LiveStreamerActivity) getActivity()).onHeartbeatPause();
                        }
                    }
                }
            });


        } else {


            //弹出的位置
            moreToolPopup.showAtLocation(parent, Gravity.BOTTOM, getResources().getDimensionPixelSize(R.dimen.beauty_x), getResources()
                    .getDimensionPixelSize(R.dimen.beauty_y));

            // beautyText is only null if the first build did not reach its findViewById calls;
            // otherwise the label is refreshed from the cache as on first build.
            if (beautyText != null) {
                beautyText.setSelected(true);
                if (ImgFilterCacheApi.hasImgFilterStatus()) {
                    beautyText.setSelected(ImgFilterCacheApi.hasImgFilterStatus());
                    //是美颜开启状态  设置文字
                    if (ImgFilterCacheApi.hasImgFilterStatus()) {
                        if (ImgFilterCacheApi.getImgFilterStatus()) {
                            beautyText.setText(R.string.pop_more_tools_beauty_on);
                        } else {
                            beautyText.setText(R.string.pop_more_tools_beauty_off);
                        }
                    }
                }
            }
        }


        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];

        //以父窗体为元素
        parent.getLocationOnScreen(location);

        //准备弹出
        int xpos = location[0] + parent.getWidth() / 2 - moreToolView.getMeasuredWidth() / 2;

        // The screen width is logged next to xpos only for comparison; it does not affect
        // placement.
        Log.d(TAG, "initLivePopupWindow: " + xpos + " " + ScreenSizeUtil.getScreenWidth(getActivity()));

        // xpos puts the popup's horizontal centre over parent's centre: parent at x 600 with width
        // 100 and a measured popup width of 300 gives 600 + 50 - 150 = 500.
        moreToolPopup.showAtLocation(parent, Gravity.START | Gravity.BOTTOM, xpos, parent.getHeight() + 20);

        //设置外部可以点击
        moreToolPopup.setOutsideTouchable(true);


    }

    /**
     * 设置美颜
     */
    private void setBeautyTextStyle(boolean on) {
        //设置文字信息
        if (on) {
            // Needs showBeautyPopup to have found the toggle, texts and seek bars, and
            // showMoreToolPopup to have found beautyText; the beauty entry is the only route here,
            // so both have run.
            beautyToggle.setChecked(true);
            beautyText.setSelected(true);
            beautyText.setText(R.string.pop_more_tools_beauty_on);

            //字体颜色变亮
            grindText.setTextColor(getResources().getColor(R.color.white));
            // All six labels switch between white and the grey ksyun_color_d0d0d0 together, so the
            // panel reads as on or off.
            grindValueText.setTextColor(getResources().getColor(R.color.white));
            whitenText.setTextColor(getResources().getColor(R.color.white));
            whitenValueText.setTextColor(getResources().getColor(R.color.white));
            ruddyText.setTextColor(getResources().getColor(R.color.white));
            ruddyValueText.setTextColor(getResources().getColor(R.color.white));
            //seekbar亮起来
            grindSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar));
            // Progress and thumb drawables are swapped as a pair for each bar; changing only one
            // would leave a bar half styled.
            whitenSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar));
            ruddySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar));

            grindSeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb));
            whitenSeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb));
            ruddySeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb));
        } else {

            beautyToggle.setChecked(false);
            beautyText.setSelected(false);
            beautyText.setText(R.string.pop_more_tools_beauty_off);

            //字体颜色变暗
            grindText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            grindValueText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            whitenText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            whitenValueText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            ruddyText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            ruddyValueText.setTextColor(getResources().getColor(R.color.ksyun_color_d0d0d0));
            //seekbar变暗
            grindSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_disable));
            whitenSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_disable));
            ruddySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_disable));
            grindSeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb_disabled));
            whitenSeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb_disabled));
            ruddySeekBar.setThumb(getResources().getDrawable(R.drawable.ksyun_beauty_seekbar_thumb_disabled));
        }
    }

    /**
     * 弹出美颜界面
     *
     * @param parent
     */
    private void showBeautyPopup(View parent) {

        //相关参数初始化
        if (beautyView == null) {
            // Unlike the more-tool popup, this popup always uses the fixed ksyun_pop_beauty
            // layout.
            beautyView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ksyun_pop_beauty, null);
        }

        // The first call builds the popup, finds its views, reads the filter and wires the seek
        // bars; later calls take the else branch, which reloads the filter and pushes the cached
        // ratios into it and onto the bars.
        if (beautyPopup == null) {
            //宽度和高度  这儿先写死
            beautyPopup = new PopupWindow(beautyView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            //测量内容尺寸
            beautyView.measure(0, 0);

            //设置外部可以点击
            beautyPopup.setFocusable(true);
            // As with the more-tool popup, background plus focusable and outside-touchable lets an
            // outside touch close it and run the dismiss listener.
            beautyPopup.setBackgroundDrawable(new BitmapDrawable());
            beautyPopup.setOutsideTouchable(true);

            // This always pauses the heartbeat when an activity is attached, with no check of
            // other popups.
            beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //STOP HEARTBEAT
                    if (getActivity() != null) {
                        ((LiveStreamerActivity) getActivity()).onHeartbeatPause();
                    }
                }
            });

            // The toggle acts on isBeautyOn, not on its own checked state; applyBeautyState then
            // sets the checked state and label explicitly.
            beautyToggle = (ToggleButton) beautyView.findViewById(R.id.beauty_toogle_btn);
            beautyToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {
                        // Turning beauty on reloads the first filter and pushes the cached ratios
                        // into it before restyling; turning it off only disables and greys the
                        // bars, and the ratios stay cached.
                        if (isBeautyOn) {
                            ((LiveStreamerActivity) getActivity()).getPresenter().setBeautyEnabled(false);
                            applyBeautyState(false);
                        } else {
                            ((LiveStreamerActivity) getActivity()).getPresenter().setBeautyEnabled(true);
                            loadFilters();
                            syncBeautyProgress();
                            applyBeautyState(true);
                        }
                        //改变状态
                        isBeautyOn = !isBeautyOn;
                    }


                }
            });
            // These bars and texts must be found before the initial progress is set below and
            // before applyBeautyState runs, since both use them without null checks.
            grindSeekBar = (KsyunSeekBar) beautyView.findViewById(R.id.grind_seek_bar);
            whitenSeekBar = (KsyunSeekBar) beautyView.findViewById(R.id.whiten_seek_bar);
            ruddySeekBar = (KsyunSeekBar) beautyView.findViewById(R.id.ruddy_seek_bar);

            grindText = (TextView) beautyView.findViewById(R.id.grind_text);
            grindValueText = (TextView) beautyView.findViewById(R.id.grind_value_text);
            whitenText = (TextView) beautyView.findViewById(R.id.whiten_text);
            whitenValueText = (TextView) beautyView.findViewById(R.id.whiten_value_text);
            ruddyText = (TextView) beautyView.findViewById(R.id.ruddy_text);
            ruddyValueText = (TextView) beautyView.findViewById(R.id.ruddy_value_text);

            // Without an activity or presenter the bars get no listener and currentFilter stays
            // unset, so moving them changes nothing.
            if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {

                filterList = ((LiveStreamerActivity) getActivity()).getPresenter().getFilterMgt().getFilter();
                if (null != filterList && !filterList.isEmpty()) {
                    currentFilter = filterList.get(0);
                }
                // One listener serves all three bars and tells them apart by identity against the
                // fields.
                SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The fromUser check keeps the setProgress calls made by setup and
                        // syncBeautyProgress from writing back to the filter and cache.
                        if (fromUser) {
                            // Progress 37 gives ratio 0.37 for grind or whiten, and the label
                            // shows (int)(0.37 * 10) = 3 read back from the cache.
                            float ratio = progress / 100.0f;
                            if (null != currentFilter) {
                                if (seekBar == grindSeekBar) {
                                    currentFilter.setGrindRatio(ratio);
                                    ImgFilterCacheApi.saveGrindRatio(ratio);
                                    grindValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getGrindRatio() * 10)));
                                } else if (seekBar == whitenSeekBar) {
                                    currentFilter.setWhitenRatio(ratio);
                                    ImgFilterCacheApi.saveWhitenRatio(ratio);
                                    whitenValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getWhitenRatio() * 10)));
                                } else if (seekBar == ruddySeekBar) {
                                    // For ImgBeautyProFilter ruddy maps progress onto -1..1:
                                    // progress 25 gives 25 / 50 - 1 = -0.5 and the label shows -5.
                                    // Other filters keep progress / 100.
                                    if (currentFilter instanceof ImgBeautyProFilter) {
                                        ratio = progress / 50.0f - 1.0f;
                                        ImgFilterCacheApi.saveRuddyRation(ratio);
                                    }
                                    currentFilter.setRuddyRatio(ratio);
                                    ImgFilterCacheApi.saveRuddyRation(ratio);
                                    ruddyValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getRuddyRatio() * 10)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                };

                // With no filter the bars keep the layout's progress and nothing is saved to the
                // cache.
                if (currentFilter != null) {
                    //需要再拉取滤镜起那边保存的数据盖住  当前滤镜的默认值
                    if (ImgFilterCacheApi.hasGrindRatio()) {
                        // Cached ratios take priority and are pushed into the filter; without one
                        // the filter's own value is shown and saved, so later openings find a
                        // cached value. Example: a filter grind of 0.3 gives progress 30, label 3,
                        // cache 0.3.
                        currentFilter.setGrindRatio(ImgFilterCacheApi.getGrindRatio());
                        grindSeekBar.setProgress((int) (ImgFilterCacheApi.getGrindRatio() * 100));
                        grindValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getGrindRatio() * 10)));
                    } else {
                        grindSeekBar.setProgress((int) (currentFilter.getGrindRatio() * 100));
                        ImgFilterCacheApi.saveGrindRatio(currentFilter.getGrindRatio());
                        grindValueText.setText(String.valueOf((int) (currentFilter.getGrindRatio() * 10)));
                    }

                    if (ImgFilterCacheApi.hasWhitenRatio()) {
                        currentFilter.setWhitenRatio(ImgFilterCacheApi.getWhitenRatio());
                        whitenSeekBar.setProgress((int) (ImgFilterCacheApi.getWhitenRatio() * 100));
                        whitenValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getWhitenRatio() * 10)));
                    } else {
                        whitenSeekBar.setProgress((int) (currentFilter.getWhitenRatio() * 100));
                        ImgFilterCacheApi.saveWhitenRatio(currentFilter.getWhitenRatio());
                        whitenValueText.setText(String.valueOf((int) (currentFilter.getWhitenRatio() * 10)));
                    }

                    if (ImgFilterCacheApi.hasRuddyRatio()) {
                        currentFilter.setRuddyRatio(ImgFilterCacheApi.getRuddyRatio());
                        // A cached ruddy ratio is placed on the bar with the same mapping as the
                        // filter default, so for ImgBeautyProFilter a cached -0.5 gives 25.
                        ruddySeekBar.setProgress(currentFilter instanceof ImgBeautyProFilter ? (int) (ImgFilterCacheApi.getRuddyRatio() * 50 + 50) : (int) (ImgFilterCacheApi.getRuddyRatio() * 100));
                        ruddyValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getRuddyRatio() * 10)));
                    } else {
                        // Mirrors the ruddy mapping used on user input: an ImgBeautyProFilter
                        // ruddy of 0.2 gives 0.2 * 50 + 50 = 60, any other filter gives 20.
                        int pro = (int) (currentFilter.getRuddyRatio() * 100);
                        if (currentFilter instanceof ImgBeautyProFilter)
                            pro = (int) (currentFilter.getRuddyRatio() * 50 + 50);
                        ruddySeekBar.setProgress(pro);
                        ImgFilterCacheApi.saveRuddyRation(currentFilter.getRuddyRatio());
                        ruddyValueText.setText(String.valueOf((int) (currentFilter.getRuddyRatio() * 10)));
                    }

                }

                // Listeners are attached only after the initial setProgress calls, so those calls
                // cannot reach the listener.
                grindSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                whitenSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                ruddySeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

            }


        } else {
            // On later openings the filter may have changed in the presenter, so element 0 is
            // fetched again and resynced from the cache.
            loadFilters();
            syncBeautyProgress();
        }


        //恢复保存的数据  这个地方要单独处理  需要处理seekbar
        if (ImgFilterCacheApi.hasImgFilterStatus()) {
            // A cached status overrides isBeautyOn and restyles the panel, which also writes the
            // same status back through setSeekBarsEnabled; with no cached status both keep their
            // current state.
            isBeautyOn = ImgFilterCacheApi.getImgFilterStatus();

            applyBeautyState(ImgFilterCacheApi.getImgFilterStatus());

        }

        // The popup is as wide as its parent and anchored to the bottom-left edge with no offset.
        beautyPopup.showAtLocation(parent, Gravity.START | Gravity.BOTTOM, 0, 0);

        //设置外部可以点击
        beautyPopup.setOutsideTouchable(true);

    }

    /**
     * 应用美颜状态
     *
     * @param enable
     */
    private void applyBeautyState(boolean enable) {
        // Enables the bars and saves the status first, then restyles the toggle, labels and bar
        // drawables.
        setSeekBarsEnabled(enable);
        setBeautyTextStyle(enable);

    }

    /**
     * 设置seekbar
     *
     * @param enable
     */
    private void setSeekBarsEnabled(boolean enable) {
        // The null checks let this run before the beauty popup has created the bars; the status is
        // saved to the cache either way.
        if (grindSeekBar != null) {
            grindSeekBar.setSeekBarEnable(enable);
        }
        if (whitenSeekBar != null) {
            whitenSeekBar.setSeekBarEnable(enable);
        }
        if (ruddySeekBar != null) {
            ruddySeekBar.setSeekBarEnable(enable);
        }
        //记录改变
        ImgFilterCacheApi.saveImgFilterEnable(enable);
    }

    /**
     * 重新设置美颜
     */
    private void syncBeautyProgress() {
        // Repeats the initial setup's cache-or-default logic for the three ratios; it does nothing
        // when currentFilter is null, so it relies on loadFilters having run first.
        if (currentFilter != null) {
            if (ImgFilterCacheApi.hasGrindRatio()) {
                currentFilter.setGrindRatio(ImgFilterCacheApi.getGrindRatio());
                grindSeekBar.setProgress((int) (ImgFilterCacheApi.getGrindRatio() * 100));
                grindValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getGrindRatio() * 10)));
            } else {
                grindSeekBar.setProgress((int) (currentFilter.getGrindRatio() * 100));
                ImgFilterCacheApi.saveGrindRatio(currentFilter.getGrindRatio());
                grindValueText.setText(String.valueOf((int) (currentFilter.getGrindRatio() * 10)));
            }

            if (ImgFilterCacheApi.hasWhitenRatio()) {
                currentFilter.setWhitenRatio(ImgFilterCacheApi.getWhitenRatio());
                whitenSeekBar.setProgress((int) (ImgFilterCacheApi.getWhitenRatio() * 100));
                whitenValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getWhitenRatio() * 10)));
            } else {
                whitenSeekBar.setProgress((int) (currentFilter.getWhitenRatio() * 100));
                ImgFilterCacheApi.saveWhitenRatio(currentFilter.getWhitenRatio());
                whitenValueText.setText(String.valueOf((int) (currentFilter.getWhitenRatio() * 10)));
            }

            if (ImgFilterCacheApi.hasRuddyRatio()) {
                currentFilter.setRuddyRatio(ImgFilterCacheApi.getRuddyRatio());
                ruddySeekBar.setProgress(currentFilter instanceof ImgBeautyProFilter ? (int) (ImgFilterCacheApi.getRuddyRatio() * 50 + 50) : (int) (ImgFilterCacheApi.getRuddyRatio() * 100));
                ruddyValueText.setText(String.valueOf((int) (ImgFilterCacheApi.getRuddyRatio() * 10)));
            } else {
                int pro = (int) (currentFilter.getRuddyRatio() * 100);
                if (currentFilter instanceof ImgBeautyProFilter)
                    pro = (int) (currentFilter.getRuddyRatio() * 50 + 50);
                ruddySeekBar.setProgress(pro);
                ImgFilterCacheApi.saveRuddyRation(currentFilter.getRuddyRatio());
                ruddyValueText.setText(String.valueOf((int) (currentFilter.getRuddyRatio() * 10)));
            }
        }
    }

    /**
     * 加载滤镜信息
     */
    private void loadFilters() {
        // If the returned list is null or empty, currentFilter keeps whatever it held before.
        filterList = ((LiveStreamerActivity) getActivity()).getPresenter().getFilterMgt().getFilter();
        if (null != filterList && !filterList.isEmpty()) {
            currentFilter = filterList.get(0);
        }
    }

    @Override
    protected void onStreamerPanelActive() {

        // Opens the same bottom panel the chat icon opens, but only once the host's countdown has
        // finished.
        if (getActivity() != null) {

            if (((LiveStreamerActivity) getActivity()).isCountDownFinished()) {
                ((BaseRoomActivity)getActivity()).getCharmBar().showBottomPanel(0);
            }

        }

    }

    /**
     * 显示更多工具
     */
    public void showMoreTool(View parent) {
        // Public entry point for opening the more-tool popup anchored on a given view.
        showMoreToolPopup(parent);
    }


    /**
     * Only stores the flag; initViews passes the stored value back through this setter.
     */
    public void setEnabledOnStart(boolean enabled) {
        this.enabledOnStart = enabled;
    }


    @Override
    protected void onPanelHidden() {

    }

    @Override
    protected void onPanelShown() {

    }

    public void onReset() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; the screen-capture icon has its own listener and never
        // reaches here.
        int id = v.getId();
        if (id == R.id.iv_liveroom_chat) {
            //弹出聊天输入视图
            ((BaseRoomActivity)getActivity()).getCharmBar().showBottomPanel(0);

        } else if (id == R.id.iv_streamer_share) {
            //分享
            ((BaseRoomActivity)getActivity()).getCharmBar().showSharePopup();

        } else if (id == R.id.iv_liveover) {
            // Ending the live stream is delegated to the charm bar's stopClickTimer.
            KsyLog.d("iv_liveover  ... ");
            ((BaseRoomActivity)getActivity()).getCharmBar().stopClickTimer();

        } else if (id == R.id.iv_switch_camera) {
            //切换相机
            if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null) {
                // When isFrontCamera() is false the light icon is selected and isFrontCamera is forced to
                // false before switchCamera() switches the camera.
                if (!((LiveStreamerActivity) getActivity()).getPresenter().isFrontCamera()) {
                    lightIcon.setSelected(true);
                    isFrontCamera = false;
                }
                ((LiveStreamerActivity) getActivity()).getPresenter().switchCamera();
            }

        } else if (id == R.id.iv_open_light) {
            //开启闪光灯
            if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getPresenter() != null
                    && !((LiveStreamerActivity) getActivity()).getPresenter().isFrontCamera() && ((LiveStreamerActivity) getActivity()).countDownFinished) {
                ((LiveStreamerActivity) getActivity()).getPresenter().toggleFlash();
                // Selection follows isFrontCamera before it flips: true gives selected, false
                // gives unselected. The else branch shows an error title when the presenter is
                // missing, the camera is front, or the countdown is unfinished.
                if (isFrontCamera) {
                    lightIcon.setSelected(true);
                } else {
                    lightIcon.setSelected(false);
                }
                isFrontCamera = !isFrontCamera;
            } else {
                ((BaseRoomActivity) getActivity()).showTitle(getResources().getString(R.string.activity_live_streamer_open_light_error));
            }

        } else if (id == R.id.iv_streamer_more_tool) {
            //更多工具
            ((LiveStreamerActivity) getActivity()).onHeartbeatStop();
            // The heartbeat is stopped just before the popup opens; the beauty entry later
            // restarts it with onHeartbeatStart.
            KsyLog.e("iv_streamer_more_tool ... ");
            showMoreTool(moreToolIcon);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by ModuleLayoutSwitcher, and attachToRoot is false because the
        // fragment's container attaches the returned view itself.
        View view = inflater.inflate(ModuleLayoutSwitcher.getFootStreamToolByType(), container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume, so each start is matched by one end under
        // the same TAG.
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

        // initViews needs the inflated view, so it runs here, after onCreateView has returned it.
        initViews(view);
    }
}
