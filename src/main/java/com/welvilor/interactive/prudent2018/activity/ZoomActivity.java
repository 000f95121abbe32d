/*
 * Shows a remote image in a zoomable view and lets the user save it from the menu. The image URL
 * comes from the "image_url" intent extra, and Glide loads it into the view. When save is chosen,
 * a file name is taken from the URL. With a network connection, the download goes to
 * AsyncFileDownload. Offline, view() opens a copy stored under external storage, then the app
 * label, then "Saved Media". filename1 is set by saveImage and read by view() and DownloadFile, so
 * it must be set before either of them runs.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.utility.AsyncFileDownload;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.FileDownloader;
import com.welvilor.interactive.prudent2018.utility.FileOpen;

import java.io.File;
import java.io.IOException;

public class ZoomActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Bare file name of the image. It is set only in saveImage and used by view() and DownloadFile
     * to build the local path.
     */
    String filename1;
    /**
     * Empty until onCreate reads the intent extra, and saveImage treats an empty value as no URL.
     */
    String url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_zoom);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (this.getIntent() != null) {
            // Both the displayed image and the saved file come only from this extra.
            url = this.getIntent().getExtras().getString("image_url");
        }

        ImageView img = findViewById(R.id.touchImageView);
        img.setBackgroundColor(getResources().getColor(R.color.blackBackground));
        
        Glide.with(this)
        		.load(url)
                .placeholder(R.drawable.social_default)
                .error(R.drawable.social_default)
                .fitCenter()
                .dontAnimate()
                .into(img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_saveImg:
                saveImage();
                break;
            default:
                break;
        }
        // The result always comes from the superclass, even after the save item has been handled
        // here.
        return super.onOptionsItemSelected(item);
    }

    private void saveImage() {
        // For a URL ending in "a/my photo.jpg" this gives "my photo.jpg", and then "myphoto.jpg"
        // once spaces are removed. With no '/', lastIndexOf returns -1, so the whole URL becomes
        // the name.
        filename1 = url.substring(url.lastIndexOf('/') + 1, url.length());
        filename1 = filename1.replace(" ", "");
        if (ConnectionDetector.isNetworkAvailable(this)) {
            if (!(url.equals(""))) {
                Log.d("File name____", "onClick: " + filename1);
                // url is already known to be non-empty here, so this catches a URL ending in '/',
                // which leaves an empty file name.
                if (url.length() == 0 || filename1.length() == 0) {
                    Log.d("Error", "Filename or Url not found.");
                } else {
                    // Downloading is delegated, using the same "Saved Media" folder name that
                    // view() reads from.
                    new AsyncFileDownload(ZoomActivity.this, url, filename1,
                            "Saved Media", 0);
                }
            }
        } else {
            // Offline, this opens the copy of this image saved earlier instead.
            view();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.feed_saveimg, menu);
        return true;
    }


    private void view() {
        // Builds the path as external storage, app label, "Saved Media", then filename1, which is
        // the folder the downloads use.
        File anyFile = new File(Environment.getExternalStorageDirectory() + "/"
                + this.getApplicationInfo().loadLabel(this.getPackageManager()).toString()
                + "/Saved Media" + "/" + filename1);
        if (anyFile.exists()) {
            try {
                FileOpen.openFile(this, anyFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Offline file not available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a non-cancelable dialog, downloads into "Saved Media" in the background, then opens
     * the file through view(). It expects the URL and the file name as its two arguments.
     */
    private class DownloadFile extends AsyncTask<String, Integer, Void> {
        private ProgressDialog pdia;
        int progress_current = 1, bac_current;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdia = new ProgressDialog(ZoomActivity.this);
            pdia.setMessage("Downloading file ...");
            pdia.setIndeterminate(true);
            pdia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdia.setCancelable(false);
            progress_current++;

            pdia.show();

        }

        @Override
        protected Void doInBackground(String... strings) {

            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File anyFile = new File(Environment.getExternalStorageDirectory() + "/"
                    + ZoomActivity.this.getApplicationInfo().loadLabel(ZoomActivity.this.getPackageManager()).toString()
                    + "/Saved Media" + "/" + filename1);
            // If a file of that name already exists, the download is skipped and the earlier copy
            // is reused.
            if (!anyFile.exists()) {
                File folder1 = new File(extStorageDirectory, ZoomActivity.this.getApplicationInfo().loadLabel(ZoomActivity.this.getPackageManager()).toString() + "/Saved Media");
                // mkdir creates only the last folder, so this step needs the app-label folder to
                // exist already.
                folder1.mkdir();
                File AnyFile = new File(folder1, fileName);
                try {
                    AnyFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader.downloadFile(fileUrl, AnyFile);

            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // The first progress value switches the dialog from indeterminate to a bar running
            // from 0 to 100.
            pdia.setIndeterminate(false);
            pdia.setMax(100);
            pdia.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread once the background work ends, closing the dialog before
            // view() opens the file.
            pdia.dismiss();
            view();
        }

    }


}
