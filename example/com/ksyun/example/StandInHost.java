package com.ksyun.example;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.ksyun.android.ddlive.AppEnvironment;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.im.core.KsyunIMEvent;
import com.ksyun.android.ddlive.net.http.RequestManager;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveWatcherList;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the host and the SDK under Robolectric as Android would: the stand-in backend on a loopback
 * port with the app's settings pointed at it, and every activity or service the app starts handed
 * on and launched; the screen a new one covers is paused and stopped, and one that finishes is
 * destroyed and the one below resumed, with its result if it was started for one.
 */
public class StandInHost {

    /**
     * Matches ExampleHostActivity's fallback token, so the host screen started without extras
     * signs in with the account registered below.
     */
    public static final String TOKEN = "example-host-token";
    public static final int BUSINESS_ID = 1026;

    /**
     * Static so the next run's application in the same JVM can stop this server before starting
     * its own.
     */
    public static StandInServer sServer;

    /** The host application with the stand-in backend started before the SDK initialises. */
    public static class StandInApplication extends ExampleHostApplication {
        @Override
        public void onCreate() {
            // The last run's services and screens end first, before the server they talk to is
            // replaced.
            endServices();
            try {
                if (sServer != null) {
                    sServer.stop();
                }
                sServer = new StandInServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Registered before super.onCreate, so the account exists when the SDK first calls the
            // server.
            sServer.addAccount(TOKEN, BUSINESS_ID);
            // The app's own environment switch selects the plain-http dev host; the JVM's proxy
            // setting sends that host to the stand-in.
            getSharedPreferences(com.ksyun.android.ddlive.utils.PreferencesUtil.PREFS_NAME, MODE_PRIVATE)
                    .edit().putInt("ENV_TYPE", 2).commit();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
            // Both run before super.onCreate, so the SDK initialises against fresh static state.
            forgetPermissionRequests();
            forgetStoredState();
            super.onCreate();
            // What the SDK loaded from storage at its first start: a new process reads it anew.
            UserInfoManager.userInfo = new UserInfo();
            ReflectionHelpers.setStaticField(UserInfoManager.class, "RemindMsgSnapshot", "");
        }
    }

    /**
     * Dexter keeps its request state in a static field, which outlives a test's application under
     * Robolectric; a new process starts with none.
     */
    private static void forgetPermissionRequests() {
        try {
            // The field name must match Dexter's own; if it is absent, start-up fails with
            // IllegalStateException.
            Field instance = Dexter.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The services and screens started in this JVM, ended when the next run's application starts. */
    private static final List<ServiceController<? extends android.app.Service>> sServices = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> sScreens = new ArrayList<>();

    /**
     * Ends the previous run's services and screens, as the end of its process would: the heartbeat
     * is stopped (its flag is static, and a new process starts with it off), each service destroyed,
     * and each screen destroyed, so that none of them takes the next run's events.
     */
    private static void endServices() {
        // The stop event goes out only if a service was started, and before any service is
        // destroyed, so the heartbeat still hears it.
        if (!sServices.isEmpty()) {
            EventBus.getDefault().post(new KsyunEventBus.EventStartService(false));
        }
        for (ServiceController<? extends android.app.Service> service : sServices) {
            service.destroy();
        }
        sServices.clear();
        for (ActivityController<? extends Activity> screen : sScreens) {
            try {
                // A screen run() has already destroyed is not destroyed twice.
                if (!screen.get().isDestroyed()) {
                    screen.destroy();
                }
            } catch (RuntimeException e) {
                // A screen whose teardown needs the ended run's state is gone all the same.
            }
        }
        // Both lists are cleared, so each controller is ended at most once.
        sScreens.clear();
    }

    /**
     * The SDK keeps the application it read its preferences through, the session key it sends and
     * the shown watcher card and its request queue in static fields, which also outlive a test's
     * application; a new process starts with its own storage, empty here, no card and a new queue.
     */
    private static void forgetStoredState() {
        try {
            Field context = PreferencesUtil.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppEnvironment.getInstance().setUserKey("");
        // The live room's watcher card is a process-wide singleton until dismissed.
        ReflectionHelpers.setStaticField(PopWindowLiveWatcherList.class, "singletonPopWindow", null);
        // Nor with the last run's request queue, whose dispatchers may still wait on its requests.
        RequestManager requests = ReflectionHelpers.getStaticField(RequestManager.class, "instance");
        // The queue is stopped before its reference is dropped; a missing instance or queue is
        // skipped.
        if (requests != null && requests.requestQueue != null) {
            requests.requestQueue.stop();
        }
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        // Nor with the last run's IM event handler, which a new process makes anew once the IM connects.
        ReflectionHelpers.setStaticField(KsyunIMEvent.class, "mInstance", null);
    }

    /** The screens started, in order, until the host destroys them when they finish. */
    public final List<Activity> activities = new ArrayList<>();
    /**
     * Holds every screen started through launch, keyed by the activity; run() looks controllers up
     * here.
     */
    private final Map<Activity, ActivityController<? extends Activity>> mControllers = new HashMap<>();
    public final List<Intent> unresolved = new ArrayList<>();
    /**
     * The last request answered per screen, compared by identity, so one request is never answered
     * twice.
     */
    private final Map<Activity, ShadowActivity.PermissionsRequest> mAnswered = new HashMap<>();
    /** A screen started for a result: the screen that asked for it, and the intent it asked with. */
    private final Map<Activity, Activity> mCallers = new HashMap<>();
    /**
     * Removed when the result is delivered, so each result goes back once.
     */
    private final Map<Activity, Intent> mRequests = new HashMap<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch(Intent intent) {
        // An explicit component is used as is. An implicit intent is resolved as the system would,
        // and one with no match, such as a photo pick or crop, is kept in unresolved.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                unresolved.add(intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // Read before anything is paused or finished, so it is the screen that made the
            // request.
            Activity caller = front();
            // Robolectric's instrumentation records startActivityForResult requests per intent;
            // FilterComparison matches an equal intent. Null when the screen was started without
            // asking for a result.
            Object asked = ((Map<?, ?>) ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.callInstanceMethod(
                    RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "intentRequestCodeMap"))
                    .get(new Intent.FilterComparison(intent));
            // The screen in front is paused and stopped first; flags that clear others finish them.
            if (front() != null) {
                mControllers.get(front()).pause().stop();
            }
            int flags = intent.getFlags();
            // CLEAR_TASK counts only together with NEW_TASK, as on Android; then every screen is
            // finished.
            boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                    && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
            // clear is the index of the first screen to finish; activities.size() finishes none.
            int clear = clearTask ? 0 : activities.size();
            // With CLEAR_TOP the last screen of the same class and all above it finish, since the
            // loop keeps the last match. Example: [A, B, A, C] and a new A gives clear = 2, so the
            // second A and C finish.
            for (int i = 0; i < activities.size() && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
                clear = activities.get(i).getClass() == type ? i : clear;
            }
            // finish only marks them; run() pauses, stops and destroys them later.
            for (Activity cleared : activities.subList(clear, activities.size())) {
                cleared.finish();
            }
            // setup() takes the new screen through create, start and resume before it is recorded.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            mControllers.put(activity, controller);
            // Also recorded statically, so the next run's application ends it.
            sScreens.add(controller);
            activities.add(activity);
            // A negative request code asks for no result, as on Android.
            if (caller != null && asked != null && (int) ReflectionHelpers.getField(asked, "requestCode") >= 0) {
                mCallers.put(activity, caller);
                mRequests.put(activity, intent);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            unresolved.add(intent);
            return null;
        }
    }

    /**
     * Lets the main looper and the network run until nothing new is started for quietMs, or
     * timeoutMs passes.
     */
    public void run(long quietMs, long timeoutMs) {
        // Both limits are wall-clock. run(3000, 30000) returns 3 s after the last start, or after
        // 30 s.
        long end = System.currentTimeMillis() + timeoutMs;
        long quietUntil = System.currentTimeMillis() + quietMs;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() < quietUntil) {
            // The app's clock moves with the real one, so delayed work and frames run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean started = false;
            Intent service;
            // Drains every service started since the last round before handing on screens.
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
                started = true;
            }
            // Robolectric hands the started screens back newest first; Android starts them in the
            // order they were asked for, as a notification's task stack its parents first.
            List<Intent> next = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                next.add(0, intent);
            }
            for (Intent intent : next) {
                launch(intent);
                started = true;
            }
            // An answered permission request also counts as activity and restarts the quiet
            // period.
            started |= answerPermissionRequests();
            // A finished screen is paused and stopped if in front, then destroyed; the one below resumes.
            Activity front = front();
            // Iterates over a copy because finished screens are removed inside the loop.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    ActivityController<? extends Activity> controller = mControllers.get(activity);
                    (activity == front ? controller.pause().stop() : controller).destroy();
                    activities.remove(activity);
                    started = true;
                }
            }
            // Only when the front screen went and another remains; restart() takes that one
            // through restart and start.
            if (front != null && front.isDestroyed() && front() != null) {
                ActivityController<? extends Activity> below = mControllers.get(front()).restart();
                // It gets the results of the screens it started for one before it resumes.
                for (Activity done : new ArrayList<>(mCallers.keySet())) {
                    // A result goes only to the screen that asked for it, once its asker is back
                    // in front.
                    if (done.isDestroyed() && mCallers.get(done) == front()) {
                        mCallers.remove(done);
                        shadowOf(front()).receiveResult(mRequests.remove(done), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    }
                }
                below.resume();
            }
            // Any start, finish or answered permission pushes the quiet deadline out by quietMs.
            if (started) {
                quietUntil = System.currentTimeMillis() + quietMs;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the run early.
                return;
            }
        }
    }

    /** The WeChat app's public signing certificate, which the WeChat SDK checks the app by. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504"
            + "061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31"
            + "353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e"
            + "79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e17"
            + "0d3131303131393134333933325a170d3431303131313134333933325a3081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e313530330603"
            + "55040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d"
            + "69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e64"
            + "20446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2"
            + "072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdc"
            + "acc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a"
            + "8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c"
            + "42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f48"
            + "1aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Puts a WeChat app on the device, as far as the WeChat SDK looks at it. */
    public void installWeChat() {
        // The WeChat SDK checks the package name and its signature; the meta-data supplies the SDK
        // version and pay entry class it reads.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.PayEntry");
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    /**
     * Answers the photo pick that a screen or its fragment last asked for, as the gallery and the
     * crop app would: a photo from the album, then, if the screen asks for a crop, the crop's
     * output written where it asked. Each goes back with the request the intent was asked with.
     */
    public void pickAndCropPhoto(Activity screen) throws IOException {
        File photo = new File(app().getCacheDir(), "photo.jpg");
        write(photo);
        // Precondition: the pick resolved to no screen, so it is the last unresolved intent. Call
        // this right after the screen asks, before anything else goes unresolved.
        Intent pick = unresolved.get(unresolved.size() - 1);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Lets the screen handle the photo and, if it crops, ask for the crop.
        run(500, 5000);
        // Anything other than a crop as the last unresolved intent means the screen used the photo
        // uncropped.
        Intent crop = unresolved.get(unresolved.size() - 1);
        if (!"com.android.camera.action.CROP".equals(crop.getAction())) {
            return;
        }
        // The crop intent must carry MediaStore.EXTRA_OUTPUT as a file Uri; the picture is written
        // at that path.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        run(2000, 20000);
    }

    /** A small one-colour picture, as a photo or a downloaded image would leave it. */
    public static void write(File file) throws IOException {
        // A 64×64 opaque picture saved as JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Another user's app making a request to the stand-in server, under that user's key. */
    public static String post(String userKey, String path, String body) throws IOException {
        // NO_PROXY goes straight to the loopback port, bypassing the proxy set for the app.
        // Requires a StandInApplication to have started sServer.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + sServer.getPort()
                + path).openConnection(Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("UserKey", userKey);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here for an error status, so a refused request
        // reaches the caller as an exception.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The main screen's publish tab: the tab picture that takes the taps. */
    public static View publishButton(View view) {
        // Depth-first in child order; a tab_img without click listeners is passed over.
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

    /** Answers each runtime-permission request as a user who grants it would. */
    public boolean answerPermissionRequests() {
        boolean answered = false;
        for (Activity activity : new ArrayList<>(activities)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Skips a request already answered and screens that are finishing.
            if (request == null || mAnswered.get(activity) == request || activity.isFinishing()) {
                continue;
            }
            mAnswered.put(activity, request);
            // Granted in the app first, so a permission check inside the result handler already
            // reports granted.
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            answered = true;
        }
        return answered;
    }

    private void startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            // Started with flags 0 and start id 1. A service that cannot be built or started is
            // only printed, so the run goes on.
            sServices.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("service not started: " + intent + " (" + e + ")");
        }
    }

    /** The screen in front: the last one not destroyed. */
    private Activity front() {
        // A finished screen that is not yet destroyed still counts as in front.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isDestroyed()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** The last screen of the host or the SDK (library screens such as a permission prompt left out). */
    public Activity last() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The prefix covers both the host's com.ksyun.example screens and the SDK's.
            if (activities.get(i).getClass().getName().startsWith("com.ksyun.")) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Taps a view as a user could: only one that is shown with a size above zero, and enabled. A tap
     * on a view that takes no taps itself, such as a row's label, goes to the row that holds it; one
     * where nothing takes clicks is touched at its middle, as the screen routes a finger.
     */
    public static boolean tap(View view) {
        // Only a view a user could reach can be tapped; otherwise this throws.
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError("a user cannot reach " + view + " (shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + ")");
        }
        View target = view;
        // Walks up to the nearest clickable ancestor, stopping at the root.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // Checks the enabled state of the target the click goes to, not the tapped view.
        if (!target.isEnabled()) {
            throw new AssertionError("a disabled control takes no click: " + target);
        }
        if (!target.isClickable()) {
            // Nothing holding it takes clicks (such as the room's screen): the finger's touch at its
            // middle goes to whatever the screen shows on top there.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            View root = view.getRootView();
            // DOWN and UP at the same point, 50 ms apart; returns whether the UP was handled.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            return root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        return target.performClick();
    }

    /** Lets the app work for a while without handing on the activities it starts. */
    public static void settle() {
        // 40 rounds of 50 ms give 2 s of main-looper time in about 1 s of real time. Started
        // screens stay queued for the next run().
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static RecyclerView list(View root) {
        // Depth-first: returns the first RecyclerView found, or null if there is none.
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

    /** Row i of a list, bound as the list would show it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder, bound but not attached to the list. i must be below the adapter's item
        // count.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The activity's class and the texts a user sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // A screen started without data shows "null" here.
        return activity.getClass().getName() + " " + activity.getIntent().getDataString() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Invisible or gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Falls back to 480×800 when the window was never laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
