/*
 * Shows the event's FAQ list. init opens a Realm, reads the event id and token from the session,
 * and binds an adapter over list_expandable. It then calls GetData when the network is available,
 * or GetOfflineData otherwise. Both paths end in showData, which refills the list the adapter
 * holds and notifies it. GetData writes the server answer into the event's single FAQsItemRealm
 * row before drawing, so the next offline open replays the latest answer. The Realm opened in init
 * stays open until onDestroy.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.ExpandableHolder;
import com.welvilor.interactive.prudent2018.structure.ExpandableItem;
import com.welvilor.interactive.prudent2018.structure.Realm.FAQsItemRealm;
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

/**
 * Lists the event's FAQs as expandable rows (question, then the answer on tap). Online it posts
 * GET_FAQ and caches the raw JSON in FAQsItemRealm per event_id; offline it shows the cached copy.
 */
public class FAQTabFragment extends Fragment {

    /**
     * Inflated root; views are looked up in it and error snackbars anchor to it.
     */
    View view;
    SessionManager session;
    String event_id, token;
    ApiCalling apiCall;
    RecyclerView rv_faq;
    /**
     * The same list object is handed to the adapter, so showData must clear and refill it in place
     * rather than assign a new list.
     */
    ArrayList<ExpandableItem> list_expandable = new ArrayList<>();
    RecyclerViewAdapter adapter_faq;
    RealmFunctions realmFunctions;
    /**
     * Opened in init and used for the cache write transaction; it is closed in onDestroy.
     */
    private Realm mRealm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faq_tab, container, false);
        init();
        return view;
    }

    private void init() {
        // Index 8 is nav_faq in the drawer menu order.
        SingleEventActivity.navigationView.getMenu().getItem(8).setChecked(true);
        getActivity().setTitle("FAQs");
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions = new RealmFunctions();
        mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");

        rv_faq = view.findViewById(R.id.rv_faq);
        rv_faq.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row uses one layout and ExpandableHolder whatever the viewType; no item click
        // listener is passed.
        adapter_faq = new RecyclerViewAdapter(getActivity(), list_expandable, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expandable, parent, false);
                return new ExpandableHolder(layoutView);
            }
        }, null);
        rv_faq.setAdapter(adapter_faq);

        // The connectivity check happens once, when the view is created; there is no retry if the
        // network returns later.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            GetData();
        } else {
            GetOfflineData();
            // The toast appears even when cached FAQs were found and shown.
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void GetData() {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", event_id);
        apiCall.apiCall(getActivity(), Url.GET_FAQ, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response", response);
                try {
                    // Parsing before the cache write means a response that is not a JSON array
                    // throws here, so nothing is cached and the previous offline copy survives.
                    JSONArray array = new JSONArray(response);

                    // The existing row for this event is looked up first, so repeated loads update
                    // one row per event instead of adding more.
                    FAQsItemRealm item_realm = realmFunctions.getValue(getActivity(), FAQsItemRealm.class, "event_id", event_id);
                    mRealm.beginTransaction();
                    // A row is created only when none exists; event_id is then written in either
                    // case, keying new rows for the next lookup.
                    if (item_realm == null) {
                        item_realm = mRealm.createObject(FAQsItemRealm.class);
                    }
                    item_realm.setEvent_id(event_id);
                    // The raw response text is cached, not the parsed items; GetOfflineData parses
                    // it again.
                    item_realm.setJson(response);
                    mRealm.commitTransaction();

                    // The list is drawn only after the transaction commits, so a shown list always
                    // matches what is cached.
                    showData(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    private void GetOfflineData() {
        // Returns null when this event has never been loaded online.
        FAQsItemRealm item_realm = realmFunctions.getValue(getActivity(), FAQsItemRealm.class, "event_id", event_id);
        if (item_realm != null) {
            try {
                // If the cached text fails to parse, the error is only logged and the list stays
                // as it was, empty on a first open.
                showData(new JSONArray(item_realm.getJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "No offline data available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One row per element: the question is the header, the answer (HTML as text) the child.
     */
    private void showData(JSONArray array) throws JSONException {
        // Clearing first keeps a second load from appending duplicates of the same questions.
        list_expandable.clear();
        for (int i = 0; i < array.length(); i++) {
            ExpandableItem item = new ExpandableItem();
            item.setHeader(array.getJSONObject(i).optString("question"));
            // Html.fromHtml turns the answer's markup into styled text; String.valueOf keeps only
            // the plain characters, and trim drops surrounding whitespace such as the line breaks
            // paragraph tags leave.
            item.setChild(String.valueOf(Html.fromHtml(array.getJSONObject(i).optString("answer"))).trim());
            list_expandable.add(item);
        }
        // The whole data set is reported changed, since every row may differ after a reload.
        adapter_faq.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance this fragment opened in init.
        mRealm.close();
    }
}
