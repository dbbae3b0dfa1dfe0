/*
 * Shows one scrolling comment bubble from a DanmakuItem on a PeriscopeLayout. showDanmuAnimation
 * inflates a fresh bubble and positions it from the slot position and keyboard state. It then
 * fills in the name, comment, avatar, level and VIP views and starts a linear slide from the right
 * edge to past the left edge. The animator listener reports position to the parent three seconds
 * after the start. When the slide ends, the listener removes the bubble and calls removeDanmu.
 * onKeyboardEvent moves a bubble that is already shown, so damukuaLayout must first be set by
 * showDanmuAnimation or setDamukuaLayout.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

public class DanmuItemLayout {

	private RelativeLayout damukuaLayout;
	private TextView tvSenderName;
	private SimpleDraweeView sdAvatar;
	private TextView tvComment;
	private TextView tvSenderLeve;
	private ImageView ivVipIcon;
	private PeriscopeLayout parentView;
	private Context context;
	/**
	 * Slot index given to showDanmuAnimation; 1 selects the lower row in setLayoutParam, and any
	 * other value selects the higher row.
	 */
	private int position;
	private DanmakuHost.DanmakuItem item;
	/**
	 * Current user's id, read once at construction; a sender with this id gets no "* " prefix.
	 */
	private int openId;
	/**
	 * Current user's business id; senders from the same business get a plain bold name.
	 */
	private int businessId;
	/**
	 * Sender id of the item now shown, used by the avatar click handler.
	 */
	private int mOpenId;
	public final static int ANIMATION_DURATION = 11000;
	private RoomPresenter mRoomPresenter;
	public final static String TAG = "DanmuItemLayout";
	/**
	 * Last known keyboard state, reset in showDanmuAnimation and updated by onKeyboardEvent.
	 */
	private volatile boolean keyboardHidden =true;

	public DanmuItemLayout(Context context, PeriscopeLayout parentView,RoomPresenter mRoomPresenter) {
		this.businessId = UserInfoManager.getBusinessId();
		this.openId = UserInfoManager.getUserInfo().getUserId();
		this.context = context;
		this.parentView = parentView;
		this.mRoomPresenter = mRoomPresenter;
	}


	/**
	 * Inflates with no parent, so the returned view normally has no layout params and
	 * showDanmuAnimation builds them. A click on the avatar opens member info for mOpenId and
	 * hides the soft keyboard.
	 */
	private RelativeLayout initViews() {
		RelativeLayout relativeLayout=(RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ksyun_damuaku_item, null);
		sdAvatar=(SimpleDraweeView) relativeLayout.findViewById(R.id.damuaku_sender_headimage);
		tvSenderName=(TextView) relativeLayout.findViewById(R.id.damuaku_sender_name);
		tvComment=(TextView) relativeLayout.findViewById(R.id.tv_damuaku_comment);
		tvSenderLeve=(TextView) relativeLayout.findViewById(R.id.item_user_info_grade_tv);
		ivVipIcon=(ImageView) relativeLayout.findViewById(R.id.item_user_info_vip_iv);
		sdAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mRoomPresenter!=null) {
					mRoomPresenter.showMemberInfo(sdAvatar, mOpenId);
					Utils.hideInputMethod(context, sdAvatar);
				}else{
					LogUtil.e(TAG,"mRoomPresenter is  null ");
				}
			}
		});
		return relativeLayout;
	}

	public void executeAnimation() {

		// Frame delay is a static animator setting, so it affects every animator in the process,
		// not just this one.
		ObjectAnimator.setFrameDelay(25);
		// End X is minus (screen width + 1.2 item heights + content length × comment text size),
		// so longer comments travel farther and fully leave the screen. Example: width 1080, item
		// 50, text size 30 and 10 chars give -1080 - 60 - 300 = -1440.
		ObjectAnimator animator = ObjectAnimator.ofFloat(damukuaLayout, "translationX",
				ScreenSizeUtil.getScreenWidth(context),
				-ScreenSizeUtil.getScreenWidth(context)-(int)(context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)*1.2)-(item.getContent().length()*(context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_comment_size))));
		animator.setDuration(ANIMATION_DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new MyAnimatorListenerAdapter(damukuaLayout));
		animator.start();
	}

	/**
	 * Keeps its own view reference, so it removes the right bubble even after damukuaLayout is
	 * replaced by a later call.
	 */
	private class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {

		private View mView;

		public MyAnimatorListenerAdapter(View view) {
			mView = view;
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			super.onAnimationEnd(animator);
			// Detaches the finished bubble, then lets the parent update its bookkeeping.
			parentView.removeView(mView);
			parentView.removeDanmu();

		}

		@Override
		public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			// Fires 3 s into the 11 s slide, while this bubble is still moving.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					parentView.onDanmuAniamtionEnd(position);
				}
			}, 3000);

		}

	}

	public RelativeLayout getDamukuaLayout() {
		return damukuaLayout;
	}

	/**
	 * Status 0 means the keyboard is hidden and 1 means it is shown. Any other status leaves the
	 * params as they are but still reapplies them.
	 */
	public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus event){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) damukuaLayout.getLayoutParams();
		if(params!=null) {
			switch (event.status) {
				case 0:
					setLayoutParam(params,true);
					keyboardHidden=true;
					break;

				case 1:
					setLayoutParam(params,false);
					keyboardHidden=false;
					break;
				default: break;
			}
			// The params were changed in place; setting them again asks for a new layout.
			damukuaLayout.setLayoutParams(params);
			damukuaLayout.invalidate();
		}else{
			LogUtil.d(TAG, "DanmuItemLayout->onKeyboardEvent:params is null");
		}
	}

	public void setDamukuaLayout(RelativeLayout damukuaLayout) {
		this.damukuaLayout = damukuaLayout;
	}

	/**
	 * The keyboard state is read fresh here rather than kept from earlier events.
	 */
	public void showDanmuAnimation(int position,final DanmakuHost.DanmakuItem item,int duration){
		LogUtil.d(TAG, "showDamuku animation" + item);
		keyboardHidden = !UserInfoManager.isKeyboardShow();
		LogUtil.d(TAG, "DanmuItemLayout->showDanmuAnimation:" +keyboardHidden);
		this.position = position;
		this.item = item;
		// Each call inflates and stores a new bubble; earlier bubbles stay under their own
		// animators.
		damukuaLayout =initViews();
		RelativeLayout.LayoutParams laytoutParam=(RelativeLayout.LayoutParams) damukuaLayout.getLayoutParams();
		if(laytoutParam!=null) {
			setLayoutParam(laytoutParam,keyboardHidden);
		}else{
			// Fallback size: app_360dp wide and one item height tall.
			laytoutParam=new RelativeLayout.LayoutParams(context.getResources()
					.getDimensionPixelSize(R.dimen.app_360dp), context.getResources()
					.getDimensionPixelSize(R.dimen.damuaku_item_height));
			setLayoutParam(laytoutParam, keyboardHidden);
		}
		parentView.addView(damukuaLayout, laytoutParam);
		parentView.invalidate();
		SpannableStringBuilder newString = new SpannableStringBuilder();
		SpannableStringBuilder senderDance = new SpannableStringBuilder();
		// A sender from the same business shows as a bold coloured name. Other senders get a deep
		// red "* " before the name, unless the sender is the current user.
		if(businessId==item.getBusinessId()){
			SpannableStringBuilder senderName=new SpannableStringBuilder(item.getSenderName());
			senderName.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, senderName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			senderName.setSpan(new ForegroundColorSpan(
					context.getResources().getColor(R.color.chat_username_color)), 0,
					senderName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			newString.append(senderName);
		}else {
			SpannableStringBuilder prefix = new SpannableStringBuilder("* ");
			prefix.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)),
					0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder senderName = new SpannableStringBuilder(item.getSenderName());
			senderName.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, senderName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			senderName.setSpan(new ForegroundColorSpan(
					context.getResources().getColor(R.color.chat_username_color)), 0,
					senderName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (item.getOpenId() == openId) {
				newString.append(senderName);
			} else {
				newString.append(prefix).append(senderName);
			}
		}
		SpannableStringBuilder viewChat = new SpannableStringBuilder(item.getContent());
		viewChat.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.live_primary_colors)), 0, viewChat
				.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		senderDance.append(viewChat);

		// Both branches use the same default avatar as placeholder and failure image; a null or
		// empty URL takes the first branch.
		if(TextUtils.isEmpty(item.getAvatarUrl())){
			DraweeImageLoader.loadRoundedImageWithPlaceholders(sdAvatar,"", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
		}else {
			DraweeImageLoader.loadRoundedImageWithPlaceholders(sdAvatar, item.getAvatarUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
		}
		mOpenId=item.getOpenId();
		tvSenderName.setText(newString);
		tvComment.setText(senderDance);
		tvSenderLeve.setText(""+item.getLevel());
		tvSenderLeve.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, item.getLevel()));
		if(item.isVip()){
			ivVipIcon.setVisibility(View.VISIBLE);
		}else{
			ivVipIcon.setVisibility(View.GONE);
		}
		// Started only after all text and images are set, so the bubble enters the screen already
		// filled.
		executeAnimation();
	}

	/**
	 * 根据软键盘是否收起设置弹幕的位置
	 */
	private void setLayoutParam(RelativeLayout.LayoutParams params,boolean keyboardHidden) {
		// Top margin is two thirds of the height minus 2 item heights for slot 1, or minus 3.4 for
		// other slots. Example: height 1920 and item 50 give 1180 or 1110. With the keyboard shown
		// the height is halved to 960, which gives 540 or 470, and the right margins are cleared.
		// Integer division happens before the ×2.
		int totalHeight = ScreenSizeUtil.getScreenHeight(context);
		if(keyboardHidden) {
			if(position==1){
				params.setMargins(0,
						(totalHeight/3)*2 - context.getResources().getDimensionPixelSize(R
								.dimen.damuaku_item_height)*2,
						context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), 0);
			}else {
				params.setMargins(0,
						(int)((totalHeight / 3) * 2 - context.getResources().getDimensionPixelSize(R
								.dimen.damuaku_item_height) * 3.4),
						context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
						context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
			}
		}else{
			totalHeight = totalHeight/2;
			if(position==1){
				params.setMargins(0,
						(totalHeight/3)*2 - context.getResources().getDimensionPixelSize(R
								.dimen.damuaku_item_height)*2,
						0, 0);
			}else {
				params.setMargins(0,
						(int)((totalHeight / 3) * 2 - context.getResources().getDimensionPixelSize(R
								.dimen.damuaku_item_height) * 3.4),
						0,
						context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
			}
		}
	}
}
