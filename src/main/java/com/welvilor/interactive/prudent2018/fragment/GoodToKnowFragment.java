/*
 * Shows a screen of collapsible title-and-text entries for the event stored in the session. When a
 * network is available, it posts the event id to the server, caches the raw JSON reply in Realm
 * under that event id, and turns each array element into an ExpandableItem. When offline, it
 * rebuilds the same rows from the cached reply instead. Both paths append to list_expandable, the
 * list the RecyclerView adapter was built on, and then call notifyDataSetChanged. The Realm
 * instance opened in init stays open until onDestroy, and the options menu leads to the enquiry
 * screen or the chat user list.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.chat.activity.ChatUserListActivity;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.ExpandableHolder;
import com.welvilor.interactive.prudent2018.structure.ExpandableItem;
import com.welvilor.interactive.prudent2018.structure.Realm.GoodToKnowItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodToKnowFragment extends Fragment{
    SessionManager session;
    /**
     * Both are read from the session in init: event_id keys both the request and the Realm cache
     * record, and token authorises the request.
     */
    String event_id,token;
    ApiCalling apiCall;
    RecyclerView rv_good;
    LinearLayoutManager ll_manager;
    /**
     * adapter_good reads this same list object, so rows appear only after items are added here and
     * the adapter is notified.
     */
    ArrayList<ExpandableItem> list_expandable = new ArrayList<>();
    RecyclerViewAdapter adapter_good;
    RealmFunctions realmFunctions;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Opened in init only while still null, so a view rebuilt while this fragment instance lives
     * reuses it; it is closed once, in onDestroy.
     */
    private Realm mRealm;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Must be assigned before init runs, because init looks up the RecyclerView in it and onError
     * anchors the error snackbar to it.
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_good_to_know,container, false);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        init();

        return view;
    }


    /**
     * Requests the entries for event_id and, on success, caches and shows them. The reply must be
     * a JSON array; anything else raises JSONException, which is only printed, so nothing is
     * cached or added, but the adapter is still notified.
     */
    private void GetData(){
        Map<String,String> params = new HashMap<>();
        params.put("eventId",event_id);
        apiCall.apiCall(getActivity(), Url.GET_GOOD_TO_KNOW, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response",response);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array is still cached below and leaves the list empty; the dialog
                    // only informs the user.
                    if(array.length() == 0){
                        final DialogMessage dialogMessage=new DialogMessage(getActivity(),"No Data Found.");
                        dialogMessage.show();
                        dialogMessage.bt_cancel.setVisibility(View.GONE);
                        dialogMessage.bt_done.setText("Ok");
                        dialogMessage.bt_done.setPadding(100,0,100,0);

                        // Weight 0 keeps the lone Ok button at its wrapped width, so the parent's
                        // horizontal centering places it in the middle.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0);

                        dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                        dialogMessage.bt_done.setLayoutParams(params);
                        dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogMessage.dismiss();
                            }
                        });
                    }
                    // Upsert by event_id: a missing record is created and an existing one has its
                    // JSON overwritten, so GetOfflineData later sees the latest reply.
                    GoodToKnowItemRealm item_realm = realmFunctions.getValue(getActivity(), GoodToKnowItemRealm.class, "event_id", event_id);



                    if (item_realm == null) {
                        mRealm.beginTransaction();
                        GoodToKnowItemRealm realm_item = mRealm.createObject(GoodToKnowItemRealm.class);
                        realm_item.setEvent_id(event_id);
                        realm_item.setJson(response);
                        mRealm.commitTransaction();
                    } else {
                        mRealm.beginTransaction();
                        item_realm.setEvent_id(event_id);
                        item_realm.setJson(response);
                        mRealm.commitTransaction();
                    }

                    // Each element becomes one row: info_title is the header, and description is
                    // read as HTML and stored as trimmed plain text. Missing keys give an empty
                    // string. For example, {"info_title":"Wi-Fi","description":"<b>Code</b> 1234
                    // "} gives header Wi-Fi and child Code 1234.
                    for (int i=0;i<array.length();i++){
                        ExpandableItem item = new ExpandableItem();
                        String tag="";
                        String body= String.valueOf(Html.fromHtml((array.getJSONObject(i).has("description")?array.getJSONObject(i).getString("description"):""))).trim();
                        tag= (array.getJSONObject(i).has("info_title")?array.getJSONObject(i).getString("info_title"):"");
                        item.setHeader(tag);
                        item.setChild(body);
                        list_expandable.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the adapter refreshes even after a parse error.
                adapter_good.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                Snackbar.showErrorSnackbar(view,error);
            }
        });
    }

    /**
     * Fills a new list with four fixed entries that share one header; the fourth body repeats the
     * same sentence ten times. The new list replaces the list_expandable reference.
     */
    private void StaticData(){
        list_expandable = new ArrayList<>();
        ExpandableItem item = new ExpandableItem();
        item.setHeader("Mini Bar");
        item.setChild("Participant are liable to pay for any mini-bar consumption");
        list_expandable.add(item);

        ExpandableItem item1 = new ExpandableItem();
        item1.setHeader("Mini Bar");
        item1.setChild("Participant are liable to pay for any mini-bar consumption");
        list_expandable.add(item1);

        ExpandableItem item2 = new ExpandableItem();
        item2.setHeader("Mini Bar");
        item2.setChild("Participant are liable to pay for any mini-bar consumption");
        list_expandable.add(item2);

        ExpandableItem item3 = new ExpandableItem();
        item3.setHeader("Mini Bar");
        item3.setChild("Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption " +
                "Participant are liable to pay for any mini-bar consumption");
        list_expandable.add(item3);

    }


    /**
     * Must run after view is inflated. The session values, helpers, mRealm and adapter are all set
     * before the data load at the end, which reads event_id, token, realmFunctions and
     * adapter_good.
     */
    private void init(){
        // Marks the drawer entry at index 6 as checked while this screen is shown.
        SingleEventActivity.navigationView.getMenu().getItem(6).setChecked(true);
        getActivity().setTitle(getString(R.string.nav_goodToKnow));
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions=new RealmFunctions();
        if(mRealm==null)
            mRealm=Realm.getInstance(realmFunctions.configuration(getActivity()));
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");

        ll_manager = new LinearLayoutManager(getActivity());
        ll_manager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_good = view.findViewById(R.id.rv_good);
        rv_good.setLayoutManager(ll_manager);
        // The list outlives a view rebuilt from the back stack; it is refilled below.
        list_expandable.clear();

        // The adapter keeps the list_expandable reference, so GetData and GetOfflineData only need
        // to add items and notify. Each row is an ExpandableHolder over row_expandable, and item
        // clicks do nothing.
        adapter_good=new RecyclerViewAdapter(getActivity(), list_expandable, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expandable, parent, false);
                return new ExpandableHolder(layoutView);
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder view, Object object, int position) {

            }
        });

        rv_good.setAdapter(adapter_good);


        // Online, the server is asked and the cache refreshed; offline, only the cached JSON is
        // shown, followed by a toast.
        if(ConnectionDetector.isNetworkAvailable(getActivity())){
            GetData();
        }
        else {
            GetOfflineData();
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        // Runs inside onCreateView, which precedes onResume, so the instance is ready when
        // onResume uses it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Rebuilds the list from the JSON that GetData cached for this event, using the same
     * empty-array dialog and row mapping. With no cached record, it only shows a toast and leaves
     * the list empty.
     */
    private void GetOfflineData(){
        GoodToKnowItemRealm item_Realm=realmFunctions.getValue(getActivity(), GoodToKnowItemRealm.class, "event_id", event_id);
        if(item_Realm != null){
            try {
                JSONArray array = new JSONArray(item_Realm.getJson());
                if(array.length() == 0){
                    final DialogMessage dialogMessage=new DialogMessage(getActivity(),"No Data Found.");
                    dialogMessage.show();
                    dialogMessage.bt_cancel.setVisibility(View.GONE);
                    dialogMessage.bt_done.setText("Ok");
                    dialogMessage.bt_done.setPadding(100,0,100,0);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0);

                    dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                    dialogMessage.bt_done.setLayoutParams(params);
                    dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMessage.dismiss();
                        }
                    });
                }
                for (int i=0;i<array.length();i++){
                    ExpandableItem item = new ExpandableItem();
                    String tag="";
                    String body= String.valueOf(Html.fromHtml((array.getJSONObject(i).has("description")?array.getJSONObject(i).getString("description"):""))).trim();
                    tag= (array.getJSONObject(i).has("info_title")?array.getJSONObject(i).getString("info_title"):"");
                    item.setHeader(tag);
                    item.setChild(body);
                    list_expandable.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when a cached record exists; an unparsable cached string is printed and
            // yields no rows.
            adapter_good.notifyDataSetChanged();
        }
        else
            Toast.makeText(getActivity(),"No offline data available", Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs when the fragment becomes visible; nothing is loaded here.
        if (isVisibleToUser) {
            Log.e("Good","Called");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem item1 = menu.findItem(R.id.action_chat);
        // session is set in init, which runs in onCreateView; while it is null, the chat item
        // keeps the visibility given in the menu resource.
        if(session != null)
            item1.setVisible(session.isChatEnabled());
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Replaces the container with the enquiry form and keeps this screen on the back
            // stack. Coming back recreates this view, so init runs again, clears the list and
            // reloads it.
            case R.id.action_message:
                EnquiryFragment fragment_enquiry = new EnquiryFragment();
                FragmentTransaction fragmentTransaction_enquiry = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction_enquiry.replace(R.id.frame, fragment_enquiry);
                fragmentTransaction_enquiry.addToBackStack("Enquiry");
                fragmentTransaction_enquiry.commit();
                getActivity().setTitle(getString(R.string.nav_enquiry));
                break;
            case R.id.action_chat:
                Intent intent = new Intent(getActivity(), ChatUserListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Returns the superclass result for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "GoodToKnowFragment", null);
        // Reset on every return, because the enquiry screen sets its own title.
        getActivity().setTitle(getString(R.string.nav_goodToKnow));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in init; the null check there ensures only one instance per
        // fragment.
        mRealm.close();
    }
}
