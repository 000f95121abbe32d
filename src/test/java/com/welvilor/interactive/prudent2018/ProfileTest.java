/*
 * Runs three profile flows end to end against the local event server that TestSupport starts, each
 * beginning with a real sign-in and driving the screens by clicks and typed text. The flows are
 * the extra profile questions, the edit-profile form and the enquiry form. Completion is detected
 * by waiting on the paused main looper for the app's message dialog. One test then reads the
 * stored answers back over plain HTTP with the session's token, so it checks the server's state as
 * well as what the screen showed.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.activity.CompleteProfileActivity;
import com.welvilor.interactive.prudent2018.activity.EditProfileActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Additional profile questions (lee), edit profile (omar), enquiry (lee). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The message dialog shown after the progress dialog closed. */
    private static Dialog messageShown() {
        // The latest dialog is at first the progress dialog shown while a request runs, so the
        // wait passes over it until a different dialog is on top and showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewById gives null when the dialog has no tv_message view, and getText would then throw
     * a NullPointerException, so this only suits the app's message dialog layout.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void answeredQuestionsAreStored() throws Exception {
        // The event's home screen fills in after its server answer arrives, so the more-info view
        // is waited for before it is clicked.
        SingleEventActivity home = open(signIn("lee", "pass123"), SingleEventActivity.class);
        idleUntil(() -> home.findViewById(R.id.tv_more_info) != null);
        home.findViewById(R.id.tv_more_info).performClick();
        CompleteProfileActivity profile = open(shadowOf(home).getNextStartedActivity(), CompleteProfileActivity.class);
        LinearLayout questions = profile.findViewById(R.id.ll_activity_update_profile);
        // Five children means the questions have been built; the test relies on their order: child
        // 1 is a Spinner, child 3 an EditText and child 4 the send button.
        idleUntil(() -> questions.getChildCount() == 5);
        ((Spinner) questions.getChildAt(1)).setSelection(2);
        // Laying out after setSelection lets the spinner settle on the new position before the
        // form is sent.
        layout(profile);
        ((EditText) questions.getChildAt(3)).setText("Window displays");
        questions.getChildAt(4).performClick();
        Dialog dialog = messageShown();
        assertEquals("Thank you, your answers were saved", message(dialog));
        // Pressing done on the thank-you dialog is what finishes the questions screen.
        dialog.findViewById(R.id.bt_done).performClick();
        assertTrue(profile.isFinishing());

        // setDoOutput turns the request into a POST with the fixed form body below, sent with the
        // token saved at sign-in, so the answers are read back from the server rather than from
        // the screen.
        HttpURLConnection http = (HttpURLConnection) new URL(Url.GET_PROFILE_QUESTION).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("authToken", new SessionManager(home).getDetails().get("authToken"));
        http.getOutputStream().write("userId=4&eventId=2".getBytes(StandardCharsets.UTF_8));
        // The response must be a JSON array, one object per question in order; here the first
        // holds the spinner's choice and the second the typed text.
        JSONArray stored = new JSONArray(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("5", stored.getJSONObject(0).getString("answer"));
        assertEquals("Window displays", stored.getJSONObject(1).getString("answer"));
    }

    @Test
    public void editedNameShowsInTheDrawerHeader() {
        SingleEventActivity home = open(signIn("omar", "pass123"), SingleEventActivity.class);
        home.findViewById(R.id.ll_header).performClick();
        // Clicking the drawer header starts the edit screen; the first-name field is expected to
        // be prefilled with the signed-in user's name.
        EditProfileActivity edit = open(shadowOf(home).getNextStartedActivity(), EditProfileActivity.class);
        assertEquals("Omar", ((EditText) edit.findViewById(R.id.et_fname)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_fname)).setText("Omer");
        ((EditText) edit.findViewById(R.id.et_lname)).setText("Haddad-Ali");
        edit.findViewById(R.id.bt_save).performClick();
        // The screen finishes only after the save request is answered, so waiting on isFinishing
        // also waits for the server.
        idleUntil(edit::isFinishing);
        // The drawer header views are static fields of the home activity, so they can be checked
        // while the edit screen is closing. The session's stored name must change too.
        assertEquals("Omer", SingleEventActivity.tv_fname.getText().toString());
        assertEquals("Haddad-Ali", SingleEventActivity.tv_lname.getText().toString());
        assertEquals("Omer", new SessionManager(home).getDetails().get("name"));
    }

    /** Send with an empty field (only a dialog, no call), then with a message. */
    @Test
    public void enquiryIsSentAndEmptyOneIsNot() {
        SingleEventActivity home = open(signIn("lee", "pass123"), SingleEventActivity.class);
        // Goes through the static drawer menu instead of a click, then idles so the enquiry
        // screen's views exist before they are looked up.
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_enquiry, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText field = home.findViewById(R.id.et_message);
        // Only spaces are entered, so this checks that blank text counts as empty.
        field.setText("   ");
        home.findViewById(R.id.bt_send).performClick();
        // No progress dialog means no request was started for the blank message.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("Please enter your message.", message(ShadowDialog.getLatestDialog()));
        field.setText("Is there a cloakroom?");
        home.findViewById(R.id.bt_send).performClick();
        assertEquals("Thank you, your enquiry was sent", message(messageShown()));
        // After a successful send the message field is emptied.
        assertEquals("", field.getText().toString());
    }
}
