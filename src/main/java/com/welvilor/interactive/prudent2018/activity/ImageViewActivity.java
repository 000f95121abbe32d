/*
 * Full-screen viewer for one picture: the intent supplies the image URL and the toolbar title,
 * Glide loads the URL into the single ImageView, and the up arrow closes the screen.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;

/**
 * Shows "image_url" full size under the title "name".
 */
public class ImageViewActivity extends AppCompatActivity {

    ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_image = findViewById(R.id.iv_image);
        // The default user image shows while loading and replaces a failed load. dontAnimate makes
        // the result appear without a cross-fade.
        Glide.with(this).load(getIntent().getStringExtra("image_url"))
                .placeholder(R.mipmap.ic_user_default_image)
                .error(R.mipmap.ic_user_default_image)
                .dontAnimate()
                .into(iv_image);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the viewer and returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
