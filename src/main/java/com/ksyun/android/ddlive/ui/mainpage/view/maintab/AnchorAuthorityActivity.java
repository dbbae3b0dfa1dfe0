/*
 * Collects an anchor's application details and an ID card photo, then lets
 * AnchorAuthorityPresenter2 submit them. The getters and the show and commit callbacks form the
 * view side of ProfileEditContract.View2, and the activity passes itself to the presenter. Tapping
 * the ID card image opens a ChoosePopup. Its two buttons run a runtime permission check and then
 * reach the presenter's image-pick or camera path. The results return through onActivityResult and
 * are routed to the presenter for cropping. The EAnchorAuditType extra decides whether the form or
 * the reviewing panel is visible.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.ProfileEditContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityPresenter2;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class AnchorAuthorityActivity
        extends BaseEventActivity
        implements
        View.OnClickListener,
        ProfileEditContract.View2,ChoosePopup.OnDialogListener{
    /**
     * Size limits of 600 by 600, exposed as public statics so other classes can read or change
     * them.
     */
    public static int  maxWidth = 600;
    public static int  maxHeight = 600;


    /**
     * Page name reported to the analytics calls in onPause and onResume.
     */
    private static final String pageTag = AnchorAuthorityActivity.class.getSimpleName();

    private TextView titleView;
    private ImageButton backButton;//返回Button

    private EditText nameEdit;
    private EditText qqEdit;
    private EditText phoneEdit;
    private EditText agentIdEdit;
    private EditText idCardEdit;
    private SimpleDraweeView idCardImage;
    private ChoosePopup choosePopup;
    private AnchorAuthorityPresenter2 presenter;

    private Button submitButton;
    /**
     * Each cached field holds the last value its getter read and is overwritten on every call.
     */
    private String cachedName;
    private String cachedQq;
    private String cachedPhone;
    private String cachedAgentId;
    private String cachedIdCard;
    /**
     * Read from the EAnchorAuditType extra in onCreate before initViews runs, because initViews
     * uses it to pick the visible panel.
     */
    private int auditType;
    private ScrollView scrollView;
    private RelativeLayout reviewingLayout;

    private void initTitleBar(){
        titleView = (TextView) findViewById(R.id.title) ;
        titleView.setText("主播申请权限");

        //返回Button
        backButton = (ImageButton) findViewById(R.id.left_btn);

        backButton.setOnClickListener(this);

    }
    private void initViews(){
        nameEdit = (EditText) findViewById(R.id.et_inputname);
        qqEdit = (EditText) findViewById(R.id.et_inputqq);
        phoneEdit = (EditText) findViewById(R.id.et_inputphone);
        agentIdEdit = (EditText) findViewById(R.id.et_input_agentid);
        idCardEdit = (EditText) findViewById(R.id.et_inputidcard);
        idCardImage = (SimpleDraweeView) findViewById(R.id.iv_upload_idcard);
        submitButton = (Button) findViewById(R.id.submit_application);

        UserApi userApi = new UserApi();
        // The activity is passed in two argument positions. Submit, image pick, camera and crop
        // calls all go to this one presenter.
        presenter = new AnchorAuthorityPresenter2(userApi,this,this);

        idCardImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        reviewingLayout = (RelativeLayout) findViewById(R.id.rl_permission_reviewing);
        // 1 shows the editable form and 2 shows the reviewing panel; any other value leaves both
        // at their layout defaults.
        if(auditType == 1){
            reviewingLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }else if(auditType ==2){
            reviewingLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommitStart() {

    }

    @Override
    public void showToast(String errorMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,errorMsg, 3500).show();
    }

    @Override
    public String getRealName() {
        // Unlike the other getters, the name is not trimmed, so whitespace-only input is returned
        // as it is; only an empty field yields null.
        cachedName = this.nameEdit.getText().toString();
        return !TextUtils.isEmpty(cachedName) ? cachedName : null;
    }

    @Override
    public void showIdCardImage(String imgPath) {
        DraweeImageLoader.loadImage(idCardImage,imgPath);
    }

    @Override
    public String getQq() {
        // Trimmed first, so empty or whitespace-only input yields null; for example "  " becomes
        // "" and returns null.
        cachedQq = qqEdit.getText().toString().trim();
        return !TextUtils.isEmpty(cachedQq) ? cachedQq : null;
    }

    @Override
    public void showErrorToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,message, 3500).show();
    }

    @Override
    public String getPhone() {
        cachedPhone = phoneEdit.getText().toString().trim();
        return !TextUtils.isEmpty(cachedPhone) ? cachedPhone : null;
    }

    @Override
    public String getIdCard() {
        cachedIdCard = idCardEdit.getText().toString().trim();
        return !TextUtils.isEmpty(cachedIdCard) ? cachedIdCard : null;
    }

    @Override
    public String getAgentId() {
        cachedAgentId = agentIdEdit.getText().toString().trim();
        return !TextUtils.isEmpty(cachedAgentId) ? cachedAgentId : null;
    }

    @Override
    public void onCommitSuccess() {
        // The snackbar uses the application context rather than this activity, which is finished
        // right after it.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,getResources().getString(R.string.anchor_authority_commit),
                3500).show();
        finish();
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {

        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus;
        // flag 0 adds no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * 检查读取权限
     */
    public void requestPermissionsThenPickImage() {
        // Runtime permissions exist only from Android M. Below it they are granted at install, so
        // the presenter is called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                // pickImage runs once the check completes, whatever the report says about granted
                // or denied permissions.
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    presenter.pickImage();
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                         PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                            getResources().getString(R.string.user_not_give_permission),3500).show();
                    // Continuing the token lets the system permission dialog go ahead after the
                    // snackbar instead of leaving the request pending.
                    token.continuePermissionRequest();
                }

            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
        } else {

            presenter.pickImage();

        }
    }

    /**
     * 检查相机权限
     */
    public void requestPermissionsThenLaunchCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Unlike the pick path, the camera is launched only when CAMERA was actually
                    // granted; otherwise nothing happens.
                    if (ContextCompat.checkSelfPermission(AnchorAuthorityActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        presenter.launchCamera();
                    }
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                         PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,getResources().getString(R.string.user_not_give_permission), 3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
        } else {
            presenter.launchCamera();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result does nothing at all, and the super call is skipped too.
        if (resultCode == RESULT_CANCELED) {

        } else {
            Uri uri;
            switch (requestCode) {
                case 160:
                    // Request 160 crops the Uri carried in the result intent, so data must be
                    // non-null here.
                    presenter.cropImage(data.getData());
                    break;
                case 161:
                    // Request 161 ignores data and crops the fixed file temp_authority_image.jpg
                    // in the external storage root, which needs an SD card.
                    if (Utils.hasSdcard()) {
                        File path = new File(Environment.getExternalStorageDirectory(), "temp_authority_image.jpg");
                        uri = Uri.fromFile(path);
                        presenter.cropImage(uri);
                    } else {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,getResources().getString(R.string.anchor_authority_no_sdcard),
                                3500).show();
                    }
                    break;
                case 162:
                    // Request 162 hands the whole intent to the presenter and is skipped when the
                    // intent is null; other codes only reach super.
                    if (data != null) {
                        presenter.waitForCropResult(data);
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
    public void onChooseAboveBtn(int viewType) {
        // viewType 1 is the value this activity passes when it creates its popup, so these
        // branches run for that popup.
        if (viewType == 1) {
            requestPermissionsThenPickImage();
        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {
        if (viewType == 1) {
            requestPermissionsThenLaunchCamera();
        }
    }

    @Override
    public void onSecretBtn(int viewType) {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_btn) {
            finish();
        } else if (viewId == R.id.iv_upload_idcard) {//-- 点击选择图片
            hideKeyboard();
            // A new popup is built on each tap, tagged 1 so the choose callbacks act on it, and
            // shown at the bottom of the window holding idCardImage.
            choosePopup = new ChoosePopup(this, this, 1);
            choosePopup
                    .showAtLocation(idCardImage, Gravity.BOTTOM, 0, 0);
        } else if (viewId == R.id.submit_application) {
            // Submission is left entirely to the presenter.
            presenter.submitAuthority();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_authority);
        // getExtras() must be non-null, so this activity has to be started with the
        // EAnchorAuditType extra. It is read before initViews, which needs it.
        auditType = getIntent().getExtras().getInt("EAnchorAuditType");
        initTitleBar();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, which is the reverse of onResume's
        // start-then-resume order.
        MobclickAgent.onPageEnd(pageTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
