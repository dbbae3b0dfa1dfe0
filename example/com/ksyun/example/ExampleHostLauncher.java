package com.ksyun.example;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program under Robolectric: the host application and activity, then every screen the
 * SDK opens. Run with: mvn -B test -Dtest=ExampleHostLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * (add -Dstart=app to start the app's own launcher screen instead of the host activity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInHost.StandInApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHostLauncher {

    @Test
    public void start() throws Exception {
        StandInHost host = new StandInHost();
        // With -Dstart=app the package manager resolves the package's launcher screen; otherwise
        // the host activity is started by class.
        if ("app".equals(System.getProperty("start"))) {
            host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(host.app().getPackageName()));
        } else {
            host.launch(new Intent(host.app(), ExampleHostActivity.class));
        }
        // Returns once 3 s pass with nothing new started, or after 30 s at most.
        host.run(3000, 30000);
        for (Activity activity : host.activities) {
            System.out.println("SCREEN " + StandInHost.describe(activity));
        }
        for (Intent intent : host.unresolved) {
            System.out.println("NOT OPENED " + intent);
        }
        // last() is null when no com.ksyun screen was started, such as when the launch intent
        // resolved to nothing; then no picture is written.
        if (host.last() != null) {
            // Relative to the working directory.
            File png = new File("target/last-screen.png");
            StandInHost.savePng(host.last(), png);
            System.out.println("PNG " + png.getAbsolutePath());
        }
    }
}
