/*
 * Walks the SDK's sign-in and first-run screens inside a StandInHost, against the server it shares
 * as StandInHost.sServer. StandInSignIn and StandInServices seed accounts, releases and sessions
 * and read back sent captchas. Each tap is followed by host.run so that requests and started
 * screens have happened before the next assertion. reached() finds the newest unfinished screen of
 * a type, while opened() and countOf() look at every screen the host recorded. Many assertions
 * count server requests by path to show whether a screen reached the server at all.
 */
package com.ksyun.android.ddlive.ui.enterance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.jsbridge.webview.view.AdvertisementWebViewActivity;
import com.ksyun.android.ddlive.jsbridge.webview.view.CommonWebViewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunGetbackPswActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.RecomandFollowAnchorActivity;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.FollowListFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;
import server.StandInServices;
import server.StandInSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in and first-run screens: the start page, splash, login, register, getting back the
 * password, register info and the recommended anchors, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class SignInTest {

    /**
     * Eleven digits, which the login screen accepts, unlike the "123" used to make its local
     * number check fail.
     */
    private static final String PHONE = "13800138000";

    private final StandInHost host = new StandInHost();
    /**
     * Taken from the static on StandInHost, so the app under test and these assertions talk to the
     * same server.
     */
    private StandInServer server;
    private StandInSignIn signIn;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        // Wraps the same server, so accounts and captchas it handles are the ones the screens see.
        signIn = StandInSignIn.of(server);
    }

    /** The newest open screen of a type. */
    private <T extends Activity> T reached(Class<T> type) {
        // Walks backwards so the most recently launched instance is returned, and skips finishing
        // screens because the app has already ended them.
        for (int i = host.activities.size() - 1; i >= 0; i--) {
            Activity activity = host.activities.get(i);
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        // The message lists every recorded screen, so a failure shows where the flow stopped.
        throw new AssertionError(type.getSimpleName() + " not reached: " + host.activities);
    }

    private boolean opened(Class<? extends Activity> type) {
        // Unlike reached(), this also counts finishing screens, so it answers whether a screen was
        // ever opened.
        for (Activity activity : host.activities) {
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /** The host hands over no token, so the SDK's own sign-in starts. */
    private LoginNewActivity openLogin() {
        // An empty token is the case in which the SDK's own sign-in starts instead of the host's.
        host.launch(new Intent(host.app(), ExampleHostActivity.class).putExtra(ExampleHostActivity.EXTRA_TOKEN, ""));
        host.run(1500, 15000);
        return reached(LoginNewActivity.class);
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tap(Activity activity, int id) {
        // host.run after the tap lets the request and any screen it starts complete before the
        // caller asserts.
        StandInHost.tap(activity.findViewById(id));
        host.run(1500, 15000);
    }

    private void logIn(LoginNewActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
    }

    private static boolean shows(Activity activity, String text) {
        // Toasts are not in the view tree, so the latest toast text is compared too;
        // String.valueOf turns a missing toast into "null".
        return StandInHost.describe(activity).contains(text)
                || text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private StandInServer.Account user(String phone, String password, String name) {
        // A phone account alone has no profile; setProfile gives it a name and an avatar under
        // this phone number, so login can go on to the main screen.
        StandInServer.Account account = signIn.addPhoneAccount(phone, password);
        server.setProfile(account, name, "http://img.example/" + phone + ".png", 2);
        return account;
    }

    @Test
    public void noHostTokenLeadsToLoginWhereWeChatFailsAndOnlyTheRightPasswordOpensMain() {
        user(PHONE, "secret1", "Phone User");
        LoginNewActivity login = openLogin();
        // WeChat's sign-in has no client app here and fails as the code handles it.
        tap(login, R.id.login_wechat);
        assertTrue(shows(login, login.getString(R.string.ksyun_login_have_problems_client_may_not_installed)));
        // The WeChat attempt never reached the server.
        assertEquals(0, server.requestCount("/account/thirdpartylogin"));

        // A short number and then a malformed password are both refused on the device, which the
        // zero userlogin count below confirms.
        logIn(login, "123", "secret1");
        assertTrue(shows(login, login.getString(R.string.register_phone_num_incorrect)));
        logIn(login, PHONE, "12345");
        assertTrue(shows(login, login.getString(R.string.register_password_format_incorrect)));
        assertEquals(0, server.requestCount("/account/userlogin"));

        // A well-formed but wrong password does reach the server; its wrong-password message is
        // shown and no main screen opens.
        logIn(login, PHONE, "wrong-1");
        assertTrue(shows(login, StandInSignIn.MSG_WRONG_PASSWORD));
        assertFalse(opened(LiveMainActivity.class));

        logIn(login, PHONE, "secret1");
        assertNotNull(reached(LiveMainActivity.class));
        // The stored user id must be the openId of the phone account that logged in.
        assertEquals(signIn.getPhoneAccount(PHONE).openId, UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void aSignedInUserPassesTheStartPageAndTheSplashToMain() {
        StandInServer.Account me = user(PHONE, "secret1", "Phone User");
        logIn(openLogin(), PHONE, "secret1");
        // A release is published so that the splash's version check below gets an answer.
        StandInServices.of(server).publishRelease("2.3.0", 1, "faster", new byte[]{1}, 0, 3600);

        host.launch(new Intent(host.app(), StartPageActivity.class));
        host.run(1500, 15000);
        // The start page checks the cookie once and fetches the IM token once; the stored token
        // then starts with the user's openId and a colon.
        assertEquals(1, server.requestCount("/account/querycookiestat"));
        assertEquals(1, server.requestCount("/message/getimtoken"));
        assertTrue(UserInfoManager.getToken().startsWith(me.openId + ":"));

        // Logging in already opened a main screen, so the splash is judged by one more than this
        // count, not by an absolute number.
        int mains = countOf(LiveMainActivity.class);
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.run(1500, 15000);
        // The second cookie check and the single version check both come from the splash.
        assertEquals(2, server.requestCount("/account/querycookiestat"));
        assertEquals(1, server.requestCount("/universal/checknewversion"));
        assertEquals(mains + 1, countOf(LiveMainActivity.class));
    }

    @Test
    public void aUserWhoDeniedAPermissionBeforeStillPassesTheStartPageAndTheSplashToMain() {
        user(PHONE, "secret1", "Phone User");
        logIn(openLogin(), PHONE, "secret1");
        // Denied once before: Android asks for a rationale and then lets the app ask again.
        shadowOf(host.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(host.app().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);

        int mains = countOf(LiveMainActivity.class);
        host.launch(new Intent(host.app(), StartPageActivity.class));
        host.run(1500, 15000);
        // Even with the permission denied, the start page still checks the cookie once and opens
        // one more main screen.
        assertEquals(1, server.requestCount("/account/querycookiestat"));
        assertEquals(mains + 1, countOf(LiveMainActivity.class));

        // Granted when asked again above; denied again for the splash.
        shadowOf(host.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.run(1500, 15000);
        // The splash opens one main screen more than the start page did.
        assertEquals(mains + 2, countOf(LiveMainActivity.class));
    }

    @Test
    public void theSplashShowsTheCachedAdWhoseLinkOpensTheAdPageAndBackGoesHome() throws IOException {
        user(PHONE, "secret1", "Phone User");
        // Start page times are in seconds: this ad began a minute ago and ends in an hour.
        long now = System.currentTimeMillis() / 1000;
        String link = "http://ads.example/summer.html";
        server.addStartPage("Summer", "http://ads.example/summer.png", link, now - 60, now + 3600, 600000);
        logIn(openLogin(), PHONE, "secret1");
        // The main screen has cached the start page; its image as the download left it.
        List<StartPageInfo> cached = OrmPersistManager.getInstance(host.app()).readObjects(StartPageInfo.class);
        // Exactly one start page was cached by the time the main screen opened.
        assertEquals(1, cached.size());
        File image = new File(cached.get(0).getLocalImagePath());
        // The image's folder may not exist yet, so it is made before StandInHost.write puts a file
        // at the cached path for the splash to show.
        image.getParentFile().mkdirs();
        StandInHost.write(image);

        SplashActivity splash = (SplashActivity) host.launch(new Intent(host.app(), SplashActivity.class));
        host.run(500, 5000);
        // The skip button is visible only if the splash is showing the ad.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_skip_adv).getVisibility());
        tap(splash, R.id.ad_image);
        AdvertisementWebViewActivity ad = reached(AdvertisementWebViewActivity.class);
        // The ad page receives the ad's link as its url parameter.
        assertEquals(link, ad.getIntent().getData().getQueryParameter("url"));

        int mains = countOf(LiveMainActivity.class);
        // Taken before going back, so the effect of back alone is measured.
        int checks = server.requestCount("/account/querycookiestat");
        tap(ad, R.id.ib_back_btn);
        // Back from the ad page goes through one more cookie check and opens one more main screen.
        assertEquals(checks + 1, server.requestCount("/account/querycookiestat"));
        assertEquals(mains + 1, countOf(LiveMainActivity.class));
    }

    private int countOf(Class<? extends Activity> type) {
        int count = 0;
        for (Activity activity : host.activities) {
            if (type.isInstance(activity)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theLauncherStartPageWithoutACookieEndsOnLogin() {
        // A launcher intent limited to the app's package resolves through the manifest, so this
        // checks which screen the app starts with.
        Activity start = host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(host.app().getPackageName()));
        host.run(1500, 15000);

        assertTrue(start instanceof StartPageActivity);
        assertNotNull(reached(LoginNewActivity.class));
        // With no cookie saved, the start page goes to login without asking the server about one.
        assertEquals(0, server.requestCount("/account/querycookiestat"));
    }

    @Test
    public void registerWithTheSentCodeThenRegisterInfoAndRecommendedAnchorsReachTheFollowTab() throws IOException {
        List<String> names = new ArrayList<>();
        // Five live anchors with profiles, whose names the Follow tab must later show.
        for (int i = 0; i < 5; i++) {
            StandInServer.Account anchor = server.addAccount("anchor" + i, StandInHost.BUSINESS_ID);
            server.setProfile(anchor, "Anchor " + i, "http://img.example/a" + i + ".png", 1);
            server.startLive(anchor, "Room " + i);
            names.add("Anchor " + i);
        }
        LoginNewActivity login = openLogin();
        tap(login, R.id.tv_register);
        KsyunRegisterActivity register = reached(KsyunRegisterActivity.class);
        tap(register, R.id.user_license_service_agreement);
        // The agreement link opens the common web view on the register protocol path.
        assertEquals("/register/protocol", reached(CommonWebViewActivity.class).getIntent().getData().getPath());

        type(register, R.id.et_phone, PHONE);
        tap(register, R.id.btn_send_verify);
        String code = signIn.sentCaptcha(PHONE, StandInSignIn.CAPTCHA_REGISTER);
        assertNotNull(code);
        type(register, R.id.et_password, "secret1");
        // The typed code can never equal the sent one: if the sent code happens to be 123456,
        // 654321 is typed instead.
        type(register, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        tap(register, R.id.btn_register);
        assertTrue(shows(register, StandInSignIn.MSG_WRONG_CAPTCHA));
        // A wrong code creates no account.
        assertEquals(null, signIn.getPhoneAccount(PHONE));

        type(register, R.id.et_verification_code, code);
        tap(register, R.id.btn_register);
        StandInServer.Account me = signIn.getPhoneAccount(PHONE);
        assertNotNull(me);

        KsyunRegisterInfoActivity info = reached(KsyunRegisterInfoActivity.class);
        pickAvatar(info);
        // The avatar is uploaded to this server's own port under the user's openId; the actual
        // value is the failure message.
        assertTrue(me.stringAttr(2), me.stringAttr(2).startsWith("http://127.0.0.1:" + server.getPort() + "/avatar/" + me.openId + "/"));
        tap(info, R.id.btn_goLiveMain);
        // An empty nickname is refused on the screen.
        assertTrue(shows(info, info.getString(R.string.register_info_nick_name_incorrect)));
        type(info, R.id.et_nickname, "New Star");
        // No host.run here, since this tap only selects a choice on the screen.
        StandInHost.tap(info.findViewById(R.id.iv_woman));
        tap(info, R.id.btn_goLiveMain);
        assertEquals("New Star", me.stringAttr(1));
        // Choosing iv_woman is what stores 2 in attribute 3.
        assertEquals(2, me.intAttr(3));

        RecomandFollowAnchorActivity recommended = reached(RecomandFollowAnchorActivity.class);
        // Confirming follows every recommended anchor, all five seeded above.
        tap(recommended, R.id.ensure_button);
        for (int i = 0; i < 5; i++) {
            assertTrue(server.isFollowing(me, server.getAccount("anchor" + i)));
        }
        LiveMainActivity main = reached(LiveMainActivity.class);
        // The login and register screens are ended under it.
        assertEquals(Collections.singletonList(main), host.activities);
        // All five anchor names must appear in the Follow tab's bound rows.
        String follow = followTab(main);
        for (String name : names) {
            assertTrue(follow, follow.contains(name));
        }
    }

    @Test
    public void theRegisterScreenOpenedWithoutADataUriStillSendsTheCode() {
        openLogin();
        // Started directly, so the register screen has no data URI.
        KsyunRegisterActivity register = (KsyunRegisterActivity) host.launch(
                new Intent(host.app(), KsyunRegisterActivity.class));
        // The shorter run only lets the new screen settle before typing.
        host.run(500, 5000);
        type(register, R.id.et_phone, PHONE);
        tap(register, R.id.btn_send_verify);
        assertNotNull(signIn.sentCaptcha(PHONE, StandInSignIn.CAPTCHA_REGISTER));
    }

    @Test
    public void aVerifyCodeWithALetterIsRefusedOnRegisterAndByTheServerOnGettingBackThePassword() {
        LoginNewActivity login = openLogin();
        tap(login, R.id.tv_register);
        KsyunRegisterActivity register = reached(KsyunRegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        tap(register, R.id.btn_send_verify);
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_verification_code, "12a456");
        // A letter in the code keeps the register button disabled, so no account is made.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        assertEquals(null, signIn.getPhoneAccount(PHONE));

        // The account now exists, so the password can be got back for it.
        signIn.addPhoneAccount(PHONE, "secret1");
        LoginNewActivity again = openLogin();
        type(again, R.id.et_phone, PHONE);
        // The phone typed on login is carried over to the reset screen.
        tap(again, R.id.tv_login_have_problems);
        KsyunGetbackPswActivity reset = reached(KsyunGetbackPswActivity.class);
        tap(reset, R.id.btn_send_verify);
        type(reset, R.id.et_verification_code, "12a456");
        type(reset, R.id.et_password, "better22");
        tap(reset, R.id.btn_login);
        // Here the letter is not caught on the screen: the request is sent once and the server
        // answers with its wrong-captcha message.
        assertTrue(shows(reset, StandInSignIn.MSG_WRONG_CAPTCHA));
        assertEquals(1, server.requestCount("/account/findpassword"));
    }

    @Test
    public void gettingBackThePasswordLetsOnlyTheNewOneLogInAndAMissingProfileLeadsToRegisterInfo() {
        // An account with no profile yet: the server answers AccountStat 2.
        signIn.addPhoneAccount(PHONE, "secret1");
        LoginNewActivity login = openLogin();
        type(login, R.id.et_phone, PHONE);
        tap(login, R.id.tv_login_have_problems);
        KsyunGetbackPswActivity reset = reached(KsyunGetbackPswActivity.class);
        // The phone number typed on the login screen is already filled in here.
        assertEquals(PHONE, ((EditText) reset.findViewById(R.id.et_phone)).getText().toString());

        tap(reset, R.id.btn_send_verify);
        String code = signIn.sentCaptcha(PHONE, StandInSignIn.CAPTCHA_PASSWORD);
        assertNotNull(code);
        type(reset, R.id.et_verification_code, code);
        type(reset, R.id.et_password, "better22");
        tap(reset, R.id.btn_login);

        // After the reset the flow returns to a login screen.
        LoginNewActivity again = reached(LoginNewActivity.class);
        logIn(again, PHONE, "secret1");
        // The old password no longer logs in.
        assertTrue(shows(again, StandInSignIn.MSG_WRONG_PASSWORD));
        assertFalse(opened(LiveMainActivity.class));
        logIn(again, PHONE, "better22");
        // The new password logs in, but with no profile the flow goes to register info instead of
        // main.
        assertNotNull(reached(KsyunRegisterInfoActivity.class));
        assertFalse(opened(LiveMainActivity.class));
    }

    /**
     * The avatar from the album: the screen asks for the permissions, then the user picks a photo
     * and the crop app writes its output where the screen asked.
     */
    private void pickAvatar(KsyunRegisterInfoActivity info) throws IOException {
        tap(info, R.id.iv_showheadimage);
        // The album choice is in a popup window, reached through the latest popup the app showed.
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photoalbum));
        host.run(1500, 15000);
        host.pickAndCropPhoto(info);
    }

    /** The texts of the Follow tab's rows, as the list binds them. */
    @SuppressWarnings("unchecked")
    private static String followTab(LiveMainActivity main) {
        // The Follow list sits in a child fragment of MainTabFragment, so both fragment managers
        // are searched.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof FollowListFragment) {
                        RecyclerView list = find(child.getView(), RecyclerView.class);
                        StringBuilder out = new StringBuilder();
                        // Each row is bound into a fresh holder instead of read from the list's
                        // children, so rows not laid out on screen are included too.
                        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                            RecyclerView.ViewHolder holder = list.getAdapter()
                                    .createViewHolder(list, list.getAdapter().getItemViewType(i));
                            list.getAdapter().bindViewHolder(holder, i);
                            // One line per row, with each TextView's text ended by '|'.
                            out.append(texts(holder.itemView)).append('\n');
                        }
                        return out.toString();
                    }
                }
            }
        }
        throw new AssertionError("no Follow tab");
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Depth first: a view's own text, then its children's in order.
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

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in depth-first order, or null when the tree has none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCookieFailureOnTheMainScreenLeavesOneLoginScreenOpen() {
        user(PHONE, "secret1", "Phone User");
        server.putConfig(121, 1, null);
        logIn(openLogin(), PHONE, "secret1");
        assertNotNull(reached(LiveMainActivity.class));

        // The session ends: the main screen's next heartbeat is refused with 1010.
        StandInServices.of(server).endSession(UserInfoManager.getCookie());
        // The longer run gives the main screen time to send its heartbeat and meet the refusal.
        host.run(3000, 15000);
        // However many screens react to the refusal, only one login screen may be recorded.
        assertEquals(1, countOf(LoginNewActivity.class));
    }
}
