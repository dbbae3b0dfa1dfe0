/*
 * Decides whether a given UserInfo matches the user configured in the live client. Names and sex
 * are compared directly, while avatars are compared by MD5-hashing the files that the image
 * pipeline's main disk cache holds for each avatar URL. compareUserInfo reads the configured
 * values, resolves both URLs to cached files through getImageFileForCache, hashes them and
 * combines the three checks.
 */
package com.ksyun.android.ddlive.sdk.utils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.FileUtil;

import java.io.File;

/**
 * 用于比较用户信息是否一致的工具类
 */

public class UserInfoCompareUtil {

    private static final String TAG = "UserInfoCompareUtil";

    /**
     * Returns true only when name, avatar file hash and sex all match. The configured name must be
     * non-null, because equals is called on it.
     */
    public static boolean compareUserInfo(UserInfo userInfo) {
        String userName = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName();
        String avaUrl = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl();
        int sex = KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex();

        LogUtil.d(TAG, userName + "< >" + userInfo.getUserName());
        LogUtil.d(TAG, avaUrl + "< >" + userInfo.getAvatarUrl());
        LogUtil.d(TAG, sex + "< >" + userInfo.getUserSex());

        String md5Current = "";
        String md5Now = "";
        try {
            // If the first lookup or hash throws, the second is never attempted. Either way the
            // exception is printed, and the comparison goes on with whatever hashes were already
            // assigned.
            md5Current = FileUtil.getFileMD5(getImageFileForCache(userInfo.getAvatarUrl()).getPath());
            md5Now = FileUtil.getFileMD5(getImageFileForCache(avaUrl).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userName.equals(userInfo.getUserName()) && md5Now.equals(md5Current)
                && sex == userInfo.getUserSex();
    }


    /**
     * Maps an image URL to its file in the main disk cache, using an encoded cache key built by
     * the default key factory. This works only for images already stored in that cache. A missing
     * entry or a non-file resource makes the cast or getFile fail, and the exception goes to the
     * caller.
     */
    private static File getImageFileForCache(String photoUrl) throws Exception {
        ImageRequest imageRequest = ImageRequest.fromUri(photoUrl);
        DefaultCacheKeyFactory mDefaultCacheKeyFactory = DefaultCacheKeyFactory.getInstance();
        CacheKey cacheKey = mDefaultCacheKeyFactory.getEncodedCacheKey(imageRequest, "");

        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        FileBinaryResource fileResource = (FileBinaryResource) resource;
        File file = fileResource.getFile();
        return file;
    }
}
