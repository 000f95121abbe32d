/*
 * Shows live poll questions for the signed-in user and current event and lets the user answer
 * them. getPollData posts the user and event ids. parseData turns a JSON array reply into the
 * whole queList, while a JSON object reply, passed up from a row holder, updates only that row.
 * Option picks reported by LivePollQueHolder are kept in selectedOptions and handed to holders as
 * they are created, and the adapter is rebuilt to force that. The refresh menu item drops all
 * picks, brings the list back from the no-data state and fetches again.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.LivePollQueHolder;
import com.welvilor.interactive.prudent2018.structure.LivePollItem;
import com.welvilor.interactive.prudent2018.structure.LivePollOption;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePollFragment extends Fragment {

    View view;
    TextView nodataTv,nodataTv1;
    ImageView nodataIv;
    SessionManager session;
    ApiCalling apiCall;
    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Backing list for every adapter built in setupRecyclerview; adapters are replaced, but this
     * stays the same list object.
     */
    ArrayList<LivePollItem> queList=new ArrayList<>();

    /**
     * Keeps the chosen option per row across holder re-creation. A manual refresh clears it and
     * makes new holders, so old picks do not carry over.
     */
    HashMap<Integer,LivePollOption> selectedOptions=new HashMap<>();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.livepoll,container,false);
        setHasOptionsMenu(true);
        init();
        return view;
    }



    /**
     * setupRecyclerview must run before getPollData, because parseData notifies the adapter.
     * session and apiCall must also exist before the request is built.
     */
    private void init(){
        // Marks the drawer entry at index 16 as checked.
        SingleEventActivity.navigationView.getMenu().getItem(16).setChecked(true);
        getActivity().setTitle(getString(R.string.nav_livepoll));
        // A "Polls" push left the flag set until this screen opened.
        Constant.NOTIFICATION = false;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        apiCall=new ApiCalling(getActivity());
        session=new SessionManager(getActivity());

        setupRecyclerview();
        getPollData();
    }

    /**
     * Each call creates a new adapter over queList and attaches it, which discards the current
     * holders; new holders then read their starting pick from selectedOptions.
     */
    private void setupRecyclerview(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecyclerViewAdapter(getContext(), queList, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livepoll, parent, false);
                // Looks up the stored pick by the viewType the adapter passes; a null result means
                // the holder starts with no stored pick.
                LivePollOption opt=selectedOptions.get(viewType);
                LivePollQueHolder holder=new LivePollQueHolder(layoutView,opt, new LivePollQueHolder.LivePollOptionChangedListener() {
                    @Override
                    public void optionSelectionChanged(LivePollOption option,int position) {
                        // Stores the pick under the reported row position, then rebuilds the
                        // adapter so fresh holders receive stored picks through their constructor.
                        selectedOptions.put(position,option);
                        adapter.notifyDataSetChanged();
                        setupRecyclerview();
                    }

                    @Override
                    public void reloadData(String rawData, int position) {
                        // A holder's server reply for its own row goes through parseData with that
                        // row's position.
                        parseData(rawData,position);
                    }
                });
                return holder;
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder view, Object object, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The call is asynchronous: the reply is handled in parseData with position 0, which the
     * full-list branch ignores.
     */
    public void getPollData(){

        // Cleared before the request. A failed request leaves the list empty and says why.
        queList.clear();

        Map<String, String> params = new HashMap<>();
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));
        String token = session.getDetails().get("authToken");
        apiCall.apiCall(getActivity(), Url.GET_POLL, Request.Method.POST, true,token,params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                parseData(response,0);
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }


    /**
     * Chooses a branch by the reply's first character: '[' replaces the whole list, and '{'
     * updates the single row at position. Any other start, including leading whitespace, leaves
     * the list untouched. JSON errors are only printed.
     */
    void parseData(String response,int position){
        Log.d("Response", "onSuccess: "+response);
        if (response.startsWith("["))
        {
            // Cleared and notified before parsing, so old rows vanish first. If a later element
            // fails to parse, the rows added before it stay in queList without a further notify.
            queList.clear();
            adapter.notifyDataSetChanged();

            try {
                JSONArray array = new JSONArray(response);
                // An empty array switches to the no-data placeholders; the list view stays hidden
                // until the refresh item is chosen.
                if(array.length() == 0){
                    noData();
                }
                else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        LivePollItem pollItem = new LivePollItem(json);
                        queList.add(pollItem);
                    }
                }
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (response.startsWith("{"))
        {
            Log.d("responseSAveData", "parseData: "+response);

            JSONObject json= null;
            try {
                json = new JSONObject(response);
                LivePollItem pollItem = new LivePollItem(json);
                // position must index an existing row of queList. Only hasPolled and the options
                // are copied in, so the row keeps its other fields, and then its selections are
                // reset.
                LivePollItem oldItem=queList.get(position);
                oldItem.hasPolled=pollItem.hasPolled;
                oldItem.pollOptionsList=pollItem.pollOptionsList;
                oldItem.resetSelections();
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The placeholder views are looked up only here, so those fields stay null until noData has
     * run once.
     */
    private void noData(){
        recyclerView.setVisibility(View.GONE);
        nodataTv=view.findViewById(R.id.nodataTv);
        nodataTv1=view.findViewById(R.id.nodataTv1);
        nodataIv=view.findViewById(R.id.nodataIv);
        nodataTv.setVisibility(View.VISIBLE);
        nodataTv1.setVisibility(View.VISIBLE);
        nodataIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.livepoll, menu);
        MenuItem livePollmenu=menu.findItem(R.id.action_livepoll);
        // Forces the refresh item visible, whatever the menu resource says.
        livePollmenu.setVisible(true);
        super.onCreateOptionsMenu(menu,inflater);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_livepoll:

                // Only noData hides the list, so once it is gone the placeholder fields are
                // already set.
                if (recyclerView.getVisibility()==View.GONE){
                    recyclerView.setVisibility(View.VISIBLE);
                    nodataTv.setVisibility(View.GONE);
                    nodataTv1.setVisibility(View.GONE);
                    nodataIv.setVisibility(View.GONE);

                }
                // Picks are dropped first, then the request is sent (which clears queList
                // immediately). The adapter is rebuilt before the reply arrives, so no holder
                // keeps an old pick.
                selectedOptions.clear();
                getPollData();
                setupRecyclerview();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        // Runs after onCreateView, so mFirebaseAnalytics set in init is ready; the title and
        // hidden logo are restored on every return.
        super.onResume();

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "LivePollFragment", null);
        getActivity().setTitle(R.string.nav_livepoll);
        SingleEventActivity.hide_app_logo();

    }
}
