/*
 * Drives the animated overlay of a live room: "like" hearts that float up along curved paths, two
 * slots of gift banners plus a full-screen animated gift, danmu item layouts, a queue of VIP entry
 * messages, and a repeat-send gift button with a countdown ring. Every position is computed from
 * mWidth and mHeight, which onMeasure sets, so they only become meaningful after the first measure
 * pass. Hearts are released one at a time: each heart's start listener blocks new hearts for 200
 * ms and then releases the next one from the queue. Removal helpers take views off the layout for
 * a slide or a room switch, and slideShowGiftViews makes the gift views visible again.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeriscopeLayout extends RelativeLayout implements SimpleAdapter.ViewBinder {
    /**
     * Total length of the repeat-send countdown in milliseconds, also used as the progress ring's
     * maximum.
     */
    private static final int DURATION = 9000;
    /**
     * Tick period of the countdown; the ring's progress is updated every 50 ms.
     */
    private static final int INTERVAL = 50;
    private static final String TAG = "PeriscopeLayout";
    View giftView;
    GiftRoundProgressBar mProgressbar;
    private SimpleDraweeView bigAnim;
    Context context;

    //用户视图控制
    private DanmuItemLayout[] danmuItemLayouts = new DanmuItemLayout[2];
    /**
     * Two banner slots indexed by giftPlace, so giftPlace must be 0 or 1. Each slot is created
     * lazily and then reused.
     */
    private GiftItemLayout[] giftItemLayouts = new GiftItemLayout[2];
    VipEnterLayout vipEnterLayout;

    // 弹幕数据
    private List<DanmuItemLayout> mDanmuQueue = new ArrayList<DanmuItemLayout>();
    // 礼物数据
    private List<GiftItemLayout> mGiftAnimQueue = new ArrayList<GiftItemLayout>();

    //记录点赞图片
    private Drawable[] drawables;

    /**
     * Gap in milliseconds before the next queued heart is released; it caps heart launches at
     * about five per second.
     */
    private static final int QUEUE_DURATION = 200;
    /**
     * Measured width and height from onMeasure; both are 0 until the view has been measured.
     */
    private int mWidth;

    private int mHeight;

    private int dWidth;

    private int dHeight;

    private Interpolator[] mInterpolators;

    private Interpolator line = new LinearInterpolator();

    private Interpolator accelerateInterpolator = new AccelerateInterpolator();

    private Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private Interpolator accdec = new AccelerateDecelerateInterpolator();

    private Random random = new Random();

    private RelativeLayout.LayoutParams drawableLayoutParams;

    /**
     * Every heart currently added as a child, whether waiting or flying, kept so removeAllHearts
     * can take them all off at once.
     */
    private List<ImageView> mHeartsList = new ArrayList<ImageView>();

    /**
     * Hearts already added but still invisible, waiting for their turn to animate;
     * startCLickLikeAnim polls from its head.
     */
    private Queue<ImageView> mHeartsQueue = new LinkedList<ImageView>();

    /**
     * VIP entry messages waiting to be shown, played one per startVipEnterAnimation call.
     */
    private Queue<STRoomInOutMsg> mVipMsg = new LinkedList<STRoomInOutMsg>();
    /**
     * True from the moment a heart animation starts until QUEUE_DURATION later; while set,
     * addHeart queues instead of animating.
     */
    private boolean isStart;

    /**
     * Tracks whether the repeat-send countdown is running, so resetTimer knows to cancel it and
     * showRepeatSendGiftView knows the button may reappear.
     */
    private boolean isStartTimer;
    private RelativeLayout relativeLayout_big_anim;
    private boolean isShowVip;
    private static Handler handler = new Handler();

    /**
     * Number of usable heart drawables, used as the bound for random.nextInt when picking a heart
     * image.
     */
    public int randomFlag;
    /**
     * Combo number for repeat sends; each click on the progress ring increments it before sending.
     */
    private int sequenceNum = 1;
    TimeCount timer = new TimeCount(DURATION, INTERVAL);
    private RoomPresenter roomPresenter;

    public PeriscopeLayout(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        init();
    }

    /**
     * Caps the waiting queue: a heart is still added when the size is exactly 100, so at most 101
     * can wait. Beyond that the tap is only logged.
     */
    private void addClickLikeImgToQueue() {
        if (mHeartsQueue.size() <= 100) {
            createClickLikeView();
        } else {
            LogUtil.e("CLICK_LIKE", "PeriscopeLayout->addClickLikeImgToQueue: 点赞个数数超过上限" + mHeartsQueue.size());
        }
    }

    /**
     * Builds a heart at the launch point and keeps it INVISIBLE until it is polled. Adding it at
     * child index 2 places it above the first two children in drawing order and below the rest.
     * The view goes into both the waiting queue and the full list.
     */
    private void createClickLikeView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[random.nextInt(randomFlag)]);

        int heartSize = getResources().getDimensionPixelSize(R.dimen.heart_size);
        LayoutParams params = new LayoutParams(heartSize, heartSize);

        imageView.setLayoutParams(params);

        imageView.setX(getBeginningX());
        imageView.setY(getBeginningY());
        imageView.setVisibility(INVISIBLE);
        mHeartsQueue.add(imageView);
        mHeartsList.add(imageView);

        addView(imageView, 2);
        LogUtil.d("CLICK_LIKE", "PeriscopeLayout->createClickLikeView: 当前队列个数" + mHeartsQueue.size());
    }

    private int getBeginningX() {
        // Launch x at four fifths of the width; for example, a width of 1080 gives 864.
        return mWidth * 4 / 5;
    }

    private int getBeginningY() {
        // Launch y at six sevenths of the height; a height of 1920 gives 11520 / 7 = 1645 after
        // integer division.
        return mHeight * 6 / 7;
    }

    /**
     * Moves the target from the launch point to the top end point through two random control
     * points. Each frame, BezierListener sets the target's x, y and alpha. The flight lasts (0..2
     * + 5) * 400, that is 2000, 2400 or 2800 ms.
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, new PointF(getBeginningX(), getBeginningY()),
                new PointF(getEndingX(), getEndingY()));
        valueAnimator.addUpdateListener(new BezierListener(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration((random.nextInt(3) + 5) * 400);
        return valueAnimator;
    }

    /**
     * The short pop-in (alpha and scale) runs first and the curved flight follows, so a heart
     * takes about 2.2 to 3.1 seconds in total.
     */
    private Animator getClickLikeAnimator(View target) {
        AnimatorSet set = getEnterAnimator(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        finalSet.playSequentially(set, bezierValueAnimator);
        finalSet.setInterpolator(mInterpolators[random.nextInt(1)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private int getEndingX() {
        // Horizontal end point jitters right of the launch x by 0 up to heart_size minus 1 pixels.
        // random.nextInt needs a positive bound, so heart_size must be at least one pixel.
        return mWidth * 4 / 5 + random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_size));
    }

    private int getEndingY() {
        // Hearts end at two sevenths of the height; a height of 1920 gives 548.
        return mHeight * 2 / 7;
    }

    /**
     * Pop-in for a heart: it fades from 0.3 and grows from 0.2 to full size in 200, 250 or 300 ms,
     * chosen as (0..2 + 4) * 50.
     */
    private AnimatorSet getEnterAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.3f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration((random.nextInt(3) + 4) * 50);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    private Animator getGiftAnimator(View target) {
        AnimatorSet set = getGiftEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        finalSet.playSequentially(set, bezierValueAnimator);
        finalSet.setInterpolator(mInterpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * Gift version of the pop-in with a fixed 500 ms and a starting alpha of 0.2.
     */
    private AnimatorSet getGiftEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    /**
     * Control point for the Bezier path. Its x is randomly pushed left or right of the four-fifths
     * line by less than heart_shake_size. Scale 1 puts y at five sevenths of the height and scale
     * 2 at three sevenths; with a height of 1920 that is 1371 and 822. Any other scale leaves y at
     * 0.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        if (Math.random() < 0.5) {
            pointF.x = mWidth * 4 / 5 + random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_shake_size));
        } else {
            pointF.x = mWidth * 4 / 5 - random.nextInt(getResources().getDimensionPixelSize(R.dimen.heart_shake_size));
        }

        switch (scale) {
            case 1:
                pointF.y = mHeight * 5 / 7;
                break;
            case 2:
                pointF.y = mHeight * 3 / 7;
                break;
        }
        return pointF;
    }

    /**
     * Loads the heart palette and sets randomFlag to the array length, so createClickLikeView can
     * pick any filled index. dWidth and dHeight come from the first drawable's intrinsic size.
     */
    private void init() {

        Resources resources = getResources();
        Drawable blue = resources.getDrawable(R.mipmap.ksyun_pl_1);
        Drawable yellow = resources.getDrawable(R.mipmap.ksyun_pl_2);
        Drawable green = resources.getDrawable(R.mipmap.ksyun_pl_3);
        Drawable zi = resources.getDrawable(R.mipmap.ksyun_pl_4);
        Drawable red = resources.getDrawable(R.mipmap.ksyun_pl_5);
        Drawable bluishGreen = resources.getDrawable(R.mipmap.ksyun_pl_6);
        Drawable blueZi = resources.getDrawable(R.mipmap.ksyun_pl_7);
        Drawable qiuTianBone = resources.getDrawable(R.mipmap.ksyun_pl_qiutian_bone);

        if ("hongye".equals("qiutian")) {
            drawables = new Drawable[8];
            randomFlag = 8;
            drawables[7] = qiuTianBone;
        } else {
            drawables = new Drawable[7];
            randomFlag = 7;

        }
        drawables[0] = blue;
        drawables[1] = yellow;
        drawables[2] = green;
        drawables[3] = zi;
        drawables[4] = red;
        drawables[5] = bluishGreen;
        drawables[6] = blueZi;

        dHeight = blue.getIntrinsicHeight();
        dWidth = blue.getIntrinsicWidth();

        drawableLayoutParams = new RelativeLayout.LayoutParams(dWidth, dHeight);
        drawableLayoutParams.topMargin = getBeginningX();
        drawableLayoutParams.leftMargin = getBeginningY();

        mInterpolators = new Interpolator[1];
        mInterpolators[0] = line;

        // Children inflated from XML may not be attached yet while the constructor runs; frameAnim
        // repeats this lookup when bigAnim is still null.
        bigAnim = (SimpleDraweeView) findViewById(R.id.big_anim);

        // The VIP entry helper gets the application context and a reference back to this layout.
        vipEnterLayout = new VipEnterLayout(context.getApplicationContext(), this);
    }

    /**
     * Removes only the views; mHeartsList and mHeartsQueue keep their entries.
     */
    private void removeAllHearts() {
        if (mHeartsList == null || mHeartsList.size() == 0) {
            return;
        }
        for (ImageView view : mHeartsList) {
            removeView(view);
        }
        LogUtil.d("CLICK_LIKE", "PeriscopeLayout->removeAllHearts: 移除所有点赞效果");
    }

    /**
     * CountDownTimer restarts from the full DURATION on start, so every call gives the user
     * another 9 seconds.
     */
    private void resetTimer() {
        if (isStartTimer) {
            timer.cancel();
        }
        startTimer();
    }

    //实现点赞动画
    private void startCLickLikeAnim() {
        // Takes the oldest waiting heart. Its start listener sets isStart and, 200 ms later,
        // clears it and calls this method again, so the queue drains at one heart per
        // QUEUE_DURATION until it is empty.
        ImageView poll = mHeartsQueue.poll();
        if (poll != null) {
            poll.setVisibility(VISIBLE);
            Animator animator = getClickLikeAnimator(poll);
            HeartAnimEndListener heartAnimEndListener = new HeartAnimEndListener(poll);
            animator.addListener(heartAnimEndListener);
            animator.start();
            LogUtil.d("CLICK_LIKE", "PeriscopeLayout->startCLickLikeAnim:执行动画,点赞队列剩余:" + mHeartsQueue.size());
        } else {
            LogUtil.d("CLICK_LIKE", "PeriscopeLayout->startCLickLikeAnim: 点赞队列为空");
        }
    }

    private void startTimer() {
        isStartTimer = true;
        timer.start();
    }

    /**
     * While a heart started less than 200 ms ago, new taps are only queued and the running chain
     * picks them up. Otherwise the new heart is created and launched at once, which also restarts
     * the chain. isLocal is not read.
     */
    public void addHeart(boolean isLocal) {
        if (isStart) {
            addClickLikeImgToQueue();
        } else {
            createClickLikeView();
            startCLickLikeAnim();
        }
    }

    /**
     * Rebuilds the repeat-send button, replacing any previous one, and restarts the countdown. The
     * button is 80dp square and sits 16dp from the right edge, with its bottom on the heart launch
     * line. For example, with a width of 1080 and 80dp = 240 px, 16dp = 48 px gives x = 792. The
     * locally stored gift image is preferred when its file exists.
     */
    public void createRepeatSendGiftView(GiftItem giftItem, final GiftPresenter giftPresenter, final int roomOwnerOpenid, int sequenceNum) {
        resetTimer();
        this.sequenceNum = sequenceNum;
        if (giftView != null) {
            removeView(giftView);
        }
        giftView = LayoutInflater.from(getContext()).inflate(R.layout.ksyun_pop_repeat_send_gift, null);
        int dimension = getResources().getDimensionPixelSize(R.dimen.app_80dp);
        LayoutParams layoutParams = new LayoutParams(dimension, dimension);
        giftView.setLayoutParams(layoutParams);
        giftView.setX(mWidth - dimension - Utils.dp2px(getContext(), 16));
        giftView.setY(mHeight * 6 / 7 - dimension);
        SimpleDraweeView sdv = (SimpleDraweeView) giftView.findViewById(R.id.pop_repeat_send_gift_sdv);
        TextView priceTv = (TextView) giftView.findViewById(R.id.pop_repeat_send_gift_price_tv);
        if (FileUtil.exists(giftItem.getLocalSetUri())) {
            DraweeImageLoader.loadImage(sdv, "file://" + giftItem.getLocalSetUri());
        } else {
            DraweeImageLoader.loadImage(sdv, giftItem.getGiftUrl());
        }
        priceTv.setText(String.valueOf(giftItem.getGiftFictitiousPrice()));
        mProgressbar = (GiftRoundProgressBar) giftView.findViewById(R.id.pop_repeat_send_gift_rpb);
        mProgressbar.setRoundWidth(5f);
        mProgressbar.setCricleProgressColor(getResources().getColor(R.color.live_primary_colors));
        mProgressbar.setCricleColor(getResources().getColor(R.color.ksyun_color_black_30));
        mProgressbar.setTextIsDisplayable(false);
        mProgressbar.setMax(DURATION);
        // Each tap on the ring sends the same gift with the next combo number and restarts the
        // 9-second window. When the timer runs out, TimeCount.onFinish removes the button.
        mProgressbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ++PeriscopeLayout.this.sequenceNum;
                giftPresenter.sendGift(giftItem, roomOwnerOpenid, PeriscopeLayout.this.sequenceNum);
                resetTimer();
            }
        });
        addView(giftView);
    }

    /**
     * Full-screen gift path. The container is resized to a square of the screen width at the top,
     * and the locally stored animated image is loaded to play once. Once its duration is known,
     * the gift banner is shown with that duration, and the big view is hidden 100 ms after the
     * animation should have ended.
     */
    public void frameAnim(final GiftSendInfo giftEndResult, final GiftItem giftItem, final int sequenceNum, final String senderName, final String senderPicurl, final int giftPlace, final int mGiftAnimNum, final int senderOpenId, final int payLevel, final int userId) {

        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();

        if (bigAnim == null) {
            bigAnim = (SimpleDraweeView) findViewById(R.id.big_anim);
        }
        bigAnim.setVisibility(VISIBLE);

        relativeLayout_big_anim = (RelativeLayout) findViewById(R.id.relativeLayout_big_anim);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relativeLayout_big_anim.getLayoutParams();
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.width = screenWidth;
        relativeParams.height = screenWidth;
        String uri = "file://" + giftItem.getLocalUri();

        LogUtil.d("GIFT", "PeriscopeLayout->frameAnim:" + uri + " id:" + giftItem.getGiftId() + " name:" + giftItem.getGiftName());

        DraweeImageLoader.loadGifOnce(bigAnim, uri, new DraweeImageLoader.AnimationDurationListener() {
            @Override
            public void animationDurationGet(final int duration) {

                showOnScreenAnimation(giftEndResult, giftItem, sequenceNum, senderName, senderPicurl, giftPlace, mGiftAnimNum, duration, senderOpenId, payLevel, true, userId);

                //帧动画播放完控件的消失
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bigAnim.setVisibility(INVISIBLE);

                    }
                }, duration + 100);
            }
        });
    }

    public GiftItemLayout[] getGiftItemLayouts() {
        return giftItemLayouts;
    }

    /**
     * Runs on the UI thread through post, so it can be called from any thread. A giftPlace outside
     * 0..1 throws when the runnable runs, and an empty slot is skipped.
     */
    public void hideGiftItemLayout(final GiftSendInfo giftEndResult, final GiftItem giftItem,
                                   final int giftPlace, final int userId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (giftItemLayouts != null) {
                    GiftItemLayout giftItemLayout = giftItemLayouts[giftPlace];
                    if (giftItemLayout != null) {
                        giftItemLayout.hideAnimation(giftEndResult, giftItem, userId);
                    }
                }
            }
        });
    }

    /**
     * Only hides the button; the countdown keeps running and can still remove it.
     */
    public void hideRepeatSendGiftView() {
        if (giftView != null) {
            giftView.setVisibility(GONE);
        }
    }

    public boolean isHaveNextVip() {
        return !mVipMsg.isEmpty();
    }

    /**
     * Forwards the result to the hosting activity. This requires the context passed to the
     * constructor to be a BaseRoomActivity, otherwise the cast throws ClassCastException.
     */
    public GiftSendInfo onAnimEnd(GiftSendInfo giftEndResult, GiftItem giftItem,
                                  int giftFrequencyNum, int senderOpenId, int receiverOpenId, int userId) {
        return ((BaseRoomActivity)context).applyGiftEffect(giftEndResult, giftItem, giftFrequencyNum, senderOpenId, receiverOpenId, userId);
    }

    /**
     * Reports the final like count of a danmu to the hosting activity, with the same
     * BaseRoomActivity requirement as onAnimEnd.
     */
    public void onDanmuAniamtionEnd(int zanNum) {
        ((BaseRoomActivity)context).updateHeartCount(zanNum);
    }

    /**
     * Delivered on the main thread; passes keyboard show and hide events to both gift slots, every
     * tracked danmu layout and the VIP layout, so each can adjust.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftKeyboardStatus(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus) {
        for (GiftItemLayout giftItemLayout : giftItemLayouts) {
            if (giftItemLayout != null) {
                giftItemLayout.onKeyboardEvent(eventSoftKeyboardStatus);
            }
        }
        for (int i = 0; i < mDanmuQueue.size(); i++) {
            if (mDanmuQueue.size() > 0) {
                DanmuItemLayout danmuItemLayout = mDanmuQueue.get(i);
                if (danmuItemLayout != null) {
                    danmuItemLayout.onKeyboardEvent(eventSoftKeyboardStatus);
                } else {
                    new DanmuItemLayout(context, this, roomPresenter).onKeyboardEvent(eventSoftKeyboardStatus);
                }
            }
        }
        vipEnterLayout.onKeyboardEvent(eventSoftKeyboardStatus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
    }

    /**
     * Stops the countdown and drops the presenter; gift and danmu layouts created after this
     * receive a null presenter.
     */
    public void releaseTimeCount() {
        timer.cancel();
        roomPresenter = null;
    }

    /**
     * Clearing the drawable as well as hiding the view stops the animated image from showing again
     * when the view becomes visible.
     */
    public void removeAllBigGift() {
        if (bigAnim != null && bigAnim.getVisibility() == VISIBLE) {
            bigAnim.setVisibility(INVISIBLE);
            bigAnim.setImageDrawable(null);
        }
    }

    /**
     * Detaches the danmu views but keeps mDanmuQueue, so keyboard events still reach those
     * layouts.
     */
    public void removeAllDanmu() {
        if (mDanmuQueue != null && mDanmuQueue.size() > 0) {
            for (DanmuItemLayout danmuItemLayout : mDanmuQueue) {
                if (danmuItemLayout != null) {
                    removeView(danmuItemLayout.getDamukuaLayout());
                }
            }
        }
    }

    /**
     * Detaches every banner view recorded in mGiftAnimQueue; the same slot may appear there many
     * times, and removing a view that is already gone has no effect.
     */
    public void removeAllSmallGift() {
        if (mGiftAnimQueue != null && mGiftAnimQueue.size() > 0) {
            for (GiftItemLayout giftItemLayout : mGiftAnimQueue) {
                if (giftItemLayout.getGiftLayout() != null) {
                    removeView(giftItemLayout.getGiftLayout());
                }
            }
        }
    }

    /**
     * Drops the oldest tracked danmu layout; calling it on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void removeDanmu() {
        mDanmuQueue.remove(0);
    }

    /**
     * Clearing the flag keeps showRepeatSendGiftView from revealing a removed button, and means
     * the next resetTimer will not cancel before starting. The giftView reference itself is kept.
     */
    public void removeRepeatSendGiftView() {
        isStartTimer = false;
        removeView(giftView);
    }


    public void setRoomPresenter(RoomPresenter roomPresenter) {
        LogUtil.d(TAG, "PerscopeLayout  roomPresenter =" + roomPresenter);
        this.roomPresenter = roomPresenter;
    }

    public void setShowVip(boolean showVip) {
        isShowVip = showVip;
    }

    /**
     * SimpleAdapter binder: binds Bitmap data straight into ImageViews and returns false for
     * anything else, so the adapter falls back to its default binding.
     */
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean result = false;

        if ((view instanceof ImageView) && (data instanceof Bitmap)) {
            ImageView iv = (ImageView) view;
            iv.setImageBitmap((Bitmap) data);
            result = true;
        }
        return result;
    }

    /**
     * key selects danmu slot 0 or 1; each call replaces that slot with a fresh layout. The new
     * layout is also appended to mDanmuQueue, which only shrinks through removeDanmu.
     */
    public void showDamukuAnimation(final int key, DanmakuHost.DanmakuItem danmuMsg, int zanNum) {
        danmuItemLayouts[key] = new DanmuItemLayout(context, this, roomPresenter);
        danmuItemLayouts[key].showDanmuAnimation(key, danmuMsg, zanNum);
        mDanmuQueue.add(danmuItemLayouts[key]);
    }

    public void showGiftAnimation(GiftSendInfo giftSendInfo,
                                  final GiftItem giftItem,
                                  final int sequenceNum,
                                  final String senderName,
                                  final String senderPicurl,
                                  final int giftPlace,
                                  final int mGiftAnimNum,
                                  final int senderOpenId,
                                  final int payLevel,
                                  final int userId) {
        // Animation type 2 plays the full-screen animation first, and the banner follows once the
        // duration is known. Every other type shows the banner straight away with a duration of 0.
        if (giftItem.getGiftAnimationType() == 2) {
            frameAnim(giftSendInfo, giftItem, sequenceNum, senderName, senderPicurl, giftPlace, mGiftAnimNum,
                    senderOpenId, payLevel, userId);
        } else {
            showOnScreenAnimation(giftSendInfo, giftItem, sequenceNum, senderName, senderPicurl, giftPlace,
                    mGiftAnimNum, 0, senderOpenId, payLevel, true, userId);
        }
    }

    /**
     * Reuses the slot's layout after creating it once. Every call appends it to mGiftAnimQueue, so
     * the list can hold the same slot many times.
     */
    public void showOnScreenAnimation(GiftSendInfo giftEndResult, final GiftItem giftItem, final int sequenceNum, final String senderName, final String senderPicurl, final int giftPlace, final int mGiftAnimNum, final int duration, final int senderOpenId, final int payLevel, boolean isFullScreen, int userId) {
        if (giftItemLayouts[giftPlace] == null) {
            giftItemLayouts[giftPlace] = new GiftItemLayout(context, this, roomPresenter);
        }
        giftItemLayouts[giftPlace].showAppearAnimation(giftEndResult, giftItem, sequenceNum, senderName,
                senderPicurl, giftPlace, mGiftAnimNum, duration, senderOpenId, payLevel, isFullScreen, userId);
        mGiftAnimQueue.add(giftItemLayouts[giftPlace]);
    }

    /**
     * Shows the button again only while its countdown is still running.
     */
    public void showRepeatSendGiftView() {
        if (giftView != null && isStartTimer) {
            giftView.setVisibility(VISIBLE);
        }
    }

    /**
     * While isShowVip is set, the message only waits in the queue. Otherwise it is queued and the
     * head of the queue is shown right away, which keeps messages in arrival order.
     */
    public void showVipEnter(STRoomInOutMsg endUserStatusChange) {
        if (isShowVip) {
            mVipMsg.add(endUserStatusChange);
        } else {
            mVipMsg.add(endUserStatusChange);
            startVipEnterAnimation();
        }
    }

    /**
     * Clears the whole overlay: hearts, repeat-send button, danmu, banners, full-screen gift and
     * VIP entry view.
     */
    public void slideRemoveAllViews() {
        removeAllHearts();
        removeRepeatSendGiftView();
        removeAllDanmu();
        removeAllSmallGift();
        removeAllBigGift();
        vipEnterLayout.removeVipEnterView();
    }

    /**
     * Restores visibility only when both banner slots and the full-screen view exist; otherwise
     * nothing changes.
     */
    public void slideShowGiftViews() {
        if (giftItemLayouts[0] != null && giftItemLayouts[1] != null && bigAnim != null) {
            giftItemLayouts[0].getGiftLayout().setVisibility(VISIBLE);
            giftItemLayouts[1].getGiftLayout().setVisibility(VISIBLE);
            bigAnim.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows at most one message per call, and does nothing when the queue is empty.
     */
    public void startVipEnterAnimation() {
        STRoomInOutMsg poll = mVipMsg.poll();
        if (poll != null) vipEnterLayout.showVipEnterAnimation(poll);
    }

    /**
     * Applies each evaluated curve point to the view. Alpha falls from 1 to 0 with the animated
     * fraction, so the heart fades out as it rises.
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Ties one heart to its animation: on start it begins the 200 ms release chain, and on end it
     * removes the view and its list entry.
     */
    private class HeartAnimEndListener extends AnimatorListenerAdapter {

        private ImageView target;

        HeartAnimEndListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
            mHeartsList.remove(target);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            isStart = true;
            // A new Handler made here posts to the looper of the thread running the listener.
            // Animator callbacks run on the thread that started the animation.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isStart = false;
                    startCLickLikeAnim();
                }
            }, QUEUE_DURATION);
        }
    }

    /**
     * Countdown for the repeat-send button: each tick writes the remaining milliseconds into the
     * ring, whose maximum is DURATION, so the ring empties over 9 seconds before the button is
     * removed.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            removeRepeatSendGiftView();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mProgressbar.setProgress((int) millisUntilFinished);
        }
    }
}
