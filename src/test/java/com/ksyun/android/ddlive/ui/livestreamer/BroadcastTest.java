package com.ksyun.android.ddlive.ui.livestreamer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.ImgFilterCacheApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.StreamerToolbarFragment;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter2;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveTopicActivity;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.widget.GiftItemLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.StandInGifts;
import server.StandInRoom;
import server.StandInServer;

import static com.ksyun.example.StandInHost.settle;
import static com.ksyun.example.StandInHost.tap;
import static com.ksyun.example.StandInHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcasting from the publish tab: the prepare screen (cover, title, topic), going live, the
 * beauty filters, and the end of the live; and the replay of an ended live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class BroadcastTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host and
     * list of activities.
     */
    private final StandInHost host = new StandInHost();
    /**
     * Assigned in setUp from the host's static server; every post helper and server assertion goes
     * through it.
     */
    private StandInServer server;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        // The account is found by the same TOKEN that later serves as the UserKey of this
        // account's own requests, as in the getmycoverpic post.
        me = server.getAccount(StandInHost.TOKEN);
        // Set before any activity is launched, so the app reads this profile when it logs in.
        server.setProfile(me, "Host Anchor", "http://img.example/me.png", 1);
        server.setAuditState(me, 1);
    }

    /**
     * Runs the host in up to 100 rounds and returns the first LiveMainActivity among the host's
     * activities; the other helpers and tests work from that screen.
     */
    private LiveMainActivity startMain() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        for (int i = 0; i < 100; i++) {
            host.run(200, 1000);
            for (Activity activity : host.activities) {
                if (activity instanceof LiveMainActivity) {
                    return (LiveMainActivity) activity;
                }
            }
        }
        // The message lists the activities that were reached, which shows where the start stalled.
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /** The publish tab past the go-live gate: the streamer screen with its prepare page. */
    private LiveStreamerActivity openStreamer() {
        // The main screen must exist first, because the publish button lives in its window.
        LiveMainActivity main = startMain();
        // The IM connection the app holds once logged in (the messages issue connects it from the
        // main screen); the anchor's chat room is joined through it.
        KsyunIMUtil.connect(String.valueOf(me.openId), null);
        // Under Robolectric, starting an activity only records its intent; it is read back and
        // launched by hand further down.
        StandInHost.tap(StandInHost.publishButton(main.getWindow().getDecorView()));
        settle();
        Intent live = shadowOf(main).getNextStartedActivity();
        // The streamer screen is opened through the router, so the check is on the intent's path
        // rather than on a class.
        assertEquals("/streamer/home", live.getData().getPath());
        return (LiveStreamerActivity) host.launch(live);
    }

    /** The prepare page's topic button: the topic screen, started for its result. */
    private LiveTopicActivity openTopics(LiveStreamerActivity streamer) {
        // The topic screen is started for a result, so host.last() is the new screen only after
        // the run below.
        StandInHost.tap(streamer.findViewById(R.id.iv_add_topic));
        host.run(500, 5000);
        return (LiveTopicActivity) host.last();
    }

    /** The topic screen has closed, and the host handed its result back to the prepare page. */
    private void returnTopic(LiveStreamerActivity streamer, LiveTopicActivity topics) {
        // The run lets the topic screen finish and lets its result reach the prepare page; the
        // later title assertions depend on that.
        host.run(500, 5000);
        assertTrue(topics.isDestroyed());
        assertEquals(streamer, host.last());
    }

    /** Types the title key by key, leaves the share choice empty and taps start; waits for the countdown. */
    private void goLive(LiveStreamerActivity streamer, String title) {
        // Each character is appended on its own, so any text watcher on the field sees every
        // keystroke as typing would produce it, and the title's topic colouring runs.
        EditText name = (EditText) streamer.findViewById(R.id.et_live_name);
        for (char c : title.toCharArray()) {
            name.getText().append(c);
        }
        StandInHost.tap(streamer.findViewById(R.id.iv_friends));
        StandInHost.tap(streamer.findViewById(R.id.start_live_btn));
        // The long run covers the countdown and the start request, so the room is live on the
        // server when this returns.
        host.run(5000, 15000);
    }

    /**
     * The presenter keeps the SDK streamer in a private field, read here by reflection; a rename
     * of mStreamer makes getDeclaredField throw NoSuchFieldException.
     */
    private KSYStreamer streamerSdk(LiveStreamerActivity streamer) throws Exception {
        Field field = LiveStreamerPresenter2.class.getDeclaredField("mStreamer");
        field.setAccessible(true);
        return (KSYStreamer) field.get(streamer.getPresenter());
    }

    /** The first page of another account's Newest tab, as the server answers it. */
    private String newestListOf(String userKey) throws Exception {
        // Asks for the first 50 entries from position 0 with the given account's key, so the check
        // sees the list as that other account sees it.
        return post("/v2.0/recommend/queryrecommendlist", userKey, "{\"QueryStartPos\":0,\"QueryNumber\":50,\"QueryType\":3}");
    }

    /** A request as the app of the account with this key sends it; the server's answer. */
    private String post(String path, String userKey, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The server tells accounts apart by this header, so the same helper can act as any
        // account.
        http.setRequestProperty("UserKey", userKey);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token; next() throws
            // NoSuchElementException on an empty body, and getInputStream throws on an error
            // status.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void prepareTakesTheCoverAndATopicAndGoesLiveInOtherAccountsLists() throws Exception {
        // Attribute 14 is what the prepare page shows as the cover, as the assertion after
        // openStreamer confirms.
        server.setAttr(me, 14, "http://img.example/cover.png");
        // A second account whose Newest list shows whether the live is visible to others.
        server.addAccount("fan", StandInHost.BUSINESS_ID);
        LiveStreamerActivity streamer = openStreamer();
        host.run(1000, 5000);
        assertEquals("http://img.example/cover.png", UserInfoManager.getUserInfo().getCoverImageUrl());

        LiveTopicActivity topics = openTopics(streamer);
        ((EditText) topics.findViewById(R.id.et_add_topic)).setText("Music");
        StandInHost.tap(topics.findViewById(R.id.live_topic_add_btn));
        settle();
        returnTopic(streamer, topics);
        // Adding a topic on the topic screen writes it into the title field between hashes.
        assertEquals("#Music#", ((EditText) streamer.findViewById(R.id.et_live_name)).getText().toString());

        // The topic screen lists what the server holds; picking the topic puts it back.
        topics = openTopics(streamer);
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.topic_list);
        // Only the one topic added above is on the server, so exactly one row is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = (TextView) row(list, 0).findViewById(R.id.titleTv);
        assertEquals("#Music#", title.getText().toString());
        StandInHost.tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.titleTv));
        returnTopic(streamer, topics);

        // The field already holds the picked topic; the assertions below expect the server to keep
        // it apart, with "Music" as topicName and only "Night songs" as the title.
        goLive(streamer, "Night songs");
        StandInServer.Room room = server.getRoom(me);
        assertTrue(room.live);
        assertEquals("Night songs", room.title);
        assertEquals("Music", room.topicName);
        assertEquals("http://img.example/cover.png", room.thumbnail);
        assertTrue(newestListOf("fan").contains("\"AnchorTitle\":\"Night songs\""));
        KSYStreamer sdk = streamerSdk(streamer);
        assertTrue(sdk.isStreaming());
        // The stream address must contain the room and live ids joined by an underscore, for
        // example 5_9 for room 5 and live 9.
        assertTrue(sdk.getUrl().contains(room.roomId + "_" + room.liveId));
        assertTrue(streamer.isLiveOn);
    }

    @Test
    public void aNewCoverGoesThroughTheUploadAndTheServerKeepsIt() throws Exception {
        server.setAttr(me, 14, "http://img.example/cover.png");
        LiveStreamerActivity streamer = openStreamer();
        host.run(1000, 5000);
        assertEquals("http://img.example/cover.png", UserInfoManager.getUserInfo().getCoverImageUrl());

        // The cover's popup offers the album; the gallery hands back a photo, the crop app writes
        // its output where the page asked.
        StandInHost.tap(streamer.findViewById(R.id.top_cover_img));
        settle();
        // In the cover popup, the lower choice opens the album.
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.below_choice_btn));
        host.run(1500, 15000);
        // No gallery app exists under Robolectric, so the pick intent ends up in host.unresolved,
        // and its last entry must be ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, host.unresolved.get(host.unresolved.size() - 1).getAction());
        host.pickAndCropPhoto(streamer);

        // After the upload the server holds the new address under the avatar path for this
        // account, and the app's cached user info must match it.
        String cover = me.stringAttr(14);
        assertTrue(cover, cover.startsWith("http://127.0.0.1:" + server.getPort() + "/avatar/" + me.openId + "/"));
        assertEquals(cover, UserInfoManager.getUserInfo().getCoverImageUrl());
        // The server's own answer for this account must carry the same address as CoverPicUrl.
        assertTrue(post("/account/getmycoverpic", StandInHost.TOKEN, "{}").contains("\"CoverPicUrl\":\"" + cover + "\""));
    }

    /** The anchor's public messages as the chat list holds them: "type name: text". */
    private static List<String> chat(Activity streamer) {
        // Reads the adapter's ChatMessage items rather than the rows, so a message is counted even
        // if its row is off screen.
        ListView list = (ListView) streamer.findViewById(R.id.lv_chat_list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage message = (ChatMessage) list.getAdapter().getItem(i);
            lines.add(message.getType() + " " + message.getName() + ": " + message.getText());
        }
        return lines;
    }

    @Test
    public void whileLiveTheAnchorSeesAWatcherEnterCommentLikeAndSendAGift() throws Exception {
        StandInServer.Account amy = server.addAccount("amy", StandInHost.BUSINESS_ID);
        server.setProfile(amy, "Amy Fan", "http://img.example/amy.png", 2);
        // The diamond balance lets the gift request below be paid for.
        StandInGifts.of(server).setDiamonds(amy, 100);
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        goLive(streamer, "Talk live");
        int roomId = server.getRoom(me).roomId;
        PeriscopeLayout periscope = (PeriscopeLayout) streamer.findViewById(R.id.stream_periscope);

        // Amy's app enters the room, comments, likes and sends a kiss; the server tells the room.
        post("/room/userenterorquitroom", "amy", "{\"RoomId\":" + roomId + ",\"OperType\":1}");
        host.run(500, 5000);
        post("/room/sendcomment", "amy", "{\"CommentMsg\":{\"RoomId\":" + roomId + ",\"Text\":\"hi anchor\"},\"CommentType\":1}");
        post("/room/clicklike", "amy", "{\"ClickLike\":{\"RoomId\":" + roomId + ",\"Num\":3}}");
        post("/gift/sendgift", "amy", "{\"GiftId\":2,\"GiftNum\":1,\"DestOpenId\":" + me.openId + ",\"ClientSysType\":2}");
        // The run lets the server's room messages reach the anchor's screen before anything is
        // read.
        host.run(1000, 10000);

        // The public messages, in the order the server sent them.
        List<String> chat = chat(streamer);
        // Four messages, one for each of Amy's posts; the list itself is the failure message.
        assertEquals(chat.toString(), 4, chat.size());
        // Type 0, the entry, and type 5, the like, carry no text, so the format gives "null".
        assertEquals("0 Amy Fan: null", chat.get(0));
        assertEquals("4 Amy Fan: hi anchor", chat.get(1));
        assertEquals("5 Amy Fan: null", chat.get(2));
        assertEquals("6 Amy Fan: " + streamer.getString(R.string.send_a_gift) + "Kiss", chat.get(3));
        // The like's text is only in the drawn row, so the visible texts of the chat list are
        // searched for it.
        String shown = texts(streamer.findViewById(R.id.lv_chat_list));
        assertTrue(shown, shown.contains("Amy Fan: " + streamer.getString(R.string.click_like)));
        // The kiss (a plain animation type) takes a gift track.
        List<String> banners = new ArrayList<>();
        // The gift tracks may hold null slots, which are skipped.
        for (GiftItemLayout banner : periscope.getGiftItemLayouts()) {
            if (banner != null) {
                banners.add(((TextView) banner.getGiftLayout().findViewById(R.id.gift_sender_name)).getText()
                        + " " + ((TextView) banner.getGiftLayout().findViewById(R.id.gift_sender_msg)).getText());
            }
        }
        assertTrue(banners.toString(), banners.contains("Amy Fan " + streamer.getString(R.string.send_a_gift) + "Kiss"));
        assertEquals(10, me.intAttr(16));
    }

    /**
     * Collects the text of every visible TextView in the tree, depth first, each followed by '|';
     * for example a visible row with "Amy" and "hi" gives "Amy|hi|".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Checked first, so a hidden or gone view adds nothing and neither does any view inside
        // it.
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
    public void aBeautyLevelIsKeptAndEndingShowsTheCountedFiguresAndTakesTheRoomOffTheLists() throws Exception {
        server.addAccount("fan", StandInHost.BUSINESS_ID);
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        goLive(streamer, "Short live");
        // Set after going live so that the end of the live reads them; they come back as 12 and 30
        // on the over page.
        server.setViewerNum(me, 12);
        server.addCharm(me, 30);
        KSYStreamer sdk = streamerSdk(streamer);

        // The camera switches; then beauty: the more-tools popup opens the beauty popup, and a
        // grind level dragged there goes to the streamer's filter and is kept for the next live.
        StreamerToolbarFragment toolbar = null;
        // Keeps the last StreamerToolbarFragment found; if none is found, toolbar stays null and
        // the first tap below fails.
        for (Fragment fragment : streamer.getSupportFragmentManager().getFragments()) {
            toolbar = fragment instanceof StreamerToolbarFragment ? (StreamerToolbarFragment) fragment : toolbar;
        }
        // The streamer starts on the front camera, and one tap on the switch moves it to the back.
        assertTrue(sdk.isFrontCamera());
        StandInHost.tap(toolbar.getView().findViewById(R.id.iv_switch_camera));
        assertFalse(sdk.isFrontCamera());
        StandInHost.tap(toolbar.getView().findViewById(R.id.iv_streamer_more_tool));
        // The more-tools popup is taken before the beauty popup replaces it as the latest popup.
        PopupWindow more = shadowOf(host.app()).getLatestPopupWindow();
        settle();
        StandInHost.tap(more.getContentView().findViewById(R.id.pop_more_tool_beauty_tv));
        View beauty = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        SeekBar grind = (SeekBar) beauty.findViewById(R.id.grind_seek_bar);
        grind.setProgress(35);
        // The listener is called by hand with fromUser true, as a drag would report it, so the app
        // applies the level.
        shadowOf(grind).getOnSeekBarChangeListener().onProgressChanged(grind, 35, true);
        // Progress 35 out of 100 becomes a grind ratio of 0.35 on the first filter and in the
        // filter cache.
        assertEquals(0.35f, sdk.getImgTexFilterMgt().getFilter().get(0).getGrindRatio(), 0.001f);
        assertEquals(0.35f, ImgFilterCacheApi.getGrindRatio(), 0.001f);
        assertEquals("3", ((TextView) beauty.findViewById(R.id.grind_value_text)).getText().toString());

        // Back while live asks for confirmation in a dialog; its right button ends the live.
        streamer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        StandInHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        host.run(1500, 10000);

        assertTrue(streamer.isFinishing());
        assertFalse(server.getRoom(me).live);
        // Once ended, the room no longer appears in the other account's Newest list.
        assertFalse(newestListOf("fan").contains("Short live"));
        Activity over = host.last();
        assertEquals(LiveOverActivity.class, over.getClass());
        // The ending figures travel to the over page as query parameters of its route address.
        assertEquals("12", over.getIntent().getData().getQueryParameter("KEY_ALL_PEOPLE_NUM"));
        assertEquals("30", over.getIntent().getData().getQueryParameter("KEY_CHARM_VALUE"));
        // The anchor's page has no viewer's row.
        assertFalse(over.findViewById(R.id.layout_player_person).isShown());
        assertFalse(sdk.isStreaming());
    }

    @Test
    public void aReplayPlaysToTheEndAndShowsTheLiveOverPage() {
        StandInServer.Account lily = server.addAccount("lily", StandInHost.BUSINESS_ID);
        server.setProfile(lily, "Lily Star", "http://img.example/lily.png", 2);
        // Lily's live is started, given 7 viewers and ended on the server, so a replay with its
        // own hls address exists before the app starts.
        StandInServer.Room room = server.startLive(lily, "Lily sings");
        server.setViewerNum(lily, 7);
        server.endLive(lily);
        LiveMainActivity main = startMain();

        // As a replay row opens it (e.g. my release): the room, the anchor, the replay's address.
        RouterManager.getInstance(main).getService().openPlayBack(room.roomId, 3, 2, "http://img.example/lily.png",
                7, "Lily Star", room.hlsUrl, lily.openId, room.liveId, "");
        host.run(3000, 15000);

        // Opening the replay sends the beginvod request exactly once.
        assertEquals(1, server.requestCount("/vod/beginvod"));
        Activity over = host.last();
        assertEquals(LiveOverActivity.class, over.getClass());
        assertEquals("2", over.getIntent().getData().getQueryParameter("KEY_END_TYPE"));
        // The viewer count passed to openPlayBack reaches the over page as KEY_ALL_PEOPLE_NUM.
        assertEquals("7", over.getIntent().getData().getQueryParameter("KEY_ALL_PEOPLE_NUM"));
        assertEquals("Lily Star", over.getIntent().getData().getQueryParameter("KEY_ANCHOR_NAME"));
        // The page shows the viewer count.
        TextView viewers = (TextView) over.findViewById(R.id.tv_player_viewer_num);
        assertTrue(viewers.isShown());
        assertEquals("7", viewers.getText().toString());
    }

    @Test
    public void theTitleIsCutToItsLimitAndWithoutACoverTheAvatarShows() {
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        // No cover attribute is set in this test, so the cached cover is null.
        assertEquals(null, UserInfoManager.getUserInfo().getCoverImageUrl());

        goLive(streamer, "A title far too long for a live");
        // The title is cut to its first 16 characters, with the trailing space kept: "A title far
        // too long for a live" becomes "A title far too ".
        assertEquals("A title far too ", server.getRoom(me).title);
        // Without a cover, the room's thumbnail is the account's attribute 2, the avatar named in
        // the test's title.
        assertEquals(me.stringAttr(2), server.getRoom(me).thumbnail);
    }

    @Test
    public void anUnfinishedLiveIsResumedWithItsRoomAndLive() throws Exception {
        // A live left running on the server before the app starts, which the app should offer to
        // resume.
        StandInServer.Room room = server.startLive(me, "Interrupted live");
        int liveId = room.liveId;
        LiveMainActivity main = startMain();
        // The IM connection is made as openStreamer makes it, since the resumed screen needs it
        // too.
        KsyunIMUtil.connect(String.valueOf(me.openId), null);

        // The main screen told of the unfinished live offers to go back to it.
        RouterManager.getInstance(main).getService().openMain(false, true);
        host.run(1000, 5000);
        // The dialog's right button accepts going back to the unfinished live.
        StandInHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        host.run(5000, 15000);

        LiveStreamerActivity streamer = (LiveStreamerActivity) host.last();
        // The streamer screen is opened with KEY_CAN_RESUME set, so it resumes rather than
        // preparing a new live.
        assertTrue(streamer.getIntent().getData().getBooleanQueryParameter("KEY_CAN_RESUME", false));
        assertTrue(room.live);
        // The same live id shows that the server's live was resumed rather than replaced by a new
        // one.
        assertEquals(liveId, room.liveId);
        assertEquals("Interrupted live", room.title);
        assertTrue(streamerSdk(streamer).isStreaming());
    }

    @Test
    public void onAFirstLiveAWatchersCardSetsThemAManagerOfTheAnchorsRoom() throws Exception {
        StandInServer.Account amy = server.addAccount("amy", StandInHost.BUSINESS_ID);
        server.setProfile(amy, "Amy Fan", "http://img.example/amy.png", 2);
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        goLive(streamer, "First live");
        StandInServer.Room room = server.getRoom(me);
        post("/room/userenterorquitroom", "amy", "{\"RoomId\":" + room.roomId + ",\"OperType\":1}");
        host.run(1000, 5000);

        RecyclerView watchers = (RecyclerView) streamer.findViewById(R.id.fans_recyclerview);
        // Amy is the only watcher who entered, so her avatar is the first row.
        tap(watchers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_index_gallery_item_image));
        settle();
        // The user card popup's more button opens a second popup holding the manager entry.
        tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_more));
        settle();
        StandInHost.tap(shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_set_manager));
        settle();
        assertTrue(StandInRoom.of(server).isManager(room, amy));
    }

    /** The coloured stretches of the title, as "start-end". */
    private static List<String> colouredTopics(EditText name) {
        // Each ForegroundColorSpan in the field becomes "start-end", end exclusive.
        Editable text = name.getText();
        List<String> spans = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            spans.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        return spans;
    }

    @Test
    public void aTopicTypedAfterWordsOrLongerThanFiveIsColouredAndTheTitleKept() {
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        EditText name = (EditText) streamer.findViewById(R.id.et_live_name);
        // In "Night #a#" the topic "#a#" runs from index 6 up to 9, so the span after the words is
        // "6-9".
        for (char c : "Night #a#".toCharArray()) {
            name.getText().append(c);
        }
        assertEquals("Night #a#", name.getText().toString());
        assertTrue(colouredTopics(name).toString(), colouredTopics(name).contains("6-9"));

        // The field is cleared so that the second title is typed from the start.
        name.setText("");
        // "#Karaoke#" is nine characters, so the whole title is one span, "0-9"; its topic word
        // has seven letters, more than five.
        for (char c : "#Karaoke#".toCharArray()) {
            name.getText().append(c);
        }
        assertEquals("#Karaoke#", name.getText().toString());
        assertTrue(colouredTopics(name).toString(), colouredTopics(name).contains("0-9"));
        goLive(streamer, " fun");
        // A typed topic stays in the title, so the room gets "#Karaoke# fun" as a whole, unlike a
        // topic picked from the topic screen.
        assertEquals("#Karaoke# fun", server.getRoom(me).title);
    }

    /** The more-tools popup's beauty entry: the beauty popup's content. */
    private View openBeauty(StreamerToolbarFragment toolbar) {
        StandInHost.tap(toolbar.getView().findViewById(R.id.iv_streamer_more_tool));
        // Captured before the settle and the next tap, because the beauty popup then becomes the
        // latest popup.
        PopupWindow more = shadowOf(host.app()).getLatestPopupWindow();
        settle();
        StandInHost.tap(more.getContentView().findViewById(R.id.pop_more_tool_beauty_tv));
        settle();
        return shadowOf(host.app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aKeptRuddyLevelSitsOnTheProBeautyBarEachTimeItOpens() throws Exception {
        // Kept from an earlier live: ruddy -0.5 on the pro filter's -1..1 scale, a quarter of the bar.
        ImgFilterCacheApi.saveRuddyRation(-0.5f);
        LiveStreamerActivity streamer = openStreamer();
        host.run(500, 5000);
        goLive(streamer, "Ruddy live");
        KSYStreamer sdk = streamerSdk(streamer);
        StreamerToolbarFragment toolbar = null;
        for (Fragment fragment : streamer.getSupportFragmentManager().getFragments()) {
            toolbar = fragment instanceof StreamerToolbarFragment ? (StreamerToolbarFragment) fragment : toolbar;
        }

        View beauty = openBeauty(toolbar);
        SeekBar ruddy = (SeekBar) beauty.findViewById(R.id.ruddy_seek_bar);
        assertEquals(25, ruddy.getProgress());
        // The saved level is applied to the streamer's first filter as going live takes place.
        assertEquals(-0.5f, sdk.getImgTexFilterMgt().getFilter().get(0).getRuddyRatio(), 0.001f);
        ruddy.setProgress(75);
        // Progress 75 maps back to 75 / 100 * 2 - 1 = 0.5, which is kept in the filter cache.
        shadowOf(ruddy).getOnSeekBarChangeListener().onProgressChanged(ruddy, 75, true);
        assertEquals(0.5f, ImgFilterCacheApi.getRuddyRatio(), 0.001f);

        // The popup is closed and opened again to show that the bar's position comes from the kept
        // value and not from the earlier popup.
        shadowOf(host.app()).getLatestPopupWindow().dismiss();
        settle();
        beauty = openBeauty(toolbar);
        assertEquals(75, ((SeekBar) beauty.findViewById(R.id.ruddy_seek_bar)).getProgress());
    }
}
