/*
 * Edits the signed-in user's profile (avatar, nickname, sex, brief, birthday, zodiac, age, city)
 * and acts as the view half of MyInfoContract, with MyInfoPresenter doing the loading and saving.
 * On creation it reads a page type and colours from KsyunUIModule, builds the views, then either
 * has the presenter load the profile and agent ID or, when offline, fills the screen from the
 * cached UserInfoManager record. Each edit updates the screen and then calls
 * presenter.saveUserInfo with a small type code. The presenter reads the values back through the
 * getters here. Page type 0 edits text through an in-place input dialog, and page type 1 opens
 * EditInfoCommonActivity and takes the text back in onActivityResult. Avatar changes go through a
 * choose popup, a runtime permission check, and the gallery, camera and crop results handled in
 * onActivityResult.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyInfoPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.commonselect.AddressInitTask;
import com.ksyun.android.ddlive.ui.widget.commonselect.DatePicker;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑资料页面
 */

public class MyInfoActivity extends BaseEventActivity implements View.OnClickListener, MyInfoContract.MyInfoView, ChoosePopup.OnDialogListener {

    /**
     * Page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = MyInfoActivity.class.getSimpleName();

    private Context context;
    private RelativeLayout photoLayout;
    private SimpleDraweeView avatarView;
    private ImageView avatarOverlay;
    private EditText nicknameInput;
    private TextView errorText;
    private TextView rightTitleText;
    private MyInfoPresenter presenter;
    private TextView sexText;
    private TextView idText;
    private EditText briefInput;
    /**
     * Set only inside the input-dialog callback, together with errorText, so that
     * dismissInputDialog and showNicknameError can later reach that dialog.
     */
    private DialogInterface inputDialog;
    private TextView birthdateText;
    private TextView constellationText;
    private TextView locationText;
    private String avatarUrl;
    /**
     * Set by showAvatarAudit. The image-loaded listeners read it to decide whether to show the
     * review overlay on the avatar.
     */
    private boolean avatarUnderReview = false;
    private String avatarReviewReason;
    /**
     * Starts at 0 and becomes 1 once any avatar result (gallery, camera or crop) arrives. The
     * finish button passes it to saveUserInfo as the save type.
     */
    private int photoSource = 0;
    public static int imageWidth = 600;
    public static int imageHeight = 600;
    /**
     * Created once when the activity is built and never advanced, so the date picker always opens
     * on that day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Text waiting to be saved. The page-type-1 fields are filled from EditInfoCommonActivity
     * results, and pendingDialogInput is filled from the input dialog. getPendingNickname and
     * getPendingBrief choose between them by pageType.
     */
    private String pendingNickname;
    private String pendingBrief;
    private String pendingDialogInput;
    /**
     * Value that getSex returns. Only the popup handlers (2 woman, 1 man, 3 secret) assign it.
     * setSex only changes the label.
     */
    private int sex;
    private ChoosePopup choosePopup;
    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout agentIdLayout;
    private TextView agentIdText;
    private TextView ageText;
    private int age;
    private int backgroundColor;
    private int textColor;
    /**
     * Read in onCreate. 1 selects the row-based layout with a separate edit activity, and 0
     * selects inline input dialogs. initToolbar treats any other value like 0.
     */
    private int pageType;
    //昵称
    private RelativeLayout nicknameLayout;
    //性别
    private RelativeLayout sexLayout;
    //ID
    private RelativeLayout idLayout;
    //简介
    private RelativeLayout briefLayout;
    //生日
    private RelativeLayout birthdayLayout;
    //所在地
    private RelativeLayout locationLayout;

    /*处理输入框*/
    private void showInputDialog(int resource, String title, final int type, final int inputType) {
        // Shows a text dialog whose first callback receives the error view, the entered text, a
        // result code and the dialog. The type argument is the saveUserInfo code (6 nickname, 7
        // brief), and inputType picks which empty-input message to show.
        DialogUtil.getInstants(this).createInputDialog(getResources()
                        .getString(resource), title, inputType,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                (view, s, result, dialog) -> {
                    // Result 1 is the rejected case. Storing the dialog and its error view lets
                    // showNicknameError write into this dialog rather than the page.
                    if (result == 1) {
                        if (inputType == 1) {
                            inputDialog = dialog;
                            errorText = view;
                            showNicknameError(getResources().getString(R.string
                                    .myinfo_nick_not_null));
                        } else if (inputType == 2) {
                            inputDialog = dialog;
                            errorText = view;
                            showNicknameError(getResources().getString(R.string.myinfo_input_null));
                        }
                    } else {
                        // Accepted text is parked in pendingDialogInput before saving, because on
                        // page type 0 the presenter pulls it through getPendingNickname or
                        // getPendingBrief.
                        inputDialog = dialog;
                        errorText = view;
                        pendingDialogInput = s;
                        presenter.saveUserInfo(type);
                    }
                },
                (dialog, v) -> {
                    // The second callback only hides the soft keyboard for the view it receives.
                    InputMethodManager inputMgr = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(v
                            .getWindowToken(), 0);
                });
    }

    /*根据出身年月日判断星座*/
    private String zodiacSign(int month, int day) {
        // Thirteen entries, with 摩羯座 at both ends, so that late December (index 12) and early
        // January (index 0) give the same sign.
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] days = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        // Each days entry is the first day of that month that belongs to the next sign. Example:
        // month 3, day 25 gives days[2]=21, 25 is not below 21, so index 3 is 白羊座. Month 12, day
        // 25 gives index 12, 摩羯座. Month must be 1 to 12.
        int index = day < days[month - 1] ? month - 1 : month;
        return signs[index];
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        rightTitleText = (TextView) findViewById(R.id.tv_right_title);
        rightTitleText.setVisibility(View.GONE);
        // The title text depends on pageType; the finish button text is set but the button stays
        // hidden.
        if (pageType == 0) {
            titleText.setText(context.getResources().getString(R.string.myinfo_title));
        } else if (pageType == 1) {
            titleText.setText(context.getResources().getString(R.string.myinfo_title_1));
        } else {
            titleText.setText(context.getResources().getString(R.string.myinfo_title));
        }

        // Both colours stay 0 (fully transparent) when onCreate found no CommonPage style.
        toolbar.setBackgroundColor(backgroundColor);
        titleText.setTextColor(textColor);
        rightTitleText.setText(context.getResources().getString(R.string.myinfo_title_finish_text));
        agentIdText = (TextView) findViewById(R.id.text_agent_id);
        agentIdLayout = (RelativeLayout) findViewById(R.id.layout_agent_id);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPresenter() {
        UserApi userApi = new UserApi();
        presenter = new MyInfoPresenter(userApi, this, this);
        // When online, the presenter loads the profile and the agent ID. When offline, only the
        // local cached copy is shown, and no agent-ID query is made.
        if (Utils.isNetworkAvailable(this)) {
            presenter.loadUserInfo();
            presenter.queryAgentId();
        } else {
            loadUserInfo();
        }
    }

    private void initViews() {
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_photo);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        // Watchers cap the nickname at 16 and the brief at 60, as counted by
        // ChineseOrEnglishTextWatcher.
        nicknameInput.addTextChangedListener(new ChineseOrEnglishTextWatcher(nicknameInput, 16));
        sexText = (TextView) findViewById(R.id.tv_sex);
        idText = (TextView) findViewById(R.id.my_info_id_tv);
        agentIdText = (TextView) findViewById(R.id.text_agent_id);


        briefInput = (EditText) findViewById(R.id.et_brief);
        avatarOverlay = (ImageView) findViewById(R.id.iv_photo_overlay);
        briefInput.addTextChangedListener(new ChineseOrEnglishTextWatcher(briefInput, 60));
        bottomLayout = (LinearLayout) findViewById(R.id.line_bottom);

        birthdateText = (TextView) findViewById(R.id.tv_birthdate_select);
        constellationText = (TextView) findViewById(R.id.tv_constellation_select);
        ageText = (TextView) findViewById(R.id.tv_age);
        locationText = (TextView) findViewById(R.id.tv_location_select);

        // Row layouts are looked up and made clickable only on page type 1, so on other page types
        // these fields stay null.
        if (pageType == 1) {
            nicknameLayout = (RelativeLayout) findViewById(R.id.relative_nick_name);
            sexLayout = (RelativeLayout) findViewById(R.id.relative_sex);
            idLayout = (RelativeLayout) findViewById(R.id.relative_id);
            briefLayout = (RelativeLayout) findViewById(R.id.relative_brief);
            birthdayLayout = (RelativeLayout) findViewById(R.id.relative_birthday);
            locationLayout = (RelativeLayout) findViewById(R.id.relative_loaction);

            sexLayout.setOnClickListener(this);
            idLayout.setOnClickListener(this);
            briefLayout.setOnClickListener(this);
            birthdayLayout.setOnClickListener(this);
            locationLayout.setOnClickListener(this);
            nicknameLayout.setOnClickListener(this);
        }

        // These listeners are set on every page type. They need rightTitleText, which initToolbar
        // assigns, so initToolbar must run first.
        birthdateText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        photoLayout.setOnClickListener(this);
        sexText.setOnClickListener(this);
        idText.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        briefInput.setOnClickListener(this);
        nicknameInput.setOnClickListener(this);
    }

    @Override
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        // 1 man, 2 woman, 3 secret. Any other value leaves the current label unchanged.
        if (sex == 1) {
            sexText.setText(getResources().getString(R.string.sex_man));
        } else if (sex == 2) {
            sexText.setText(getResources().getString(R.string.sex_woman));
        } else if (sex == 3) {
            sexText.setText(getResources().getString(R.string.sex_secret));
        }
    }

    @Override
    public void showAgentId(QueryAgentIdResponse queryAgentIdResponse) {
        // Nothing happens if the nickname is empty. An open ID of 0 hides the row. Otherwise both
        // rows are shown and the text is nickname, two spaces, then the ID, for example "A  12".
        if (!TextUtils.isEmpty(queryAgentIdResponse.getNickName())) {
            if (queryAgentIdResponse.getOpenId() != 0) {
                agentIdLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();

                buffer.append(queryAgentIdResponse.getNickName()).append("  ").append(String.valueOf(queryAgentIdResponse.getOpenId()));
                agentIdText.setText(buffer.toString());
            } else {
                agentIdLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showAvatarAudit(STQueryAvatarAuditRsp auditRsp) {
        if (auditRsp != null) {
            int reviewStat = auditRsp.getReviewStat();
            String futureUrl = auditRsp.getFutureUrl();
            String reason = auditRsp.getReason();
            // Each status decides which URL is loaded and whether the avatar counts as under
            // review. Statuses 1 and 4 fall back to the avatar URL that loadUserInfo cached.
            switch (reviewStat) {
                case 1://原图审核通过

                    avatarUnderReview = false;
                    futureUrl = avatarUrl;
                    break;
                case 2://原图正在审核

                    avatarUnderReview = true;
                    avatarReviewReason = reason;
                    break;
                case 3://原图违规，审核图片通过
                    avatarUnderReview = false;
                    // Status 3 writes the returned URL into the UserInfoManager record and loads
                    // that URL.
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    userInfo.setAvatarUrl(futureUrl);
                    break;
                case 4://原图审核失败

                    avatarUnderReview = false;
                    futureUrl = avatarUrl;
                    break;
                default:
                    // Unknown statuses load an empty URL, so only the default avatar drawable
                    // appears.
                    futureUrl = "";
                    break;
            }
            // Both branches attach the same listener, so the overlay rule applies whether a real
            // image or the placeholder ends up shown.
            if (!TextUtils.isEmpty(futureUrl)) {
                //头像地址不为空
                DraweeImageLoader.loadImageWithListener(avatarView, futureUrl, context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        onImageShown(id, imageInfo, anim);
                    }

                    public void onImageShown(String id, ImageInfo imageInfo, Animatable anim) {
                        // Runs after the final image is set. The overlay is only switched on here,
                        // never off.
                        if (avatarUnderReview) {
                            setAvatarOverlayVisible(true);
                        }
                    }

                });
            } else {
                DraweeImageLoader.loadImageWithListener(avatarView, "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100), true, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        onImageShown(id, imageInfo, anim);
                    }

                    public void onImageShown(String id, ImageInfo imageInfo, Animatable anim) {
                        if (avatarUnderReview) {
                            setAvatarOverlayVisible(true);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void showTip(String content) {
        KsyunTopSnackBar.make(getApplicationContext(), content, 3500).show();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        rightTitleText.setEnabled(enabled);
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void loadAvatar(String avatarPath) {
        if (avatarView != null) {
            DraweeImageLoader.loadCircleImage(avatarView, avatarPath,
                    this);
        }
    }

    @Override
    public void setAvatarOverlayVisible(boolean visible) {
        if (visible) {

            avatarOverlay.setVisibility(View.VISIBLE);
        } else {
            avatarOverlay.setVisibility(View.GONE);
        }

    }

    @Override
    public String getBirthdate() {
        // The getters here return null for blank text rather than an empty string, so the
        // presenter can tell an unset field from one with a value.
        String birthdate = birthdateText.getText().toString().trim();
        return !TextUtils.isEmpty(birthdate) ? birthdate : null;
    }

    @Override
    public void showGlobalTip(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                msg, 3500).show();
    }

    @Override
    public String getConstellation() {
        String constellation =
                constellationText.getText().toString().trim();
        return !TextUtils.isEmpty(constellation) ? constellation : null;
    }

    @Override
    public void showNicknameError(String text) {
        // errorText is assigned only by the input-dialog callback, so this must not be called
        // before a dialog has reported back.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(text);
    }

    @Override
    public String getCity() {
        String city =
                locationText.getText().toString().trim();
        LogUtil.d("SELECT_CITY", city);
        return !TextUtils.isEmpty(city) ? city : null;
    }

    @Override
    public void setNickname(String nickname) {
        nicknameInput.setText(nickname);
    }

    @Override
    public void loadUserInfo() {
        // Fills every field from the cached UserInfoManager record. It runs from initPresenter
        // when offline and is also part of the view contract, so the presenter may call it.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        nicknameInput.setText(userInfo.getUserName());
        Editable text = nicknameInput.getText();
        int length = text.length();
        // Places the cursor after the loaded nickname.
        nicknameInput.setSelection(length);
        avatarUrl = userInfo.getAvatarUrl();
        DraweeImageLoader.loadRoundedImageWithPlaceholders(avatarView, avatarUrl, context.getResources().getDrawable
                (R.mipmap.ksyun_default_avatar_100), context.getResources().getDrawable(R.mipmap
                .ksyun_default_avatar_100), true);
        // The avatar review status is only queried when online, and this relies on presenter
        // having been created before this method runs.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            presenter.queryAvatarAudit();
        }
        setSex(userInfo.getUserSex());
        idText.setText(String.valueOf(userInfo.getUserId()));

        String userAbstract = userInfo.getUserAbstract();
        if (!Utils.isEmpty(userAbstract)) {
            briefInput.setText(userAbstract);
        }
        birthdateText.setText(userInfo.getUserBathdate());
        locationText.setText(userInfo.getUserCity());
        if (!TextUtils.isEmpty(userInfo.getUserStar())) {
            constellationText.setText(userInfo.getUserStar());
        }
        int userAge = userInfo.getUserAge();
        // An age of 0 is treated as unknown and hides the label. The date picker makes it visible
        // again.
        if (userAge == 0) {
            ageText.setVisibility(View.GONE);
        } else {
            ageText.setText(String.valueOf(userInfo.getUserAge()) + "岁");
        }

    }

    @Override
    public void setBrief(String brief) {
        briefInput.setText(brief);
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    public String getPendingNickname() {
        // Page type 0 reads the shared dialog text, and any other page type reads the value from
        // the EditInfoCommonActivity result.
        return pageType == 0 ? pendingDialogInput : pendingNickname;
    }

    @Override
    public String getPendingBrief() {
        return pageType == 0 ? pendingDialogInput : pendingBrief;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow
                    (getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * request gallery permission
     */

    public void requestGalleryPermission() {
        // Below Android M, permissions are granted at install, so the presenter is called at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The chosen action runs after the permission check whatever the report says. Only the
            // rationale callback shows the "not granted" tip, then asks the system again.
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    presenter.pickImageFromGallery();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(getApplicationContext(), getResources().getString(R.string
                            .user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        } else {
            presenter.pickImageFromGallery();
        }

    }

    /**
     * request camera permission
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Only READ_PHONE_STATE may be denied. Any other denied permission blocks the
                    // capture and shows the tip. For example, denying only the phone-state
                    // permission still opens the camera.
                    boolean granted = true;
                    for (PermissionDeniedResponse denied : report.getDeniedPermissionResponses()) {
                        if (!Manifest.permission.READ_PHONE_STATE.equals(denied.getPermissionName())) {
                            granted = false;
                        }
                    }
                    if (granted) {
                        presenter.captureAvatarPhoto();
                    } else {
                        KsyunTopSnackBar.make(getApplicationContext(), getResources().getString(R.string
                                .user_not_give_permission), 3500).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    KsyunTopSnackBar.make(getApplicationContext(), getResources().getString(R.string
                            .user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            presenter.captureAvatarPhoto();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips every case and also skips the super call.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The returned Uri goes straight to the presenter's crop step.
                case 160:
                    photoSource = 1;
                    presenter.cropImage(data.getData());
                    break;
                case 161:
                    photoSource = 1;
                    if (Utils.hasSdcard()) {
                        // From Android N a file Uri cannot be shared, so a FileProvider Uri under
                        // this package's ".provider" authority is built for
                        // images/temp_head_image.jpg. Older versions pass a plain file Uri of
                        // temp_head_image.jpg at the storage root.
                        if (Android7AdapationUtil.isAndroidN()) {
                            File file = new File(Environment.getExternalStorageDirectory(), "images");
                            File cameraFile = new File(file, "temp_head_image.jpg");
                            Uri imageUri = FileProvider.getUriForFile(
                                    this, this.getApplicationContext().getPackageName() + ".provider", cameraFile);
                            // The images directory is created if missing before the presenter uses
                            // the Uri.
                            if (!cameraFile.getParentFile().exists()) {
                                cameraFile.getParentFile().mkdirs();
                            }
                            presenter.cropCapturedImage(imageUri);
                        } else {
                            File file = new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg");
                            presenter.cropImage(Uri.fromFile(file));
                        }
                    } else {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string
                                .activity_my_info_no_sdcard), 3500).show();
                    }
                    break;
                case 162:
                    photoSource = 1;
                    // A null intent is ignored, so no crop result is waited on.
                    if (data != null) {
                        presenter.waitForCropResult(data);
                    }
                    break;

                case 177:
                    // 177 is the nickname request started in onClick. Empty text is ignored;
                    // otherwise the text is shown, parked for getPendingNickname and saved with
                    // type 6.
                    String nickName = data.getStringExtra("InputContent");
                    if (!TextUtils.isEmpty(nickName)) {
                        setNickname(nickName);
                        pendingNickname = nickName;
                        presenter.saveUserInfo(6);
                    }
                    break;
                case 178:
                    String briefText = data.getStringExtra("InputContent");
                    // 178 is the brief request. Non-empty text is saved with type 7, while empty
                    // text only clears the field and nothing is saved.
                    if (!TextUtils.isEmpty(briefText)) {
                        setBrief(briefText);
                        pendingBrief = briefText;
                        presenter.saveUserInfo(7);
                    } else {
                        //内容为空时清空简介
                        setBrief("");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCancel() {

    }


    @Override
    public void onChooseAboveBtn(int type) {
        if (type == 1) {
            // The upper photo button calls requestGalleryPermission, which ends in
            // pickImageFromGallery. The lower button calls requestCameraPermission, which ends in
            // captureAvatarPhoto. That behaviour is what the popup relies on.
            requestGalleryPermission();
        } else if (type == 2) {
            // Sex popup (type 2): the upper button means woman, saved with type 1 like the other
            // sex choices.
            sex = 2;
            setSex(sex);
            presenter.saveUserInfo(1);
        }
    }

    @Override
    public void onChooseBelowBtn(int type) {
        if (type == 1) {
            requestCameraPermission();
        } else if (type == 2) {
            sex = 1;
            setSex(sex);
            presenter.saveUserInfo(1);
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Each branch accepts both the inline view ID and the page-type-1 row ID, so one handler
        // serves both layouts.
        if (i == R.id.rl_photo) {
            hideKeyboard();
            //弹窗选择
            choosePopup = new ChoosePopup(context, this, 1);
            choosePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } else if (i == R.id.tv_right_title) {
            //更新用户资料（完成）
            hideKeyboard();
            // The finish button is disabled before saving. setSubmitEnabled is the contract method
            // that can turn it back on.
            rightTitleText.setEnabled(false);
            presenter.saveUserInfo(photoSource);
        } else if (i == R.id.my_info_id_tv || i == R.id.relative_id) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //把ID放入到剪贴板
            clip.setText(idText.getText());
            showTip(getString(R.string.copy_id_success));
        } else if (i == R.id.tv_sex || i == R.id.relative_sex) {
            hideKeyboard();
            //更改性别
            choosePopup = new ChoosePopup(context, this, 2);
            choosePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } else if (i == R.id.tv_birthdate_select || i == R.id.relative_birthday) {
            //选择出生日期
            hideKeyboard();
            showDatePicker();
        } else if (i == R.id.tv_location_select || i == R.id.relative_loaction) {
            //选择所在地
            hideKeyboard();
            showCityPicker();
        } else if (i == R.id.et_nickname || i == R.id.relative_nick_name) {
            // Page type 0 edits in a dialog with save type 6, and page type 1 opens the edit
            // activity with request code 177.
            if (pageType == 0) {
                showSoftInput(nicknameInput);
                showInputDialog(R.string
                        .input_dialog_nickname_title, nicknameInput.getText().toString(), 6, 1);
            } else if (pageType == 1) {
                Intent intent = new Intent(this, EditInfoCommonActivity.class);
                intent.putExtra("Title", "昵称");
                intent.putExtra("content", getNicknameText());
                intent.putExtra("ButtonName", "保存");
                // The edit limit is sent as a string extra, 8 for the nickname and 32 for the
                // brief below.
                intent.putExtra("editSize", "8");
                startActivityForResult(intent, 177);
            }

        } else if (i == R.id.et_brief || i == R.id.relative_brief) {
            if (pageType == 0) {
                showSoftInput(briefInput);
                if (!TextUtils.isEmpty(briefInput.getText().toString())) {
                    showInputDialog(R.string.input_dialog_description_title,
                            briefInput.getText().toString(), 7, 2);
                } else {
                    showInputDialog(R.string.input_dialog_description_title,
                            "", 7, 2);
                }
            } else if (pageType == 1) {
                Intent intent = new Intent(this, EditInfoCommonActivity.class);
                intent.putExtra("Title", "个人签名");
                intent.putExtra("content", getBriefText());
                intent.putExtra("ButtonName", "保存");
                intent.putExtra("editSize", "32");
                startActivityForResult(intent, 178);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: context and pageType must be set before initToolbar and initViews read
        // them, and initPresenter runs last because its offline path fills the views.
        setContentView(ModuleLayoutSwitcher.getMyInfoLayoutByType());
        context = this;

        // The page type and the style colours both come from the module entry for the common page
        // URI.
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        ModuleItem commonPage = KsyunUIModule.getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/common/page",
                        "CommonPage");
        // Without a style, the toolbar and title colours keep their default of 0.
        if (commonPage != null && commonPage.getStyle() != null) {
            backgroundColor = commonPage.getStyle().getBgColorInt();
            textColor = commonPage.getStyle().getTxtColorInt();
        }
        initToolbar();
        initViews();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page end and pause pair with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSecretBtn(int type) {
        // Third popup button, setting sex to 3 (secret) and saving with type 1.
        sex = 3;
        setSex(sex);
        presenter.saveUserInfo(1);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }


    /*获取编辑完毕或者删除信息之后的个人信息*/
    public String getNicknameText() {
        // Blank or whitespace-only text gives null, which is then sent as the "content" extra to
        // the edit activity.
        String nickname = nicknameInput.getText().toString().trim();
        return !TextUtils.isEmpty(nickname) ? nickname : null;
    }

    public String getBriefText() {
        String brief =
                briefInput.getText().toString().trim();
        return !TextUtils.isEmpty(brief) ? brief : null;
    }

    /*显示日期选择器*/
    public void showDatePicker() {
        // 获取当前年份
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // The picker range ends on 31 December of the current year and starts at 1 January 1940.
        String currentYear = new SimpleDateFormat("yyyy").format(date);
        int currentYearInt = Integer.parseInt(currentYear);
        KsyLog.d("currentYear = " + currentYearInt);
        DatePicker picker = new DatePicker(this);
        picker.setRangeStart(1940, 1, 1);
        picker.setRangeEnd(currentYearInt, 12, 31);
        // Calendar months are zero-based, so 1 is added to match the picker's 1 to 12 months.
        picker.setSelectedItem(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        picker.setOnDatePickListener(
                new DatePicker.OnYearMonthDayPickListener() {

                    @Override
                    public void onDatePicked(String year, String month,
                                             String day) {

                        //处理选择时间，设置具体业务
                        if (pageType == 0) {
                            // Page type 0 shows "y-m-d", and other types show the 年/月/日 form.
                            // getBirthdate returns this text as shown.
                            birthdateText.setText(year + "-" + month + "-" + day);
                        } else {
                            birthdateText.setText(year + "年" + month + "月" + day + "日");
                        }
                        //计算年龄
                        int year1 = Integer.parseInt(year);
                        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                        // Age is the difference of years only. A birth year of 1990 with a current
                        // year of 2020 gives 30, whether or not the birthday has passed.
                        age = nowYear - year1;
                        ageText.setVisibility(View.VISIBLE);
                        ageText.setText(String.valueOf(age) + "岁");
                        //当选择好日期的时候判断星座
                        int month1 = Integer.parseInt(month);
                        int day1 = Integer.parseInt(day);
                        // The zodiac sign is worked out from the picked month and day, and
                        // birthday, age and sign are saved together with type 3.
                        String zodiac = zodiacSign(month1, day1);
                        constellationText.setText(zodiac);
                        presenter.saveUserInfo(3);
                    }

                });
        picker.show();
    }


    /*显示城市选择器*/
    public void showCityPicker() {
        //默认选中北京市
        new AddressInitTask(MyInfoActivity.this, true, new AddressInitTask.onGetCityData() {
            @Override
            public void onCityData(String province, String city) {
                // Only the city is shown, and the province is dropped. The save uses type 2, and
                // getCity reads the text back.
                locationText.setText(city);
                presenter.saveUserInfo(2);
            }
        }).execute("北京市", "北京市");
    }

    public void showSoftInput(View view) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shown with flag value RESULT_SHOWN. The input dialog opened right after this takes the
        // text.
        inputManager.showSoftInput(view, InputMethodManager.RESULT_SHOWN);
    }

}
