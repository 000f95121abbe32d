package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the drawer screens that post one call and list the JSON array it answers in the
 * RecyclerView rv_list. With a Realm row class it follows AgendaTabFragment: online the raw JSON
 * is upserted into the row for event_id, offline that cached row is shown instead.
 */
abstract class ServerListFragment<T extends RealmObject> extends Fragment {

    View view;
    SessionManager session;
    String event_id, token;
    ApiCalling apiCall;
    RecyclerView rv_list;
    /**
     * The adapter keeps this list, so it is refilled in place.
     */
    ArrayList<Object> list_items = new ArrayList<>();
    RecyclerViewAdapter adapter_list;
    RealmFunctions realmFunctions;
    private Realm mRealm;

    private final int navIndex;
    private final String url;
    private final boolean sendUserId;
    private final Class<T> realmClass;

    /**
     * navIndex: the drawer item to check; url: posted with eventId, and userId when sendUserId;
     * realmClass: the cache row, or null for a screen without an offline copy.
     */
    ServerListFragment(int navIndex, String url, boolean sendUserId, Class<T> realmClass) {
        this.navIndex = navIndex;
        this.url = url;
        this.sendUserId = sendUserId;
        this.realmClass = realmClass;
    }

    abstract String title();

    abstract RecyclerViewHolder createHolder(ViewGroup parent);

    /**
     * The list item for one element of the answer.
     */
    abstract Object parseItem(JSONObject object);

    /**
     * Cached screens: write event_id and the raw answer into the row.
     */
    void storeJson(T row, String json) {
    }

    /**
     * Cached screens: the raw answer kept in the row.
     */
    String readJson(T row) {
        return "[]";
    }

    void onItemClicked(Object item) {
    }

    int layout() {
        return R.layout.fragment_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layout(), container, false);
        init();
        return view;
    }

    private void init() {
        // The index must follow the order of items in the navigation menu.
        SingleEventActivity.navigationView.getMenu().getItem(navIndex).setChecked(true);
        getActivity().setTitle(title());
        // A push routed here ("social", "Videos") left the flag set until this screen opened.
        Constant.NOTIFICATION = false;
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions = new RealmFunctions();
        mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");

        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter_list = new RecyclerViewAdapter(getActivity(), list_items, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent);
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object object, int position) {
                onItemClicked(object);
            }
        });
        rv_list.setAdapter(adapter_list);

        LoadData();
    }

    void LoadData() {
        if (realmClass == null || ConnectionDetector.isNetworkAvailable(getActivity())) {
            GetData();
        } else {
            GetOfflineData();
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void GetData() {
        Map<String, String> params = new HashMap<>();
        if (sendUserId)
            params.put("userId", session.getDetails().get("id"));
        params.put("eventId", event_id);
        apiCall.apiCall(getActivity(), url, 1, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response", response);
                if (realmClass != null) {
                    T item_realm = realmFunctions.getValue(getActivity(), realmClass, "event_id", event_id);
                    mRealm.beginTransaction();
                    if (item_realm == null)
                        item_realm = mRealm.createObject(realmClass);
                    storeJson(item_realm, response);
                    mRealm.commitTransaction();
                }
                parseData(response);
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    private void GetOfflineData() {
        T item_realm = realmFunctions.getValue(getActivity(), realmClass, "event_id", event_id);
        if (item_realm != null)
            parseData(readJson(item_realm));
        else
            Toast.makeText(getActivity(), "No offline data available", Toast.LENGTH_LONG).show();
    }

    private void parseData(String json) {
        list_items.clear();
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0)
                new DialogMessage(getActivity(), "No Data Found.").show();
            for (int i = 0; i < array.length(); i++) {
                list_items.add(parseItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter_list.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }
}
