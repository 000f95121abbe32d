/*
 * Drives the documents, reservations and notifications sections of the event home as user lee,
 * using the TestSupport helpers. openSection signs in, opens a drawer section and waits until no
 * progress dialog is showing. pickImage takes the add-document screen from the chooser dialog
 * through the image result and the cropper, so each upload test begins with an image already in
 * the view. MediaScan is registered under the MediaStore authority so that media store calls made
 * during the camera path get a reply. The submit tests count the progress dialogs shown to tell
 * whether a submit went past validation.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welvilor.interactive.prudent2018.activity.AddDocumentActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Documents and upload, reservations, notifications (user lee, event 2). */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /** The media provider the platform asks to scan the camera's file:// output; answers that uri. */
    public static class MediaScan extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Signs lee in, opens the event home and then fires the drawer item with the given id through
     * the static navigationView.
     */
    private SingleEventActivity openSection(int navId) {
        SingleEventActivity home = open(signIn("lee", "pass123"), SingleEventActivity.class);
        SingleEventActivity.navigationView.getMenu().performIdentifierAction(navId, 0);
        // Waits until the latest dialog is not a ProgressDialog or is no longer showing, which
        // means the section has finished loading. If no dialog was ever shown, the instanceof test
        // is false and the wait ends at once.
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    /** Grants the permissions, takes a photo or picks one from the gallery, and crops it (stand-in). */
    private AddDocumentActivity pickImage(Intent start, boolean camera) throws Exception {
        // Grants the camera, location and storage permissions before the add-document screen is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Binds MediaScan to the MediaStore authority, so calls to the media store during this
        // test reach the provider above.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        AddDocumentActivity add = open(start, AddDocumentActivity.class);
        // The spinner is ready once it holds two entries. Position 0 is the placeholder and
        // position 1 is a real document type, as the submit tests rely on.
        idleUntil(() -> ((Spinner) add.findViewById(R.id.spinner)).getCount() == 2);
        add.findViewById(R.id.bt_add_doc).performClick();
        // Item 0 of the chooser dialog takes the camera path and item 1 takes the gallery path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // On the camera path the image must go to the file named by EXTRA_OUTPUT in the started
        // intent. On the gallery path the test makes its own file in the cache directory and
        // returns it as the result data.
        File file = camera ? new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(add.getCacheDir(), "picked.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 20 by 20 PNG so that the chosen file decodes as an image.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result has no data intent because the image already sits at EXTRA_OUTPUT. The
        // gallery result carries the file uri in setData.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // Runs the cropper with the intent the screen started, then hands the cropper's own result
        // code and intent back to the screen as the result of that request.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(add).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // A drawable in iv_doc_image shows that the cropped image reached the screen.
        assertNotNull(((ImageView) add.findViewById(R.id.iv_doc_image)).getDrawable());
        return add;
    }

    @Test
    public void uploadedDocumentShowsInTheList() throws Exception {
        // Takes the whole path: the fab starts the add screen for a result, an image is picked
        // from the gallery and type 1 is chosen. After submit, the done button finishes the
        // screen, and its result goes back to the home, which must then list "Company card".
        SingleEventActivity home = openSection(R.id.nav_documents);
        home.findViewById(R.id.fab_add_document).performClick();
        Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
        AddDocumentActivity add = pickImage(start, false);
        select(add, 1);
        add.findViewById(R.id.bt_submit_doc).performClick();
        // Waits for a dialog that is showing and is not the progress dialog, that is, the
        // confirmation shown once the upload is done.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_done).performClick();
        assertTrue(add.isFinishing());
        // Passes the add screen's result code and intent to the home as the answer to the start
        // intent, so the home can react as it would after a real return.
        shadowOf(home).receiveResult(start, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idleUntil(() -> screen(home).contains("Company card"));
    }

    /**
     * Counts every ProgressDialog shown so far in the test. A submit that reaches the upload step
     * raises the count by one.
     */
    private static long progressShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    /** Submit with an image but the type set back to the placeholder, then with a type but no image. */
    @Test
    public void submitWithoutTypeOrImageSendsNothing() throws Exception {
        // Both screens use the same explicit start intent. add gets its image from the camera
        // path, while empty never gets an image.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddDocumentActivity.class);
        signIn("lee", "pass123");
        AddDocumentActivity add = pickImage(start, true);
        AddDocumentActivity empty = open(start, AddDocumentActivity.class);
        idleUntil(() -> ((Spinner) empty.findViewById(R.id.spinner)).getCount() == 2);
        // Choosing 1 and then 0 puts add's spinner back on the placeholder after a real type was
        // chosen.
        select(add, 1);
        select(add, 0);
        select(empty, 1);
        // Takes a snapshot before either submit, so the final comparison covers both of them.
        long sent = progressShown();
        add.findViewById(R.id.bt_submit_doc).performClick();
        assertEquals("Please Select the type of Document.", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.bt_submit_doc).performClick();
        assertEquals("Please add the Document.", ShadowToast.getTextOfLatestToast());
        // An unchanged count means neither invalid submit showed a progress dialog.
        assertEquals(sent, progressShown());
    }

    /**
     * Sets the spinner position and then calls layout on the screen, so later clicks see the new
     * selection.
     */
    private static void select(AddDocumentActivity add, int position) {
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(position);
        layout(add);
    }

    @Test
    public void reservationsListTheUsersReservations() {
        // Waits for the reservation title, then checks that its detail line is shown as well.
        SingleEventActivity home = openSection(R.id.nav_reservation);
        idleUntil(() -> screen(home).contains("Lunch table"));
        assertTrue(screen(home).contains("Table 4, 5 September 13:00."));
    }

    @Test
    public void notificationsShowDecodedMessagesAndDates() {
        // Waits for the notification message, then checks that the date string is shown on the
        // same screen.
        SingleEventActivity home = openSection(R.id.nav_notification);
        idleUntil(() -> screen(home).contains("Thank you for coming to Partner Day."));
        assertTrue(screen(home).contains("06-09-2024"));
    }
}
