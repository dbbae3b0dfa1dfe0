package com.ksyun.android.ddlive.gift;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyConsumeActivity;
import com.ksyun.example.ExampleHostActivity;
import com.ksyun.example.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StandInGifts;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Gifts against the stand-in server's catalogue and balances: sending, the charm it brings the
 * anchor, red packets, and the contribution and consume lists built from the gifts sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
public class GiftTest {

    private static final long KISS = 2;
    private static final long CAR = 4;

    private final StandInHost host = new StandInHost();
    private StandInServer server;
    private StandInGifts gifts;
    private StandInServer.Account me;

    @Before
    public void setUp() {
        server = StandInHost.sServer;
        gifts = StandInGifts.of(server);
        me = server.getAccount(StandInHost.TOKEN);
        server.setProfile(me, "Viewer Vic", "http://img.example/vic.png", 1);
    }

    private StandInServer.Account user(String key, String name) {
        StandInServer.Account account = server.addAccount(key, StandInHost.BUSINESS_ID);
        server.setProfile(account, name, "http://img.example/" + key + ".png", 2);
        return account;
    }

    /** Another user's app sending a gift: the same request, under that user's key. */
    private String send(String userKey, long giftId, StandInServer.Account anchor) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/gift/sendgift").openConnection(Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("UserKey", userKey);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"GiftId\":" + giftId + ",\"GiftNum\":1,\"DestOpenId\":" + anchor.openId
                    + ",\"ClientSysType\":2}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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

    /** The visible texts of each row of a list, row 0 being the header. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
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
    public void myConsumeListsTheAnchorsTheGiftsWentTo() throws Exception {
        StandInServer.Account lily = user("lily", "Lily Star");
        StandInServer.Account bob = user("bob", "Bob Stone");
        gifts.setDiamonds(me, 300);
        send(StandInHost.TOKEN, KISS, lily);
        send(StandInHost.TOKEN, CAR, bob);
        send(StandInHost.TOKEN, KISS, lily);

        LiveMainActivity main = startMain();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(4);
        host.run(500, 5000);
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        row(list(profile.getView()), 0).findViewById(R.id.item_user_info_consume_ll).performClick();
        host.run(1000, 10000);

        assertTrue(host.last() instanceof MyConsumeActivity);
        List<String> rows = rows(list(host.last().getWindow().getDecorView()));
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
        gifts.setDiamonds(server.getAccount("amy"), 100);
        gifts.setDiamonds(server.getAccount("ben"), 300);
        send("amy", KISS, lily);
        send("ben", CAR, lily);
        send("amy", KISS, lily);
        startMain();

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ksyapp://route/cloudTicket?Anchor_openId="
                + lily.openId + "&ContributionType=2")).setClass(host.app(), CloudTicketActivity.class));
        host.run(1000, 10000);

        List<String> rows = rows(list(host.last().getWindow().getDecorView()));
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("220"));
        assertTrue(rows.get(1), rows.get(1).contains("Ben Fan") && rows.get(1).contains("200"));
        assertTrue(rows.get(2), rows.get(2).contains("Amy Fan") && rows.get(2).contains("20"));
        assertEquals(80, gifts.getDiamonds(server.getAccount("amy")));
    }

    @Test
    public void theGiftListShowsTheSendableGiftsAndPicksEachBigAnimationsPlayer() {
        gifts.withdrawGift(KISS);
        startMain();
        GiftManager.refreshGiftList();
        host.run(500, 5000);

        List<String> names = new ArrayList<>();
        for (GiftItem item : UserInfoManager.getGiftItemSortList()) {
            names.add(item.getGiftName());
        }
        assertEquals("[Rose, Red packet, Sports car, Rocket, Fireworks]", names.toString());
        // A withdrawn gift still names old messages' gifts, but is not offered.
        assertTrue(UserInfoManager.getAllGiftMap().containsKey(KISS));
        // Big gifts play Lottie before key frames before the gif.
        assertEquals(1, UserInfoManager.getAllGiftMap().get(CAR).getGiftShownType());
        assertEquals(3, UserInfoManager.getAllGiftMap().get(5L).getGiftShownType());
        assertEquals(2, UserInfoManager.getAllGiftMap().get(6L).getGiftShownType());
    }
}
