/*
 * Shows an event's agenda as a swipeable tab strip with one tab per date, where each tab is an
 * AgendaFragment holding that date's sessions. With a network connection, it posts the user and
 * event ids to the agenda endpoint, stores the raw JSON reply in Realm under the event id, and
 * then builds the tabs. Without one, it builds the same tabs from that stored JSON. Both paths
 * read the same shape: the first array element's "agenda" list, where each entry has a "date" and
 * a "time" list of sessions. The Realm instance opened in init serves the cache writes, and
 * onDestroy closes it. The options menu leads to the chat user list or the enquiry screen.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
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
import com.welvilor.interactive.prudent2018.structure.AgendaItem;
import com.welvilor.interactive.prudent2018.structure.Realm.AgendaItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AgendaTabFragment extends Fragment {

    View view;
    ApiCalling apiCall;
    /**
     * Reassigned to a fresh list for every date, so each tab fragment's Bundle holds only its own
     * date's sessions and not a shared, growing list.
     */
    ArrayList<AgendaItem> list_agenda = new ArrayList<>();
    /**
     * Tab titles by position. Nothing in this class clears it. add(i, …) inserts at i, so the
     * get(i) that follows still returns the title just added even if entries from an earlier view
     * build remain.
     */
    ArrayList<String> tab_header = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    SessionManager session;
    String event_id;
    String token;
    Utility utility;
    private FirebaseAnalytics mFirebaseAnalytics;
    RealmFunctions realmFunctions;
    private Realm mRealm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agenda_tab, container, false);
        setHasOptionsMenu(true);
        init();

        return view;
    }

    private void init() {
        // Relies on SingleEventActivity having set its static navigationView, with at least six
        // items in the menu, before this fragment's view is created.
        SingleEventActivity.navigationView.getMenu().getItem(5).setChecked(true);
        getActivity().setTitle(getString(R.string.nav_agenda));
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        realmFunctions = new RealmFunctions();
        // One instance for the fragment's life, even when its view is rebuilt; onDestroy closes it.
        if (mRealm == null)
            mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));
        // Both ids come from the session maps; event_id is the key for the Realm cache, and token
        // authorises the request.
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");
        viewPager = view.findViewById(R.id.viewpager_agenda);
        tabLayout = view.findViewById(R.id.tabs_agenda);
        utility = new Utility();
        // The connection check alone picks the source: the live request, or the cached JSON plus a
        // "No Internet" toast.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {

            GetAgendaData();
        } else {

            GetOfflineData();

            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }

        // Created here, after the load has been started; onResume runs after onCreateView, so it
        // is set by the time onResume uses it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }


    private void GetOfflineData() {

        // A null result means no online load has ever stored a reply for this event id.
        final AgendaItemRealm item_realm = realmFunctions.getValue(getActivity(), AgendaItemRealm.class, "event_id", event_id);

        if (item_realm != null) {

            Log.e("agenda_realm", item_realm.toString());
            ViewPagerAdapter_agenda adapter = new ViewPagerAdapter_agenda(getChildFragmentManager());
            try {
                JSONArray array = new JSONArray(item_realm.getJson());
                // An empty array shows the dialog, but parsing still goes on: getJSONObject(0)
                // then throws JSONException, which the catch below swallows, so the pager ends up
                // with an empty adapter.
                if (array.length() == 0) {
                    final DialogMessage dialogMessage = new DialogMessage(getActivity(), "No Data Found.");
                    dialogMessage.show();
                    dialogMessage.bt_cancel.setVisibility(View.GONE);
                    dialogMessage.bt_done.setText("Ok");
                    dialogMessage.bt_done.setPadding(100, 0, 100, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                    dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                    dialogMessage.bt_done.setLayoutParams(params);
                    dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMessage.dismiss();
                        }
                    });

                }
                JSONArray array_agenda = array.getJSONObject(0).getJSONArray("agenda");
                Log.e("Agenda", array_agenda.toString());
                for (int i = 0; i < array_agenda.length(); i++) {

                    //create tab array for each date
                    String date_agenda = array_agenda.getJSONObject(i).getString("date");
                    // Converts the raw "date" string from the first pattern to the second before
                    // it becomes the tab title.
                    String format_date = utility.formatDate("MMMM d,yyyy", "d MMM", date_agenda);
                    // Upper-cases only the first character; a leading digit is left unchanged. An
                    // empty string would throw StringIndexOutOfBoundsException, which the
                    // JSONException catch does not handle.
                    format_date = format_date.substring(0, 1).toUpperCase() + format_date.substring(1);
                    tab_header.add(i, format_date);


                    JSONArray array_time = array_agenda.getJSONObject(i).getJSONArray("time");
                    list_agenda = new ArrayList<>();

                    for (int j = 0; j < array_time.length(); j++) {

                        // Html.fromHtml turns the HTML description into styled text, and
                        // String.valueOf keeps only its plain characters.
                        final String body = String.valueOf(Html.fromHtml(array_time.getJSONObject(j).getString("description")));

                        AgendaItem item = new AgendaItem();
                        String title = array_time.getJSONObject(j).getString("title");
                        item.setHeader(title);
                        item.setBody(body);
                        item.setVenue(array_time.getJSONObject(j).getString("venue"));
                        item.setImage(array_time.getJSONObject(j).getString("image"));
                        // Unlike the online path, which stores "" when the key is absent, this
                        // path leaves the item's locationmap unset.
                        if (array_time.getJSONObject(j).has("locationmap")) {
                            item.setLocationmap(array_time.getJSONObject(j).getString("locationmap"));
                        }

                        list_agenda.add(item);
                    }

                    AgendaFragment fragment = new AgendaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arraylist", list_agenda);
                    fragment.setArguments(bundle);

                    // Page order follows the order of the "agenda" array, and each tab's title
                    // comes from tab_header at the same index.
                    adapter.addFragment(fragment, tab_header.get(i));


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure, showing whatever tabs were added before the
            // exception.
            viewPager.setAdapter(adapter);

            // Builds one tab per adapter page and takes each label from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            Toast.makeText(getActivity(), "No offline data available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a POST with userId and eventId plus the auth token. The callbacks then cache and
     * display the reply, or show the error.
     */
    private void GetAgendaData() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));
        apiCall.apiCall(getActivity(), Url.GET_AGENDA, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                // Nothing to show or cache once the screen has gone (left or rotated away).
                if (!isAdded()) return;
                Log.e("Response", response);

                // The child fragment manager ties the per-date fragments to this fragment rather
                // than to the activity.
                ViewPagerAdapter_agenda adapter = new ViewPagerAdapter_agenda(getChildFragmentManager());
                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() == 0) {

                        final DialogMessage dialogMessage = new DialogMessage(getActivity(), "No Data Found.");
                        dialogMessage.show();
                        dialogMessage.bt_cancel.setVisibility(View.GONE);
                        dialogMessage.bt_done.setText("Ok");
                        dialogMessage.bt_done.setPadding(100, 0, 100, 0);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                        dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                        dialogMessage.bt_done.setLayoutParams(params);
                        dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogMessage.dismiss();
                            }
                        });

                    }

                        /*REALM*/
                    AgendaItemRealm item_realm = realmFunctions.getValue(getActivity(), AgendaItemRealm.class, "event_id", event_id);


                    if (item_realm == null) {
                        // Realm only allows changes to managed objects inside a write transaction,
                        // so both branches wrap their setters in begin/commit.
                        mRealm.beginTransaction();
                        AgendaItemRealm agenda_item = mRealm.createObject(AgendaItemRealm.class);
                        agenda_item.setEvent_id(event_id);
                        agenda_item.setJson(response);
                        mRealm.commitTransaction();
                    } else {
                        mRealm.beginTransaction();
                        item_realm.setEvent_id(event_id);
                        item_realm.setJson(response);
                        mRealm.commitTransaction();
                    }

                    JSONArray array_agenda = array.getJSONObject(0).getJSONArray("agenda");
                    Log.e("Agenda", array_agenda.toString());
                    for (int i = 0; i < array_agenda.length(); i++) {

                        //create tab array for each date
                        String date_agenda = array_agenda.getJSONObject(i).getString("date");
                        String format_date = utility.formatDate("MMMM d,yyyy", "d MMM", date_agenda);
                        format_date = format_date.substring(0, 1).toUpperCase() + format_date.substring(1);
                        tab_header.add(i, format_date);


                        JSONArray array_time = array_agenda.getJSONObject(i).getJSONArray("time");
                        Log.e("time", array_time.toString());
                        list_agenda = new ArrayList<>();
                        for (int j = 0; j < array_time.length(); j++) {

                            final String body = String.valueOf(Html.fromHtml(array_time.getJSONObject(j).getString("description")));

                            AgendaItem item = new AgendaItem();
                            String title = array_time.getJSONObject(j).getString("title");
                            item.setHeader(title);
                            item.setBody(body);
                            item.setVenue(array_time.getJSONObject(j).getString("venue"));
                            item.setImage(array_time.getJSONObject(j).getString("image"));
                            // A missing "locationmap" becomes "", so every item from a live load
                            // has a non-null value.
                            item.setLocationmap(array_time.getJSONObject(j).has("locationmap") ?
                                    array_time.getJSONObject(j).getString("locationmap") : "");

                            list_agenda.add(item);
                        }

                        AgendaFragment fragment = new AgendaFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arraylist", list_agenda);
                        fragment.setArguments(bundle);

                        adapter.addFragment(fragment, tab_header.get(i));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // As in the offline path, the adapter is attached even if parsing stopped early,
                // so a bad reply can leave only some tabs or none.
                viewPager.setAdapter(adapter);

                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (!isAdded()) return;
                // Shows the Volley error on this fragment's root view.
                Snackbar.showErrorSnackbar(view, error);
            }
        });

    }

    /**
     * Keeps two parallel lists that addFragment always grows together, so a page position indexes
     * the same tab in both. FragmentPagerAdapter keeps the fragments it has created in the given
     * manager instead of rebuilding them.
     */
    class ViewPagerAdapter_agenda extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter_agenda(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the ViewPager; both builders add every page
         * first and attach the adapter afterwards.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Only logs when the fragment becomes visible; the hint is set by a pager or by the host when
     * this fragment is a page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("FaqTab", "Called");
        }
    }

    /**
     * The chat item's visibility follows the session flag. If session is still null, the item
     * keeps the visibility set in the menu resource.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        MenuItem item1 = menu.findItem(R.id.action_chat);
        if (session != null)
            item1.setVisible(session.isChatEnabled());


        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Both handled items still fall through to the superclass, so the return value is whatever the
     * base implementation gives, not a fixed true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_chat:
                Intent intent = new Intent(getActivity(), ChatUserListActivity.class);
                startActivity(intent);
                break;
            case R.id.action_message:

                // Replaces the activity's frame content and adds the step to the back stack under
                // "Enquiry", so Back brings the agenda back. The title is changed here because the
                // agenda's onResume restores its own title on return.
                EnquiryFragment fragment_enquiry = new EnquiryFragment();
                FragmentTransaction fragmentTransaction_enquiry = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction_enquiry.replace(R.id.frame, fragment_enquiry);
                fragmentTransaction_enquiry.addToBackStack("Enquiry");
                fragmentTransaction_enquiry.commit();
                getActivity().setTitle(getString(R.string.nav_enquiry));

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the analytics screen name and resets the title every time the fragment resumes, for
     * example after returning from the enquiry screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "AgendaFragment", null /* class override */);

        getActivity().setTitle(getString(R.string.nav_agenda));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

}
