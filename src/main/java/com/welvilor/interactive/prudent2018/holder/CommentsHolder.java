/*
 * Binds a CommentsItem to a comment row: the author name, URL-decoded comment text, a relative
 * timestamp and a profile picture loaded through the Volley ImageLoader. The timestamp is parsed
 * as yyyy-MM-dd HH:mm:ss and shown as a 12-hour time when it falls today, as "Yesterday" on the
 * previous day, and as dd-MM-yyyy otherwise. Tapping the picture opens ImageViewActivity with a
 * shared-element transition, which needs the bind context to be an Activity.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.ImageViewActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.CommentsItem;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentsHolder extends RecyclerViewHolder {

    View view;
    Context context;
    ImageView iv_user;
    TextView tv_user_name, tv_comments, tv_date;
    public static ImageLoader imageLoader;
    Calendar c1;
    Calendar c2;

    public CommentsHolder(View view) {
        super(view);
        this.view = view;
        init();
    }

    public void init() {
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        tv_user_name = view.findViewById(R.id.tv_username);
        tv_comments = view.findViewById(R.id.tv_user_comment);
        tv_date = view.findViewById(R.id.tv_date);
        iv_user = view.findViewById(R.id.iv_user_pic);
    }

    @Override
    protected void setData(final Context context, Object itemObject) {
        super.setData(context, itemObject);
        this.context = context;
        if (itemObject instanceof CommentsItem) {
            final CommentsItem commentsItem = (CommentsItem) itemObject;
            // c1 holds today and c2 yesterday, taken at each bind.
            c1 = Calendar.getInstance();
            c2 = Calendar.getInstance();
            // Calendar.add moves across a year boundary, so on the first day of a year c2 lands on
            // the last day of the previous year.
            c2.add(Calendar.DAY_OF_YEAR, -1);

            tv_user_name.setText(commentsItem.getName());

            SimpleDateFormat sourceTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat destinationSimpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");

            try {
                Date date = sourceTimeFormat.parse(commentsItem.getDate());
                Calendar c3 = Calendar.getInstance();
                c3.setTime(date);
                // Year and day of year are compared together so the same day number in another
                // year does not count as today.
                if (c1.get(Calendar.YEAR) == c3.get(Calendar.YEAR)
                        && (c1.get(Calendar.DAY_OF_YEAR) == c3.get(Calendar.DAY_OF_YEAR))) {

                    SimpleDateFormat df = new SimpleDateFormat("H:mm");
                    // Characters 11 to 16 of the source string are the HH:mm part; "14:05" parses
                    // with H:mm and formats as "02:05 PM".
                    Date dateObj = df.parse(commentsItem.getDate().substring(11, 16));
                    Log.e("TIME-->>",""+dateObj);
                    Log.e("TIME FORMAT-->>",""+new SimpleDateFormat("hh:mm a").format(dateObj));
                    // Locales that write the markers as "a.m." or "p.m." are mapped to "AM" and
                    // "PM".
                    tv_date.setText(new SimpleDateFormat("hh:mm a").format(dateObj).replace("a.m.", "AM").replace("p.m.", "PM"));
                } else if (c2.get(Calendar.YEAR) == c3.get(Calendar.YEAR)
                        && (c2.get(Calendar.DAY_OF_YEAR) == c3.get(Calendar.DAY_OF_YEAR))) {
                    tv_date.setText("Yesterday");
                } else {
                    final String formatted_date = destinationSimpleDateFormat1.format(sourceTimeFormat.parse(commentsItem.getDate()));
                    tv_date.setText(formatted_date);
                }
            } catch (ParseException e) {
                // On a parse failure tv_date is not set, so a recycled row keeps the text from its
                // previous bind.
                e.printStackTrace();
            }

            String message = null;
            try {
                // URLDecoder turns "+" into a space and %xx sequences into UTF-8 characters; if
                // decoding throws, message stays null.
                message = URLDecoder.decode(commentsItem.getComment(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tv_comments.setText(message);

            // The default user image is shown while loading and again if the request fails.
            imageLoader.get(commentsItem.getPic(), ImageLoader.getImageListener(iv_user, R.mipmap.ic_user_default_image, R.mipmap.ic_user_default_image));


            iv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("name", commentsItem.getName());
                    intent.putExtra("image_url", commentsItem.getPic());

                    Pair<View, String> sharedElement = Pair.create(iv_user, "profile");
                    // The cast requires the context passed to setData to be an Activity.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);

                    context.startActivity(intent, options.toBundle());
                }
            });

        }
    }
}
