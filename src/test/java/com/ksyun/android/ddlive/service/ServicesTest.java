/*
 * Drives the SDK inside a Robolectric application against the StandInServer held by StandInHost.
 * It checks push binding and notifications, the heartbeat, the update download and its dialog, the
 * network tips and the environment switch. Each test reaches the main screen through enterMain,
 * then changes device state through shadows of the process list, connectivity and notification
 * manager. Push messages built by push and startLivePush go straight into
 * KSYPushManager.dispatchMessage. Time passes through settle and await, which step the main looper
 * in small virtual slices while real time runs for background threads.
 */
package com.ksyun.android.ddlive.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.config.AppConfigActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.config.ModuleConfiguration;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.push.KSYPushManager;
import com.ksyun.android.ddlive.push.KsyunPushProcessManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.StandInServer;
import server.StandInServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, the background services and the update: the push binding and its notifications, the
 * heartbeat, the update check with its download and dialog, the disconnect UI and the environment
 * switch, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class ServicesTest {

    /**
     * MIME type the install intent must carry for the downloaded file to be opened as an
     * installable package.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * StandInHost.
     */
    private final StandInHost host = new StandInHost();
    /**
     * Filled in setUp from StandInHost's static server rather than created here, so whatever one
     * test adds to it is the same object the next test sees.
     */
    private StandInServer server;
    private StandInServices services;
    private StandInServer.Account me;
    /** Push serial numbers, unique in the JVM (the app drops a number it has handled). */
    private static long sPushNo = System.currentTimeMillis();

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        services = StandInServices.of(server);
        // The account the host logs in with through its token; heartbeats, the push binding and
        // the logout checks are looked up for it.
        me = server.getAccount(StandInHost.TOKEN);
    }

    @After
    public void tearDown() {
        // Process-wide state; later runs start from the app's defaults.
        GlobalInfo.setHeart_beat_outroom_interval(30);
        StartPageActivity.sLoginState = 0;
    }

    /** The host enters the SDK; answers the newest main screen. */
    private LiveMainActivity enterMain() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        // Scans from the newest activity back, so when a test enters twice (as the update test
        // does) the fresh main screen is returned rather than the first one.
        for (int i = host.activities.size() - 1; i >= 0; i--) {
            if (host.activities.get(i) instanceof LiveMainActivity) {
                return (LiveMainActivity) host.activities.get(i);
            }
        }
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /** Lets the app work for ms without handing on the activities it starts. */
    private static void settle(long ms) {
        // Runs by wall clock: each round advances the main looper by 50 ms of virtual time and
        // then sleeps 25 ms so background threads make real progress; settle(300) therefore runs
        // at most twelve rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, so callers and lambdas need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Functional interface so await can take a lambda; met is polled again and again and should
     * return quickly.
     */
    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any settling, so one already met returns at once;
        // otherwise each round settles 50 ms and the test fails with "timed out" once timeoutMs of
        // wall time has passed.
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(50);
        }
    }

    /** The user leaves the app: its process is no longer in the foreground. */
    private void toBackground() {
        // Reports this process as the only running one, with IMPORTANCE_CACHED, so the app finds
        // itself out of the foreground and a push becomes a system notification instead of the
        // on-screen bar seen in the quiet-hours test.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                host.app().getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /**
     * Builds the push envelope: the remind body carries the payload as a string under key, and the
     * envelope carries the remind body as a string again, so the payload is JSON-encoded twice;
     * Time is Unix seconds cast to int.
     */
    private String push(int remindType, String alert, String key, JSONObject payload) throws JSONException {
        JSONObject remind = new JSONObject().put("RemindMsgType", remindType).put("Alert", alert)
                .put(key, payload.toString());
        // ++sPushNo gives every message a fresh number; reusing one would let the app drop the
        // message as already handled.
        return new JSONObject().put("No", ++sPushNo).put("Time", (int) (System.currentTimeMillis() / 1000))
                .put("MessageType", 3).put("RemindMsg", remind.toString()).toString();
    }

    /** The start-live push the server sends to the anchor's fans. */
    private String startLivePush(StandInServer.Account anchor, String alert) throws JSONException {
        // Reads the anchor's current room, so the anchor must already be live (see liveAnchor);
        // RoomId and PullStreamUrl come from that room.
        StandInServer.Room room = server.getRoom(anchor);
        return push(14, alert, "StartLiveRemindMsg", new JSONObject().put("OpenId", anchor.openId)
                .put("RoomId", room.roomId).put("Name", anchor.stringAttr(1)).put("ImageUrl", anchor.stringAttr(2))
                .put("PullStreamUrl", room.pullUrl));
    }

    /**
     * Creates an account under the host's business id, gives it a name and an image URL built from
     * key, and starts a live room titled after the name, so startLivePush can find its room.
     */
    private StandInServer.Account liveAnchor(String key, String name) {
        StandInServer.Account anchor = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(anchor, name, "http://img.example/" + key + ".png", 1);
        server.startLive(anchor, name + "'s show");
        return anchor;
    }

    /**
     * All notifications the shadow NotificationManager holds; tests use the count to tell whether
     * a push was shown.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /**
     * A NetworkInfo whose detailed state and state agree with connected; subtype 0 and available
     * true are fixed.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Sets Wi-Fi and mobile state as the device reports it (mobile null: a device without mobile
     * network), and broadcasts the change if asked.
     */
    private void setNetwork(boolean wifi, Boolean mobile, boolean broadcast) {
        ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Active network is Wi-Fi when on, otherwise mobile only when mobile is TRUE, otherwise
        // none; for example (false, true) makes mobile active, while (false, false) and (false,
        // null) leave no active network.
        NetworkInfo wifiInfo = network(ConnectivityManager.TYPE_WIFI, wifi);
        // A null mobile argument leaves the mobile info null instead of disconnected, as on a
        // device with no mobile radio.
        NetworkInfo mobileInfo = mobile == null ? null : network(ConnectivityManager.TYPE_MOBILE, mobile);
        // No active network clears every type's info, so it is set first.
        shadowOf(cm).setActiveNetworkInfo(wifi ? wifiInfo : Boolean.TRUE.equals(mobile) ? mobileInfo : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        if (broadcast) {
            // Only the broadcast makes the app's receiver react; without it the state is just
            // there for the app's next query, which the update tests use before entering.
            host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Gives the receiver's tip and any reload request time to happen before the caller
            // checks.
            settle(300);
        }
    }

    private static File updateApk() {
        // File the update download is expected to land in; tests poll for it to know the download
        // ended and compare its bytes.
        return new File(MediaUtil.getUpdateApkDir(), "update_new.apk");
    }

    /** The shown update dialog's root, or null. */
    private static View updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as no dialog.
        View root = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
        // Only a dialog holding the update title view counts, so a different dialog shown last
        // yields null.
        return root == null || root.findViewById(R.id.dialog_update_title_tv) == null ? null : root;
    }

    /** Opens the splash screen by tapping a push notification, as the app reaches it. */
    private void openSplashFromPush() throws JSONException {
        // The app must be in the background for the push to become a notification whose content
        // intent can be sent.
        toBackground();
        assertTrue(KSYPushManager.getInstance().dispatchMessage(host.app(),
                push(13, "News", "SimpleRemindMsg", new JSONObject().put("Content", "News"))));
        Notification notification = notifications().get(notifications().size() - 1);
        try {
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        // Sending the content intent only records the splash start in the shadow application, so
        // the test takes it from that queue and launches it itself.
        Intent splash = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        host.launch(splash);
    }

    @Test
    public void pushIsBoundAndItsNotificationOpensTheLiveRoom() throws Exception {
        enterMain();
        final String regId = KSYPushManager.getInstance().getRegistrationId(host.app());
        // The binding reaches the server asynchronously after login, so the test waits up to 5 s
        // for the server to hold the registration id the push manager reports.
        await(() -> regId.equals(services.pushBinding(me)), 5000);
        StandInServer.Account lily = liveAnchor("lily", "Lily Star");

        toBackground();
        assertTrue(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(lily, "Lily Star is live")));

        // Exactly one notification, titled with the app name and carrying the push's Alert as its
        // text.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(host.app().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lily Star is live", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        host.run(1500, 20000);
        Activity room = host.last();
        assertEquals(LivePlayerNewActivity.class, room.getClass());
        // The room screen is opened through a deep link whose query carries the room id and the
        // anchor's open id.
        assertEquals(String.valueOf(server.getRoom(lily).roomId), room.getIntent().getData().getQueryParameter("KEY_ROOM_ID"));
        assertEquals(String.valueOf(lily.openId), room.getIntent().getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        // Leaving the room returns to the main screen, the room's parent, instead of leaving the app.
        room.finish();
        host.run(500, 5000);
        assertTrue(host.last() instanceof LiveMainActivity);
    }

    @Test
    public void pushIsInAppWhileInFrontAndHeldBackByQuietHoursMutingAndPushOff() throws Exception {
        LiveMainActivity main = enterMain();
        StandInServer.Account lily = liveAnchor("lily", "Lily Star");
        StandInServer.Account bob = liveAnchor("bob", "Bob Stone");

        // In front: a snack bar on the screen instead of a notification.
        KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(lily, "Lily in front"));
        settle(200);
        assertTrue(StandInHost.describe(main).contains("Lily in front"));
        assertEquals(0, notifications().size());

        toBackground();
        // Notifications of a muted anchor are not shown; others are.
        NotifyCacheApi.disableFollowingNotify(lily.openId);
        // The dispatch still returns true for a muted anchor, yet posts nothing.
        assertTrue(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(lily, "Lily muted")));
        assertEquals(0, notifications().size());

        // Quiet hours from a minute ago to in an hour.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -1);
        // Minutes since midnight; at 23:30 the start is 23*60+29 = 1409 and the end is
        // (1409+61)%1440 = 30, that is 00:30, so the modulo keeps a window that wraps past
        // midnight in range.
        int start = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int end = (start + 61) % (24 * 60);
        KsyunPushProcessManager.getInstance().setNoDistubrbMode(host.app(), start / 60, start % 60, end / 60, end % 60);
        // Inside quiet hours the dispatch returns false; all zeros then clear the window so the
        // next pushes are not held back.
        assertFalse(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(bob, "Bob quiet")));
        KsyunPushProcessManager.getInstance().setNoDistubrbMode(host.app(), 0, 0, 0, 0);

        // With push off the dispatch also returns false and posts nothing; resume turns it back on
        // for the last push, which is shown.
        KsyunPushProcessManager.getInstance().disablePush(host.app());
        assertFalse(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(bob, "Bob off")));
        assertEquals(0, notifications().size());

        KsyunPushProcessManager.getInstance().resume(host.app());
        assertTrue(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(bob, "Bob is live")));
        assertEquals(1, notifications().size());
        assertEquals("Bob is live", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushIsShownToAHostThatTurnsRetryOff() throws Exception {
        enterMain();
        // Replaces the module configuration after entry with retry off; the push must still become
        // a notification.
        ModuleConfigHolder.setConfiguration(new ModuleConfiguration.Builder()
                .setRetryEnabled(false).setLogEnabled(true).setDebug(false).build());
        StandInServer.Account lily = liveAnchor("lily", "Lily Star");

        toBackground();
        KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(lily, "Lily Star is live"));

        assertEquals(1, notifications().size());
        assertEquals("Lily Star is live", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void refusedSessionLogsOutAndTurnsPushOff() throws Exception {
        LiveMainActivity main = enterMain();
        StandInServer.Account lily = liveAnchor("lily", "Lily Star");
        // Push starts out enabled after login; the refused session must turn it off.
        assertTrue(KsyunPushProcessManager.getInstance().isPushEnabled(host.app()));

        // The server ends the token's session, so the app's next request with it is refused.
        services.endSession(StandInHost.TOKEN);
        // The next request of the main screen (its reload when the network is back) is refused.
        setNetwork(false, false, true);
        setNetwork(true, false, true);
        // The refusal finishes the main screen and starts the login route with IS_LOGIN_OUT=true,
        // checked next.
        await(() -> main.isFinishing(), 5000);

        assertEquals(Uri.parse("ksyapp://route/login?IS_LOGIN_OUT=true"), shadowOf(host.app()).getNextStartedActivity().getData());
        assertFalse(KsyunPushProcessManager.getInstance().isPushEnabled(host.app()));
        toBackground();
        // After the logout a push is refused even with the app in the background.
        assertFalse(KSYPushManager.getInstance().dispatchMessage(host.app(), startLivePush(lily, "Lily is live")));
        assertEquals(0, notifications().size());
    }

    @Test
    public void heartbeatIsRecordedAtTheIntervalTheServerGives() {
        // Set before enterMain, so the value is on the server when the app starts.
        server.putConfig(121, 1, null);
        enterMain();
        // 2.5 s of wall time, in which at least two beats must arrive.
        settle(2500);

        List<JsonObject> beats = services.heartbeats(me);
        assertTrue("beats: " + beats.size(), beats.size() >= 2);
        for (int i = 0; i < beats.size(); i++) {
            // Each beat made outside a room reports UserState 1 and RoomId 0.
            assertEquals(1, beats.get(i).get("UserState").getAsInt());
            assertEquals(0, beats.get(i).get("RoomId").getAsInt());
            if (i > 0) {
                // The app stamps each beat as it builds it; the network may deliver two closer together.
                long gap = beats.get(i).get("ClientTimestamp").getAsLong() - beats.get(i - 1).get("ClientTimestamp").getAsLong();
                assertTrue("gap " + gap, gap >= 900);
            }
        }
    }

    @Test
    public void newerVersionIsDownloadedOverWifiAndOfferedForInstall() throws Exception {
        // The release bytes are short text; only byte equality with the downloaded file matters.
        final byte[] apk = "APK of 2.3.0".getBytes("UTF-8");
        services.publishRelease("2.3.0", 1, "Faster rooms", apk, 0, 3600);
        // Wi-Fi is set without a broadcast; the app reads it when it checks whether to download.
        setNetwork(true, false, false);
        enterMain();
        // The first entry shows no update dialog, since nothing is downloaded yet.
        assertEquals(null, updateDialog());

        // The update check runs from the splash screen, which is reached through a tapped push;
        // the download is then awaited up to 10 s and compared byte for byte.
        openSplashFromPush();
        await(() -> updateApk().exists(), 10000);
        assertArrayEquals(apk, Files.readAllBytes(updateApk().toPath()));

        // The next start of the main screen offers the downloaded version.
        LiveMainActivity main = enterMain();
        View dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("最新版本：2.3.0", ((TextView) dialog.findViewById(R.id.dialog_update_version_tv)).getText().toString());
        assertEquals("Faster rooms", ((TextView) dialog.findViewById(R.id.dialog_update_note_tv)).getText().toString());
        // The left button is visible; the right one is tapped to install.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_left_btn).getVisibility());
        StandInHost.tap(dialog.findViewById(R.id.dialog_update_right_btn));

        // The install intent points at the file through the app's content provider, with the APK
        // type and read permission granted, so the installer can open it.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.ksyun.android.ddlive.provider", install.getData().getAuthority());
        assertEquals("update_new.apk", install.getData().getLastPathSegment());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionOnTheServerOffersNoUpdate() throws Exception {
        // Publishes 2.2.5 as the server's newest release, the case the test name calls the same
        // version as the app's.
        services.publishRelease("2.2.5", 1, "Current", "APK of 2.2.5".getBytes("UTF-8"), 0, 3600);
        setNetwork(true, false, false);
        // The app's start: its services first, then the splash screen.
        host.run(500, 5000);
        // The splash screen is launched directly here, with the app in front, after its services
        // had time to start.
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.run(500, 10000);
        // The file still appears in this case, so waiting for it marks the check as done.
        await(() -> updateApk().exists(), 10000);

        enterMain();
        assertEquals(null, updateDialog());
        // One version check in all: entering the main screen afterwards did not ask again.
        assertEquals(1, server.requestCount("/universal/checknewversion"));
    }

    @Test
    public void losingTheNetworkShowsTheDisconnectTipAndRegainingItReloads() {
        LiveMainActivity main = enterMain();
        // Baseline count of user attribute queries, used to detect the reload after reconnecting.
        int queries = server.requestCount("/account/queryuserattr");

        setNetwork(false, false, true);
        // With no network the main screen shows the no-network tip.
        assertTrue(StandInHost.describe(main).contains(main.getString(R.string.network_no_net)));

        setNetwork(true, false, true);
        // Reconnecting on Wi-Fi reloads, seen as at least one more query.
        await(() -> server.requestCount("/account/queryuserattr") > queries, 5000);

        // Back on mobile only after losing the network: the mobile tip, no reload.
        setNetwork(false, false, true);
        // Count taken after the loss, so the mobile reconnect below must add no query.
        int reloaded = server.requestCount("/account/queryuserattr");
        setNetwork(false, true, true);
        assertTrue(StandInHost.describe(main).contains(main.getString(R.string.mobile_net_connected)));
        // 500 ms more so a late reload would still be counted.
        settle(500);
        assertEquals(reloaded, server.requestCount("/account/queryuserattr"));

        // Wi-Fi back, then a Wi-Fi-only device loses it: the disconnect tip again.
        setNetwork(true, false, true);
        // Back on Wi-Fi the no-network tip is gone.
        assertFalse(StandInHost.describe(main).contains(main.getString(R.string.network_no_net)));
        // mobile null: a device with no mobile info at all still gets the tip.
        setNetwork(false, null, true);
        assertTrue(StandInHost.describe(main).contains(main.getString(R.string.network_no_net)));
    }

    @Test
    public void environmentSwitchLogsOutAndPointsTheNextStartAtThatHost() {
        enterMain();
        assertTrue(KsyunPushProcessManager.getInstance().isPushEnabled(host.app()));
        // Launched directly; the environment label shows the current environment's name.
        Activity config = host.launch(new Intent(host.app(), AppConfigActivity.class));
        TextView env = (TextView) config.findViewById(R.id.config_env_name_tv);
        assertEquals("开发环境(dev)", env.getText().toString());

        // Unchanged: nothing is saved.
        StandInHost.tap(config.findViewById(R.id.config_confirm_btn));
        assertEquals("与当前环境相同", ShadowToast.getTextOfLatestToast());
        assertFalse(config.isFinishing());

        StandInHost.tap(config.findViewById(R.id.config_env_name_ll));
        settle(100); // the picker is laid out before the user can tap it
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewById(R.id.dialog_standard_selector_picker)).setValue(1);
        StandInHost.tap(picker.findViewById(R.id.dialog_standard_selector_confirm_tv));
        assertEquals("测试环境(test)", env.getText().toString());
        StandInHost.tap(config.findViewById(R.id.config_confirm_btn));

        // Saving finishes the screen, stores ENV_TYPE 1, turns push off and clears the cookie,
        // which is the logout.
        assertTrue(config.isFinishing());
        assertEquals(1, PreferencesUtil.getInt("ENV_TYPE", 0));
        assertFalse(KsyunPushProcessManager.getInstance().isPushEnabled(host.app()));
        assertTrue(UserInfoManager.getCookie() == null || UserInfoManager.getCookie().isEmpty());

        // The app's next start uses the test environment's host.
        KsyunLiveClient.init(host.app());
        assertEquals(BaseModelApi.SERVER_PREFIX_TEST, BaseModelApi.getServerHost());
    }
}
