/*
 * Builds and animates a VIP entry banner inside a PeriscopeLayout. showVipEnterAnimation inflates
 * a new banner for each message, sets its margins from the keyboard state and adds it to the
 * parent. It then starts a chain: a bouncing slide in from the right, then an info fade-in
 * together with three staggered star flickers. The end of the third star's flicker starts the
 * fade-out, which removes the banner and then either starts the parent's next VIP or clears its
 * showing flag. The fields hold only the latest banner's views, so onKeyboardEvent and
 * removeVipEnterView act on that banner. keyboardHidden links showVipEnterAnimation and
 * onKeyboardEvent for choosing margins.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.ArrayList;

public class VipEnterLayout{
    public static final String TAG = "VipEnterLayout";

    /**
     * Length of each star's flicker, before its start delay.
     */
    private static final int START_ALPHA_DURATION = 2000;
    private static final int TEXT_ALPHA_DURATION = 300;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Tag of the third star; only that star's animation end starts the dismissal.
     */
    private static final int FINAL_TAG = 2;

    private Context context;
    private PeriscopeLayout parentView;
    private RelativeLayout mVipEnterLayout;
    private LinearLayout mInfoLl;
    private TextView mGradeTv;
    private TextView mNameTv;
    private TextView mTextTv;
    private RelativeLayout mStartRl;
    private ImageView mStart1Iv;
    private ImageView mStart2Iv;
    private ImageView mStart3Iv;
    private ImageView mVipIcon;
    private ArrayList<ImageView> mStartList;

    /**
     * True when the keyboard is hidden; picks the margin layout.
     */
    private volatile boolean keyboardHidden = true;

    public VipEnterLayout(Context context, PeriscopeLayout parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    /**
     * 平移动画。
     */
    private void doTranslationAnimation() {
        // Starts one screen width to the right, off screen, and bounces to its laid-out position
        // in 500 ms; the listener chains the next stage.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mVipEnterLayout, "translationX", ScreenSizeUtil.getScreenWidth(context), 0);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new BounceInterpolator());
        mAnimator.addListener(new MyTranslationAnimationListener());
        mAnimator.start();
    }

    /**
     * 基本信息透明度动画。
     */
    private void doMyInfoAlphaAnimation() {
        setViewVisible(mInfoLl);
        // Runs alongside the star flickers, since the slide's end callback starts both.
        ObjectAnimator myInfoAlphaAnimator = ObjectAnimator.ofFloat(mInfoLl, "alpha", 0, 1);
        myInfoAlphaAnimator.setDuration(TEXT_ALPHA_DURATION);
        myInfoAlphaAnimator.start();
    }

    /**
     * 星星透明度动画。
     */
    private void doStartAlphaAnimation() {
        setViewVisible(mStartRl);
        for (ImageView imageView : mStartList) {
            // The keyframes 0,1,0.2,1,0.3,1 are spread over 2000 ms: two dips, ending fully
            // opaque.
            ObjectAnimator startAlphaAnimator = ObjectAnimator.ofFloat(
                    imageView,"alpha",
                    0,1,0.2f,1,0.3f,1);
            startAlphaAnimator.setDuration(START_ALPHA_DURATION);
            // The tags set in initViews choose the delays 0, 200 and 400 ms, so the third star
            // ends last, 2400 ms after this call.
            switch ((int)imageView.getTag()) {
                case 0:
                    startAlphaAnimator.addListener(
                            new StartAlphaAnimationListener(imageView,0));
                    break;
                case 1:
                    startAlphaAnimator.setStartDelay(200);
                    startAlphaAnimator.addListener(
                            new StartAlphaAnimationListener(imageView,1));
                    break;
                // Only this case passes position 2, the one that triggers dismissal.
                case FINAL_TAG:
                    startAlphaAnimator.setStartDelay(400);
                    startAlphaAnimator.addListener(
                            new StartAlphaAnimationListener(imageView,2));
                    break;
            }
            startAlphaAnimator.start();
        }
    }

    /**
     * 结束动画。
     */
    private void doDismissAnimation() {
        ObjectAnimator mDismissAnimator = ObjectAnimator.ofFloat(
                mVipEnterLayout,"alpha",1,0);
        // 500 ms when another VIP is queued, 700 ms otherwise.
        if (parentView.isHaveNextVip())
            mDismissAnimator.setDuration(ANIMATION_DURATION);
        else mDismissAnimator.setDuration(ANIMATION_DURATION + 200);
        mDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The banner is removed before the next one is started, so only one is in the
                // parent at a time.
                parentView.removeView(mVipEnterLayout);

                if (parentView.isHaveNextVip()) parentView.startVipEnterAnimation();
                else parentView.setShowVip(false);
            }
        });
        mDismissAnimator.start();
    }

    /**
     * 将界面上的view都隐藏起来。
     * @param views 将要隐藏的view
     */
    private void setViewInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 将界面上的view都显示出来。
     * @param views 将要显示的view
     */
    private void setViewVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从parentView中移除vip进入的view。
     */
    public void removeVipEnterView() {
        // mVipEnterLayout stays null until the first show, so the check covers calls made before
        // that.
        if (mVipEnterLayout != null) parentView.removeView(mVipEnterLayout);
    }

    /**
     * 初始化添加到parentView中的layout。
     *
     * @return 包含view的layout。
     */
    private RelativeLayout initViews(STRoomInOutMsg data) {
        // Inflating without a root leaves the banner without layout params, which is why
        // showVipEnterAnimation checks for null.
        RelativeLayout vipLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ksyun_vip_enter,
                        null);

        mInfoLl = (LinearLayout) vipLayout.findViewById(R.id.vip_enter_user_info_ll);
        mGradeTv = (TextView) vipLayout.findViewById(R.id.vip_enter_grade_tv);
        mNameTv = (TextView) vipLayout.findViewById(R.id.vip_enter_name_tv);
        mTextTv = (TextView) vipLayout.findViewById(R.id.vip_enter_text_tv);
        mStartRl = (RelativeLayout) vipLayout.findViewById(R.id.vip_enter_start_rl);
        mStart1Iv = (ImageView) vipLayout.findViewById(R.id.vip_enter_start1_iv);
        mStart2Iv = (ImageView) vipLayout.findViewById(R.id.vip_enter_start2_iv);
        mStart3Iv = (ImageView) vipLayout.findViewById(R.id.vip_enter_start3_iv);
        mVipIcon  = (ImageView) vipLayout.findViewById(R.id.item_user_info_vip_iv);

        // Concatenating with "" passes a String; setText(int) would treat the level as a resource
        // id.
        mGradeTv.setText(data.getLevel() + "");
        mGradeTv.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context,data.getLevel()));
        mNameTv.setText(data.getName());

        // Hidden here; the info is shown by doMyInfoAlphaAnimation and each star by its listener.
        setViewInvisible(mInfoLl,mStartRl,mStart1Iv,mStart2Iv,mStart3Iv);

        // These tags drive the delay switch in doStartAlphaAnimation.
        mStart1Iv.setTag(0);
        mStart2Iv.setTag(1);
        mStart3Iv.setTag(FINAL_TAG);

        mStartList = new ArrayList<>();
        mStartList.add(mStart1Iv);
        mStartList.add(mStart2Iv);
        mStartList.add(mStart3Iv);

        return vipLayout;
    }

    /**
     * 启动vip动画。
     *
     * @param data vip进入信息。
     */
    public void showVipEnterAnimation(STRoomInOutMsg data) {
        // Read once per banner; later changes arrive through onKeyboardEvent.
        keyboardHidden = !UserInfoManager.isKeyboardShow();

        mVipEnterLayout = initViews(data);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVipEnterLayout.getLayoutParams();
        // Both branches set the margins; the null case first creates wrap-content params.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            setLayoutParam(params,keyboardHidden);
        }else {
            setLayoutParam(params,keyboardHidden);
        }
        parentView.addView(mVipEnterLayout, params);
        parentView.invalidate();

        doTranslationAnimation();
    }

    private void setLayoutParam(RelativeLayout.LayoutParams params, boolean hideKeyboard) {
        // With a screen height of 1920 and an item height of 100, the top margin is 1920/3*2 - 340
        // = 940 without the keyboard, and 1920/2/3*2 - 340 = 300 with it. Integer division runs
        // before the multiply. Only the no-keyboard case uses a right margin.
        int screenHeight = ScreenSizeUtil.getScreenHeight(context);

        if (hideKeyboard) {
            params.setMargins(0,
                    (int) (screenHeight / 3 * 2 -
                            context.getResources().
                                    getDimensionPixelSize(
                                            R.dimen.damuaku_item_height) * 3.4),
                    context.getResources().
                            getDimensionPixelSize(
                                    R.dimen.animmarginroghtup),
                    context.getResources().
                            getDimensionPixelSize(
                                    R.dimen.marginbottomup));
        }else {
            params.setMargins(0,
                    (int) (screenHeight / 2 / 3 * 2 -
                            context.getResources().
                                    getDimensionPixelSize(
                                            R.dimen.damuaku_item_height) * 3.4),
                    0,
                    context.getResources().
                            getDimensionPixelSize(
                                    R.dimen.marginbottomup));
        }
    }

    public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus event) {
        if (mVipEnterLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVipEnterLayout.getLayoutParams();
            if (params != null) {
                // Status 0 means hidden and 1 means shown; any other value reapplies the params
                // unchanged and leaves keyboardHidden as it was.
                switch (event.status) {
                    case 0:
                        setLayoutParam(params,true);
                        keyboardHidden = true;
                        break;
                    case 1:
                        setLayoutParam(params,false);
                        keyboardHidden = false;
                        break;
                }

                // Reassigning the params makes the parent lay out the banner with the new margins.
                mVipEnterLayout.setLayoutParams(params);
                mVipEnterLayout.invalidate();
                return;
            }
        }
        // Reached when there is no banner or it has no params.
        LogUtil.d(TAG, "DanmuItemLayout->onKeyboardEvent:params is null");
    }

    /**
     * 星星透明度动画的监听。
     */
    private class StartAlphaAnimationListener extends AnimatorListenerAdapter {
        /**
         * The star this listener reveals when its flicker starts.
         */
        private ImageView mImageView;
        /**
         * 2 marks the final star, whose end starts the dismissal.
         */
        private int mPosition;

        public StartAlphaAnimationListener(ImageView imageView, int position) {
            mImageView = imageView;
            mPosition = position;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if ( mPosition == 2) {
                doDismissAnimation();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Reveals the star that initViews made invisible.
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 平移动画的监听。
     */
    private class MyTranslationAnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Both start together once the banner has slid in.
            doMyInfoAlphaAnimation();
            doStartAlphaAnimation();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // The parent is flagged as showing a VIP from the start of the slide;
            // doDismissAnimation clears the flag only when no other VIP is queued.
            parentView.setShowVip(true);
        }
    }
}
