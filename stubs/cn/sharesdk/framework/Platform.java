// Stand-in for ShareSDK's Platform: no share/sign-in service is reached. A share to WeChat or its
// Moments, where the WeChat app is installed, is handed to that app through the WeChat open SDK,
// with the title, text, link and image (its thumbnail) that the app set, and answered complete.
// Every other action is answered as on a device without the platform's client app: the WeChat
// platforms report WechatClientNotExistException, the others report a cancel.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but never read here; in ShareSDK, passing true turns off sign-in through
     * the platform's client app.
     */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void share(final ShareParams params) {
        final boolean wechat = Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name);
        final IWXAPI api = wechat ? WXAPIFactory.createWXAPI(ShareSDK.context(), null) : null;
        if (api == null || !api.isWXAppInstalled()) {
            answer(ACTION_SHARE);
            return;
        }
        // The image is fetched off the main thread, as the SDK does, and sent as the thumbnail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] thumb = fetch(params.getImageUrl());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(params.getUrl()));
                        message.title = params.getTitle();
                        message.description = params.getText();
                        message.thumbData = thumb;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = message;
                        req.scene = WechatMoments.NAME.equals(name)
                                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        if (!api.sendReq(req)) {
                            answer(ACTION_SHARE);
                        } else if (listener != null) {
                            listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                        }
                    }
                });
            }
        }).start();
    }

    /** The image's bytes, or null where it can't be had or is over WeChat's thumbnail limit. */
    private static byte[] fetch(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(imageUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.size() <= WXMediaMessage.THUMB_LENGTH_LIMIT ? out.toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks for a user's profile (null: the signed-in user); never succeeds here. */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    // Like the service, the answer comes later, not inside the call.
    private void answer(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
                    l.onError(Platform.this, action, new WechatClientNotExistException());
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private String imageUrl;
        private String titleUrl;
        private String url;
        private String title;
        private String text;
        private int shareType;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
