/*
 * Collects a newly registered user's nickname, gender and avatar, and hands submission to a
 * presenter that calls back through the view methods here. onCreate builds a RegisterInfoPresenter
 * over a UserApi and starts loading recommended anchors. It then wires the views and prefills the
 * fields from the launching Intent's data URI. Avatar taps open a bottom popup whose gallery and
 * camera rows check runtime permissions before asking the presenter to start a pick.
 * onActivityResult routes the gallery, camera and crop results back to the presenter. After a
 * successful submit, jumpToMainPage uses the anchor list stored by showRecommendations to choose
 * between the recommend-follow screen and the main screen.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.RegisterInfoPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PhotoUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.android.ddlive.utils.checkCookieUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Registration detail screen: collects nickname, gender and avatar, and drives a RecommendContract
 * presenter that uploads them and reports back through the view callbacks.
 */
public class KsyunRegisterInfoActivity extends BaseEventActivity implements View.OnClickListener, RecommendContract.RecommendView {

    public static int imageWidth = 600;
    public static int imageHeight = 600;
    private static final String TAG = KsyunRegisterInfoActivity.class.getSimpleName();
    private EditText nicknameEdit;
    private Button goLiveButton;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private SimpleDraweeView avatarView;
    private String nickname;
    private View popupView;
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private TextView photoAlbumText;
    private TextView takePhotoText;
    private TextView cancelText;
    /**
     * Declared through the contract interface; avatar, gallery, camera, image-result and submit
     * actions are all delegated to it.
     */
    private RecommendContract.AvatarPickerView presenter;
    private TextView titleText;
    private ImageButton leftButton;
    /**
     * Written only by setGender and read by getGender; initViews sets it to true, so male is the
     * default until the intent or a tap changes it.
     */
    private boolean isMale;
    private RelativeLayout contentLayout;
    /**
     * Stays null until showRecommendations receives a non-empty list; jumpToMainPage serializes it
     * to JSON for the recommend-follow screen.
     */
    private List<STAnchorRecommendInfo> anchorList;
    /**
     * Holds the gender parsed from the intent URI, compared against a Gender ordinal; the value
     * reported to the presenter comes from isMale instead.
     */
    private int gender;
    /**
     * Starts true, so if jumpToMainPage runs before showRecommendations has been called, it takes
     * the recommend-follow branch with anchorList still null.
     */
    private boolean hasEnoughAnchors = true;


    /**
     * The popup view and window are created once and reused on later calls, while the row
     * listeners are set again on every call and replace the previous ones.
     */
    private void showPhotoPopup(View view){
        if (popupView == null){
            popupView = getLayoutInflater().inflate(R.layout.ksyun_popupwindow_selectphoto,null);
        }

        if (popupWindow == null){
            popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Making the window focusable and outside-touchable, and giving it a background
            // drawable, lets back presses and taps outside the popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_pop);
            photoAlbumText = (TextView) popupView.findViewById(R.id.tv_photoalbum);
            takePhotoText = (TextView) popupView.findViewById(R.id.tv_takephoto);
            cancelText = (TextView) popupView.findViewById(R.id.tv_cancel);
        }

        // A tap on the ll_pop layout itself dismisses the popup without choosing anything.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });

        photoAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // On API 23 and later the four permissions are requested at runtime through
                // Dexter; below that, install-time grants apply and the presenter is called
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            KsyunTopSnackBar.make(KsyunRegisterInfoActivity.this.getApplicationContext(),
                                    getResources().getString(R.string.user_not_give_permission), 3500).show();
                            // Continuing the token lets the system permission dialog appear after
                            // the snackbar explains why it is needed.
                            token.continuePermissionRequest();
                        }
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The gallery needs only the two storage permissions, so a denied
                            // camera or phone-state permission does not block it; if storage is
                            // denied, nothing further happens.
                            if (!isAnyDenied(report, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                presenter.onGalleryClicked();
                            }
                        }
                    },Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
                }else{
                    presenter.onGalleryClicked();
                }

            }
        });

        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                                    getResources().getString(R.string.user_not_give_permission), 3500).show();
                            token.continuePermissionRequest();
                        }
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The camera path also requires CAMERA, unlike the gallery path;
                            // phone-state denial is ignored here too.
                            if (!isAnyDenied(report, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                presenter.onCameraClicked();
                            }
                        }
                    },Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
                }else{
                    presenter.onCameraClicked();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow!= null){
                    popupWindow.dismiss();
                }
            }
        });

        // Shown full-width at the bottom of the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
    }

    /**
     * Returns true when any denied response names one of the given permissions. For example, with
     * only CAMERA denied and READ/WRITE_EXTERNAL_STORAGE requested, no name matches and the result
     * is false. An empty denied list also gives false.
     */
    private static boolean isAnyDenied(MultiplePermissionsReport report, String... permissions) {
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            for (String permission : permissions) {
                if (permission.equals(response.getPermissionName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the two icons' selected states mutually exclusive and mirrors the choice in isMale,
     * which getGender reads.
     */
    private void setGender(boolean isMale){
        if (isMale){
            maleIcon.setSelected(true);
            femaleIcon.setSelected(false);
            this.isMale = true;

        }else {
            this.isMale = false;
            maleIcon.setSelected(false);
            femaleIcon.setSelected(true);
        }
    }

    /**
     * Reads the nickname, avatar URL and gender from query parameters of the Intent's data URI. It
     * writes into views, so it must run after initViews. With no URI, every field keeps its
     * default.
     */
    private void parseIntentData(){
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            if (!TextUtils.isEmpty(data.getQueryParameter("KEY_USER_NAME"))) {
                nicknameEdit.setText(data.getQueryParameter("KEY_USER_NAME"));
            }
            if (!TextUtils.isEmpty(data.getQueryParameter("KEY_USER_ICON"))) {
                // showAvatar loads the given string into the round avatar view, so the icon URL is
                // passed to it.
                showAvatar(data.getQueryParameter("KEY_USER_ICON"));
            }
            // Integer.parseInt throws NumberFormatException when KEY_USER_GENDER is missing or not
            // numeric; the gender then keeps its default.
            String genderStr = data.getQueryParameter("KEY_USER_GENDER");
            try {
                gender = Integer.parseInt(genderStr);
            } catch (NumberFormatException e) {
                return;
            }
            KsyLog.d("userGender = " + gender + "<<>>UserInfoBundle.Gender.MALE.ordinal() = "  + UserInfoBundle.Gender.MALE.ordinal());
            // performClick goes through onClick to setGender, so isMale follows the icon. Any
            // value other than the male ordinal selects female; for example, "-1" parses to -1 and
            // selects the female icon.
            if (gender ==  UserInfoBundle.Gender.MALE.ordinal()){
                maleIcon.performClick();
            }else {
                femaleIcon.performClick();
            }
        }
    }

    /**
     * Looks up and wires every view this screen uses; parseIntentData, showAvatar and
     * showAvatarPicker depend on the fields set here.
     */
    private void initViews(){
        contentLayout = (RelativeLayout) findViewById(R.id.register_info_content);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        nicknameEdit.addTextChangedListener(new ChineseOrEnglishTextWatcher(nicknameEdit,16));
        maleIcon = (ImageView) findViewById(R.id.iv_man);
        femaleIcon = (ImageView) findViewById(R.id.iv_woman);
        goLiveButton = (Button) findViewById(R.id.btn_goLiveMain);
        avatarView =  (SimpleDraweeView) findViewById(R.id.iv_showheadimage);
        titleText = (TextView) findViewById(R.id.title) ;
        titleText.setText(getResources().getString(R.string.register_info_title_text));
        leftButton = (ImageButton) findViewById(R.id.left_btn);
        if (avatarView !=null)
            avatarView.setOnClickListener(this);
        if (femaleIcon != null)
            femaleIcon.setOnClickListener(this);
        if (maleIcon != null)
            maleIcon.setOnClickListener(this);
        if (goLiveButton != null)
            goLiveButton.setOnClickListener(this);
        if (leftButton != null )
            leftButton.setOnClickListener(this);
        // Sets the default selection before the intent data can override it.
        setGender(true);
    }

    @Override
    public void showAvatarPicker() {
        // Closes the soft keyboard first, but only when a focused view with a window token exists,
        // so the popup is not shown behind it.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        showPhotoPopup(contentLayout);

    }


    @Override
    public void showAvatar(String avatarUrl) {
        if (avatarView != null)
            DraweeImageLoader.loadCircleImage(avatarView,avatarUrl,this);

    }

    @Override
    public void showRecommendations(List<STAnchorRecommendInfo> listItems) {
        // A null or empty list clears hasEnoughAnchors and leaves anchorList as it was. Otherwise
        // the list is stored, and the flag is true only for five or more items; with three,
        // jumpToMainPage opens the main screen instead.
        if (listItems != null && listItems.size() > 0){
            LogUtil.d(TAG,"hasEnoughAnchor  listItems.size = " + listItems.size());
            this.anchorList = listItems;
            if (listItems.size() >=5){
                this.hasEnoughAnchors = true;
            }else {
                this.hasEnoughAnchors = false;
            }

            for(STAnchorRecommendInfo item : listItems){
                // Every recommended anchor is marked as followed before the list is serialized in
                // jumpToMainPage.
                item.setFollow(true);

            }
        }else {
            this.hasEnoughAnchors = false;
            LogUtil.d(TAG,"hasEnoughAnchor  listItems = " + null);
        }

    }

    @Override
    public void showAvatarUploaded() {
        KsyunTopSnackBar.make(getApplicationContext(),
                getResources().getString(R.string.register_info_upload_avatar_success),3500).show();

    }

    @Override
    public void showToast(String message) {
        KsyunTopSnackBar.make(getApplicationContext(),message, 3500).show();
    }

    @Override
    public String getNickname() {
        // Caches the raw text; empty text yields null, and the text is not trimmed, so a
        // spaces-only nickname is returned unchanged.
        nickname = nicknameEdit.getText().toString();
        return !TextUtils.isEmpty(nickname) ? nickname :null;
    }

    @Override
    public void showInvalidImage(String message) {
        KsyunTopSnackBar.make(getApplicationContext(),message,3500).show();

    }

    @Override
    public int getGender() {
        // Reports 1 for male and 2 for female. This coding is separate from the UserInfoBundle
        // ordinal compared in parseIntentData.
        return isMale ? 1 : 2;
    }

    @Override
    public void showRegisterFailure(String message) {
        KsyunTopSnackBar.make(getApplicationContext(),message, 3500).show();
    }

    @Override
    public void showRegisterNetworkFailure() {
        KsyunTopSnackBar.make(getApplicationContext(),
                getResources().getString(R.string.register_info_register_failure),3500).show();
    }

    @Override
    public void jumpToMainPage() {
        // Refreshes the global config before leaving the screen, then finishes in both branches so
        // Back does not return here.
        checkCookieUtil.queryGlobalConfig();
        LogUtil.d(TAG,"jumpToMainPage-----> isEnoughToShow= " + hasEnoughAnchors);
        if (hasEnoughAnchors){
            // The JSON form of the stored anchors, each already flagged as followed, is passed as
            // the single argument of the recommend-follow route.
            String recommendStr = GsonUtil.list2Json(anchorList);
            KsyLog.d("recommendStr = " + recommendStr);
            RouterManager.getInstance(this).getService().openRecommendFollowAnchor(recommendStr);
            this.finish();
        }else {
            RouterManager.getInstance(this).getService().openMain(true,false);
            this.finish();
        }

    }

    @Override
    public void showSubmitProgress() {
        showProgressDialog("加载中,请稍候...");

    }

    @Override
    public void hideSubmitProgress() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early, before any presenter call and before
        // super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Request codes must match those used when the presenter starts the crop (162), camera
            // (161) and gallery (160) intents.
            case PhotoUtils.CODE_GALLERY_REQUEST:
                // The gallery result's content URI is passed directly for validation and cropping
                // by the presenter.
                presenter.onImagePicked(data.getData());
                break;
            case PhotoUtils.CODE_CAMERA_REQUEST:
                if (Utils.hasSdcard()) {
                    // From Android N onward a file URI cannot be handed to another app, so the
                    // capture file under images/ is wrapped in a FileProvider content URI. Its
                    // authority is the package name plus ".provider". Both branches must name the
                    // file the camera wrote to.
                    if (Android7AdapationUtil.isAndroidN()) {
                        File imageDirT = new File(Environment.getExternalStorageDirectory(), "images");
                        File fileT = new File(imageDirT,"temp_head_image.jpg");
                        Uri uriFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",fileT);
                        // Creates the images directory if it does not exist yet, after the URI has
                        // been built.
                        if(!fileT.getParentFile().exists()){
                            fileT.getParentFile().mkdirs();
                        }
                        Log.e("lxxx", "getphoto--before cut------>uriFile = " + uriFile.toString());
                        presenter.cropCapturedImage( uriFile);
                    }else {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg");
                        presenter.onImagePicked(Uri.fromFile(tempFile));
                    }
                } else {
                    //提示 获取SD卡失败
                    KsyunTopSnackBar.make(getApplicationContext(),getResources().getString(R.string.register_info_header_icon_no_sdcard),3500).show();
                }
                break;
            case PhotoUtils.CODE_RESULT_REQUEST:
                // A crop result with no data Intent is ignored.
                if (data != null) {
                    presenter.onImageCropped(data);
                }
                break;
            default:break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Routes avatar taps, gender taps, submit and back. Only the gender icons are handled
        // locally; the avatar and submit taps go to the presenter.
        if (id == R.id.iv_showheadimage) {  //上传头像
            presenter.showPickerDialog();
        } else if (id == R.id.iv_man) {
            setGender(true);
        } else if (id == R.id.iv_woman) {
            setGender(false);
        } else if (id == R.id.btn_goLiveMain) {
            presenter.onSubmitClicked();
        } else if (id == R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register_details);
        // The presenter is created and starts loading anchors before the views exist. initViews
        // must then come before parseIntentData, which fills and clicks those views.
        UserApi api = new UserApi();
        presenter = new RegisterInfoPresenter(this, api,this);
        presenter.loadRecommendedAnchors();
        initViews();
        parseIntentData();

    }


    /**
     * Network connect and disconnect events cause no visible change on this screen.
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking: page end is recorded before the session pause, mirroring onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


}
