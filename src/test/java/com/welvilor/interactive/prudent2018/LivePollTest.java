/*
 * Tests the live polls of event 1, opened through the drawer of SingleEventActivity. polls opens
 * the screen, waits until rows are bound and stores the activity in the field that poll, options
 * and tap read, so polls must run first in each test. options turns each option row into one
 * string, with "[x] " or "[ ] " before it when it has a tick image. The tick is read by comparing
 * the image's constant state with that of ic_check, so one assertion checks ticks, labels and
 * shares together.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welvilor.interactive.prudent2018.activity.MultiEventActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live polls of event 1 (multi votes on poll 1; jane only reads). */
@RunWith(RobolectricTestRunner.class)
public class LivePollTest {

    /**
     * Set by polls; every other helper reads the views through it.
     */
    SingleEventActivity activity;

    /** Opens Live Poll from the drawer and waits for the polls. */
    RecyclerView polls(Intent event) {
        activity = open(event, SingleEventActivity.class);
        // Calls the selection listener directly with the Live Poll menu item instead of performing
        // the menu action.
        activity.onNavigationItemSelected(SingleEventActivity.navigationView.getMenu().findItem(R.id.nav_livepoll));
        idleUntil(() -> activity.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        layout(activity);
        return activity.findViewById(R.id.recyclerview);
    }

    /**
     * Runs layout first so the row exists. row is a child index of the RecyclerView, not an
     * adapter position.
     */
    View poll(int row) {
        layout(activity);
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(row);
    }

    /** Each option as text, share when shown, and its tick: [x] ticked, [ ] not, nothing without one. */
    String options(int row) {
        RecyclerView rv = poll(row).findViewById(R.id.optionRecyclerview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            Drawable tick = ((ImageView) rv.getChildAt(i).findViewById(R.id.option)).getDrawable();
            // No drawable means the row shows results without a tick. A constant state equal to
            // ic_check's means ticked, and any other image means unticked. For example, "[ ] Yes
            // [x] No".
            out.append(tick == null ? "" : tick.getConstantState().equals(activity.getDrawable(R.mipmap.ic_check)
                    .getConstantState()) ? "[x] " : "[ ] ").append(texts(rv.getChildAt(i)).replace('\n', ' '));
        }
        // trim removes the trailing space left after the last option.
        return out.toString().trim();
    }

    void tap(int row, int option) {
        ((RecyclerView) poll(row).findViewById(R.id.optionRecyclerview)).getChildAt(option).performClick();
    }

    @Test
    public void voteShowsPercentagesAsServerCounted() {
        // multi has two events, and the first row opens the home of event 1.
        MultiEventActivity events = open(signIn("multi", "pass123"), MultiEventActivity.class);
        RecyclerView rv = events.findViewById(R.id.rv_events);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        layout(events);
        rv.getChildAt(0).performClick();
        polls(shadowOf(events).getNextStartedActivity());
        assertEquals("[ ] Welcome [ ] New Products [ ] Field Tools", options(0));
        // Tapping option 0 and then option 2 leaves only option 2 ticked, so each poll holds one
        // pick.
        tap(0, 0);
        tap(0, 2);
        assertEquals("[ ] Welcome [ ] New Products [x] Field Tools", options(0));
        poll(0).findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> ((Button) poll(0).findViewById(R.id.btn_submit)).getText().equals("View Updated Result"));
        // After submit, shares replace the ticks. The numbers come from the server's reply, which
        // gives Welcome and Field Tools 50 % each, not from this one vote alone.
        assertEquals("Welcome 50 % New Products 0 % Field Tools 50 %", options(0));
        // The button text colour must equal this exact ARGB value once results are shown.
        assertEquals(0xff06b12e, ((Button) poll(0).findViewById(R.id.btn_submit)).getCurrentTextColor());
    }

    @Test
    public void refreshDropsThePickSoOnlyTheOptionShownIsSent() {
        // lee picks option 0, and then the menu refresh reloads the polls. After the reload lee
        // picks option 1, and only that pick must count, giving No 100 %.
        polls(signIn("lee", "pass123"));
        tap(0, 0);
        shadowOf(activity).clickMenuItem(R.id.action_livepoll);
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        tap(0, 1);
        assertEquals("[ ] Yes [x] No", options(0));
        poll(0).findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> ((Button) poll(0).findViewById(R.id.btn_submit)).getText().equals("View Updated Result"));
        assertEquals("Yes 0 % No 100 %", options(0));
    }

    @Test
    public void aRowReusedForAnotherPollForgetsTheEarlierPick() {
        RecyclerView rv = polls(signIn("sam", "pass123"));
        tap(0, 0);
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(rv.getChildViewHolder(poll(0)), 2);
        poll(0).findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitWithoutChoiceSendsNothingAndVotedPollShowsResultsWithoutTicks() {
        polls(signIn("jane", "pass123"));
        // jane has already voted on poll 0, so it opens with shares, no ticks and the results
        // label on the button.
        assertEquals("Welcome 100 % New Products 0 % Field Tools 0 %", options(0));
        assertEquals("View Updated Result", ((Button) poll(0).findViewById(R.id.btn_submit)).getText());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Tapping the same option twice leaves nothing selected. Submit then gives the toast,
        // shows no new dialog, leaves both options unticked and keeps the label "Submit".
        tap(1, 0);
        tap(1, 0);
        poll(1).findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> true);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("[ ] By the sea [ ] In the mountains", options(1));
        assertEquals("Submit", ((Button) poll(1).findViewById(R.id.btn_submit)).getText());
    }
}
