/*
 * Binds one speaker or attendee card: first and last name, designation and company, a profile
 * picture loaded with Glide, and a chat icon shown only when the event's chat setting is "enable".
 * Each bind sets three tap targets. The chat icon opens a chat with this person, the card opens
 * the details screen with the whole speaker list and this row's position, and the picture opens a
 * full image view. The last two animate the picture as a shared element named "profile". The list
 * and activity come only from the three-argument constructor, and the transitions are built from
 * that activity.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.ImageViewActivity;
import com.welvilor.interactive.prudent2018.activity.SpeakerDetailsActivity;
import com.welvilor.interactive.prudent2018.chat.activity.ChatPageActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;

import java.util.ArrayList;

public class SpeakerHolder extends RecyclerViewHolder {

    //  Declaration
    public static ImageLoader imageLoader;
    TextView tv_fname, tv_lname, tv_designation, tv_company;
    View view;
    ImageView iv_chat, iv_user;
    ArrayList<AttendeesItem> list_speakers;
    RelativeLayout rl_main;
    SessionManager session;
    Activity activity;

    /**
     * Holders made with this constructor have a null speaker list and a null activity, and the
     * card and picture taps pass both on.
     */
    public SpeakerHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        init();
    }

    /**
     * The list is stored as a reference, so the details screen gets its contents as they are at
     * tap time.
     */
    public SpeakerHolder(View itemView, ArrayList<AttendeesItem> list_speakers, Activity activity) {
        super(itemView);
        this.view = itemView;
        this.list_speakers = list_speakers;
        this.activity = activity;
        init();
    }

    /*INITIALIZATION OF ALL VIEWS*/
    public void init() {
        tv_fname = view.findViewById(R.id.tv_fname);
        tv_lname = view.findViewById(R.id.tv_lname);
        tv_designation = view.findViewById(R.id.tv_designation);
        tv_company = view.findViewById(R.id.tv_company);
        iv_chat = view.findViewById(R.id.iv_chat);
        iv_user = view.findViewById(R.id.user_image);
        rl_main = view.findViewById(R.id.rl_main);
    }

    @Override
    protected void setData(final Context context, final Object itemObject) {

        super.setData(context, itemObject);
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        session = new SessionManager(context);

        if (itemObject instanceof AttendeesItem) {

            // equalsIgnoreCase means any casing of "enable" shows the icon. Any other value hides
            // it with GONE, so it takes no layout space.
            if (session.getEventChat().get("chat").equalsIgnoreCase("enable")) {
                iv_chat.setVisibility(View.VISIBLE);
            } else {
                iv_chat.setVisibility(View.GONE);

            }

            tv_fname.setText(((AttendeesItem) itemObject).getFname());
            tv_lname.setText(((AttendeesItem) itemObject).getLname());
            // The comma appears only when both parts are present. For example, designation D with
            // company C shows "D," next to "C", while an empty designation or an empty company
            // shows the two values with no comma.
            if (((AttendeesItem) itemObject).getDesignation().length() > 0 && ((AttendeesItem) itemObject).getCompany().length() > 0) {
                tv_designation.setText(((AttendeesItem) itemObject).getDesignation() + ",");
                tv_company.setText(((AttendeesItem) itemObject).getCompany());
            } else {
                tv_designation.setText(((AttendeesItem) itemObject).getDesignation());
                tv_company.setText(((AttendeesItem) itemObject).getCompany());
            }

            /*IMAGE LOADER INITIALIZATION*/
            Glide.with(context).load(((AttendeesItem) itemObject).getProfile_pic()).placeholder(R.mipmap.ic_user_default_image).error(R.mipmap.ic_user_default_image).dontAnimate().into(iv_user);

            // The listeners are set again on every bind, so each one captures the item currently
            // bound to this row.
            iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatPageActivity.class);
                    // The chat screen receives the person's id as friendId and the first and last
                    // name joined by a space as userName.
                    intent.putExtra("friendId", ((AttendeesItem) itemObject).getId());
                    intent.putExtra("userName", ((AttendeesItem) itemObject).getFname() + " " + ((AttendeesItem) itemObject).getLname());
                    context.startActivity(intent);
                }
            });

            rl_main.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SpeakerDetailsActivity.class);
                    intent.putExtra("arraylist", list_speakers);
                    // The position is read at tap time, so it matches the row's current place in
                    // list_speakers.
                    intent.putExtra("position", getAdapterPosition());
                    // The pair links the picture view to the transition name "profile". The opened
                    // screen's view needs the same name for the shared-element animation to
                    // connect.
                    Pair<View, String> p1 = Pair.create(iv_user, "profile");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, p1);
                    context.startActivity(intent, options.toBundle());
                }
            });

            iv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // The image screen receives the full name and the raw profile picture url that
                    // was loaded into this row.
                    intent.putExtra("name", ((AttendeesItem) itemObject).getFname() + " " + ((AttendeesItem) itemObject).getLname());
                    intent.putExtra("image_url", ((AttendeesItem) itemObject).getProfile_pic());
                    Pair<View, String> p1 = Pair.create(iv_user, "profile");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, p1);
                    context.startActivity(intent, options.toBundle());
                }
            });
        }
    }
}
