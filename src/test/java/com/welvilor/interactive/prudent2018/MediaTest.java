/*
 * Covers feeds, videos and the gallery as jane of event 1, and saving images from ZoomActivity and
 * GalleryDetailsActivity. section opens a drawer section, waits for its text and clears the
 * activities started so far, so next returns only intents the test itself causes. Media URLs are
 * built from the event.server.url system property. Each save opens a VIEW intent on the file under
 * "Event App/Saved Media" in external storage. The offline cases cut connectivity through the
 * ConnectivityManager shadow and expect the copy saved earlier to open.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.welvilor.interactive.prudent2018.activity.FeedsVideoActivity;
import com.welvilor.interactive.prudent2018.activity.GalleryDetailsActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.activity.ZoomActivity;
import com.welvilor.interactive.prudent2018.structure.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** Feeds, videos, gallery and saving media, as jane of event 1. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Signs in and opens the drawer section; waits until its list shows the text. */
    private static SingleEventActivity section(int navId, String shows) {
        SingleEventActivity home = open(signIn("jane", "pass123"), SingleEventActivity.class);
        // Calls the selection listener directly with the drawer item for navId.
        home.onNavigationItemSelected(SingleEventActivity.navigationView.getMenu().findItem(navId));
        idleUntil(() -> screen(home).contains(shows));
        // Drops activities started while the section loaded, so a later next call sees only what
        // the test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static Intent next(Activity activity) {
        // Waits until some activity has been started, then takes that intent off the queue.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView list(SingleEventActivity home) {
        return (RecyclerView) home.findViewById(R.id.rv_list);
    }

    private static String counter(GalleryDetailsActivity a) {
        // Joins all texts of the root view that holds tv_current, with newlines removed, which
        // gives strings such as "2 / 2".
        return texts(a.findViewById(R.id.tv_current).getRootView()).replace("\n", "");
    }

    @Test
    public void feedsListPostsWithCommentsAndImageOpensZoom() {
        SingleEventActivity home = section(R.id.nav_feeds, "Slides of my talk are up.");
        assertTrue(screen(home).contains("Thanks Sam, very clear!"));
        // The first post's image must start ZoomActivity with that post's image_url.
        list(home).getChildAt(0).findViewById(R.id.iv_feed_image).performClick();
        Intent zoom = next(home);
        // Scrolls to the last post so it gets bound and its text can be found in the list.
        list(home).scrollToPosition(list(home).getAdapter().getItemCount() - 1);
        idleUntil(() -> texts(list(home)).contains("Nice view from the terrace."));
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(base() + "/img/feed_slides.png", zoom.getStringExtra("image_url"));
    }

    @Test
    public void videosListAndTapStartsPlayerWithItsUrl() {
        SingleEventActivity home = section(R.id.nav_videos, "Welcome video");
        list(home).getChildAt(0).performClick();
        Intent play = next(home);
        String url = base() + "/video/welcome.mp4";
        assertEquals(url, play.getStringExtra("vid_url"));
        FeedsVideoActivity player = open(play, FeedsVideoActivity.class);
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.vv_feedsVideo)).getVideoURIString());
    }

    @Test
    public void galleryImageOpensPagerAtItAndSwipeMovesCounter() {
        SingleEventActivity home = section(R.id.nav_gallery, "Day one (2)");
        assertTrue(screen(home).contains("Day two (1)"));
        RecyclerView images = list(home).getChildAt(0).findViewById(R.id.rv_gallery_images);
        // The second image of the first section opens the pager on that image, so the counter
        // reads "2 / 2".
        images.getChildAt(1).findViewById(R.id.iv_gallery).performClick();
        GalleryDetailsActivity details = open(next(home), GalleryDetailsActivity.class);
        layout(details);
        assertEquals("2 / 2", counter(details));
        // A drag to the right, from x 100 to x 900, goes to the previous page, so the counter
        // becomes "1 / 2" and the current item 0.
        swipe(details.findViewById(R.id.viewPager_event), 100, 900);
        assertEquals("1 / 2", counter(details));
        assertEquals(0, ((ViewPager) details.findViewById(R.id.viewPager_event)).getCurrentItem());
    }

    @Test
    public void savingAnImageWritesTheFileTheServerSent() throws Exception {
        startServer();
        String url = base() + "/img/feed_slides.png";
        File saved = savedMedia("feed_slides.png");
        // Removes any earlier copy so the byte check can only pass on a file written by this save.
        saved.delete();
        ZoomActivity zoom = open(new Intent().putExtra("image_url", url), ZoomActivity.class);
        shadowOf(zoom).clickMenuItem(R.id.action_saveImg);
        // A finished save starts ACTION_VIEW on the saved file, so the uri path must equal the
        // file's absolute path.
        Intent opened = next(zoom);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(saved.getAbsolutePath(), opened.getData().getPath());
        // The saved bytes must match a fresh download of the same URL.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    /** Offline, the save action of the pager opens the copy saved before. */
    @Test
    public void offlineGallerySaveOpensSavedCopy() {
        startServer();
        GalleryItem item = new GalleryItem();
        item.setUrl(base() + "/img/gallery_day2_1.png");
        ArrayList<GalleryItem> items = new ArrayList<>();
        items.add(item);
        // The pager holds a one-item list and starts at position 0.
        GalleryDetailsActivity details = open(new Intent().putExtra("arraylist", items).putExtra("position", 0),
                GalleryDetailsActivity.class);
        details.findViewById(R.id.iv_save).performClick();
        // The first save, done online, gives the uri of the saved copy.
        Uri saved = next(details).getData();
        shadowOf(details.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        details.findViewById(R.id.iv_save).performClick();
        // With the network gone, the save shows no toast and opens the same uri again.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(saved, next(details).getData());
    }

    /** Saved online, then offline in a new pager: that image's copy opens, an unsaved one's none. */
    @Test
    public void offlineSaveInNewScreenOpensThatImagesCopy() {
        SingleEventActivity home = section(R.id.nav_gallery, "Day one (2)");
        RecyclerView images = list(home).getChildAt(0).findViewById(R.id.rv_gallery_images);
        images.getChildAt(1).findViewById(R.id.iv_gallery).performClick();
        Intent pager = next(home);
        // Deletes the copy of the opened image so the online save has to write it.
        savedMedia("gallery_day1_1.png").delete();
        GalleryDetailsActivity online = open(pager, GalleryDetailsActivity.class);
        online.findViewById(R.id.iv_save).performClick();
        Uri saved = next(online).getData();
        // A new pager from the same intent, used offline, must still open the copy that the first
        // pager saved.
        GalleryDetailsActivity details = open(pager, GalleryDetailsActivity.class);
        layout(details);
        shadowOf(details.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        details.findViewById(R.id.iv_save).performClick();
        assertEquals(saved, next(details).getData());
        // After swiping to the other image, which was never saved, an offline save can only show
        // the toast.
        swipe(details.findViewById(R.id.viewPager_event), 100, 900);
        details.findViewById(R.id.iv_save).performClick();
        assertEquals("Offline file not available", ShadowToast.getTextOfLatestToast());
    }

    private static String base() {
        // Returns null if the property is not set.
        return System.getProperty("event.server.url");
    }

    private static File savedMedia(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Event App/Saved Media/" + name);
    }

    /** A finger drag across the view from x "from" to x "to". */
    private static void swipe(View view, int from, int to) {
        // Sends a DOWN event, then ten MOVE events at 10 ms steps with x = from + (to - from) * i
        // / 10, and then an UP event at t + 110. For 100 to 900 the moves step 80 px each and end
        // at 900. Idling the main looper afterwards lets the pager settle before the caller checks
        // it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 500, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, 500, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
