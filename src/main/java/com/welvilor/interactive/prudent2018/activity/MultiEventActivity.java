/*
 * Shows the user's event list and keeps an offline copy of it. init reads the user id and token
 * from the session and wires a RecyclerView over list_events. It then fetches the list when a
 * network is reported or, offline, replays the cached JSON for this user. Both paths end in
 * showEvents, which rebuilds list_events from a JSON array and refreshes the adapter. A fetched
 * reply is stored before it is parsed, so the cache keeps the last raw response even if parsing
 * fails. mRealm is opened in init and closed in onDestroy.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.MultiEventHolder;
import com.welvilor.interactive.prudent2018.structure.MultiEventItem;
import com.welvilor.interactive.prudent2018.structure.Realm.MultiEventItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the events of a multi-event user; a tap makes that event the session's event and opens it.
 * The raw list is cached in MultiEventItemRealm, whose event_id field holds the user id.
 */
public class MultiEventActivity extends AppCompatActivity {

    RecyclerView rv_events;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    ArrayList<MultiEventItem> list_events = new ArrayList<>();
    RecyclerViewAdapter adapter;
    ApiCalling apiCall;
    SessionManager session;
    String user_id, token;
    RealmFunctions realmFunctions;
    /**
     * Used for the cache write transaction; it lives from init until onDestroy.
     */
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_event);
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("My Events");
        setSupportActionBar(toolbar);

        session = new SessionManager(this);
        apiCall = new ApiCalling(this);
        realmFunctions = new RealmFunctions();
        mRealm = Realm.getInstance(realmFunctions.configuration(this));
        user_id = session.getDetails().get("id");
        token = session.getDetails().get("authToken");

        rv_events = findViewById(R.id.rv_events);
        rv_events.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(this, list_events, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
                return new MultiEventHolder(LayoutInflater.from(MultiEventActivity.this).inflate(R.layout.row_multi_event, recyclerView, false));
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object object, int position) {
                // This activity stays on the back stack, so Back from the event returns to this
                // list.
                session.eventId(((MultiEventItem) object).getId());
                startActivity(new Intent(MultiEventActivity.this, SingleEventActivity.class));
            }
        });
        rv_events.setAdapter(adapter);

        // Offline, only the cached copy is used. With no network and no cache the list stays empty
        // and a toast explains why.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            GetEvents();
        } else {
            MultiEventItemRealm item_realm = realmFunctions.getValue(this, MultiEventItemRealm.class, "event_id", user_id);
            if (item_realm != null) {
                showEvents(item_realm.getJson());
            } else {
                Toast.makeText(this, "No offline data available", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void GetEvents() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user_id);

        apiCall.apiCall(this, Url.GET_EVENTS, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("Events", response);
                /*REALM*/
                MultiEventItemRealm item_realm = realmFunctions.getValue(MultiEventActivity.this, MultiEventItemRealm.class, "event_id", user_id);
                // Realm allows createObject and field setters only inside a write transaction, so
                // both the create and the updates sit between begin and commit.
                mRealm.beginTransaction();
                if (item_realm == null) {
                    item_realm = mRealm.createObject(MultiEventItemRealm.class);
                }
                // Set on both new and reused rows; a new row needs the key so later lookups by
                // user id find it.
                item_realm.setEvent_id(user_id);
                item_realm.setJson(response);
                mRealm.commitTransaction();

                // Parsed after the commit, so a parse failure cannot undo the cached copy.
                showEvents(response);
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Utility.showErrorToast(MultiEventActivity.this, error);
            }
        });
    }

    // Parses the GET_EVENTS array (online reply or cached copy) into the list.
    private void showEvents(String json) {
        // Cleared first so repeated calls (cache then network, or a refetch) do not duplicate
        // rows.
        list_events.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MultiEventItem item = new MultiEventItem();
                // "id" is required: a missing id throws, ending the loop and keeping only the
                // items parsed before it.
                item.setId(obj.getString("id"));
                item.setTrip_name(obj.optString("title"));
                item.setTrip_address(obj.optString("location"));
                // A start date "S" and an end date "E" give "S - E". If both are missing the text
                // is " - ".
                item.setTrip_date(obj.optString("start_date") + " - " + obj.optString("end_date"));
                item.setTrip_background_pic(obj.optString("background_image"));
                list_events.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try, so a partially parsed list is still shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in init, after the activity is already being torn down.
        mRealm.close();
    }
}
