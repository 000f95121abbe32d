package com.welvilor.interactive.prudent2018.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.NotificationHolder;
import com.welvilor.interactive.prudent2018.structure.NotificationItem;
import com.welvilor.interactive.prudent2018.utility.Url;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * Lists the notifications sent to the user for the event; NotificationHolder decodes each message
 * and labels its date. No offline copy.
 */
public class NotificationFragment extends ServerListFragment<RealmObject> {

    public NotificationFragment() {
        // Index 10 is nav_notification in the drawer menu order.
        super(10, Url.GET_NOTIFICATIONS, true, null);
    }

    @Override
    String title() {
        return "Notifications";
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false));
    }

    @Override
    Object parseItem(JSONObject object) {
        NotificationItem item = new NotificationItem();
        item.setMessage(object.optString("message"));
        item.setDate(object.optString("date"));
        return item;
    }
}
