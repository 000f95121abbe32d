/*
 * Binds one event card: the trip name, address and date text, plus a background image loaded with
 * Glide. When the picture value is the text "null", no load starts and the image view keeps
 * whatever it already shows.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.MultiEventItem;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;

public class MultiEventHolder extends RecyclerViewHolder {
    //  Declaration
    public static ImageLoader imageLoader;

    TextView tv_trip_name, tv_trip_dates, tv_trip_address;
    ImageView iv_background;
    View view;

    public MultiEventHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        init();
    }

    /*INITIALIZATION OF ALL VIEWS*/
    public void init() {
        tv_trip_name = view.findViewById(R.id.tv_trip_name);
        tv_trip_dates = view.findViewById(R.id.tv_trip_date);
        tv_trip_address = view.findViewById(R.id.tv_trip_address);
        iv_background = view.findViewById(R.id.iv_multi_bac);
    }

    @Override
    protected void setData(Context context, final Object itemObject) {

        super.setData(context, itemObject);
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        // Every field comes from the same item, which is cast again for each read.
        if (itemObject instanceof MultiEventItem) {

            tv_trip_name.setText(((MultiEventItem) itemObject).getTrip_name());
            tv_trip_address.setText(((MultiEventItem) itemObject).getTrip_address());
            tv_trip_dates.setText(((MultiEventItem) itemObject).getTrip_date());
            Log.e("img", ((MultiEventItem) itemObject).getTrip_background_pic());
            // The comparison is with the four-letter text "null", not with a Java null reference.
            // A picture value that is really null would make equals throw a NullPointerException.
            if (!((MultiEventItem) itemObject).getTrip_background_pic().equals("null")) {
                // The header drawable is shown while the image loads and if it fails, and
                // crossFade fades the loaded picture in.
                Glide.with(context).load(((MultiEventItem) itemObject).getTrip_background_pic()).placeholder(R.drawable.header).error(R.drawable.header).crossFade().into(iv_background);
            }
        }
    }
}
