/*
 * Shows a list of gallery photos, passed in the intent, in a swipeable ViewPager that opens at a
 * chosen index, with a current-of-total counter and a save button. The url field tracks the
 * address of the photo on screen: it is set once for the start page and then on each page change.
 * The save button derives filename1 from that url. Online, it hands both to AsyncFileDownload for
 * the "Saved Media" folder; offline, view() opens the copy already in that folder or shows a
 * toast.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.adapter.GalleryViewPagerAdapter;
import com.welvilor.interactive.prudent2018.structure.GalleryItem;
import com.welvilor.interactive.prudent2018.utility.AsyncFileDownload;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.FileDownloader;
import com.welvilor.interactive.prudent2018.utility.FileOpen;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.ParallaxPagerTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This Activity creates a multimedia viewpager for displaying photos of various sizes.
 */



public class GalleryDetailsActivity extends AppCompatActivity {
    ViewPager viewPager_event;
    private GalleryViewPagerAdapter mAdapter;
    /**
     * tv_current shows the 1-based page number, and tv_total shows the list size.
     */
    TextView tv_current, tv_total;
    ImageView iv_save;
    /**
     * init replaces this with the intent's "arraylist" extra; the adapter and the page listener
     * both read from it.
     */
    ArrayList<GalleryItem> list_gallery = new ArrayList<>();
    /**
     * Start index from the intent; it is not updated on swipes, which use the listener's own
     * parameter.
     */
    int position;
    /**
     * url is the shown photo's address; filename1 is set by saveImage and read by view.
     */
    String url, filename1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        init();
    }

    /**
     * Initialisation of views.
     */
    private void init() {
        tv_current = findViewById(R.id.tv_current);
        tv_total = findViewById(R.id.tv_total);
        iv_save = findViewById(R.id.iv_save);

        viewPager_event = findViewById(R.id.viewPager_event);
        // Gives the pager a black background behind its pages.
        viewPager_event.setBackgroundColor(Color.BLACK);
        final ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.iv_pager_item);
        pt.setBorder(10);
        // false keeps the normal drawing order of pages; the transformer is given the id of the
        // image view inside each page.
        viewPager_event.setPageTransformer(false, pt);
        if (getIntent() != null) {
            // The list and the start index come from the "arraylist" and "position" extras.
            list_gallery = (ArrayList<GalleryItem>) getIntent().getSerializableExtra("arraylist");
            position = (int) getIntent().getExtras().get("position");
        }
        mAdapter = new GalleryViewPagerAdapter(GalleryDetailsActivity.this, list_gallery);
        Log.e("size", String.valueOf(list_gallery.size()));
        // The total is the list size; for 12 photos it shows "12".
        tv_total.setText(String.valueOf(list_gallery.size()));
        viewPager_event.setAdapter(mAdapter);
        // Opens the pager at the chosen photo; the page listener is attached only after this call.
        viewPager_event.setCurrentItem(position);
        // The page listener below only fires on later page changes, so take the first page's url here.
        if (position >= 0 && position < list_gallery.size()) {
            url = list_gallery.get(position).getUrl();
        }

        // The counter is 1-based: a start index of 0 shows "1".
        tv_current.setText(String.valueOf(position + 1));
        viewPager_event.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("Postion", String.valueOf(position));
                tv_current.setText(String.valueOf(position + 1));
                // Keeps url on the shown photo; swiping from index 2 to 3 shows "4" and takes item
                // 3's url, which saveImage then uses.
                url = list_gallery.get(position).getUrl();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves or opens the photo currently on screen, as chosen by url.
                saveImage();
            }
        });

    }


    /**
     * for downloading the photos and saving it to sd card.
     */
    private void saveImage() {
        // The file name is the last path segment of the shown photo's url; for example,
        // "img/a/pic.jpg" gives "pic.jpg". A trailing '/' gives an empty name, which is only logged.
        filename1 = url == null ? null : url.substring(url.lastIndexOf('/') + 1, url.length());
        // Spaces in the name are kept here, unlike on the video screen. Online, a null or empty
        // url does nothing.
        if (ConnectionDetector.isNetworkAvailable(GalleryDetailsActivity.this)) {
            if (url != null && !url.equals("")) {
                android.util.Log.d("File name____", "onClick: " + filename1);
                // The url != null check above also guards filename1, which is null exactly when
                // url is null.
                if (url.length() != 0 && filename1.length() != 0) {

                    // Makes the same call as the video screen, with url, name, the "Saved Media"
                    // folder and 0; view() reads from that same folder.
                    new AsyncFileDownload(GalleryDetailsActivity.this, url, filename1, "Saved Media", 0);

                } else {
                    android.util.Log.d("Error", "Filename or Url not found.");
                }
            }
        } else {
            // Offline, this opens the copy saved earlier for the shown photo.
            view();
        }
    }


    /**
     * downloading files from particular paths.
     */
//    Download File in Background
    private class DownloadFile extends AsyncTask<String, Integer, Void> {
        int progress_current = 1, bac_current;
        private ProgressDialog pdia;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(GalleryDetailsActivity.this);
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
            File anyFile = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationInfo().loadLabel(getPackageManager()).toString() +  "/" + filename1);
            if (!anyFile.exists()) {

                File folder = new File(extStorageDirectory, getApplicationInfo().loadLabel(getPackageManager()).toString());
                folder.mkdir();


                File AnyFile = new File(folder, fileName);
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


    /**
     * Opens the saved file from external storage.
     */
    private void view() {
        // Looks for <external storage>/<app label>/Saved Media/<filename1>; if it is absent, a toast
        // reports that no offline file exists.
        File anyFile = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationInfo().loadLabel(getPackageManager()).toString() + "/Saved Media/" + filename1);
        if (anyFile.exists()) {
            try {
                // A failure to open is only printed; the user gets no message.
                FileOpen.openFile(GalleryDetailsActivity.this, anyFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(GalleryDetailsActivity.this, "Offline file not available", Toast.LENGTH_SHORT).show();
        }
    }

}
