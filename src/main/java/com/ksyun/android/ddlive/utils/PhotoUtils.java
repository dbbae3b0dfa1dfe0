/*
 * Lets a screen pick an avatar photo from the camera or gallery, crop it into a square file, wait
 * for that file to be written, upload it to KS3 object storage and then report its URL to the
 * server. Picking and cropping start system activities. Their results come back to the hosting
 * activity or fragment under the request codes below. savePictureToSdcard then drives the upload
 * chain: DealImageAsyncTask polls the crop file, doUploadUserAvatarAction fills mUploadInfo,
 * Ks3UploadInitAsyncTask builds mKs3Client, and doKs3UploadAction puts the file and registers its
 * download URL. avatarImgFileM is shared by the crop, poll and upload steps, and outcomes reach
 * the OnAvatarChangeListener and a top snackbar.
 */
package com.ksyun.android.ddlive.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhotoUtils {
	private static final String TAG = "PhotoUtils";


	public static final int CHOICEPHOTO = 1;
	public static final int CHOICESEX = 2;
	/**
	 * Request codes used when starting the gallery, camera and crop activities. The host's result
	 * handling sees these codes and uses them to tell the three results apart.
	 */
	public static final int CODE_GALLERY_REQUEST = 160;
	public static final int CODE_CAMERA_REQUEST = 161;
	public static final int CODE_RESULT_REQUEST = 162;
	public static int output_X = 600;
	public static int output_Y = 600;

	/**
	 * Used to resolve strings, check connectivity, build FileProvider URIs and show the snackbar.
	 */
	private Context mContext;

	// 头像文件名称
	public static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	/**
	 * Called without a null check once the server answers the avatar registration, so it must be
	 * non-null by then.
	 */
	private OnAvatarChangeListener mChangeListener;

	/**
	 * Null until Ks3UploadInitAsyncTask runs, so doKs3UploadAction may only run from that task's
	 * onPostExecute.
	 */
	private Ks3Client mKs3Client;
	/**
	 * Assigned only when the prepare query succeeds. doKs3UploadAction dereferences it without a
	 * check.
	 */
	private Ks3UploadInfo mUploadInfo;

	/**
	 * When mBaseFragment is null, activities are started from mBaseActivity directly. Otherwise
	 * startActivityFromFragment is used so the result goes to the fragment. mBaseActivity is
	 * required in both cases.
	 */
	private BaseActivity mBaseActivity;
	private BaseDialogFragment mBaseFragment;

    /**
     * Crop output target that is also polled and uploaded. cropRawPhotoForAndroidN rebuilds it
     * with the same path.
     */
    private File avatarImgFileM;


	/**
	 * onChangeSuccess fires when the server accepts the URL and onChangeInCheck fires on error
	 * number 1170. onChangeFail fires on other server errors or HTTP failures, but only while the
	 * network is connected.
	 */
	public interface OnAvatarChangeListener {
	    public void onChangeSuccess();

	    public void onChangeFail();

	    public void onChangeInCheck();
	}

	public PhotoUtils(Context context, BaseActivity baseActivity,
			BaseDialogFragment baseFragment, OnAvatarChangeListener changeListener) {
		mContext = context;
		mBaseActivity = baseActivity;
		mBaseFragment = baseFragment;
		mChangeListener = changeListener;
        avatarImgFileM = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
	}

	
	/**
	 * Builds the KS3 client on a background thread, then starts the put on the main thread. The
	 * AuthListener signs each storage request by blocking on a server call for a token.
	 */
	private class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			KsyLog.e("Ks3UploadInitAsyncTask  doInBackground ..start . ");
			mKs3Client = new Ks3Client(new AuthListener() {

						public AuthResult onCalculateAuth(String method, String md5,
								String type, String date, String canonicalizedHeader,
								String canonicalizedResource) {
							AuthResult resultAuth = UserApi.doSyncGetKs3TokenAction("main_page_tag", method, md5, type,
									date, canonicalizedHeader, canonicalizedResource);
							
							KsyLog.e("Ks3UploadInitAsyncTask result = " + resultAuth); 
							// A null token is replaced by an AuthResult built from an empty string
							// and the content type. The listener therefore never returns null, and
							// the storage request goes ahead with that result.
							if (null == resultAuth) {
								// 获取token有问题
								KsyLog.e("Get ks3 token error ,return is null");
								AuthResult result = new AuthResult("", type);
								return result;
							}
							
							return resultAuth;
						}
					}, KsyunLiveClient.sApplicationContext);

			KsyLog.e("Ks3UploadInitAsyncTask  doInBackground  end "); 
			// onPostExecute ignores this value.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// By this point mKs3Client has been assigned in doInBackground, so the put sees a
			// built client.
			KsyLog.e("Ks3UploadInitAsyncTask   onPostExecute ");  
			//set file path, set endPoint
            doKs3UploadAction();
		}

	}

	/**
	 * Entry point between preparing the upload info and the actual put, and it must run after
	 * mUploadInfo is set.
	 */
	private void doKs3Upload() {
		// 先获取token 和 路径 再上传
		KsyLog.e("doKs3Upload  .... ");
		new Ks3UploadInitAsyncTask().execute();
	}

	private void doKs3UploadAction() {
		KsyLog.e("mUploadInfo.getBucketName() = " + mUploadInfo.getBucketName());
		KsyLog.e("mUploadInfo.getObjectKey() = " + mUploadInfo.getObjectKey()
				+ "<<>>=" + Utils
                .addPicUrlSuffix(mUploadInfo.getObjectKey()));
		KsyLog.e("avatarImgFileM = " + avatarImgFileM);
		KsyLog.e("mUploadInfo.getKs3Domain() = " + mUploadInfo.getKs3Domain());
		
		// The object key passes through Utils.addPicUrlSuffix. The same helper is applied to the
		// download URL on success, so the stored key and the reported URL carry the same suffix.
		PutObjectRequest request = new PutObjectRequest(
				mUploadInfo.getBucketName(), Utils
                .addPicUrlSuffix(mUploadInfo.getObjectKey()), avatarImgFileM);
		KsyLog.e("doKs3UploadAction request = " + request.toString());
		// Public-read lets the download URL be fetched without signing.
		request.setCannedAcl(CannedAccessControlList.PublicRead);
		// The endpoint comes from the prepare response, so each upload may target a different
		// domain.
		mKs3Client.setEndpoint(mUploadInfo.getKs3Domain());

		KsyLog.e("11111111 ");

		mKs3Client.putObject(request, new PutObjectResponseHandler() {

			@Override
			public void onTaskCancel() {
				KsyLog.e("onTaskCancel ");

			}

			/**
			 * UPLOAD FAILED <br>
			 * Ks3Error ks3Error != null ==> SERVER ERROR <br>
			 * throwable != null ==>REQUEST ERROR <br>
			 */
			@Override
			public void onTaskFailure(int statusCode, Ks3Error ks3Error,
					Header[] headers, String content, Throwable throwable,
					StringBuffer stringBuffer) {
				KsyLog.e("onTaskFailure ... stringBuffer = " + stringBuffer);
				// On a storage failure only a message is shown, and only when the network is
				// connected. The listener is not notified here.
				if (NetworkUtil.isNetworkConnected(mContext)) {
					KsyLog.e("11111 ks3Error = " + (ks3Error != null ? ks3Error.getErrorMessage() : null));
					showToast(R.string.register_info_upload_avatar_failure);
				}
			}

			@Override
			public void onTaskFinish() {
				KsyLog.e("onTaskFinish ");
			}

			@Override
			public void onTaskProgress(double arg0) {
				KsyLog.e("onTaskProgress ");
			}

			@Override
			public void onTaskStart() {

				KsyLog.e("onTaskStart ");

			}

			@Override
			public void onTaskSuccess(int statusCode, Header[] headers,
					StringBuffer response) {

				KsyLog.e("onTaskSuccess ... ");
				// Once the file is stored, the server is told the suffixed download URL so it can
				// update the user's avatar.
				UserApi.doUploadUserAvatarAction("main_page_tag", Utils.addPicUrlSuffix(mUploadInfo
								.getDownloadUrl()),
						new ResponseCallback() {
							@Override
							public void onSuccess(JSONObject obj) {
								BaseResponse resp = BaseParser
										.parseJsonObject(obj, null);
								KsyLog.e("resp.getErrNo() = " + resp.getErrNo() + "<<>>resp.isSuccess() = " + resp.isSuccess());
                                // On success, the user data is refreshed before the listener and
                                // the message, so listeners can read updated data.
                                if (resp.isSuccess()){
									UserInfoManager.refreshUserData();
									mChangeListener.onChangeSuccess();
									showToast(R.string.author_head_upload_success);
                                } else if(resp.getErrNo() == 1170){
                                    mChangeListener.onChangeInCheck();
                                    showToast(R.string.author_head_upload_success);
                                }else {
									// Any other error number reports failure, and it does so only
									// while connected.
									if (NetworkUtil.isNetworkConnected(mContext)) {
										KsyLog.e("2222222 ");
										showToast(R.string.register_info_upload_avatar_failure);
										mChangeListener.onChangeFail();
									}
								}
							}
							
							@Override
							public void onFailure(HttpResponse errResponse) {
								KsyLog.e("333333 onFailure ..... " );
								if (NetworkUtil.isNetworkConnected(mContext)) {
									KsyLog.e("333333 ksvcHttpError = " + errResponse.getBody());
									showToast(R.string.register_info_upload_avatar_failure);
									mChangeListener.onChangeFail();
								}
							}
						});
			}
		});
	}

	private void doUploadUserAvatarAction() {

		// Asks the server where to store the avatar. On success the parsed Ks3UploadInfo becomes
		// mUploadInfo and the upload starts. Otherwise only a message is shown, and only when
		// connected.
		Ks3UploadPrepareInfoReq req = new Ks3UploadPrepareInfoReq(1);
		UserApi.doKs3UploadPrepareInfoQuery("main_page_tag", req,
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject obj) {
						BaseResponse uploadInfo = BaseParser.parseJsonObject(
								obj, Ks3UploadInfo.class);

						KsyLog.e("uploadInfo.isSuccess() = " + uploadInfo.isSuccess());
						
						if (uploadInfo.isSuccess()) {
							mUploadInfo = (Ks3UploadInfo) uploadInfo
									.getRspObject();
							doKs3Upload();
						} else {
							// 有问题
							if (NetworkUtil.isNetworkConnected(mContext)) {
								showToast(R.string.register_info_upload_avatar_failure);
							}
						}
					}
					
					@Override
					public void onFailure(HttpResponse errResponse) {
						if (NetworkUtil.isNetworkConnected(mContext)) {
							showToast(R.string.register_info_upload_avatar_failure);
						}
					}
				});
	}

	/**
	 * 跳转到照相机
	 */
	private void jumpToCamera() {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android的系统相机
		if (Utils.hasSdcard()) {

		  if(Android7AdapationUtil.isAndroidN()){
			// This path is images/temp_head_image.jpg, while older versions write to
			// temp_head_image.jpg at the storage root. Whatever reads the camera result must look
			// in the matching place.
			File imagePath = new File(Environment.getExternalStorageDirectory(), "images");
			File newFile = new File(imagePath, IMAGE_FILE_NAME);
			if (!newFile.getParentFile().exists()) {
				newFile.getParentFile().mkdirs();
			}

			// The authority is the package name plus ".provider", which must match the provider
			// declared in the manifest.
			Uri imageContentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", newFile);


            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageContentUri);

          }else{
			  intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					  Environment.getExternalStorageDirectory(),
					  IMAGE_FILE_NAME)));
		  }
		}
		// Routes the result to the fragment when one was supplied.
		if (mBaseFragment == null) {

			mBaseActivity.startActivityForResult(intentCamera, CODE_CAMERA_REQUEST);
		} else {

			mBaseActivity.startActivityFromFragment(mBaseFragment, intentCamera, CODE_CAMERA_REQUEST);
		}
	}

	/**
	 * 跳转到相册
	 */
	private void jumpTpGallerySource() {
		// Opens the system picker over external images. The chosen URI comes back under
		// CODE_GALLERY_REQUEST.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
		if (mBaseFragment == null) {
			mBaseActivity.startActivityForResult(intentFromGallery,
					CODE_GALLERY_REQUEST);
		} else {
			mBaseActivity.startActivityFromFragment(mBaseFragment,
					intentFromGallery, CODE_GALLERY_REQUEST);
		}
	}

	/**
	 * 从相机选取照片
	 */
	public void chooseCameraSource() {
		// From M onward permissions are requested at run time. The camera opens once the check
		// completes with the camera permission granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 先请求权限
			Dexter.checkPermissions(new MultiplePermissionsListener() {
				@Override
				public void onPermissionsChecked(MultiplePermissionsReport report) {
					// The camera opens only if the CAMERA permission ended up granted. If it was
					// denied, nothing happens and no message is shown.
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
							== PackageManager.PERMISSION_GRANTED) {
						jumpToCamera();
					}
				}

				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
					showToast(R.string.user_not_give_permission);
					// Shows the rationale message, then lets the system permission dialog
					// continue.
					token.continuePermissionRequest();
				}

			}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
							.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE);
		}else{
			jumpToCamera();
		}

	}

	/**        
	 * 从图片选取照片
	 */
	public void chooseGallerySource() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 先请求权限
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
					// The gallery opens whatever the outcome of the permission check.
					jumpTpGallerySource();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    showToast(R.string.user_not_give_permission);
                    token.continuePermissionRequest();
                }

            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
					.permission
					.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
        }else{
            jumpTpGallerySource();
        }

	}
	
	/**
     * 调用系统裁剪图片
		  */
		 public void cropRawPhoto(Uri uri) {

		     // Invalid images stop here with a prompt to reselect, and no crop activity starts.
		     if(!Utils.selectVailedImage(uri)){
		         showToast(R.string.reselect_image);
		         return;
		     }
		     // The system crop action with a 1:1 aspect ratio, so the result is square.
		     Intent intent = new Intent("com.android.camera.action.CROP");
		     intent.setDataAndType(uri, "image/*");
		     intent.putExtra("crop", "true");
		     //宽高比。
		     intent.putExtra("aspectX", 1);
		     intent.putExtra("aspectY", 1);

			 // mkdir creates only the last directory level, under external storage.
			 String tmpPath = Environment.getExternalStorageDirectory() + "/Ask";
			 new File(tmpPath).mkdir();
			 //如果文件不存在则新建，否则删除后重建
			 if (avatarImgFileM.exists() == false) {
				 try {
					 avatarImgFileM.createNewFile();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 } else {
				 try {
					 if (avatarImgFileM.exists()) {
						 avatarImgFileM.delete();
					 }
					 avatarImgFileM.createNewFile();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }

			 // The crop result is written into this file instead of being returned in the intent.
			 Uri imageUri = Uri.fromFile(avatarImgFileM);
			 //临时文件保存路径
			 intent.putExtra(MediaStore.EXTRA_OUTPUT,
					 imageUri);
			 // The output size comes from MyInfoActivity's fields, not from output_X/output_Y.
			 intent.putExtra("outputX", MyInfoActivity.imageWidth);
			 intent.putExtra("outputY", MyInfoActivity.imageHeight);
			 // False keeps the bitmap out of the result intent. The image is read from
			 // avatarImgFileM instead.
			 intent.putExtra("return-data", false);

			 if (mBaseFragment == null) {

				 mBaseActivity.startActivityForResult(intent, CODE_RESULT_REQUEST);
			 } else {

				 mBaseActivity.startActivityFromFragment(mBaseFragment, intent, CODE_RESULT_REQUEST);
			 }
		 }

	 /**
	  * 调用系统裁剪图片   for  android 7.0
					   */
					  public void cropRawPhotoForAndroidN(Uri uri) {

						  // For Android N and later the input is a content URI, so read and write
						  // grants are added to let the crop app open it. Unlike cropRawPhoto, the
						  // image is not validated first.
						  Intent intent = new Intent("com.android.camera.action.CROP");
						  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						  intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						  intent.setDataAndType(uri, "image/*");
						  intent.putExtra("crop", "true");
						  //宽高比。
						  intent.putExtra("aspectX", 1);
						  intent.putExtra("aspectY", 1);

						  String tmpPath = Environment.getExternalStorageDirectory() + "/Ask";
						  new File(tmpPath).mkdir();
						  // Reassigns the same path the constructor set, then empties the file as
						  // cropRawPhoto does.
						  avatarImgFileM = new File(Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
						  //如果文件不存在则新建，否则删除后重建
						  if (avatarImgFileM.exists() == false) {
							  try {
								  avatarImgFileM.createNewFile();
							  } catch (IOException e) {
								  KsyLog.e("1  IOException = " + e);
								  e.printStackTrace();
							  }
						  } else {
							  try {
								  if (avatarImgFileM.exists()) {
									  avatarImgFileM.delete();
								  }
								  avatarImgFileM.createNewFile();
							  } catch (IOException e) {
								  KsyLog.e("2  IOException = " + e);
								  e.printStackTrace();
							  }
						  }
						  Uri imageUri = Uri.fromFile(avatarImgFileM);
						  //临时文件保存路径
						  intent.putExtra(MediaStore.EXTRA_OUTPUT,
								  imageUri);
						  intent.putExtra("outputX", MyInfoActivity.imageWidth);
						  intent.putExtra("outputY", MyInfoActivity.imageHeight);
						  intent.putExtra("return-data", false);

						  if (mBaseFragment == null) {

							  mBaseActivity.startActivityForResult(intent, CODE_RESULT_REQUEST);
						  } else {

							  mBaseActivity.startActivityFromFragment(mBaseFragment, intent, CODE_RESULT_REQUEST);
						  }
					  }


		        private void showToast(int messageResId){
		            // Shows the message in a top snackbar for 3500 ms.
		            KsyunTopSnackBar.make(mContext,mContext.getResources().getString(messageResId),3500).show();
		        }

		/***
	 * 等待裁剪后的图片写入完成，然后上传头像
	 */

	private class DealImageAsyncTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * The loop runs while loopTime <= 100, so there are at most 101 sleeps of SLEEP_TIME ms.
		 * That is roughly 101 × 200 = 20200 ms before giving up.
		 */
		private static final int LOOP_TIME_MAX = 100;
		/**
		 * The file counts as written once it exceeds this many bytes. For example, an empty file
		 * just recreated by a crop method keeps the loop waiting.
		 */
		public static final int FILE_THREADHOLD_SIZE = 500;

		private int loopTime = 0;
		private boolean isDealImageComplete = false;
		public static final int SLEEP_TIME = 200;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Each pass sleeps first and then checks the file. For example, if the crop writes
				// 40 KB after 1 s, completion is seen on the fifth pass.
				while (!isDealImageComplete && loopTime <= LOOP_TIME_MAX) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}


					KsyLog.d("avatarImgFileM.url = " + avatarImgFileM.getAbsolutePath());

					if (avatarImgFileM.exists()
							&& avatarImgFileM.length() > FILE_THREADHOLD_SIZE) {
						isDealImageComplete = true;
					}
					loopTime++;

				}

			} catch (Exception e) {
				KsyLog.e("DealImageAsyncTask  Exception = " + e);
				e.printStackTrace();
			}
			// Always returns null. onPostExecute does not look at the result, so the upload starts
			// whether the file passed the size check or the loop timed out.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread and begins the prepare, token, put and register chain.
			doUploadUserAvatarAction();
		}

	}

    /**
     * Meant to be called after the crop result returns, and it runs the poll-then-upload chain.
     */
    public void savePictureToSdcard(){
        new DealImageAsyncTask().execute("");
    }

}
