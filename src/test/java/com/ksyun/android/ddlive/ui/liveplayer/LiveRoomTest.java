package com.ksyun.android.ddlive.ui.liveplayer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.im.IMManager;
import com.ksyun.android.ddlive.player.core.MediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StandInRoom;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live room: a tap on a room in the main screen's Recommend list opens
 * LivePlayerNewActivity on it, against the stand-in server and the IM and player stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class LiveRoomTest {

    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        me = server.getAccount(StandInHost.TOKEN);
        server.setProfile(me, "Viewer Vic", "http://img.example/vic.png", 1);
    }

    private StandInServer.Account anchor(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 2);
        return account;
    }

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

    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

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
        LiveMainActivity main = startMain();
        // The IM connection the app makes with its token (issue 10 starts it from the entrance).
        UserInfoManager.setToken(String.valueOf(me.openId));
        IMManager.getInstance(host.app()).initIMConnection();
        row(list(recommend(main).getView()), i).performClick();
        host.run(1500, 20000);
        Activity last = host.last();
        assertTrue("room not reached: " + host.activities, last instanceof LivePlayerNewActivity);
        return (LivePlayerNewActivity) last;
    }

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
        server.setAttr(lily, 16, 4321);
        server.startLive(lily, "Lily sings");
        server.setViewerNum(lily, 7);
        LivePlayerNewActivity room = openRoom(1);

        StandInServer.Room lilyRoom = server.getRoom(lily);
        assertTrue(StandInRoom.of(server).watchers(lilyRoom).contains(me.openId));
        assertEquals(1, server.requestCount("/room/querypullstreamaddr"));
        MediaPlayerTextureView player = (MediaPlayerTextureView) room.findViewById(R.id.textureView);
        assertTrue(player.isPlaying());
        assertEquals(lilyRoom.pullUrl, ReflectionHelpers.getField(player, "videoPath"));
        String shown = texts(room.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lily Star|") && shown.contains("|8|") && shown.contains("|4321|"));
    }
}
