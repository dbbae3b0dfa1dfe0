package com.ksyun.android.ddlive.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.jsbridge.webview.view.CommonWebViewActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyRelationNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A route call becomes the ksyapp://route URI of its MethodLabel with each argument under its
 * ParamLabel, started as an intent that the manifest resolves to the route's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void callBecomesTheRouteUriWithEachArgument() {
        // setup() takes the activity through create, start and resume, so this is a live Activity
        // context; the second test calls from the application instead.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The anchor URL carries its own ? and &, and the name an & and spaces, so the assertions
        // below pass only if each value is encoded into the query and decoded back unchanged.
        RouterManager.getInstance(from).getService().openPlayBack(7, 3, 1, "http://a.example/x.png?s=1&t=2",
                42, "Ann & Bo", "rtmp://s.example/live", 1001, 9, "hi");

        Intent intent = shadowOf(from).getNextStartedActivity();
        Uri uri = intent.getData();
        // clearQuery keeps scheme, authority and path, so this compares the route alone, whatever
        // order the parameters were written in.
        assertEquals("ksyapp://route/playBack", uri.buildUpon().clearQuery().build().toString());
        assertEquals(7, Integer.parseInt(uri.getQueryParameter("KEY_ROOM_ID")));
        assertEquals("http://a.example/x.png?s=1&t=2", uri.getQueryParameter("KEY_ANCHOR_URL"));
        assertEquals("Ann & Bo", uri.getQueryParameter("KEY_ANCHOR_NAME"));
        assertEquals(1001, Integer.parseInt(uri.getQueryParameter("KEY_ANCHOR_OPEN_ID")));
        assertEquals(LivePlayerVideoActivity.class.getName(), resolve(intent));
    }

    @Test
    public void booleanArgumentsParseBackAndNonActivityContextsGetANewTask() {
        // The application is not an Activity, and Android starts activities from such a context
        // only with FLAG_ACTIVITY_NEW_TASK, which the last assertion checks.
        RouterManager.getInstance(RuntimeEnvironment.getApplication()).getService().openMain(true, false);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Boolean.parseBoolean(intent.getData().getQueryParameter("IS_MAIN_CLEAR")));
        assertEquals(false, Boolean.parseBoolean(intent.getData().getQueryParameter("KEY_CAN_RESUME")));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void routesWhoseScreenNeedsMoreGetItAdded() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The feedback route is called without an address, so the page it opens must come from
        // GlobalInfo; the address's own ? and & must come back as one url parameter.
        GlobalInfo.setFeedbackUrl("http://m.example/feedback?a=1");

        RouterManager.getInstance(from).getService().openFeedback(true, false);
        Intent feedback = shadowOf(from).getNextStartedActivity();
        // None of the call's arguments is 2, yet RELATION_TYPE comes back as "2", while the 12
        // comes back as OpenId.
        RouterManager.getInstance(from).getService().openMyFans(true, true, 12);
        Intent fans = shadowOf(from).getNextStartedActivity();

        assertEquals("http://m.example/feedback?a=1", feedback.getData().getQueryParameter("url"));
        assertEquals(CommonWebViewActivity.class.getName(), resolve(feedback));
        assertEquals("2", fans.getData().getQueryParameter("RELATION_TYPE"));
        assertEquals("12", fans.getData().getQueryParameter("OpenId"));
        assertEquals(MyRelationNewActivity.class.getName(), resolve(fans));
    }

    private static String resolve(Intent intent) {
        // Matches the intent's data URI against the intent filters Robolectric read from the
        // manifest; if nothing matches, the null result throws here rather than failing an
        // assertion.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
