/*
 * Tests the people screens of the event home: the speaker and attendee lists, search online and
 * offline, speaker details, the row image screen and the QR code. section grants the permissions
 * up front, waits until the home shows the event name and then fires a drawer item. list polls,
 * running layout on each pass, until the RecyclerView exists and has children. The QR test reads
 * the bitmap from iv_qr and decodes it with ZXing to check the encoded text.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvilor.interactive.prudent2018.activity.ImageViewActivity;
import com.welvilor.interactive.prudent2018.activity.QrCodeActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.activity.SpeakerDetailsActivity;
import com.welvilor.interactive.prudent2018.fragment.SearchFragment;
import com.welvilor.interactive.prudent2018.structure.Realm.SpeakerItemRealm;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** Speakers, attendees, search, details, image screen, QR code (signed in as jane). */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** Signs in, opens the event home (its permissions granted), then a drawer section. */
    static SingleEventActivity section(String login, int navId) {
        // Grants the camera, location and storage permissions before the home opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SingleEventActivity home = open(signIn(login, "pass123"), SingleEventActivity.class);
        // Waits until the home shows the event before the drawer is used.
        idleUntil(() -> screen(home).contains("Spring Sales Meeting"));
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(navId, 0);
        return home;
    }

    static RecyclerView list(SingleEventActivity home, int id) {
        // Runs layout on each pass so rows get created. The null check comes first, so the cast is
        // never tried before the section's view exists.
        idleUntil(() -> { layout(home); return home.findViewById(id) != null
                && ((RecyclerView) home.findViewById(id)).getChildCount() > 0; });
        return (RecyclerView) home.findViewById(id);
    }

    @Test
    public void speakerListShowsSpeakersAndTapOpensDetails() {
        SingleEventActivity home = section("jane", R.id.nav_speakers);
        RecyclerView rv = list(home, R.id.rv_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Texts are joined with newlines, so first name, last name, title and company sit on
        // separate lines.
        assertTrue(screen(home).contains("Sam\nRivera\nChief Engineer,\nBluefield Labs"));
        rv.getChildAt(0).findViewById(R.id.rl_main).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        String details = screen(open(next, SpeakerDetailsActivity.class));
        assertTrue(details, details.contains("Sam Rivera\nChief Engineer\nBluefield Labs\nsam.rivera@example.com\nSam builds tools"));
    }

    @Test
    public void attendeeListShowsAttendees() {
        SingleEventActivity home = section("jane", R.id.nav_attendees);
        list(home, R.id.rv_list);
        String shown = screen(home);
        // The attendee list holds Alex and Jane but not Sam.
        assertTrue(shown, shown.contains("Alex\nMorgan") && shown.contains("Jane\nCooper") && !shown.contains("Sam"));
    }

    @Test
    public void searchFindsSpeakerOnlineAndOfflineAndSaysNoMatch() {
        // Empties the stored speakers, so the offline search below can only find speakers stored
        // by this test's online load.
        Realm realm = Realm.getInstance(new RealmFunctions().configuration(RuntimeEnvironment.getApplication()));
        realm.beginTransaction();
        realm.clear(SpeakerItemRealm.class);
        realm.commitTransaction();
        realm.close();
        SingleEventActivity home = section("jane", R.id.nav_speakers);
        list(home, R.id.rv_list);
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertTrue(SingleEventActivity.searchView.isSearchOpen());
        // The lowercase "rive" must find Rivera while online.
        SingleEventActivity.searchView.setQuery("rive", false);
        idleUntil(() -> screen(home).contains("Rivera"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With the network off, an empty query shows the hint text.
        SingleEventActivity.searchView.setQuery("", false);
        assertTrue(screen(home).contains("Type a name to search"));
        // The mixed-case "sA" must find Sam, who must be the first entry in SearchFragment's
        // result list.
        SingleEventActivity.searchView.setQuery("sA", false);
        assertEquals("Sam", SearchFragment.arrayList_speakers.get(0).getFname());
        assertTrue(screen(home).contains("Sam\nRivera"));
        SingleEventActivity.searchView.setQuery("Zed", false);
        assertTrue(screen(home).contains("No match found"));

        // Back closes the search and shows the speaker list again, with no "No match" text left.
        home.onBackPressed();
        assertTrue(screen(home).contains("Sam\nRivera") && !screen(home).contains("No match"));
    }

    @Test
    public void rowPictureOpensImageScreen() {
        SingleEventActivity home = section("jane", R.id.nav_speakers);
        // The speaker's picture opens ImageViewActivity with the picture's URL, titled with the
        // speaker's full name.
        list(home, R.id.rv_list).getChildAt(0).findViewById(R.id.user_image).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.getStringExtra("image_url").endsWith("/img/user_sam.png"));
        ImageViewActivity image = open(next, ImageViewActivity.class);
        assertEquals("Sam Rivera", image.getTitle().toString());
    }

    @Test
    public void qrCodeDecodesToUserId() throws Exception {
        SingleEventActivity home = section("jane", R.id.nav_QRcode);
        QrCodeActivity qr = open(shadowOf(home).getNextStartedActivity(), QrCodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // Copies the bitmap into the int array that RGBLuminanceSource takes. HybridBinarizer
        // turns those pixels into black and white for QRCodeReader, whose decoded text must be
        // "3".
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("3", new QRCodeReader().decode(binary).getText());
    }
}
