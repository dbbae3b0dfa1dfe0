/*
 * Drives the profile tab of the main screen and the screens behind it under Robolectric.
 * StandInServer and StandInPersonal hold the server-side records that each test seeds before
 * profileTab starts the app. Navigation goes through routes: a tap makes the current activity
 * record a start intent, open pops it from that activity's shadow, checks its route path and
 * launches it through the host, and startedPath only reads the path of screens that stay
 * unlaunched. Assertions compare view texts, flattened by texts and rows, and dialogs reached
 * through ShadowDialog against the attributes, follows, black list and other records on the
 * server. fetch reads web screens' pages over HTTP with the app's cookie.
 */
package com.ksyun.android.ddlive.ui.mainpage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.jsbridge.webview.view.CommonWebViewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.BlackListActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MessageSettActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyConsumeActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyGradeActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyManagerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyRelationNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyReleaseActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PersonalCenterFragment;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInPersonal;
import server.StandInServer;
import server.StandInWebPay;

import static com.ksyun.example.StandInHost.row;
import static com.ksyun.example.StandInHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab of the main screen and the screens its entries open: my info, settings and
 * logout, message reminders, black list, my replays, grade, consume, managers, fans and attention,
 * and another user's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class PersonalCenterTest {

    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInPersonal personal;
    private StandInServer.Account me;
    /**
     * Set by profileTab, so every test calls profileTab before any helper that opens a screen from
     * main.
     */
    private LiveMainActivity main;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        // The profile records of the same server: agent, icon review, consume, managers, replays
        // and logout state.
        personal = StandInPersonal.of(server);
        me = server.getAccount(StandInHost.TOKEN);
        // Gives me the name the info screen is later compared with.
        server.setProfile(me, "Host User", "http://img.example/me.png", 1);
    }

    private StandInServer.Account user(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 2);
        return account;
    }

    /** Starts the host, reaches the main screen and shows its profile tab. */
    private RecyclerView profileTab() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        // The loop does not stop at the first match, so main ends up as the last LiveMainActivity
        // in host.activities.
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                main = (LiveMainActivity) activity;
            }
        }
        assertNotNull("main screen not reached", main);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab index 4 is the profile tab. The fragment is then looked up by the current tab tag,
        // which the tap has just set.
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(4));
        settle();
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(profile instanceof PersonalCenterFragment);
        // Position 0 of this list is the user header; the entries follow it.
        return list(profile.getView());
    }

    /** Lets the app and the network work, without handing on the activities it starts. */
    private static void settle() {
        // Thirty rounds of 50 ms looper time (1.5 s of app time), with 20 ms real sleeps so
        // network threads can progress between them. Started activities stay queued on their
        // starters for open to pop.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Launches the screen the activity started last, checking its route path. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from, String path, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so two calls on one
        // activity return two successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        if (path != null) {
            // A null path skips the check, for screens whose route path a test does not care
            // about.
            assertEquals(path, next.getData().getPath());
        }
        Activity opened = host.launch(next);
        // A route that resolves to another screen fails here, with both types in the message.
        assertTrue(type + " expected, got " + opened, type.isInstance(opened));
        settle();
        return (T) opened;
    }

    /** The route path the activity started last. */
    private static String startedPath(Activity from) {
        // Also takes the intent off the queue without launching it; returns null when nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getData().getPath();
    }

    /** Taps entry row i of the profile list (position i + 1, after the header). */
    private void tapEntry(RecyclerView profile, int type) {
        // Matches by title text rather than by position, starting at 1 to skip the header. The row
        // is only searched; the tap goes to the laid-out view from shown, so it lands on a row
        // that is on screen.
        for (int i = 1; i < profile.getAdapter().getItemCount(); i++) {
            View row = row(profile, i);
            if (texts(row).contains(entryTitle(type))) {
                StandInHost.tap(shown(profile, i));
                return;
            }
        }
        throw new AssertionError("no entry " + type);
    }

    /**
     * Maps four entry types to the titles their rows show; every other type, TYPE_SETUP included,
     * gets the settings title.
     */
    private static String entryTitle(int type) {
        switch (type) {
            case PersonalCenterFragment.TYPE_GRADE:
                return "我的等级";
            case PersonalCenterFragment.TYPE_RELEASE:
                return "我的发布";
            case PersonalCenterFragment.TYPE_INCOME:
                return "我的收入";
            case PersonalCenterFragment.TYPE_AUTHORITY:
                return "实名认证";
            default:
                return "设置";
        }
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // One entry per adapter position, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Unlike the texts of the message tests, this keeps empty and hidden TextViews, each
        // followed by '|'. That is why assertions here mostly use contains rather than prefixes.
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

    /** Long-presses the row (or the first part of it that takes a long press). */
    private static void longPress(View view) {
        if (view.getParent() == null) {
            // A long press asks the parent for a context menu, so the row needs one.
            new android.widget.FrameLayout(view.getContext()).addView(view);
        }
        // Tries the row itself first, then each direct child in order; deeper descendants are
        // never tried.
        if (view.performLongClick()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).performLongClick()) {
                    return;
                }
            }
        }
        throw new AssertionError("row takes no long press");
    }

    private static ToggleButton toggle(View view, int id) {
        // Depth-first search that returns the first match in child order, or null when no
        // ToggleButton with that id lies below view.
        if (view instanceof ToggleButton && view.getId() == id) {
            return (ToggleButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ToggleButton found = toggle(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Row i of the list as the screen lays it out, scrolled into view. */
    private static View shown(RecyclerView list, int i) {
        // Scrolling makes the layout manager bind position i, and settle lets the layout pass run.
        // findViewByPosition returns null for a position that is not laid out.
        list.scrollToPosition(i);
        settle();
        View row = list.getLayoutManager().findViewByPosition(i);
        assertNotNull("row " + i + " not laid out", row);
        return row;
    }

    /** Taps the dialog's right button, once the dialog's window has laid it out. */
    private static void tapRight(Dialog dialog) {
        settle();
        StandInHost.tap(dialog.findViewById(R.id.btnRight));
    }

    /** Confirms the dialog shown last (its right button). */
    private static void confirm() {
        // Takes ShadowDialog's latest dialog, so it must run right after the dialog to confirm is
        // shown, before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tapRight(dialog);
        settle();
    }

    /** The web screen's page as its WebView loads it, with the cookie the app set; posting the form if one is given. */
    private static String fetch(Activity web, String path, String form) throws IOException {
        // The URL the WebView last loaded is the base. A null path fetches that page again;
        // otherwise path is resolved against it, as a form's relative action is.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(url), path == null ? url : path).openConnection();
        // Sends the cookie the app stored for the page URL, so the server sees the request as the
        // app's user.
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        if (form != null) {
            // With doOutput set, HttpURLConnection sends the request as a POST. The form arrives
            // already URL-encoded, e.g. "text=Too+dark".
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body at once; an empty body makes
            // next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String screen(Activity activity) {
        // All texts of the activity's window, for checks that do not care which view holds a text.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void myInfoShowsTheProfileAndSavesAnEditedName() {
        StandInServer.Account agent = user("agent", "Agent Ann");
        // With an agent set, the info screen shows the agent's name and openId, separated by two
        // spaces.
        personal.setAgent(me, agent);
        // The original avatar was refused and a reviewed one put in its place (review state 3).
        personal.setIconReview(me, 3, "http://img.example/reviewed.png", "");
        RecyclerView profile = profileTab();

        // The header photo opens my info at /personCenter/myInfoModify.
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_photo_sdv));
        MyInfoActivity info = open(main, "/personCenter/myInfoModify", MyInfoActivity.class);
        EditText name = (EditText) info.findViewById(R.id.et_nickname);
        assertEquals("Host User", name.getText().toString());
        assertEquals(String.valueOf(me.openId), ((TextView) info.findViewById(R.id.my_info_id_tv)).getText().toString());
        assertTrue(screen(info).contains("Agent Ann  " + agent.openId));
        // Opening my info asks for the review state once, and the reviewed avatar it returns
        // replaces the avatar held in UserInfoManager.
        assertEquals(1, server.requestCount("/account/queryiconreviewstat"));
        assertEquals("http://img.example/reviewed.png", UserInfoManager.getUserInfo().getAvatarUrl());

        // Tapping the name opens an edit dialog; its right button saves the name on the server as
        // string attribute 1 and in the field.
        StandInHost.tap(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_text);
        input.setText("New Name");
        tapRight(dialog);
        settle();
        assertEquals("New Name", me.stringAttr(1));
        assertEquals("New Name", name.getText().toString());

        // The signature through the same dialog, the gender through the chooser.
        StandInHost.tap(info.findViewById(R.id.et_brief));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Sings at night");
        tapRight(dialog);
        settle();
        // The signature is stored as string attribute 11. The popup's upper button picks the
        // gender, stored as int attribute 3 with value 2 and shown as sex_woman.
        assertEquals("Sings at night", me.stringAttr(11));
        StandInHost.tap(info.findViewById(R.id.tv_sex));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.above_choice_btn));
        settle();
        assertEquals(2, me.intAttr(3));
        assertEquals(info.getString(R.string.sex_woman), ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());

        // Shown again after a reload: the profile tab's header reads it from the server.
        info.finish();
        host.run(500, 5000);
        settle();
        // row(profile, 0) is the header, whose texts now hold both edits.
        assertTrue(texts(row(profile, 0)).contains("New Name"));
        assertTrue(texts(row(profile, 0)).contains("Sings at night"));
    }

    @Test
    public void aNewAvatarGoesThroughTheUploadAndTheServerHoldsIt() throws IOException {
        RecyclerView profile = profileTab();
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_photo_sdv));
        MyInfoActivity info = open(main, null, MyInfoActivity.class);
        // The review count before the upload, so the check below can show that reopening the
        // screen asks again.
        int reviews = server.requestCount("/account/queryiconreviewstat");

        // The photo chooser's album button; the gallery hands back a photo, the crop app writes
        // its output where the screen asked.
        StandInHost.tap(info.findViewById(R.id.rl_photo));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.above_choice_btn));
        host.run(1500, 15000);
        // The last entry of host.unresolved is the gallery pick. pickAndCropPhoto then answers
        // both the pick and the crop for info.
        assertEquals(Intent.ACTION_PICK, host.unresolved.get(host.unresolved.size() - 1).getAction());
        host.pickAndCropPhoto(info);

        // The uploaded avatar is string attribute 2, stored under /avatar/<openId>/ on the
        // server's own port.
        String avatar = me.stringAttr(2);
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:" + server.getPort() + "/avatar/" + me.openId + "/"));
        // Opened again, the screen asks for the review state, which passes the new avatar.
        info.finish();
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_photo_sdv));
        open(main, null, MyInfoActivity.class);
        assertTrue(server.requestCount("/account/queryiconreviewstat") > reviews);
        // The review state answered on reopening keeps the uploaded avatar as the user's current
        // one.
        assertEquals(avatar, UserInfoManager.getUserInfo().getAvatarUrl());
    }

    @Test
    public void aPhotoTakenAfterAnEarlierRefusalAsksAgainAndOpensTheCamera() {
        RecyclerView profile = profileTab();
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_photo_sdv));
        MyInfoActivity info = open(main, null, MyInfoActivity.class);
        // The user refused the camera once, so Android has the app explain before it asks again.
        shadowOf(host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        try {
            // The photo chooser's camera button; asked again, the user grants it this time.
            StandInHost.tap(info.findViewById(R.id.rl_photo));
            settle();
            StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.below_choice_btn));
            host.run(1500, 15000);
            // ACTION_IMAGE_CAPTURE as the last unresolved intent shows that the camera was opened
            // after the rationale path.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.unresolved.get(host.unresolved.size() - 1).getAction());
        } finally {
            // The finally clears the rationale flag again, even when an assertion above fails.
            shadowOf(host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        }
    }

    @Test
    public void aNameIsRefusedWhenEmptyAndCutWhenTooLong() {
        RecyclerView profile = profileTab();
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_photo_sdv));
        MyInfoActivity info = open(main, null, MyInfoActivity.class);
        // The number of setuserattr requests before editing, compared after the refused tries to
        // show nothing was saved.
        int saves = server.requestCount("/account/setuserattr");

        StandInHost.tap(info.findViewById(R.id.et_nickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_text);
        TextView error = (TextView) dialog.findViewById(R.id.tv_error_msg);
        // Empty text shows nick_not_null; spaces only show user_name_empty instead, so the two
        // cases are told apart.
        input.setText("");
        tapRight(dialog);
        settle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(info.getString(R.string.myinfo_nick_not_null), error.getText().toString());
        input.setText("   ");
        tapRight(dialog);
        settle();
        assertEquals(info.getString(R.string.myinfo_user_name_empty), error.getText().toString());
        // Neither refused try sent a save, and the name on the server is unchanged.
        assertEquals(saves, server.requestCount("/account/setuserattr"));
        assertEquals("Host User", me.stringAttr(1));

        // Sixteen letters at most, or eight Chinese characters.
        input.setText("abcdefghijklmnopqrstuvwxyz");
        // The field cuts input as it is set: 26 letters keep the first 16, and ten Chinese
        // characters keep the first 8.
        assertEquals("abcdefghijklmnop", input.getText().toString());
        input.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八", input.getText().toString());
        tapRight(dialog);
        settle();
        // The cut eight-character name is what the server stores.
        assertEquals("一二三四五六七八", me.stringAttr(1));
    }

    @Test
    public void settingsRemindersBlackListAndLogout() throws IOException {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account bob = user("bob", "Bob Stone");
        // Two followed accounts for the reminder list, and one blocked account for the black list.
        server.follow(me, lily);
        server.follow(me, bob);
        server.addToBlackList(me, user("troll", "Troll Tom"));
        RecyclerView profile = profileTab();

        tapEntry(profile, PersonalCenterFragment.TYPE_SETUP);
        MySetUpActivity setup = open(main, "/personCenter/mySetup", MySetUpActivity.class);
        // Managers are an anchor's entry only.
        assertEquals(View.GONE, setup.findViewById(R.id.ll_my_manager).getVisibility());

        // Message reminders: the followed users listed, the switches saved as attributes 103/104.
        StandInHost.tap(setup.findViewById(R.id.ll_message_alert));
        // Both reminder switches start on, stored as 1 in int attributes 103 and 104.
        MessageSettActivity remind = open(setup, "/personCenter/mySetup/messageSetup", MessageSettActivity.class);
        assertEquals(1, me.intAttr(103));
        assertEquals(1, me.intAttr(104));
        RecyclerView followed = (RecyclerView) remind.findViewById(R.id.mRecycleView);
        assertEquals(View.VISIBLE, followed.getVisibility());
        // Both followed accounts are listed, the bob account first.
        List<String> names = rows(followed);
        assertEquals(2, names.size());
        assertTrue(names.get(0).contains("Bob Stone"));
        assertTrue(names.get(1).contains("Lily Star"));
        // The screen's switches (the rows hold reminder switches of the same id).
        toggle(remind.getWindow().getDecorView(), R.id.tb_fans).setChecked(false);
        toggle(remind.getWindow().getDecorView(), R.id.tb_follow).setChecked(false);
        settle();
        // Switched off, each attribute becomes 2, and with both switches off the followed list is
        // hidden.
        assertEquals("fans reminders", 2, me.intAttr(103));
        assertEquals("live reminders", 2, me.intAttr(104));
        assertEquals(View.GONE, followed.getVisibility());
        remind.finish();

        // Black list: the blocked user, removed with a long press.
        StandInHost.tap(setup.findViewById(R.id.ll_my_blacklist));
        BlackListActivity black = open(setup, "/personCenter/mySetup/blackList", BlackListActivity.class);
        RecyclerView blocked = (RecyclerView) black.findViewById(R.id.mRecycleView);
        assertEquals(1, blocked.getAdapter().getItemCount());
        assertTrue(rows(blocked).get(0).contains("Troll Tom"));
        // Removed elsewhere already: the server refuses, the loading goes and the failure shows.
        server.removeFromBlackList(me, server.getAccount("troll"));
        longPress(row(blocked, 0));
        confirm();
        // After confirm, the latest dialog is the removal's loading dialog, which must be
        // dismissed even when the removal fails.
        assertFalse("loading still showing", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInHost.describe(black).contains(black.getString(R.string.remove_black_failed)));
        // The refused removal keeps the row.
        assertEquals(1, blocked.getAdapter().getItemCount());
        // Blocked again on the server, the second removal succeeds, and the empty view replaces
        // the list.
        server.addToBlackList(me, server.getAccount("troll"));
        longPress(row(blocked, 0));
        confirm();
        assertFalse(server.isInBlackList(me, server.getAccount("troll")));
        assertEquals(0, blocked.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, black.findViewById(R.id.black_list_no_data_view).getVisibility());
        black.finish();

        // Feedback: the page's form (which refuses an empty text) sends a text, recorded for the user.
        StandInHost.tap(setup.findViewById(R.id.ll_feedback));
        CommonWebViewActivity feedback = open(setup, "/personCenter/mySetup/feedback", CommonWebViewActivity.class);
        // The page must hold a post form with a textarea named text; the pattern captures its
        // action, which is then posted relative to the page.
        String page = fetch(feedback, null, null);
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"><textarea name=\"text\" required>").matcher(page);
        assertTrue(page, form.find());
        assertTrue(fetch(feedback, form.group(1), "text=Too+dark").contains("<p id=\"sent\">"));
        // "text=Too+dark" decodes to "Too dark", the one feedback recorded for me.
        assertEquals(Collections.singletonList("Too dark"), StandInWebPay.of(server).feedback(me));
        feedback.finish();

        // Logout: the server and the IM are told, the cookie is cleared and the login screen shows.
        assertFalse(UserInfoManager.getCookie().isEmpty());
        StandInHost.tap(setup.findViewById(R.id.exit_login_btn));
        confirm();
        assertTrue(personal.isLoggedOut(me));
        // Logout leaves the stored cookie as an empty string.
        assertEquals("", UserInfoManager.getCookie());
        LoginNewActivity login = open(setup, "/login", LoginNewActivity.class);
        // It ends the signed-in screens below it, so Back leaves no screen.
        host.run(500, 5000);
        // Only the login screen remains in host.activities, and Back from it leaves none.
        assertEquals(Collections.singletonList(login), host.activities);
        login.onBackPressed();
        host.run(500, 5000);
        assertTrue(host.activities.isEmpty());
    }

    @Test
    public void anchorsReplaysGradeConsumeAndManagers() throws IOException {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account bob = user("bob", "Bob Stone");
        // Ended lives are the anchor's replays; the first one's figures stay once the room moves on.
        StandInServer.Room room = server.startLive(me, "My first live");
        int first = room.liveId;
        // Seven viewers on the first live, which the replay's end screen reports later.
        server.setViewerNum(me, 7);
        server.endLive(me);
        int second = server.startLive(me, "Second live").liveId;
        server.endLive(me);
        // Int attributes 12 and 17, set to 3 and 250, show on the grade screen as level 3 and
        // 250/400.
        server.setAttr(me, 12, 3);
        server.setAttr(me, 17, 250);
        // Consume records: 30 on bob, and 100 + 50 = 150 on lily, 180 in all.
        personal.addConsume(me, bob, 30);
        personal.addConsume(me, lily, 100);
        personal.addConsume(me, lily, 50);
        // Two managers, lily added first.
        personal.addManager(me, lily);
        personal.addManager(me, bob);
        RecyclerView profile = profileTab();

        // My release: newest first; a long press deletes one, a tap plays one to its end.
        tapEntry(profile, PersonalCenterFragment.TYPE_RELEASE);
        MyReleaseActivity release = open(main, "/personCenter/myRelease", MyReleaseActivity.class);
        RecyclerView replays = (RecyclerView) release.findViewById(R.id.recyclerview);
        List<String> titles = rows(replays);
        assertEquals(2, titles.size());
        assertTrue(titles.get(0).contains("Second live"));
        assertTrue(titles.get(1).contains("My first live"));
        // A confirmed long press on the newest replay deletes the second live, leaving only first
        // on the server.
        longPress(row(replays, 0));
        confirm();
        assertEquals(java.util.Collections.singletonList(first), personal.replayIds(me));
        assertEquals(1, replays.getAdapter().getItemCount());
        StandInHost.tap(shown(replays, 0).findViewById(R.id.rl_release_item));
        Intent play = shadowOf(release).getNextStartedActivity();
        assertEquals("/playBack", play.getData().getPath());
        // The play route carries the live id and an HLS address that joins the room id and the
        // live id with '_' under /live/ on the server's port.
        assertEquals(String.valueOf(first), play.getData().getQueryParameter("KEY_LIVE_ID"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/live/" + room.roomId + "_" + first + "/index.m3u8",
                play.getData().getQueryParameter("KEY_PUSH_STREAM_URL"));
        host.launch(play);
        // Played to its end, the replay leads to LiveOverActivity as the host's last activity,
        // with the 7 viewers of that live.
        host.run(3000, 15000);
        Activity over = host.last();
        assertEquals(LiveOverActivity.class, over.getClass());
        assertEquals("7", over.getIntent().getData().getQueryParameter("KEY_ALL_PEOPLE_NUM"));
        over.finish();
        release.finish();
        // The finished player leaves the room as it is destroyed; back on the main screen, the
        // heartbeat is told the user is out of rooms again.
        host.run(500, 5000);
        settle();

        // My grade: level and experience against the next level.
        tapEntry(profile, PersonalCenterFragment.TYPE_GRADE);
        MyGradeActivity grade = open(main, "/personCenter/myGrade", MyGradeActivity.class);
        assertEquals("3", ((TextView) grade.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("250/400", ((TextView) grade.findViewById(R.id.tv_value)).getText().toString());
        // The next level starts at 400, so 400 - 250 = 150 experience is left for level 4.
        assertEquals("150 to level 4", ((TextView) grade.findViewById(R.id.tv_experience_content)).getText().toString());
        grade.finish();

        // My consume: what was spent on each user, most first; a tap opens that user's page.
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_consume_ll));
        MyConsumeActivity consume = open(main, "/personCenter/myConsume", MyConsumeActivity.class);
        // Three rows: position 0 holds the total 180, then lily with 150 and bob with 30, most
        // spent first.
        List<String> spent = rows((RecyclerView) consume.findViewById(R.id.mRecycleView));
        assertEquals(3, spent.size());
        assertTrue(spent.get(0).contains("180"));
        assertTrue(spent.get(1).contains("Lily Star") && spent.get(1).contains("150"));
        assertTrue(spent.get(2).contains("Bob Stone") && spent.get(2).contains("30"));
        // The avatar of row 1 (lily) routes to that account's user page, with its openId.
        StandInHost.tap(shown((RecyclerView) consume.findViewById(R.id.mRecycleView), 1).findViewById(R.id.iv_photo));
        Intent page = shadowOf(consume).getNextStartedActivity();
        assertEquals("/livePlay/userInfo", page.getData().getPath());
        assertEquals(String.valueOf(lily.openId), page.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        consume.finish();

        // My managers, an anchor's settings entry: a long press removes one.
        tapEntry(profile, PersonalCenterFragment.TYPE_SETUP);
        MySetUpActivity setup = open(main, "/personCenter/mySetup", MySetUpActivity.class);
        // The managers entry is visible here, while the settings test found it GONE.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_my_manager).getVisibility());
        StandInHost.tap(setup.findViewById(R.id.ll_my_manager));
        MyManagerActivity managers = open(setup, "/personCenter/mySetup/myManager", MyManagerActivity.class);
        RecyclerView managerList = (RecyclerView) managers.findViewById(R.id.recyclerview);
        // lily is listed first; a confirmed long press removes lily as manager and leaves bob.
        assertTrue(rows(managerList).get(0).contains("Lily Star"));
        longPress(row(managerList, 0));
        confirm();
        assertFalse(personal.isManager(me, lily));
        assertTrue(personal.isManager(me, bob));
        assertEquals(1, managerList.getAdapter().getItemCount());
        managers.finish();
        setup.finish();

        // Income, authentication and cloud tickets are web pages.
        tapEntry(profile, PersonalCenterFragment.TYPE_INCOME);
        // Web entries are checked by route path only; startedPath takes each intent without
        // launching it.
        assertEquals("/personCenter/myIncome", startedPath(main));
        tapEntry(profile, PersonalCenterFragment.TYPE_AUTHORITY);
        // The real-name page shows the state only, with no link the page's WebView would not route.
        CommonWebViewActivity realName = open(main, "/personCenter/authtication", CommonWebViewActivity.class);
        String state = fetch(realName, null, null);
        assertTrue(state, state.contains("<p id=\"state\">") && !state.contains("ksyapp:"));
        realName.finish();
        // The header's charm area routes to the cloud tickets page.
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_charm_ll));
        assertEquals("/personCenter/cloudTicket", startedPath(main));
    }

    /** The screen a route intent resolves to. */
    private String screenOf(Intent intent) {
        // Resolves through the package manager, so it shows which activity the manifest maps a
        // route intent to, without launching it.
        return host.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void attentionAndFansListsFollowUnfollowAndChat() {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account bob = user("bob", "Bob Stone");
        StandInServer.Account carl = user("carl", "Carl Fan");
        server.follow(me, lily);
        server.follow(me, bob);
        // me follows lily and bob, and carl follows me, so the header counts read 2 and 1.
        server.follow(carl, me);
        RecyclerView profile = profileTab();
        View header = row(profile, 0);
        assertEquals("2", ((TextView) header.findViewById(R.id.item_user_info_follow_num_tv)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.item_user_info_fans_num_tv)).getText().toString());

        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_follow_ll));
        // The attention list holds both followed accounts, lily at position 1; its follow button
        // unfollows on the server.
        MyRelationNewActivity attention = open(main, "/personCenter/myAttention", MyRelationNewActivity.class);
        RecyclerView followed = (RecyclerView) attention.findViewById(R.id.mRecycleView);
        List<String> names = rows(followed);
        assertEquals(2, names.size());
        assertTrue(names.get(1).contains("Lily Star"));
        StandInHost.tap(shown(followed, 1).findViewById(R.id.btn_follow));
        settle();
        assertFalse(server.isFollowing(me, lily));
        // Pulled down again, the list holds only who is still followed.
        attention.onRefresh();
        settle();
        names = rows(followed);
        assertEquals(1, names.size());
        assertTrue(names.get(0).contains("Bob Stone"));

        // A tap on the avatar opens the private chat with that user.
        StandInHost.tap(shown(followed, 0).findViewById(R.id.iv_photo));
        Intent chat = shadowOf(attention).getNextStartedActivity();
        // The chat intent carries bob's openId and resolves to the private chat screen.
        assertEquals(String.valueOf(bob.openId), chat.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        assertTrue(screenOf(chat).endsWith(".PrivateLetterChatActivity"));
        attention.finish();

        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_fans_ll));
        MyRelationNewActivity fans = open(main, "/personCenter/myFans", MyRelationNewActivity.class);
        RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.mRecycleView);
        // carl is the only fan; tapping follow on that row follows carl back.
        assertEquals(1, fanList.getAdapter().getItemCount());
        assertTrue(rows(fanList).get(0).contains("Carl Fan"));
        StandInHost.tap(shown(fanList, 0).findViewById(R.id.btn_follow));
        settle();
        assertTrue(server.isFollowing(me, carl));
    }

    @Test
    public void anotherUsersPageFollowsBlocksAndPlaysTheirReplays() {
        StandInServer.Account lily = user("lily", "Lily Star");
        // carl follows lily, so lily's page starts with 1 fan. The consume record puts lily at row
        // 1 of my consume list, after the total row.
        server.follow(user("carl", "Carl Fan"), lily);
        int replay = server.startLive(lily, "Lily sings").liveId;
        server.endLive(lily);
        personal.addConsume(me, lily, 10);
        RecyclerView profile = profileTab();
        StandInHost.tap(shown(profile, 0).findViewById(R.id.item_user_info_consume_ll));
        MyConsumeActivity consume = open(main, null, MyConsumeActivity.class);
        StandInHost.tap(shown((RecyclerView) consume.findViewById(R.id.mRecycleView), 1).findViewById(R.id.iv_photo));
        UserInfoActivity page = open(consume, "/livePlay/userInfo", UserInfoActivity.class);

        TextView fans = (TextView) page.findViewById(R.id.pop_member_fassnum);
        TextView follow = (TextView) page.findViewById(R.id.tv_follow);
        TextView black = (TextView) page.findViewById(R.id.tv_black);
        assertEquals("Lily Star", ((TextView) page.findViewById(R.id.tv_ownerinfo_name)).getText().toString());
        assertEquals("1", fans.getText().toString());
        // Not followed yet, so the follow label reads followwatcher.
        assertEquals(page.getString(R.string.live_player_topfragment_followwatcher), follow.getText().toString());

        // Following raises the fan count to 2 and switches the label to have_follow.
        StandInHost.tap(page.findViewById(R.id.btn_follow));
        settle();
        assertTrue(server.isFollowing(me, lily));
        assertEquals("2", fans.getText().toString());
        assertEquals(page.getString(R.string.live_player_topfragment_have_follow), follow.getText().toString());

        // Blocking, once confirmed, also ends following; unblocking is at once.
        StandInHost.tap(page.findViewById(R.id.btn_black));
        confirm();
        assertTrue(server.isInBlackList(me, lily));
        assertFalse(server.isFollowing(me, lily));
        assertEquals(page.getString(R.string.blacked), black.getText().toString());
        assertEquals(page.getString(R.string.live_player_topfragment_followwatcher), follow.getText().toString());
        // Unblocking needs no confirm: after settle alone, the label reads blackpeople again.
        StandInHost.tap(page.findViewById(R.id.btn_black));
        settle();
        assertFalse(server.isInBlackList(me, lily));
        assertEquals(page.getString(R.string.blackpeople), black.getText().toString());

        // Their replays, a tap playing one; and a private letter.
        RecyclerView replays = list(page.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        // The replay list holds one item, the live that lily ended.
        assertEquals(1, replays.getAdapter().getItemCount());
        StandInHost.tap(shown(replays, 0));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("/playBack", play.getData().getPath());
        assertEquals(String.valueOf(replay), play.getData().getQueryParameter("KEY_LIVE_ID"));
        // A replay plays from the hlsUrl of the room as the server holds it.
        assertEquals(server.getRoom(lily).hlsUrl, play.getData().getQueryParameter("KEY_PUSH_STREAM_URL"));
        StandInHost.tap(page.findViewById(R.id.btn_private_letter));
        Intent letter = shadowOf(page).getNextStartedActivity();
        // The private letter button routes to the chat with lily's openId.
        assertEquals(String.valueOf(lily.openId), letter.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        assertTrue(screenOf(letter).endsWith(".PrivateLetterChatActivity"));
    }
}
