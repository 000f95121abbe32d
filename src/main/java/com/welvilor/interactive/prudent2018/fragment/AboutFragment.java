/*
 * Shows the event's about text, taken from the server when a network is available or from the
 * Realm cache when it is not. init() reads the event id and token from SessionManager, opens
 * mRealm and picks one source, once per view creation. Both sources hand a JSONArray to showData,
 * which builds a single text for tv_about. After a successful response, the online path also
 * writes the raw JSON into the event's AboutItemRealm row within a transaction on mRealm. mRealm
 * stays open until onDestroy.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.structure.Realm.AboutItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the event's about text: each element's title followed by its HTML description as text.
 * Online it posts GET_ABOUT and caches the raw JSON in AboutItemRealm per event_id; offline it
 * shows the cached copy.
 */
public class AboutFragment extends Fragment {

    View view;
    TextView tv_about;
    SessionManager session;
    String event_id, token;
    ApiCalling apiCall;
    RealmFunctions realmFunctions;
    /**
     * This is opened in init() and closed in onDestroy(), and it is used for the cache write in
     * GetData.
     */
    private Realm mRealm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);
        init();
        return view;
    }

    private void init() {
        // Index 1 is nav_about in the drawer menu order.
        SingleEventActivity.navigationView.getMenu().getItem(1).setChecked(true);
        getActivity().setTitle(getString(R.string.nav_about));
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions = new RealmFunctions();
        mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");
        tv_about = view.findViewById(R.id.tv_about);

        // The source is chosen only here, so a connection that returns later does not refresh the
        // text until the view is created again.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            GetData();
        } else {
            GetOfflineData();
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void GetData() {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", event_id);
        apiCall.apiCall(getActivity(), Url.GET_ABOUT, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response", response);
                try {
                    // showData runs before the cache write, so a response that is not a JSON array
                    // throws before anything is stored, and the earlier cached copy stays.
                    showData(new JSONArray(response));

                    // Looks up the event's existing row so that each event keeps a single cached
                    // copy. A row is created only when none exists, and it is created inside the
                    // transaction because Realm allows writes only there.
                    AboutItemRealm item_realm = realmFunctions.getValue(getActivity(), AboutItemRealm.class, "event_id", event_id);
                    mRealm.beginTransaction();
                    if (item_realm == null) {
                        item_realm = mRealm.createObject(AboutItemRealm.class);
                    }
                    item_realm.setEvent_id(event_id);
                    // The raw response is stored instead of the parsed text, so the offline path
                    // runs it through the same showData.
                    item_realm.setJson(response);
                    mRealm.commitTransaction();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                // A failed request shows only the snackbar; the cached copy is not loaded as a
                // fallback.
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    private void GetOfflineData() {
        // A cached copy that no longer parses as a JSON array prints the stack trace and leaves
        // tv_about empty, without the toast.
        AboutItemRealm item_realm = realmFunctions.getValue(getActivity(), AboutItemRealm.class, "event_id", event_id);
        if (item_realm != null) {
            try {
                showData(new JSONArray(item_realm.getJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "No offline data available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins every element as its title, then its description (HTML turned into plain text).
     */
    private void showData(JSONArray array) throws JSONException {
        // Example: [{"title":"Venue","description":"<p>Hall
        // A</p>"},{"title":"","description":"<b>Free</b>"}] builds "Venue\n\nHall A\n\nFree\n\n",
        // and the final trim shows "Venue\n\nHall A\n\nFree".
        StringBuilder about = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            String title = array.getJSONObject(i).optString("title");
            String body = String.valueOf(Html.fromHtml(array.getJSONObject(i).optString("description"))).trim();
            // An element with an empty or missing title adds only its body, so no blank heading
            // lines appear.
            if (title.length() > 0) {
                about.append(title).append("\n\n");
            }
            about.append(body).append("\n\n");
        }
        // The trim removes the blank lines left after the last element.
        tv_about.setText(about.toString().trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened by Realm.getInstance in init(), one close per open.
        mRealm.close();
    }
}
