/*
 * Runs the SDK's web screens, the anchor application screens and the pay flows in Robolectric
 * against StandInServer and its StandInWebPay view. Tests reach the main screen with startMain,
 * open a route through RouterManager and launch the intent that route recorded with openNext. Page
 * plays both the WebView and the page's script. It fetches the loaded URL over HTTP with the app's
 * cookie, reports the load to the WebView's clients, sends bridge messages through the URL channel
 * the bridge watches and reads back the app's last reply. Pay results come from PayTask's static
 * answer flag, reset in tearDown, and from answerWeChatPay, which starts the host's pay entry
 * screen with a result.
 */
package com.ksyun.android.ddlive.ui.mainpage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.karumi.dexter.Dexter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.webview.view.BaseWebViewActivity;
import com.ksyun.android.ddlive.jsbridge.webview.view.BuyVipAWebViewActivity;
import com.ksyun.android.ddlive.jsbridge.webview.view.MyAccountJSBridgeActivity;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityRealNameExamineActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;
import server.StandInWebPay;

import static com.ksyun.example.StandInHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor authority and real-name screens, the SDK's web pages with their JS bridge, recharge
 * and the VIP purchase, against the stand-in server's pages and pay orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class AuthorityAndWebTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StandInHost.
     */
    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInWebPay pay;
    private StandInServer.Account me;

    @After
    public void tearDown() {
        // The flag is static; clearing it keeps one test's paid answer from paying another test's
        // order.
        PayTask.setAnswerPaid(false);
    }

    @Before
    public void setUp() throws Exception {
        // Dexter holds one request at a time in a static that outlives a test: a request an
        // earlier test's screen left unanswered would refuse this test's.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // The static field is nulled through reflection before initialize binds Dexter to this
        // test's application.
        dexter.set(null, null);
        Dexter.initialize(host.app());
        // The user has granted what the main screen and the photo picking ask for.
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        server = StandInHost.sServer;
        pay = StandInWebPay.of(server);
        me = server.getAccount(StandInHost.TOKEN);
        // Gives the user a name and avatar, which pages and screens show.
        server.setProfile(me, "Host User", "http://img.host.example/avatar/1.png", 1);
    }

    private LiveMainActivity startMain() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        // The main screen keeps its services busy, so the run stops by time once it is up.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Short runs so the activity list is checked often; once the main screen appears, one
            // longer run lets it finish loading before it is returned.
            host.run(300, 1000);
            for (Activity activity : host.activities) {
                if (activity instanceof LiveMainActivity) {
                    host.run(1000, 2500);
                    return (LiveMainActivity) activity;
                }
            }
        }
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /** Starts the screen of the route the main screen opened last. */
    private Activity openNext(Activity from) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call gets the
        // next one; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return host.launch(next);
    }

    /**
     * Concatenates the text of every visible TextView in tree order, each followed by a bar; an
     * invisible view adds nothing, its children included, so hidden messages never match.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The page a screen's BridgeWebView loads, played as the WebView and the page's script would:
     * fetched with the cookie the app set, its load reported to the WebView's clients, and its
     * messages posted through the bridge's own channel (the yy:// queue signal, then the queue
     * returned to _fetchQueue).
     */
    private static final class Page {
        /**
         * The screen's BridgeWebView; its shadow holds the last loaded URL and the two clients the
         * app set.
         */
        final BridgeWebView view;
        final String url;
        final String cookie;
        final String html;
        /**
         * Counts posts; each post uses the next callback id (cb_1, cb_2, ...), and answer expects
         * the id of the latest one.
         */
        private int mCallbacks;

        Page(Activity activity) throws Exception {
            // Every web screen here keeps its WebView under R.id.webView.
            this(activity.findViewById(R.id.webView));
        }

        Page(View webView) throws Exception {
            view = (BridgeWebView) webView;
            url = shadowOf(view).getLastLoadedUrl();
            // Cookie the app set for that URL, sent with the request so the page is served for the
            // logged-in user; null once cookies are removed.
            cookie = CookieManager.getInstance().getCookie(url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // Any status other than 200 fails the test here.
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies until read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                html = bytes.toString("UTF-8");
            }
            WebViewClient client = shadowOf(view).getWebViewClient();
            // The load is reported in the order a WebView gives: started, progress 100, finished.
            client.onPageStarted(view, url, null);
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
            client.onPageFinished(view, url);
            // Posts the body's data-ready attribute as the page script's first message.
            post(attribute("<body data-ready='"));
            settle();
        }

        private String attribute(String prefix) {
            // Matches the prefix and everything up to the next single quote; a quote inside the
            // value is written as &#39; and turned back after the match.
            Matcher m = Pattern.compile(Pattern.quote(prefix) + "([^']*)'").matcher(html);
            // A missing attribute fails the test with its prefix named.
            assertTrue("page has no " + prefix, m.find());
            return m.group(1).replace("&#39;", "'");
        }

        /** The user taps the page's button with that id. */
        void click(String id) throws Exception {
            // Each button carries its bridge message in data-bridge right after its id, and the
            // pattern needs that exact order.
            post(attribute("id=\"" + id + "\" data-bridge='"));
            settle();
        }

        void post(String data) throws Exception {
            WebViewClient client = shadowOf(view).getWebViewClient();
            // A queue of one message with the page's data as raw JSON and a fresh callback id; the
            // third post, for example, gets cb_3.
            String queue = "[{\"data\":" + data + ",\"callbackId\":\"cb_" + (++mCallbacks) + "\"}]";
            // The signal URL first, then the _fetchQueue return with the URL-encoded queue, the
            // order in which the bridge asks for and reads its queue.
            client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
            client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        }

        /** The app's last answer to a message of the page, as the page's script receives it. */
        JSONObject answer() throws Exception {
            // The app replies by loading a javascript: URL, so the last loaded URL holds the
            // reply.
            String js = shadowOf(view).getLastLoadedUrl();
            String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
            assertTrue("no answer: " + js, js.startsWith(prefix));
            // Strips the call prefix and the three closing characters, then undoes the escaping of
            // percent signs, quotes and backslashes.
            String json = js.substring(prefix.length(), js.length() - 3)
                    .replace("\\x25", "%").replace("\\'", "'").replace("\\\\", "\\");
            JSONObject message = new JSONObject(json);
            // The reply must answer the latest post; its responseData is itself a JSON string.
            assertEquals("cb_" + mCallbacks, message.getString("responseId"));
            return new JSONObject(message.getString("responseData"));
        }
    }

    private TextView title(Activity activity) {
        // Title view of the web screens' top bar.
        return (TextView) activity.findViewById(R.id.tv_title);
    }

    @Test
    public void accountPageOpensWithTheUsersCookieAndTakesItsTitleFromThePage() throws Exception {
        // Balance set before the page loads, so the page shows 120 diamonds.
        pay.setDiamonds(me, 120);
        LiveMainActivity main = startMain();
        RouterManager.getInstance(main).getService().openThirdPay();
        Activity account = openNext(main);
        assertTrue(account instanceof MyAccountJSBridgeActivity);

        Page page = new Page(account);
        // The URL carries the user's OpenId, and the cookie holds the host token.
        assertTrue(page.url, page.url.startsWith("http://m.livehost.example/my/pay?OpenId=" + me.openId));
        assertTrue(page.cookie, page.cookie.contains("ksyunapp_cookie=" + StandInHost.TOKEN));
        assertTrue(page.html.contains("120 diamonds"));
        assertEquals("My account", title(account).getText().toString());
        // Another app's link can't open a page of its own in these screens, with the cookie.
        for (ActivityInfo screen : host.app().getPackageManager().getPackageInfo(host.app().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // Every activity in the SDK's web view package must be unexported.
            if (screen.name.startsWith(BaseWebViewActivity.class.getPackage().getName())) {
                assertFalse(screen.name, screen.exported);
            }
        }
    }

    /**
     * An account with a profile but no live room; tests start rooms as they need them.
     */
    private StandInServer.Account anchor(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 1);
        return account;
    }

    private Activity openAccountPage(LiveMainActivity main) {
        RouterManager.getInstance(main).getService().openThirdPay();
        return openNext(main);
    }

    @Test
    public void pageMessagesOpenTheRankedUserOrRoomAndCloseThePage() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        server.startLive(bob, "Bob cooks");
        // One anchor stays live and the other's show has ended, so a rank tap opens a room for the
        // first and a user page for the second.
        server.endLive(bob);
        Activity account = openAccountPage(startMain());
        Page page = new Page(account);

        page.click("rank-" + lily.openId);
        Intent room = shadowOf(account).getNextStartedActivity();
        assertEquals("/livePlay/home", room.getData().getPath());
        assertEquals(String.valueOf(server.getRoom(lily).roomId), room.getData().getQueryParameter("KEY_ROOM_ID"));

        page.click("rank-" + bob.openId);
        Intent user = shadowOf(account).getNextStartedActivity();
        assertEquals("/livePlay/userInfo", user.getData().getPath());
        assertEquals(String.valueOf(bob.openId), user.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));

        // The page's back message closes the screen.
        page.click("back");
        assertTrue(account.isFinishing());
    }

    @Test
    public void aPageWithoutTheCookieAsksTheAppToLogIn() throws Exception {
        Activity account = openAccountPage(startMain());
        // Cookies are removed after the screen set them and before Page fetches, so the page is
        // served without a session.
        CookieManager.getInstance().removeAllCookies(null);
        Page page = new Page(account);
        // The title text is taken from the page the server served.
        assertEquals("Please log in", title(account).getText().toString());

        page.click("login");
        assertEquals("/login", shadowOf(account).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void alipayRechargeLeftUnpaidKeepsTheBalanceAndTellsThePage() throws Exception {
        pay.setDiamonds(me, 10);
        Activity account = openAccountPage(startMain());
        Page page = new Page(account);

        // The answer flag is false here, so the order is created but not paid.
        page.click("alipay-60");
        assertEquals(1, pay.orderCount());
        JSONObject answer = page.answer();
        // result 0 with the recharge failure text; the balance stays 10 and no result check
        // request is sent.
        assertEquals(0, answer.getInt("result"));
        assertEquals(account.getString(R.string.my_account_recharge_fail), answer.getString("reason"));
        assertEquals(10, pay.getDiamonds(me));
        assertEquals(0, server.requestCount("/financial/checkalipayresult"));
    }

    /**
     * The WeChat app's answer to the pay request the app sent it: the pay result screen of the
     * host, started with the result (errCode 0 paid, -2 cancelled).
     */
    private void answerWeChatPay(Intent request, int errCode) throws Exception {
        // The pay request must target the WeChat package.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id is copied from the request, so the answer refers to the same order.
        resp.prepayId = request.getStringExtra("_wxapi_payreq_prepayid");
        Bundle extras = new Bundle();
        // PayResp writes its fields into the extras the host's entry screen reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // Content, version and sending package are set as extras and also passed together to
        // produce the checksum extra.
        int version = 0x28000000;
        Intent answer = new Intent().setClassName(host.app().getPackageName(),
                host.app().getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtras(extras);
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        answer.putExtra("_mmessage_content", content);
        answer.putExtra("_mmessage_sdkVersion", version);
        answer.putExtra("_mmessage_appPackage", "com.tencent.mm");
        answer.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        answer.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // WeChat starts the alias; Android would run the activity it targets.
        ActivityInfo entry = host.app().getPackageManager().getActivityInfo(answer.getComponent(), 0);
        answer.setClassName(host.app().getPackageName(), entry.targetActivity != null ? entry.targetActivity : entry.name);
        assertNotNull(host.launch(answer));
        // The pay result screen finishes, and the user is back on the page below it.
        host.run(500, 5000);
    }

    @Test
    public void weChatRechargeLeftUnpaidAndThenPaid() throws Exception {
        // WeChat counts as installed, so the app goes on to create an order.
        host.installWeChat();
        pay.setDiamonds(me, 10);
        Activity account = openAccountPage(startMain());
        Page page = new Page(account);

        page.click("wechat-60");
        assertEquals(1, pay.orderCount());
        // Answer -2 (cancelled): result 0, no status check and no credit.
        answerWeChatPay(shadowOf(host.app()).getNextStartedActivity(), -2);
        assertEquals(0, page.answer().getInt("result"));
        assertEquals(0, server.requestCount("/financial/checktransactionstatus"));
        assertEquals(10, pay.getDiamonds(me));

        page.click("wechat-60");
        assertEquals(2, pay.orderCount());
        // The server marks the second order paid before answer 0, so the result is 1 and 60 is
        // credited: 10 + 60 = 70.
        pay.payWeChatOrder(pay.lastOrderId());
        answerWeChatPay(shadowOf(host.app()).getNextStartedActivity(), 0);
        assertEquals(1, page.answer().getInt("result"));
        assertEquals(70, pay.getDiamonds(me));
    }

    @Test
    public void weChatRechargeWithoutTheWeChatAppStartsNoOrder() throws Exception {
        Activity account = openAccountPage(startMain());
        Page page = new Page(account);

        // Without installWeChat the app creates no transaction and sends no request.
        page.click("wechat-60");
        assertEquals(0, server.requestCount("/financial/createtransaction"));
        assertEquals(0, pay.orderCount());
    }

    @Test
    public void alipayRechargePaidCreditsTheDiamondsOnce() throws Exception {
        pay.setDiamonds(me, 10);
        Activity account = openAccountPage(startMain());
        Page page = new Page(account);

        // Set just before the click, so the pay task answers paid; 10 + 300 = 310, credited a
        // single time.
        PayTask.setAnswerPaid(true);
        page.click("alipay-300");
        assertEquals(1, page.answer().getInt("result"));
        assertEquals(310, pay.getDiamonds(me));
    }

    private static Button dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with "no dialog" when the screen showed none.
        assertNotNull("no dialog", dialog);
        return (Button) dialog.findViewById(id);
    }

    private Activity openVipPage(LiveMainActivity main) {
        // The title argument becomes the screen's title text, checked below.
        RouterManager.getInstance(main).getService().openBuyVip(true, true, "My VIP");
        return openNext(main);
    }

    @Test
    public void vipBoughtWithEnoughDiamondsTakesThemAndEndsInAMonth() throws Exception {
        pay.setDiamonds(me, 500);
        Activity vip = openVipPage(startMain());
        assertTrue(vip instanceof BuyVipAWebViewActivity);
        assertEquals("My VIP", title(vip).getText().toString());
        Page page = new Page(vip);
        assertTrue(page.url, page.url.startsWith("http://m.livehost.example/my/vip?"));

        // vip-1 opens a confirm dialog whose right button buys.
        page.click("vip-1");
        settle();
        StandInHost.tap(dialogButton(R.id.dialog_vip_right_btn));
        settle();
        JSONObject answer = page.answer();
        assertEquals(1, answer.getInt("result"));
        // The reply's reason carries the server's new VIP end time in seconds.
        assertEquals(server.getVipEndTime(me), answer.getLong("reason"));
        // More than 29 days ahead: 29 * 86400 = 2505600 s past now.
        assertTrue(server.getVipEndTime(me) > System.currentTimeMillis() / 1000 + 29 * 86400);
        // 500 - 200 = 300 diamonds taken.
        assertEquals(200, pay.getDiamonds(me));
    }

    @Test
    public void vipWithTooFewDiamondsOffersTheRechargePageInstead() throws Exception {
        pay.setDiamonds(me, 100);
        Activity vip = openVipPage(startMain());
        Page page = new Page(vip);

        page.click("vip-1");
        settle();
        Button recharge = dialogButton(R.id.dialog_vip_right_btn);
        // With only 100 diamonds the same button reads recharge, routes to the pay page, and no
        // purchase request is sent.
        assertEquals(vip.getString(R.string.recharge), recharge.getText().toString());
        StandInHost.tap(recharge);
        assertEquals("/personCenter/thirdPay", shadowOf(vip).getNextStartedActivity().getData().getPath());
        assertEquals(0, server.requestCount("/vip/buyvip"));
        assertEquals(100, pay.getDiamonds(me));
    }


    /** Taps a photo slot, chooses the gallery and picks a photo there. */
    private void pickPhoto(Activity authority, int slotId) throws Exception {
        StandInHost.tap(authority.findViewById(slotId));
        settle();
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        // above_choice_btn chooses the gallery; the app's ACTION_PICK intent has no handler and
        // ends up in host.unresolved.
        StandInHost.tap(popup.getContentView().findViewById(R.id.above_choice_btn));
        host.run(500, 5000);
        assertEquals(Intent.ACTION_PICK, host.unresolved.get(host.unresolved.size() - 1).getAction());
        // The host then hands a picked and cropped photo back to the screen.
        host.pickAndCropPhoto(authority);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anApplicationSubmittedThenApprovedLetsTheAnchorGoLive() throws Exception {
        LiveMainActivity main = startMain();
        // The publish button opens the authority route while the user is not an approved anchor.
        View publish = StandInHost.publishButton(main.getWindow().getDecorView());
        StandInHost.tap(publish);
        settle();
        Activity authority = openNext(main);
        assertTrue(authority instanceof AnchorAuthorityExamineNewActivity);

        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_name_et)).setText("Li Lei");
        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_phone_num_et)).setText("13800138000");
        StandInHost.tap(authority.findViewById(R.id.btn_send_verify));
        settle();
        // The server keeps the code it sent to that phone; the test reads it and types it in.
        String code = pay.anchorCaptcha("13800138000");
        assertNotNull(code);
        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(code);
        StandInHost.tap(authority.findViewById(R.id.ksyun_authority_first_step_commit_btn));
        settle();
        // Step one stores the name under the server's field TureName.
        assertEquals("Li Lei", pay.application(me).get("TureName").getAsString());

        ((EditText) authority.findViewById(R.id.ksyun_authority_second_step_identify_num_et)).setText("11010519491231002X");
        pickPhoto(authority, R.id.ksyun_authority_second_step_identify_first_img);
        pickPhoto(authority, R.id.ksyun_authority_second_step_identify_second_img);
        pickPhoto(authority, R.id.ksyun_authority_second_step_identify_third_img);
        // The second step submits after three ID photos are picked.
        StandInHost.tap(authority.findViewById(R.id.ksyun_authority_second_step_commit_btn));
        settle();
        assertEquals(StandInWebPay.AUDIT_PENDING, server.getAuditState(me));
        assertEquals("11010519491231002X", pay.application(me).get("AnchorIDCard").getAsString());

        StandInHost.tap(publish);
        settle();
        // With the audit pending, publish opens the authority route with EAnchorAuditType set to
        // the pending state.
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals("/streamer/anchorAuthority", pending.getData().getPath());
        assertEquals(String.valueOf(StandInWebPay.AUDIT_PENDING), pending.getData().getQueryParameter("EAnchorAuditType"));

        // After the audit state is set to 1, publish opens the streamer home route.
        server.setAuditState(me, 1);
        StandInHost.tap(publish);
        settle();
        assertEquals("/streamer/home", shadowOf(main).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void aRefusedApplicationShowsTheReasonAndItsRetryOpensTheLiveProtocolPage() throws Exception {
        server.setAuditState(me, 4, "The ID photo is blurred");
        LiveMainActivity main = startMain();
        StandInHost.tap(StandInHost.publishButton(main.getWindow().getDecorView()));
        settle();
        Activity authority = openNext(main);
        // The result screen shows the refusal reason the server stored with the state.
        assertEquals("The ID photo is blurred", text(authority, R.id.fg_result_reason_tv));

        StandInHost.tap(authority.findViewById(R.id.fg_result_retry_btn));
        settle();
        // Retry finishes the result screen and opens the live agreement page titled agreement.
        assertTrue(authority.isFinishing());
        Activity protocol = openNext(authority);
        Page page = new Page(protocol);
        assertTrue(page.url, page.url.startsWith("http://m.livehost.example/law/agreement"));
        assertEquals("agreement", title(protocol).getText().toString());
    }

    /** The real-name screen as the sesameCredit route opens it, with its form filled and a photo picked. */
    private Activity realName(Activity from, String name, String idCard, boolean certified) throws Exception {
        // Opens the route with the given name, phone, id number and certified flag, then uploads a
        // photo, so only the field a test varies is left to check.
        RouterManager.getInstance(from).getService().openSesameCredit(name, "13800138000", idCard, certified);
        Activity screen = openNext(from);
        assertTrue(screen instanceof AnchorAuthorityRealNameExamineActivity);
        StandInHost.tap(screen.findViewById(R.id.iv_upload_idcard));
        host.run(500, 5000);
        host.pickAndCropPhoto(screen);
        return screen;
    }

    @Test
    public void realNameWithoutANameOrWithAWrongIdNumberIsRefused() throws Exception {
        Activity screen = realName(startMain(), "", "110105194912310021", false);
        // With no name, Submit stays disabled: a tap on it sends nothing.
        assertFalse(screen.findViewById(R.id.submit_application).isEnabled());
        // With Submit disabled, StandInHost.tap fails with an AssertionError, and no submit
        // request reaches the server.
        assertThrows(AssertionError.class, () -> StandInHost.tap(screen.findViewById(R.id.submit_application)));
        settle();
        assertEquals(0, server.requestCount("/account/anchorsubmitaudit"));

        ((EditText) screen.findViewById(R.id.et_inputname)).setText("Li Lei");
        StandInHost.tap(screen.findViewById(R.id.submit_application));
        settle();
        // The check character of this number is wrong: the server refuses it.
        assertEquals(1, server.requestCount("/account/anchorsubmitaudit"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.id_card_invalid)));
        // Nothing is stored for the user after the refusal.
        assertEquals(null, pay.application(me));
    }

    @Test
    public void anAgentIdTooLongForANumberIsRefusedOnBothFormsWithoutACrash() throws Exception {
        LiveMainActivity main = startMain();
        Activity screen = realName(main, "Li Lei", "11010519491231002X", false);
        ((EditText) screen.findViewById(R.id.et_input_agentid)).setText("12345678901");
        StandInHost.tap(screen.findViewById(R.id.submit_application));
        settle();
        assertEquals(0, server.requestCount("/account/anchorsubmitaudit"));
        screen.finish();
        host.run(500, 5000);

        StandInHost.tap(StandInHost.publishButton(main.getWindow().getDecorView()));
        settle();
        Activity authority = openNext(main);
        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_name_et)).setText("Li Lei");
        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_phone_num_et)).setText("13800138000");
        StandInHost.tap(authority.findViewById(R.id.btn_send_verify));
        settle();
        ((EditText) authority.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(pay.anchorCaptcha("13800138000"));
        EditText agent = (EditText) authority.findViewById(R.id.ksyun_authority_first_step_agent_et);
        agent.setText("12345678901");
        StandInHost.tap(authority.findViewById(R.id.ksyun_authority_first_step_commit_btn));
        settle();
        assertEquals(0, server.requestCount("/account/anchorsubmitaudit"));
        // Without the agent id the same form goes through.
        agent.setText("");
        StandInHost.tap(authority.findViewById(R.id.ksyun_authority_first_step_commit_btn));
        settle();
        assertEquals("Li Lei", pay.application(me).get("TureName").getAsString());
    }

    /** Fetches the page the app opened outside itself (a browser would). */
    private static String browse(Intent view) throws Exception {
        // Opened without the app's cookie, as a browser outside the app would be.
        HttpURLConnection connection = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    @Test
    public void realNameGoesThroughZhimaAndIsPendingOnlyOnceCertified() throws Exception {
        LiveMainActivity main = startMain();
        // Not yet certified: submit opens the certification page in a browser, and the audit state
        // stays NONE.
        Activity screen = realName(main, "Li Lei", "11010519491231002X", false);
        StandInHost.tap(screen.findViewById(R.id.submit_application));
        settle();
        Intent certify = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, certify.getAction());
        assertTrue(browse(certify).contains("Li Lei not certified"));
        assertEquals(StandInServer.AUDIT_NONE, server.getAuditState(me));

        // The certification page now reports certified and links back into the app.
        pay.setZhimaCertifies(true);
        String page = browse(certify);
        assertTrue(page.contains("Li Lei certified"));
        Matcher back = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        assertTrue(back.find());
        // The link's &amp; is turned back into & and opened as a VIEW intent limited to this
        // package, as the browser's tap would.
        Activity returned = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(back.group(1).replace("&amp;", "&")))
                .setPackage(host.app().getPackageName()));
        StandInHost.tap(returned.findViewById(R.id.iv_upload_idcard));
        host.run(500, 5000);
        host.pickAndCropPhoto(returned);
        StandInHost.tap(returned.findViewById(R.id.submit_application));
        settle();
        assertEquals(StandInWebPay.AUDIT_PENDING, server.getAuditState(me));
        Intent authority = shadowOf(returned).getNextStartedActivity();
        assertEquals("/streamer/anchorAuthority", authority.getData().getPath());
        assertEquals("-2", authority.getData().getQueryParameter("EAnchorAuditType"));
        // The real-name screen finishes itself after a successful submit.
        assertTrue(returned.isFinishing());

        // "Done" on the commit page leaves no real-name form open.
        StandInHost.tap(host.launch(authority).findViewById(R.id.fg_commit_jump_btn));
        host.run(500, 5000);
        for (Activity open : host.activities) {
            assertFalse(open instanceof AnchorAuthorityRealNameExamineActivity);
        }
    }

    @Test
    public void theRankTabListsAccountsInCharmOrderAndATapOpensTheirPage() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        // Charm 40 and 300, so Bob's entry must come first.
        server.addCharm(lily, 40);
        server.addCharm(bob, 300);
        LiveMainActivity main = startMain();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab index 1 holds the rank page; its fragment is found through the current tab tag.
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(1));
        host.run(500, 5000);
        View rank = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        Page page = new Page(rank.findViewById(R.id.webView));
        assertTrue(page.url, page.url.startsWith("http://m.livehost.example/rank/charm"));
        int first = page.html.indexOf("Bob Stone 300");
        // indexOf returns -1 when an entry is missing, so first > 0 also fails if Bob's entry is
        // absent.
        assertTrue(page.html, first > 0 && first < page.html.indexOf("Lily Star 40"));

        page.click("rank-" + lily.openId);
        Intent user = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("/livePlay/userInfo", user.getData().getPath());
        assertEquals(String.valueOf(lily.openId), user.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
    }

    @Test
    public void weChatPayOnTheAccountPageOpenedAgainMakesOneOrder() throws Exception {
        host.installWeChat();
        LiveMainActivity main = startMain();
        // The first account page is closed with back and a new one opened; a single WeChat click
        // on the new page must make exactly one order.
        new Page(openAccountPage(main)).click("back");
        host.run(500, 5000);

        new Page(openAccountPage(main)).click("wechat-60");
        assertEquals(1, pay.orderCount());
    }
}
