/*
 * Immutable bundle of host-supplied settings for the embedded live SDK: a login token, the host's
 * user profile, a listener used when the flow hands control back to the host, a share launcher,
 * and a flag for internal sharing. Instances are created only through the nested Builder. Its
 * build call copies the builder's current values into the private constructor, and any field left
 * unset stays null or false.
 */
package com.ksyun.android.ddlive.sdk;

import com.ksyun.android.ddlive.sdk.entity.KsyunClientUserInfo;
import com.ksyun.android.ddlive.sdk.listener.ILeaveLiveListener;
import com.ksyun.android.ddlive.share.ShareLauncher;

public class KsyunLiveConfiguration {
    private String token;
    private KsyunClientUserInfo clientUserInfo;
    private ILeaveLiveListener leaveLiveListener;
    private ShareLauncher shareLiveListener;
    private boolean isEnableInternalShare;

    public KsyunClientUserInfo getClientUserInfo() {
        return clientUserInfo;
    }

    public boolean getIsEnableInternalShare() {
        return isEnableInternalShare;
    }

    public ILeaveLiveListener getLeaveLiveListener() {
        return leaveLiveListener;
    }

    public ShareLauncher getShareLiveListener() {
        return shareLiveListener;
    }

    public String getToken() {
        return token;
    }

    /**
     * Private so that Builder is the only way to create an instance. The argument order differs
     * from the field order: the share flag comes before the share launcher.
     */
    private KsyunLiveConfiguration(String token, KsyunClientUserInfo clientUserInfo, ILeaveLiveListener leaveLiveListener, boolean isEnableInternalShare, ShareLauncher shareLiveListener) {
        this.token = token;
        this.clientUserInfo = clientUserInfo;
        this.leaveLiveListener = leaveLiveListener;
        this.isEnableInternalShare = isEnableInternalShare;
        this.shareLiveListener  = shareLiveListener;
    }

    /**
     * Each setter returns the same builder for chaining. A builder can be reused, and a later
     * build call reflects any setters called since the previous one.
     */
    public static class Builder {

        private String mToken;

        private KsyunClientUserInfo mClientUserInfo;

        private ILeaveLiveListener mLeaveLiveListener;

        private ShareLauncher mShareLiveListener;

        private boolean mIsEnableInternalShare;

        public Builder setToken(String token) {
            this.mToken = token;
            return this;
        }

        public Builder setClientUserInfo(KsyunClientUserInfo clientUserInfo) {
            this.mClientUserInfo = clientUserInfo;
            return this;
        }

        public Builder setLeaveLiveListener(ILeaveLiveListener leaveLiveListener) {
            this.mLeaveLiveListener = leaveLiveListener;
            return this;
        }

        public Builder setShareLiveListener(ShareLauncher shareLiveListener) {
            this.mShareLiveListener = shareLiveListener;
            return this;
        }

        public Builder setIsEnableInternalShare(boolean isEnableInternalShare){
            this.mIsEnableInternalShare = isEnableInternalShare;
            return this;
        }

        /**
         * No field is checked here, so a configuration without a token, user info or leave
         * listener still builds. The entrance flow, however, reads the user info and leave
         * listener directly.
         */
        public KsyunLiveConfiguration build() {
            return new KsyunLiveConfiguration(mToken,mClientUserInfo, mLeaveLiveListener,mIsEnableInternalShare, mShareLiveListener);
        }
    }
}
