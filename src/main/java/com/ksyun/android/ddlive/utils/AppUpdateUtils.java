/*
 * Asks a server whether a newer app version exists, caches the answer in preferences, triggers a
 * download of the new package and later offers to install it. checkIsUpdate sends the request, but
 * only once a stored next-request time has passed. An answer with update method 1 or 2 goes to
 * saveUpdateData, which stores the fields and posts a download event when any of them changed. Any
 * other method goes to resetUpdateData, which clears the fields and deletes the package.
 * showUpdateDialog and isNeedUpdate read the cached version and the downloaded file, and the
 * dialog path falls back to a new download or request when the file is missing or fails its MD5
 * check.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.ksyun.android.ddlive.bean.protocol.response.STCheckNewVersionRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * app升级工具类
 */
public class AppUpdateUtils {

    /**
     * Preference keys that hold the last answer. saveUpdateData writes these five together and
     * resetUpdateData clears them, so they always describe a single update.
     */
    private static final String KEY_UPDATE_TYPE = "updateType";
    private static final String KEY_UPDATE_VERSION = "updateVersion";
    private static final String KEY_UPDATE_URL = "updateUrl";
    private static final String KEY_UPDATE_NOTE = "updateNote";
    private static final String KEY_UPDATE_MD5 = "updateMd5";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_UPDATE_DELAY = "updateDelay";
    private static final String KEY_REQUEST_DELAY = "requestDelay";
    /**
     * Passed with each download event posted here, so the download after a changed answer and the
     * retry from the dialog carry the same ID.
     */
    private static final int DOWNLOAD_ID = 0x29a;

    /**
     * Evaluates to 43200, half of 24*60*60; REQUEST_DELAY_TIME below evaluates to 7200, or
     * 2*60*60.
     */
    public static final int UPDATE_DELAY_TIME = 24 * 60 * 60 / 2;
    private static final int REQUEST_DELAY_TIME = 2 * 60 * 60;

    /**
     * 调用请求新版本接口，存储返回的新版本号信息
     */
    public static void checkIsUpdate() {
        long requestDelay = PreferencesUtil.getLong(KEY_REQUEST_DELAY);
        LogUtil.d("UPDATE", "AppUpdateUtils->checkIsUpdate:再次请求日期" + requestDelay);
        //判断是否需要请求接口
        if (System.currentTimeMillis() < requestDelay) {
            LogUtil.d("UPDATE", "AppUpdateUtils->checkIsUpdate:不请求接口");
            return;
        }

        new UniversalApi().checkNewVersionRequest("default_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse httpResponse) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                // When the parsed object is null, nothing is stored, not even the next-request
                // time.
                BaseResponse rspParser = BaseParser.parseJsonObject(response, STCheckNewVersionRsp.class);
                STCheckNewVersionRsp rspObject = (STCheckNewVersionRsp) rspParser.getRspObject();
                if (rspObject != null) {
                    LogUtil.d("UPDATE", "AppUpdateUtils->onSuccess:" + rspObject.toString());
                    // Methods 1 and 2 mean an update is on offer; 2 is the only one that lets
                    // showUpdateDialog keep its mandatory flag. Any other value clears the cached
                    // update.
                    if (rspObject.UpdateMethod == 1 || rspObject.UpdateMethod == 2) {
                        saveUpdateData(rspObject);
                    } else {
                        resetUpdateData(rspObject);
                    }
                    //存储再次请求日期
                    PreferencesUtil.putLong(KEY_REQUEST_DELAY, System.currentTimeMillis() + rspObject.NextCallDelay * 1000);
                }
            }
        });
    }

    /**
     * 对比版本号是否新于当前版本号
     *
     * @return 需要更新为true
     */
    private static boolean checkNewVersion() {
        // Compares digits only. Dots are removed, strings of four or more digits are cut to their
        // first three, and both are parsed as integers. For example, a stored 2.3.0 becomes 230,
        // which is greater than 225 from the built-in 2.2.5, so the method returns true. An empty
        // stored version returns false, and a version containing characters other than digits and
        // dots makes parseInt throw.
        String version = PreferencesUtil.getString(KEY_UPDATE_VERSION);
        if (!TextUtils.isEmpty(version)) {
            String newVersion = version.replace(".", "");
            String curVersion = "2.2.5".replace(".", "");
            newVersion = newVersion.length() >= 4 ?
                    newVersion.substring(0, 3) :
                    newVersion;
            curVersion = curVersion.length() >= 4 ?
                    curVersion.substring(0, 3) :
                    curVersion;
            int iNV = Integer.parseInt(newVersion);
            int iCV = Integer.parseInt(curVersion);
            LogUtil.d("UPDATE", "AppUpdateUtils->checkNewVersion: new:" + iNV + " cur:" + iCV);
            if (iCV < iNV) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取本地新版本apk文件的路径
     *
     * @return 新版本apk文件的路径
     */
    private static String getUpdateApkPath() {
        // Fixed file name, so the download target, the MD5 check, the delete and the install
        // intent all refer to this one file.
        String url = MediaUtil.getUpdateApkDir() + File.separator + "update_new.apk";
        return url;
    }

    /**
     * 校验本地apk文件的MD5是否与存储的MD5一致
     *
     * @param path apk文件路径
     * @return 一致或未下发MD5时为true
     */
    private static boolean isApkMd5Matched(String path) {
        // An empty stored MD5 counts as a match, so an answer without one skips the check.
        String md5 = PreferencesUtil.getString(KEY_UPDATE_MD5, "");
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        InputStream in = null;
        try {
            // Any failure, such as a missing file or an unreadable stream, is caught below and
            // reported as a mismatch, which makes showUpdateDialog delete the file.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, and b & 0xff keeps bytes above 127
                // from turning negative. The resulting 32-character string is compared, ignoring
                // case, with the trimmed stored MD5.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 判断是否需要更新，用于小红点判断
     *
     * @return 1：需要更新 0：不需要
     */
    public static int isNeedUpdate() {
        // Both conditions are needed: a newer cached version with no downloaded file still returns
        // 0.
        if (checkNewVersion() && FileUtil.exists(getUpdateApkPath())) {
            return 1;
        }
        return 0;
    }

    /**
     * 重置更新数据
     *
     * @param rspObject 新版本数据
     */
    private static void resetUpdateData(STCheckNewVersionRsp rspObject) {
        // Setting the display time to -1 lets a later update's dialog show at once. The server's
        // Delay is stored as received.
        PreferencesUtil.putLong(KEY_UPDATE_DELAY, -1);
        PreferencesUtil.putInt(KEY_UPDATE_TYPE, -1);
        PreferencesUtil.putString(KEY_UPDATE_VERSION, "");
        PreferencesUtil.putString(KEY_UPDATE_URL, "");
        PreferencesUtil.putString(KEY_UPDATE_NOTE, "");
        PreferencesUtil.putString(KEY_UPDATE_MD5, "");
        PreferencesUtil.putLong(KEY_DELAY, rspObject.Delay);
        //删除安装包
        FileUtil.delete(getUpdateApkPath());
    }

    /**
     * 存储更新数据
     *
     * @param rspObject 新版本数据
     */
    private static void saveUpdateData(STCheckNewVersionRsp rspObject) {
        //存储数据
        if (!(PreferencesUtil.getInt(KEY_UPDATE_TYPE) == rspObject.UpdateMethod &&
                PreferencesUtil.getString(KEY_UPDATE_VERSION, "").equals(rspObject.AppNewVersion) &&
                PreferencesUtil.getString(KEY_UPDATE_URL, "").equals(rspObject.Url) &&
                PreferencesUtil.getString(KEY_UPDATE_NOTE, "").replace("\r", "").replace("\n", "").equals(rspObject.ReleaseNotes.replace("\r", "").replace("\n", "")) &&
                PreferencesUtil.getString(KEY_UPDATE_MD5, "").equals(rspObject.ApkMd5) &&
                PreferencesUtil.getLong(KEY_DELAY) == rspObject.Delay * 1000)) {
            // Reached when any stored field differs from the answer. Notes are compared with CR
            // and LF removed, and the stored delay in milliseconds is compared with Delay times
            // 1000. A repeat of the same answer therefore posts no second download.
            LogUtil.d("UPDATE", "AppUpdateUtils->saveUpdateData:更新数据有改动");
            EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(getUpdateApkPath(),
                    rspObject.Url,
                    DOWNLOAD_ID, 1));
            // The fields are stored after the download event is posted. The display time is reset
            // to -1, so a changed update is shown at the next startup check.
            PreferencesUtil.putInt(KEY_UPDATE_TYPE, rspObject.UpdateMethod);
            PreferencesUtil.putString(KEY_UPDATE_VERSION, rspObject.AppNewVersion);
            PreferencesUtil.putString(KEY_UPDATE_URL, rspObject.Url);
            PreferencesUtil.putString(KEY_UPDATE_NOTE, rspObject.ReleaseNotes);
            PreferencesUtil.putString(KEY_UPDATE_MD5, rspObject.ApkMd5);
            PreferencesUtil.putLong(KEY_DELAY, rspObject.Delay * 1000L);
            PreferencesUtil.putLong(KEY_UPDATE_DELAY, -1);
        }
    }

    /**
     * 版本更新弹窗
     *
     * @param activity      宿主activity
     * @param isInitTo      开机弹窗/手动检查更新
     * @param hasMandatory  是否显示强制升级
     */
    public static void showUpdateDialog(final Activity activity, boolean isInitTo, boolean hasMandatory) {
        // Nothing is shown unless the cached version is newer than 2.2.5.
        boolean isNeedUpdate = checkNewVersion();
        if (!isNeedUpdate) {
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:对比版本号不通过");
            return;
        }
        long updateDelay = PreferencesUtil.getLong(KEY_UPDATE_DELAY);
        LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:再次展示日期" + updateDelay);
        // The stored display time only holds back startup dialogs; a manual check, where isInitTo
        // is false, ignores it.
        if (isInitTo && System.currentTimeMillis() < updateDelay) {
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:不展示弹窗");
            return;
        }
        String url = getUpdateApkPath();
        // A file that fails its MD5 check is deleted, so the exists check below fails and the else
        // branch downloads the package again.
        if (FileUtil.exists(url) && !isApkMd5Matched(url)) {
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:更新包MD5校验不通过");
            FileUtil.delete(url);
        }
        if (FileUtil.exists(url)) {
            //通知
            int type = PreferencesUtil.getInt(KEY_UPDATE_TYPE);
            // The mandatory flag is kept only when the caller asks for it and the cached update
            // method is 2.
            hasMandatory = hasMandatory && type == 2;
            DialogUtil.getInstants(activity).showUpdateDialog(isInitTo, "发现新版本啦",
                    PreferencesUtil.getString(KEY_UPDATE_VERSION),
                    PreferencesUtil.getString(KEY_UPDATE_NOTE),
                    "取消", "安装", new DialogUtil.DialogButtonClick() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    // Cancel only closes the dialog; it does not set a new display time.
                    dialog.dismiss();
                }
            }, new DialogUtil.DialogButtonClick() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    // From Android 7.0 on, the file is shared through a FileProvider whose
                    // authority is the package name plus .provider, and the installer is granted
                    // read permission. Earlier versions get a plain file URI.
                    if (Android7AdapationUtil.isAndroidN()) {
                        Uri uri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                new File(getUpdateApkPath()));
                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        in.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                    in.setDataAndType(Uri.fromFile(new File(getUpdateApkPath())), "application/vnd.android.package-archive");
                    }

                    activity.startActivity(in);
                }
            }, hasMandatory);
        } else {
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:更新包不存在");
            // With no stored URL there is nothing to download, so the version is requested again,
            // still subject to the request throttle. Otherwise the stored URL is downloaded to the
            // package path.
            if (TextUtils.isEmpty(PreferencesUtil.getString(KEY_UPDATE_URL))) {
                //执行接口请求
                checkIsUpdate();
            } else {
                //执行判断要下载
                EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(getUpdateApkPath(),
                        PreferencesUtil.getString(KEY_UPDATE_URL),
                        DOWNLOAD_ID, 1));
            }
        }
    }
}
