package com.ksyun.android.ddlive.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * URL scheme of the page-to-native channel and helpers around it. The page signals queued messages
 * by loading "yy://..."; native then asks for the queue, and the page answers by loading
 * "yy://return/{function}/{data}".
 */
public class BridgeUtil {

    public final static String YY_OVERRIDE_SCHEMA = "yy://";
    public final static String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public final static String JAVASCRIPT_STR = "javascript:";
    public final static String JS_HANDLE_MESSAGE_FROM_JAVA =
            "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public final static String JS_FETCH_QUEUE_FROM_JAVA =
            "javascript:WebViewJavascriptBridge._fetchQueue();";

    /**
     * "yy://return/_fetchQueue/[...]" gives "_fetchQueue".
     */
    public static String getFunctionFromReturnUrl(String url) {
        // A url without the return prefix is split as it stands.
        String temp = stripReturnPrefix(url);
        // Only the first slash splits, so slashes inside the data stay in the data.
        int split = temp.indexOf('/');
        return split < 0 ? temp : temp.substring(0, split);
    }

    /**
     * "yy://return/_fetchQueue/[...]" gives "[...]"; a url without data gives null.
     */
    public static String getDataFromReturnUrl(String url) {
        String temp = stripReturnPrefix(url);
        int split = temp.indexOf('/');
        if (split < 0 || split == temp.length() - 1) {
            return null;
        }
        return temp.substring(split + 1);
    }

    // only the leading prefix goes: the data itself may contain the same text
    private static String stripReturnPrefix(String url) {
        return url.startsWith(YY_RETURN_DATA) ? url.substring(YY_RETURN_DATA.length()) : url;
    }

    /**
     * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue".
     */
    public static String parseFunctionName(String jsUrl) {
        // Every occurrence of the text is removed, not only the leading one.
        String name = jsUrl.replace("javascript:WebViewJavascriptBridge.", "");
        int paren = name.indexOf('(');
        // "javascript:WebViewJavascriptBridge._handleMessageFromNative('x');" gives
        // "_handleMessageFromNative".
        return paren < 0 ? name : name.substring(0, paren);
    }

    /**
     * Runs the script file at the given assets path inside the loaded page.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view.getContext(), path);
        if (jsContent != null) {
            // Runs only when the asset could be read.
            view.loadUrl(JAVASCRIPT_STR + jsContent);
        }
    }

    /**
     * Reads a text file from assets; null when it can't be read.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored, since the content is already read or the error
                    // already handled.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
