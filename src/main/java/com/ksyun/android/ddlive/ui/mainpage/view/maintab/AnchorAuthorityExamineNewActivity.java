/*
 * Runs the multi-step anchor verification screen, which collects personal details, then ID photos,
 * then shows a waiting, success or failure page. onCreate reads the audit state and failure reason
 * from the launching URI, builds the step fragments and a presenter, then picks the first page to
 * show. showStep sets the title, swaps the visible fragment and records the step in the static
 * currentStep, which onBackPressed reads to move back a step. For photos, the presenter calls
 * showPopup with a type. The popup leads through a permission check to the gallery or camera, and
 * onActivityResult hands the resulting file path and saved type back to the presenter. Errors come
 * back as numeric codes that showErrorTip turns into snackbar messages.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.ImageUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnchorAuthorityExamineNewActivity extends BaseEventActivity implements
        View.OnClickListener,AnchorAuthorityContract.Callback,ChoosePopup.OnDialogListener {
    private FrameLayout contentLayout;
    private ChoosePopup choosePopup;
    /**
     * Image type last passed to showPopup; onActivityResult forwards it with the chosen file so
     * the presenter knows which photo slot it fills.
     */
    private int pickType;
    /**
     * Audit state parsed from the launching URI; it stays 0 when the intent has no data, which
     * makes initStep open the first-step form.
     */
    private int anchorAuditType;
    /**
     * Failure text from the URI, handed to the result fragment as an argument in initFragments, so
     * initViews must run first.
     */
    private String failReason;
    public AnchorAuthorityPresenter presenter;
    /**
     * Static, so the value outlives a single activity instance; showStep writes it after every
     * call, including step values that match no case.
     */
    public static int currentStep = 1;
    private RelativeLayout titleBar;
    private TextView titleView;

    private ImageButton leftButton;

    private AnchorAuthorityFirstStepFragment firstStepFragment;
    private AuthorityIdentifyFragment secondStepFragment;
    private AuthorityLoadingFragment commitProgressFragment;
    private AnchorAuditCommitFragment commitSuccessFragment;
    private AnchorAuthorityResultFragment resultFragment;
    private static final String pageTag = AnchorAuthorityExamineNewActivity.class
            .getSimpleName();

    /**
     * 切换对应要展示的fragment
     *
     * @param contentId     页面容器的id
     * @param fragment      该页面对应的fragment实例
     * @param currentStepId 展示步骤id
     */
    private void switchFragment(int contentId, BaseDialogFragment fragment, int currentStepId) {
        // Only the three fragments added in addFragments are toggled here: each handled step hides
        // the other two and shows its own. Steps -1 and -2 never reach this method because
        // showStep routes them through switchFragmentByIndex.
        switch (currentStepId) {
            case -3:
                FragmentTransaction anchorExtReplaceTransaction = getSupportFragmentManager().beginTransaction();
                anchorExtReplaceTransaction.hide(firstStepFragment);
                anchorExtReplaceTransaction.hide(secondStepFragment);
                anchorExtReplaceTransaction.show(resultFragment);
                anchorExtReplaceTransaction.commit();
                break;
            case 1:
                FragmentTransaction dismissTransaction = getSupportFragmentManager().beginTransaction();
                dismissTransaction.hide(secondStepFragment);
                dismissTransaction.hide(resultFragment);
                dismissTransaction.show(firstStepFragment);
                dismissTransaction.commit();
                break;
            case 2:
                FragmentTransaction replaceTransition = getSupportFragmentManager().beginTransaction();
                replaceTransition.hide(resultFragment);
                replaceTransition.hide(firstStepFragment);
                replaceTransition.show(secondStepFragment);
                replaceTransition.commit();
                // Called after the commit so the presenter learns the ID-photo step is now the
                // visible page.
                presenter.onSecondStepShown();
                break;
            default:
                break;
        }

    }

    public static String getLiveProtocolUrl() {
        return GlobalInfo.getLiveProtocolUrl();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        Uri data = getIntent().getData();
        if (data != null) {
            String dataString = data.toString();
            if (!TextUtils.isEmpty(dataString)) {
                // Both parameters are read only when the URI string is non-empty; otherwise
                // anchorAuditType and failReason keep their defaults.
                anchorAuditType = Integer.parseInt(data.getQueryParameter("EAnchorAuditType"));
                failReason = data.getQueryParameter("EAnchorAuditFailReason");
            }
        }

            // Optional theme for the common page; when none is found, the title bar keeps its
            // layout colours.
            ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/common/page", "CommonPage");
            titleBar = (RelativeLayout) findViewById(R.id.title_bar);
            contentLayout = (FrameLayout) findViewById(R.id.anchor_author_content);
            titleView = (TextView) findViewById(R.id.title);
            leftButton = (ImageButton) findViewById(R.id.left_btn);
            // The layout may lack a back button, so the listener is attached only when one was
            // found.
            if (leftButton != null) {
                leftButton.setOnClickListener(this);
            }
            if (moduleItem != null) {
                titleView.setTextColor(moduleItem.getStyle().getTxtColorInt());
                titleBar.setBackgroundColor(moduleItem.getStyle().getBgColorInt());
            }
    }

    /**
     * 初始化界面中包含的填写信息/身份认证Fragment
     *
     */
    private void initFragments() {
        // All five fragments are created up front. The presenter built in initStep receives the
        // first two, so this must run before initStep.
        firstStepFragment = new AnchorAuthorityFirstStepFragment();
        secondStepFragment = new AuthorityIdentifyFragment();
        commitProgressFragment = new AuthorityLoadingFragment();
        commitSuccessFragment = new AnchorAuditCommitFragment();
        resultFragment = new AnchorAuthorityResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EAnchorAuditFailReason", failReason);
        // The result fragment reads the failure reason from its arguments, which must be set
        // before the fragment is added.
        resultFragment.setArguments(arguments);
        addFragments();
    }

    /**
     * 设置初始化时加载的Fragment
     */
    private void addFragments() {
        // Added in the order second, first, result; the later ones sit on top in the shared
        // container until hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.anchor_author_content, secondStepFragment);
        transaction.add(R.id.anchor_author_content, firstStepFragment);
        transaction.add(R.id.anchor_author_content, resultFragment);
        transaction.commit();
        // A second transaction hides all three, so nothing shows until initStep picks a page
        // through showStep.
        FragmentTransaction goneTransaction = getSupportFragmentManager().beginTransaction();
        goneTransaction.hide(secondStepFragment);
        goneTransaction.hide(firstStepFragment);
        goneTransaction.hide(resultFragment);
        goneTransaction.commit();


    }

    /**
     * 初始化步骤
     */
    private void initStep() {
        // The activity is passed twice, once as the callback for display requests and once as the
        // host context.
        presenter = new AnchorAuthorityPresenter(this, firstStepFragment,
                secondStepFragment, this);
        // Maps the server audit state to a page. For example, 0 shows the form (step 1), 2 or 5
        // shows the waiting page (-1), 4 or 6 shows the failure result (-3), and -2 shows the
        // success page. Any other value shows no page and leaves currentStep unchanged.
        if(anchorAuditType == 0) {
            /**
             * 主播未实名认证，展示填写信息页面
             */
            showStep(1);

        } else if(anchorAuditType == 2||anchorAuditType ==5 ) {

            /**
             * 基本信息和身份认证信息已提交，等待审核
             */
            showStep(-1);

        } else if(anchorAuditType == 4||anchorAuditType ==6 ) {
            /**
             * 基本信息和身份认证信息已提交，审核失败
             */
            showStep(-3);

        } else if(anchorAuditType == -2) {
            /**
             * 展示提交成功页面
             */
            showStep(-2);

        }

    }

    /**
     * 从相册选取图片
     */
    private void pickImage() {
        // Request code 160 must match the gallery branch in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/jpg");
        startActivityForResult(intent,
                160);


    }

    /**
     * 启动相机进行拍照
     */
    private void captureImage() {
        Intent it;
        it = new Intent("android.media.action.IMAGE_CAPTURE");
        // Without external storage, no output location is supplied, but the camera is still
        // launched.
        if (Utils.hasSdcard()) {
            if (Android7AdapationUtil.isAndroidN()) {
                File outputImage = new File(Environment.getExternalStorageDirectory(), "images");
                // This path must stay identical to the one rebuilt in onActivityResult for request
                // 161, because the photo is read back from it by name.
                File cachefile = new File(outputImage, "temp_authority_image.jpg");
                if (!cachefile.getParentFile().exists()) {
                    cachefile.getParentFile().mkdirs();
                }
                Uri fileUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", cachefile);
                it.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_authority_image.jpg")));
            }
        }
        // Request code 161 must match the camera branch in onActivityResult.
        startActivityForResult(it,
                161);
    }

    /**
     * 显示警告弹框
     */
    private void showExitDialog() {
        String noticeInfo = getResources().getString(R.string.activity_anchor_authority_exit_hint);
        // The confirm button finishes the activity and drops any entered data; the cancel action
        // is null, so cancelling just closes the dialog.
        DialogUtil.getInstants(this).CreateDialog("提示", noticeInfo,
                "取消", "确定", null, new DialogUtil.DialogClick() {

                    @Override
                    public void onClick() {
                        AnchorAuthorityExamineNewActivity.this.finish();
                    }
                }, false);
    }

    /**
     * 获取AnchorAuthorityPresenter
     */
    public AnchorAuthorityPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showStep(int step) {
        switch (step) {
            case -2:
                if(titleView!=null) {
                    titleView.setText(R.string.ksyun_authority_commit_success_title);
                }
                // Success and waiting pages are not among the fragments added in addFragments, so
                // they go through a separate switching method.
                switchFragmentByIndex(R.id.anchor_author_content, commitSuccessFragment, -2);
                break;
            case -3:
                if(titleView!=null) {
                    titleView.setText(R.string.ksyun_authority_result_title);
                }
                switchFragment(R.id.anchor_author_content, resultFragment, -3);
                break;
            case -1:
                if(titleView!=null) {
                    titleView.setText(R.string.ksyun_authority_commit_success_title);
                }
                switchFragmentByIndex(R.id.anchor_author_content, commitProgressFragment, -1);
                break;
            case 1:
                if(titleView!=null) {
                    titleView.setText(R.string.ksyun_authority_first_step_title);
                }
                switchFragment(R.id.anchor_author_content, firstStepFragment, 1);
                break;
            case 2:
                if(titleView!=null) {
                    titleView.setText(R.string.ksyun_authority_second_step_title);
                }
                switchFragment(R.id.anchor_author_content, secondStepFragment, 2);
                break;
            default:
                break;
        }
        // Recorded last so onBackPressed sees the page just shown.
        currentStep = step;
    }

    @Override
    public void showMessage(String message) {
        // isForeground comes from the base activity; messages arriving while the screen is in the
        // background are dropped.
        if(isForeground) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
        }

    }

    public void queryAuditState(){
        presenter.queryAuditState();
    }

    @Override
    public void showErrorTip(int errorType) {
        // A code with no case leaves this null, and the null is then passed to the snackbar.
        String showString = null;
        switch (errorType) {
            case 0:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_name);
                break;
            case 1:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_phone_num);
                break;
            case 2:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_verify_code);
                break;
            case 3:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_identify);
                break;
            case 4:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_identify_img);
                break;
            case 5:
                showString = getResources().getString(R.string.anchor_authority_presenter_upload_photo_failure);
                break;
            case 6:
                showString = getResources().getString(R.string.anchor_authority_get_verify_code_failed);
                break;
            case 7:
                showString = getResources().getString(R.string.register_failed_already_registered);
                break;
            case 8:
                showString = getResources().getString(R.string.anchor_authority_presenter_invalid_network);
                break;
            case 9:
                showString = getResources().getString(R.string.anchor_authority_presenter_verify_invalid_phone_num);
                break;
            case 10:
                showString = getResources().getString(R.string.agent_not_found);
                break;
            case 11:
                showString = getResources().getString(R.string.anchor_authority_presenter_verify_too_frequency);
                break;
            case 12:
                showString = getResources().getString(R.string.anchor_authority_commit_failure);
                break;
            case 13:
                showString = getResources().getString(R.string.anchor_authority_life_img_incorrect);
                break;
            case 14:
                showString = getResources().getString(R.string.anchor_authority_second_uplaod_img_file_invalid);
                break;
            case 15:
                showString = getResources().getString(R.string.agent_not_found);
                break;
            case 16:
                showString = getResources().getString(R.string.anchor_authority_presenter_enable_front_img);
                break;
            case 17:
                showString = getResources().getString(R.string.anchor_authority_presenter_enable_back_img);
                break;
            case 18:
                showString = getResources().getString(R.string.anchor_anthority_presenter_enable_hand_identify_img);
                break;
            case 19:
                showString = getString(R.string.verify_code_error);
                break;
            case 20:
                showString = getString(R.string.phone_invalid);
                break;
            case 21:
                showString = getString(R.string.id_card_invalid);
                break;
            case 22:
                showString = getString(R.string.phone_repeat);
                break;
            case 23:
                showString = getString(R.string.idcard_repeat);
                break;
            default:
                break;
        }
        if(isForeground) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, showString, 3500).show();
        }
    }

    @Override
    public void showToast(String message) {
        // Unlike showMessage and showErrorTip, this shows even when the activity is not in the
        // foreground.
        KsyunTopSnackBar.make(getApplicationContext(),message,3500).show();
    }

    @Override
    public void showPopup(int type) {
        // Stored for onActivityResult, since the chooser and the picked image arrive in separate
        // callbacks.
        pickType = type;
        // Popup type 1 is the only value the choose callbacks below act on.
        choosePopup = new ChoosePopup(this, this, 1);
        choosePopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Android版本>6【包含】时,使用相应权限
     * 相机权限，【写入】手机存储权限，【读取】手机存储权限
     * 【读取】手机Phone信息、状态权限
     * <p>
     * Android版本<6【不包含】时，使用默认存储权限，
     */

    public void requestGalleryPermission () {
        if (Build.VERSION.SDK_INT >= 23) {
            // Requests camera, storage and phone-state permissions together, on API 23 and above.
            Dexter.checkPermissions(new MultiplePermissionsListener () {
                @Override
                public void onPermissionsChecked (MultiplePermissionsReport report) {
                    // The gallery opens once the check finishes, whatever the report says about
                    // granted permissions.
                    pickImage();
                }

                @Override
                public void onPermissionRationaleShouldBeShown (List<PermissionRequest> permissions, PermissionToken token) {
                    // When a rationale should be shown, a snackbar appears and the system asks
                    // again.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                            getResources().getString(R.string.user_not_give_permission),3500).show();
                    // Lets the system ask again after the snackbar instead of cancelling the
                    // request.
                    token.continuePermissionRequest();
                }

            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            pickImage();
        }
    }

    @Override
    public void onUploadSuccess(int auditType) {
        // The success fragment is given the new audit type before it is shown.
        commitSuccessFragment.setAuditType(auditType);
        // Posts a finish event on the default EventBus for other subscribers before switching to
        // the success page.
        EventBus.getDefault().post(new KsyunEventBus.EventFinish());
        showStep(-2);
    }

    /**
     * 请求相机权限
     */
    public void requestCameraPermission() {
        // Same permission set as the gallery path, but a finished check starts the camera once
        // the camera permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Unlike the gallery path, the camera starts only if CAMERA is actually
                    // granted after the check.
                    if (ContextCompat.checkSelfPermission(AnchorAuthorityExamineNewActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        captureImage();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                            getResources().getString(R.string.user_not_give_permission),3500).show();
                    token.continuePermissionRequest();
                }

            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            captureImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns early, so the superclass never sees the result in
        // that case.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 160:
                // A gallery result without a URI is ignored silently.
                if (data.getData() != null) {
                    // An image the validity check rejects is reported as error 14 and is not
                    // uploaded.
                    if(!Utils.selectVailedImage(data.getData())) {
                        showErrorTip(14);
                        break;
                    }
                    // The content URI is resolved to a file path because the presenter compresses
                    // from a path.
                    presenter.compressAndUpload(ImageUtil.getRealFilePath(this, data.getData()), pickType);
                }
                break;
            case 161:
                // Rebuilds the same file that captureImage passed to the camera. The branch must
                // mirror captureImage so both read and write one location.
                if (Utils.hasSdcard()) {
                    if (Android7AdapationUtil.isAndroidN()) {
                        File outputImage = new File(Environment.getExternalStorageDirectory(), "images");
                        File tempFile = new File(outputImage, "temp_authority_image.jpg");
                        presenter.compressAndUpload(tempFile.getAbsolutePath(), pickType);
                    } else {
                        File tempFile = new File(Environment.getExternalStorageDirectory(),
                                "temp_authority_image.jpg");
                        presenter.compressAndUpload(tempFile.getAbsolutePath(), pickType);
                    }
                } else {
                    // Without external storage, captureImage supplied no output file, so there is
                    // nothing to upload.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_no_sdcard),3500).show();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // From the form, leaving asks for confirmation only when the presenter reports something
        // entered; otherwise the activity closes directly.
        if (currentStep == 1) {
            if (presenter.hasAnyInput()) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }

        } else if (currentStep == 2) {
            // Step 2 goes back to the form rather than closing.
            showStep(1);
        } else if (currentStep == 3) {
            // Step 3 is never recorded by showStep's cases here, but if currentStep holds 3 it
            // maps back to step 2.
            showStep(2);
        } else if (currentStep == -1) {
            super.onBackPressed();
        } else {
           // The waiting, success and result pages all close the activity.
           super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the container, title bar and back button that initViews looks
        // up.
        setContentView(R.layout.ksyun_activity_anchor_authority_examine_new);
        // Order matters: initViews reads failReason, which initFragments needs, and initStep needs
        // the fragments to exist.
        initViews();
        initFragments();
        initStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session opened in onResume under the same tag.
        MobclickAgent.onPageEnd(pageTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page tracking, paired with onPause.
        MobclickAgent.onPageStart(pageTag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn){
            // The title-bar back button follows the same step logic as the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onChooseAboveBtn(int mChooseType) {
        // The upper popup button opens the gallery after the permission check.
        if (mChooseType == 1) {
            requestGalleryPermission();
        }
    }

    @Override
    public void onChooseBelowBtn(int mChooseType) {
        // The lower popup button opens the camera after the permission check.
        if (mChooseType == 1) {
            requestCameraPermission();
        }
    }

    @Override
    public void onSecretBtn(int mChooseType) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
