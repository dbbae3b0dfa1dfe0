/*
 * Drives the anchor-authority form, from getting an ID-card photo to sending the application. The
 * photo comes from pickImage or launchCamera and is then cropped by cropImage into a fixed file on
 * external storage. waitForCropResult polls until that file is written, then the chain runs
 * queryUploadInfo, Ks3ClientInitTask, uploadAvatar and onAvatarUploaded to fetch upload details,
 * build a client, upload the file and show it. The fields uploadInfo, imageFile and ks3Client are
 * shared along this chain. submitAuthority validates the form and sends the application only when
 * uploadInfo holds a download URL.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.ProfileEditContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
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

import org.apache.http.Header;
import org.json.JSONObject;

public class AnchorAuthorityPresenter2 {
  private ProfileEditContract.View2               view;
  /**
   * Set when the prepare-info query succeeds and cleared when an upload fails; submitAuthority
   * treats null as having no photo URL to send.
   */
  private Ks3UploadInfo                    uploadInfo;
  /**
   * Replaced with a new client on every successful prepare-info query, and built on a background
   * thread before uploadAvatar reads it.
   */
  private Ks3Client                        ks3Client;
  private BaseActivity activity;
  private UserApi userApi;
  /**
   * Assigned only in cropImage. FileWaitTask and uploadAvatar both read it, so cropImage must run
   * before waitForCropResult.
   */
  private File                             imageFile;

  public AnchorAuthorityPresenter2(UserApi userApi, ProfileEditContract.View2 view, BaseActivity activity) {
    this.userApi = userApi;
    this.view = view;
    this.activity = activity;
  }

  /**
   * Asks the server for the bucket, object key, Ks3 domain and download URL, then hands off to
   * client creation. A transport failure and an unsuccessful response both end the chain with the
   * same upload-failure toast.
   */
  private void queryUploadInfo() {
    UserApi.doKs3UploadPrepareInfoQuery("anchor_authority", new Ks3UploadPrepareInfoReq(2), new ResponseCallback() {

      @Override
      public void onFailure(HttpResponse error) {
        view.showErrorToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
      }

      @Override
      public void onSuccess(JSONObject responseJson) {
        BaseResponse response = BaseParser.parseJsonObject(responseJson, Ks3UploadInfo.class);
        if (response.isSuccess()) {
          // Stored before the client is built because uploadAvatar later reads the bucket, key and
          // endpoint from it.
          uploadInfo = (Ks3UploadInfo) response.getRspObject();
          initKs3Client();
        } else {
          view.showErrorToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
        }
      }
    });
  }

  private void initKs3Client() {
    new Ks3ClientInitTask().execute();
  }

  private void uploadAvatar() {
    // The same Utils.addPicUrlSuffix helper is applied to the object key here and to the download
    // URL in onAvatarUploaded and submitAuthority.
    PutObjectRequest request = new PutObjectRequest(uploadInfo.getBucketName(), Utils.addPicUrlSuffix(uploadInfo.getObjectKey()), imageFile);
    // PublicRead lets the uploaded object be read without signed requests.
    request.setCannedAcl(CannedAccessControlList.PublicRead);
    // The endpoint comes from the server's upload info on each upload, not from a fixed value.
    ks3Client.setEndpoint(uploadInfo.getKs3Domain());
    ks3Client.putObject(request, new PutObjectResponseHandler() {
      @Override
      public void onTaskFailure(int statusCode, Ks3Error ksvcError, Header[] headers, String content, Throwable throwable, final StringBuffer errorResponse) {
        // Clearing uploadInfo makes submitAuthority refuse with the upload-photo prompt until a
        // later upload succeeds.
        uploadInfo = null;
        view.showErrorToast(activity.getResources().getString(R.string.register_info_upload_avatar_failure));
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
      public void onTaskSuccess(int statusCode, Header[] headers, final StringBuffer content) {
        // Success leaves uploadInfo in place, so its download URL is the one submitAuthority later
        // sends.
        view.onCommitStart();
        onAvatarUploaded();
      }

      @Override
      public void onTaskFinish() {
      }
    });
  }

  private void onAvatarUploaded() {
    if (uploadInfo != null) {
      LogUtil.e("mUploadInfo", uploadInfo.getDownloadUrl());
      String url = Utils.addPicUrlSuffix(uploadInfo.getDownloadUrl());
      view.showIdCardImage(url);
    }
  }

  /**
   * Builds the Ks3Client off the UI thread, then uploads on the UI thread: doInBackground
   * delegates to createClient, and onPostExecute to onClientReady, which starts uploadAvatar. The
   * string result carries no data.
   */
  public class Ks3ClientInitTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPostExecute(String s) {
      onClientReady(s);
    }

    protected String createClient(String... params) {
      ks3Client = new Ks3Client(new AuthListener() {
        @Override
        public AuthResult onCalculateAuth(String accessKey, String stringToSign, String timestamp, String userAgente, String contentMd5, String contentType) {
          // When the client asks for a signature, it is fetched from the server synchronously
          // through UserApi, using the fields the client passes in.
          AuthResult result = UserApi.doSyncGetKs3TokenAction("anchor_authority", accessKey, stringToSign, timestamp, userAgente, contentMd5, contentType);
          // A null reply is logged and replaced by an AuthResult built from an empty string and
          // the request timestamp, so the listener never returns null.
          if (result == null) {
            LogUtil.d("AnchorAuthorityPresenter", "Get ks3 token error ,return is null");
            result = new AuthResult("", timestamp);
          }
          return result;
        }
      }, KsyunLiveClient.sApplicationContext);
      return "";
    }

    protected void onClientReady(String result) {
      // Calls the base AsyncTask.onPostExecute, which does nothing by default, before starting the
      // upload.
      super.onPostExecute(result);
      uploadAvatar();
    }

    @Override
    protected String doInBackground(String... params) {
      return createClient(params);
    }
  }

  /**
   * Waits in the background for the crop app to write imageFile. Then, on the UI thread, it starts
   * queryUploadInfo only if the file was seen to grow; a timeout ends silently with no toast.
   */
  private class FileWaitTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Per-task state; each waitForCropResult call creates a fresh task, so these start at zero and
     * false every time.
     */
    private int     attempts  = 0;
    private boolean fileReady = false;

    @Override
    protected void onPostExecute(Boolean result) {
      onFileReady(result);
    }

    // Polls until the cropped image file has been written
    protected Boolean waitForFile(String... params) {
      // Gives up after about 101 checks at 200 ms each, roughly 20 seconds; the upload query
      // starts only if the file grew in that time.
      while (!fileReady && attempts <= 100) {
        try {
          // An interrupt is only printed; the loop carries on and still counts the attempt.
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // cropImage leaves imageFile as a new empty file, so existence alone would pass at once.
        // More than 500 bytes is taken as the crop having been written, so a 0-byte or 400-byte
        // file keeps the loop polling.
        if (imageFile.exists() && imageFile.length() > 500) {
          fileReady = true;
        }
        attempts++;
      }
      return fileReady;
    }

    protected void onFileReady(Boolean result) {
      super.onPostExecute(result);
      // Boolean.TRUE.equals also treats a null result as not ready.
      if (Boolean.TRUE.equals(result)) {
        queryUploadInfo();
      }
    }

    @Override
    protected Boolean doInBackground(String... params) {
      return waitForFile(params);
    }
  }

  /**
   * Opens the system camera with request code 161, and the activity receives the result. With
   * external storage available, the photo is written to temp_authority_image.jpg at the storage
   * root; otherwise no output path is given.
   */
  public void launchCamera() {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    // 判断存储卡是否可以用，可用进行存储
    if (Utils.hasSdcard()) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_authority_image.jpg")));
    }
    activity.startActivityForResult(intent, 161);
  }

  /**
   * The intent is not read. The task watches imageFile, which cropImage must already have set, or
   * the poll reads a null field.
   */
  public void waitForCropResult(Intent data) {
    FileWaitTask fileWaitTask = new FileWaitTask();
    fileWaitTask.execute("");
  }

  /**
   * Rejects an image that Utils.selectVailedImage refuses with a reselect toast. Otherwise it
   * launches the system crop activity with request code 162 and a 1:1 aspect, and the output size
   * comes from AnchorAuthorityActivity.maxWidth and maxHeight.
   */
  public void cropImage(Uri uri) {
    if (!Utils.selectVailedImage(uri)) {
      view.showToast(activity.getString(R.string.reselect_image));
      return;
    }
    // 裁剪图片意图
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // The mkdir result is ignored, so an existing Ask directory is fine.
    new File(Environment.getExternalStorageDirectory() + "/Ask").mkdir();
    imageFile = new File(Environment.getExternalStorageDirectory() + "/Ask", "authority.jpg");
    // Both branches end with a fresh empty file, so leftover bytes from an earlier crop cannot
    // satisfy FileWaitTask's size check. IOExceptions are only printed.
    if (!imageFile.exists()) {
      try {
        imageFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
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
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
    intent.putExtra("outputX", AnchorAuthorityActivity.maxWidth);
    intent.putExtra("outputY", AnchorAuthorityActivity.maxHeight);
    // With return-data false, the bitmap is kept out of the result intent and the image arrives
    // only through the EXTRA_OUTPUT file.
    intent.putExtra("return-data", false);
    activity.startActivityForResult(intent, 162);
  }

  // 从本地相簿选取图片
  public void pickImage() {
    // Uses request code 160 and limits the picker to external images of type image/jpg.
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
    activity.startActivityForResult(intent, 160);
  }

  /**
   * Checks the form in a fixed order and stops at the first failing rule, shown in a top snackbar
   * for 3500 ms. The rules are: non-empty name, QQ and phone; a phone that Utils.isMobileNO
   * accepts; an optional numeric agent id; an 18-character id card; and a non-null uploadInfo.
   * Only then is the application sent.
   */
  public void submitAuthority() {
    if (TextUtils.isEmpty(view.getRealName())) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_name), 3500).show();
      return;
    }
    if (TextUtils.isEmpty(view.getQq())) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_qq), 3500).show();
      return;
    }
    if (TextUtils.isEmpty(view.getPhone())) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_phone_num), 3500).show();
      return;
    }
    if (!Utils.isMobileNO(view.getPhone())) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.register_phone_num_incorrect), 3500).show();
      return;
    }
    // An empty agent id is sent as 0.
    String id = "0";
    if (!TextUtils.isEmpty(view.getAgentId())) {
      id = view.getAgentId();
      if (!Utils.isDigit(id)) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_agent_id), 3500).show();
        return;
      }
      // isDigit alone does not bound the value: a digit string such as 99999999999 is beyond int
      // range, so parseInt throws and the same invalid-agent snackbar is shown.
      try {
        Integer.parseInt(id);
      } catch (NumberFormatException e) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_agent_id), 3500).show();
        return;
      }
    }
    // Only the length is checked, and it must be exactly 18; a 15-character id card is rejected
    // here.
    if (TextUtils.isEmpty(view.getIdCard()) || view.getIdCard().length() != 18) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_invalid_identify), 3500).show();
      return;
    }
    // uploadInfo is null before any prepare-info query succeeds and again after an upload failure.
    if (uploadInfo == null) {
      KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, activity.getResources().getString(R.string.anchor_authority_presenter_upload_photo), 3500).show();
      return;
    }
    // id has already passed parseInt above, so this second parse cannot throw.
    UserApi.doAnchorApplyAction("anchor_authority", view.getRealName(), view.getQq(), view.getPhone(), Integer.parseInt(id), view.getIdCard(), Utils.addPicUrlSuffix(uploadInfo.getDownloadUrl()),
                                new ResponseCallback() {

                                  @Override
                                  public void onFailure(HttpResponse error) {
                                    view.showToast(activity.getResources().getString(R.string.apply_authority_failure));

                                  }

                                  @Override
                                  public void onSuccess(JSONObject responseJson) {
                                    // Parsed with no body class; only the success flag, error
                                    // number and header message are read.
                                    BaseResponse response = BaseParser.parseJsonObject(responseJson, null);
                                    if (response.isSuccess()) {
                                      view.onCommitSuccess();
                                    } else {
                                      // Error 1290 has its own agent-not-found text. Other
                                      // failures show the server's message when present, else the
                                      // generic failure string.
                                      if (response.getErrNo() == 1290) {
                                        view.showToast(activity.getResources().getString(R.string.agent_not_found));
                                      } else if (!TextUtils.isEmpty(response.getRspHeader().getErrMsg())) {
                                        view.showToast(response.getRspHeader().getErrMsg());
                                      } else {
                                        view.showToast(activity.getResources().getString(R.string.apply_authority_failure));
                                      }
                                    }
                                  }
                                });
  }


}
