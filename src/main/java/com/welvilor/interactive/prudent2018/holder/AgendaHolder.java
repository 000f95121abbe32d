/*
 * Binds an AgendaItem to an agenda row: a header and separator that hide together when blank, the
 * body, an optional bold venue line, an optional image loaded by Glide, and a location line built
 * from a JSON string. setData stores the context and the raw location string in fields, and
 * getLocation reads them later from click listeners, so getLocation only works after a bind.
 * Tapping the image rebuilds the location line and then fires its click, which opens a map view
 * intent.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.AgendaItem;
import com.welvilor.interactive.prudent2018.utility.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AgendaHolder extends RecyclerViewHolder {

    View view;
    TextView tv_header, tv_body, tv_venue, tv_locationmap;
    ImageView iv_image;
    Context context;
    /**
     * Raw location JSON of the item bound last; getLocation and the image click listener read this
     * field at click time, not a copy taken at bind.
     */
    String s_location;
    View viewSeparator;

    public AgendaHolder(View view) {
        super(view);
        this.view = view;
        init();
    }

    public void init() {
        tv_header = view.findViewById(R.id.tv_header);
        tv_body = view.findViewById(R.id.tv_body);
        tv_venue = view.findViewById(R.id.tv_venue);
        tv_locationmap = view.findViewById(R.id.tv_locationmap);
        iv_image = view.findViewById(R.id.tv_image);
        viewSeparator = view.findViewById(R.id.viewSeparator);
    }

    @Override
    protected void setData(final Context context, Object itemObject) {
        super.setData(context, itemObject);
        this.context = context;
        if (itemObject instanceof AgendaItem) {
            final AgendaItem agendaItem = (AgendaItem) itemObject;
            s_location = agendaItem.getLocationmap();

            // Header and separator share one visibility, so a blank or whitespace-only header also
            // drops the divider above the body.
            if (agendaItem.getHeader().trim().length() != 0) {
                tv_header.setVisibility(View.VISIBLE);
                viewSeparator.setVisibility(View.VISIBLE);
                tv_header.setText(agendaItem.getHeader().trim());
            } else {
                tv_header.setVisibility(View.GONE);
                viewSeparator.setVisibility(View.GONE);
            }

            tv_body.setText(agendaItem.getBody().trim());

            if (agendaItem.getVenue().trim().length() == 0) {
                tv_venue.setVisibility(View.GONE);
            } else {
                tv_venue.setVisibility(View.VISIBLE);
                // A venue of "Hall A" becomes "<b>Venue: </b>Hall A", which Html.fromHtml renders
                // with a bold label.
                String venue = String.format("<b>Venue: </b>%s", agendaItem.getVenue().trim());
                tv_venue.setText(Html.fromHtml(venue));
            }

            // Only the literal string "false" hides the image; any other value, including an empty
            // one, goes to Glide, which shows social_default as placeholder and on error.
            if ("false".equals(agendaItem.getImage())) {
                iv_image.setVisibility(View.GONE);
            } else {
                iv_image.setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(agendaItem.getImage())
                        .placeholder(R.drawable.social_default)
                        .error(R.drawable.social_default)
                        .dontAnimate()
                        .into(iv_image);
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the location is blank or no context is set, a toast is shown instead
                        // of opening a map.
                        if (s_location.trim().length() != 0 && context != null) {
                            getLocation();
                            // getLocation installs the map listener on tv_locationmap first, and
                            // performClick then runs it; if parsing fails the listener is cleared
                            // and the click does nothing.
                            tv_locationmap.performClick();
                        } else {
                            Toast.makeText(context, "Location is not available.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }


            // This check does not trim, so a whitespace-only value still shows the line and
            // reaches getLocation, where the failed parse hides it again.
            if (agendaItem.getLocationmap().length() == 0) {
                tv_locationmap.setVisibility(View.GONE);
            } else {
                tv_locationmap.setVisibility(View.VISIBLE);
                getLocation();
            }
        }

        // The venue listener is set even for items that are not AgendaItem and only rebuilds the
        // location line and its listener; it does not open a map itself.
        tv_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });


    }

    /**
     * Parses s_location as a JSON object with keys address, lat and lng. Malformed JSON or a
     * missing address is logged and hides the location line.
     */
    public void getLocation() {
        try {
            final JSONObject address_object = new JSONObject(s_location);
            Log.e("address_object", address_object.toString());

            // With {"address":"X","lat":"1","lng":"2"} the line reads "Location: X" with X in
            // blue; a missing address key throws and goes to the catch below.
            String locationmap = String.format("<b>Location: </b><font color='blue'>%s</font>", address_object.getString("address"));
            tv_locationmap.setText(Html.fromHtml(locationmap));
            tv_locationmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // lat and lng are read only at click time; if either key is missing the
                        // JSONException is caught and nothing opens.
                        String latitude = address_object.getString("lat");
                        String longitude = address_object.getString("lng");


                        Uri gmmIntentUri = Uri.parse("geo:" + 0 + "," + 0 + "?q=" +
                                latitude + "," + longitude);

                        // A non-empty address replaces the coordinate query with the encoded
                        // address, so lat and lng end up in the URI only when the address is
                        // empty.
                        String address = address_object.getString("address");
                        if (address != null && address.length() > 0) {
                            gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                        }

                        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Make the Intent explicit by setting the Google Maps package
                        mapIntent.setPackage("com.google.android.apps.maps");
                        // Attempt to start an activity that can handle the Intent
                        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                            // The intent is started only if some activity resolves it for the
                            // package set above; otherwise the click does nothing.
                            context.startActivity(mapIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON hides the line and clears its listener, so a recycled row cannot keep
            // opening the previous item's location.
            tv_locationmap.setVisibility(View.GONE);
            tv_locationmap.setOnClickListener(null);
        }
    }
}
