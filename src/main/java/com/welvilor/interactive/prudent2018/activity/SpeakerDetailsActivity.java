/*
 * Profile page for one attendee or speaker picked from a list passed whole in the intent. init
 * takes the Serializable list and the position extra, selects that item, and fills the text views
 * and the picture from it.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;

import java.util.ArrayList;

/**
 * Details of the person at "position" of "arraylist": picture, name, designation, company, email
 * and biography.
 */
public class SpeakerDetailsActivity extends AppCompatActivity {

    ImageView user_image;
    TextView tv_name, tv_designation, tv_company, tv_email, tv_bio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_details);
        init();
    }

    @SuppressWarnings("unchecked")
    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user_image = findViewById(R.id.user_image);
        tv_name = findViewById(R.id.tv_name);
        tv_designation = findViewById(R.id.tv_designation);
        tv_company = findViewById(R.id.tv_company);
        tv_email = findViewById(R.id.tv_email);
        tv_bio = findViewById(R.id.tv_bio);

        // The cast is unchecked; the caller must put an ArrayList of AttendeesItem under
        // "arraylist".
        ArrayList<AttendeesItem> list = (ArrayList<AttendeesItem>) getIntent().getSerializableExtra("arraylist");
        // A missing "position" extra defaults to 0, the first item. The value must lie within the
        // list's size.
        AttendeesItem item = list.get(getIntent().getIntExtra("position", 0));

        // First and last name are joined with a single space.
        tv_name.setText(item.getFname() + " " + item.getLname());
        tv_designation.setText(item.getDesignation());
        tv_company.setText(item.getCompany());
        tv_email.setText(item.getEmail());
        // The biography is parsed as HTML, so its tags become styling instead of literal text.
        tv_bio.setText(Html.fromHtml(item.getAbout()));
        // The default user image shows while loading and when the picture fails to load.
        Glide.with(this).load(item.getProfile_pic())
                .placeholder(R.mipmap.ic_user_default_image)
                .error(R.mipmap.ic_user_default_image)
                .dontAnimate()
                .into(user_image);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
