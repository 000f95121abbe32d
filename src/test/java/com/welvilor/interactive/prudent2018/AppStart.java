/*
 * Starts the test server, resolves the launcher activity from the merged manifest, builds it with
 * Robolectric and checks that its screen text contains the sign-in page's forgot-password link.
 */
package com.welvilor.interactive.prudent2018;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the event server stand-in, launches the manifest's launcher activity pointed
 * at it and prints what the first screen shows (README: mvn -B test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launcherShowsSignIn() throws Exception {
        TestSupport.startServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; an empty result makes get(0) throw and fails the test.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start, postCreate, resume and visible, so the
        // layout is populated before its text is read.
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        String screen = TestSupport.screen(activity);
        System.out.println("Event server at " + System.getProperty("event.server.url"));
        System.out.println("Screen " + launcher.getSimpleName() + ":\n" + screen);
        assertTrue(screen.contains("Forgot password?"));
    }
}
