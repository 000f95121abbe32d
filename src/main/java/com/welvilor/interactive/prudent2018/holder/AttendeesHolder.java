/*
 * Binds an AttendeesItem to an attendee row: first and last name, designation and company, a
 * Glide-loaded profile picture, and a chat icon whose visibility comes from session flags. Tapping
 * the chat icon opens ChatPageActivity with the attendee's id and full name; tapping the picture
 * opens ImageViewActivity with a shared-element transition that uses the Activity given to the
 * constructor. The chat icon starts hidden in init and is set again on every bind.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.ImageViewActivity;
import com.welvilor.interactive.prudent2018.chat.activity.ChatPageActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;

public class AttendeesHolder extends RecyclerViewHolder {

    ImageView iv_user, iv_chat;
    TextView tv_fname, tv_lname, tv_designation, tv_company;
    View view;
    SessionManager session;
    /**
     * Static, so one loader is shared by all AttendeesHolder instances; it is reassigned from
     * CustomVolleyRequest at each bind.
     */
    public static ImageLoader imageLoader;
    /**
     * Kept because makeSceneTransitionAnimation needs an Activity, while setData only receives a
     * Context.
     */
    Activity activity;

    public AttendeesHolder(View view, Activity activity) {
        super(view);
        this.view = view;
        this.activity = activity;
        init();
    }

    public void init() {
        tv_fname = view.findViewById(R.id.tv_fname);
        tv_lname = view.findViewById(R.id.tv_lname);
        tv_designation = view.findViewById(R.id.tv_designation);
        tv_company = view.findViewById(R.id.tv_company);
        iv_chat = view.findViewById(R.id.iv_chat);
        iv_chat.setVisibility(View.GONE);
        iv_user = view.findViewById(R.id.user_image);
    }

    @Override
    protected void setData(final Context context, final Object itemObject) {
        super.setData(context, itemObject);
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        if (itemObject instanceof AttendeesItem) {
            tv_fname.setText(((AttendeesItem) itemObject).getFname());
            tv_lname.setText(((AttendeesItem) itemObject).getLname());

            // The comma is added only when both are present: "Manager" and "Sales" show as
            // "Manager," and "Sales"; if either is empty both are shown as they are, with no
            // trailing comma.
            if(((AttendeesItem) itemObject).getDesignation().length() > 0 && ((AttendeesItem) itemObject).getCompany().length() > 0){
                tv_designation.setText(((AttendeesItem) itemObject).getDesignation() + ",");
                tv_company.setText(((AttendeesItem) itemObject).getCompany());
            }else{
                tv_designation.setText(((AttendeesItem) itemObject).getDesignation());
                tv_company.setText(((AttendeesItem) itemObject).getCompany());
            }

            // The default user image serves both as placeholder while loading and as the fallback
            // on error.
            Glide
                    .with(context)
                    .load(((AttendeesItem) itemObject).getProfile_pic())
                    .placeholder(R.mipmap.ic_user_default_image)
                    .error(R.mipmap.ic_user_default_image)
                    .dontAnimate()
                    .into(iv_user);

            // A new SessionManager is created on each bind, so the role and chat flags are read
            // fresh every time the row is shown.
            session = new SessionManager(context);
            final String role = session.getDetails().get("role");

            Log.e("role", role);
            Log.e("chat", session.getEventChat().get("chat"));

            // Chat must be "enable" for the event; then attendees also need attendees_chat set to
            // "enable", while any other role always sees the icon.
            if (session.getEventChat().get("chat").equalsIgnoreCase("enable")) {
                if (role.equalsIgnoreCase("attendee")) {
                    if (session.getAttendeesChat().get("attendees_chat").equalsIgnoreCase("enable")) {
                        iv_chat.setVisibility(View.VISIBLE);
                    } else {
                        iv_chat.setVisibility(View.GONE);
                    }
                } else {
                    iv_chat.setVisibility(View.VISIBLE);
                }
            } else {
                iv_chat.setVisibility(View.GONE);
            }


            // Both listeners capture the final itemObject, so they act on the item of this bind;
            // the next bind replaces them.
            iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatPageActivity.class);
                    intent.putExtra("friendId", ((AttendeesItem) itemObject).getId());
                    intent.putExtra("userName", ((AttendeesItem) itemObject).getFname() + " " + ((AttendeesItem) itemObject).getLname());
                    context.startActivity(intent);
                }
            });

            iv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("name", ((AttendeesItem) itemObject).getFname() + " " + ((AttendeesItem) itemObject).getLname());
                    intent.putExtra("image_url", ((AttendeesItem) itemObject).getProfile_pic());

                    // Pairs the profile picture with the transition name "profile" so it animates
                    // into the opened image screen.
                    Pair<View, String> sharedElement = Pair.create(iv_user, "profile");
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement);

                    context.startActivity(intent, options.toBundle());
                }
            });
        }
    }
}
