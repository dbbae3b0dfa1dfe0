package com.ksyun.android.ddlive.ui.livestreamer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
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

    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        me = server.getAccount(StandInHost.TOKEN);
        server.setProfile(me, "Host Anchor", "http://img.example/me.png", 1);
        server.setAuditState(me, 1);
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

    /** Lets the app work for a while without handing on the activities it starts. */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static View publishButton(View view) {
        if (view.getId() == R.id.tab_img && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = publishButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The publish tab past the go-live gate: the streamer screen with its prepare page. */
    private LiveStreamerActivity openStreamer() {
        LiveMainActivity main = startMain();
        publishButton(main.getWindow().getDecorView()).performClick();
        settle();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals("/streamer/home", live.getData().getPath());
        return (LiveStreamerActivity) host.launch(live);
    }

    @Test
    public void prepareScreenOpens() {
        LiveStreamerActivity streamer = openStreamer();
        host.run(1000, 5000);
        assertNotNull(streamer.findViewById(R.id.start_live_btn));
        System.out.println(StandInHost.describe(streamer));
    }
}
