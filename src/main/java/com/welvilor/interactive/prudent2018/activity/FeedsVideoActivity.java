/*
 * Plays the video named by the "vid_url" intent extra in a landscape VideoView and shows a loading
 * GIF until the player is prepared, then starts playback. The toolbar follows the media
 * controller: when the controller hides or shows, the toolbar slides out or back, and the action
 * bar is hidden or shown once the slide ends. The toolbar's save item derives a file name from the
 * same URL into filename1, which saveImage sets and view() later reads. Online, saveImage hands
 * the URL to AsyncFileDownload for the "Saved Media" folder; offline, it opens the copy already in
 * that folder.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.utility.AsyncFileDownload;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.FileDownloader;
import com.welvilor.interactive.prudent2018.utility.FileOpen;
import com.welvilor.interactive.prudent2018.utility.GIFView;

import java.io.File;
import java.io.IOException;

/**
 * This Activity class is for video playing on full screen.
 */

public class FeedsVideoActivity extends AppCompatActivity {

    /**
     * Shows the stream; the media controller attached to it in init drives the toolbar slide
     * animations.
     */
    VideoView vv_feedsVideo;
    MediaController mediaController;
    /**
     * Loading animation over the video, removed once the player is prepared.
     */
    GIFView gifView;
    /**
     * s_vid_url is the video address from the intent; filename1 is set by saveImage and read by
     * view, so view depends on saveImage having run first.
     */
    String s_vid_url, filename1;
    Toolbar toolbar;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to landscape whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_feeds_video);
        toolbar = findViewById(R.id.toolbar);
        // A single space leaves the toolbar showing no visible title text.
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        // Lets show() and hide() on the action bar animate; init calls them at the end of the
        // toolbar slides.
        getSupportActionBar().setShowHideAnimationEnabled(true);
        // init must run after the toolbar is assigned above, because the controller callbacks
        // animate it.
        init();
    }

    /**
     * Initialization declaration of VideoView, MediaController, GIFView and some code.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void init() {
        vv_feedsVideo = findViewById(R.id.vv_feedsVideo);
        gifView = findViewById(R.id.viewGif);
        gifView.setImageResource(R.drawable.video_loding);

        if (getIntent() != null) {
            // The video address arrives as the "vid_url" extra; every later step in init and
            // saveImage uses it.
            s_vid_url = (String) getIntent().getExtras().get("vid_url");
        }

        Uri vidUri = Uri.parse(s_vid_url);
        vv_feedsVideo.setVideoURI(vidUri);
        // Asks for a 100 ms start position; a VideoView holds a seek made before the player is
        // prepared and applies it once preparation finishes.
        vv_feedsVideo.seekTo(100);
        // Places the video surface above any regular surface view but still behind the window, so
        // the toolbar drawn in the window stays on top of the video.
        vv_feedsVideo.setZOrderMediaOverlay(true);
        vv_feedsVideo.requestLayout();
        mediaController = new MediaController(this);
        mediaController.setAnchorView(vv_feedsVideo);
        // The controller attached to the video is this anonymous subclass; its overrides keep the
        // toolbar in step with the playback controls.
        vv_feedsVideo.setMediaController(new MediaController(FeedsVideoActivity.this) {
            @Override
            public void hide() {
                super.hide();
                // Slides the toolbar up by its bottom edge so it ends fully off screen; for a
                // toolbar at y 0 with height 168 px, getBottom() is 168 and the shift is -168.
                // withEndAction is an API 16 method, which matches the JELLY_BEAN requirement on
                // init and onCreate.
                toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The action bar is hidden only after the slide ends, so the slide stays
                        // visible; the null check covers an activity with no action bar.
                        if (getSupportActionBar() != null) getSupportActionBar().hide();
                    }
                }).start();
            }

            @Override
            public void show() {
                super.show();
                // Reverses the hide: the translation goes back to 0, and the action bar is shown
                // again after the slide.
                toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (getSupportActionBar() != null) getSupportActionBar().show();
                    }
                }).start();
            }
        });
        // Keeps the display awake while this view is shown, so the screen does not dim during long
        // playback.
        vv_feedsVideo.setKeepScreenOn(true);
        vv_feedsVideo.requestFocus();
        // Playback starts only here, after preparation; the loading GIF is removed at the same
        // moment, so it never covers a playing video.
        vv_feedsVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                gifView.setVisibility(View.GONE);
                vv_feedsVideo.start();
            }
        });
    }

    //    Menu Options Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item starts a download or an offline open; every item, this one included, is
        // then passed to the superclass, whose result is returned.
        switch (item.getItemId()) {

            case R.id.action_saveImg:
                saveImage();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    //    Create Menu on Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.feed_saveimg, menu);
        // Returning true makes the inflated save item appear in the toolbar.
        return true;
    }

    //    Download File From Server->SDcard, or view the saved copy when offline.
    private void saveImage() {
        // When online, the file is downloaded. When offline, the copy saved earlier is opened
        // instead.
        // The file name is the last path segment without spaces; for example, "media/a/my clip.mp4"
        // gives "myclip.mp4". A URL that ends in '/' gives an empty name and only logs an error.
        filename1 = s_vid_url.substring(s_vid_url.lastIndexOf('/') + 1, s_vid_url.length());
        filename1 = filename1.replace(" ", "");
        if (ConnectionDetector.isNetworkAvailable(FeedsVideoActivity.this)) {
            // An empty URL does nothing at all, not even a log line.
            if (!s_vid_url.equals("")) {
                Log.d("File name____", "onClick: " + filename1);
                if (s_vid_url.length() != 0 && filename1.length() != 0) {
                    // The helper is only constructed, with the URL, the space-free name, the
                    // "Saved Media" folder and 0; no reference is kept and no method is called on
                    // it here.
                    new AsyncFileDownload(FeedsVideoActivity.this, s_vid_url, filename1, "Saved Media", 0);

                } else {
                    Log.d("Error", "Filename or Url not found.");
                }
            }
        } else {
            // Opens the copy of this video saved earlier.
            view();
        }
    }

    //    Get View from the SDcard
    private void view() {
        // The path is <external storage>/<app label>/Saved Media/<filename1>, matching the folder
        // name passed to AsyncFileDownload; saveImage must already have set filename1.
        File anyFile = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationInfo().loadLabel(getPackageManager()).toString() + "/Saved Media/" + filename1);
        if (anyFile.exists()) {
            try {
                // A failure to open is only printed to the log; the user sees no message.
                FileOpen.openFile(FeedsVideoActivity.this, anyFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(FeedsVideoActivity.this, "Offline file not available", Toast.LENGTH_SHORT).show();
        }
    }

    //    Download File in Background
    private class DownloadFile extends AsyncTask<String, Integer, Void> {
        int progress_current = 1, bac_current;
        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(FeedsVideoActivity.this);
            pdia.setMessage("Downloading file ...");
            pdia.setCancelable(false);
            progress_current++;
            pdia.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            com.welvilor.interactive.prudent2018.utility.Log.e("download", extStorageDirectory);
            File anyFile = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationInfo().loadLabel(getPackageManager()).toString() + "/Saved Media/" + filename1);
            if (!anyFile.exists()) {

                File folder1 = new File(extStorageDirectory, getApplicationInfo().loadLabel(getPackageManager()).toString() + "/Saved Media");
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdia.dismiss();
            view();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}
