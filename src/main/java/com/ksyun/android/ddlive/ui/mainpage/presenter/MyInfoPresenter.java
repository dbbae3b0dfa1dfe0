/*
 * Drives the profile screen: it saves edited fields and queries avatar review state and agent id.
 * It also runs the avatar change, in order. A camera or gallery result is sent to a crop activity
 * that writes avatarFile. waitForCropResult polls that file, queryUploadInfo fetches the upload
 * target, Ks3ClientInitTask builds the KS3 client in the background, and uploadAvatarFile stores
 * the file and registers its URL with the server. avatarFile, uploadInfo and ks3Client carry state
 * between these steps, and each step sets its value before the next one reads it.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.util.NetworkUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyInfoPresenter {

    private UserApi userApi;
    private MyInfoContract.MyInfoView view;
    private final BaseActivity activity;
    /**
     * Crop output target. cropImage or cropCapturedImage sets it, and AvatarFileWaitTask and
     * uploadAvatarFile read it, so a crop method must run before waitForCropResult.
     */
    private File avatarFile;
    /**
     * Upload target from the prepare query. It stays null until that query succeeds, which is why
     * showUploadedAvatar checks it.
     */
    private Ks3UploadInfo uploadInfo;
    /**
     * Built by Ks3ClientInitTask on a worker thread and used once the task's onPostExecute runs
     * uploadAvatarFile.
     */
    private Ks3Client ks3Client;

    public MyInfoPresenter(UserApi userApi, MyInfoContract.MyInfoView view, BaseActivity activity) {
        this.userApi = userApi;
        this.view = view;
        this.activity = activity;

    }

    /**
     * Asks the server where the avatar should be uploaded, and the upload goes on only on success.
     * Failures show a tip only while the device is connected, so an offline failure stays silent.
     */
    private void queryUploadInfo() {
        UserApi.doKs3UploadPrepareInfoQuery("my_info_tag", new Ks3UploadPrepareInfoReq(1), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, Ks3UploadInfo.class);

                if (baseResponse.isSuccess()) {
                    // Stored before startAvatarUpload, because uploadAvatarFile reads bucket, key,
                    // domain and download URL from it.
                    uploadInfo = (Ks3UploadInfo) baseResponse.getRspObject();
                    startAvatarUpload();

                } else {
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        view.showTip(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                if (NetworkUtil.isNetworkConnected(activity)) {
                    view.showTip(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                }
            }
        });
    }

    private void startAvatarUpload() {
        // A new task is created for each upload, since an AsyncTask instance can be executed only
        // once.
        Ks3ClientInitTask initTask = new Ks3ClientInitTask();
        initTask.execute(new String[0]);
    }

    /**
     * A raw AsyncTask whose doInBackground and onPostExecute forward to typed helpers. The client
     * is created off the main thread, and the upload starts on the main thread afterwards.
     */
    private class Ks3ClientInitTask extends AsyncTask {
        protected String initKs3Client(String... params) {
            // The listener gets each request's signature from the server with a blocking call
            // instead of computing it on the device.
            ks3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String bucketName, String httpVerb, String contentType, String date, String directory, String head) {
                    AuthResult authResult = UserApi.doSyncGetKs3TokenAction("my_info_tag",
                            bucketName,
                            httpVerb,
                            contentType,
                            date,
                            directory,
                            head);

                    // A null result is replaced by a new AuthResult, so the listener never returns
                    // null to the KS3 client.
                    if (authResult == null) {
                        LogUtil.d("MyInfoPresenter", "Get ks3 token error ,return is null");
                        authResult = new AuthResult("", contentType);
                    }

                    return authResult;
                }
            }, KsyunLiveClient.sApplicationContext);

            // The result carries no data. onInitFinished only passes it to super before starting
            // the upload.
            return "";
        }

        protected void onInitFinished(String param) {
            super.onPostExecute(param);
            uploadAvatarFile();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return initKs3Client((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onInitFinished((String) o);
        }
    }

    /**
     * Runs the file poll on a worker thread. Back on the main thread it starts queryUploadInfo
     * only if the file became ready.
     */
    private class AvatarFileWaitTask extends AsyncTask {
        private int waitCount = 0;
        private boolean fileReady = false;

        protected Boolean waitForFileWrite(String... params) {

            // To wait the avatar file real write finished
            while (!fileReady && waitCount <= 100) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A file counts as written once it exists and is over 500 bytes, which the empty
                // file recreated by the crop methods cannot satisfy. waitCount runs from 0 through
                // 100, so the loop sleeps at most 101 times, about 20.2 seconds, before giving up.
                if (avatarFile.exists() && avatarFile.length() > 500) {
                    fileReady = true;
                }
                waitCount++;
            }
            // Returns whether the file became ready. The upload-info query runs only if it did.
            return fileReady;
        }

        protected void onFileReady(Boolean param) {
            super.onPostExecute(param);

            // Boolean.TRUE.equals also treats a null result as not ready.
            if (Boolean.TRUE.equals(param)) {
                queryUploadInfo();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return waitForFileWrite((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFileReady((Boolean) o);
        }
    }

    /**
     * Uploads avatarFile to the bucket from uploadInfo, under the object key passed through
     * Utils.addPicUrlSuffix, on the domain uploadInfo names. It needs both uploadInfo and
     * ks3Client set, which the call chain from queryUploadInfo through Ks3ClientInitTask provides.
     */
    private void uploadAvatarFile() {
        PutObjectRequest request = new PutObjectRequest(uploadInfo.getBucketName(),
                Utils.addPicUrlSuffix(uploadInfo.getObjectKey()),
                avatarFile);
        // Public read lets the download URL registered next be fetched without signed access.
        request.setCannedAcl(CannedAccessControlList.PublicRead);
        ks3Client.setEndpoint(uploadInfo.getKs3Domain());
        ks3Client.putObject(request, new PutObjectResponseHandler() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSuccess(int i, Header[] headers, StringBuffer stringBuffer) {
                // The storage upload alone does not change the profile. This second request sends
                // the download URL, passed through the same suffix helper, to the server as the
                // new avatar.
                UserApi.doUploadUserAvatarAction("my_info_tag",
                        Utils.addPicUrlSuffix(
                                uploadInfo.getDownloadUrl()),
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                BaseResponse baseResponse = BaseParser.parseJsonObject(response, null);

                                if (baseResponse.isSuccess()) {

                                    // Cached user data is refreshed before the view loads the new
                                    // avatar from uploadInfo's download URL.
                                    UserInfoManager.refreshUserData();

                                    showUploadedAvatar();

                                    view.showGlobalTip(activity.getResources().getString(R.string.author_head_upload_success));
                                } else if (baseResponse.getErrNo() == 1170) {
                                    view.setAvatarOverlayVisible(true);
                                    view.loadUserInfo();
                                    view.showGlobalTip(activity.getResources().getString(R.string.author_head_upload_success));
                                } else {
                                    if (NetworkUtil.isNetworkConnected(activity)) {
                                        view.showGlobalTip(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpResponse resp) {
                                if (NetworkUtil.isNetworkConnected(activity)) {
                                    view.showTip(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                                }
                            }
                        });
            }

            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable, StringBuffer stringBuffer) {
                if (NetworkUtil.isNetworkConnected(activity)) {
                    view.showTip(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
                }
            }

            @Override
            public void onTaskFinish() {

            }

            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onTaskProgress(double v) {

            }
        });

    }

    private void showUploadedAvatar() {
        if (uploadInfo != null) {
            view.loadAvatar(Utils.addPicUrlSuffix(uploadInfo.getDownloadUrl()));
        }
    }

    public void loadUserInfo() {
        view.loadUserInfo();
    }

    /**
     * 保存用户信息
     *
     * @param type 修改类型
     */
    public void saveUserInfo(final int type) {

        // Type 6 saves the nickname and is refused locally when the pending nickname is empty. No
        // request is sent and no loading is shown then.
        if (type == 6 && TextUtils.isEmpty(view.getPendingNickname())) {
            view.showNicknameError(activity.getResources().getString(R.string.myinfo_user_name_empty));
            return;
        }

        view.showLoading();

        // Every field the view holds is sent whatever the type, and type is passed along with
        // them.
        UserApi.doUploadUserInfoAction("my_info_tag", view.getPendingNickname(), view.getSex(), view.getAge(), view.getPendingBrief(), view.getBirthdate(), view.getConstellation(),
                view.getCity(), type, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        view.hideLoading();
                        // Parsed with no response class, so only the success state, error number
                        // and header are used.
                        BaseResponse baseResponse = BaseParser.parseJsonObject(response, null);
                        if (baseResponse.isSuccess()) {
                            // For types 6 and 7 the input dialog is closed and the pending
                            // nickname or brief is copied into the displayed value.
                            if ((type == 6) || (type == 7)) {
                                view.dismissInputDialog();
                            }
                            if (type == 6) {
                                view.setNickname(view.getPendingNickname());
                            } else if (type == 7) {
                                view.setBrief(view.getPendingBrief());
                            }
                            // Both branches run the same refresh, tip and empty-state call, so
                            // anchor and non-anchor users see the same result.
                            if (UserInfoManager.getUserInfo().getIsAnchor()) {
                                //点击了保存,更新主播信息
                                UserInfoManager.refreshUserData();
                                view.showGlobalTip(activity.getResources().getString(R.string.myinfo_save));
                                view.onLoadEmpty();
                            } else {
                                UserInfoManager.refreshUserData();
                                view.showGlobalTip(activity.getResources().getString(R.string.myinfo_save));
                                view.onLoadEmpty();
                            }
                        } else if (baseResponse.getErrNo() == 1250) {
                            view.showNicknameError(baseResponse.getRspHeader().getErrMsg());
                        } else {
                            //提示用户信息保存失败
                            if (!TextUtils.isEmpty(baseResponse.getRspHeader().getErrMsg())) {
                                view.showNicknameError(baseResponse.getRspHeader().getErrMsg());
                            }else {
                                view.showGlobalTip(activity.getResources().getString(R.string.myinfo_save_fail));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse resp) {
                        // On transport failure the dialog is closed and the submit control
                        // re-enabled. Status -1 picks the no-network tip instead of the
                        // save-failure one.
                        if ((type == 6) || (type == 7)) {
                            view.dismissInputDialog();
                        }
                        // 请求失败
                        if (resp.getStatusCode() == -1) {
                            view.hideLoading();
                            view.showGlobalTip(activity.getResources().getString(R.string.app_not_have_network));
                            view.setSubmitEnabled(true);
                        } else {
                            view.hideLoading();
                            view.showGlobalTip(activity.getResources().getString(R.string.myinfo_save_fail));
                            view.setSubmitEnabled(true);
                        }
                    }

                });
    }

    /**
     * Starts the background poll on avatarFile. The result intent is not read, so the crop output
     * is found only through the file path set when cropping began.
     */
    public void waitForCropResult(Intent resultIntent) {
        AvatarFileWaitTask waitTask = new AvatarFileWaitTask();
        waitTask.execute(new String[]{""});
    }


    /**
     * Sends a valid selected image to the crop activity. The output goes to Ask/okkk.jpg on
     * external storage at MyInfoActivity's image size and is not returned in the intent. An
     * invalid selection only shows a reselect tip.
     */
    public void cropImage(Uri uri) {
        if (Utils.selectVailedImage(uri)) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            //裁剪宽高比为1:1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            new File(Environment.getExternalStorageDirectory() + "/Ask").mkdir();

            avatarFile = new File(Environment.getExternalStorageDirectory() + "/Ask",
                    "okkk.jpg");
            // Whether or not the file existed, it ends up as a new empty file, so a previous
            // crop's output cannot pass the size check in AvatarFileWaitTask.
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
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            intent.putExtra("output", Uri.fromFile(avatarFile));
            intent.putExtra("outputX", MyInfoActivity.imageWidth);
            intent.putExtra("outputY", MyInfoActivity.imageHeight);

            intent.putExtra("return-data", false);
            // The crop result comes back to the activity under request code 162, the same code
            // cropCapturedImage uses.
            activity.startActivityForResult(intent, 162);
        } else {
            view.showGlobalTip(activity.getString(R.string.reselect_image));
        }
    }

    /**
     * The gallery pick result comes back under request code 160.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        activity.startActivityForResult(intent, 160);
    }

    /**
     * Same crop setup as cropImage but for a captured photo's content Uri, with no validity check.
     * Read and write grants are added so the crop activity can open that Uri.
     */
    public void cropCapturedImage(Uri imageContentUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(imageContentUri, "image/*");
        intent.putExtra("crop", "true");
        //裁剪宽高比为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        new File(Environment.getExternalStorageDirectory() + "/Ask").mkdir();

        avatarFile = new File(Environment.getExternalStorageDirectory() + "/Ask",
                "okkk.jpg");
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("output", Uri.fromFile(avatarFile));
        intent.putExtra("outputX", MyInfoActivity.imageWidth);
        intent.putExtra("outputY", MyInfoActivity.imageHeight);
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, 162);
    }

    /**
     * The camera writes temp_head_image.jpg to external storage. On Android N and above it goes
     * under an images folder and is shared through FileProvider, since file Uris cannot be handed
     * to other apps there. Without an SD card no output location is set. The result comes back
     * under request code 161.
     */
    public void captureAvatarPhoto() {
        // 调用照相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Utils.hasSdcard()) {
            if (Android7AdapationUtil.isAndroidN()) {
                File file = new File(Environment.getExternalStorageDirectory(), "images");
                File out = new File(file, "temp_head_image.jpg");
                if (!out.getParentFile().exists()) {
                    out.getParentFile().mkdirs();
                }
                // The authority is the package name plus .provider, which has to match the
                // FileProvider declared for the app.
                Uri photoURI =
                        FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                out);

                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        photoURI);
            } else {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "temp_head_image.jpg")));
            }
        }
        activity.startActivityForResult(intent, 161);
    }

    /**
     * 请求头像审核状态
     */
    public void queryAvatarAudit() {
        // Passes the parsed audit state to the view. A server failure and a transport failure show
        // the same tip.
        UserApi.doQueryAvatarAuditAction("my_info_tag", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, STQueryAvatarAuditRsp.class);
                if (baseResponse.isSuccess()) {
                    view.showAvatarAudit(((STQueryAvatarAuditRsp) (baseResponse.getRspObject())));
                } else {
                    view.showGlobalTip(activity.getResources().getString(R.string.avatar_audit_req_failure));
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                view.showGlobalTip(activity.getResources().getString(R.string.avatar_audit_req_failure));
            }
        });
    }

    public void queryAgentId() {
        // Loading shows until either callback runs. A non-success response only hides it, with no
        // tip, unlike a transport failure.
        view.showLoading();
        UserApi.doQueryAgentId("my_info_tag", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                view.hideLoading();
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, QueryAgentIdResponse.class);
                if (baseResponse.isSuccess()) {
                    view.showAgentId(((QueryAgentIdResponse) (baseResponse.getRspObject())));
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                view.hideLoading();
                view.showGlobalTip(activity.getResources().getString(R.string.get_agent_id_failed));
            }
        });
    }
}
