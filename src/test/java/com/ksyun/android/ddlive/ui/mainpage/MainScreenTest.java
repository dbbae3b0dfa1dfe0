/*
 * Robolectric tests drive the app's main screen against an in-process server object. Each test
 * seeds accounts, live rooms, follows or audit states on that server, and launches the host
 * activity until LiveMainActivity appears. It then reads list rows or taps views, and checks the
 * server's recorded state or the URI path and query of the next started intent. Shared helpers
 * find the home tab's child fragments, flatten a row's TextView texts into one string, and send
 * pull gestures to a list's parent view. setUp must run before any helper, because anchor,
 * startMain and the assertions all go through server and me.
 */
package com.ksyun.android.ddlive.ui.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.FollowListFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.NewestFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RankListFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SearchActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PersonalCenterFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInMessages;
import server.StandInServer;

import static com.ksyun.example.StandInHost.settle;
import static com.ksyun.example.StandInHost.tap;
import static com.ksyun.example.StandInHost.row;
import static com.ksyun.example.StandInHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen that the entrance routes to: its tabs, the home sub-tabs listing the backend's
 * live rooms, search and follow, and the go-live gate of the publish tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class MainScreenTest {

    /**
     * Launches activities and keeps every one it started in host.activities, which startMain
     * scans; JUnit builds a new test instance, and so a new host, for each test method.
     */
    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        // The server is a static field of StandInHost, read again before each test. me is the
        // account behind StandInHost.TOKEN, the identity the screens act as, so checks such as
        // isFollowing(me, lily) test that user's state.
        server = StandInHost.sServer;
        me = server.getAccount(StandInHost.TOKEN);
    }

    /**
     * Creates an account under BUSINESS_ID and gives it a display name and an avatar URL built
     * from the key. Tests then find rows by that name, so names must be unique within a test for
     * indexOfRowWith to be unambiguous.
     */
    private StandInServer.Account anchor(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 1);
        return account;
    }

    /**
     * Starts from ExampleHostActivity rather than LiveMainActivity, so the entrance's own routing
     * must reach the main screen. After host.run, it returns the first LiveMainActivity among the
     * launched activities, or fails with the list of what was launched.
     */
    private LiveMainActivity startMain() {
        host.launch(new Intent(host.app(), ExampleHostActivity.class));
        host.run(1500, 20000);
        for (Activity activity : host.activities) {
            if (activity instanceof LiveMainActivity) {
                return (LiveMainActivity) activity;
            }
        }
        throw new AssertionError("main screen not reached: " + host.activities);
    }

    /**
     * The home sub-tabs are children of MainTabFragment, not of the activity, so the activity's
     * fragment list is searched for MainTabFragment and then its child manager for the wanted
     * type. The first match is returned; no match throws AssertionError naming the type.
     */
    private static <T extends Fragment> T homeTab(LiveMainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainTabFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of every row of a list. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Walks adapter positions rather than attached child views; each position's view comes
        // from StandInHost.row and is flattened by texts.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /**
     * Depth-first, each TextView's text is followed by '|'. For example, a row holding a name view
     * "Lily Star" and a title view "Lily sings" gives "Lily Star|Lily sings|". Nested groups are
     * searched too, so texts deep inside a row's layout still match.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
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
     * Matches by substring and returns the first matching position, or -1 when no row contains the
     * text; tests use -1 to assert that a room is absent.
     */
    private static int indexOfRowWith(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void mainScreenOpensWithItsTabs() {
        server.setProfile(me, "Host User", "http://img.host.example/avatar/1.png", 1);
        LiveMainActivity main = startMain();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);

        // Index i is both the tab position and the fragment class expected after tapping it. After
        // each tap, the shown fragment is looked up by the current tab's tag.
        Class<?>[] expected = {MainTabFragment.class, RankListFragment.class, null,
                MyMessageFragment.class, PersonalCenterFragment.class};
        // The publish tab's picture takes its taps (the go-live gate, tested on its own).
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != null) {
                StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(i));
                host.run(500, 5000);
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
                assertEquals(expected[i], shown.getClass());
            }
        }
        // The loop ends on tab 4, so this is PersonalCenterFragment; the first row of its list
        // must carry the profile name set at the start of the test.
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(rows(list(profile.getView())).get(0).contains("Host User"));

        // Home, then Rank again: the rank tab still has its two lists' pages.
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(0));
        host.run(500, 5000);
        StandInHost.tap(tabs.getTabWidget().getChildTabViewAt(1));
        host.run(500, 5000);
        Fragment rank = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        ViewPager pager = (ViewPager) rank.getView().findViewById(R.id.activity_rank_list_viewpager);
        // Both the adapter's page count and the pager's attached children must be 2, so leaving
        // and re-entering the tab must not drop either page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void homeSubTabsListTheLiveRoomsTheServerHolds() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        anchor("carl", "Carl Offline");
        // Lily and Bob are live and Carl is not; only Lily has viewers, and only Lily is followed
        // by me. So the follow tab must hold one row, recommend must put Lily before Bob, and
        // newest must list Bob, the later start, at 0 and Lily at 1, with Carl absent.
        server.startLive(lily, "Lily sings");
        server.startLive(bob, "Bob cooks");
        server.setViewerNum(lily, 30);
        server.follow(me, lily);

        LiveMainActivity main = startMain();

        List<String> follow = rows(list(homeTab(main, FollowListFragment.class).getView()));
        List<String> recommend = rows(list(homeTab(main, RecommendFragment.class).getView()));
        List<String> newest = rows(list(homeTab(main, NewestFragment.class).getView()));
        assertEquals(1, follow.size());
        assertTrue(follow.get(0).contains("Lily Star"));
        assertTrue(indexOfRowWith(recommend, "Lily Star") >= 0);
        assertTrue(indexOfRowWith(recommend, "Lily Star") < indexOfRowWith(recommend, "Bob Stone"));
        assertEquals(0, indexOfRowWith(newest, "Bob Stone"));
        assertEquals(1, indexOfRowWith(newest, "Lily Star"));
        assertEquals(-1, indexOfRowWith(newest, "Carl Offline"));

        // Tapping the follow tab's first row starts an intent with path /livePlay/home, whose
        // KEY_ROOM_ID must equal Lily's room id on the server.
        StandInHost.tap(list(homeTab(main, FollowListFragment.class).getView()).getLayoutManager().findViewByPosition(0));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("/livePlay/home", room.getData().getPath());
        assertEquals(String.valueOf(server.getRoom(lily).roomId), room.getData().getQueryParameter("KEY_ROOM_ID"));
    }

    @Test
    public void newestPagesThroughAllRoomsAndStopsAtTheEnd() {
        // With 55 live rooms, the first load shows 50. One pull-up adds the remaining 5, and a
        // second pull-up adds nothing, so the count stays at 55.
        for (int i = 0; i < 55; i++) {
            server.startLive(anchor("a" + i, "Anchor " + i), "Room " + i);
        }
        LiveMainActivity main = startMain();
        NewestFragment newest = homeTab(main, NewestFragment.class);
        RecyclerView list = list(newest.getView());
        assertEquals(50, list.getAdapter().getItemCount());

        pullUpAtTheEnd(list);
        assertEquals(55, list.getAdapter().getItemCount());
        pullUpAtTheEnd(list);
        assertEquals(55, list.getAdapter().getItemCount());
        // Row 0 holding the last room started shows the newest list runs newest first across both
        // pages.
        assertEquals(0, indexOfRowWith(rows(list), "Anchor 54"));
    }

    /** Scrolls the list to its end and drags it up, as a user asks for more. */
    private void pullUpAtTheEnd(RecyclerView list) {
        // Scrolls to the last adapter position and lets the list settle, so the pull starts at the
        // end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The gesture goes to the list's parent, the view that handles pulls. All events share
        // time t. DOWN is at y 300, MOVEs run from 280 to 0 in steps of 20 (15 events), and UP is
        // at 0, an upward drag.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int y = 280; y >= 0; y -= 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        settle();
    }

    @Test
    public void searchFindsAUserByPartOfTheNameAndFollowingShowsInTheFollowTab() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        StandInServer.Account bob = anchor("bob", "Bob Stone");
        server.startLive(lily, "Lily sings");
        LiveMainActivity main = startMain();
        SearchActivity search = openSearch(main);

        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // "ily s" is a substring of "Lily Star" only, so the search must match inside names, and
        // exactly one result is expected.
        keyword.setText("ily s");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_list);
        List<String> found = rows(results);
        assertEquals(1, found.size());
        assertTrue(found.get(0).contains("Lily Star"));

        // Tapping the row's favourite view must follow Lily on the server.
        StandInHost.tap(results.getLayoutManager().findViewByPosition(0).findViewById(R.id.ksyun_search_result_item_favourite));
        settle();
        assertTrue(server.isFollowing(me, lily));

        assertEquals(0, rows(list(homeTab(main, FollowListFragment.class).getView())).size());

        // A user who is not live opens a letter to that user.
        keyword.setText("bob");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(rows(results).get(0).contains("Bob Stone"));
        tap(results.getLayoutManager().findViewByPosition(0).findViewById(R.id.ksyun_search_result_item_title_tv));
        PrivateLetterChatActivity chat = (PrivateLetterChatActivity) host.launch(shadowOf(search).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("Hello Bob");
        tap(chat.findViewById(R.id.text_send));
        settle();
        // The sent text must be recorded by the server as exactly one mail from me to Bob.
        assertEquals(Collections.singletonList("Hello Bob"), StandInMessages.mailsBetween(server, me, bob));
        chat.finish();
        search.finish();
        host.run(500, 5000);
        settle();
        assertTrue(rows(list(homeTab(main, FollowListFragment.class).getView())).get(0).contains("Lily Star"));
    }

    /** The home tab's search button, opening the search screen. */
    private SearchActivity openSearch(LiveMainActivity main) {
        StandInHost.tap(main.findViewById(R.id.fg_tab_main_search_iv));
        return (SearchActivity) host.launch(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        SearchActivity search = openSearch(startMain());

        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // A keyword of spaces only must send no /search/searchuserlist request and leave the
        // result list empty.
        keyword.setText("   ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();

        assertEquals(0, server.requestCount("/search/searchuserlist"));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_result_list)).getAdapter().getItemCount());
    }

    @Test
    public void publishTabGoesLiveOnlyWhenTheAuditAllowsIt() {
        LiveMainActivity main = startMain();
        // publishButton finds the tab's picture in the decor view; that view, not the tab itself,
        // receives the taps.
        View publish = StandInHost.publishButton(main.getWindow().getDecorView());
        assertNotNull(publish);

        // Audit state 1 must lead straight to /streamer/home.
        server.setAuditState(me, 1);
        StandInHost.tap(publish);
        settle();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals("/streamer/home", live.getData().getPath());

        // State 0 with a reason must open /streamer/anchorAuthority, passing the state as
        // EAnchorAuditType and the reason as EAnchorAuditFailReason.
        server.setAuditState(me, 0, "apply first");
        StandInHost.tap(publish);
        settle();
        Intent authority = shadowOf(main).getNextStartedActivity();
        assertEquals("/streamer/anchorAuthority", authority.getData().getPath());
        assertEquals("0", authority.getData().getQueryParameter("EAnchorAuditType"));
        assertEquals("apply first", authority.getData().getQueryParameter("EAnchorAuditFailReason"));

        // State 7 must start nothing and instead show the anchor_has_baned text somewhere in the
        // window.
        server.setAuditState(me, 7);
        StandInHost.tap(publish);
        settle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.anchor_has_baned)));
    }

    @Test
    public void publishTabWithAuditThreeAsksForTheCameraThenGoesLive() {
        LiveMainActivity main = startMain();
        server.setAuditState(me, 3);
        StandInHost.tap(StandInHost.publishButton(main.getWindow().getDecorView()));
        settle();

        // The camera prompt comes first; the user grants it.
        Intent next;
        // Intents without a data URI are the permission prompt. Each is launched and its requests
        // answered, until an intent with a URI arrives or none remain; that intent must go to
        // /streamer/home.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && next.getData() == null) {
            host.launch(next);
            host.answerPermissionRequests();
            settle();
        }
        assertEquals("/streamer/home", next.getData().getPath());
    }

    @Test
    public void aSearchThatFindsUsersHidesTheNoResultHintOfTheSearchBefore() {
        anchor("lily", "Lily Star");
        SearchActivity search = openSearch(startMain());
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        View hint = search.findViewById(R.id.search_no_content_hint);

        // A search with no match must show the no-content hint, and a later search with a match
        // must hide it again.
        keyword.setText("nobody by this name");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(View.VISIBLE, hint.getVisibility());

        keyword.setText("lily");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(rows((RecyclerView) search.findViewById(R.id.search_result_list)).get(0).contains("Lily Star"));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void publishTabWithAuditThreeStaysWhenTheUserDeniesTheCamera() {
        LiveMainActivity main = startMain();
        server.setAuditState(me, 3);
        StandInHost.tap(StandInHost.publishButton(main.getWindow().getDecorView()));
        settle();

        // The camera prompt comes first; the user denies it.
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null && next.getData() == null) {
            Activity prompt = host.launch(next);
            ShadowActivity.PermissionsRequest request = prompt == null ? null : shadowOf(prompt).getLastRequestedPermission();
            if (request != null) {
                int[] denied = new int[request.requestedPermissions.length];
                Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            }
            settle();
        }
        assertNull(next);
    }

    @Test
    public void followThenUnfollowInSearchRecommendations() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        // Together with Lily, this loop makes five live rooms, and Lily must be the first
        // recommended row.
        for (int i = 0; i < 4; i++) {
            // The screen lists recommendations only when five or more come back.
            server.startLive(anchor("a" + i, "Anchor " + i), "Room " + i);
        }
        SearchActivity search = openSearch(startMain());
        settle();
        RecyclerView recommended = (RecyclerView) search.findViewById(R.id.search_recommend_list);
        assertTrue(rows(recommended).get(0).contains("Lily Star"));

        // The same follow button toggles: the first tap follows Lily and the second unfollows her.
        StandInHost.tap(recommended.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_follow));
        settle();
        assertTrue(server.isFollowing(me, lily));

        StandInHost.tap(recommended.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_follow));
        settle();
        assertFalse(server.isFollowing(me, lily));
    }

    @Test
    public void aReplayInNewestComesAfterTheLiveRoomsAndOpensTheReplayPlayer() {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        // Ending Lily's live leaves a replay with this liveId, and Bob stays live, so newest must
        // list Bob's live room first and Lily's replay at position 1.
        int replay = server.startLive(lily, "Lily sang").liveId;
        server.endLive(lily);
        server.startLive(anchor("bob", "Bob Stone"), "Bob cooks");
        LiveMainActivity main = startMain();
        RecyclerView newest = list(homeTab(main, NewestFragment.class).getView());
        assertEquals(1, indexOfRowWith(rows(newest), "Lily Star"));

        tap(newest.findViewHolderForAdapterPosition(1).itemView);
        // The replay row opens /playBack with Lily's liveId and her room's hlsUrl. Launching that
        // intent must give LivePlayerVideoActivity, which sends exactly one /vod/beginvod request.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("/playBack", play.getData().getPath());
        assertEquals(String.valueOf(replay), play.getData().getQueryParameter("KEY_LIVE_ID"));
        assertEquals(server.getRoom(lily).hlsUrl, play.getData().getQueryParameter("KEY_PUSH_STREAM_URL"));
        assertEquals(LivePlayerVideoActivity.class, host.launch(play).getClass());
        settle();
        assertEquals(1, server.requestCount("/vod/beginvod"));
    }

    @Test
    public void aPullDownShowsTheRoomsLiveNowAsSoonAsTheyArrive() throws InterruptedException {
        StandInServer.Account lily = anchor("lily", "Lily Star");
        server.startLive(lily, "Lily sings");
        server.startLive(anchor("bob", "Bob Stone"), "Bob cooks");
        server.setViewerNum(lily, 30);
        LiveMainActivity main = startMain();
        RecyclerView recommend = list(homeTab(main, RecommendFragment.class).getView());
        // Row 0 is the banner; the first room is row 1.
        assertTrue(texts(recommend.getLayoutManager().findViewByPosition(1)).contains("Lily Star"));
        // The count before the refresh; the wait loop below stops as soon as the adapter's count
        // differs from it.
        int shown = recommend.getAdapter().getItemCount();

        // After the refresh, Lily's room has ended and Carl's room has started, so Carl must be
        // the first room row.
        server.endLive(lily);
        StandInServer.Account carl = anchor("carl", "Carl Fresh");
        server.startLive(carl, "Carl paints");
        // The user drags the list down from its top and lets go.
        View refresh = (View) recommend.getParent();
        long t = SystemClock.uptimeMillis();
        // DOWN is at y 0, MOVEs run from 20 to 600 in steps of 20 (30 events), and UP is at 600, a
        // downward drag from the list's top.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        for (int y = 20; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
        // The clock stands until the answer is in, then runs a few frames: well within the
        // half second the refresh indicator still spins.
        for (int i = 0; i < 500 && recommend.getAdapter().getItemCount() == shown; i++) {
            // Each round drains the main looper and sleeps 10 ms, so the answer can arrive off the
            // main thread. With at most 500 rounds, the wait lasts about 5 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Lets 100 ms of looper time pass so the new rows are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Position 1 is the first room row after the banner. It must show Carl, and tapping it
        // must open Carl's room id.
        View top = recommend.getLayoutManager().findViewByPosition(1);
        assertTrue("the first room row shows " + texts(top), texts(top).contains("Carl Fresh"));
        tap(top);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(String.valueOf(server.getRoom(carl).roomId), room.getData().getQueryParameter("KEY_ROOM_ID"));
    }
}
