/*
 * Turns the live room's list of ChatMessage objects into rows of styled chat text for an Android
 * list view, keyed on each message's integer type. getItemViewType returns that type, and getView
 * uses it to pick one of two row layouts and to build a SpannableStringBuilder from fixed
 * prefixes, the sender name and the content. Each row also gets level, official and VIP badges
 * through updateBadges. A click handler attached to each row either opens the message's link or
 * asks the RoomPresenter set through setClickListener to show the sender's info. The list passed
 * to the constructor is the adapter's backing data, and trimMessages cuts it in place.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息
 */
public class ChatListAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> messages;
	/**
	 * Shared by all getView calls and reassigned at the start of every case, so updateBadges,
	 * which reads it, must only run after the current row's holder has been set.
	 */
	private ViewHolder holder;
	/**
	 * May be null; the row click handler checks it when the click happens, so clearing it stops
	 * member popups even on rows already shown.
	 */
	private RoomPresenter clickListener;
	/**
	 * Read once when the adapter is built, as is userId below. A later change of the logged-in
	 * user is not seen by the assembly checks that compare against these two fields.
	 */
	private int businessId = UserInfoManager.getBusinessId();
	private int userId = UserInfoManager.getUserInfo().getUserId();
	/**
	 * Compared only with 3 in getView: a value of 3 adds the "* " marker before other users' names
	 * when the message comes from another business id.
	 */
	private int displayMode;

	/**
	 * Shows the official and VIP icons from the two flags rather than from the message, so callers
	 * can substitute a locally stored official flag. When message is non-null, also writes the
	 * level number into levelText and gives it the background that UserUtils.getLevelIconByLevel
	 * returns for that level.
	 */
	private void updateBadges(ChatMessage message, boolean isOfficial, boolean isSuperVip){
		//set userType
		if (isOfficial) {
			holder.officialIcon.setVisibility(View.VISIBLE);
		} else {
			holder.officialIcon.setVisibility(View.GONE);
		}
		//set vip
		if (isSuperVip) {
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		//set level
		if(message != null) {
			holder.levelText.setText(""+message.getLevel());
			holder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, message.getLevel()));
		}
	}

	/**
	 * Removes the oldest half of the list once it grows past 100 entries. It does not call
	 * notifyDataSetChanged itself.
	 */
	public void trimMessages(){
		if(messages.size()>100){
			// The count is fixed from the size before any removal, and every pass removes index 0.
			// For example, 101 messages gives 50 removals, leaving the newest 51; exactly 100
			// messages removes nothing.
			for(int i = messages.size()/2;i >0;i--){
				messages.remove(0);
			}
		}
	}

	/**
	 * Only stored here; the new mode shows up in rows as they are next bound by getView.
	 */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * The list is kept by reference, not copied, so messages the caller adds to it, and removals
	 * made by trimMessages, are shared by both sides.
	 */
	public ChatListAdapter(Context context, ArrayList<ChatMessage> messages, int displayMode) {
		this.context = context;
		this.messages = messages;
		this.displayMode = displayMode;
	}

	public void setClickListener(RoomPresenter listener){
		this.clickListener = listener;
	}

	public void clearClickListener(){
		this.clickListener = null;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * Returns 89. Android list views require every value from getItemViewType to lie in 0..88, so
	 * a message type outside that range is not valid here. The types handled in getView are 0 to 7
	 * and 19 to 22.
	 */
	@Override
	public int getViewTypeCount() {
		// Number of view types
		return 2 + 5 + 38 + 32 + 8 + 4;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * Uses the position as the id, so ids are not stable: after trimMessages removes the front of
	 * the list, each surviving message gets a new id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The message type doubles as the recycling type, so a recycled convertView always comes from
	 * a row of the same message type. Out-of-range positions fall back to the base adapter's type.
	 */
	@Override
	public int getItemViewType(int position) {
		if (messages != null && position < messages.size()) {
			return messages.get(position).getType();
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * Caches the views found in a freshly inflated row and is stored on it with setTag, so
	 * recycled rows skip findViewById. Both layouts fill the same fields, but content comes from
	 * different ids: tv_content in one layout and contents in the other.
	 */
	public class ViewHolder {
		public TextView content;
		public TextView levelText;
		public ImageView officialIcon;
		public ImageView vipIcon;
		public LinearLayout container;
	}

	/**
	 * Each case builds the row's whole text as a new SpannableStringBuilder and sets it with a
	 * single setText. Unmatched types fall to default without inflating a view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpannableStringBuilder builder = null, builder1 = null, builder2;
		// A position at or past the end of the list is clamped to the last message. This covers a
		// list that shrank, for example through trimMessages, before the view refreshed.
		if (messages.size() <= position) {
			position = messages.size() - 1;
		}
		final ChatMessage message = messages.get(position);

		// a level of 0 is shown as level 1
		if (message.getLevel() == 0)
			message.setLevel(1);

		// Grouping: types 0, 1, 3, 7 and 20 use the ksyun_mb_item_liveroom_chat layout. Types 2,
		// 4, 5, 6, 21 and 22 use ksyun_item_liveroom_chat3, as does type 19, which has its own
		// text layout.
		switch (getItemViewType(position)) {
		case 0: // 进出房间
		case 1: // 消息
		case 3: // 任务
		case 7: // 公告
		case 20: // 被禁言
			// Holder setup: inflate and cache the views when there is no recycled row; otherwise
			// reuse the holder tagged on the recycled view.
			holder = null;
			if (convertView == null) {
			    holder = new ViewHolder();
			    convertView = View.inflate(context,R.layout.ksyun_mb_item_liveroom_chat, null);

				holder.content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.levelText = (TextView) convertView.findViewById(R.id.chat_lv_tv);
				holder.officialIcon = (ImageView)convertView.findViewById(R.id.item_user_info_official_iv);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.item_user_info_vip_iv);
				holder.container = (LinearLayout)convertView.findViewById(R.id.chat_list_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Hidden by default; only the enter or leave and muted types turn the level badge back
			// on, so a recycled row never keeps the previous message's level.
			holder.levelText.setVisibility(View.GONE);

			// "* " marker shown before the name
			SpannableStringBuilder builder_list_ = null;
			// username, or the announcement text
			SpannableStringBuilder builder_username = null;
			// content style view
			SpannableStringBuilder builder_content = null;

			if (message.getType() == 1) {// 消息
				// The white span covers characters 0 to 4, so the room_message string must be at
				// least four characters long. The message text goes into builder_username, and the
				// row has no content part.
				builder = new SpannableStringBuilder(context.getResources().getString(R.string.room_message));
				builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username = new SpannableStringBuilder(message.getText() == null ? "" : message.getText());
			}
			if (message.getType() == 3) { // 任务
				builder = new SpannableStringBuilder(context.getResources().getString(R.string.room_announcement) + ":");
				builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_room_announcement)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			// Type 2 never reaches this case, so in practice this block handles type 0. The
			// leading builder is empty, which makes the finished text start with the separating
			// space.
			if (message.getType() == 0 || message.getType() == 2) {// 进出房间

				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				updateBadges(message, message.isOfficial(), message.isVip());
			}
			if (message.getType() == 7) { // 公告
				builder = new SpannableStringBuilder(context.getResources().getString(R.string.room_announcement) + ":");
				builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_room_announcement)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			// 设置公告和消息内容
			if (message.getType() == 3 || message.getType() == 7) { // 公告
				// With a link, the text and the href are joined into one string. For text "Hi" and
				// an href of n characters, the announcement color covers [0,2), and the green
				// underline covers [2,2+n). Without a link, only a non-null text is shown.
				if (!TextUtils.isEmpty(message.getHref())) {
					String text = "";
					if (message.getText() != null)
						text = message.getText();
					builder_username = new SpannableStringBuilder(text + message.getHref());
					builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_room_announcement)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_green)),
							text.length(), builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username.setSpan(new UnderlineSpan(), text.length(), builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					if (message.getText() != null) {
						builder_username = new SpannableStringBuilder(message.getText());
						builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_room_announcement)), 0, message.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}

			// Muted notice: the sender's name in bold with a colon, followed by fixed text in the
			// join or leave color. There is no "* " marker, so this type always takes a no-marker
			// path below.
			if (message.getType() == 20) { // 被禁言
				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				updateBadges(message, message.isOfficial(), message.isVip());
				builder_username = new SpannableStringBuilder(message.getName() + ":");
				builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content = new SpannableStringBuilder("被管理员禁言");
				builder_content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_join_or_leave_color)), 0, builder_content.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			// Enter and leave share the same marker and name styling and differ only in the fixed
			// trailing text chosen by isEnter.
			if (message.getType() == 0) { // 进出房间
				if (message.isEnter()) {
					builder_list_ = new SpannableStringBuilder("* ");
					builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username = new SpannableStringBuilder(message.getName() + ":");
					builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_content = new SpannableStringBuilder("进入了房间");
					builder_content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_join_or_leave_color)), 0, builder_content.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					builder_list_ = new SpannableStringBuilder("* ");
					builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username = new SpannableStringBuilder(message.getName() + ":");
					builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_content = new SpannableStringBuilder("离开了房间");
					builder_content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_join_or_leave_color)), 0, builder_content.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			} // 进出房间结束

            // Assembly: a message from the current business id never gets the marker. Otherwise
            // the marker appears only for type 0, from another user, with displayMode 3. For
            // example, user "A" entering under those conditions becomes " * A: 进入了房间".
            if (businessId == message.getBusinessId()) {
				if (builder_content != null) {
					builder2 = new SpannableStringBuilder();
					builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
				} else {
					builder2 = new SpannableStringBuilder();
					builder2.append(builder).append(" ").append(builder_username);
				}
            } else {
                // builder_list_ is set only for type 0, which always sets builder_content too. So
                // types 1, 3 and 7 take the no-content path, and their text is the prefix, a space
                // and the body.
                if (builder_content != null) {
					if (builder_list_ != null) {
						if (message.getOpenId() == userId) {
							builder2 = new SpannableStringBuilder();
							builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
						} else if (displayMode == 3){
							builder2 = new SpannableStringBuilder();
							builder2.append(builder).append(" ").append(builder_list_).append(builder_username).append(" ").append(builder_content);
						} else {
							builder2 = new SpannableStringBuilder();
							builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
						}
					} else {
						builder2 = new SpannableStringBuilder();
						builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
					}
                } else {
					if (builder_list_ != null) {
						if (message.getOpenId() == userId) {
							builder2 = new SpannableStringBuilder();
							builder2.append(builder).append(" ").append(builder_username);
						} else {
							builder2 = new SpannableStringBuilder();
							builder2.append(builder).append(" ").append(builder_list_).append(builder_username);
						}
					} else {
						builder2 = new SpannableStringBuilder();
						builder2.append(builder).append(" ").append(builder_username);
					}
                }
            }

			holder.content.setText(builder2);
			break;

		// Chat, follow, like and gift rows. All six reset the parts first, so one message's pieces
		// never carry over into another's.
		case 2: // 关注房间
		case 4: // 聊天
		case 5: // 点亮
		case 6: // 礼物
		case 21: // 聊天
		case 22: // 礼物
			holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.ksyun_item_liveroom_chat3, null);
				holder.content = (TextView) convertView.findViewById(R.id.contents);
				holder.levelText = (TextView) convertView.findViewById(R.id.chat_lv_tv);
				holder.officialIcon = (ImageView)convertView.findViewById(R.id.item_user_info_official_iv);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.item_user_info_vip_iv);
				holder.container = (LinearLayout)convertView.findViewById(R.id.chat_list_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hidden by default, but each of the six types handled below turns the level badge
			// visible again.
			holder.levelText.setVisibility(View.GONE);
			builder = new SpannableStringBuilder();
			builder_list_ = null;
			builder_username = null;
			builder_content = null;


			if (message.getType() == 4) { // 聊天
				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				// For the user's own message, the official icon follows the stored "is_official"
				// preference instead of the flag carried by the message.
				if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
					updateBadges(message, PreferencesUtil.getBoolean(context, "is_official"), message.isVip());
				} else {
					updateBadges(message, message.isOfficial(), message.isVip());
				}
				builder_list_ = new SpannableStringBuilder("* ");
				builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username = new SpannableStringBuilder(message.getName() + ":");
				builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// AbsoluteSizeSpan with true means 16 dip. Types 4, 21 and 2 set this size on the
				// name and the content; the gift and like rows keep the view's default size.
				builder_username.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// getText is used without a null check here and in types 21, 6 and 22, so the text
				// of these messages must be non-null.
				builder_content = new SpannableStringBuilder(message.getText());
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_white)), 0, message.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (message.getType() == 2) { // 关注房间
				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				updateBadges(message, message.isOfficial(), message.isVip());
				builder_list_ = new SpannableStringBuilder("* ");
				builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username = new SpannableStringBuilder(message.getName() + ":");
				builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder_content = new SpannableStringBuilder(context.getResources().getString(R.string.ksyun_live_add_relation));
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_info_color)), 0, context.getResources().getString(R.string.ksyun_live_add_relation).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// Same layout as type 4, except the text is drawn in live_info_color instead of white.
			if (message.getType() == 21) {
				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
					updateBadges(message, PreferencesUtil.getBoolean(context, "is_official"), message.isVip());
				} else {
					updateBadges(message, message.isOfficial(), message.isVip());
				}
				builder_list_ = new SpannableStringBuilder("* ");
				builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username = new SpannableStringBuilder(message.getName() + ":");
				builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder_content = new SpannableStringBuilder(message.getText());
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_info_color)), 0, message.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content.setSpan(new AbsoluteSizeSpan(16,true), 0, builder_content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// Gift rows style the name like chat rows but use chat_gift_color for the text and set
			// no size span.
			if (message.getType() == 6 || message.getType() == 22) { // 礼物
				builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
					updateBadges(message, PreferencesUtil.getBoolean(context, "is_official"), message.isVip());
				} else {
					updateBadges(message, message.isOfficial(), message.isVip());
				}
				builder_list_ = new SpannableStringBuilder("* ");
				builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				builder_username = new SpannableStringBuilder(message.getName() + ":");
				builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				builder_content = new SpannableStringBuilder(message.getText());
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_gift_color)), 0, message.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
            // Like rows always use the message's own official flag, even for the user's own
            // messages, and show the click_like string in bold.
            if (message.getType() == 5) { // 点亮
                builder = new SpannableStringBuilder("");
				holder.levelText.setVisibility(View.VISIBLE);
				updateBadges(message, message.isOfficial(), message.isVip());
                builder_list_ = new SpannableStringBuilder("* ");
                builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder_username = new SpannableStringBuilder(message.getName() + ":");
                builder_username.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder_username.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder_content = new SpannableStringBuilder(context.getResources().getString(R.string.click_like));
                builder_content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_join_or_leave_color)), 0, builder_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Every type in this case sets a marker, so the marker appears exactly when the
            // business id differs, the sender is not the current user, and displayMode is 3.
            if (businessId == message.getBusinessId()) {
                builder2 = new SpannableStringBuilder();
                builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
            } else {
                if (message.getOpenId() == userId) {
                    builder2 = new SpannableStringBuilder();
                    builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
                } else {
					if (displayMode == 3) {
						builder2 = new SpannableStringBuilder();
						builder2.append(builder).append(" ").append(builder_list_).append(builder_username).append(" ").append(builder_content);
					} else {
						builder2 = new SpannableStringBuilder();
						builder2.append(builder).append(" ").append(builder_username).append(" ").append(builder_content);
					}
                }
            }

			holder.content.setText(builder2);
			break;
		// Level-up notice, built in this order: an empty lead, the congratulation string, an
		// optional marker, the nickname, the "upgraded to" string, and the level followed by "级".
		case 19: // 升级
			holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.ksyun_item_liveroom_chat3, null);
				holder.content = (TextView) convertView.findViewById(R.id.contents);
				holder.levelText = (TextView) convertView.findViewById(R.id.chat_lv_tv);
				holder.officialIcon = (ImageView)convertView.findViewById(R.id.item_user_info_official_iv);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.item_user_info_vip_iv);
				holder.container = (LinearLayout)convertView.findViewById(R.id.chat_list_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Hidden and then immediately shown again, so the level badge is always visible for
			// this type.
			holder.levelText.setVisibility(View.GONE);

			builder = new SpannableStringBuilder();
			builder1 = new SpannableStringBuilder("");
			holder.levelText.setVisibility(View.VISIBLE);

			updateBadges(message, message.isOfficial(), message.isVip());




           SpannableStringBuilder builder5 = new SpannableStringBuilder(context.getResources().getString(R.string.message_congratulation));
            builder5.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder5.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_update)), 0, builder5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


			builder_list_ = new SpannableStringBuilder("* ");
			builder_list_.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.deep_red)), 0, builder_list_.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder builder6 = new SpannableStringBuilder(message.getNickName());
			builder6.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder6.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_username_color)), 0, builder6.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder builder7 = new SpannableStringBuilder(context.getResources().getString(R.string.message_update_level_to));
			builder7.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder7.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder7.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_update)), 0, builder7.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// Uses the level after the earlier change, so a message sent with level 0 reads "1级",
			// and a level of 5 gives "5级".
			SpannableStringBuilder builder8 = new SpannableStringBuilder(String.valueOf(message.getLevel()) + "级");
			builder8.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, builder8.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder8.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_update)), 0, builder8.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// The same marker rule as the other rows, but the marker goes between the
			// congratulation text and the nickname.
			if (businessId == message.getBusinessId()) {
				builder.append(builder1).append(" ").append(builder5).append(" ").append(builder6).append(" ").append(builder7).append(builder8);
			} else {
				if (message.getOpenId() == userId) {
					builder.append(builder1).append(" ").append(builder5).append(" ").append(builder6).append(" ").append(builder7).append(builder8);
				} else {
					if (displayMode == 3) {
						builder.append(builder1).append(" ").append(builder5).append(" ").append(builder_list_).append(builder6).append(" ").append(builder7).append(builder8);
					} else {
						builder.append(builder1).append(" ").append(builder5).append(" ").append(builder6).append(" ").append(builder7).append(builder8);
					}
				}
			}

			holder.content.setText(builder);
			break;
		default:
			break;

		}

		// A new listener is set on every bind, so a recycled row acts only for the message it
		// shows now. The listener captures that final message, not the position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Task and announcement rows with a non-empty href open it through RouterManager;
				// rows without a link do nothing.
				if (message.getType() == 7 || message.getType() == 3) {
					if (!TextUtils.isEmpty(message.getHref())) {
						RouterManager.getInstance(context).getService().openCommonNoInteractHtml(message.getHref(), false, false, "");
					}
				}

				// Types 0, 1, 5 and 7 are not in this list, so tapping those rows never opens
				// member info.
				if (message.getType() == 4 || message.getType() == 6 || message.getType() == 19
						|| message.getType() == 21 || message.getType() == 2 || message.getType() == 20
						|| message.getType() == 22) {
					if(clickListener != null) {
						Utils.hiddenKeyBoard(context);
						// Hides the keyboard before showing the member view. roomId holds the
						// value of BaseRoomActivity.getRoomType() and is compared with the sender
						// id.
						int roomId = BaseRoomActivity.getRoomType();
						// The sender is either the current user or equal to roomId: these go to
						// showMemberInfoWithRelation with 0 as the last argument; any other sender
						// goes to showMemberInfo. Both are anchored on holder.content.
						if (message.getOpenId() == UserInfoManager.getUserInfo().getUserId() || message.getOpenId() == roomId) {
							clickListener.showMemberInfoWithRelation(holder.content, message.getOpenId(), 0);
						} else {
							clickListener.showMemberInfo(holder.content, message.getOpenId());
						}
					}
				}
			}
		});

		return convertView;
	}

}
