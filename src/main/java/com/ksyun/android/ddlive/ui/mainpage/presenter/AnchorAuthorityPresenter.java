/*
 * Drives a two-step anchor authority application. The first step collects a name, phone, SMS code
 * and agent id; the second collects an ID number and three ID-card photos. Text watchers enable or
 * disable the view's buttons as fields change, and sendVerifyCode plus a 60-second CountDownTimer
 * control when a new code may be requested. Each photo is compressed, a KS3 upload slot is
 * requested from the server, a Ks3Client is built in a background task, and the file is put to KS3
 * with its status reported to idCardView. Both steps write into one shared
 * AnchorAuthorityUploadInfo, whose step value decides how submitAuthority reacts to the server's
 * answer.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.authority.AnchorAuthorityUploadInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.bean.protocol.response.STSendReCaptchaByVcodeRsp;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.AppRoutes;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveRoomContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineNewActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.ImageUtil;
import com.ksyun.android.ddlive.utils.PictureVerifyUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @brief 主播认证
 */
public class AnchorAuthorityPresenter {
    /**
     * Receives step changes, error tips, messages and toasts. The constructor and queryAuditState
     * also cast it to AnchorAuthorityExamineNewActivity, so it must be that activity.
     */
    private final AnchorAuthorityContract.Callback view;
    /**
     * Supplies the first-step fields (name, phone, code, agent) and receives verify-button and
     * countdown updates.
     */
    private final LiveRoomContract.Presenter formView;
    /**
     * Supplies the ID number and the per-image uploaded flags, and receives per-image upload
     * status updates.
     */
    private final LiveRoomContract.View2 idCardView;
            private static final String TAG = AnchorAuthorityPresenter.class.getSimpleName();
    // 上传client
    private Ks3Client ks3Client;

    /**
     * Request body shared by both steps. commitFirstStep fills it, finished uploads add the three
     * image URLs, commitSecondStep adds the ID number, and submitAuthority sends it.
     */
    private AnchorAuthorityUploadInfo uploadInfo;

    /**
     * Used only to anchor the picture verification dialog.
     */
    private Activity activity;
    // 图片文件
    private File imageFile;

    // 倒计时
    private CountDownTimer countDownTimer;
    // 发送验证码标示
    private boolean canResendCode = true;
    /**
     * The view cast to its activity, used for string resources and the router.
     */
    private Context context;
    private List<String> uploadedPaths;

    public AnchorAuthorityPresenter(AnchorAuthorityContract.Callback view, LiveRoomContract.Presenter formView, LiveRoomContract.View2 idCardView,
            Activity activity) {
        this.view = view;
        this.formView = formView;
        // Throws ClassCastException unless view is an AnchorAuthorityExamineNewActivity.
        this.context = (AnchorAuthorityExamineNewActivity) view;
        this.uploadInfo = new AnchorAuthorityUploadInfo();
        this.uploadedPaths = new ArrayList<>();
        this.idCardView = idCardView;
        this.activity = activity;

    }

    // 压缩后的输出路径
    private String buildOutputPath(String imagePath) {
        // Puts the compressed copy next to the original with a "ksyun_" prefix, so
        // "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/ksyun_a.jpg". imagePath must include a parent
        // directory, because getParentFile returns null for a bare file name.
        File file = new File(imagePath);
        String parentDir = file.getParentFile().getPath();
        String originalName = file.getName();
        StringBuilder builder = new StringBuilder(parentDir);
        builder.append(File.separator).append("ksyun_").append(originalName);
        return builder.toString();

    }

    // 上传到K3服务器
    private void startUploadTask(int uploadType, Ks3UploadInfo uploadInfo) {
        // Building the client runs on an AsyncTask background thread, and its onPostExecute then
        // starts the actual upload on the main thread.
        new Ks3InitTask(uploadType, uploadInfo).execute(new String[0]);
    }

    /**
     * 提交主播认证信息
     * @param uploadInfo
     */
    private void submitAuthority(final AnchorAuthorityUploadInfo uploadInfo) {
        // 发起上传主播认证请求
        UserApi.doAnchorApplyAction("anchor_authority", uploadInfo, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject rspContent) {
                BaseResponse response = BaseParser.parseJsonObject(rspContent, EAnchorAuditType.class);

                // The same request serves different steps, so the step set by the caller picks the
                // follow-up. Steps 0 and 3 report the returned audit type, step 1 moves the view
                // to step 2, and any other step does nothing.
                if (response.isSuccess()) {
                    switch (uploadInfo.getStep()) {
                        case 0: {
                            view.onUploadSuccess(((EAnchorAuditType) response.getRspObject()).getType());
                            break;
                        }
                        case 1: {
                            goToStep(2);
                            break;
                        }

                        case 3: {
                            view.onUploadSuccess(((EAnchorAuditType) response.getRspObject()).getType());
                            break;
                        }
                    }

                } else {
                    // Each known server error number maps to a fixed tip index. An unknown error
                    // shows the server's own message, or tip 12 if that message is empty.
                    if (response.getErrNo() == 1290) {
                        view.showErrorTip(10);
                    } else if(response.getErrNo() == 1150){
                        view.showErrorTip(19);
                    } else if(response.getErrNo() == 5008){
                        view.showErrorTip(20);
                    }else if(response.getErrNo() == 5009){
                        view.showErrorTip(21);
                    }else if(response.getErrNo() == 1420){
                        view.showErrorTip(22);
                    }else if(response.getErrNo() == 1430){
                        view.showErrorTip(23);
                    }else if (!TextUtils.isEmpty(response.getRspHeader().getErrMsg())) {
                        view.showMessage(response.getRspHeader().getErrMsg());
                    } else {
                        // 没有返回错误信息
                        view.showErrorTip(12);
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
                // 请求失败
                view.showErrorTip(12);
            }
        });
    }

    /**
     * Raw AsyncTask whose background part only builds a new Ks3Client into the shared ks3Client
     * field. When it completes, it passes the stored type and slot info to uploadImage.
     */
    public class Ks3InitTask extends AsyncTask {
        private Ks3UploadInfo uploadInfo;
        private int uploadType = 0;

        public Ks3InitTask(int uploadType, Ks3UploadInfo uploadInfo) {
            this.uploadType = uploadType;
            this.uploadInfo = uploadInfo;
        }

        protected String initKs3Client(String... arg0) {
            // When the KS3 client needs a signature, this listener fetches a token from the server
            // with a synchronous call. That call blocks whichever thread the client invokes it on.
            ks3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String signMethod, String httpVerb,
                        String contentMd5, String date, String strToSign, String key) {
                    AuthResult result = UserApi.doSyncGetKs3TokenAction("anchor_authority",
                            signMethod, httpVerb, contentMd5, date, strToSign, key);

                    // If no token comes back, a result built from an empty string and the content
                    // MD5 is returned, so the listener never returns null.
                    if (null == result) {
                        LogUtil.d(TAG, "Get ks3 token error ,return is null");
                        result = new AuthResult("", contentMd5);
                    }
                    return result;
                }
            }, KsyunLiveClient.sApplicationContext);

            return "";
        }

        protected void onInitFinished(String result) {
            // Reached from onPostExecute, so the upload is started on the main thread after
            // doInBackground has finished.
            super.onPostExecute(result);
            uploadImage(uploadType, uploadInfo);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return initKs3Client((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onInitFinished((String) o);
        }
    }

    /**
     * 上传图片到K3服务器
     * @param uploadType
     * @param uploadInfo
     */
    private void uploadImage(final int uploadType, final Ks3UploadInfo uploadInfo) {
        // Reads the shared imageFile field, so it uploads whichever file the most recent
        // compressAndUpload set.
        PutObjectRequest request = new PutObjectRequest(uploadInfo.getBucketName(), uploadInfo.getObjectKey(), imageFile);
        KsyLog.d("doKs3UploadAction  ..... ");
        // The endpoint comes from the server's slot info, so each upload can target a different
        // domain.
        ks3Client.setEndpoint(uploadInfo.getKs3Domain());
        ks3Client.putObject(request, new PutObjectResponseHandler() {
            public int progress;

            @Override
            public void onTaskSuccess(int statusCode, Header[] headers, StringBuffer response) {
                // The upload type picks both the URL field in the request body and the image slot
                // in the view. Type 0 sets the URL and first image, 1 the reverse URL and second
                // image, 2 the with-hand URL and third image. Any other value updates nothing.
                switch (uploadType) {
                    case 0: {
                        // The qualified this is needed because the parameter uploadInfo (the KS3
                        // slot) hides the field of the same name.
                        AnchorAuthorityPresenter.this.uploadInfo.setUrl(uploadInfo.getDownloadUrl());
                        // The first argument differs per callback in this handler: 3 on start with
                        // a preview bitmap, 0 with progress, 1 on success, 2 on failure, 4 on
                        // cancel.
                        idCardView.onFirstImageUpdate(1, 0, null);
                        KsyLog.d("onTaskSuccess  UPLOAD_IMG_TYPE_IDENTIFY_FIRST  ..... ");
                        break;
                    }
                    case 1: {
                        AnchorAuthorityPresenter.this.uploadInfo.setIdCardReverseUrl(uploadInfo.getDownloadUrl());
                        idCardView.onSecondImageUpdate(1, 0, null);
                        KsyLog.d("onTaskSuccess  UPLOAD_IMG_TYPE_IDENTIFY_SECOND  ..... ");
                        break;
                    }
                    case 2:{
                        AnchorAuthorityPresenter.this.uploadInfo.setIdCardWithHandUrl(uploadInfo.getDownloadUrl());
                        idCardView.onThirdImageUpdate(1, 0, null);
                        break;
                    }

                }

            }

            @Override
            public void onTaskFailure(int statusCode, Ks3Error error, Header[] headers,
                    String response, Throwable t, StringBuffer errorMsg) {

                // On failure no URL is stored, so the matching field keeps whatever value it had
                // before.
                switch (uploadType) {
                    case 0: {
                        idCardView.onFirstImageUpdate(2, 0, null);
                        KsyLog.d("onTaskFailure  UPLOAD_IMG_TYPE_IDENTIFY_FIRST  ..... ");
                        break;
                    }
                    case 1: {
                        idCardView.onSecondImageUpdate(2, 0, null);
                        KsyLog.d("onTaskFailure  UPLOAD_IMG_TYPE_IDENTIFY_SECOND  ..... ");
                        break;
                    }
                    case 2:{
                        idCardView.onThirdImageUpdate(2, 0, null);
                        KsyLog.d("onTaskFailure  UPLOAD_IMG_TYPE_IDENTIFY_THIRD  ..... ");
                        break;
                    }
                }
            }

            @Override
            public void onTaskProgress(double transferredBytes) {
                // Progress is floored and forwarded only when it changed and is non-zero. For
                // example, 12.3 then 12.8 both give 12, so the second call sends nothing.
                int current = (int) Math.floor(transferredBytes);

                if (this.progress != current && current != 0) {
                    switch (uploadType) {
                        case 0: {
                            idCardView.onFirstImageUpdate(0, current, null);
                            break;
                        }
                        case 1: {
                            idCardView.onSecondImageUpdate(0, current, null);
                            break;
                        }
                        case 2:{
                            idCardView.onThirdImageUpdate(0, current, null);
                            break;
                        }
                    }
                }

                // Stored even when nothing was sent, so the next call compares against the latest
                // value.
                this.progress = current;
            }

            @Override
            public void onTaskFinish() {

            }

            @Override
            public void onTaskStart() {
                // Decodes the compressed file into a bitmap so the view can show a preview while
                // the upload runs.
                switch (uploadType) {
                    case 0: {
                        idCardView.onFirstImageUpdate(3, 0,
                                ImageUtil.getBitmap(imageFile.getAbsolutePath()));
                        break;
                    }
                    case 1: {
                        idCardView.onSecondImageUpdate(3, 0,
                                ImageUtil.getBitmap(imageFile.getAbsolutePath()));
                        break;
                    }
                    case 2:{
                        idCardView.onThirdImageUpdate(3, 0,
                                ImageUtil.getBitmap(imageFile.getAbsolutePath()));
                        break;
                    }

                }
            }

            @Override
            public void onTaskCancel() {
                switch (uploadType) {
                    case 0: {
                        idCardView.onFirstImageUpdate(4, 0, null);
                        break;
                    }
                    case 1: {
                        idCardView.onSecondImageUpdate(4, 0, null);
                        break;
                    }
                    case 2:{
                        idCardView.onThirdImageUpdate(4, 0, null);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 获取KS3上传信息
     * @param uploadType
     */
    private void requestUploadInfo(final int uploadType) {
        // 1. 先请求上传信息，第三张图片使用单独的类型
        int type =  2;
        // The third image (type 2) asks for prepare type 3; the other two images use type 2.
        if(uploadType == 2){
            type = 3;
        }
        Ks3UploadPrepareInfoReq req = new Ks3UploadPrepareInfoReq(type);
        UserApi.doKs3UploadPrepareInfoQuery("anchor_authority", req, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject rspContent) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(rspContent, Ks3UploadInfo.class);

                // Only a successful response yields the bucket, key, domain and download URL that
                // the upload needs. Otherwise tip 5 is shown and no upload starts.
                if (baseResponse.isSuccess()) {
                    Ks3UploadInfo uploadInfo = (Ks3UploadInfo) baseResponse.getRspObject();

                    // 2. 上传图片
                    startUploadTask(uploadType, uploadInfo);
                } else {
                     view.showErrorTip(5);
                }

            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
                // 请求失败
                view.showErrorTip(5);
            }
        });
    }

    /**
     * 身份证号校验
     * @return
     */
    private boolean isIdCardValid() {
        // An empty ID number is invalid; for any other number only its length is checked.
        boolean result = false;
        if (!TextUtils.isEmpty(idCardView.getIdNumber())) {
            result = isIdCardLengthValid();
        }
        return result;
    }

    /**
     * 身份证号位数正确
     * @return
     */
    private boolean isIdCardLengthValid() {
        // Length is taken untrimmed, so surrounding spaces count toward 15 or 18.
        return idCardView.getIdNumber().length() == 15 || idCardView.getIdNumber().length() == 18;
    }

    /**
     * 表单中是否有任意字段填写
     * @return
     */
    private boolean hasAnyFormText() {
        // True if any one of the four first-step fields is non-empty; this is what hasAnyInput
        // returns.
        return !TextUtils.isEmpty(formView.getName()) ||
        !TextUtils.isEmpty(formView.getPhone()) ||
        !TextUtils.isEmpty(formView.getVerifyCode()) ||
        !TextUtils.isEmpty(formView.getAgentName());
    }

    /**
     * 验证码已经填写
     * @return
     */
    private boolean isCaptchaFilled() {
        // Rejects a code made only of whitespace.
        return !TextUtils.isEmpty(formView.getVerifyCode()) && formView.getVerifyCode().trim().length() > 0;
    }

    /**
     * Delegates the format check to Utils.isMobileNO and is used only before sending a code.
     */
    private boolean isPhoneValid() {
        return Utils.isMobileNO(formView.getPhone());
    }

    /**
     * 开始验证码重发的倒计时机制
     */
    private void startCountDown() {
        // Counts down 60 seconds in one-second ticks; with 42500 ms left the view shows 42.
        // canResendCode stays false while ticking, which stops FormTextWatcher from resetting the
        // verify result, and becomes true when the timer finishes.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                canResendCode = false;
                formView.showCountdown(millisUntilFinished / 1000);
            }

            public void onFinish() {
                canResendCode = true;
                formView.onVerifyResult(true, 1);

            }
        }.start();
    }


    /**
     * 提交基本信息
     */
    public void commitFirstStep() {
        // 进行表单验证
        if (TextUtils.isEmpty(formView.getName()) && formView.getName().length() != 11) {
            // Name, phone and code are checked in that order, and only the first failing field's
            // tip is shown.
            view.showErrorTip(0);
        } else if (TextUtils.isEmpty(formView.getPhone())) {
            view.showErrorTip(1);
        } else if (TextUtils.isEmpty(formView.getVerifyCode())) {
            view.showErrorTip(2);
        } else {
            // 设置默认信息
            if(TextUtils.isEmpty(formView.getAgentName())){
                uploadInfo.setAgentId(0);
            }
            // 记录数据
            uploadInfo.setStep(1);
            uploadInfo.setTureName(formView.getName());
            uploadInfo.setPhone(formView.getPhone());
            uploadInfo.setCaptcha(formView.getVerifyCode());

            if(!TextUtils.isEmpty(formView.getAgentName())) {
                // An agent id that is no int (too long, or not digits) is not sent.
                try {
                    // If parsing fails, the method returns before submitAuthority, so tip 10 is
                    // shown and nothing is submitted.
                    uploadInfo.setAgentId(Integer.valueOf(formView.getAgentName()));
                } catch (NumberFormatException e) {
                    view.showErrorTip(10);
                    return;
                }
            }else{
                uploadInfo.setAgentId(0);
            }

            // The ID number and URL get fixed placeholder values because the first step has no ID
            // number or images yet.
            uploadInfo.setAnchorIDCard("0");
            uploadInfo.setUrl("default_url");

            // 提交请求
            submitAuthority(uploadInfo);
        }

    }

    /**
     * 进入指定步骤
     * @param step
     */
    public void goToStep(int step) {
        // Only asks the view to show the step; no presenter state changes.
        view.showStep(step);
    }

    public void setIdNumberEditText(EditText editText) {
        editText.addTextChangedListener(new IdCardTextWatcher());
    }

    public void setFirstStepEditTexts(EditText trueNameText, EditText phoneText, EditText captchaText) {
        // One watcher is shared by all three fields because it rereads every field from formView
        // on each change.
        FormTextWatcher formTextWatcher = new FormTextWatcher();

        // 添加文字变更监听者。每一个输入框都添加该监听者
        trueNameText.addTextChangedListener(formTextWatcher);
        phoneText.addTextChangedListener(formTextWatcher);
        captchaText.addTextChangedListener(formTextWatcher);
    }

    /**
     * 压缩并上传到K3
     * @param imagePath
     * @param uploadType
     */
    public void compressAndUpload(String imagePath, int uploadType) {
        try {
            long startMs = System.currentTimeMillis();
            String outputFile = buildOutputPath(imagePath);
            KsyLog.d("outputFile = " + outputFile);
            // The toast does not stop the method; compression is still attempted on that path.
            if(outputFile.indexOf("/system")!=-1){
                //无写权限路径，提示无权限
                view.showToast(context.getResources().getString(R.string.anchor_permission_denied));
            }

            // A compression failure throws IOException, which skips both the imageFile assignment
            // and the upload request.
            ImageUtil.compressImage(imagePath, outputFile, 100);

            KsyLog.d("img_compress_cost_time = " + (System.currentTimeMillis() - startMs));
            // Set before requesting the slot because the upload, started later from asynchronous
            // callbacks, reads this field.
            imageFile = new File(outputFile);
            requestUploadInfo(uploadType);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void commitSecondStep() {
        // Checks run in order (ID number, then the first, second and third image uploads), and
        // only the first failure's tip is shown.
        if (!isIdCardValid()) {
            view.showErrorTip(3);
        }else if (!idCardView.isFirstImageUploaded()) {
            view.showErrorTip(16);
        }else if (!idCardView.isSecondImageUploaded()) {
            view.showErrorTip(17);
        }else if (!idCardView.isThirdImageUploaded()) {
            view.showErrorTip(18);
        } else {
            // Step 3 makes submitAuthority report the audit type on success.
            uploadInfo.setStep(3);
            uploadInfo.setAnchorIDCard(idCardView.getIdNumber());
            submitAuthority(uploadInfo);
        }

    }

    public void chooseIdentifyImage(int type){
        view.showPopup(type);
    }

    public boolean hasAnyInput() {
        return hasAnyFormText();
    }

    public void beforeFirstStepCommit() {
        formView.resetVerifyButton();
    }

    public void onSecondStepShown() {
        idCardView.refreshSamples();
    }

    /**
     * Asks the server for the current audit state. On success with data, it opens the live
     * protocol page prefilled with the returned name, phone, ID card and certification flag, then
     * closes the activity.
     */
    public void queryAuditState() {
        UserApi.doQueryauditstate("anchor_authority", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject rspContent) {
                BaseResponse response = BaseParser.parseJsonObject(rspContent, EAnchorAuditType.class);

                // A successful response with a null object does nothing.
                if(response.isSuccess()){
                    if(response.getRspObject()!=null){
                        EAnchorAuditType rspObj = (EAnchorAuditType) response.getRspObject();
                        KsyLog.d("22 getAnchorServiceUrl = " + AnchorAuthorityExamineNewActivity.getLiveProtocolUrl());
                        AppRoutes service = RouterManager.getInstance(context).getService();
                        String webview_title = context.getResources().getString(R.string.activity_anchor_service);
                        service.openLiveProtocol(true, webview_title, AnchorAuthorityExamineNewActivity.getLiveProtocolUrl(),
                                rspObj.getTrueName() == null ? null : rspObj.getTrueName(),
                                rspObj.getPhone() == null ? null : rspObj.getPhone(),
                                rspObj.getIDCard() == null ? null : rspObj.getIDCard(),
                                rspObj.isbZhimaCertify());
                        ( (AnchorAuthorityExamineNewActivity)view).finish();
                    }
                }else{
                    String errMsg = response.getRspHeader().getErrMsg();
                    if(!TextUtils.isEmpty(errMsg)){
                        view.showToast(errMsg);
                    }else{
                        view.showToast(context.getResources().getString(R.string.anchor_audit_query_failed));
                    }
                }

            }

            @Override
            public void onFailure(HttpResponse httpResponse) {

                // Status code -1 gets the no-network toast; any other failure gets the generic
                // query-failed toast.
                if (httpResponse.getStatusCode() == -1) {
                    view.showToast(context.getResources().getString(R.string.app_not_have_network));
                } else {
                    view.showToast(context.getResources().getString(R.string.anchor_audit_query_failed));
                }
            }
        });
    }


    /**
     * Updates only idCardView's commit state; it is attached by setIdNumberEditText.
     */
    class IdCardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables commit only for a non-blank ID number whose raw length is 15 or 18; a
            // 17-character entry keeps it disabled.
            if (!TextUtils.isEmpty(idCardView.getIdNumber()) && idCardView.getIdNumber().trim().length() > 0
                    && isIdCardLengthValid()) {
                    idCardView.setCommitEnabled(true);
            } else {
                    idCardView.setCommitEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-blank phone enables the verify button whatever its format; sendVerifyCode
            // checks the format later.
            boolean textFilled = formView.getPhone().trim().length() > 0;
            formView.onVerifyEnabled(textFilled);
            // While the countdown runs, the verify result is left alone, so typing cannot
            // re-enable resending.
            if(canResendCode){
                formView.onVerifyResult(textFilled, 2);
            }

            // Commit needs a non-blank code, a non-blank name and a trimmed phone of exactly 11
            // characters; a 10-digit phone keeps it disabled.
            if (isCaptchaFilled() && formView.getName().trim().length() > 0 && formView.getPhone().trim().length() == 11) {
                formView.setCommitEnabled(true);
            } else {
                formView.setCommitEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void sendVerifyCode() {
        // Checks the phone format first, then connectivity, and shows tip 9 or tip 8 without
        // sending any request.
        if (isPhoneValid()) {
            if (NetworkUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
                UserApi.sendVerifyCodeAction("anchor_authority", formView.getPhone(), UserInfoManager.getBusinessId(),
                                3, "", "", new ResponseCallback() {

                            @Override
                            public void onSuccess(JSONObject rspContent) {
                                BaseResponse response = BaseParser
                                        .parseJsonObject(rspContent, STSendReCaptchaByVcodeRsp.class);
                                if (response.isSuccess()) {
                                    // When the server asks for a picture check, disabling the
                                    // button and starting the countdown wait for
                                    // PictureVerifyListener, which runs only after that check
                                    // succeeds.
                                    if(((STSendReCaptchaByVcodeRsp) response.getRspObject()).NeedVcode) {
                                        DialogUtil.getInstants(activity).showPictureVerifyDialog(
                                                3, formView.getPhone(),
                                                new PictureVerifyListener());

                                    }else {
                                        // 发送告知
                                        formView.disableVerifyButton();
                                        // 发送成功，开启计时器
                                        startCountDown();
                                    }
                                } else {
                                    // Error 1230 and unknown errors reset the button with state 2.
                                    // Error 4002 instead disables the button and starts the
                                    // countdown, just like a successful send.
                                    switch (response.getErrNo()) {
                                        case 1230:
                                            view.showErrorTip(7);
                                            formView.showVerifyButtonState(2);
                                            break;
                                        case 4002:
                                            view.showErrorTip(11);
                                            // 开启计时器
                                            formView.disableVerifyButton();
                                            startCountDown();
                                            break;
                                        default:
                                            view.showErrorTip(6);
                                            formView.showVerifyButtonState(2);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpResponse httpResponse) {
                                view.showErrorTip(6);
                                formView.showVerifyButtonState(2);
                            }
                        });
            } else {
                view.showErrorTip(8);
            }
        } else {
            // 手机号无效
            view.showErrorTip(9);
        }
    }

    /**
     * Completes the send path after a picture check, doing the same as a direct success.
     */
    private class PictureVerifyListener implements PictureVerifyUtil.PictureVerifySuccessListener{
        @Override
        public void onPictureVerifySuccess() {
            // 发送告知
            formView.disableVerifyButton();
            // 发送成功，开启计时器
            startCountDown();
        }
    }

    /**
     * Does nothing if no countdown was ever started; otherwise it stops further ticks and the
     * finish callback.
     */
    public void stopFirstStepTimer() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
