/*
 * Robolectric tests that drive the live app's screens against StandInServer and StandInGifts to
 * check gifts. Most tests seed accounts and diamond balances on the server, send gifts over HTTP
 * under other users' keys through send, open a screen through the app's own taps, and then compare
 * what is drawn with the balances and attributes the server keeps. One test feeds GiftPresenter
 * gift messages directly and checks how it shares out its two gift tracks. The helpers texts,
 * rows, find, findText and tab walk view trees depth first, and until advances the main looper's
 * clock so asynchronous work can finish before each assertion.
 */
package com.ksyun.android.ddlive.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.eflake.keyanimengine.keyframe.EFAnim;
import com.eflake.keyanimengine.keyframe.EFAnimManager;
import com.eflake.keyanimengine.keyframe.EFElement;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.widget.GiftItemLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.webview.view.CharmDayWebViewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveCharmRankList;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.jsbridge.webview.view.MyAccountJSBridgeActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.im.IMManager;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyConsumeActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.StandInGifts;
import server.StandInServer;

import static com.ksyun.example.StandInHost.row;
import static com.ksyun.example.StandInHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gifts against the stand-in server's catalogue and balances: sending, the charm it brings the
 * anchor, red packets, and the contribution and consume lists built from the gifts sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class GiftTest {

    /**
     * Gift ids in the server's catalogue. The tests bear out these prices: KISS costs 10 (120
     * becomes 110), CAR 200, and ROCKET 500, since CAR plus ROCKET bring the anchor 700.
     */
    private static final long KISS = 2;
    private static final long RED_PACKET = 3;
    private static final long CAR = 4;
    private static final long ROCKET = 5;

    /**
     * Drives the app, launching activities and running its clock; each test has its own host,
     * while the server behind it is the static StandInHost.sServer.
     */
    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInGifts gifts;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        // The server is static and shared, so each test sets balances, lives and charm itself
        // rather than relying on what earlier tests left.
        server = StandInHost.sServer;
        gifts = StandInGifts.of(server);
        // me is the account the app is signed in as, the one behind StandInHost.TOKEN, and so the
        // viewer or anchor whose taps the tests make.
        me = server.getAccount(StandInHost.TOKEN);
        server.setProfile(me, "Viewer Vic", "http://img.example/vic.png", 1);
    }

    private StandInServer.Account user(String key, String name) {
        // Each other user is registered under its own key, which is then the key send posts with,
        // so the server books that user's gifts to that account.
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 2);
        return account;
    }

    /** Another user's app sending a gift: the same request, under that user's key. */
    private String send(String userKey, long giftId, StandInServer.Account anchor) throws Exception {
        // Posts the request body the app would send and returns the raw response text; the red
        // packet test parses RspJson.RedPacketSecret out of it.
        return StandInHost.post(userKey, "/gift/sendgift", "{\"GiftId\":" + giftId + ",\"GiftNum\":1,\"DestOpenId\":"
                + anchor.openId + ",\"ClientSysType\":2}");
    }

    /** The anchor goes live from the publish tab with the given title. */
    private LiveStreamerActivity goLive(String title) {
        // The main screen must be up before the publish tab can be tapped, and IM is connected
        // under me's openId so the room's messages reach the streamer.
        LiveMainActivity main = startMain();
        KsyunIMUtil.connect(String.valueOf(me.openId), null);
        // tab picks the view with this id that has a click listener, so a child view that only
        // shares the id is not the one tapped.
        StandInHost.tap(tab(main.getWindow().getDecorView(), R.id.tab_img));
        host.run(1000, 5000);
        // Relies on the publish tab having started LiveStreamerActivity as the latest activity;
        // the cast throws otherwise.
        LiveStreamerActivity streamer = (LiveStreamerActivity) host.last();
        host.run(500, 5000);
        ((EditText) streamer.findViewById(R.id.et_live_name)).setText(title);
        StandInHost.tap(streamer.findViewById(R.id.iv_friends));
        StandInHost.tap(streamer.findViewById(R.id.start_live_btn));
        host.run(5000, 15000);
        return streamer;
    }

    private LiveMainActivity startMain() {
        // The app is entered through ExampleHostActivity, and LiveMainActivity is then looked up
        // among every started activity rather than taken as the last one.
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                return (LiveMainActivity) activity;
            }
        }
        // Lists the activities that did start, so a failed launch shows where the app stopped.
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /** The gift cells of the gift list's first page. */
    private static RecyclerView giftPage(View giftList) {
        ViewGroup pager = (ViewGroup) giftList.findViewById(R.id.gift_viewpager);
        // Only the pager's first child is read, so gifts on later pages are not in the returned
        // list.
        return list(pager.getChildAt(0));
    }

    /** Chat lines of the room as "name: text". */
    private static List<String> chat(Activity room) {
        ListView list = (ListView) room.findViewById(R.id.lv_chat_list);
        List<String> lines = new ArrayList<>();
        // Every adapter item is cast to ChatMessage; any other kind of item in the chat list would
        // throw here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage message = (ChatMessage) list.getAdapter().getItem(i);
            lines.add(message.getName() + ": " + message.getText());
        }
        return lines;
    }

    /** Enters the room of the first recommended live, connected to IM as the app does. */
    private LivePlayerNewActivity openRoom() {
        LiveMainActivity main = startMain();
        // The token is set to me's openId before the IM connection starts, so the connection is
        // made as this viewer.
        UserInfoManager.setToken(String.valueOf(me.openId));
        IMManager.getInstance(host.app()).initIMConnection();
        // The recommend tab is a child fragment of MainTabFragment, so both fragment managers are
        // searched; if none is found, recommend stays null and the tap below throws.
        RecommendFragment recommend = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof RecommendFragment) {
                        recommend = (RecommendFragment) child;
                    }
                }
            }
        }
        // Taps the recommend list's item at position 1, not 0, and expects that to open the live
        // room.
        StandInHost.tap(list(recommend.getView()).getLayoutManager().findViewByPosition(1));
        host.run(1500, 20000);
        assertTrue("room not reached: " + host.activities, host.last() instanceof LivePlayerNewActivity);
        return (LivePlayerNewActivity) host.last();
    }

    /** Taps the room's gift button and answers the gift list window. */
    private View openGiftList(LivePlayerNewActivity room) {
        StandInHost.tap(room.findViewById(R.id.iv_gift));
        host.run(500, 5000);
        // The gift list is a PopupWindow, so it is read from Robolectric's latest popup rather
        // than from the room's own views.
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** The visible texts of each row of a list, row 0 being the header. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each entry is the concatenated texts of one row, so the assertions match with
            // contains rather than with equality.
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not visible yields nothing, its children included, so hidden labels never
        // reach the strings being compared.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each TextView adds its text and a '|', so a visible but empty TextView shows up as a
            // bare '|'; "1||" is the text "1" followed by an empty one.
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
    public void myConsumeListsTheAnchorsTheGiftsWentTo() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account bob = user("bob", "Bob Stone");
        // 300 diamonds cover the three gifts: 10 + 200 + 10 = 220, which leaves 80.
        gifts.setDiamonds(me, 300);
        send(StandInHost.TOKEN, KISS, lily);
        send(StandInHost.TOKEN, CAR, bob);
        send(StandInHost.TOKEN, KISS, lily);

        LiveMainActivity main = startMain();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab index 4 is expected to be the profile tab, whose fragment is then found by the
        // current tab's tag.
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(4));
        host.run(500, 5000);
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        // The consume entry sits in the profile list's first row, so it is looked up inside
        // position 0.
        StandInHost.tap(list(profile.getView()).getLayoutManager().findViewByPosition(0).findViewById(R.id.item_user_info_consume_ll));
        host.run(1000, 10000);

        assertTrue(host.last() instanceof MyConsumeActivity);
        List<String> rows = rows(list(host.last().getWindow().getDecorView()));
        // Row 0 is the header with the total of 220, and the anchors follow largest first: Bob
        // with 200 from the car, then Lily with 20 from two kisses of 10.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("220"));
        assertTrue(rows.get(1), rows.get(1).contains("Bob Stone") && rows.get(1).contains("200"));
        assertTrue(rows.get(2), rows.get(2).contains("Lily Star") && rows.get(2).contains("20"));
    }

    @Test
    public void cloudTicketRanksTheAnchorsContributorsAfterTwoSenders() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        user("amy", "Amy Fan");
        user("ben", "Ben Fan");
        // Amy's 100 covers her two kisses and Ben's 300 covers the car; Lily's contributors then
        // total 20 + 200 = 220.
        gifts.setDiamonds(server.getAccount("amy"), 100);
        gifts.setDiamonds(server.getAccount("ben"), 300);
        send("amy", KISS, lily);
        send("ben", CAR, lily);
        send("amy", KISS, lily);
        startMain();

        // The cloud ticket screen is opened the way a link opens it, with the anchor's openId and
        // ContributionType in the ksyapp URI and the class set explicitly.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ksyapp://route/cloudTicket?Anchor_openId="
                + lily.openId + "&ContributionType=2")).setClass(host.app(), CloudTicketActivity.class));
        host.run(1000, 10000);

        List<String> rows = rows(list(host.last().getWindow().getDecorView()));
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("220"));
        assertTrue(rows.get(1), rows.get(1).contains("Ben Fan") && rows.get(1).contains("200"));
        assertTrue(rows.get(2), rows.get(2).contains("Amy Fan") && rows.get(2).contains("20"));
        // Amy's 100 less two kisses of 10 leaves 80, so only her sends were charged to her.
        assertEquals(80, gifts.getDiamonds(server.getAccount("amy")));
    }

    @Test
    public void theRoomsGiftListShowsTheSendableGiftsAndTheBalance() {
        StandInServer.Account lily = user("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        gifts.setDiamonds(me, 120);
        // Kiss is withdrawn from sale before the room opens, so it is absent from the cells
        // compared below but is still looked up by id in the gift map.
        gifts.withdrawGift(KISS);
        View giftList = openGiftList(openRoom());

        assertEquals("120", ((TextView) giftList.findViewById(R.id.tv_amount_of_diamond)).getText().toString());
        // Each cell's texts in order: gift 1 shows "1" and an empty visible label, the combo mark,
        // and the other cells show their prices alone.
        List<String> cells = rows(giftPage(giftList));
        // Prices, and the combo mark of the gifts that can be sent in a row.
        assertEquals("[1||, 50|, 200|, 500|, 100|]", cells.toString());
        // A withdrawn gift still names old messages' gifts. Big gifts play Lottie before key
        // frames before the gif.
        assertTrue(UserInfoManager.getAllGiftMap().containsKey(KISS));
        // The map is keyed by Long, so the literal ids need the L suffix; a plain int key would
        // autobox to Integer and find nothing.
        assertEquals(1, UserInfoManager.getAllGiftMap().get(CAR).getGiftShownType());
        assertEquals(3, UserInfoManager.getAllGiftMap().get(5L).getGiftShownType());
        assertEquals(2, UserInfoManager.getAllGiftMap().get(6L).getGiftShownType());
    }

    @Test
    public void aGiftSentTakesItsPriceGivesTheAnchorCharmAndOtherWatchersSeeIt() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account amy = user("amy", "Amy Fan");
        server.startLive(lily, "Lily sings");
        gifts.setDiamonds(me, 120);
        gifts.setDiamonds(amy, 100);
        LivePlayerNewActivity room = openRoom();
        View giftList = openGiftList(room);
        // Position 1 of the first page is the kiss, at 10 diamonds, while kiss is on sale.
        StandInHost.tap(giftPage(giftList).getLayoutManager().findViewByPosition(1));
        StandInHost.tap(giftList.findViewById(R.id.btn_send_gift));
        host.run(1000, 10000);

        // 120 less the kiss's 10 is 110, and the gift list's own balance label must show the same
        // figure.
        assertEquals(110, gifts.getDiamonds(me));
        assertEquals(10, lily.intAttr(16));
        assertEquals("110", ((TextView) giftList.findViewById(R.id.tv_amount_of_diamond)).getText().toString());
        // The chat line is under "Host User" rather than "Viewer Vic", the name set in setUp; the
        // text is the send_a_gift string followed by the gift name.
        assertTrue(chat(room).toString(), chat(room).contains("Host User: " + room.getString(R.string.send_a_gift) + "Kiss"));

        // Another watcher's gift reaches this one through the room's chat room, with its animation.
        send("amy", KISS, lily);
        host.run(1000, 10000);
        assertTrue(chat(room).toString(), chat(room).contains("Amy Fan: " + room.getString(R.string.send_a_gift) + "Kiss"));
        // Lily has by now had two kisses, this viewer's and Amy's, 10 each, so the room shows a
        // label reading exactly 20.
        assertTrue(texts(room.getWindow().getDecorView()).contains("|20|"));
        List<String> banners = new ArrayList<>();
        // getGiftItemLayouts may hold nulls for empty tracks, so those are skipped when the
        // banners are read.
        for (GiftItemLayout banner : find(room.getWindow().getDecorView(), PeriscopeLayout.class).getGiftItemLayouts()) {
            if (banner != null) {
                banners.add(((TextView) banner.getGiftLayout().findViewById(R.id.gift_sender_name)).getText()
                        + " " + ((TextView) banner.getGiftLayout().findViewById(R.id.gift_sender_msg)).getText());
            }
        }
        assertTrue(banners.toString(), banners.contains("Amy Fan " + room.getString(R.string.send_a_gift) + "Kiss"));
    }

    @Test
    public void tooFewDiamondsOfferTheRechargePage() {
        StandInServer.Account lily = user("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        // Five diamonds are less than the kiss's price of 10, so sending must fail.
        gifts.setDiamonds(me, 5);
        LivePlayerNewActivity room = openRoom();
        View giftList = openGiftList(room);
        StandInHost.tap(giftPage(giftList).getLayoutManager().findViewByPosition(1));
        StandInHost.tap(giftList.findViewById(R.id.btn_send_gift));
        host.run(1000, 10000);

        // The balance and the anchor's attribute 16 are both unchanged, so no charge was made on
        // the server.
        assertEquals(5, gifts.getDiamonds(me));
        assertEquals(0, lily.intAttr(16));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The recharge button is found by its text, the charge string, since the dialog is read
        // through its window's view tree.
        View charge = findText(offer.getWindow().getDecorView(), room.getString(R.string.charge));
        StandInHost.tap(charge);
        host.run(1000, 10000);
        assertTrue(host.activities.toString(), host.last() instanceof MyAccountJSBridgeActivity);
    }

    /**
     * Depth-first and pre-order: a group is tested before its children, and the first match in
     * child order wins; null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the text's characters whatever CharSequence the TextView holds,
        // styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRedPacketIsGrabbedOnceAndItsShareCredited() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account amy = user("amy", "Amy Fan");
        server.startLive(lily, "Lily sings");
        gifts.setDiamonds(amy, 100);
        LivePlayerNewActivity room = openRoom();
        // The red packet costs Amy 50 of her 100; its secret, returned by the send, is what offers
        // the same packet a second time below.
        String secret = new JsonParser().parse(send("amy", RED_PACKET, lily)).getAsJsonObject()
                .getAsJsonObject("RspJson").get("RedPacketSecret").getAsString();
        // The packet opens when the gift's banner has played.
        Dialog packet = redPacketDialog();
        assertTrue(packet != null);
        assertEquals("Amy Fan", ((TextView) packet.findViewById(R.id.dialog_rp_name_tv)).getText().toString());
        StandInHost.tap(packet.findViewById(R.id.dialog_rp_open_iv));
        host.run(1000, 10000);
        // The packet's 50 diamonds go out in five even shares.
        assertEquals("10", ((TextView) packet.findViewById(R.id.dialog_rp_open_diamond_tv)).getText().toString());
        // me starts this test with no diamonds set, so the 10 credited is exactly one share.
        assertEquals(10, gifts.getDiamonds(me));

        // The same packet offered again: the server refuses a second grab and the dialog says why.
        Dialog again = DialogUtil.getInstants(room).showRedPacketDialog(secret, server.getRoom(lily).roomId, "Amy Fan");
        // Lets the new dialog finish showing before its open button is tapped.
        StandInHost.settle();
        StandInHost.tap(again.findViewById(R.id.dialog_rp_open_iv));
        host.run(1000, 10000);
        assertEquals("You have opened this red packet already",
                ((TextView) again.findViewById(R.id.dialog_rp_open_result_tv)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.dialog_rp_open_diamond_tv).getVisibility());
        // Still 10, so the refused grab credits nothing.
        assertEquals(10, gifts.getDiamonds(me));
    }

    /** Waits, the app running, for a red packet dialog to show; null if none does in 20 s. */
    private Dialog redPacketDialog() {
        // Bounded by 20 seconds of wall time rather than app time, and ends as soon as the latest
        // dialog is showing.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); ) {
            host.run(200, 200);
        }
        Dialog packet = ShadowDialog.getLatestDialog();
        // A dialog that was shown and dismissed counts as none.
        return packet != null && packet.isShowing() ? packet : null;
    }

    @Test
    public void aRedPacketTappedWithoutANetworkOpensOnceTheNetworkIsBack() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account amy = user("amy", "Amy Fan");
        server.startLive(lily, "Lily sings");
        gifts.setDiamonds(amy, 100);
        LivePlayerNewActivity room = openRoom();
        send("amy", RED_PACKET, lily);
        Dialog packet = redPacketDialog();
        assertTrue(packet != null);

        // Tapped while the device is offline, the packet stays unopened.
        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline tap.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Only the tap itself sees no active network; the network is restored before the app's
        // clock runs, so any work the tap posts runs online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StandInHost.tap(packet.findViewById(R.id.dialog_rp_open_iv));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.run(500, 5000);
        // The unopened packet's layout is still showing, so the offline tap did not open it.
        assertEquals(View.VISIBLE, packet.findViewById(R.id.dialog_rp_open_rl).getVisibility());
        assertEquals(0, gifts.getDiamonds(me));

        // Back online, a second tap opens it.
        StandInHost.tap(packet.findViewById(R.id.dialog_rp_open_iv));
        host.run(1000, 10000);
        assertEquals("10", ((TextView) packet.findViewById(R.id.dialog_rp_open_diamond_tv)).getText().toString());
        assertEquals(10, gifts.getDiamonds(me));
    }

    @Test
    public void theCharmRankShowsItsPageOpensTheUserItNamesAndTheCharmDay() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account amy = user("amy", "Amy Fan");
        StandInServer.Account bob = user("bob", "Bob Stone");
        server.startLive(bob, "Bob cooks");
        // Bob is live with 125 charm before Lily starts, so the charm day ranks two lives.
        server.addCharm(bob, 125);
        server.startLive(lily, "Lily sings");
        // Charm gained in this live ranks the room in the charm day, whose badge opens its page.
        server.addCharm(lily, 120);
        LivePlayerNewActivity room = openRoom();
        // The charm day badge shows because Lily's room has charm in this live.
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_anchor_pk).getVisibility());

        StandInHost.tap(room.findViewById(R.id.rl_charm_value));
        host.run(500, 5000);
        PopupWindow rank = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(rank instanceof PopWindowLiveCharmRankList && rank.isShowing());
        WebView page = (WebView) rank.getContentView().findViewById(R.id.popwindow_charm_list_wb);
        String url = shadowOf(page).getLastLoadedUrl();
        // The rank page is loaded in the popup's WebView with the anchor's openId in its URL.
        assertTrue(url, url.startsWith("http://m.livehost.example/charm/rank") && url.contains(String.valueOf(lily.openId)));
        // The page's tap on a user (bridge message 401) asks for that user's page.
        EventBus.getDefault().post(new KsyunEventBus.EventBridgeMsg(401, "{\"OpenId\":" + amy.openId + "}", null));
        // Runs the main looper so the bridge event is handled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is resolved through the package manager, so this checks which activity the
        // app's intent reaches, not the class it names.
        Intent userPage = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), host.app().getPackageManager()
                .resolveActivity(userPage, 0).activityInfo.name);
        assertEquals(String.valueOf(amy.openId), userPage.getData().getQueryParameter("KEY_ANCHOR_OPEN_ID"));
        // Opening the user page also dismisses the rank popup.
        assertFalse(rank.isShowing());

        // A gift brings the room's audience, with its rank in the charm day, whose page ranks the lives.
        gifts.setDiamonds(amy, 10);
        send("amy", KISS, lily);
        host.run(500, 5000);
        StandInHost.tap(room.findViewById(R.id.layout_anchor_pk));
        host.run(1000, 10000);
        assertTrue(host.activities.toString(), host.last() instanceof CharmDayWebViewActivity);
        String day = shadowOf((WebView) host.last().findViewById(R.id.webView)).getLastLoadedUrl();
        // The charm day page is fetched outside the WebView, sending the cookies the WebView holds
        // for that URL so the server answers for the same session.
        HttpURLConnection http = (HttpURLConnection) new URL(day).openConnection();
        http.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(day));
        String html = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Lily at 130 must come before Bob at 125; first > 0 also fails if her line is missing.
        int first = html.indexOf("Lily Star 130");
        assertTrue(day + html, first > 0 && first < html.indexOf("Bob Stone 125"));
    }

    /**
     * Room id shared by the built messages and the GiftPresenter below.
     */
    private static final int ROOM = 20001;

    private static GiftItem gift(long id, String name, int animationType, String localGif) {
        GiftItem item = new GiftItem(id);
        item.setGiftName(name);
        item.setGiftAnimationType(animationType);
        // Only animation type 1 is marked as sendable in a row, so only the rose and the red
        // packet can form combos.
        item.setIsContinueSend(animationType == 1 ? 1 : 0);
        // The big gifts point at a real temp file as their local gif.
        item.setLocalUri(localGif);
        return item;
    }

    private static STGiftMsg message(int openId, String name, GiftItem gift, int combo, String packet) {
        STGiftMsg msg = new STGiftMsg();
        // Every message carries ROOM, the same room the presenter is built with.
        msg.RoomId = ROOM;
        msg.OpenId = openId;
        msg.setUserName(name);
        // The gift id is narrowed to int for GiftType; the ids used are small.
        msg.GiftType = (int) gift.getGiftId();
        // ContiniousTimes is the combo count: Amy's second rose arrives with 2.
        msg.ContiniousTimes = combo;
        msg.setRedPacketSecret(packet);
        return msg;
    }

    @Test
    public void theTwoGiftTracksTakeNoTwoBigGiftsNorOneSendersGiftTwiceAndRedPacketsGoFirst() throws Exception {
        File gif = File.createTempFile("gift", ".gif");
        gif.deleteOnExit();
        GiftItem rose = gift(1, "Rose", 1, null);
        GiftItem packet = gift(3, "Red packet", 1, null);
        GiftItem car = gift(4, "Sports car", 2, gif.getPath());
        GiftItem rocket = gift(5, "Rocket", 2, gif.getPath());
        HashMap<Long, GiftItem> catalogue = new HashMap<>();
        for (GiftItem item : new GiftItem[]{rose, packet, car, rocket}) {
            catalogue.put(item.getGiftId(), item);
        }
        // The presenter looks gifts up in this map, so the test sets the catalogue it builds
        // instead of the server's.
        UserInfoManager.setAllGiftMap(catalogue);
        final List<GiftSendInfo> shown = new ArrayList<>();
        // The callback records each GiftSendInfo the presenter hands out for display, in order;
        // failures are ignored.
        GiftPresenter presenter = new GiftPresenter(null, new GiftContract.Callback() {
            @Override
            public void onGiftSent(GiftSendInfo info, GiftItem giftItem, int seq, String name, String url, int position,
                                   int token, int openId, int level, int roomId) {
                shown.add(info);
            }

            @Override
            public void onSendGiftFailed(int reason) {
            }
        }, null, null, ROOM);

        presenter.onGiftArrival(message(11, "Amy", car, 1, null));
        presenter.onGiftArrival(message(12, "Ben", rocket, 1, null));
        presenter.onGiftArrival(message(11, "Amy", rose, 1, null));
        presenter.onGiftArrival(message(11, "Amy", rose, 2, null));
        // The car takes track 1; the rocket waits though track 0 is free, as two big gifts never
        // play at once, and Amy's first rose takes it.
        assertEquals(2, shown.size());
        assertEquals(car, shown.get(0).getGift());
        assertEquals(1, shown.get(0).getPosition());
        assertEquals(rose, shown.get(1).getGift());
        assertEquals(0, shown.get(1).getPosition());

        // When the rose's banner has shown, Amy's second rose continues it on the same track.
        GiftSendInfo combo = presenter.onAnimationEnd(shown.get(1), shown.get(1).getCount(), 0, 2, ROOM);
        assertEquals(2, combo.getType());
        assertEquals(rose, combo.getGift());
        assertEquals(2, combo.getSeqNum());
        // The car's track freed, the rocket plays.
        presenter.onAnimationEnd(shown.get(0), shown.get(0).getCount(), 1, 1, ROOM);
        assertEquals(rocket, shown.get(2).getGift());

        // With both tracks busy, a red packet goes before the gifts that wait.
        presenter.onGiftArrival(message(13, "Carl", rose, 1, null));
        presenter.onGiftArrival(message(14, "Dan", rose, 1, null));
        presenter.onGiftArrival(message(15, "Eve", packet, 1, "secret"));
        // Freeing track 0 hands out the red packet even though the roses are older, making it the
        // fourth entry overall.
        presenter.onAnimationEnd(combo, combo.getCount(), 0, 1, ROOM);
        assertEquals(4, shown.size());
        assertEquals(packet, shown.get(3).getGift());
        // The tag carries the sender's name for the packet's display.
        assertEquals("Eve", shown.get(3).getTag());
    }

    private static View tab(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        // The ViewGroup test is part of the loop condition, so a plain view ends the search
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the app's clock in steps of 50 ms until the condition holds; false after maxMs of it. */
    private static boolean until(java.util.concurrent.Callable<Boolean> condition, int maxMs) throws Exception {
        // maxMs of 5000 gives 100 steps of 50 ms of app time, each preceded by a check of the
        // condition.
        for (int ms = 0; ms < maxMs; ms += 50) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets work on other threads, such as downloads and unpacking,
            // move on between steps.
            Thread.sleep(10);
        }
        // One more check after the last step, so a condition met by the final idle still counts.
        return condition.call();
    }

    @Test
    public void anotherAccountsSportsCarAndRocketPlayOnTheAnchorsScreenThroughTheKeyFrameEngineAndLottie()
            throws Exception {
        // The audit state is set to 1 before going live; the publish flow depends on this account
        // value.
        server.setAuditState(me, 1);
        StandInServer.Account ann = user("ann", "Ann Fan");
        gifts.setDiamonds(ann, 1000);
        // Ann gets 1000 diamonds, enough for the car and the rocket, 200 + 500.
        LiveStreamerActivity streamer = goLive("Big gifts");
        PeriscopeLayout periscope = (PeriscopeLayout) streamer.findViewById(R.id.stream_periscope);
        LottieAnimationView lottie = (LottieAnimationView) streamer.findViewById(R.id.lottie_view);

        // The gift list's animation archives, fetched from the server and unpacked where the
        // players read them.
        final GiftItem car = UserInfoManager.getAllGiftMap().get(CAR);
        final GiftItem rocket = UserInfoManager.getAllGiftMap().get(ROCKET);
        assertEquals(1, car.getGiftShownType());
        assertEquals(3, rocket.getGiftShownType());
        // Each gift's archive unpacks into a directory derived from its local path, which is where
        // the players read from.
        final String carDir = FileUtil.getUnZipFilePath(car.getLocalKeyFrameUri());
        final String rocketDir = FileUtil.getUnZipFilePath(rocket.getLocalLottieUri());
        // The archives are fetched and unpacked off the main thread, so the files are waited for
        // rather than assumed present.
        assertTrue(until(() -> new File(carDir, "4.json").isFile() && new File(rocketDir, "5lottie.json").isFile()
                && FileUtil.exists(car.getLocalUri()) && FileUtil.exists(rocket.getLocalUri()), 10000));

        // Ann's sports car plays through the key-frame engine, its banner on a gift track.
        send("ann", CAR, me);
        // The live map of running key-frame animations; it empties when the car ends.
        final java.util.Map<String, EFAnim> playing = EFAnimManager.getInstance().getAnims();
        assertTrue(until(() -> !playing.isEmpty(), 5000));
        EFAnim carAnim = playing.values().iterator().next();
        assertEquals("Sports car", carAnim.getName());
        // The car runs for 3000 ms, and its element "light" has "body" as its parent.
        assertEquals(3000, carAnim.getDuration());
        assertTrue(carAnim.isRunning());
        EFElement body = carAnim.mElements.get("body");
        assertTrue(new File(body.mImagePath).isFile());
        assertEquals(body, carAnim.mElements.get("light").mParent);
        // body has two position key frames, and its image was unpacked to a real file.
        assertEquals(2, body.mPosKeyFrames.size());
        // Takes the last track whose banner is attached to the screen.
        GiftItemLayout banner = null;
        for (GiftItemLayout layout : periscope.getGiftItemLayouts()) {
            if (layout != null && layout.getGiftLayout().getParent() != null) {
                banner = layout;
            }
        }
        assertEquals("Ann Fan", ((TextView) banner.getGiftLayout().findViewById(R.id.gift_sender_name)).getText());
        // The car plays only through the key-frame engine; the Lottie view stays idle.
        assertFalse(lottie.isAnimating());
        // It ends after its time, and its banner goes.
        final GiftItemLayout carBanner = banner;
        assertTrue(until(() -> playing.isEmpty() && carBanner.getGiftLayout().getParent() == null, 5000));
        assertFalse(carAnim.isRunning());

        // Ann's rocket then plays through Lottie, for the animation's own length.
        final List<String> lottieEvents = new ArrayList<>();
        // Records the main clock at Lottie's start and end, so the play time can be measured in
        // app time.
        lottie.addAnimatorListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                lottieEvents.add("start " + android.os.SystemClock.uptimeMillis());
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                lottieEvents.add("end " + android.os.SystemClock.uptimeMillis());
            }
        });
        send("ann", ROCKET, me);
        assertTrue(until(() -> lottieEvents.size() == 2, 8000));
        assertTrue(new File(rocketDir, "img_0.png").isFile());
        assertEquals(3000, lottie.getDuration());
        long started = Long.parseLong(lottieEvents.get(0).substring("start ".length()));
        // Ends 3000 ms after it starts, matching the animation's own duration of 3000.
        assertEquals("end " + (started + 3000), lottieEvents.get(1));
        assertEquals(1f, lottie.getProgress(), 0.01f);
        // No key-frame animation runs while the rocket plays through Lottie.
        assertTrue(playing.isEmpty());
        // The end hides its banner too.
        assertTrue(until(() -> {
            for (GiftItemLayout layout : periscope.getGiftItemLayouts()) {
                if (layout != null && layout.getGiftLayout().getParent() != null) {
                    return false;
                }
            }
            return true;
        }, 3000));
        // me's attribute 16 ends at 700, the car's 200 plus the rocket's 500.
        assertEquals(700, me.intAttr(16));
    }

    @Test
    public void aBigGiftWithOnlyALottieAnimationPlaysOnTheAnchorsScreen() throws Exception {
        // A big gift that comes with a Lottie animation and no gif.
        gifts.addGift(7, "Castle", 300, 2, false, null, "http://m.livehost.example/gift/anim/7lottie.zip", null, 0);
        server.setAuditState(me, 1);
        StandInServer.Account ann = user("ann", "Ann Fan");
        gifts.setDiamonds(ann, 1000);
        LiveStreamerActivity streamer = goLive("Castle");
        LottieAnimationView lottie = (LottieAnimationView) streamer.findViewById(R.id.lottie_view);
        final GiftItem castle = UserInfoManager.getAllGiftMap().get(7L);
        // Shown type 3 is the Lottie one, as with the rocket.
        assertEquals(3, castle.getGiftShownType());
        final String castleDir = FileUtil.getUnZipFilePath(castle.getLocalLottieUri());
        assertTrue(until(() -> new File(castleDir, "7lottie.json").isFile(), 10000));

        final List<String> lottieEvents = new ArrayList<>();
        lottie.addAnimatorListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                lottieEvents.add("start");
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                lottieEvents.add("end");
            }
        });
        send("ann", 7, me);
        assertTrue(until(() -> lottieEvents.size() == 2, 8000));
        assertEquals(3000, lottie.getDuration());
        // me's attribute 16 rises by the castle's price of 300, from zero in this test.
        assertEquals(300, me.intAttr(16));
    }
}
