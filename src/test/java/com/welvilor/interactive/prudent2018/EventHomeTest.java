/*
 * Checks the event home shown by SingleEventActivity: its tiles and drawer sections, the
 * permission request on first start, opened OneSignal pushes and logout. Before every test, setUp
 * runs SignInTest.homeReady. frameShows is the wait most tests use: it lays out the home and polls
 * until the content frame holds the expected text. openPush builds an OSNotificationOpenResult by
 * hand, passes it to NotificationOpenedHandler and opens the activity the handler started. The
 * offline case turns connectivity off through the ConnectivityManager shadow so the home must read
 * from its cache.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.welvilor.interactive.prudent2018.activity.LoginActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.push_notification.NotificationOpenedHandler;
import com.welvilor.interactive.prudent2018.structure.Realm.SingleEventItemRealm;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The event's home, its tiles and drawer, an opened push, logout. */
@RunWith(RobolectricTestRunner.class)
public class EventHomeTest {

    /**
     * Application context shared by the push handler, the SessionManager checks and the
     * connectivity shadow.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SignInTest.homeReady();
    }

    /** The texts shown in the content frame (not the drawer) once they contain the text. */
    static String frameShows(SingleEventActivity home, String text) {
        // Runs layout on each pass so that views added since the last pass are measured before
        // their texts are read. Only the frame's texts are read, so a drawer label with the same
        // words cannot end the wait.
        idleUntil(() -> { layout(home); return texts(home.findViewById(R.id.frame)).contains(text); });
        return texts(home.findViewById(R.id.frame));
    }

    @Test
    public void homeShowsTheEventOnlineAndFromTheCacheOffline() {
        // The same sign-in intent is used for both opens, first online and then offline.
        Intent next = signIn("jane", "pass123");
        String online = frameShows(open(next, SingleEventActivity.class), "Spring Sales Meeting");
        assertTrue(online.contains("Lakeside Hotel, Hill Town"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline, so the second home must show
        // the same event and venue from stored data.
        shadowOf(cm).setActiveNetworkInfo(null);
        SingleEventActivity home = open(next, SingleEventActivity.class);
        assertTrue(frameShows(home, "Spring Sales Meeting").contains("Lakeside Hotel, Hill Town"));
        ((RecyclerView) home.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> true);
        home.getSupportFragmentManager().popBackStackImmediate();
        // The event pager must still have exactly two pages after the section has been opened and
        // closed.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager_event)).getAdapter().getCount());
    }

    @Test
    public void grantingThePermissionsOnFirstStartLoadsTheHome() {
        Intent next = signIn("jane", "pass123");
        // With CAMERA denied, setting up the home shows a "Permission Not Given" dialog, yet the
        // tile list already holds four items.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<SingleEventActivity> home = Robolectric.buildActivity(SingleEventActivity.class, next).setup();
        assertTrue(SignInTest.dialogText().contains("Permission Not Given"));
        assertEquals(4, ((RecyclerView) home.get().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        ShadowActivity.PermissionsRequest request = shadowOf(home.get()).getLastRequestedPermission();
        SingleEventActivity first = home.get();
        // An empty result, with no permissions and no grants, must leave the same activity
        // instance in place, as assertSame checks.
        first.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        idleUntil(() -> true);
        assertSame(first, home.get());
        // Grants every permission that was requested and then reports the result. new int[n] is
        // all zeros, and 0 is PERMISSION_GRANTED, so each permission counts as granted and the
        // home goes on to show the event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        home.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idleUntil(() -> true);
        frameShows(home.get(), "Spring Sales Meeting");
    }

    @Test
    public void aTileAndADrawerItemOpenTheirSections() {
        // A tile opens its section with "Welcome" and "Main Hall". The about drawer item then
        // replaces the frame and sets the title to "About".
        SingleEventActivity home = open(signIn("jane", "pass123"), SingleEventActivity.class);
        frameShows(home, "Spring Sales Meeting");
        RecyclerView tiles = home.findViewById(R.id.recyclerview);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(frameShows(home, "Welcome").contains("Main Hall"));
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        frameShows(home, "Two days of talks for the sales team.");
        assertEquals("About", home.getTitle().toString());
    }

    /** Opens a push with the additional data as OneSignal hands it on; returns the screen it started. */
    SingleEventActivity openPush(String data) throws Exception {
        // Fills the result fields as OneSignal would. A null data argument leaves additionalData
        // null, which is the plain-push case.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        // The handler starts its activity from the application context, so the intent is read from
        // the application's shadow, not from an activity's.
        new NotificationOpenedHandler(app).notificationOpened(result);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SingleEventActivity.class);
    }

    @Test
    public void anOpenedAgendaPushShowsTheAgendaOfItsEvent() throws Exception {
        signIn("multi", "pass123");
        // User multi opens an Agenda push for event 2. The session's event_id must then become
        // "2", and the agenda must show venue and location texts with their percent signs intact.
        SingleEventActivity home = openPush("{\"type\":\"Agenda\",\"eventId\":\"2\"}");
        String agenda = frameShows(home, "Partner Welcome");
        assertTrue(agenda.contains("Venue: Mill Hall (100% seated)"));
        assertTrue(agenda.contains("Location: Old Mill, River Street (50% off parking)"));
        assertEquals("2", new SessionManager(app).getEventId().get("event_id"));
    }

    @Test
    public void aPlainPushOpensTheHomeAndAPollsPushOpensLivePollOnlyOnce() throws Exception {
        signIn("jane", "pass123");
        // A push with no data opens the home. A Polls push opens the poll section, where "New
        // Products" appears.
        frameShows(openPush(null), "Spring Sales Meeting");
        SingleEventActivity home = openPush("{\"type\":\"Polls\",\"eventId\":\"1\"}");
        frameShows(home, "New Products");
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        frameShows(home, "Spring Sales Meeting");
        // Opening the login screen again must lead to the home, not back to the poll, so the Polls
        // push is acted on only once.
        open(new Intent(app, LoginActivity.class), LoginActivity.class);
        frameShows(open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SingleEventActivity.class),
                "Spring Sales Meeting");
    }

    @Test
    public void logoutReturnsToSignInWithSessionAndCacheEmpty() {
        SingleEventActivity home = open(signIn("sam", "pass123"), SingleEventActivity.class);
        frameShows(home, "Spring Sales Meeting");
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout first asks for confirmation, and the done button of that dialog carries out the
        // logout.
        assertTrue(SignInTest.dialogText().contains("Are you sure you want to logout?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_done).performClick();
        idleUntil(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // After logout the session is logged out, authToken is the empty string and no
        // SingleEventItemRealm rows are left.
        assertFalse(new SessionManager(app).isLoggedIn());
        assertEquals("", new SessionManager(app).getDetails().get("authToken"));
        assertTrue(Realm.getInstance(new RealmFunctions().configuration(app)).where(SingleEventItemRealm.class).findAll().isEmpty());
        assertTrue(screen(open(next, LoginActivity.class)).contains("Forgot password?"));
    }
}
