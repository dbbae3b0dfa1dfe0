package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.UIModuleConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Assorted helpers: keyboard, network, storage, text checks, time text, sharing and blur.
 */
public class Utils {

    /**
     * Checked after trim: 11 ASCII digits, starting 1 then 3-9. "+86", spaces or dashes inside
     * make it fail.
     */
    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Needs at least one digit. "", "-1" and "1.5" give false.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * Lower case only, because extensions are lower-cased before this list is searched.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "webp", "gif"};
    /** Suffix given to uploaded pictures (object keys and their download URLs). */
    public static final String PIC_SUFFIX = ".jpg";

    // ---- keyboard ----

    /**
     * Hides the soft keyboard of the activity's focused view (context must be an Activity).
     */
    public static void hiddenKeyBoard(Context context) {
        // Only an Activity has a focused view and a window to take the token from.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view's token still names the activity's window.
            focus = ((Activity) context).getWindow().getDecorView();
        }
        hideInputMethod(context, focus);
    }

    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focusable in touch mode is needed, or requestFocus fails in touch mode and the keyboard
        // does not appear.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- device and app state ----

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when this app's process is in the foreground.
     */
    public static boolean isAppForeGround(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, so the app's other
            // processes are ignored. The first match decides.
            if (packageName.equals(info.processName)) {
                // Only IMPORTANCE_FOREGROUND counts. A process that is visible but not focused
                // gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * versionName of the app ("" when unknown).
     */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * False when the app's version code is below minVersionCode (a message meant for newer
     * versions only); true otherwise or when the version is unknown.
     */
    public static boolean checkVersionValid(int minVersionCode) {
        // Before the SDK sets sApplicationContext, info is null and every version counts as valid.
        PackageInfo info = packageInfo(KsyunLiveClient.sApplicationContext);
        // For example, minVersionCode 120 with an installed code of 118 gives false.
        return info == null || info.versionCode >= minVersionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // The installed WeChat must report at least the payment-capable API level that the WeChat
        // SDK defines.
        return api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * Tells the worker service the user's room state (-1 none, 1 outside rooms, 2 in a room)
     * and room, which its heartbeat reports.
     */
    public static void sendUserRoomState(int state, RoomInfo roomInfo) {
        // A plain post, not sticky: a subscriber registered after this moment does not receive
        // this state.
        EventBus.getDefault().post(new KsyunEventBus.EventRoomEnterLeftMessage(roomInfo, state));
    }

    // ---- text ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * An 11-digit mainland mobile number (1, then 3-9, then 9 digits).
     */
    public static boolean isMobileNO(String number) {
        // Leading and trailing spaces are allowed because of trim.
        return number != null && MOBILE_NO.matcher(number.trim()).matches();
    }

    public static boolean isDigit(String s) {
        return s != null && DIGITS.matcher(s).matches();
    }

    /**
     * A whole number with thousands separators ("1234567" gives "1,234,567"); other text is
     * returned unchanged.
     */
    public static String showCharmValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            // The grouping symbol follows the default locale, so it may be "." or a space instead
            // of ",". "-1234" gives "-1,234", and decimals come back unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm"; the time is taken as seconds when below 10^11, else as milliseconds.
     */
    public static String TimeStampToString(long time) {
        // 10^11 seconds is beyond the year 5000, while 10^11 ms is early 1973. So real second and
        // millisecond stamps are told apart correctly.
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd" of a time in seconds.
     */
    public static String getDateFromSeconds(long seconds) {
        // The date is that of the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static int dp2px(Context context, float dp) {
        // applyDimension gives dp times density. Adding 0.5 rounds positive values to the nearest
        // pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    // ---- pictures ----

    /**
     * The key or URL with the picture suffix, unless it already ends with an image extension.
     */
    public static String addPicUrlSuffix(String url) {
        if (url == null) {
            return null;
        }
        // The check ignores case: "a.PNG" stays as is, "a" becomes "a.jpg", and "a.txt" becomes
        // "a.txt.jpg".
        return hasImageExtension(url) ? url : url + PIC_SUFFIX;
    }

    /**
     * True when the uri names a picture: by the MIME type its provider reports, else by the
     * file extension.
     */
    public static boolean selectVailedImage(Uri uri) {
        if (uri == null) {
            return false;
        }
        Context context = KsyunLiveClient.sApplicationContext;
        // Only content URIs have a provider to report a MIME type. Other schemes go straight to
        // the extension check.
        if (context != null && "content".equals(uri.getScheme())) {
            try {
                String type = context.getContentResolver().getType(uri);
                if (type != null) {
                    // The provider's type wins even when the name has an image extension, or lacks
                    // one.
                    return type.startsWith("image/");
                }
            } catch (RuntimeException ignored) {
                // fall back to the path
            }
        }
        String path = uri.getPath();
        if (path == null && context != null) {
            path = ImageUtil.getRealFilePath(context, uri);
        }
        return path != null && hasImageExtension(path);
    }

    private static boolean hasImageExtension(String path) {
        // Locale.US, so a Turkish default locale does not turn "GIF" into a dotless-i form that
        // matches nothing.
        String ext = FileUtil.getExtension(path).toLowerCase(Locale.US);
        for (String e : IMAGE_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blurred copy of source (a box blur run twice in each direction, close to a Gaussian).
     * The result is always a new bitmap, so the caller may recycle source; canReuseInBitmap is
     * kept for the callers' signature.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // Copying to ARGB_8888 gives packed ARGB ints and a mutable bitmap. When the copy fails,
        // null is returned as is.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the unblurred copy.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two int arrays of w*h: a 1080x1920 bitmap needs about 8.3 MB for each.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            // Horizontal pass into tmp: rows of length w, h of them, pixel step 1, next row w
            // further on. Capping the radius at w-1 makes a one-pixel-wide image a plain copy.
            boxBlur(pixels, tmp, w, h, Math.min(radius, w - 1), 1, w);
            // Vertical pass back into pixels: columns of length h, w of them, step w, next column
            // 1 further on. The next loop round reads this result.
            boxBlur(tmp, pixels, h, w, Math.min(radius, h - 1), w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of length len (count of them), stepping step inside a line and lineStep
     * between lines, from in to out.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        if (r < 1) {
            // Even without blurring, the data must reach out, because the next pass reads from
            // there.
            System.arraycopy(in, 0, out, 0, in.length);
            return;
        }
        // The window holds 2r+1 pixels. r=3 averages 7.
        int div = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Positions beyond the ends repeat the edge pixel, so edges are not darkened by
            // missing neighbours.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                // >>> keeps alpha positive. With >>, an opaque pixel would add a negative value.
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is at most div*255, so every average fits in 8 bits. Division
                // truncates: a sum of 1000 over 7 gives 142.
                out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Sliding window: the pixel at i-r leaves and the one at i+r+1 enters. The cost
                // per pixel does not depend on r.
                int pOut = in[base + clamp(i - r, len) * step];
                int pIn = in[base + clamp(i + r + 1, len) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    // ---- pages and sharing ----

    /**
     * The live room's share page: the configured share URL with RoomId, OpenId and LiveId.
     */
    public static String getShareUrl(int roomId, int openId, int liveId) {
        // appendQueryParameter encodes each value and keeps any query the configured URL already
        // has.
        return Uri.parse(GlobalInfo.getShare_url()).buildUpon()
                .appendQueryParameter("RoomId", String.valueOf(roomId))
                .appendQueryParameter("OpenId", String.valueOf(openId))
                .appendQueryParameter("LiveId", String.valueOf(liveId))
                .build().toString();
    }

    /**
     * Shares the invite page (share-drill URL from the global config, with InviteCode and
     * OpenId) to the named platform (Wechat / WechatMoments).
     */
    public static void shareGetDrillSocial(Context context, String userName, int inviteCode, int openId,
                                           String platformName, PlatformActionListener listener) {
        String url = Uri.parse(GlobalInfo.getShare_getdrill_url()).buildUpon()
                .appendQueryParameter("InviteCode", String.valueOf(inviteCode))
                .appendQueryParameter("OpenId", String.valueOf(openId))
                .build().toString();
        Platform.ShareParams params = new Platform.ShareParams();
        // A missing user name leaves the title as the plain string resource.
        String prefix = TextUtils.isEmpty(userName) ? "" : userName;
        params.setTitle(prefix + context.getResources().getString(R.string.share_title));
        params.setText(prefix + context.getResources().getString(R.string.wx_share_description));
        params.setUrl(url);
        params.setShareType(4);
        // platformName is a ShareSDK platform name such as "Wechat" or "WechatMoments".
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set before share, and the outcome is reported only through it.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    /**
     * Colours the tool bar with the app theme colour of the UI module config (when it has one)
     * and makes the title white or black, whichever reads better on it.
     */
    public static void modifyToolbarStyle(Toolbar toolbar, TextView title) {
        UIModuleConfig config = KsyunUIModule.getInstance().getUIModuleConfig();
        // An empty theme colour means no theming, and the layout's own style is kept.
        if (toolbar == null || config == null || config.getCommonProperty() == null
                || TextUtils.isEmpty(config.getCommonProperty().getAppThemeColor())) {
            return;
        }
        int color;
        try {
            color = config.getCommonProperty().getThemeColor();
        } catch (RuntimeException e) {
            return; // malformed colour: keep the layout's style
        }
        toolbar.setBackgroundColor(color);
        if (title != null) {
            // BT.601 luma weights on a 0-255 scale. Pure red gives about 76 and gets a white
            // title. Yellow gives about 226 and gets a black one.
            double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
            title.setTextColor(luminance > 186 ? Color.BLACK : Color.WHITE);
        }
    }
}
