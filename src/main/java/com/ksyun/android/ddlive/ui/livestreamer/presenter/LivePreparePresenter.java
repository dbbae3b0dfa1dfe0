/*
 * Runs the live-prepare screen: it starts a live room on the server, joins its chat room, and gets
 * a cover image from the gallery, the camera or a crop, then uploads it to Ks3 storage and
 * registers it as the user's cover. Starting a live goes beginLive, then joinRongImRoom, which
 * retries on error, then an optional share through ShareCallback, and finally view.onLiveStarted.
 * The cover upload goes waitForCropResult, then AvatarFileWaitTask, queryKs3UploadInfo,
 * Ks3ClientInitTask, uploadCoverPic and setUserCoverPic. imageFile is set by the crop methods and
 * read by the wait task and the upload. uploadInfo and ks3Client must both be set before
 * uploadCoverPic runs, and the chain keeps that order.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.CoverPicUrlInfo;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetMyCoverPicResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.share.ShareHelper;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.livestreamer.contract.BeginLiveContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Android7AdapationUtil;
import com.ksyun.android.ddlive.utils.PhotoUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.util.NetworkUtil;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LivePreparePresenter {

    private static final String TAG = "streamer_tag";

    /**
     * All results reach the user through this view. The network callbacks call it directly.
     */
    private final BeginLiveContract.BeginLiveView view;
    private final RoomApi roomApi;
    /**
     * Used for resources, for the network check and for the FileProvider authority.
     */
    private Context context;
    /**
     * Captured once at construction. Sharing reads name, avatar and id from this object, while the
     * cover updates fetch UserInfoManager.getUserInfo() again.
     */
    private final UserInfo userInfo;
    /**
     * Starts at 1 and is reset to 1 after a successful join or after giving up, so each beginLive
     * gets its own retry budget.
     */
    private volatile int retryCount = 1;
    private volatile boolean roomJoined = false;
    /**
     * Set only after the chat room join succeeds, so it always holds a response whose room was
     * joined.
     */
    private BaseResponse<BeginLiveResponse> liveResponse;
    private UserApi userApi;
    private Ks3Client ks3Client;
    private Ks3UploadInfo uploadInfo;
    /**
     * The crop destination. cropImage and cropImageToFile recreate it as an empty file, the crop
     * activity writes into it, AvatarFileWaitTask polls it, and uploadCoverPic sends it.
     */
    private File imageFile;
    /**
     * Recorded only when the begin-live response arrives, whether or not the server reported
     * success.
     */
    private long liveStartTime;
    private String liveDesc;

    public LivePreparePresenter(BeginLiveContract.BeginLiveView view,
                                Context context, RoomApi roomApi) {
        this.view = view;
        this.roomApi = roomApi;
        this.context = context;
        this.userInfo = UserInfoManager.getUserInfo();
        userApi = new UserApi();
    }

    /**
     * 请求结束直播到业务服务器
     */
    private void endLiveAction(final BaseResponse<BeginLiveResponse> response) {
        LogUtil.i("KSY_LOG_STREAMER",  "LivePreparePresenter,doEndLiveAction");
        // Closes the room by the id from the begin-live response. Both outcomes are only logged
        // and the view is not told.
        roomApi.endLive(TAG, response.getRspObject().getRoomId(), new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                LogUtil.i("KSY_LOG_STREAMER",  "LivePreparePresenter,doEndLiveAction failure");
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A success body can still carry a failure flag, so that case is checked and
                // logged separately.
                BaseResponse<EndLiveResponse> endliveResponse = BaseParser.parseJsonObject(object, EndLiveResponse.class);
                if (endliveResponse.isSuccess()){
                    LogUtil.i("KSY_LOG_STREAMER",  "LivePreparePresenter,doEndLiveAction success");
                } else {
                    LogUtil.i("KSY_LOG_STREAMER",  "LivePreparePresenter,doEndLiveAction received,not success");
                }
            }
        });
    }

    /**
     * Retries itself from onError until retryCount passes 3, so the join is tried 4 times in all
     * (count 1, 2, 3, 4). After that it gives up, shows the room-info failure and ends the live
     * room that was already opened on the server.
     */
    private void joinRongImRoom(final BaseResponse<BeginLiveResponse> response,
                                final String title) {
        KsyLog.i("KSY_LOG_STREAMER",  "LivePreparePresenter, doRongImJoinRoom");
        // Joins the chat room keyed by the server's room id. Each retry issues a new asynchronous
        // join straight from the error callback, with no delay between tries.
        KsyunIMUtil.joinExistChatRoom(response.getRspObject().getRoomId(),
                -1, new RongIMClient.OperationCallback() {
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        KsyLog.i("KSY_LOG_STREAMER",  "LivePreparePresenter, " +
                                "doRongImJoinRoom error, RongIMClient error code = " + errorCode);
                        if (retryCount > 3) {
                            KsyLog.i("KSY_LOG_STREAMER",  "LivePreparePresenter," +
                                    "doRongImJoinRoom onError,retry time over max ");
                            retryCount = 1;
                            view.showRoomInfoFailure();
                            // Without this call the room opened by beginLive would stay open on
                            // the server even though the streamer never gets into its chat.
                            endLiveAction(response);
                        } else {
                            retryCount++;//设置重试的次数
                            KsyLog.i("KSY_LOG_STREAMER",  "LivePreparePresenter," +
                                    "doRongImJoinRoom onError,retry time = " + retryCount);
                            // The same response and title are passed again, so the retry keeps the
                            // share decision made on the first attempt.
                            joinRongImRoom(response, title);
                        }
                    }

                    @Override
                    public void onSuccess() {//加入聊天室成功后
                        liveResponse = response;
                        // The title here is the beginLive argument, not the view title sent to the
                        // server. A non-null title means sharing first, and ShareCallback starts
                        // the live once sharing ends.
                        if (title != null) {
                            //分享出去
                            String shareUrl = GlobalInfo.getShare_url();
                            int businessId = UserInfoManager.getBusinessId();
                            KsyLog.d("KSY_LOG_STREAMER--->"+shareUrl);
                            ShareHelper.getInstance()
                                            .share(shareUrl,
                                            businessId,
                                            userInfo.getUserName(),
                                            userInfo.getAvatarUrl(),
                                            response.getRspObject().getRoomId(),
                                            userInfo.getUserId(),
                                            title,
                                            response.getRspObject().getLiveId(),
                                            new ShareCallback(response));
                        } else {
                            // With no title, the live starts at once with room info parsed from
                            // the same response.
                            view.onLiveStarted(BaseParser.parseRoomInfo(response), response
                                    .getRspObject());
                        }
                        // Resets the counter after a success so the next beginLive starts again
                        // from 1.
                        retryCount = 1;
                    }
                });
    }

    /**
     * Holds the begin-live response until sharing ends. Both completing and cancelling the share
     * start the live, so the streamer goes live either way. A share failure only shows the error
     * message with duration 3500 and does not call onLiveStarted.
     */
    public class ShareCallback implements ShareHelper.ShareListener2 {
        private BaseResponse<BeginLiveResponse> roomResponse;

        public ShareCallback(BaseResponse<BeginLiveResponse> response) {
            roomResponse = response;
        }

        @Override
        public void onComplete() {
            KsyLog.i("KSY_LOG_STREAMER", "onComplete");
            view.onLiveStarted(BaseParser.parseRoomInfo(roomResponse),
                    roomResponse.getRspObject());
        }

        @Override
        public void onCancel() {
            KsyLog.i("KSY_LOG_STREAMER", "onCancel");
            view.onLiveStarted(BaseParser.parseRoomInfo(roomResponse),
                    roomResponse.getRspObject());
        }

        @Override
        public void onShareFail(String errMsg) {
            KsyLog.i("KSY_LOG_STREAMER", "onShareFail");

            KsyunTopSnackBar.make(view.getContext(), errMsg, 3500).show();
        }
    }

    /**
     * Registers the uploaded image URL with the server. A network failure and a server-side
     * failure both show the same cover-upload warning.
     */
    private void setUserCoverPic(final String fileUrl) {
        userApi.doSetUserCoverPicReq(TAG, fileUrl, 1,
                new ResponseCallback() {

                    @Override
                    public void onFailure(HttpResponse error) {
                        view.showWarning(context.getResources().getString(R.string.ksyun_upload_live_cover_failure));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        // Parsed with no payload class because only the success flag is used.
                        BaseResponse<BaseResponse> failureInfo = BaseParser
                                .parseJsonObject(object, null);
                        if (failureInfo.isSuccess()) {
                            // The cached user info is updated only after the server accepts the
                            // URL, so the cache never points at an unregistered cover.
                            UserInfoManager.getUserInfo().setCoverImageUrl(fileUrl);
                            view.showCoverUploaded();
                            view.showUploadedCover(fileUrl);
                        } else {
                            view.showWarning(context.getResources().getString(R.string.ksyun_upload_live_cover_failure));
                        }
                    }
                });
    }

    /**
     * 直播标题
     */
    private String getTitle() {
        // This view title is what beginLive sends to the server as the room title.
        return view.getRoomTitle();
    }

    private void refreshView() {
        view.showAvatarCover();
    }

    /**
     * Fetches the bucket, object key, endpoint and download URL for one upload. Only a successful
     * response stores uploadInfo and moves on to building the client, so uploadCoverPic never runs
     * without it.
     */
    private void queryKs3UploadInfo() {
        Ks3UploadPrepareInfoReq req = new Ks3UploadPrepareInfoReq(1);
        UserApi.doKs3UploadPrepareInfoQuery(TAG, req, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                view.showWarning(context.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }

            @Override
            public void onSuccess(JSONObject object) {
                BaseResponse<Ks3UploadInfo> response = BaseParser
                        .parseJsonObject(object, Ks3UploadInfo.class);
                if (response.isSuccess()) {
                    uploadInfo = response.getRspObject();

                    startUploadTask();
                } else {
                    view.showWarning(context.getResources().getString(R.string.ksyun_upload_live_cover_failure));
                }
            }
        });
    }

    /**
     * Builds a new Ks3Client on a background thread for each upload. onPostExecute runs on the
     * main thread only after that, so ks3Client is set before uploadCoverPic reads it.
     */
    public class Ks3ClientInitTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            // The client calls this listener when it needs a signature. The token is fetched by a
            // call that returns the AuthResult directly, so it blocks whatever thread the client
            // calls it on.
            ks3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(final String
                                                          S3AccessKeyId_b64, final String stringToSign_b64, final String CanonicalString_b64,
                                                  final String policy_b64, final String signature_b64, final String region_b64) {
                    AuthResult authResult = UserApi.doSyncGetKs3TokenAction(TAG, S3AccessKeyId_b64,
                            stringToSign_b64, CanonicalString_b64,
                            policy_b64, signature_b64,
                            region_b64);
                    // A null token result is replaced by an AuthResult built from an empty string
                    // and the canonical string, so the client always gets a non-null object back.
                    if (authResult == null) {
                        LogUtil.d("LogUtil", "Get ks3 token error ,return is null");
                        authResult = new AuthResult("", CanonicalString_b64);
                    }
                    return authResult;
                }
            }, KsyunLiveClient.sApplicationContext);

            // The result string is not read; onPostExecute only needs the task to finish.
            return "";
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uploadCoverPic();
        }
    }

    public void refreshUserData() {
        UserInfoManager.refreshUserData();
    }

    /**
     * Polls every 200 ms until imageFile exists and is larger than 500 bytes, for at most 101
     * tries (about 20 s). It goes on to the upload query only if the file became ready.
     */
    private class AvatarFileWaitTask extends AsyncTask<String, String, Boolean> {

        private int attemptCount = 0;
        private boolean fileReady = false;

        protected Boolean doInBackground(String... args) {

            // 等待裁剪结果写入文件，最多约 20 秒
            while (!fileReady && attemptCount <= 100) {

                try {
                    // Sleeps before checking, so the first check happens 200 ms after the task
                    // starts. An interrupted sleep is only printed and the loop keeps counting.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (imageFile != null) {
                    // The crop methods leave imageFile as a new empty file. The 500-byte threshold
                    // waits until the crop has actually written content, rather than accepting
                    // that empty file.
                    if (imageFile.exists() && imageFile.length() > 500) {
                        fileReady = true;
                    }
                } else {
                    // A null imageFile, meaning no crop method has run, is logged on every try,
                    // and the loop still runs up to its limit.
                    KsyLog.e("avatarImgFileM == null ");
                }
                attemptCount++;
            }
            return fileReady;
        }

        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // On a timeout nothing follows: no upload starts and no warning is shown.
            if (Boolean.TRUE.equals(s)) {
                queryKs3UploadInfo();
            }
        }
    }

    /**
     * Starts the upload chain by polling imageFile. Where the crop writes its output was fixed
     * when the crop intent was built.
     */
    public void waitForCropResult(Intent data) {
        new AvatarFileWaitTask().execute("");

    }

    /**
     * Rejects an invalid image with a toast before anything else. Otherwise it builds a 1:1 crop
     * intent that writes to Ask/authority.jpg at the AnchorAuthorityActivity size.
     */
    public void cropImage(Uri inputUri) {
        boolean selectOk = Utils.selectVailedImage(inputUri);
        if (!selectOk) {
            view.showToast(context.getResources().getString(R.string.reselect_image));
            return;
        }

        final Intent mIntent = new Intent("com.android.camera.action.CROP");
        mIntent.setDataAndType(inputUri, "image/*");
        mIntent.putExtra("crop", "true");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);

        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/Ask");
        // Only one directory level is created, and if it already exists the call does nothing.
        myCaptureFile.mkdir();

        imageFile = new File(Environment.getExternalStorageDirectory() + "/Ask", "authority.jpg");
        // Any earlier crop file is deleted and recreated empty, so a leftover image larger than
        // 500 bytes is not mistaken by AvatarFileWaitTask for the new crop.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                if (imageFile.exists()) {//如果存在删除了重建
                    imageFile.delete();
                }
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri outputUri = Uri.fromFile(imageFile);

        mIntent.putExtra("output", outputUri);
        mIntent.putExtra("outputX", AnchorAuthorityActivity.maxWidth);
        mIntent.putExtra("outputY", AnchorAuthorityActivity.maxHeight);
        // With return-data off, the cropped image comes back only through the output file, which
        // is why the wait task polls imageFile.
        mIntent.putExtra("return-data", false);
        // 162: 裁剪请求码
        view.startActivityForResult2(mIntent, PhotoUtils.CODE_RESULT_REQUEST);
    }

    /**
     * Kept separate so the client is built only after queryKs3UploadInfo has stored uploadInfo.
     */
    private void startUploadTask() {
        Ks3ClientInitTask initKs3ClientTask = new Ks3ClientInitTask();
        initKs3ClientTask.execute();
    }

    /**
     * Needs uploadInfo and ks3Client both set. The object key and the download URL later
     * registered both get the same suffix from Utils.addPicUrlSuffix.
     */
    private void uploadCoverPic() {
        PutObjectRequest putObjectRequest = new PutObjectRequest(
                uploadInfo.getBucketName(),
                Utils.addPicUrlSuffix(uploadInfo.getObjectKey()), imageFile);
        // Uploaded as publicly readable, so the registered download URL can be fetched without
        // signing.
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
        // The endpoint comes from the server on every upload and is set on the client just created
        // for it.
        ks3Client.setEndpoint(uploadInfo.getKs3Domain());
        PutObjectResponseHandler responseHandler = new PutObjectResponseHandler() {

            @Override
            public void onTaskSuccess(int statusCode, Header[] headers,
                                      StringBuffer debugInfo) {

                if (uploadInfo != null) {
                    setUserCoverPic(Utils
                            .addPicUrlSuffix(uploadInfo
                                    .getDownloadUrl()));
                }

            }

            @Override
            public void onTaskFailure(int httpStatus, Ks3Error error,
                                      Header[] headers, String body,
                                      Throwable e, StringBuffer debugInfo) {
                // Any upload failure ends the chain with the same warning, and setUserCoverPic is
                // not called.
                view.showWarning(context.getResources().getString(R.string.ksyun_upload_live_cover_failure));
            }

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskProgress(double progress) {
            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onTaskFinish() {
            }
        };
        // Asynchronous. The outcome arrives only through responseHandler.
        ks3Client.putObject(putObjectRequest, responseHandler);
    }


    /**
     * 选择完图片以后，裁剪
     */
    public void cropImageToFile(Uri inputUri) {

        final Intent mIntent = new Intent("com.android.camera.action.CROP");
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        mIntent.addFlags(flags);
        mIntent.setDataAndType(inputUri, "image/*");
        mIntent.putExtra("crop", "true");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);

        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/Ask");
        myCaptureFile.mkdir();

        imageFile = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");

        File okFile = new File(Environment.getExternalStorageDirectory(), "Ask");
        File file = new File(okFile, "okkk.jpg");
        FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

        // The same delete-and-recreate as in cropImage, so a stale okkk.jpg can't pass the wait
        // task's size check.
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The output is still passed as a file URI pointing at imageFile, which the wait task
        // polls.
        Uri outputUri = Uri.fromFile(imageFile);

        mIntent.putExtra("output", outputUri);
        mIntent.putExtra("outputX", MyInfoActivity.imageWidth);
        mIntent.putExtra("outputY", MyInfoActivity.imageHeight);
        mIntent.putExtra("return-data", false);
        // 162: 裁剪请求码
        view.startActivityForResult2(mIntent, PhotoUtils.CODE_RESULT_REQUEST);
    }

    /**
     * The start button is disabled for the duration of the request and re-enabled in every
     * response branch. Only a successful response goes on to the chat join, and the live starts
     * only after that join.
     */
    public void beginLive(String title,
                          final Boolean isLottery, final long startTime, final String desc, final String coverUrl) {
        if (NetworkUtil.isNetworkConnected(context)) {
            Utils.sendUserRoomState(-1, null);

            view.showProgress();
            // Disabled before the request so a second tap can't open a second room while one is
            // pending.
            view.setStartEnabled(false);
            KsyLog.i("KSY_LOG_STREAMER",  "LivePreparePresenter, beginLive");
            final String targetTitle = title;
            // A null cover URL is sent as an empty string.
            final String currentCoverUrl = coverUrl == null ? "" : coverUrl;
            roomApi.beginLive(TAG, getTitle(), isLottery, startTime, desc, currentCoverUrl, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    view.hideProgress();
                    view.setStartEnabled(true);
                    KsyLog.d("KSY_LOG_STREAMER","LivePreparePresenter,beginLive failure");
                    view.showRoomInfoFailure();
                }

                @Override
                public void onSuccess(JSONObject object) {
                    liveStartTime = startTime;
                    liveDesc = desc;
                    view.hideProgress();
                    view.setStartEnabled(true);
                    BaseResponse<BeginLiveResponse> response = BaseParser.parseJsonObject(
                            object, BeginLiveResponse.class);

                    if (response.isSuccess()) {
                        KsyLog.i("KSY_LOG_STREAMER","LivePreparePresenter,beginLive success");
                        // The room id reaches the charm bar before the chat join, so it is already
                        // set even if the join later fails.
                        view.setCharmBarRoom(response.getRspObject().getRoomId());
                        joinRongImRoom(response, targetTitle);
                    } else {
                        // For error 1250 only the server's own message is shown. Other errors show
                        // the room-info failure and then failMsg().
                        if (response.getErrNo() == BeanConstants.TEXT_FILTER_CHECK_ERROR) {
                            view.showMessage(response.getRspHeader().getErrMsg());
                            view.setStartEnabled(true);
                        }else {
                            KsyLog.e("KSY_LOG_STREAMER","LivePreparePresenter,beginLive received ,not success" +
                                    ", errorNum = " + response.getRspHeader().getErrNo() + ", errorMsg = " +
                                    response.getRspHeader().getErrMsg());
                            view.setStartEnabled(true);
                            view.showRoomInfoFailure();
                            // failMsg() supplies the text shown after the generic room-info
                            // failure.
                            String key = response.failMsg();
                            view.showMessage(key);
                        }
                    }
                }
            });
        } else {
            // With no network, no request is made and the progress and button state are left
            // unchanged.
            view.showMessage(context.getResources().getString(R.string.net_request_failed));
        }
    }

    /**
     * Opens the gallery filtered to jpg images from external storage. The chosen URI comes back to
     * the view's activity result.
     */
    public void pickImage() {

        Intent intent;
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        // 160: 选择图片请求码
        view.startActivityForResult2(intent, PhotoUtils.CODE_GALLERY_REQUEST);

    }

    /**
     * 直接摄像照相
     */
    public void captureImage() {
        // With no SD card, no output extra is added. With one, Android N and later get a
        // FileProvider URI for images/temp_authority_image.jpg, while older versions get a file
        // URI for temp_authority_image.jpg at the storage root. The two paths differ.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Utils.hasSdcard()) {
            if (Android7AdapationUtil.isAndroidN()) {
                File myCaptureFile = new File(Environment.getExternalStorageDirectory(),  "images");
                File imageURI = new File(myCaptureFile, "temp_authority_image.jpg");
                if (!imageURI.getParentFile().exists()) {
                    imageURI.getParentFile().mkdirs();
                }
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app, or getUriForFile throws.
                Uri imageuri2 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageURI);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri2);
            } else {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  "temp_authority_image.jpg")));
            }
        }
        // 161: 拍照请求码
        view.startActivityForResult2(openCameraIntent,  PhotoUtils.CODE_CAMERA_REQUEST);
    }

    /**
     * Walks the cover list in order. An entry of defaultType 1 with a URL sets both the cached and
     * the shown cover. A null entry, a type-1 entry with an empty URL, or an empty list falls back
     * to the avatar cover. Other types are skipped.
     */
    public void loadMyCoverPics() {
        //加载我的封面图
        userApi.doGetMyCoverPicReq(TAG, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                view.showToast(context.getResources().getString(R.string.activity_live_prepare_get_cover_error));
            }

            @Override
            public void onSuccess(JSONObject object) {
                BaseResponse<GetMyCoverPicResponse> response = BaseParser.parseJsonObject(object, GetMyCoverPicResponse.class);
                if (response.isSuccess()) {
                    // A successful response with no payload changes nothing on screen.
                    if (response.getRspObject() != null) {
                        List<CoverPicUrlInfo> data = response.getRspObject().getCoverPicUrlList();
                        if (data != null && data.size() > 0) {
                            // For example, with two type-1 entries carrying URLs A and then B,
                            // both are applied in turn and B is left showing.
                            for (int i = 0; i < data.size(); i++) {
                                CoverPicUrlInfo coverPicUrlInfo = data.get(i);
                                if (coverPicUrlInfo != null) {
                                    switch (coverPicUrlInfo.getDefaultType()) {
                                        case 1: {
                                            if (!TextUtils.isEmpty(coverPicUrlInfo.getCoverPicUrl())) {
                                                UserInfoManager.getUserInfo().setCoverImageUrl(coverPicUrlInfo.getCoverPicUrl());
                                                view.setCoverUrl(coverPicUrlInfo.getCoverPicUrl());
                                            } else {
                                                refreshView();
                                            }
                                        }
                                        default:
                                            break;
                                    }
                                } else {
                                    refreshView();
                                }
                            }
                        } else {
                            refreshView();
                        }
                    }
                } else {
                    view.showToast(context.getResources().getString(R.string.activity_live_prepare_get_cover_error));
                }

            }
        });
    }
}
