/*
 * Robolectric tests that drive watching a live room end to end: each test creates anchor accounts
 * and rooms on the shared StandInServer, opens the main screen, taps a Recommend row, and then
 * acts on LivePlayerNewActivity's views. Assertions cover both what the screen shows and what the
 * server recorded through StandInServer, StandInRoom and StandInGifts. The helpers share the
 * host's activity list and the main looper. openRoom must come before openRoomAgain, because the
 * latter only searches host.activities for a LiveMainActivity that is already open. settle
 * advances the looper between taps, texts and withText walk view trees, and several tests push IM
 * messages through RongIMClient's publish calls.
 */
package com.ksyun.android.ddlive.ui.liveplayer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.im.IMManager;
import com.ksyun.android.ddlive.player.core.MediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.unlimitedpager.UnlimitedPager;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInGifts;
import server.StandInRoom;
import server.StandInServer;

import static com.ksyun.example.StandInHost.row;
import static com.ksyun.example.StandInHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live room: a tap on a room in the main screen's Recommend list opens
 * LivePlayerNewActivity on it, against the stand-in server and the IM and player stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class LiveRoomTest {

    /**
     * Launches activities and runs the looper; its activities list and last() are how startMain
     * and openRoomAgain find the screens that opened.
     */
    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        // Read from the static on each test, so every test works on the server that StandInHost
        // holds at that moment.
        server = StandInHost.sServer;
        // The account behind StandInHost.TOKEN is the logged-in viewer that every test acts as.
        me = server.getAccount(StandInHost.TOKEN);
        // Gives the viewer a name and avatar before any screen opens, so the app's first profile
        // load already finds them.
        server.setProfile(me, "Viewer Vic", "http://img.example/vic.png", 1);
    }

    private StandInServer.Account anchor(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 2);
        return account;
    }

    private LiveMainActivity startMain() {
        // The main screen is reached by launching ExampleHostActivity and running the host, not by
        // starting LiveMainActivity directly.
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        // Returns the first LiveMainActivity in launch order; if none opened, the error lists
        // every activity reached so the failure shows where the flow stopped.
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                return (LiveMainActivity) activity;
            }
        }
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /**
     * The activity's own fragment manager holds only the tabs, so RecommendFragment is looked for
     * among the child fragments of each MainTabFragment.
     */
    private static RecommendFragment recommend(LiveMainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof RecommendFragment) {
                        return (RecommendFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no RecommendFragment");
    }

    /** Taps row i of the Recommend tab (row 0 is the banner) and lets the room open. */
    private LivePlayerNewActivity openRoom(int i) {
        startMain();
        // The IM connection the app makes with its token (the main screen starts it when it opens).
        UserInfoManager.setToken(String.valueOf(me.openId));
        IMManager.getInstance(host.app()).initIMConnection();
        return openRoomAgain(i);
    }

    /** Taps row i of the Recommend tab of the main screen already open. */
    private LivePlayerNewActivity openRoomAgain(int i) {
        // Unlike startMain, this keeps the last LiveMainActivity found; if none is open, main
        // stays null and recommend(main) fails with a NullPointerException.
        LiveMainActivity main = null;
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                main = (LiveMainActivity) activity;
            }
        }
        // The row is found by its adapter position, so it must already be laid out;
        // findViewByPosition returns null for a row off screen.
        StandInHost.tap(list(recommend(main).getView()).getLayoutManager().findViewByPosition(i));
        host.run(1500, 20000);
        Activity last = host.last();
        // The room must be the topmost activity after the tap; anything else on top, such as a
        // dialog activity, fails here.
        assertTrue("room not reached: " + host.activities, last instanceof LivePlayerNewActivity);
        return (LivePlayerNewActivity) last;
    }

    /**
     * Walks depth first and appends each visible TextView's text followed by '|'. A view that is
     * not VISIBLE hides its whole subtree. Example: a group holding "Lily Star" and "8" gives
     * "Lily Star|8|", which is why assertions look for "|8|" rather than "8", so that 18 or 80
     * cannot match.
     */
    static String texts(View view) {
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

    @Test
    public void aTapOnARecommendedRoomEntersAndPlaysIt() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        // Attribute 16 of the anchor is set to 4321, and that exact value must appear as its own
        // text on the room screen.
        server.setAttr(lily, 16, 4321);
        server.startLive(lily, "Lily sings");
        // The screen is later expected to show 8, one more than the 7 set here.
        server.setViewerNum(lily, 7);
        LivePlayerNewActivity room = openRoom(1);

        StandInServer.Room lilyRoom = server.getRoom(lily);
        // Entering the room must register the viewer's openId among the watchers of lily's room.
        assertTrue(StandInRoom.of(server).watchers(lilyRoom).contains(me.openId));
        // The pull address is fetched exactly once; a second request on entry fails this count.
        assertEquals(1, server.requestCount("/room/querypullstreamaddr"));
        MediaPlayerTextureView player = (MediaPlayerTextureView) room.findViewById(R.id.textureView);
        assertTrue(player.isPlaying());
        // The player must be playing the server's pullUrl, which is read from the private field
        // videoPath by reflection.
        assertEquals(lilyRoom.pullUrl, ReflectionHelpers.getField(player, "videoPath"));
        String shown = texts(room.getWindow().getDecorView());
        // The whole screen text is the failure message, so a miss prints what was actually shown.
        assertTrue(shown, shown.contains("Lily Star|") && shown.contains("|8|") && shown.contains("|4321|"));
    }

    /** Lets the app work for a while without handing on the activities it starts. */
    private static void settle() {
        // Thirty rounds of 50 ms of looper time plus 20 ms of real sleep: about 1.5 s on the
        // looper clock and 0.6 s of wall time, so work done on other threads can post its results
        // back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the room's public message list. */
    private static List<String> chat(Activity room) {
        // Each adapter item is read as a ChatMessage; String.valueOf turns a null text into "null"
        // instead of throwing.
        ListView list = (ListView) room.findViewById(R.id.lv_chat_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(((ChatMessage) list.getAdapter().getItem(i)).getText()));
        }
        return texts;
    }

    /** Opens the chat input from the toolbar, types the text and sends it. */
    private static void say(Activity room, String text, boolean danmaku) {
        // After a send the input stays open, and a user types straight on.
        if (room.findViewById(R.id.iv_liveroom_chat).isShown()) {
            StandInHost.tap(room.findViewById(R.id.iv_liveroom_chat));
        }
        // Lets the input panel open before the checkbox and text are set; without this the views
        // may not be ready yet.
        settle();
        ((CheckBox) room.findViewById(R.id.sw_damuaku)).setChecked(danmaku);
        ((EditText) room.findViewById(R.id.et_mb_liveroom_input)).setText(text);
        // Send is tapped only after the checkbox is set, so the danmaku choice applies to this
        // message.
        StandInHost.tap(room.findViewById(R.id.btn_mb_liveroom_input_send));
        settle();
    }

    @Test
    public void commentsAndDanmakuGoThroughTheServerToEveryWatcher() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        // The viewer's attribute 15 starts at 10; after one danmaku it must be 9, and lily's
        // attribute 16 must go from nothing to 1.
        server.setAttr(me, 15, 10);
        LivePlayerNewActivity room = openRoom(1);
        StandInServer.Room lilyRoom = server.getRoom(lily);
        StandInRoom area = StandInRoom.of(server);

        // The surrounding spaces must be trimmed: the server stores "openId:1:hello lily", and the
        // middle field is 1 for this plain comment but 2 for the danmaku below.
        say(room, "  hello lily ", false);
        assertEquals(Arrays.asList(me.openId + ":1:hello lily"), area.comments(lilyRoom));
        assertTrue(chat(room).contains("hello lily"));

        // Another watcher's comment reaches this one through the room's chat room.
        area.enter(bob, lilyRoom);
        // Bob's comment is posted directly on the server with the same middle field, 1, as a plain
        // comment.
        area.comment(bob, lilyRoom, "hi from bob", 1);
        settle();
        assertTrue(chat(room).toString(), chat(room).contains("hi from bob"));

        // A danmaku costs a diamond, which goes to the anchor as charm.
        say(room, "fly", true);
        // Index 2 because index 0 holds the viewer's first comment and index 1 holds bob's.
        assertEquals(me.openId + ":2:fly", area.comments(lilyRoom).get(2));
        assertEquals(9, me.intAttr(15));
        assertEquals(1, lily.intAttr(16));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        LivePlayerNewActivity room = openRoom(1);

        // Opens the input panel first; the Send button is only checked once the panel is up.
        StandInHost.tap(room.findViewById(R.id.iv_liveroom_chat));
        settle();
        ((EditText) room.findViewById(R.id.et_mb_liveroom_input)).setText("   ");
        // A blank comment leaves Send disabled: a tap on it sends nothing.
        View send = room.findViewById(R.id.btn_mb_liveroom_input_send);
        assertFalse(send.isEnabled());
        // Tapping the disabled Send makes StandInHost.tap fail with an AssertionError, which is
        // the outcome expected here.
        assertThrows(AssertionError.class, () -> StandInHost.tap(send));
        settle();
        // Even after settling, no sendcomment request may reach the server.
        assertEquals(0, server.requestCount("/room/sendcomment"));
    }

    @Test
    public void tapsAreLikesMergedForTheServerAndShownAsHearts() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        LivePlayerNewActivity room = openRoom(1);
        // The heart count is taken before the taps so that growth can be measured; hearts are
        // added at once, before any request is sent.
        ViewGroup hearts = (ViewGroup) room.findViewById(R.id.periscope);
        int before = hearts.getChildCount();

        View screen = room.findViewById(R.id.drag_layout);
        StandInHost.tap(screen);
        StandInHost.tap(screen);
        StandInHost.tap(screen);
        assertTrue(hearts.getChildCount() > before);
        // Gives time for the taps to be merged: three taps must give one clicklike request
        // carrying a count of 3.
        host.run(3000, 5000);
        assertEquals(1, server.requestCount("/room/clicklike"));
        assertEquals(3, StandInRoom.of(server).likes(server.getRoom(lily)));
    }

    @Test
    public void whenTheAnchorEndsTheLiveTheWatcherSeesItsFiguresAndLeaves() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        // Charm 250 must later appear as "|250|" on the live-over page.
        server.addCharm(lily, 250);
        LivePlayerNewActivity room = openRoom(1);
        StandInServer.Room lilyRoom = server.getRoom(lily);

        // The live ends on the server side; the watcher learns of it only through the app's own
        // channels during settle.
        StandInRoom.of(server).endLive(lily);
        settle();
        assertTrue(room.getLiveOverFragment().isAdded());
        String shown = texts(room.getLiveOverFragment().getView());
        assertTrue(shown, shown.contains("|250|") && shown.contains("Lily Star"));

        // The follow button on the over page must create the follow on the server.
        StandInHost.tap(room.getLiveOverFragment().getView().findViewById(R.id.follow_btn));
        settle();
        assertTrue(server.isFollowing(me, lily));
        // Going back home must both finish the room and remove the viewer from the room's
        // watchers.
        StandInHost.tap(room.getLiveOverFragment().getView().findViewById(R.id.back_home_btn));
        settle();
        assertTrue(room.isFinishing());
        assertTrue(StandInRoom.of(server).watchers(lilyRoom).isEmpty());
    }

    /** Taps a watcher's avatar in the room's watcher list and answers the card it opens. */
    private View openCard(LivePlayerNewActivity room, StandInServer.Account watcher) {
        // Tries each row of the watcher list in order, without assuming where the watcher sits. It
        // scrolls each row into view so that findViewByPosition returns a view, taps the avatar,
        // and keeps the newest popup whose text contains the watcher's stringAttr(1). Cards that
        // do not match are dismissed, so the next tap opens a fresh one.
        RecyclerView watchers = (RecyclerView) room.findViewById(R.id.fans_recyclerview);
        for (int i = 0; i < watchers.getAdapter().getItemCount(); i++) {
            watchers.scrollToPosition(i);
            settle();
            StandInHost.tap(watchers.getLayoutManager().findViewByPosition(i).findViewById(R.id.id_index_gallery_item_image));
            settle();
            // May be null if a tap opened no popup; a card left over from an earlier tap is also
            // not showing, so isShowing guards against it.
            PopupWindow card = shadowOf(host.app()).getLatestPopupWindow();
            if (card != null && card.isShowing() && texts(card.getContentView()).contains(
                    watcher.stringAttr(1))) {
                return card.getContentView();
            }
            if (card != null) {
                card.dismiss();
            }
        }
        throw new AssertionError("no card for " + watcher.stringAttr(1));
    }

    /** Taps the button with the text on the dialog shown last. */
    private static void clickDialogButton(String text) {
        // Dialog buttons are found by their text, not their id, through withText on the newest
        // dialog's decor view.
        View button = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no button " + text, button != null);
        StandInHost.tap(button);
        settle();
    }

    /**
     * Returns the first TextView, depth first, whose text matches exactly. Unlike texts, it
     * ignores visibility, so a hidden view with that text can be returned.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWatchersCardFollowsThemAndAManagerMutesThem() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        StandInServer.Room lilyRoom = server.getRoom(lily);
        StandInRoom area = StandInRoom.of(server);
        area.enter(bob, lilyRoom);
        // The viewer is made a manager before the room opens, so the room loads with manager
        // rights and the mute option is offered.
        area.addManager(lilyRoom, me);
        LivePlayerNewActivity room = openRoom(1);

        View card = openCard(room, bob);
        StandInHost.tap(card.findViewById(R.id.btn_follow));
        settle();
        assertTrue(server.isFollowing(me, bob));
        // From the card: the user's page and a private letter.
        StandInHost.tap(card.findViewById(R.id.member_main_page));
        // getNextStartedActivity consumes the started intent; the route is checked by its path and
        // its KEY_ANCHOR_OPEN_ID query parameter.
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals("/livePlay/userInfo", page.getData().getPath());
        assertEquals(String.valueOf(bob.openId), page.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        // The page tap closed the card: it is opened again, as a user would.
        StandInHost.tap(openCard(room, bob).findViewById(R.id.btn_private_letter));
        Intent letter = shadowOf(room).getNextStartedActivity();
        assertEquals("/personCenter/myMessage/privateLetter", letter.getData().getPath());
        // Opened a third time because the private-letter tap also closed the card.
        card = openCard(room, bob);

        StandInHost.tap(card.findViewById(R.id.btn_more));
        settle();
        // The newest popup is now the operations menu, which opens over the card.
        View operations = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        StandInHost.tap(operations.findViewById(R.id.ll_forbid));
        settle();
        // Muting takes effect only after the confirmation dialog is answered.
        clickDialogButton(room.getString(R.string.confirm));
        assertTrue(area.isMuted(lilyRoom, bob));
        // AssertionError is an Error, not an Exception, so the catch below does not swallow the
        // failure raised when the comment is accepted.
        try {
            area.comment(bob, lilyRoom, "can you hear me", 1);
            throw new AssertionError("a muted watcher's comment was taken");
        } catch (Exception refused) {
            // The refused comment must also leave the room's comment list empty.
            assertTrue(area.comments(lilyRoom).isEmpty());
        }
    }

    @Test
    public void aReportOfTheChosenTypesIsHeldByTheServer() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        StandInRoom.of(server).enter(bob, server.getRoom(lily));
        LivePlayerNewActivity room = openRoom(1);

        StandInHost.tap(openCard(room, bob).findViewById(R.id.btn_more));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_report));
        settle();
        View report = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        // Rows are reached by adapter position, so positions 2 and 4 must be laid out when they
        // are tapped.
        RecyclerView types = (RecyclerView) report.findViewById(R.id.mRecycleView);
        // Row 0 is the header; rows 2 and 4 are the server's types 2 and 4.
        assertTrue(texts(row(types, 2)).contains("Violence"));
        StandInHost.tap(types.getLayoutManager().findViewByPosition(2).findViewById(R.id.ll_content));
        StandInHost.tap(types.getLayoutManager().findViewByPosition(4).findViewById(R.id.ll_content));
        StandInHost.tap(report.findViewById(R.id.tv_confirm));
        settle();

        List<JsonObject> held = StandInRoom.of(server).reports();
        assertEquals(1, held.size());
        // The two chosen types are stored joined by '#', as "2#4".
        assertEquals("2#4", held.get(0).get("Content").getAsString());
        // AnchorId holds the reported watcher, bob, not the room's anchor.
        assertEquals(bob.openId, held.get(0).get("AnchorId").getAsInt());
        assertEquals(me.openId, held.get(0).get("FromOpenId").getAsInt());
    }

    /** Opens the more menu of a watcher's card. */
    private View operations(View card) {
        StandInHost.tap(card.findViewById(R.id.btn_more));
        settle();
        return shadowOf(host.app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void eachRoleGetsTheRoomActionsTheCodeAndServerAllow() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        StandInServer.Account carl = anchor("carl", "Carl Cole");
        server.startLive(lily, "Lily sings");
        StandInServer.Room lilyRoom = server.getRoom(lily);
        StandInRoom area = StandInRoom.of(server);
        area.enter(bob, lilyRoom);
        area.enter(carl, lilyRoom);
        area.addManager(lilyRoom, carl);
        LivePlayerNewActivity room = openRoom(1);

        // A plain watcher may block and unblock, but neither mute nor set managers.
        View bobsCard = openCard(room, bob);
        // The card's window is kept now, because operations opens a newer popup and the card must
        // be dismissed by hand later.
        PopupWindow cardWindow = shadowOf(host.app()).getLatestPopupWindow();
        View menu = operations(bobsCard);
        assertEquals(View.GONE, menu.findViewById(R.id.ll_forbid).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_set_manager).getVisibility());
        StandInHost.tap(menu.findViewById(R.id.ll_black));
        settle();
        clickDialogButton(room.getString(R.string.confirm));
        // Blocking needs the confirmation dialog; the second tap below unblocks with no dialog
        // answered.
        assertTrue(server.isInBlackList(me, bob));
        StandInHost.tap(operations(bobsCard).findViewById(R.id.ll_black));
        settle();
        assertTrue(!server.isInBlackList(me, bob));

        // A manager may mute a plain watcher but not another manager: the server refuses.
        area.addManager(lilyRoom, me);
        cardWindow.dismiss();
        room.finish();
        settle();
        room = openRoomAgain(1);
        StandInHost.tap(operations(openCard(room, carl)).findViewById(R.id.ll_forbid));
        settle();
        clickDialogButton(room.getString(R.string.confirm));
        // The forbid request is sent exactly once, yet carl stays unmuted because he is a manager.
        assertEquals(1, server.requestCount("/room/forbidcomment"));
        assertTrue(!area.isMuted(lilyRoom, carl));
    }

    @Test
    public void swipingLeavesTheRoomForTheNextAndPreviousOfTheList() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        server.startLive(bob, "Bob cooks");
        server.setViewerNum(lily, 10);
        server.setViewerNum(bob, 5);
        // Row 1 must be lily's room, with 10 viewers, and the next pager item bob's, with 5; the
        // asserts below rely on that order.
        LivePlayerNewActivity room = openRoom(1);
        StandInRoom area = StandInRoom.of(server);
        UnlimitedPager pager = (UnlimitedPager) room.findViewById(R.id.vpager);

        // One page forward must leave lily's room completely before the viewer is counted in bob's
        // room.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle();
        assertTrue(area.watchers(server.getRoom(lily)).isEmpty());
        assertTrue(area.watchers(server.getRoom(bob)).contains(me.openId));
        assertTrue(texts(room.getWindow().getDecorView()).contains("Bob Stone|"));

        // One page back reverses both: the viewer leaves bob's room and is in lily's again.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        settle();
        assertTrue(area.watchers(server.getRoom(bob)).isEmpty());
        assertTrue(area.watchers(server.getRoom(lily)).contains(me.openId));
        assertTrue(texts(room.getWindow().getDecorView()).contains("Lily Star|"));
    }

    @Test
    public void sharingCopiesTheRoomsLinkFailsWithoutAWechatClientAndReachesTheInstalledOne() {
        // Sets the share base URL that the copied link must start with.
        server.putConfig(200, 0, "http://m.livehost.example/share");
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Room lilyRoom = server.startLive(lily, "Lily sings");
        LivePlayerNewActivity room = openRoom(1);

        StandInHost.tap(room.findViewById(R.id.iv_share));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.copy_link_image));
        settle();
        String link = ((ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The link carries the room's RoomId and LiveId as query parameters after the base URL.
        assertTrue(link, link.startsWith("http://m.livehost.example/share?")
                && link.contains("RoomId=" + lilyRoom.roomId) && link.contains("LiveId=" + lilyRoom.liveId));

        StandInHost.tap(room.findViewById(R.id.iv_share));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_image));
        settle();
        // With no WeChat client installed, the share still reports that the link was copied and
        // shows the "client unavailable" text on screen.
        assertEquals(room.getString(R.string.ksyun_copy_link_success), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(room.getWindow().getDecorView()).contains(room.getString(R.string.wechat_client_inavailable)));

        // Once the client is installed, sharing must start an activity in com.tencent.mm whose
        // extras rebuild a request carrying the same link and a title starting with the anchor's
        // name.
        host.installWeChat();
        StandInHost.tap(room.findViewById(R.id.iv_share));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_image));
        settle();
        Intent sent = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.title, req.message.title.startsWith("Lily Star"));
    }

    @Test
    public void aRoomBroadcastShowsItsTextInTheChat() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Room lilyRoom = server.startLive(lily, "Lily sings");
        LivePlayerNewActivity room = openRoom(1);

        // The live service's broadcast to the room (MsgType 10), through the room's chat room.
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("RoomId", lilyRoom.roomId);
        broadcast.addProperty("Text", "Lily sings again at nine");
        JsonObject message = new JsonObject();
        message.addProperty("MsgType", 10);
        // Time is in seconds, not milliseconds.
        message.addProperty("Time", (int) (System.currentTimeMillis() / 1000));
        message.addProperty("No", 900001);
        message.addProperty("RoomId", lilyRoom.roomId);
        message.add("RoomBroadCastMsg", broadcast);
        // The publish call returns 1 here when the message is taken; the assert checks that before
        // settling.
        assertEquals(1, RongIMClient.publishChatRoomMessage("0", String.valueOf(lilyRoom.roomId), message.toString()));
        settle();

        String shown = texts(room.findViewById(R.id.lv_chat_list));
        // The chat row must show both the room_message label and the broadcast text.
        assertTrue(shown, shown.contains(room.getString(R.string.room_message))
                && shown.contains("Lily sings again at nine"));
    }

    @Test
    public void theCharmListRefreshesAndLoadsMoreWithoutRepeatingRows() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        // 101 fans send a kiss each: the list has three pages of 50.
        for (int i = 0; i < 101; i++) {
            StandInServer.Account fan = anchor("fan" + i, "Fan " + i);
            StandInGifts.of(server).setDiamonds(fan, 10);
            // Each fan gets 10 diamonds and then posts one gift 2 to lily under its own key.
            StandInHost.post("fan" + i, "/gift/sendgift", "{\"GiftId\":2,\"GiftNum\":1,\"DestOpenId\":"
                    + lily.openId + ",\"ClientSysType\":2}");
        }
        startMain();
        // The charm list is opened straight from a deep link carrying Anchor_openId and
        // ContributionType=2, with the class set explicitly.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ksyapp://route/cloudTicket?Anchor_openId="
                + lily.openId + "&ContributionType=2")).setClass(host.app(), CloudTicketActivity.class));
        host.run(1000, 10000);
        CloudTicketActivity ticket = (CloudTicketActivity) host.last();
        RecyclerView fans = list(ticket.getWindow().getDecorView());
        // A header row, then the first page.
        assertEquals(51, fans.getAdapter().getItemCount());

        // Pull to refresh: the first page again, in place of the list.
        ticket.onRefresh();
        host.run(1000, 10000);
        assertEquals(51, fans.getAdapter().getItemCount());

        // Scrolling to the bottom adds the second page.
        fans.scrollBy(0, 100000);
        host.run(1000, 10000);
        assertEquals(101, fans.getAdapter().getItemCount());
        // Row 100 is the last fan of the second page.
        assertTrue(texts(row(fans, 100)).contains("Fan "));
    }

    @Test
    public void aWatcherNoLongerManagerReloadsTheWholeBlackListEachTime() throws Exception {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Room lilyRoom = server.startLive(lily, "Lily sings");
        StandInRoom.of(server).addManager(lilyRoom, me);
        // 60 blocked users: the black list comes in two windows.
        for (int i = 0; i < 60; i++) {
            server.addToBlackList(me, anchor("pest" + i, "Pest " + i));
        }
        openRoom(1);

        // The anchor takes the manager right away twice (given back between); each time the live
        // service tells the watcher, whose app reloads the black list.
        for (int no = 900101; no <= 900102; no++) {
            JsonObject manager = new JsonObject();
            manager.addProperty("RoomId", lilyRoom.roomId);
            manager.addProperty("IsManager", false);
            JsonObject message = new JsonObject();
            message.addProperty("MsgType", 22);
            message.addProperty("Time", (int) (System.currentTimeMillis() / 1000));
            message.addProperty("No", no);
            message.addProperty("RoomId", lilyRoom.roomId);
            message.add("RoomManagerMsg", manager);
            // Sent as a private message to the viewer's openId, not to the room's chat room.
            RongIMClient.publishPrivateMessage("1", String.valueOf(me.openId), new TextMessage(message.toString()));
            settle();
            List<?> cached = BlackListCacheApi.getUserBlackList();
            // The cache must hold exactly 60 each time: a reload that appended would reach 120 on
            // the second round, and a null cache counts as 0 and fails.
            assertEquals(60, cached == null ? 0 : cached.size());
        }
    }
}
