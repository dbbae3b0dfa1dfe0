/*
 * Walks a new user through the registration-profile step: choosing an avatar from the camera or
 * gallery, uploading it to KS3 object storage, and submitting nickname and gender. The avatar path
 * is a chain of callbacks. A crop activity writes to a fixed file and sets avatarFile.
 * onImageCropped then polls that file in the background, fetches upload info from the server,
 * builds a Ks3Client off the main thread, puts the file, and reports the download URL back to the
 * server before showing it. The fields uploadInfo, ks3Client and avatarFile are filled in along
 * the way, and each later step reads what an earlier one set.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAnchorRecommendListRsp;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.PhotoUtils;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the avatar-picker contract while driving a RecommendView. Every server call here is
 * tagged "register_info_tag", and any upload failure ends in the same
 * register_info_upload_avatar_failure toast.
 */
public class RegisterInfoPresenter implements RecommendContract.AvatarPickerView {
    private final RecommendContract.RecommendView view;
    private final BaseActivity activity;
    private final UserApi userApi;
    /**
     * Assigned only in Ks3InitTask.doInBackground; uploadAvatar reads it, and it runs only from
     * that task's onPostExecute, so it is built by then.
     */
    private Ks3Client ks3Client;
    /**
     * Bucket, object key, KS3 domain and download URL for the current upload, stored by
     * requestUploadInfo before the client is built.
     */
    private Ks3UploadInfo uploadInfo;
    /**
     * The crop output file, set by onImagePicked or cropCapturedImage and polled by
     * AvatarFileWaitTask.
     */
    private File avatarFile;

    public RegisterInfoPresenter(RecommendContract.RecommendView view, UserApi userApi, BaseActivity activity) {
        this.view = view;
        this.userApi = userApi;
        this.activity = activity;
    }

    private boolean hasNickName() {
        return !TextUtils.isEmpty(view.getNickname());
    }

    /**
     * First network step of the upload chain. On a successful parse it stores the upload info and
     * only then starts the client build, because uploadAvatar needs both.
     */
    private void requestUploadInfo() {
        Ks3UploadPrepareInfoReq request = new Ks3UploadPrepareInfoReq(1);
        UserApi.doKs3UploadPrepareInfoQuery("register_info_tag", request,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject serverResponse) {
                        BaseResponse response = BaseParser.parseJsonObject(serverResponse, Ks3UploadInfo.class);
                        if (response.isSuccess()) {
                            uploadInfo = (Ks3UploadInfo) response.getRspObject();
                            initKs3Client();
                        } else {
                            view.showToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse error) {
                        view.showToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                    }
                });
    }

    /**
     * The Ks3Client is created on a background thread by AsyncTask, and the upload starts from its
     * onPostExecute.
     */
    private void initKs3Client() {
        new Ks3InitTask().execute();
    }

    private void onAvatarUploaded() {
        if (uploadInfo != null) {
            // The display is only updated when upload info is present. The URL passes through
            // showAvatar with the picture suffix added.
            view.showAvatar(Utils.addPicUrlSuffix(uploadInfo.getDownloadUrl()));
        }
    }

    /**
     * Puts avatarFile to the bucket under the object key with the picture suffix added. On success
     * it makes a second server call so the account records the new avatar URL.
     */
    private void uploadAvatar() {
        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadInfo.getBucketName(),
                Utils.addPicUrlSuffix(uploadInfo.getObjectKey()),
                avatarFile);
        // Public-read ACL, so the download URL reported to the server can be fetched without
        // signing.
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);

        // The endpoint comes from the upload info each time, so it follows whatever domain the
        // server returned for this upload.
        ks3Client.setEndpoint(uploadInfo.getKs3Domain());
        ks3Client.putObject(putObjectRequest,
                new PutObjectResponseHandler() {

                    @Override
                    public void onTaskProgress(double progress) {
                    }

                    @Override
                    public void onTaskCancel() {

                    }

                    @Override
                    public void onTaskSuccess(int statusCode, Header[] headers, StringBuffer content) {
                        // The view is told the upload finished before the server confirms it. The
                        // avatar image itself is shown only after doUploadUserAvatarAction
                        // succeeds.
                        view.showAvatarUploaded();
                        UserApi.doUploadUserAvatarAction("register_info_tag",
                                Utils.addPicUrlSuffix(uploadInfo.getDownloadUrl()),
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(JSONObject serverResponse) {
                                        onAvatarUploaded();
                                    }

                                    @Override
                                    public void onFailure(HttpResponse error) {
                                        view.showToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                                    }
                                });
                    }

                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskFinish() {
                    }

                    @Override
                    public void onTaskFailure(int errorCode, Ks3Error error,
                                              Header[] headers, String content,
                                              Throwable e, StringBuffer tag) {
                        // 失败
                        view.showToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                    }
                });
    }

    @Override
    public void showPickerDialog() {
        view.showAvatarPicker();
    }

    @Override
    public void onImageCropped(Intent data) {
        // The intent data is not read. Progress relies on the crop writing avatarFile, which the
        // wait task polls, and the empty string argument is not used by doInBackground.
        new AvatarFileWaitTask().execute("");
    }

    /**
     * Builds the Ks3Client off the main thread, then calls uploadAvatar from onPostExecute on the
     * main thread, so the client is always assigned before it is used.
     */
    public class Ks3InitTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ks3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod,
                                                  String contentMd5, String contentType, String date,
                                                  String strCanonicalizedKs3Headers,
                                                  String strCanonicalizedResource) {

                    // Each request signature is fetched with a blocking server call from inside
                    // the KS3 auth callback, using the tag and the request parts the SDK passes
                    // in.
                    AuthResult authResult = UserApi.doSyncGetKs3TokenAction("register_info_tag", httpMethod, contentMd5, contentType,
                            date, strCanonicalizedKs3Headers, strCanonicalizedResource);

                    if (authResult == null) {
                        //错误回调
                        LogUtil.d("KsyunRegisterInfoPresenter", "Get ks3 token error ,return is null");
                        // When the token call returns null, a non-null AuthResult is still handed
                        // to the SDK and the case is only logged.
                        return new AuthResult("", contentType);
                    }
                    return authResult;
                }
            }, KsyunLiveClient.sApplicationContext);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            uploadAvatar();
        }

    }

    /**
     * Waits in the background for the crop output to appear, because onImageCropped can fire
     * before the file on disk is fully written.
     */
    private class AvatarFileWaitTask extends AsyncTask<String, String, Boolean> {
        private int attempts = 0;
        private boolean fileReady = false;


        @Override
        protected Boolean doInBackground(String... params) {
            // The loop runs at most 101 times (attempts 0 through 100), each after a 200 ms sleep,
            // so it gives up after about 20.2 seconds. Even a file that is already complete waits
            // at least one 200 ms pass.
            while (!fileReady && attempts <= 100) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (avatarFile != null) {
                    if (avatarFile.exists()) {
                        // A file of 500 bytes or less keeps the loop waiting, including the empty
                        // file the crop flows create before launching the crop.
                        if (avatarFile.length() > 500) {
                            fileReady = true;
                        }
                    }
                } else {
                    KsyLog.e(" avatarImgFileM == null ");
                }
                attempts++;
            }
            // Whether the file became ready; the upload-info request is sent only if it did.
            return fileReady;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Boolean.TRUE.equals treats a null result as false. On timeout the chain simply
            // stops, with no message to the user.
            if (Boolean.TRUE.equals(result)) {
                requestUploadInfo();
            }
        }
    }

    @Override
    public void onImagePicked(Uri uri) {
        // A null Uri is ignored silently. An image rejected by Utils.selectVailedImage gets the
        // reselect prompt instead of a crop.
        if (uri != null) {
            if (!Utils.selectVailedImage(uri)) {
                view.showInvalidImage(activity.getString(R.string.reselect_image));
            } else {
                // Starts a square (1:1) crop of the picked image. Setting return-data to false
                // makes the cropper write to the EXTRA_OUTPUT file instead of returning a bitmap
                // in the result.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                new File(Environment.getExternalStorageDirectory() + "/Ask").mkdir();
                // Uses the same fixed path, Ask/okkk.jpg, as cropCapturedImage(Uri). AvatarFileWaitTask
                // polls this field, so every crop flow must point avatarFile here.
                avatarFile = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
                // Any previous okkk.jpg is deleted and recreated empty, so an old avatar cannot
                // pass the size check in AvatarFileWaitTask before the new crop is written. A
                // failed create is only printed.
                if (!avatarFile.exists()) {

                    try {
                        avatarFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (avatarFile.exists()) {
                            avatarFile.delete();
                        }
                        avatarFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                Uri OutPutFileUri = Uri.fromFile(avatarFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, OutPutFileUri);
                intent.putExtra("outputX", KsyunRegisterInfoActivity.imageWidth);
                intent.putExtra("outputY", KsyunRegisterInfoActivity.imageHeight);
                intent.putExtra("return-data", false);
                // The crop result arrives under CODE_RESULT_REQUEST, the code cropCapturedImage
                // also uses, so both flows end in onImageCropped.
                activity.startActivityForResult(intent, PhotoUtils.CODE_RESULT_REQUEST);
            }
        }
    }

    @Override
    public void onCameraClicked() {
        // Without an SD card the capture intent is sent with no EXTRA_OUTPUT.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 判断存储卡是否可以用，可用进行存储
        if (Utils.hasSdcard()) {
            // On Android N and above the photo goes to images/temp_head_image.jpg through a
            // FileProvider content Uri whose authority is the package name plus ".provider". Older
            // versions get a file Uri for temp_head_image.jpg directly under external storage.
            if (Android7AdapationUtil.isAndroidN()) {
                // 7.0及以上通过FileProvider生成content类型的Uri
                File myDir = new File(Environment.getExternalStorageDirectory(), "images");
                File tempFile = new File(myDir, "temp_head_image.jpg");
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                Uri contentUri = FileProvider.getUriForFile(
                        activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "temp_head_image.jpg")));
            }
        }
        activity.startActivityForResult(intent, PhotoUtils.CODE_CAMERA_REQUEST);
    }

    @Override
    public void cropCapturedImage(Uri data) {
        // Crops the captured photo. The read and write grant flags let the crop activity open a
        // content Uri such as the one produced on Android N.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //这里data就是我们要裁剪的源文件的路径
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //得到这个文件后传入URI到Extra当中
        new File(Environment.getExternalStorageDirectory() + "/Ask").mkdir();
        avatarFile = new File(Environment.getExternalStorageDirectory() + "/Ask",
                "okkk.jpg");
        File myDir = new File(Environment.getExternalStorageDirectory(), "Ask");
        File tempFile = new File(myDir, "okkk.jpg");
        FileProvider.getUriForFile(
                activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile);
        if (!avatarFile.exists()) {

            try {
                avatarFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (avatarFile.exists()) {
                    avatarFile.delete();
                }
                avatarFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        Uri OutPutFileUri = Uri.fromFile(avatarFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, OutPutFileUri);
        // The output size is taken from MyInfoActivity here, while onImagePicked takes it from
        // KsyunRegisterInfoActivity.
        intent.putExtra("outputX", MyInfoActivity.imageWidth);
        intent.putExtra("outputY", MyInfoActivity.imageHeight);
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, PhotoUtils.CODE_RESULT_REQUEST);
    }

    @Override
    public void onGalleryClicked() {
        // Opens the image picker on external media filtered to image/jpg; the result returns under
        // CODE_GALLERY_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/jpg");
        activity.startActivityForResult(intent, PhotoUtils.CODE_GALLERY_REQUEST);
    }

    @Override
    public void onSubmitClicked() {
        // Only uploads when the text from getNickname is not empty.
        if (!hasNickName()) {
            view.showToast(activity.getResources().getString(R.string.register_info_nick_name_incorrect));
        } else {
            uploadRegisterInfo();
        }
    }

    @Override
    public void loadRecommendedAnchors() {
        //获取主播信息列表
        UserApi.doGetAnchorRecommendList("register_info_tag",
                new ResponseCallback() {

                    @Override
                    public void onSuccess(JSONObject serverResponse) {
                        BaseResponse response = BaseParser.parseJsonObject(
                                serverResponse,
                                STQueryAnchorRecommendListRsp.class);

                        if (response.isSuccess()) {
                            STQueryAnchorRecommendListRsp rsp =
                                    (STQueryAnchorRecommendListRsp) response.getRspObject();
                            if (rsp != null) {
                                List<STAnchorRecommendInfo> stAnchorRecommendInfoList =
                                        rsp.getAnchorRecommendList();
                                view.showRecommendations(stAnchorRecommendInfoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse error) {
                        view.showToast("网络连接不佳，请检查网络连接");
                    }
                });
    }

    /**
     * 提交注册身份信息
     */
    public void uploadRegisterInfo() {
        // The progress indicator is hidden in both callbacks. The analytics event is skipped when
        // activity is null.
        view.showSubmitProgress();
        if (activity != null) {
            UmengUtils.reportCustomEvent(activity, "entrance_register_upload_info_click_event", "type", "upload_info");
        }
        // Nickname and gender are read from the view at send time. The third argument is passed as
        // null.
        UserApi.doUploadUserInfoRegister("register_info_tag",
                view.getNickname(),
                view.getGender(),
                null,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject serverResponse) {
                        //停止刷新
                        view.hideSubmitProgress();
                        // The reply is parsed with the Ks3UploadInfo class, but only isSuccess,
                        // getErrNo and failMsg are read from it.
                        BaseResponse response = BaseParser.parseJsonObject(serverResponse, Ks3UploadInfo.class);
                        LogUtil.d("KsyunRegisterInfoPresenter", response.toString());
                        LogUtil.d("KsyunRegisterInfoPresenter", view.getGender() + "");
                        if (response.isSuccess()) {
                            if (activity != null) {
                                UmengUtils.reportCustomEvent(activity, "entrance_register_upload_info_result", "type", "success");
                            }
                            // Leaving for the main page is the only success outcome. The failure
                            // branch keeps the user on this screen with the server's message.
                            view.jumpToMainPage();
                        } else {
                            if (activity != null) {
                                UmengUtils.reportCustomEvent(activity, "entrance_register_upload_info_result", "type", "failure", "failure_reason",
                                        ErrorTypeUtil.getErrorHint(activity, response.getErrNo()));
                            }
                            String errorMessage = response.failMsg();
                            // The server's failure message is shown through showRegisterFailure.
                            view.showRegisterFailure(errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse error) {
                        if (activity != null) {
                            UmengUtils.reportCustomEvent(activity, "entrance_register_upload_info_result", "type", "failure", "failure_reason", ErrorTypeUtil.getNetworkFailureHint(activity));
                        }
                        // A transport failure gets its own view call, separate from the
                        // server-side rejection path above.
                        view.hideSubmitProgress();
                        view.showRegisterNetworkFailure();
                    }
                });
    }

}
