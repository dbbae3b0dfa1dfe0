/*
 * Drives the app's messaging screens under Robolectric against the server held in
 * StandInHost.sServer. Each test reaches the main screen through startMain, then opens a chat
 * through the router with openChat or the message tab with conversations. It acts through taps and
 * typed text, then compares what the lists show with what the server recorded through
 * StandInMessages. settle advances the main looper in small steps with short real sleeps, so
 * server replies and IM pushes can arrive. Routed intents are taken from the starting activity's
 * shadow and launched by hand through host.launch. rows and texts flatten each list row to its
 * visible texts joined by '|', and most assertions match on that string.
 */
package com.ksyun.android.ddlive.ui.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.ConversationListFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInMessages;
import server.StandInServer;

import static com.ksyun.example.StandInHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: private letters between the app's user and another account through /message/sendmail
 * and the IM stand-in, the conversation list of the message tab with unread counts, and the
 * system messages that the sync after the IM connect stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class MessagesTest {

    /**
     * A new StandInHost for each test instance; the server object, by contrast, is read from the
     * static StandInHost.sServer in setUp.
     */
    private final StandInHost host = new StandInHost();
    private StandInServer server;
    /**
     * me is the account the server holds for StandInHost.TOKEN, the sender of the app's own
     * letters; bob is the other party of every chat here.
     */
    private StandInServer.Account me;
    private StandInServer.Account bob;

    @Before
    public void setUp() throws Exception {
        // bob is created with a profile before any screen opens, so the chat and the conversation
        // rows can show its name and avatar.
        server = StandInHost.sServer;
        me = server.getAccount(StandInHost.TOKEN);
        bob = server.addAccount("bob-key", StandInHost.BUSINESS_ID);
        server.setProfile(bob, "Bob Stone", "http://img.example/bob.png", 1);
    }

    /**
     * Launches the host activity and runs the app until the main screen exists.
     */
    private LiveMainActivity startMain() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        // Returns the first LiveMainActivity found among host.activities; if there is none, the
        // error lists every activity that was reached.
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                return (LiveMainActivity) activity;
            }
        }
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /** Lets the app work for a while without handing on the activities it starts. */
    private static void settle() {
        // Thirty rounds of 50 ms looper time give 1.5 s of app time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep in each round gives background threads, such as network calls,
                // time to answer, which idling the looper alone does not wait for.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the chat with Bob by its route, as the relation list and the user pages do. */
    private PrivateLetterChatActivity openChat(Activity from) {
        // The route call only records a start intent on from, and Robolectric does not start it.
        // The next line pops that intent from the shadow and launches it, and settle lets the chat
        // load its history.
        RouterManager.getInstance(from).getService().openPrivateLetter(String.valueOf(bob.openId),
                "http://img.example/bob.png", "Bob Stone", "0", "1", "0", false);
        PrivateLetterChatActivity chat = (PrivateLetterChatActivity) host.launch(shadowOf(from).getNextStartedActivity());
        settle();
        return chat;
    }

    /**
     * Types into the input and taps send the way a user would, so any trimming or empty checks
     * under test are the app's own.
     */
    private static void send(PrivateLetterChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_send_message)).setText(text);
        StandInHost.tap(chat.findViewById(R.id.text_send));
        settle();
    }

    private static List<String> chatRows(PrivateLetterChatActivity chat) {
        // The chat's letters in adapter order, oldest first as the tests below show.
        return rows((RecyclerView) chat.findViewById(R.id.recyclerViewPrivateLetter));
    }

    /** The message tab's conversation list. */
    private RecyclerView conversations(LiveMainActivity main) {
        // Tab index 3 of the main tab host is the message tab.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(3));
        host.run(500, 5000);
        // The fragment is found by its type among the attached fragments, not by a tag.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationListFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewFriends);
            }
        }
        throw new AssertionError("no conversation list");
    }

    /** The visible texts of every row of a list. */
    private static List<String> rows(RecyclerView list) {
        // One entry per adapter position, in adapter order, so index 0 is the list's first item,
        // not the first one on screen.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each non-empty TextView adds its text and a '|', depth first. A conversation row with
        // two unread letters thus reads "2|<last letter>|<name>|...", which the tests match with
        // startsWith.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void aLetterGoesToTheOtherUserAndTheReplyShowsInTheChat() {
        LiveMainActivity main = startMain();
        PrivateLetterChatActivity chat = openChat(main);

        // The padded text checks that the server stores the letter trimmed, and that the row shows
        // it without the failure string.
        send(chat, "  Hello Bob  ");
        assertEquals(Collections.singletonList("Hello Bob"), StandInMessages.mailsBetween(server, me, bob));
        List<String> shown = chatRows(chat);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Hello Bob"));
        assertFalse(shown.get(0).contains(chat.getString(R.string.private_send_failed)));

        // A mail from bob to me reaches the chat that is already open; after settle it is the
        // second row, with its text first.
        StandInMessages.sendMail(server, bob, me, "Hi, who is this?");
        settle();
        shown = chatRows(chat);
        assertEquals(2, shown.size());
        assertTrue(shown.get(1).startsWith("Hi, who is this?|"));
        // Own letters read right to left (avatar on the right), the other's left to right.
        RecyclerView.LayoutManager letters = ((RecyclerView) chat.findViewById(R.id.recyclerViewPrivateLetter)).getLayoutManager();
        // Position 0 is the own letter, laid out RTL so its avatar sits at the right; position 1
        // is the reply, laid out LTR.
        assertEquals(View.LAYOUT_DIRECTION_RTL, letters.findViewByPosition(0).getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_LTR, letters.findViewByPosition(1).getLayoutDirection());
        // The own row's text has room, at the start side (left) of its avatar.
        View own = letters.findViewByPosition(0);
        View text = own.findViewById(R.id.tv_message);
        assertTrue(text.getWidth() > 0);
        // A positive width and a right edge no further than the avatar's left edge show the text
        // is neither collapsed nor overlapped by the avatar.
        assertTrue(text.getRight() <= own.findViewById(R.id.iv_header).getLeft());

        // Unsent text stays as the draft, and the chat opens again with its history.
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("Me, from");
        // Back is tapped with text still in the field. The chat must finish, and the reopened chat
        // must show both letters and the same draft.
        StandInHost.tap(chat.findViewById(R.id.back_btn));
        assertTrue(chat.isFinishing());
        host.run(500, 5000);
        PrivateLetterChatActivity again = openChat(main);
        assertEquals(2, chatRows(again).size());
        assertEquals("Me, from", ((EditText) again.findViewById(R.id.et_send_message)).getText().toString());
    }

    @Test
    public void theConversationListShowsTheLastLetterWithItsUnreadCount() {
        LiveMainActivity main = startMain();
        RecyclerView list = conversations(main);
        // The list is already open when the mails arrive, so the row must update live rather than
        // on first load.
        StandInMessages.sendMail(server, bob, me, "Are you live tonight?");
        StandInMessages.sendMail(server, bob, me, "I will watch");
        settle();

        List<String> shown = rows(list);
        assertEquals(1, shown.size());
        // The row starts with the unread count 2, one for each letter. The first argument prints
        // the row if the check fails.
        assertTrue(shown.get(0), shown.get(0).startsWith("2|"));
        assertTrue(shown.get(0).contains("I will watch|Bob Stone|"));

        // Tapping the row starts the chat for bob; the openId is read from the route's
        // KEY_ANCHOR_OPEN_ID query parameter.
        StandInHost.tap(list.getLayoutManager().findViewByPosition(0));
        PrivateLetterChatActivity chat = (PrivateLetterChatActivity) host.launch(shadowOf(main).getNextStartedActivity());
        settle();
        assertEquals(String.valueOf(bob.openId), chat.getIntent().getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        assertEquals(2, chatRows(chat).size());

        chat.finish();
        host.run(500, 5000);
        settle();
        // Once the letters are read, the row begins with the letter itself, because texts skips
        // the count view once it is hidden or empty.
        assertTrue(rows(list).get(0).startsWith("I will watch|Bob Stone|"));
    }

    @Test
    public void pullingToRefreshShowsTheOlderLettersAbove() {
        LiveMainActivity main = startMain();
        // Worked through the asserts: 45 letters, and the first load shows letters 26 to 45 (20
        // rows). One refresh adds 6 to 25 (40 rows), and the next adds the last five, 1 to 5 (45
        // rows).
        for (int i = 1; i <= 45; i++) {
            StandInMessages.sendMail(server, bob, me, "Letter " + i);
        }
        settle();
        PrivateLetterChatActivity chat = openChat(main);
        List<String> shown = chatRows(chat);
        assertEquals(20, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("Letter 26|"));

        // Each pull, as the swipe layout makes it, puts the page before the first letter above.
        chat.onRefresh();
        settle();
        shown = chatRows(chat);
        // The older page goes above, so the first row moves from letter 26 to letter 6.
        assertEquals(40, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("Letter 6|"));
        chat.onRefresh();
        settle();
        shown = chatRows(chat);
        assertEquals(45, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("Letter 1|"));
        // The newest letter stays last after both pages are put in front of it.
        assertTrue(shown.get(44), shown.get(44).startsWith("Letter 45|"));
    }

    @Test
    public void systemMessagesSyncedAfterTheImConnectAreListedNewestFirst() {
        // Both system messages exist before the app starts, so only the sync after the IM connect
        // can bring them in. A single getimtoken request shows there was one connect.
        StandInMessages.addSystemMessage(server, me, "Welcome", "Welcome aboard", null);
        StandInMessages.addSystemMessage(server, me, "Review", "Your cover was approved", null);
        LiveMainActivity main = startMain();
        assertEquals(1, server.requestCount("/message/getimtoken"));

        RecyclerView list = conversations(main);
        List<String> shown = rows(list);
        assertEquals(1, shown.size());
        // There is one system conversation row: count 2, then the newest text, then the system
        // title.
        assertTrue(shown.get(0), shown.get(0).startsWith("2|Your cover was approved|"
                + main.getString(R.string.system_message_title) + "|"));

        StandInHost.tap(list.getLayoutManager().findViewByPosition(0));
        SystemOrLiveMessageActivity system = (SystemOrLiveMessageActivity) host.launch(shadowOf(main).getNextStartedActivity());
        settle();
        // Inside the system screen, newest first: the approval at position 0, the welcome at
        // position 1.
        List<String> messages = rows((RecyclerView) system.findViewById(R.id.rv_list));
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).contains("Your cover was approved"));
        assertTrue(messages.get(1).contains("Welcome aboard"));

        system.finish();
        host.run(500, 5000);
        settle();
        assertTrue(rows(list).get(0).startsWith("Your cover was approved|"));

        // Once the user deletes the system conversation, one sent while the app runs comes through
        // the IM service into a list with none and shows at once.
        list.getLayoutManager().findViewByPosition(0).performLongClick();
        host.run(500, 5000);
        StandInHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        host.run(500, 5000);
        assertEquals(View.GONE, list.getVisibility());
        // Added on the server while the app runs, with no conversation row present.
        StandInMessages.addSystemMessage(server, me, "Live", "Your live was featured", null);
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        shown = rows(list);
        assertEquals(1, shown.size());
        // The new message shows as the only row, with count 1.
        assertTrue(shown.get(0), shown.get(0).startsWith("1|Your live was featured|"));
    }

    @Test
    public void twoLettersWrittenOfflineBothShowAsFailed() {
        PrivateLetterChatActivity chat = openChat(startMain());
        // With the active network cleared, the app sees no connection.
        shadowOf((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        send(chat, "First");
        send(chat, "Second");
        // Eleven seconds of main-looper time pass, so work scheduled on the looper within that
        // span runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();

        // No sendmail request reached the server for either letter.
        assertEquals(0, server.requestCount("/message/sendmail"));
        String failed = chat.getString(R.string.private_send_failed);
        List<String> shown = chatRows(chat);
        assertEquals(2, shown.size());
        // Each row, in send order, holds its text followed directly by the failure string.
        assertTrue(shown.get(0), shown.get(0).contains("First|" + failed));
        assertTrue(shown.get(1), shown.get(1).contains("Second|" + failed));
    }

    @Test
    public void anEmptyLetterIsNotSent() {
        PrivateLetterChatActivity chat = openChat(startMain());

        // Blank-only input gives neither a request nor a row.
        send(chat, "   ");

        assertEquals(0, server.requestCount("/message/sendmail"));
        assertEquals(0, chatRows(chat).size());
    }

    @Test
    public void aLetterToAUserWhoBlockedMeFailsAndStaysInTheChat() {
        // bob blocks me, the blocker being the first argument, as the profile test's black list
        // also uses it.
        server.addToBlackList(bob, me);
        PrivateLetterChatActivity chat = openChat(startMain());

        send(chat, "Hello Bob");

        // The request is made once and refused. mailsBetween stays empty, and the letter stays in
        // the chat marked as failed.
        assertEquals(1, server.requestCount("/message/sendmail"));
        assertEquals(Arrays.<String>asList(), StandInMessages.mailsBetween(server, me, bob));
        List<String> shown = chatRows(chat);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Hello Bob|" + chat.getString(R.string.private_send_failed)));
    }

    @Test
    public void theMessageCenterNamesTheOtherUserAndIgnoringClearsEveryUnreadCount() {
        LiveMainActivity main = startMain();
        PrivateLetterChatActivity chat = openChat(main);
        send(chat, "Hello Bob");
        chat.finish();
        // A second account writes to me, so there are two conversations: bob's, whose only letter
        // is my own, and carl's, whose letter is unread.
        StandInServer.Account carl = server.addAccount("carl-key", StandInHost.BUSINESS_ID);
        server.setProfile(carl, "Carl", "http://img.example/carl.png", 1);
        StandInMessages.sendMail(server, carl, me, "From Carl");
        settle();

        // openMyMessage with an empty argument opens the message center. Its conversation list is
        // found by fragment type, as in conversations.
        RouterManager.getInstance(main).getService().openMyMessage("");
        MyMessageActivity center = (MyMessageActivity) host.launch(shadowOf(main).getNextStartedActivity());
        settle();
        RecyclerView list = null;
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationListFragment) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewFriends);
            }
        }
        List<String> shown = rows(list);
        assertEquals(2, shown.size());
        // carl's conversation comes first with count 1; bob's row starts directly with the text,
        // as no letter from bob is unread.
        assertTrue(shown.get(0), shown.get(0).startsWith("1|From Carl|Carl|"));
        assertTrue(shown.get(1), shown.get(1).startsWith("Hello Bob|Bob Stone|"));

        // Ignoring unread letters clears every count, so carl's row now starts with the letter
        // text.
        StandInHost.tap(center.findViewById(R.id.tv_ignore_not_read));
        settle();
        assertTrue(rows(list).get(0).startsWith("From Carl|Carl|"));
    }
}
