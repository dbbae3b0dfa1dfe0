/*
 * Shares a live-room link built by Utils.getShareUrl, either through the ShareLauncher held in
 * handler or directly through ShareSDK. The launcher route packs title, text, image, link, share
 * type and the caller's scene into a ShareContent. The direct route fills Platform.ShareParams by
 * platform name the same way ShareHelper does. On both routes the caller's PlatformActionListener
 * receives results unchanged. One eagerly created instance serves all callers.
 */
package com.ksyun.android.ddlive.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.utils.Utils;

public class ShareManager {
    private ShareManager() {

    }

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * 有ShareLauncher时交给它分享,否则直接通过ShareSDK分享
     */
    public void share(Context context, String name, String prefix, String imageUrl, final int roomId,
                      int openId, int liveId , PlatformActionListener listener, int scene) {
        if (handler != null) {
            ShareContent content = new ShareContent();
            content.setTitle(prefix + context.getResources().getString(R.string.wx_share_title));
            content.setText(prefix + context.getResources().getString(R.string.wx_share_description));
            content.setImageUrl(imageUrl);
            content.setUrl(Utils.getShareUrl(roomId, openId, liveId));
            // Share type 1 marks WeChat moments; WeChat friends and every other platform get 0.
            if (name.equals(Wechat.NAME)) {
                content.setShareType(0);
            } else if (name.equals(WechatMoments.NAME)) {
                content.setShareType(1);
            } else {
                content.setShareType(0);
            }
            // scene is passed on as given and is used only on this route.
            content.setScene(scene);
            handler.launch(context, content, listener);
        } else {
            Platform.ShareParams sp2 = new Platform.ShareParams();
            // The link is built once for this log line and again in the branch below, so
            // Utils.getShareUrl runs twice per share.
            KsyLog.d("getShareUrl(roomId, anchorOpenId, liveid) = "+Utils.getShareUrl(roomId, openId, liveId));
            if (name.equals(QQ.NAME)) {
                sp2.setImageUrl(imageUrl);
                sp2.setTitleUrl(Utils.getShareUrl(roomId, openId, liveId));
                sp2.setShareType(4);
            } else if (name.equals(SinaWeibo.NAME)) {
                sp2.setImageUrl(imageUrl);
                sp2.setUrl(Utils.getShareUrl(roomId, openId, liveId));
                sp2.setShareType(4);
            } else if (name.equals(WechatMoments.NAME)) {
                // Unlike the launcher route, which uses wx_share_title, this route titles WeChat
                // shares with share_title.
                sp2.setTitle(prefix + context.getResources().getString(R.string.share_title));
                sp2.setText(prefix + context.getResources().getString(R.string.wx_share_description));
                sp2.setImageUrl(imageUrl);
                sp2.setUrl(Utils.getShareUrl(roomId, openId, liveId));
                sp2.setShareType(4);
            } else if (name.equals(Wechat.NAME)) {
                sp2.setTitle(prefix + context.getResources().getString(R.string.share_title));
                sp2.setText(prefix + context.getResources().getString(R.string.wx_share_description));
                sp2.setImageUrl(imageUrl);
                sp2.setUrl(Utils.getShareUrl(roomId, openId, liveId));
                sp2.setShareType(4);

            } else {
                sp2.setImageUrl(imageUrl);
                sp2.setTitleUrl(Utils.getShareUrl(roomId, openId, liveId));
            }
            Platform plat = ShareSDK.getPlatform(name);
            // The caller's listener is attached directly, with no UIHandler hand-off as in
            // ShareHelper.
            plat.setPlatformActionListener(listener);
            plat.share(sp2);
        }

    }

    /**
     * Decides the route in share: null sends shares straight to ShareSDK.
     */
    private ShareLauncher handler;
}
