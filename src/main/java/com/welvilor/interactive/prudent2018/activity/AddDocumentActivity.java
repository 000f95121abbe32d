/*
 * Lets the signed-in user pick a document type from a server-supplied list, take or choose a
 * photo, crop it, and upload it as Base64 text. init reads the event id, token and user id from
 * the session, wires up the buttons and the spinner, and then fetches the document types. Picking
 * an image goes from selectImage to camera or Gallery. Their results come back in
 * onActivityResult, which starts the cropper and, when cropping succeeds, encodes the cropped
 * image into encodedImage. Submit calls uploadDocument only when termId and encodedImage are both
 * non-empty, and a successful upload sets a result and finishes the activity.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.adapter.SpinnerAdapter;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.structure.SpinnerItem;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The add-document button is routed through this class's onClick, while the submit button and the
 * spinner use their own anonymous listeners.
 */
public class AddDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    public View view;
    Spinner spinner;
    ApiCalling apiCall;
    Button btn_add_doc, btn_submit;
    ImageView imageView;
    /**
     * encodedImage starts empty and stays empty until a crop succeeds, so the submit check treats
     * an empty value as no image chosen.
     */
    String event_id, token, user_id, encodedImage = "";
    ArrayList<SpinnerItem> list = new ArrayList<>();
    SpinnerAdapter adapter;
    /**
     * termId holds the id of the selected document type, or is empty while the placeholder row at
     * position 0 is selected.
     */
    String termId = "";
    /**
     * picUri is what the cropper reads from: a file URI for camera captures, or the URI the
     * gallery picker returns.
     */
    private Uri picUri;
    private String userChoosenTask;
    /**
     * pic is a temporary file path created before each capture or pick and deleted after a
     * successful crop.
     */
    private File pic = null;

    /**
     * These are request codes for startActivityForResult; onActivityResult tells the camera and
     * gallery results apart by them, while the cropper returns under its own library code.
     */
    protected int
            LOAD_IMAGE_CAMERA = 0,
            CROP_IMAGE = 1,
            LOAD_IMAGE_GALLARY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_document);
        init();
    }

    /**
     * The session values must be read before getDocumentType runs, because its request parameters
     * and token come from them.
     */
    private void init() {
        view = findViewById(R.id.view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Upload Documents");

        apiCall = new ApiCalling(this);
        SessionManager session = new SessionManager(this);
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");
        user_id = session.getDetails().get("id");

        imageView = findViewById(R.id.iv_doc_image);
        btn_add_doc = findViewById(R.id.bt_add_doc);
        btn_submit = findViewById(R.id.bt_submit_doc);

        btn_add_doc.setOnClickListener(this);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first missing piece is reported: if both are missing, the user sees the
                // document-type message and not the image one.
                if (termId.equals("") || encodedImage.equals("")) {

                    if (termId.equals("")) {
                        Toast.makeText(AddDocumentActivity.this, "Please Select the type of Document.", Toast.LENGTH_SHORT).show();
                    } else if (encodedImage.equals("")) {
                        Toast.makeText(AddDocumentActivity.this, "Please add the Document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    uploadDocument();
                }
            }
        });

        spinner = findViewById(R.id.spinner);
        // The adapter wraps the shared list, so rows that getDocumentType adds later appear once
        // notifyDataSetChanged is called.
        adapter = new SpinnerAdapter(this, R.layout.spinner_layout, list);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SpinnerItem item = adapter.getItem(position);
                // Position 0 is the placeholder row, so selecting it clears termId instead of
                // storing the row's empty id.
                if (position > 0) {
                    termId = item.getId();
                    Log.e("Spinner id", termId);
                } else {
                    termId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner.setAdapter(adapter);
        getDocumentType();
    }

    /**
     * Posts the event and user ids, then fills the spinner list from the JSON array in the
     * response, placing a placeholder row first.
     */
    private void getDocumentType() {

        Map<String, String> params = new HashMap<>();
        params.put("eventId", event_id);
        params.put("userId", user_id);

        apiCall.apiCall(this, Url.GET_DOCUMENT_TYPE, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String token) {
                try {
                    JSONArray array = new JSONArray(response);
                    // The placeholder is added only after the array parses, so a malformed
                    // response leaves the spinner with no rows at all.
                    SpinnerItem item1 = new SpinnerItem();
                    item1.setId("");
                    item1.setValue("Select Document Type");
                    list.add(item1);
                    for (int i = 0; i < array.length(); i++) {

                        SpinnerItem item = new SpinnerItem();
                        // A missing term_id or name field becomes an empty string instead of
                        // throwing; for example, {"name":"Passport"} yields id "" and value
                        // "Passport".
                        item.setId(array.getJSONObject(i).has("term_id") ? array.getJSONObject(i).getString("term_id") : "");
                        item.setValue(array.getJSONObject(i).has("name") ? array.getJSONObject(i).getString("name") : "");
                        list.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_doc:
                // All five permissions must already be granted. If any one is missing, a dialog is
                // shown instead of the picker, and this code makes no runtime permission request.
                if (Utility.isGrantedPermission(this, Manifest.permission.CAMERA)
                        && Utility.isGrantedPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && Utility.isGrantedPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        && Utility.isGrantedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Utility.isGrantedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    selectImage();
                } else {
                    final DialogMessage dialogMessage = new DialogMessage(this, "Permission Not Given");
                    dialogMessage.show();
                    dialogMessage.bt_done.setText("Ok");
                    dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMessage.dismiss();
                        }
                    });
                    // The cancel button is relabelled to open this app's details page in the
                    // system settings, where the user can grant the permissions by hand.
                    dialogMessage.bt_cancel.setText("Give permission");
                    dialogMessage.bt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myAppSettings = new Intent();
                            myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI built from this app's own package name makes the
                            // settings intent open this app's page.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            myAppSettings.setData(uri);
                            startActivity(myAppSettings);
                            dialogMessage.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends the selected type id under the key reservId together with the Base64 image; the submit
     * listener guarantees that both are non-empty before calling this.
     */
    private void uploadDocument() {
        Log.e("Submit", "");
        Map<String, String> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("eventId", event_id);
        params.put("reservId", termId);
        params.put("image", encodedImage);

        apiCall.apiCall(this, Url.UPLOAD_DOCUMENT, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String token) {
                Log.e("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if msg or errorType is missing; that lands in the catch,
                    // which only prints the stack trace and shows the user nothing.
                    final String message = jsonObject.getString("msg");
                    // The server's errorType decides the outcome: Success, compared ignoring case,
                    // shows the dialog, and any other value shows msg in a snackbar.
                    if (jsonObject.getString("errorType").equalsIgnoreCase("Success")) {

                        final DialogMessage dialogMessage = new DialogMessage(AddDocumentActivity.this, "Document uploaded successfully");
                        dialogMessage.bt_cancel.setVisibility(View.GONE);
                        dialogMessage.bt_done.setText("Ok");
                        dialogMessage.bt_done.setPadding(100, 0, 100, 0);
                        // With cancel hidden, wrap-content params with weight 0 plus horizontal
                        // gravity on the row keep the single Ok button centred instead of
                        // stretched.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                        dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                        dialogMessage.bt_done.setLayoutParams(params);
                        dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The result code passed back is REQUEST_CODE_FEED_POST rather
                                // than RESULT_OK, so the caller has to compare against that
                                // constant.
                                setResult(Constant.REQUEST_CODE_FEED_POST, intent);
                                finish();
                            }
                        });
                        dialogMessage.show();
                    } else {
                        Snackbar.showSnackbar(AddDocumentActivity.this.getCurrentFocus(), message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Snackbar.showErrorSnackbar(AddDocumentActivity.this.getCurrentFocus(), error);
            }
        });
    }

    private void selectImage() {
        // The click handler compares the chosen label back against these strings, so the labels
        // and the comparisons must stay identical.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Pic Using...");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    camera();
                } else if (options[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    Gallery();
                }
            }
        });
        builder.show();
    }

    void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full-size photo to this file URI through EXTRA_OUTPUT, so
            // the camera branch in onActivityResult reads the image from picUri and not from the
            // returned intent.
            pic = new File(Environment.getExternalStorageDirectory(), "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            picUri = Uri.fromFile(pic);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, LOAD_IMAGE_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    void Gallery() {
        pic = new File(Environment.getExternalStorageDirectory(), "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wrapping the pick intent in a chooser lets the user choose among the installed gallery
        // apps.
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), LOAD_IMAGE_GALLARY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result from any of the three flows is dropped before any state changes.
        if (resultCode == RESULT_CANCELED) return;
        // The cropper opens on picUri, which camera set before the capture started.
        if (requestCode == LOAD_IMAGE_CAMERA && resultCode == RESULT_OK) {
            cropImage();
        } else if (requestCode == LOAD_IMAGE_GALLARY) {
            // A null intent from the gallery is ignored, which leaves the previous picUri and the
            // previous image in place.
            if (data != null) {
                picUri = data.getData();
                Log.e("PIC URL", "" + picUri);
                cropImage();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper's result is read once here and then used by both the success branch and
            // the error branch.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Decodes the cropped image into a bitmap and encodes it as a JPEG at quality
                    // 100. Any failure is only printed, which leaves encodedImage and the preview
                    // unchanged.
                    Bitmap bm = MediaStore.Images.Media.
                            getBitmap(this.getContentResolver(), resultUri);
                    encodedImage = encodeToBase64(bm, Bitmap.CompressFormat.JPEG, 100);
                    Log.e("Encoded Image", "  " + encodedImage);
                    imageView.setImageBitmap(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Once a crop succeeds, the temporary file is deleted and the result of the delete
                // call is ignored.
                if (pic != null) {
                    if (pic.delete()) {

                    }
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the image: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Compresses the bitmap into an in-memory buffer and returns the bytes as Base64.
     * Base64.DEFAULT inserts line breaks, so the string sent to the server contains newlines.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Starts the cropper on picUri; its result comes back to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropImage() {
        CropImage.activity(picUri)
                .start(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home item closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
