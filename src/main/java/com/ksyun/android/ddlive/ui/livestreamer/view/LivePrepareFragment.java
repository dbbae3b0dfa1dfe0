/*
 * Runs the screen shown before a broadcast starts: the streamer types a title, may put one #topic#
 * marker chosen on the topic page in front of it, picks a cover image from the camera or album,
 * and chooses at most one share target before starting. onActivityCreated creates RoomApi, then
 * LivePreparePresenter, then the views; the presenter reports back through the BeginLiveView
 * methods to update the cover, progress, messages and the host LiveStreamerActivity. topicList
 * holds the marker text currently in the title. The delete-key listener, click listener,
 * TopicTextWatcher and getRoomTitle all read it, so the topic is deleted as one block, coloured,
 * and stripped from the title. Results from the topic page, camera, gallery and crop come back
 * through onActivityResult and are passed on to the presenter.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.BeginLiveContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LivePreparePresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.PhotoUtils;
import com.ksyun.android.ddlive.utils.TopicUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on every view it wires up, implements the presenter's view contract, and
 * receives the ChoosePopup callbacks that pick the cover source.
 */
public class LivePrepareFragment extends BaseDialogFragment
		implements View.OnClickListener, BeginLiveContract.BeginLiveView, ChoosePopup.OnDialogListener {

	private static final String TAG = LivePrepareFragment.class.getSimpleName();
	private EditText liveNameInput;
	private TextView locationView;
	private Button startLiveButton;
	private ImageView friendsIcon;
	private ImageView qqIcon;
	private ImageView qqZoneIcon;
	private ImageView sinaIcon;
	private ImageView wechatIcon;
	private LivePreparePresenter presenter;
	private RelativeLayout parentLayout;
	private SimpleDraweeView coverImage;
	/**
	 * Starts true, so WechatMoments is the preselected share target; initViews copies it to
	 * friendsIcon.
	 */
	private boolean friendsSelected = true;
	/**
	 * There is one flag per share target, and onClick keeps at most one of the five true.
	 */
	private boolean qqSelected;
	private boolean qqZoneSelected;
	private boolean sinaSelected;
	private boolean wechatSelected;
	private Button addTopicButton;
	private TextView coverDescription;
	private Context context;
	private RoomApi roomApi;
	private View rootView;
	/**
	 * Kept in a field so afterTextChanged can detach and reattach this same instance while it
	 * rewrites the text.
	 */
	private TopicTextWatcher topicWatcher;
	/**
	 * Holds the marker as it appears in the title, e.g. "#music#". setTopicText clears it before
	 * adding, and the delete key removes the entry, so it has zero or one entry. It is created in
	 * createPresenter, so it is null until onActivityCreated.
	 */
	private List<String> topicList;
	/**
	 * Set from outside through setPendingStart. When it is true, onResume starts a broadcast with
	 * no share target and then sets it back to false.
	 */
	private Boolean pendingStart;
	private ChoosePopup topicPopup;
	/**
	 * Last span built for a short topic. afterTextChanged stores it when the topic text is at most
	 * five characters long.
	 */
	private SpannableString highlightedText;
	/**
	 * Last topic returned by the topic page (request 101). onClick sends these only while
	 * topicList has an entry, and sends 0 and null otherwise.
	 */
	private long topicId;
	private String topicName;

	/**
	 * Ignores null or empty names, so a topic page result without KEY_ADD_TOPIC_RESULT leaves the
	 * title as it is.
	 */
	private void insertTopic(String topicName) {
		if (!TextUtils.isEmpty(topicName)) {
			setTopicText(topicName);
		}
	}

	/**
	 * Rebuilds the title as the new marker followed by whatever came after the old marker.
	 * Example: the title is "#a#hello" and topicList is ["#a#"]; picking "b" finds index 0, tails
	 * is "hello", and the text becomes "#b#hello". With no old marker, the whole trimmed content
	 * follows the new marker.
	 */
	private void setTopicText(String topicName) {
		String content = getTrimmedText();
		String tails = null;
		if (topicList.size() > 0) {
			for (int i = 0; i < topicList.size(); i++) {
				String topic = topicList.get(i);
				int index = content.indexOf(topic);
				// Cuts the text just after the marker. Since topicList holds at most one entry,
				// the loop runs once at most.
				tails = content.substring(topic.length() + index);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("#").append(topicName).append("#").append(tails == null ? content : tails);
		if (liveNameInput != null) {
			topicList.clear();
			topicList.add("#" + topicName + "#");
			// The same limit afterTextChanged applies while a topic is present; without a topic
			// the limit is 16.
			int maxLength = 23;
			liveNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			liveNameInput.setText(sb.toString());
			// setText passes through the length filter, so the stored text can be shorter than sb;
			// clamping to 23 keeps setSelection inside the text.
			liveNameInput.setSelection(sb.toString().length() > maxLength ? maxLength : sb.toString().length());
		}
	}

	/**
	 * Needs the presenter, so onActivityCreated calls it after createPresenter.
	 */
	private void loadRoom() {
		presenter.loadMyCoverPics();
	}

	/**
	 * The cast requires the host to be a BaseActivity. The back button finishes the whole host
	 * activity, not just this fragment.
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		((BaseActivity) getActivity()).setSupportActionBar(toolbar);

		ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.ib_back_btn);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void initViews() {
		parentLayout = (RelativeLayout) rootView.findViewById(R.id.streamer_prepare_parent_layout);
		liveNameInput = (EditText) rootView.findViewById(R.id.et_live_name);

		// The keyboard request is posted 500 ms later instead of made at once, so it runs after
		// the current setup pass.
		liveNameInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.showKeyBoard(liveNameInput);
			}
		}, 500);

		locationView = (TextView) rootView.findViewById(R.id.tv_location_prepare);
		// Shows the stored user position, or the default location string when none is stored.
		if (!TextUtils.isEmpty(UserInfoManager.getUserPosition())) {
			locationView.setText(UserInfoManager.getUserPosition());
		} else {
			locationView.setText(getResources().getString(R.string.activity_live_prepare_location_default));
		}

		// deleting inside a topic removes the whole topic at once
		liveNameInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so each press of the delete key is processed once
				// rather than for both down and up.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					int position = liveNameInput.getSelectionStart();

					int start = 0;
					for (int i = 0; i < topicList.size(); i++) {
						start = liveNameInput.getText().toString().indexOf(topicList.get(i), start);
						if (start != -1) {
							int end = topicList.get(i).length() + start;
							// The cursor counts as inside the marker from just after the first '#'
							// to just after the closing '#'. Example: in "#ab#xy" the marker spans
							// 0..4; deleting with the cursor at 4 leaves "xy", while a cursor at 0
							// falls through to a normal delete.
							if (position > start && position <= end) {
								String str = liveNameInput.getText().toString();
								liveNameInput.setText(str.substring(0, start) + str.substring(end));
								topicList.remove(i);
								liveNameInput.setSelection(start);
								// Returning true consumes the key, so the EditText does not also
								// delete a single character.
								return true;
							}
						} else {
							start += ("#" + topicList + "#").length();
						}
					}
				}
				// Any other key, or a cursor outside the marker, is left to the EditText's default
				// handling.
				return false;
			}
		});
		// keeps the cursor from being placed inside a topic
		liveNameInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", "" + ((EditText) v).getSelectionStart());
				// A tap that puts the cursor anywhere from the first '#' to just after the closing
				// '#' moves the cursor to the end of the marker. Example: "#ab#xy" tapped at 2
				// moves the cursor to 4.
				int position = ((EditText) v).getSelectionStart();
				int start = 0;
				for (int i = 0; i < topicList.size(); i++) {
					start = liveNameInput.getText().toString().indexOf(topicList.get(i), start);
					if (start != -1) {
						int end = topicList.get(i).length() + start;
						if (position >= start && position <= end) {
							liveNameInput.setSelection(topicList.get(i).length() + start);
						}
					} else {
						start += ("#" + topicList.get(i) + "#").length();
					}
				}
			}
		});

		// From here on, every change to the title runs through the watcher, including the setText
		// in setTopicText.
		topicWatcher = new TopicTextWatcher();
		liveNameInput.addTextChangedListener(topicWatcher);
		startLiveButton = (Button) rootView.findViewById(R.id.start_live_btn);
		if (startLiveButton != null) {
			startLiveButton.setOnClickListener(this);
		}
		addTopicButton = (Button) rootView.findViewById(R.id.iv_add_topic);
		friendsIcon = (ImageView) rootView.findViewById(R.id.iv_friends);
		friendsIcon.setSelected(friendsSelected);
		qqIcon = (ImageView) rootView.findViewById(R.id.iv_qq);
		qqZoneIcon = (ImageView) rootView.findViewById(R.id.iv_qqzone);
		sinaIcon = (ImageView) rootView.findViewById(R.id.iv_sina);
		wechatIcon = (ImageView) rootView.findViewById(R.id.iv_wechat);
		friendsIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		qqZoneIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		// Taps on the background reach onClick's final branch, which only hides the keyboard.
		parentLayout.setOnClickListener(this);
		addTopicButton.setOnClickListener(this);
		rootView.setOnClickListener(this);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.top_cover_img);
		coverImage.setOnClickListener(this);
		coverDescription = (TextView) rootView.findViewById(R.id.top_cover_description);
	}

	/**
	 * topicList is created here as well, so it must run before initViews, whose listeners read it.
	 * The presenter gets the application context and the RoomApi, so createRoomApi must run first.
	 */
	private void createPresenter() {
		topicList = new ArrayList<>();
		presenter = new LivePreparePresenter(this, KsyunLiveClient.sApplicationContext, roomApi);
	}

	private void createRoomApi() {
		roomApi = new RoomApi();
	}

	/**
	 * Request code 101 is the one onActivityResult matches to read the chosen topic.
	 */
	private void openTopicPage() {
		Intent intent = new Intent(getActivity(), LiveTopicActivity.class);
		startActivityForResult(intent, 101);
	}

	@Override
	public void showRoomInfoFailure() {
		KsyunTopSnackBar
				.make(KsyunLiveClient.sApplicationContext,
						getResources().getString(R.string.activity_live_streamer_get_room_info_failure),
						3500)
				.show();
	}

	@Override
	public void setCharmBarRoom(int roomId) {
		// The presenter passes the id of the room that beginLive opened. A RoomInfo built from it
		// is handed to the room presenter before the rest of the room data arrives.
		if (getActivity() != null && ((LiveStreamerActivity) getActivity()).getCharmBar() != null) {
			((LiveStreamerActivity) getActivity()).getCharmBar().setRoomInfo(new RoomInfo(roomId));
		}
	}

	/**
	 * Lets the presenter launch camera, gallery or crop screens through this fragment, so their
	 * results arrive in this fragment's onActivityResult.
	 */
	@Override
	public void startActivityForResult2(Intent intent, int code) {
		startActivityForResult(intent, code);
	}

	/**
	 * After a successful begin, refreshes the gift list, reports room state 2, binds the room and
	 * live id to the activity's presenter, and builds an enter-room message describing the anchor
	 * from stored user info. It then hands the room, shop links and that message to the charm bar
	 * and finally starts the countdown. Every cast requires the host to be a LiveStreamerActivity.
	 */
	@Override
	public void onLiveStarted(RoomInfo roomInfo, BeginLiveResponse beginLiveResponse) {
		GiftManager.refreshGiftList();
		Utils.sendUserRoomState(2, roomInfo);
		if (((LiveStreamerActivity) getActivity()).getPresenter() != null) {
			((LiveStreamerActivity) getActivity())
					.getPresenter().bindRoom(roomInfo, beginLiveResponse.getLiveId());
		} else {
			KsyLog.e("((LiveStreamerActivity) getActivity()).getPresenter() == null");
		}
		UserEnterOrQuitRoomRsp userEnterOrQuitRoomRsp = new UserEnterOrQuitRoomRsp();
		UserInfo userInfo = UserInfoManager.getUserInfo();
		// Without stored user info, the message is still passed to the charm bar, only with none
		// of its fields set.
		if (userInfo != null) {
			userEnterOrQuitRoomRsp.setAnchorName(userInfo.getUserName());
			userEnterOrQuitRoomRsp.setAnchorOpenId(userInfo.getUserId());
			userEnterOrQuitRoomRsp.setAnchorUrl(userInfo.getAvatarUrl());
			userEnterOrQuitRoomRsp.setIsConcern(2);
			userEnterOrQuitRoomRsp.setRoomUserList(beginLiveResponse.getRoomUserList());
			userEnterOrQuitRoomRsp.setCharmValue(beginLiveResponse.getCharmValue());
			userEnterOrQuitRoomRsp.setLiveId(beginLiveResponse.getLiveId());
		} else {
			KsyLog.e(" userInfo == null ");
		}

		if (((LiveStreamerActivity) getActivity()).getCharmBar() != null) {
			((LiveStreamerActivity) getActivity()).getCharmBar().setLiveId(
					userEnterOrQuitRoomRsp.getLiveId());
			((LiveStreamerActivity) getActivity())
					.getCharmBar().setRoomInfo(roomInfo);
			((LiveStreamerActivity) getActivity()).getCharmBar()
					.loadShopUrl(beginLiveResponse.getShopUrl(), beginLiveResponse.getDefaultShopUrl());
			((LiveStreamerActivity) getActivity()).getCharmBar()
					.onUserEnterOrQuitRoom(userEnterOrQuitRoomRsp);
		} else {
			KsyLog.e("((LiveStreamerActivity) getActivity()).getCharmBar() == null");
		}

		((LiveStreamerActivity) getActivity()).startCountDown();
	}

	public void setPendingStart(Boolean pendingStart) {
		this.pendingStart = pendingStart;
	}

	@Override
	public void showToast(String msg) {
		KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
	}

	@Override
	public void setStartEnabled(boolean isEnabled) {
		// Called by the presenter, for example to block repeated presses while a request is
		// running.
		startLiveButton.setEnabled(isEnabled);
	}

	@Override
	public void showProgress() {
		showProgressDialog(getResources().getString(R.string.fragment_live_prepare_loading));
	}

	@Override
	public void showMessage(String errorMsg) {
		KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMsg, 3500)
				.show();
	}

	@Override
	public void hideProgress() {
		hideProgressDialog();
	}

	@Override
	public void showWarning(String warning) {
		// Skipped when the fragment is not resumed or is detached, because getContext returns
		// getActivity and would be null. The cover callbacks below use the same guard.
		if (!isResumed() || getActivity() == null) {
			return;
		}
		KsyunTopSnackBar.make(getContext(), warning, 3500).show();
	}

	@Override
	public void showCoverUploaded() {
		if (!isResumed() || getActivity() == null) {
			return;
		}
		KsyunTopSnackBar
				.make(getContext(), getResources().getString(R.string.activity_live_prepare_upload_cover_success),
						3500)
				.show();
	}

	@Override
	public void showUploadedCover(String imageUrl) {
		if (!isResumed() || getActivity() == null) {
			return;
		}
		// The same header drawable serves as placeholder and failure image, with no corner
		// rounding (radius 0).
		DraweeImageLoader.loadImageWithCornerRadius(coverImage, imageUrl,
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0F);
	}

	@Override
	public void showAvatarCover() {
		if (!isResumed() || getActivity() == null) {
			return;
		}
		// Uses the user's avatar as the cover. It reads getUserInfo without a null check, unlike
		// onLiveStarted.
		DraweeImageLoader.loadImageWithCornerRadius(coverImage, UserInfoManager.getUserInfo().getAvatarUrl(),
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0F);
	}

	@Override
	public void setCoverUrl(String coverUrl) {
		if (!isResumed() || getActivity() == null) {
			return;
		}
		DraweeImageLoader.loadImageWithCornerRadius(coverImage, coverUrl,
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
				getActivity().getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0F);
	}

	/**
	 * Removes the first marker wherever it appears and keeps the rest untrimmed. Example: "#ab#xy"
	 * gives "xy", and an empty field gives "". The title sent to the server therefore never
	 * contains the topic.
	 */
	@Override
	public String getRoomTitle() {
		String topic = liveNameInput.getText().toString();
		if (!TextUtils.isEmpty(topic)) {
			if (topicList != null && topicList.size() > 0) {
				topic = topic.replace(topicList.get(0), "");
			}
		} else {
			topic = "";
		}
		return topic;
	}

	/**
	 * Returns the title trimmed, or "" when the field is empty. setTopicText uses it to find the
	 * text after the marker.
	 */
	public String getTrimmedText() {
		String content = liveNameInput.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			content = content.trim();
		} else {
			content = "";
		}
		return content;
	}

	/**
	 * Returns the host activity, which is null before attach and after detach.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Order matters: RoomApi before the presenter that receives it, and the presenter (and
	 * topicList) before loadRoom and before the view listeners that use them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initToolbar();
		createRoomApi();
		createPresenter();
		loadRoom();
		initViews();
	}

	public void hideKeyboard() {
		// Uses the window's decor view token, so the keyboard hides no matter which view has
		// focus.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
					0);
		}
	}

	public void requestPhotoPermission() {
		// Before Android 6 there are no runtime permissions, so capture starts directly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			Dexter.checkPermissions(new MultiplePermissionsListener() {
				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
						PermissionToken permissionToken) {
					// Shows the notice and then continues, so the system permission dialog still
					// appears.
					KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
							getResources().getString(R.string.user_not_give_permission),
							3500).show();
					permissionToken.continuePermissionRequest();
				}

				@Override
				public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
					// The camera opens only with the camera permission granted.
					if (ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						presenter.captureImage();
					}
				}
			}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE);
		} else {
			presenter.captureImage();
		}
	}

	/**
	 * Asks for the same four permissions as the camera path. Unlike that path, it calls pickImage
	 * without checking the report.
	 */
	public void requestAlbumPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Dexter.checkPermissions(new MultiplePermissionsListener() {
				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
						PermissionToken permissionToken) {
					KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
							getResources().getString(R.string.user_not_give_permission),
							3500).show();
					permissionToken.continuePermissionRequest();
				}

				@Override
				public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
					presenter.pickImage();
				}
			}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE);
		} else {
			presenter.pickImage();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are dropped completely, including the call to super.onActivityResult.
		if (resultCode != Activity.RESULT_CANCELED) {
			KsyLog.d("prepareFragement  requestCode = " + requestCode);
			switch (requestCode) {
				case 101:
					if (data != null) {
						Bundle bundle = data.getExtras();
						topicName = bundle.getString("KEY_ADD_TOPIC_RESULT");
						// 0 when the extra is missing, which matches the "no topic" id onClick
						// sends.
						topicId = bundle.getLong("KEY_TOPIC_ID", 0);
						insertTopic(topicName);
						liveNameInput.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utils.showKeyBoard(liveNameInput);
							}
						}, 500);
					}
					break;
				case PhotoUtils.CODE_RESULT_REQUEST:// cropped image
					if (data != null) {
						// Hands the crop result intent to the presenter, which is expected to
						// upload it and report through the cover callbacks.
						presenter.waitForCropResult(data);
					}
					break;
				case PhotoUtils.CODE_GALLERY_REQUEST:
					// Sends the picked image's uri on to cropping.
					presenter.cropImage(data.getData());
					break;
				case PhotoUtils.CODE_CAMERA_REQUEST:
					// Reads the photo back from the fixed file name temp_authority_image.jpg, so
					// that name must match where the capture step writes.
					if (Utils.hasSdcard()) {
						if (Android7AdapationUtil.isAndroidN()) { //  android 7 +
							File imageStorageDir = new File(Environment.getExternalStorageDirectory(), "images");
							File tempFile = new File(imageStorageDir, "temp_authority_image.jpg");
							Uri fileUri = FileProvider.getUriForFile(
									context, context.getApplicationContext()
											.getPackageName() + ".provider", tempFile);
							if (!tempFile.getParentFile().exists()) {
								// Creates the folder when it is missing.
								tempFile.getParentFile().mkdirs();
							}
							presenter.cropImageToFile(fileUri);
						} else {
							File tempFile = new File(Environment.getExternalStorageDirectory(), "temp_authority_image.jpg");
							// Older versions pass a plain file uri at the root of external
							// storage.
							presenter.cropImage(Uri.fromFile(tempFile));
						}
					} else {
						KsyunTopSnackBar
								.make(KsyunLiveClient.sApplicationContext,
										getResources().getString(R.string.anchor_authority_no_sdcard),
										3500)
								.show();
					}
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored for the FileProvider lookup in onActivityResult.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ksyun_activity_live_prepare, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts, under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Refreshes user data on every resume. A pending start hides this screen and begins a
	 * broadcast with no share target, then clears the flag, so it runs only once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		presenter.refreshUserData();
		if (pendingStart) {
			((LiveStreamerActivity) getActivity()).hidePrepareFragment();
			presenter.beginLive(null, pendingStart, topicId, topicName, UserInfoManager.getUserPosition());
			pendingStart = false;
		}
	}

	/**
	 * The share icons act like radio buttons that can also all be off. Example: friends is on and
	 * qq is tapped, so qq turns on and friends off; tapping qq again leaves none selected, and the
	 * start button then broadcasts without sharing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_friends) {
			friendsSelected = !friendsSelected;
			friendsIcon.setSelected(friendsSelected);
			if (friendsSelected) {
				qqSelected = false;
				qqZoneSelected = false;
				sinaSelected = false;
				wechatSelected = false;
				qqIcon.setSelected(qqSelected);
				qqZoneIcon.setSelected(qqZoneSelected);
				sinaIcon.setSelected(sinaSelected);
				wechatIcon.setSelected(wechatSelected);
			}
		} else if (id == R.id.iv_qq) {
			qqSelected = !qqSelected;
			qqIcon.setSelected(qqSelected);
			if (qqSelected) {
				friendsSelected = false;
				qqZoneSelected = false;
				sinaSelected = false;
				wechatSelected = false;
				friendsIcon.setSelected(friendsSelected);
				sinaIcon.setSelected(sinaSelected);
				wechatIcon.setSelected(wechatSelected);
				qqZoneIcon.setSelected(qqZoneSelected);
			}
		} else if (id == R.id.iv_qqzone) {
			qqZoneSelected = !qqZoneSelected;
			qqZoneIcon.setSelected(qqZoneSelected);
			if (qqZoneSelected) {
				friendsSelected = false;
				qqSelected = false;
				sinaSelected = false;
				wechatSelected = false;
				friendsIcon.setSelected(friendsSelected);
				sinaIcon.setSelected(sinaSelected);
				wechatIcon.setSelected(wechatSelected);
				qqIcon.setSelected(qqSelected);
			}
		} else if (id == R.id.iv_sina) {
			sinaSelected = !sinaSelected;
			sinaIcon.setSelected(sinaSelected);
			if (sinaSelected) {
				friendsSelected = false;
				qqSelected = false;
				qqZoneSelected = false;
				wechatSelected = false;
				friendsIcon.setSelected(friendsSelected);
				qqZoneIcon.setSelected(qqZoneSelected);
				wechatIcon.setSelected(wechatSelected);
				qqIcon.setSelected(qqSelected);
			}
		} else if (id == R.id.iv_wechat) {
			wechatSelected = !wechatSelected;
			wechatIcon.setSelected(wechatSelected);
			if (wechatSelected) {
				friendsSelected = false;
				qqSelected = false;
				qqZoneSelected = false;
				sinaSelected = false;
				friendsIcon.setSelected(friendsSelected);
				qqZoneIcon.setSelected(qqZoneSelected);
				qqIcon.setSelected(qqSelected);
				sinaIcon.setSelected(sinaSelected);
			}
		} else if (id == R.id.start_live_btn) {
			hideKeyboard();
			// Since at most one flag is true, each press makes exactly one beginLive call. Topic
			// id and name are sent only while the marker is still in the title.
			if (friendsSelected) {
				presenter.beginLive(WechatMoments.NAME, false, topicList.size() > 0 ? topicId : 0,
						topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());    /*朋友圈*/
			}
			if (qqSelected) {
				presenter.beginLive(QQ.NAME, false, topicList.size() > 0 ? topicId : 0,
						topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());
			}
			if (qqZoneSelected) {
				presenter.beginLive(QZone.NAME, false, topicList.size() > 0 ? topicId : 0,
						topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());
			}
			if (wechatSelected) {
				presenter.beginLive(Wechat.NAME, false, topicList.size() > 0 ? topicId : 0,
						topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());
			}
			if (sinaSelected) {
				presenter.beginLive(SinaWeibo.NAME, false, topicList.size() > 0 ? topicId : 0,
						topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());
			}
			if (!friendsSelected && !qqSelected && !wechatSelected && !sinaSelected && !qqZoneSelected) {
				presenter
						.beginLive(null, false, topicList.size() > 0 ? topicId : 0,
								topicList.size() > 0 ? topicName : null, UserInfoManager.getUserPosition());
			}
		} else if (id == R.id.top_cover_img) {
			hideKeyboard();
			// Flag 1 is the value onChooseAboveBtn and onChooseBelowBtn check for before routing
			// to the camera or the album.
			topicPopup = new ChoosePopup(getActivity(), this, 1);
			topicPopup.showAtLocation(coverImage, Gravity.BOTTOM, 0, 0);
		} else if (id == R.id.iv_add_topic) {
			hideKeyboard();
			openTopicPage();
		} else {
			hideKeyboard();
		}
	}

	/**
	 * The upper button of the popup opens the camera after the permission check.
	 */
	@Override
	public void onChooseAboveBtn(int flag) {
		if (flag == 1) {
			requestPhotoPermission();
		}
	}

	@Override
	public void onChooseBelowBtn(int flag) {
		// The lower button of the popup opens the album.
		if (flag == 1) {
			requestAlbumPermission();
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onSecretBtn(int flag) {
	}

	/**
	 * Sets the length limit on each edit and colours the first #...# span.
	 */
	private class TopicTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			if (!TextUtils.isEmpty(content)) {
				// The limit is 23 characters while a topic marker is present and 16 without one.
				int maxLength = 0;
				if (topicList.size() > 0) {
					maxLength = 23;
					liveNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				} else {
					maxLength = 16;
					liveNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				}

				if (TopicUtil.containsTopicStr(content)) {
					// Detaches itself before s.replace, because replacing the text would call
					// afterTextChanged again; it is reattached after the replace.
					liveNameInput.removeTextChangedListener(topicWatcher);
					int firstPosition = content.indexOf("#");
					String sourceTmp = content.substring(firstPosition + 1);
					// secondPosition is one past the closing '#', and lastPosition is the length
					// of the name between the marks. Example: in "#ab#xy", firstPosition is 0 and
					// sourceTmp is "ab#xy" with the '#' at 2, so secondPosition is 4 and the span
					// covers "#ab#".
					int secondPosition = firstPosition + sourceTmp.indexOf("#") + 2;
					int lastPosition = sourceTmp.indexOf("#");
					SpannableString spannableString = new SpannableString(content);
					ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors));
					spannableString.setSpan(span, firstPosition, secondPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A fresh span is built and stored only when the text between the marks is at
					// most 5 characters long. Longer topics use the fresh span without storing it.
					if (lastPosition <= 5) {
						s.replace(0, content.length(), spannableString);
						highlightedText = spannableString;
					} else {
						s.replace(0, content.length(), spannableString);
					}

					liveNameInput.addTextChangedListener(topicWatcher);
				}
			}
		}
	}
}
