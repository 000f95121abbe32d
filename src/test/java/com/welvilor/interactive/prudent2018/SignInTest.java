/*
 * Signs in through the real sign-in screen and checks where each kind of account lands: one-event
 * users go to the event's home and multi-event users go to the event list. It also covers the
 * wrong-password and forgot-password messages from the server, and an empty field that never
 * reaches the server. Before every test, homeReady starts the local server and grants permissions,
 * and AsyncTasks are kept from running. Results are read from started-activity intents, from the
 * DialogMessage dialog text and from the latest toast.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welvilor.interactive.prudent2018.activity.ForgotActivity;
import com.welvilor.interactive.prudent2018.activity.LoginActivity;
import com.welvilor.interactive.prudent2018.activity.MultiEventActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;

import com.welvilor.interactive.prudent2018.dialog.DialogMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Sign in, choosing an event, wrong password and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Grants what the home screen asks for and keeps the store-version check off the network. */
    static void homeReady() {
        // Must run before any app class reads the server address, which is why it comes first.
        startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The executor ignores every task handed to it, so any AsyncTask the app starts through
        // the paused shadow never runs.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    /** The message of the dialog shown last, once one is showing. */
    static String dialogText() {
        // Progress dialogs are passed over; only a showing DialogMessage counts. Its window's
        // texts are joined one per line, which is why callers check with contains.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogMessage && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Runs before every test, including those that build the sign-in screen directly without
     * signIn().
     */
    @Before
    public void setUp() {
        homeReady();
    }

    @Test
    public void singleEventUserLandsOnTheEventsHome() {
        // The started intent's component tells which screen the account type led to, before that
        // screen is opened.
        Intent next = signIn("sam", "pass123");
        assertEquals(SingleEventActivity.class.getName(), next.getComponent().getClassName());
        SingleEventActivity home = open(next, SingleEventActivity.class);
        // The event name appears only after the home screen's server answer, so it is waited for
        // rather than asserted at once.
        idleUntil(() -> screen(home).contains("Spring Sales Meeting"));
    }

    @Test
    public void multiEventUserPicksAnEventFromTheList() {
        Intent next = signIn("multi", "pass123");
        assertEquals(MultiEventActivity.class.getName(), next.getComponent().getClassName());
        MultiEventActivity list = open(next, MultiEventActivity.class);
        idleUntil(() -> screen(list).contains("Autumn Partner Day"));
        assertTrue(screen(list).contains("Spring Sales Meeting"));
        RecyclerView rows = list.findViewById(R.id.rv_events);
        // Adapter position 1 is the second listed event; its view holder exists because screen()
        // laid out the list while waiting above.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        SingleEventActivity home = open(shadowOf(list).getNextStartedActivity(), SingleEventActivity.class);
        // The home screen must show the chosen event's name and location, not the first event's.
        idleUntil(() -> screen(home).contains("Autumn Partner Day"));
        assertTrue(screen(home).contains("Old Mill, River Street"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("jane");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(dialogText().contains("Invalid login or password"));
        // A failed sign-in must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot).performClick();
        ForgotActivity forgot = open(shadowOf(login).getNextStartedActivity(), ForgotActivity.class);
        ((EditText) forgot.findViewById(R.id.et_username)).setText("jane");
        forgot.findViewById(R.id.bt_forgetPass).performClick();
        // The dialog text comes from the server's answer.
        assertTrue(dialogText().contains("A password reset link was sent to jane.cooper@example.com"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_done).performClick();
        // Pressing done on the message closes the forgot-password screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothingAndASignedInMultiUserGoesToTheList() {
        // Only the username is filled, so the password is empty and the login is refused on the
        // device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("multi");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        // No dialog at all means neither a progress dialog nor a request was started.
        assertNull(ShadowDialog.getLatestDialog());
        // A successful sign-in stores the session, so a newly built sign-in screen forwards
        // straight to the event list without asking again.
        signIn("multi", "pass123");
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MultiEventActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Opens the event home directly; for a multi-event user, choosing home in the drawer must
        // lead back to the event list.
        SingleEventActivity home = open(new Intent(again, SingleEventActivity.class), SingleEventActivity.class);
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals(MultiEventActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
