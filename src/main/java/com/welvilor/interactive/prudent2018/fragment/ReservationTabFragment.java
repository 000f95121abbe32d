/*
 * Configures ServerListFragment for the reservation screen. It posts the user id with the event
 * id. parseItem maps each array element to a MyReservationItem, and the raw answer is cached in
 * the event's ReservationItemRealm row. When offline, the base class shows that cached answer
 * instead.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.ReservationHolder;
import com.welvilor.interactive.prudent2018.structure.MyReservationItem;
import com.welvilor.interactive.prudent2018.structure.Realm.ReservationItemRealm;
import com.welvilor.interactive.prudent2018.utility.Url;

import org.json.JSONObject;

/**
 * Lists the user's reservations for the event ({title, description}), cached per event_id in
 * ReservationItemRealm for offline use.
 */
public class ReservationTabFragment extends ServerListFragment<ReservationItemRealm> {

    /**
     * true sends userId; the row class enables the cached offline path.
     */
    public ReservationTabFragment() {
        // Index 2 is nav_reservation in the drawer menu order.
        super(2, Url.GET_RESERVATIONS, true, ReservationItemRealm.class);
    }

    @Override
    String title() {
        return getString(R.string.nav_myReservation);
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        return new ReservationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reservation, parent, false));
    }

    @Override
    Object parseItem(JSONObject object) {
        // A missing title or description becomes "" through optString.
        MyReservationItem item = new MyReservationItem();
        item.setHeader(object.optString("title"));
        item.setBody(object.optString("description"));
        return item;
    }

    @Override
    void storeJson(ReservationItemRealm row, String json) {
        // Writing event_id keys the row so the base class finds it again by "event_id".
        row.setEvent_id(event_id);
        row.setJson(json);
    }

    @Override
    String readJson(ReservationItemRealm row) {
        return row.getJson();
    }
}
