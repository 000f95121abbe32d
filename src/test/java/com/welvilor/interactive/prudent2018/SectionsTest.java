/*
 * Checks the event's Agenda, Good to Know and FAQ sections for one signed-in user. Each section is
 * opened from the drawer, and the test waits until its RecyclerView has rows, lays it out and
 * reads the visible texts. The Realm cache of a section is cleared first, so the first load must
 * come from the server. The connectivity shadow is then switched to no network, and the same
 * section must appear again from the cache with a "No Internet" toast. One test destroys the
 * screen before the agenda answer arrives and passes as long as that answer is delivered without a
 * failure or timeout.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.structure.Realm.AgendaItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.GoodToKnowItemRealm;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.volley.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/** Agenda, Good to Know and FAQ of event 1, read by jane, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Shared by all section() calls within one test; JUnit makes a new instance per test, so each
     * test signs in at most once.
     */
    SingleEventActivity activity;

    /** Picks the drawer item (signing in first) and waits until the section's list has rows. */
    RecyclerView section(int item, int list) {
        // Signs in only on the first call, so a later call, such as after going offline, reuses
        // the same home screen and session.
        if (activity == null) activity = open(signIn("jane", "pass123"), SingleEventActivity.class);
        // Calls the selection handler directly with the drawer's menu item, skipping the drawer's
        // open and click animation.
        activity.onNavigationItemSelected(SingleEventActivity.navigationView.getMenu().findItem(item));
        // The list may be created only after the section loads, and rows arrive after the server
        // or cache answers, so both are waited for.
        idleUntil(() -> activity.findViewById(list) != null
                && ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount() > 0);
        // A RecyclerView creates child rows only during layout, so without this getChildAt and
        // texts() would find nothing.
        layout(activity);
        return activity.findViewById(list);
    }

    void offline() {
        // With no active network info the app's connectivity check sees no network, which is what
        // makes the sections fall back to the Realm cache.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Clicks the row's header, then gives the row's texts (trimmed). */
    String expand(RecyclerView rv, int row) {
        // getChildAt indexes the laid-out child views, not adapter positions, so this suits only
        // rows that are on screen. texts() skips views that are not VISIBLE, so the description
        // appears in the result only once the header click has shown it.
        rv.getChildAt(row).findViewById(R.id.tv_header).performClick();
        return texts(rv.getChildAt(row)).trim();
    }

    @Test
    public void agendaShowsTabPerDateOnlineAndFromCacheOffline() {
        // Clears the cached agenda so the first pass can only be filled from the server.
        Realm.getInstance(new RealmFunctions().configuration(RuntimeEnvironment.getApplication())).clear(AgendaItemRealm.class);
        // Pass 0 runs online and pass 1 runs after offline(); both must show the same tabs and
        // items, proving that the offline pass reads what the online pass cached.
        for (int pass = 0; pass < 2; pass++) {
            section(R.id.nav_agenda, R.id.rv_agenda);
            TabLayout tabs = activity.findViewById(R.id.tabs_agenda);
            assertEquals(2, tabs.getTabCount());
            assertEquals("12 Mar", tabs.getTabAt(0).getText());
            assertEquals("13 Mar", tabs.getTabAt(1).getText());
            // The whole screen text is passed as the assertion message so a failure shows what was
            // actually displayed.
            String screen = screen(activity);
            assertTrue(screen, screen.contains("Welcome\nOpening words and plan of the day.\nVenue: Main Hall\n"
                    + "Location: Lakeside Hotel, Hill Town\nNew Products\nWhat is new this year.\nVenue: Room A\n"
                    + "Field Tools\nA talk by Sam Rivera.\nVenue: Room B\nLocation: Room B, Lakeside Hotel\n"
                    + "Closing Dinner\nDinner on the terrace.\nVenue: Terrace\n"));
            // Called on both passes; the second call only repeats the offline state before the
            // loop ends.
            offline();
        }
        // Only the offline pass should have shown this toast.
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodToKnowOpensDescriptionAndShowsCacheOffline() {
        Realm.getInstance(new RealmFunctions().configuration(RuntimeEnvironment.getApplication())).clear(GoodToKnowItemRealm.class);
        RecyclerView rv = section(R.id.nav_good_to, R.id.rv_good);
        // Collapsed rows show only their titles because the descriptions are not visible.
        assertEquals("Wi-Fi\nParking\n", texts(rv));
        assertEquals("Wi-Fi\nNetwork Lakeside, password on your badge.", expand(rv, 0));
        shadowOf(activity).clickMenuItem(R.id.action_message);
        // The condition is already true, so this just idles the main looper once, which runs the
        // menu action's pending work.
        idleUntil(() -> true);
        // Going back from the screen the menu opened must bring the section back; the test then
        // waits until the latest dialog has closed before relaying out and reading the list.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        layout(activity);
        assertEquals("Wi-Fi\nParking\n", texts(activity.findViewById(R.id.rv_good)));
        offline();
        // Reopening the section offline must show the same rows from the cache, along with the
        // no-network toast.
        rv = section(R.id.nav_good_to, R.id.rv_good);
        assertEquals("Wi-Fi\nParking\n", texts(rv));
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("Parking\nFree parking behind the hotel.", expand(rv, 1));
    }

    @Test
    public void agendaAnswerAfterTheScreenHasGoneIsDropped() {
        // The controller is kept here, instead of going through open(), so the activity's
        // lifecycle can be driven by hand.
        ActivityController<SingleEventActivity> home = Robolectric.buildActivity(SingleEventActivity.class, signIn("jane", "pass123")).setup();
        boolean[] answered = {false};
        // The listener sees every finished Volley request; |= keeps the flag true once the agenda
        // request has finished, whatever finishes after it.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0] |= request.getUrl().equals(Url.GET_AGENDA));
        home.get().onNavigationItemSelected(SingleEventActivity.navigationView.getMenu().findItem(R.id.nav_agenda));
        // The screen is destroyed while the agenda request is still in flight, so its answer
        // reaches a dead activity.
        home.pause().stop().destroy();
        // There is no assertion beyond this wait, so the test passes if the late answer is
        // delivered on the main looper without throwing and within the timeout.
        idleUntil(() -> answered[0]);
    }

    @Test
    public void faqListsQuestionsWithAnswers() {
        // No cache is cleared here, so the rows may come from the server or from what is already
        // stored.
        RecyclerView rv = section(R.id.nav_faq, R.id.rv_faq);
        assertEquals("When does registration open?\nAt eight in the morning.", expand(rv, 0));
        assertEquals("Is lunch included?\nYes, on both days.", expand(rv, 1));
    }
}
