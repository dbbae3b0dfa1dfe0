/*
 * Drives the SDK entrance from the host side. enter() starts ExampleHostActivity with a token,
 * name and avatar, takes the EntranceActivity intent the host starts, and launches it. It then
 * pumps the main looper until another activity is started or the host records a leave in
 * sLastLeave. Tests check the returned route URI and the account held by the static
 * StandInHost.sServer, and any test that changes that server does so before calling enter().
 */
package com.ksyun.android.ddlive.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.sdk.enterance.EntranceActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host enters the SDK: the entrance resolves the host's token and profile on the backend and
 * routes to the main screen, or hands control back to the host when the backend fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class EntranceFlowTest {

    /**
     * Each test instance gets its own host, whose app() and launch() the helper uses.
     */
    private final StandInHost host = new StandInHost();

    /** Starts the host activity with the given user, hands on the entrance and waits for a route. */
    private Intent enter(String token, String name, String avatar) {
        Intent intent = new Intent(host.app(), ExampleHostActivity.class)
                .putExtra(ExampleHostActivity.EXTRA_TOKEN, token)
                .putExtra(ExampleHostActivity.EXTRA_NAME, name)
                .putExtra(ExampleHostActivity.EXTRA_AVATAR, avatar);
        // Cleared first so that a value left by an earlier test can neither stop the loop below at
        // once nor satisfy an assertion.
        ExampleHostActivity.sLastLeave = null;
        host.launch(intent);
        Intent entrance = shadowOf(host.app()).getNextStartedActivity();
        // The host must hand over through the entrance; any other first activity fails the test
        // here.
        assertEquals(EntranceActivity.class.getName(), entrance.getComponent().getClassName());
        host.launch(entrance);
        // For up to 15 seconds, each pass idles the main looper so posted callbacks run, returns
        // any activity started since, and otherwise sleeps 20 ms before trying again.
        long end = System.currentTimeMillis() + 15000;
        // A recorded leave also ends the loop, since on that path no further activity is started.
        while (System.currentTimeMillis() < end && ExampleHostActivity.sLastLeave == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(host.app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep();
        }
        // Null means the time ran out or the host took control back; the refused-connection test
        // checks the latter through sLastLeave.
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception, so the test fails instead of polling on
            // without waiting.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newUserIsRegisteredAndRoutedToMain() {
        Intent main = enter(StandInHost.TOKEN, "Alice", "http://img.host.example/a.png");

        assertNotNull(main);
        // A full Uri comparison: the main route with both flags false, in this exact parameter
        // order.
        assertEquals(Uri.parse("ksyapp://route/main?IS_MAIN_CLEAR=false&KEY_CAN_RESUME=false"), main.getData());
        StandInServer.Account account = StandInHost.sServer.getAccount(StandInHost.TOKEN);
        // The SDK's stored user id must be the openId the server holds for this token.
        assertEquals(account.openId, UserInfoManager.getUserInfo().getUserId());
        assertEquals(StandInHost.BUSINESS_ID, UserInfoManager.getBusinessId());
        // Attribute 1 holds the host's name and attribute 2 its avatar, as these assertions read
        // them.
        assertEquals("Alice", account.stringAttr(1));
        assertEquals("http://img.host.example/a.png", account.stringAttr(2));
    }

    @Test
    public void changedHostProfileIsUploaded() {
        // The account gets a fresh attribute map holding only a name that differs from what the
        // host will pass, so the entrance must upload the new name and the missing avatar.
        StandInServer.Account account = StandInHost.sServer.getAccount(StandInHost.TOKEN);
        account.attrs = new java.util.LinkedHashMap<>();
        com.google.gson.JsonObject name = new com.google.gson.JsonObject();
        name.addProperty("AttrType", 1);
        name.addProperty("DataType", 2);
        name.addProperty("ValueInt", 0);
        name.addProperty("ValueString", "Old Name");
        account.attrs.put(1, name);

        Intent main = enter(StandInHost.TOKEN, "New Name", "http://img.host.example/new.png");

        assertNotNull(main);
        // Only the path is checked here; the query is covered by the test above.
        assertEquals("/main", main.getData().getPath());
        assertEquals("New Name", account.stringAttr(1));
        assertEquals("http://img.host.example/new.png", account.stringAttr(2));
    }

    @Test
    public void refusedConnectionHandsControlBackToHost() {
        // With the server stopped, the backend calls are refused at connection.
        StandInHost.sServer.stop();

        Intent next = enter(StandInHost.TOKEN, "Alice", "http://img.host.example/a.png");

        assertNull(next);
        // No route was started: the host's recorded leave is the only outcome.
        assertEquals("-1 null", ExampleHostActivity.sLastLeave);
    }

    @Test
    public void rejectedTokenTakesTheLogoutRoute() {
        // A token the server does not know leads to the login route with IS_LOGIN_OUT set, not
        // back to the host.
        Intent next = enter("unknown-token", "Alice", "http://img.host.example/a.png");

        assertNotNull(next);
        assertEquals(Uri.parse("ksyapp://route/login?IS_LOGIN_OUT=true"), next.getData());
    }
}
