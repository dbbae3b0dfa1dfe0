/*
 * Builds one gift banner from an inflated layout and runs its show and hide animations inside a
 * PeriscopeLayout parent. showAppearAnimation fills the banner and sets its margins for the
 * current keyboard state. It then re-attaches the banner to the parent and either pops the combo
 * count (count above 1) or reveals the banner's parts one after another. Both paths end in
 * onHideAnimation, which asks the parent through onAnimEnd what comes next: fade and remove the
 * banner, hand the next combo to the BaseRoomActivity context, or both. Fields saved by the latest
 * showAppearAnimation call are read later by animation callbacks and the avatar click, and
 * onKeyboardEvent moves the banner when the soft keyboard opens or closes.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.utils.FileUtil;

/**
 * 礼物动画显示
 */
public class GiftItemLayout {
    /**
     * Cast to BaseRoomActivity whenever the parent returns type 1 or 2 from onAnimEnd, so it must
     * be one for those paths to work.
     */
    private Context context;
    /**
     * Holds the banner while it shows and decides, through its onAnimEnd result, how each banner
     * leaves.
     */
    private PeriscopeLayout parentView;
    private SimpleDraweeView gift_sender_kind;
    private TextView gift_sender_name;
    private TextView gift_sender_msg;
    private TextView gift_sender_numx;
    private TextView gift_sender_num;
    private RelativeLayout gift_num_rel;
    private ImageView giftnum_bg;
    /**
     * Length in ms of the combo-count pop in showSequenceAnimation.
     */
    private static final int SEQ_SHOW_TIME = 300;
    /**
     * Fade-out length in ms used by every path that fades the banner.
     */
    private static final int DISPEAR_TIME = 500;
    /**
     * Hold in ms after the combo pop before the fade starts; showBasicAnimation's default path
     * passes the same 3000 as a literal.
     */
    private static final int STAY_TIME = 3000;
    private static final String TAG = "GiftItemLayout";
    private RelativeLayout gift_anim_bg;
    private RelativeLayout giftLayout;
    private SimpleDraweeView gift_sender_headimage;
    /**
     * Passed unchanged to the parent's onAnimEnd on every hide.
     */
    private int animationId;
    /**
     * Slot in the parent: 1 selects the plain margin dimens in setLayoutParam, and any other value
     * selects the "up" dimens. It is also passed to onAnimEnd.
     */
    private int position;
    /**
     * Delay before auto-hiding, used only for gift animation type 2 when the caller asks for it.
     */
    private int stayDuration;
    /**
     * Read by animation callbacks when they fire, so it holds the gift of the latest
     * showAppearAnimation call, not necessarily the one that started the chain.
     */
    private GiftItem giftItem;
    /**
     * True while the keyboard is hidden; written by showAppearAnimation and onKeyboardEvent.
     */
    private volatile boolean keyboardHiden = true;
    /**
     * Open id of the latest sender, sent to the presenter when the avatar is tapped.
     */
    private int mOpenId;
    private RoomPresenter mRoomPresenter;

    /**
     * The banner is inflated and wired at once, so getGiftLayout returns a view before the first
     * show. roomPresenter may be null, in which case avatar taps are only logged.
     */
    public GiftItemLayout(Context context, PeriscopeLayout parentView, RoomPresenter roomPresenter) {
        this.context = context;
        this.parentView = parentView;
        mRoomPresenter = roomPresenter;
        initGiftAnimChild();
    }

    /**
     * Pops a view in: alpha goes 0 to 1 while both scales go 0 to 1.2 and back to 1, all over
     * animTime ms. The set is started here, and callers attach their end listener afterwards.
     */
    private void anim_gettingBiggerAndDarker(AnimatorSet set, View view, int animTime) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.2f, 1.0f);
        set.playTogether(alpha, scaleX, scaleY);
        set.setDuration(animTime);
        set.start();
    }

    /**
     * Holds the view for stayDuration ms, then fades alpha 1 to 0 over animTime ms. The started
     * animator is returned so the caller can chain removal on its end; with 0 and 500 the fade
     * begins at once and lasts half a second.
     */
    private ObjectAnimator anim_staySomeTimeThenGettingDisappear(View view, int stayDuration, int animTime) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alpha.setStartDelay(stayDuration);
        alpha.setDuration(animTime);
        alpha.start();
        return alpha;
    }

    /**
     * Fades senderView in over animTime ms, then shows msgView and fades it in through the
     * caller's set. A listener the caller puts on that set therefore fires only after both texts
     * are in, about 2 × animTime in all.
     */
    private void anim_text_Appear(AnimatorSet set, final View senderView, final View msgView, final int animTime) {
        senderView.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(senderView, "alpha", 0.0f, 1.0f);
        alpha.setDuration(animTime);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                msgView.setVisibility(View.VISIBLE);
                ObjectAnimator msgAlpha = ObjectAnimator.ofFloat(msgView, "alpha", 0.0f, 1.0f);
                set.play(msgAlpha);
                set.setDuration(animTime);
                set.start();
            }
        });
    }

    /**
     * 初始化条幅单元
     */
    private void initGiftAnimChild() {
        // Inflated with no parent, so the banner has no layout params until showAppearAnimation
        // adds it to parentView with its own.
        LayoutInflater mLayInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        giftLayout = (RelativeLayout) mLayInf.inflate(R.layout.ksyun_gift_anim_item, null);
        gift_sender_kind = (SimpleDraweeView) giftLayout.findViewById(R.id.gift_sender_kind);
        // Every part starts invisible; showBasicAnimation reveals them step by step, and
        // setAnimChildVisible shows them all at once.
        gift_sender_kind.setVisibility(View.INVISIBLE);
        gift_sender_headimage = (SimpleDraweeView) giftLayout.findViewById(R.id.gift_sender_headimage);
        gift_sender_headimage.setVisibility(View.INVISIBLE);
        gift_sender_headimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the open id saved by the latest showAppearAnimation call.
                if (mRoomPresenter != null) {
                    mRoomPresenter.showMemberInfo(gift_sender_headimage, mOpenId);
                } else {
                    LogUtil.e(TAG, "mRoomPresenter is  null ");
                }
            }
        });
        gift_anim_bg = (RelativeLayout) giftLayout.findViewById(R.id.gift_anim_bg);
        gift_sender_name = (TextView) giftLayout.findViewById(R.id.gift_sender_name);
        gift_sender_name.setSingleLine();
        // Same as TruncateAt.END: long names stay on one line, ending in an ellipsis.
        gift_sender_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        gift_sender_name.setVisibility(View.INVISIBLE);
        gift_sender_msg = (TextView) giftLayout.findViewById(R.id.gift_sender_msg);
        gift_sender_msg.setVisibility(View.INVISIBLE);
        gift_sender_numx = (TextView) giftLayout.findViewById(R.id.gift_sender_numx);
        gift_sender_numx.setVisibility(View.INVISIBLE);
        gift_sender_num = (TextView) giftLayout.findViewById(R.id.gift_sender_num);
        gift_sender_num.setVisibility(View.INVISIBLE);
        gift_num_rel = (RelativeLayout) giftLayout.findViewById(R.id.gift_num_rel);
        gift_num_rel.setVisibility(View.INVISIBLE);
    }

    /**
     * 独立的动画,用于说话动画的延迟时间的发送回调
     */
    private void onHideAnimation(final GiftSendInfo send, final GiftItem giftItem, final ViewGroup view, final int mStayDuration, final int mDispearTime, final int roomId) {
        // Asks the parent, passing code 2, what follows this banner; the returned type picks a
        // branch below, and a null result removes the banner at once.
        final GiftSendInfo result = parentView.onAnimEnd(send, giftItem, animationId, position, 2, roomId);

        if (result != null) {
            switch (result.getType()) {
                // Type 0 holds the banner for mStayDuration and fades it out, then removes it and
                // calls onAnimEnd again with code 1.
                case 0:
                    //隐藏
                    anim_staySomeTimeThenGettingDisappear(giftLayout, mStayDuration, mDispearTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.removeView(view);
                            parentView.onAnimEnd(send, giftItem, animationId, position, 1, roomId);
                        }
                    });
                    break;
                // Type 1 uses the same hold, fade and removal, then hands the returned gift,
                // sequence number, count and sender data to the activity's onGiftSent.
                case 1:
                    //连击动画
                    anim_staySomeTimeThenGettingDisappear(giftLayout, mStayDuration, mDispearTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.removeView(view);
                            ((BaseRoomActivity) context).onGiftSent(send, result.getGift(), result.getSeqNum(), result.getTag(), result.getExtra(), result.getPosition(),
                                    result.getCount(), result.getOpenId(), result.getWealthIconId(),roomId);
                        }
                    });
                    break;
                // Type 2 skips the fade: the banner is removed and onGiftSent is called right
                // away.
                case 2:
                    //立即触发连击
                    parentView.removeView(giftLayout);
                    ((BaseRoomActivity) context).onGiftSent(send, result.getGift(), result.getSeqNum(), result.getTag(), result.getExtra(), result.getPosition(), result.getCount(),
                            result.getOpenId(), result.getWealthIconId(),roomId);
                    break;
                // Any other type leaves the banner attached and visible.
                default:
                    break;
            }
        } else {
            parentView.removeView(view);
        }

    }

    /**
     * The same view instance serves every gift this object shows; it is detached and re-added on
     * each show.
     */
    public RelativeLayout getGiftLayout() {
        return giftLayout;
    }

    /**
     * 独立的动画,用于说话动画的延迟时间的发送回调
     */
    public void hideAnimation(final GiftSendInfo send, final GiftItem giftItem, int roomId) {
        // Hides with no hold: the fade starts at once and lasts DISPEAR_TIME. A type 2 or null
        // answer from the parent removes the banner without any fade.
        onHideAnimation(send, giftItem, giftLayout, 0, DISPEAR_TIME, roomId);
    }

    /**
     * 隐藏条幅单元
     */
    private void setAnimChildInVisible() {
        // Hides the combo-count parts for a single gift and sets the count group's alpha back to 1
        // for a later combo.
        if (gift_num_rel != null) {
            gift_num_rel.setVisibility(View.INVISIBLE);
            gift_num_rel.setAlpha(1.0f);
        }
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows every part at once; used for combos, which skip the staged reveal of
     * showBasicAnimation.
     */
    private void setAnimChildVisible() {
        giftLayout.setVisibility(View.VISIBLE);
        gift_anim_bg.setVisibility(View.VISIBLE);
        gift_sender_headimage.setVisibility(View.VISIBLE);
        gift_sender_name.setVisibility(View.VISIBLE);
        gift_sender_msg.setVisibility(View.VISIBLE);
        gift_sender_kind.setVisibility(View.VISIBLE);
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.VISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.VISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置礼物的图片
     */
    private void setGift_anim_kindImage(GiftItem giftItem) {
        if (FileUtil.exists(giftItem.getLocalSetUri())) {//加载本地预设的gif
            DraweeImageLoader.loadImage(gift_sender_kind, "file://"+giftItem.getLocalSetUri());//加载本地动画
            DraweeImageLoader.loadImage(gift_sender_kind, giftItem.getGiftUrl());//加载网络图+动画
        } else {
            DraweeImageLoader.loadImage(gift_sender_kind, giftItem.getGiftUrl());//加载网络图+动画
        }

    }

    /**
     * 设置消息内容
     */
    private void setGift_anim_msg_content(GiftItem gftItem) {
        // The localized send_a_gift text is followed directly by the gift name, with no separator
        // added.
        gift_sender_msg.setText(context.getString(R.string.send_a_gift) + gftItem.getGiftName());
    }

    /**
     * hide is true when the keyboard is hidden. With the keyboard shown, the top margin switches
     * to the *_keyboard_hide dimen and the bottom margin is halved by integer division, e.g. 20px
     * becomes 10px and 15px becomes 7px.
     */
    private void setLayoutParam(RelativeLayout.LayoutParams paramsText, boolean hide) {

        if (hide) {
            if (position == 1) {
                paramsText.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft), context.getResources().getDimensionPixelSize(R.dimen.animmargintop), context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), context.getResources().getDimensionPixelSize(R.dimen.marginbottom));
            } else {
                paramsText.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup), context.getResources().getDimensionPixelSize(R.dimen.animmargintopup), context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup), context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
            }
        } else {
            if (position == 1) {
                paramsText.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft), context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomdown_keyboard_hide), context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), context.getResources().getDimensionPixelSize(R.dimen.marginbottom) / 2);
            } else {
                paramsText.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup), context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomup_keyboard_hide), context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup), context.getResources().getDimensionPixelSize(R.dimen.marginbottomup) / 2);
            }
        }

    }

    /**
     * 设置条幅单元连发可见
     */
    private void setLianFaVisible() {
        // These stay visible until setAnimChildInVisible runs for a later single gift.
        gift_num_rel.setVisibility(View.VISIBLE);
        gift_sender_numx.setVisibility(View.VISIBLE);
        gift_sender_num.setVisibility(View.VISIBLE);
    }

    /**
     * Records the banner, animation id and position when built. Its own end handler only calls the
     * adapter, so the behavior comes from the subclass created in showSequenceAnimation.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        int animationId;
        int position;
        private View target;

        public AnimEndListener(View target, int animationId, int position) {
            this.target = target;
            this.animationId = animationId;
            this.position = position;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    }

    /**
     * Combo path: the count group scales 0, 1, 0.8, 0.5, 1 on both axes over 300 ms, then
     * onHideAnimation holds STAY_TIME and fades over DISPEAR_TIME. When the parent answers type 0
     * or 1, the banner leaves after about 300 + 3000 + 500 = 3800 ms.
     */
    private void showSequenceAnimation(final GiftSendInfo field, final int roomId) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(gift_num_rel, "scaleX", 0.0f, 1.0f, 0.8f, 0.5f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(gift_num_rel, "scaleY", 0.0f, 1.0f, 0.8f, 0.5f, 1.0f);
        animatorX.setDuration(SEQ_SHOW_TIME);
        animatorY.setDuration(SEQ_SHOW_TIME);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
        animatorSet.addListener(new AnimEndListener(giftLayout, animationId, position) {

            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimation(field, giftItem, giftLayout, STAY_TIME, DISPEAR_TIME, roomId);
            }
        });

    }

    /**
     * 显示礼物动画
     * @param giftItem   动画显示的内容
     * @param count      连续收到礼物的个数
     * @param nickname   消息发送人，独占一行
     * @param position   出现在集合的位置序号
     * @param animationId    显示时需要播放的动画的Id
     */
    public void showAppearAnimation(final GiftSendInfo sss, GiftItem giftItem, int count, String nickname, String headimg, final int position, final int animationId, final int stayDuration, int openid, int level, boolean isDisappearAfterAnimEnd, int roomId) {
        // Saved first because the animation callbacks and the avatar click read these fields
        // later.
        this.position = position;
        this.animationId = animationId;
        this.stayDuration = stayDuration;
        this.giftItem = giftItem;
        mOpenId = openid;
        //数据初始化

        setGift_anim_kindImage(giftItem);
        setGift_anim_msg_content(giftItem);
        // String.valueOf turns a null nickname into the text "null" instead of throwing.
        gift_sender_name.setText(String.valueOf(nickname));

        /*--------动画初始准备--------*/
        giftLayout.setAlpha(1.0f);
        // Reset because an earlier fade leaves this reused banner at alpha 0.
        giftLayout.setVisibility(View.VISIBLE);

        // Keyboard state is sampled once here; later changes arrive through onKeyboardEvent.
        keyboardHiden = !UserInfoManager.isKeyboardShow();

        // Only values containing "http:" are loaded, so anything else, including an https address,
        // gets an empty URL and the _50 default avatar drawables instead of the _30 ones.
        if (!(TextUtils.isEmpty(headimg)) && headimg.contains("http:")) {//传递过来的头像不为空
            DraweeImageLoader.loadRoundedImageWithPlaceholders(
                    gift_sender_headimage, headimg,
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),
                    true);
        } else {//传递过来的头像为空
            DraweeImageLoader.loadRoundedImageWithPlaceholders(
                    gift_sender_headimage, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }

        //布局
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.simple_anim_height));



        // A new params object is made on every show: full width, simple_anim_height tall, with
        // margins from keyboard state and position.
        setLayoutParam(paramsText, keyboardHiden);

        //等级判断
        if (level > 29) {
            // Levels 30 and up get the _30 background; 29 and below get the default one.
            gift_anim_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ksyun_shape_live_information_30));
        } else {
            gift_anim_bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ksyun_shape_live_information));
        }

        gift_sender_num.setTextColor(context.getResources().getColor(R.color.white));
        gift_sender_numx.setTextColor(context.getResources().getColor(R.color.white));

        //连发个数判断显示
        if (count > 1) {//显示连发

            // Combo: all parts appear at once and only the count group animates.
            setAnimChildVisible();
            setLianFaVisible();
            //设置个数
            gift_sender_num.setText(String.valueOf(count));

            //移除布局
            parentView.removeView(giftLayout);
            //添加布局
            parentView.addView(giftLayout, paramsText);

            showSequenceAnimation(sss, roomId);

        } else {
            // Single gift: the count parts are hidden, then showBasicAnimation pops the banner and
            // its parts in sequence.
            giftLayout.setVisibility(View.VISIBLE);
            setAnimChildInVisible();
            //移除布局
            parentView.removeView(giftLayout);
            //添加布局
            parentView.addView(giftLayout, paramsText);
            showBasicAnimation(sss, isDisappearAfterAnimEnd, roomId);

        }

    }

    /**
     * Staged reveal in which each 50 ms step starts from the end of the one before: banner,
     * avatar, name, message, gift image, about 250 ms in all. Gift animation type 2 then either
     * waits stayDuration and calls hideAnimation or leaves the banner up. Every other type goes to
     * onHideAnimation with a 3000 ms hold and a 500 ms fade.
     */
    private void showBasicAnimation(final GiftSendInfo field, final boolean isDisappearAfterAnimEnd, final int roomId) {
        // setFrameDelay is static, so this 25 ms frame spacing applies to every animator in the
        // process, not only to these.
        ObjectAnimator.setFrameDelay(25);

        final AnimatorSet animatorSet = new AnimatorSet();
        anim_gettingBiggerAndDarker(animatorSet, giftLayout, 50);
        //监听动画播放情况
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gift_sender_headimage.setVisibility(View.VISIBLE);
                final AnimatorSet animatorSet = new AnimatorSet();
                anim_gettingBiggerAndDarker(animatorSet, gift_sender_headimage, 50);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final AnimatorSet animatorSet = new AnimatorSet();
                        anim_text_Appear(animatorSet, gift_sender_name, gift_sender_msg, 50);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                final AnimatorSet animatorSet = new AnimatorSet();
                                gift_sender_kind.setVisibility(View.VISIBLE);
                                anim_gettingBiggerAndDarker(animatorSet, gift_sender_kind, 50);
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Reads the giftItem field, which a newer
                                        // showAppearAnimation call may have replaced by the time
                                        // this step runs.
                                        switch (giftItem.getGiftAnimationType()) {
                                            case 2:
                                                //静态折叠
                                                ObjectAnimator animator = ObjectAnimator.ofFloat(gift_sender_headimage, "alpha", 1.0f, 1.0f);
                                                animator.setDuration(10);
                                                if (isDisappearAfterAnimEnd) {
                                                    animator.setStartDelay(stayDuration);
                                                }
                                                animator.addListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Without auto-hide, the banner stays up until
                                                        // hideAnimation is called from outside.
                                                        if (isDisappearAfterAnimEnd) {
                                                            hideAnimation(field, giftItem, roomId);
                                                        }
                                                    }
                                                });
                                                animator.start();
                                                break;
                                            default:
                                                // 3000 ms is the same hold as STAY_TIME.
                                                onHideAnimation(field, giftItem, giftLayout, 3000, DISPEAR_TIME, roomId);
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

    }


    //键盘弹出监听对应的回调函数
    public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus status) {

        // Null only if the banner has never been added to a parent; in that case nothing is moved.
        RelativeLayout.LayoutParams paramsText = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
        if (paramsText != null) {
            // 0 means the keyboard is hidden and 1 that it is shown; any other status keeps the
            // margins but still re-applies the params.
            switch (status.status) {
                case 0: {

                    setLayoutParam(paramsText, true);
                    keyboardHiden = true;
                }
                break;
                case 1: {

                    setLayoutParam(paramsText, false);
                    keyboardHiden = false;
                }
                break;

            }
            // Margins are edited in place on the existing params object, then set back so the
            // banner is laid out again.
            giftLayout.setLayoutParams(paramsText);
            giftLayout.invalidate();
        }
    }
}
