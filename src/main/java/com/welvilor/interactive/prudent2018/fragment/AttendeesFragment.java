/*
 * Lists an event's people, from the server when online or from Realm when offline. init(), called
 * from onCreateView, marks the drawer item, opens mRealm, builds the adapter over list_attendees
 * and then calls GetData or GetOfflineData once. GetData posts to url(), refills the list and
 * upserts each person through saveRow inside one transaction. GetOfflineData refills the list from
 * addOfflineRows. navIndex, title, url, saveRow, addOfflineRows and holder are package-private
 * hooks, so a subclass can reuse this flow with its own menu index, endpoint, Realm rows and row
 * holder.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.AttendeesHolder;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;
import com.welvilor.interactive.prudent2018.structure.Realm.AttendeesItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the event's attendees with AttendeesHolder. Online it posts GET_ATTENDEES and stores each
 * attendee as an AttendeesItemRealm row of the event (SingleEventActivity's offline search reads
 * them); offline it lists those rows. The search item opens SingleEventActivity.searchView.
 * SpeakerFragment lists the speakers the same way through the methods below init(), storing and
 * reading its own rows.
 */
public class AttendeesFragment extends Fragment {

    View view;
    RecyclerView rv_attendees;
    /**
     * This is the instance the adapter was built over; both load paths clear and refill it in
     * place.
     */
    ArrayList<AttendeesItem> list_attendees = new ArrayList<>();
    RecyclerViewAdapter adapter_attendees;
    SessionManager session;
    String event_id, token;
    ApiCalling apiCall;
    RealmFunctions realmFunctions;
    /**
     * All reads and writes here go through this single instance, which is opened in init() and
     * closed in onDestroy().
     */
    Realm mRealm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        // Without this call, onCreateOptionsMenu is not called and the search item does not
        // appear.
        setHasOptionsMenu(true);
        init();
        return view;
    }

    private void init() {
        SingleEventActivity.navigationView.getMenu().getItem(navIndex()).setChecked(true);
        getActivity().setTitle(title());
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions = new RealmFunctions();
        mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");

        rv_attendees = view.findViewById(R.id.rv_list);
        rv_attendees.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter_attendees = new RecyclerViewAdapter(getActivity(), list_attendees, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendees_speakers, parent, false);
                return holder(layoutView);
            }
        }, null);
        rv_attendees.setAdapter(adapter_attendees);

        // The adapter has to exist before this branch, because GetOfflineData notifies it straight
        // away.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            GetData();
        } else {
            GetOfflineData();
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    // Index 12 is nav_attendees in the drawer menu order.
    int navIndex() {
        return 12;
    }

    String title() {
        return "Attendees";
    }

    String url() {
        return Url.GET_ATTENDEES;
    }

    // One row per person and event: an existing row is overwritten.
    void saveRow(AttendeesItem item) {
        // Rows are keyed by the pair of event id and person id, so the same person attending two
        // events gets two rows. This must run inside the transaction GetData opens, since it
        // creates and sets Realm objects.
        AttendeesItemRealm row = mRealm.where(AttendeesItemRealm.class).equalTo("event_id", event_id).equalTo("id", item.getId()).findFirst();
        if (row == null) {
            row = mRealm.createObject(AttendeesItemRealm.class);
        }
        row.setId(item.getId());
        row.setEvent_id(event_id);
        row.setFirst_name(item.getFname());
        row.setLast_name(item.getLname());
        row.setProfile_pic(item.getProfile_pic());
        row.setEmail(item.getEmail());
        row.setBio(item.getAbout());
        row.setCompany(item.getCompany());
        row.setDesignation(item.getDesignation());
    }

    // Adds the event's stored rows to the list.
    void addOfflineRows() {
        // Rows come back in Realm's query order, with no sorting. The method appends, so the
        // caller clears the list first.
        for (AttendeesItemRealm row : mRealm.where(AttendeesItemRealm.class).equalTo("event_id", event_id).findAll()) {
            AttendeesItem item = new AttendeesItem();
            item.setId(row.getId());
            item.setFname(row.getFirst_name());
            item.setLname(row.getLast_name());
            item.setProfile_pic(row.getProfile_pic());
            item.setEmail(row.getEmail());
            item.setAbout(row.getBio());
            item.setCompany(row.getCompany());
            item.setDesignation(row.getDesignation());
            list_attendees.add(item);
        }
    }

    /**
     * The hook that builds each row's holder from the inflated row_attendees_speakers view.
     */
    RecyclerViewHolder holder(View layoutView) {
        return new AttendeesHolder(layoutView, getActivity());
    }

    private void GetData() {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", event_id);
        params.put("searchName", "");
        params.put("userId", session.getDetails().get("id"));
        // The method argument 1 is Volley's Request.Method.POST, the same value the other screens
        // pass by name.
        apiCall.apiCall(getActivity(), url(), 1, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response", response);
                try {
                    JSONArray array = new JSONArray(response);
                    // Clearing makes a reload replace the list. All rows from one response are
                    // written in a single transaction that is committed after the loop.
                    list_attendees.clear();
                    mRealm.beginTransaction();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        AttendeesItem item = new AttendeesItem();
                        item.setId(object.optString("id"));
                        item.setFname(object.optString("first_name"));
                        item.setLname(object.optString("last_name"));
                        item.setProfile_pic(object.optString("profile_img"));
                        item.setEmail(object.optString("email"));
                        item.setAbout(object.optString("biographical_info"));
                        item.setCompany(object.optString("company"));
                        item.setDesignation(object.optString("designation"));
                        list_attendees.add(item);
                        // saveRow only adds or overwrites rows; rows for people missing from this
                        // response are left as they are in Realm.
                        saveRow(item);
                    }
                    mRealm.commitTransaction();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after a parse failure as well, so the list shows whatever items were
                // added before parsing stopped.
                adapter_attendees.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                // On error the list is not touched, so whatever was shown before stays.
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    private void GetOfflineData() {
        // The view is made again when Back returns from the search, so the list starts empty.
        list_attendees.clear();
        addOfflineRows();
        // An event with no stored rows gets the toast and an empty list.
        if (list_attendees.size() == 0) {
            Toast.makeText(getActivity(), "No offline data available", Toast.LENGTH_LONG).show();
        }
        adapter_attendees.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the activity's shared search view. The call falls through to super, so the
        // selection is not reported as handled here.
        if (item.getItemId() == R.id.action_search) {
            SingleEventActivity.searchView.showSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in init(), one close per open.
        mRealm.close();
    }
}
