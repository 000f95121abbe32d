/*
 * Runs the drawer-based main screen for one event. It reads the logged-in user and event from
 * SessionManager, fills the drawer header, and swaps fragments into the R.id.frame container as
 * drawer items are picked. At creation it first checks the static Constant.NOTIFICATION flag; when
 * the flag is set, it opens the section named by the pending notification's type and stores that
 * notification's event id in the session, and otherwise it opens either the enquiry form or the
 * event home. A MaterialSearchView lays a SearchFragment over the frame and fills that fragment's
 * static lists from the server or from the local Realm cache, depending on whether speakers or
 * attendees were on screen. One Realm instance opened in onCreate serves the offline searches and
 * the cache wipe on logout, and onDestroy closes it.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.chat.activity.ChatUserListActivity;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.fragment.AboutFragment;
import com.welvilor.interactive.prudent2018.fragment.AgendaTabFragment;
import com.welvilor.interactive.prudent2018.fragment.AttendeesFragment;
import com.welvilor.interactive.prudent2018.fragment.DocumentsTabFragment;
import com.welvilor.interactive.prudent2018.fragment.EnquiryFragment;
import com.welvilor.interactive.prudent2018.fragment.FAQTabFragment;
import com.welvilor.interactive.prudent2018.fragment.FeedsFragment;
import com.welvilor.interactive.prudent2018.fragment.GalleryFragment;
import com.welvilor.interactive.prudent2018.fragment.GoodToKnowFragment;
import com.welvilor.interactive.prudent2018.fragment.LivePollFragment;
import com.welvilor.interactive.prudent2018.fragment.NotificationFragment;
import com.welvilor.interactive.prudent2018.fragment.ReservationTabFragment;
import com.welvilor.interactive.prudent2018.fragment.SearchFragment;
import com.welvilor.interactive.prudent2018.fragment.SingleEventFragment;
import com.welvilor.interactive.prudent2018.fragment.SpeakerFragment;
import com.welvilor.interactive.prudent2018.fragment.VideosFragment;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.AttendeesHolder;
import com.welvilor.interactive.prudent2018.holder.SpeakerHolder;
import com.welvilor.interactive.prudent2018.permissionHandling.PermissionActivity;
import com.welvilor.interactive.prudent2018.permissionHandling.RegisterPermission;
import com.welvilor.interactive.prudent2018.push_notification.NotificationOpenedHandler;
import com.welvilor.interactive.prudent2018.push_notification.NotificationReceivedHandler;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;
import com.welvilor.interactive.prudent2018.structure.Realm.AboutItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.AgendaItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.AttendeesItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.DocumentsItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.FAQsItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.GalleryItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.GoodToKnowItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.MultiEventItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.ReservationItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.SingleEventItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.SpeakerItemRealm;
import com.welvilor.interactive.prudent2018.structure.Realm.VideosItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.AppVersionCheck;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.onesignal.OneSignal;

import io.realm.Case;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the single-event drawer; the RegisterPermission annotation attaches six
 * permissions to it: internet, coarse and fine location, camera, and external storage read and
 * write. It implements the navigation listener itself, so every drawer tap arrives in
 * onNavigationItemSelected below.
 */
@RegisterPermission(permissions = {
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
}
)
public class SingleEventActivity extends PermissionActivity implements NavigationView.OnNavigationItemSelectedListener {
    // Public static, so it can be reached without an instance of this activity. Each onCreate
    // overwrites it with the newest instance's drawer view.
    public static NavigationView navigationView;
    // Volley image loader taken from the CustomVolleyRequest singleton in onCreate and kept
    // static.
    public static ImageLoader imageLoader;
    // Auth token, user id and event id are read from the session once in onCreate. The search and
    // logout requests send these captured values instead of rereading the session each time.
    String token,logged_in_user_id,event_id;
    // Chat entry of the drawer menu, looked up by id in onCreate and exposed statically.
    public static MenuItem chat_toggle;
    ApiCalling apiCall;
    SessionManager session;
    // Toolbar logo toggled by show_app_logo and hide_app_logo. Both helpers dereference it, so it
    // has to be assigned before either runs; onCreate looks it up before the notification branch
    // calls them.
    public static ImageView iv_logo;
    // Search overlay, static so it can be reached from outside; onBackPressed and the query
    // listener also use it.
    public static MaterialSearchView searchView;
    // Drawer-header labels for the user's first name, last name, company and designation, filled
    // from the session in onCreate.
    public static TextView tv_fname, tv_lname, tv_company, tv_designation;
    // Drawer-header photo, loaded through Glide in onCreate.
    public static ImageView iv_user_image;
    Utility utility;
    // Holds "speaker", "attendee" or "none", as returned by getCurrentFragmentName when the search
    // overlay opens. onQueryTextChange routes each query by this value. Until search is first
    // shown it stays empty, which matches neither branch, so typing then runs no search.
    String current_fragment_name="";
    // Latest text typed into the search box. The asynchronous search callbacks read it when their
    // answer arrives, and if the box has been emptied by then they show the empty state instead of
    // the results.
    String search_box_text="";
// Supplies the Realm configuration used to open mRealm.
RealmFunctions realmFunctions;
// Opened in onCreate and closed in onDestroy. The offline searches and DeleteRealm run on it, so
// it must not be used after onDestroy.
private Realm mRealm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout first, because every findViewById below depends on it.
        setContentView(R.layout.activity_single_event);

        // Sets up OneSignal push handling with received and opened handlers that both get this
        // activity. inFocusDisplaying(Notification) makes pushes that arrive while the app is in
        // the foreground still appear as system notifications.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler(SingleEventActivity.this))
                .setNotificationOpenedHandler(new NotificationOpenedHandler(SingleEventActivity.this))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // Turns on sound for incoming OneSignal notifications.
        OneSignal.enableSound(true);

        session = new SessionManager(this);
        // Request helper used by searchSpeakers, searchAttendees and logout.
        apiCall = new ApiCalling(this);
        utility = new Utility();
        imageLoader = CustomVolleyRequest.getInstance(this).getImageLoader();
        token = session.getDetails().get("authToken");
        logged_in_user_id = session.getDetails().get("id");
        // The event id is captured here, before the notification branch below may store a
        // different id in the session. The searches use this captured value for the rest of this
        // activity's life.
        event_id = session.getEventId().get("event_id");
        realmFunctions = new RealmFunctions();


    // Opens the Realm with the app's configuration. This must happen before any search or logout
    // can reach searchOfflineAttendees, searchOfflineSpeakers or DeleteRealm.
    mRealm = Realm.getInstance(realmFunctions.configuration(this));
        // Assigned before the notification branch, because that branch calls the static logo
        // helpers, which read this field.
        iv_logo = findViewById(R.id.iv_appbar_logo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so setTitle calls in this class show their text in it.
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's hamburger button, with the two strings as the open and
        // close accessibility descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registers the toggle as the drawer listener, so the icon animates as the drawer slides.
        drawer.setDrawerListener(toggle);
        // Syncs the icon with the drawer's current open or closed state; without it the icon can
        // show the wrong state at start.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        // Sends every drawer tap to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first menu entry as selected at start, whichever fragment is actually placed
        // below.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Header index 0 is the only header view this code reads; the profile labels and photo
        // live inside it.
        View nav_view = navigationView.getHeaderView(0);
        Menu menu = navigationView.getMenu();
        // Keeps the chat menu item in the static field for later access.
        chat_toggle = menu.findItem(R.id.nav_chat);

        iv_user_image = nav_view.findViewById(R.id.user_image);
        tv_fname = nav_view.findViewById(R.id.tv_fname);
        tv_lname = nav_view.findViewById(R.id.tv_lname);
        tv_designation = nav_view.findViewById(R.id.tv_designation);
        tv_company = nav_view.findViewById(R.id.tv_company);
        searchView = findViewById(R.id.search_view);
        // Loads the session's profile picture into the header. The default user image shows while
        // loading and also if the load fails, and dontAnimate skips Glide's transition so the
        // image swaps in directly.
        Glide.with(SingleEventActivity.this).load(session.getDetails().get("pic"))
                .placeholder(R.mipmap.ic_user_default_image)
                .error(R.mipmap.ic_user_default_image)
                .dontAnimate()
                .into(iv_user_image);
        // The header labels take the session's name, last name and company as stored.
        tv_fname.setText(session.getDetails().get("name"));
        tv_lname.setText(session.getDetails().get("last"));
        tv_company.setText(session.getDetails().get("company"));
        // The designation text depends on both fields. If company is empty, the designation is
        // shown as is. If company is set and designation is empty, the empty designation is shown.
        // If both are set, a comma and space are appended: designation "Manager" with company
        // "Acme" gives "Manager, ". Both session values must be non-null here, since
        // equalsIgnoreCase is called on them.
        if((session.getDetails().get("company")).equalsIgnoreCase("")){
            tv_designation.setText(session.getDetails().get("designation"));
        }else{
            if(session.getDetails().get("designation").equalsIgnoreCase("")){
                tv_designation.setText(session.getDetails().get("designation"));
            }else {
                tv_designation.setText(session.getDetails().get("designation") + ", ");
            }
        }
        // Tapping the drawer header opens profile editing.
        LinearLayout ll_header = nav_view.findViewById(R.id.ll_header);
        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleEventActivity.this, EditProfileActivity.class);
                // Sends "single_event" as the fromPage extra to EditProfileActivity.
                intent.putExtra("fromPage", "single_event");
                startActivity(intent);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // Closes the drawer after launching the edit screen, so it is shut when the user
                // comes back.
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Constant.NOTIFICATION and Constant.jsonObject_Notification are static state shared with
        // other classes. When the flag is raised, this creation opens the section named in the
        // pending notification payload instead of the default screen.
        if (Constant.NOTIFICATION) {
            // The flag is lowered before the payload is read, so a later onCreate takes the normal
            // path unless a case below raises it again.
            Constant.NOTIFICATION=false;
            try {
                // getString throws JSONException when "type" is absent. The catch below then only
                // prints the trace, and no fragment is placed in the frame.
                String notif_type = Constant.jsonObject_Notification.getString("type");
                // String switch cases match with equals, so the payload's type must match these
                // labels exactly, including case and spaces.
                switch (notif_type) {
                case "Documents":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Documents","In");

                    // Writes the notification's event id into the session before the fragment is
                    // created, so anything that reads the session afterwards sees that event. The
                    // event_id field of this activity keeps its earlier value.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));

                    // Section screens hide the toolbar logo; only the home screen on the normal
                    // path shows it.
                    hide_app_logo();

                    DocumentsTabFragment fragment_documents = new DocumentsTabFragment();

                    FragmentTransaction fragmentTransaction_documents = getSupportFragmentManager().beginTransaction();

                    // replace without addToBackStack, so pressing back from this first screen
                    // leaves the activity instead of returning to an empty frame.
                    fragmentTransaction_documents.replace(R.id.frame, fragment_documents);

                    fragmentTransaction_documents.commit();

                    setTitle("Documents");
                    break;
                case "FAQ":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("FAQ","In");

                    // Same sequence as the Documents case, for the FAQ tabs.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));

                    hide_app_logo();

                    FAQTabFragment fragment_faq = new FAQTabFragment();

                    FragmentTransaction fragmentTransaction_faq = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_faq.replace(R.id.frame, fragment_faq);

                    fragmentTransaction_faq.commit();

                    setTitle("FAQs");
                    break;
                case "Feed":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Feed","In");

                    // Same sequence, opening the feeds list.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    hide_app_logo();

                    FeedsFragment fragment_feeds = new FeedsFragment();

                    FragmentTransaction fragmentTransaction_feeds = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_feeds.replace(R.id.frame, fragment_feeds);

                    fragmentTransaction_feeds.commit();

                    setTitle("Feeds");
                    break;
                case "Agenda":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Agenda","In");

                    // Same sequence, opening the agenda tabs.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    hide_app_logo();

                    AgendaTabFragment fragment_agenda = new AgendaTabFragment();

                    FragmentTransaction fragmentTransaction_agenda = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_agenda.replace(R.id.frame, fragment_agenda);

                    fragmentTransaction_agenda.commit();

                    setTitle("Agenda");
                    break;
                case "Additional Information":

                    // Reads eventId first; if the key is missing, the exception is thrown before
                    // any navigation happens.
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Profile Question","In");

                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    hide_app_logo();
                    // Instead of a fragment, this case starts CompleteProfileActivity and finishes
                    // this activity, so back from that screen does not return here.
                    Intent intent = new Intent(SingleEventActivity.this, CompleteProfileActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case "Good to Know":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Good to Know","In");
                    // Same sequence as the other fragment cases, for the good-to-know page.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    hide_app_logo();

                    GoodToKnowFragment fragment_good_to = new GoodToKnowFragment();

                    FragmentTransaction fragmentTransaction_good_to = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_good_to.replace(R.id.frame, fragment_good_to);

                    fragmentTransaction_good_to.commit();

                    setTitle("Good To Know");
                    break;
                case "Reservations":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Reservations","In");

                    // Same sequence, opening the reservation tabs.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    hide_app_logo();

                    ReservationTabFragment fragment_reservation = new ReservationTabFragment();

                    FragmentTransaction fragmentTransaction_reservation = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_reservation.replace(R.id.frame, fragment_reservation);

                    fragmentTransaction_reservation.commit();

                    setTitle("My Reservations");
                    break;
                case "Event Details":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Event Details","In");

                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    // Opens the event home fragment but hides the logo, unlike the normal start
                    // path, which shows the logo with the same fragment.
                    hide_app_logo();

                    SingleEventFragment fragment_single = new SingleEventFragment();

                    FragmentTransaction fragmentTransaction_single = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction_single.replace(R.id.frame, fragment_single);

                    fragmentTransaction_single.commit();

                    // An empty title leaves the toolbar text blank over the event home.
                    setTitle("");
                    break;
                case "social":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("social","In");
                    // Unlike the cases above, this one runs hide_app_logo only after the flag is
                    // set again.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    // Unlike the earlier cases, this one sets Constant.NOTIFICATION back to true;
                    // the screen it opens clears it once it has opened.
                    Constant.NOTIFICATION=true;
                    hide_app_logo();

                    // Opens the same FeedsFragment as the "Feed" case, here with the notification
                    // flag still raised while it starts.
                    FeedsFragment socialFeedsFragment = new FeedsFragment();
                    FragmentTransaction socialFeedsTransaction = getSupportFragmentManager().beginTransaction();
                    socialFeedsTransaction.replace(R.id.frame, socialFeedsFragment);
                    socialFeedsTransaction.commit();
                    setTitle("Feeds");


                    break;
                case "Edit Profile":
                    Log.e("eventId",Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("Edit Profile","In");
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Log.e("eventId1111",session.getEventId().get("event_id"));
                    // The flag is raised again, and no fragment is committed in this case. The
                    // frame stays empty under EditProfileActivity, and the title set next belongs
                    // to this activity.
                    Constant.NOTIFICATION=true;

                    Intent intent_editProfile = new Intent(SingleEventActivity.this, EditProfileActivity.class);
                    startActivity(intent_editProfile);
                    setTitle("Edit Profile");
                    break;
                case "Polls":
                    // This case logs nothing and goes straight to storing the event id. Like the
                    // social case, it leaves Constant.NOTIFICATION true.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Constant.NOTIFICATION=true;
                    hide_app_logo();

                    LivePollFragment pollfragment = new LivePollFragment();

                    FragmentTransaction pollfragmentTransaction = getSupportFragmentManager().beginTransaction();

                    pollfragmentTransaction.replace(R.id.frame, pollfragment);

                    pollfragmentTransaction.commit();

                    setTitle("Live Poll");
                    break;
                case "Videos":
                    // Same pattern as Polls: store the event id, leave the flag raised, and open
                    // the videos list.
                    session.eventId(Constant.jsonObject_Notification.getString("eventId"));
                    Constant.NOTIFICATION=true;
                    hide_app_logo();

                    VideosFragment videofragment = new VideosFragment();

                    FragmentTransaction videoTransaction = getSupportFragmentManager().beginTransaction();

                    videoTransaction.replace(R.id.frame, videofragment);

                    videoTransaction.commit();

                    setTitle("Videos");
                    break;
                // Any unrecognised type falls back to the same choice the normal start makes: the
                // enquiry form if a "page" extra is present, otherwise the event home.
                default:
                    // Only the presence of the "page" extra is tested; its value is never read.
                    if (getIntent().hasExtra("page")) {
                        hide_app_logo();

                        EnquiryFragment fragment_enquiry = new EnquiryFragment();

                        FragmentTransaction fragmentTransaction_enquiry = getSupportFragmentManager().beginTransaction();

                        fragmentTransaction_enquiry.replace(R.id.frame, fragment_enquiry);

                        fragmentTransaction_enquiry.commit();

                        setTitle("Enquiry");
                    } else {
                        // The event home is the one screen shown with the logo visible.
                        show_app_logo();

                        SingleEventFragment fragment = new SingleEventFragment();

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.frame, fragment);

                        fragmentTransaction.commit();

                        setTitle("");
                    }
                    break;
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Normal start path, taken when no notification is pending. It picks the enquiry form
            // when the launching intent carries "page", otherwise the event home.
            if (getIntent().hasExtra("page")) {
                hide_app_logo();

                EnquiryFragment fragment_enquiry = new EnquiryFragment();

                FragmentTransaction fragmentTransaction_enquiry = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_enquiry.replace(R.id.frame, fragment_enquiry);

                fragmentTransaction_enquiry.commit();

                setTitle("Enquiry");
            } else {
                show_app_logo();

                SingleEventFragment fragment = new SingleEventFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.frame, fragment);

                fragmentTransaction.commit();

                setTitle("");
            }
            
            
        }


        // Showing and closing the search overlay swaps SearchFragment in and out of the frame.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // The fragment name must be taken before the replace below, because afterwards the
                // frame holds the SearchFragment itself.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);

                current_fragment_name = getCurrentFragmentName(currentFragment);

                SearchFragment fragment = new SearchFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.frame, fragment);
                // Pushes the swap onto the back stack with no name, so that closing the search can
                // pop it and bring back the previous fragment.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

            @Override
            public void onSearchViewClosed() {
                // Pops synchronously, restoring the fragment that was showing before search
                // opened, such as the speakers list.
                getSupportFragmentManager().popBackStackImmediate();

            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hides the keyboard on submit; returning true reports the submit as handled.
                // Results are already driven by onQueryTextChange.
                utility.hideKeyboard(SingleEventActivity.this,searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored before any search starts, so the callbacks compare against the latest
                // text.
                search_box_text=newText;
                // Whitespace-only input counts as empty: "   " trims to length 0 and calls
                // hasData(0), the value this code passes for an empty box. 1 is passed when
                // results exist, and 2 when a search found nothing.
                if (newText.trim().length() == 0) {
                   SearchFragment.hasData(0);
                } else if (newText.trim().length() > 0) {
                    // Speakers are searched on the server when the network is available, otherwise
                    // in the Realm cache.
                    if (current_fragment_name.equals("speaker")) {
                        if (ConnectionDetector.isNetworkAvailable(SingleEventActivity.this)) {
                            searchSpeakers(newText);
                        }else {
                            searchOfflineSpeakers(newText);
                        }
                    } else if  (current_fragment_name.equals("attendee")) {
                        // For attendees, the cached search always runs first. When online, the
                        // server search then runs too, and its callback replaces the cached
                        // results when the answer arrives.
                        searchOfflineAttendees(newText);
                        if (ConnectionDetector.isNetworkAvailable(SingleEventActivity.this)) {
                            searchAttendees(newText);
                        }else {
                            searchOfflineAttendees(newText);
                        }
                    }
                }

                // Returns false after the listener has done its own filtering.
                return false;
            }

        });

        // The version check runs only when a network is available, and is given the store page
        // address built from this app's package name.
        if (ConnectionDetector.isNetworkAvailable(SingleEventActivity.this)) {
            AppVersionCheck appVersionCheck = new AppVersionCheck();
            android.util.Log.e("Check","appVersion");
            android.util.Log.e("package",getPackageName());
            appVersionCheck.checkCurrentAppVersion(SingleEventActivity.this,"https://play.google.com/store/apps/details?id=" + this.getPackageName() + "&hl=en");
        }


        // Identifies the user to Crashlytics before the attendee shortcut below runs.
        logUser();
        // Runs last in onCreate, so an attendee list it opens lands on top of whatever the
        // branches above committed.
        showAttendeesForChat();
    }

    // Reads the int extra "showAttendees", defaulting to 0 when it is absent. Only the value 1
    // does anything: it puts AttendeesFragment on the back stack named "attendees", above the
    // fragment onCreate placed, so back returns to that fragment.
    private void showAttendeesForChat() {
        int showAttendees = getIntent().getIntExtra("showAttendees",0);
        switch (showAttendees){
            case 1:
                hide_app_logo();

                AttendeesFragment fragment_attendees = new AttendeesFragment();

                FragmentTransaction fragmentTransaction_attendees = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_attendees.replace(R.id.frame, fragment_attendees);
                fragmentTransaction_attendees.addToBackStack("attendees");
                fragmentTransaction_attendees.commit();

                setTitle("Attendees");
                break;

        }
    }

    // Static so other classes can call it without a reference to the activity. It reads iv_logo,
    // so it relies on onCreate having run.
    public static void show_app_logo() {
        iv_logo.setVisibility(View.VISIBLE);
    }

    // Uses INVISIBLE rather than GONE, so the logo keeps its space in the toolbar layout and the
    // title does not shift.
    public static void hide_app_logo() {
        iv_logo.setVisibility(View.INVISIBLE);
    }

    // Case-insensitive substring search on first_name only, limited to rows whose event_id equals
    // the captured event id. For example, "ann" matches "Joanne" but not a match found only in the
    // last name. Results go into SearchFragment's static attendee list and adapter.
    private void searchOfflineAttendees(String newText) {
        List<AttendeesItemRealm> list_attendees = mRealm.where(AttendeesItemRealm.class).equalTo("event_id",event_id).contains("first_name", newText, Case.INSENSITIVE).findAll();
        // The shared list is emptied before refilling, so results from an earlier query never mix
        // with this one.
        SearchFragment.arrayList_attendees.clear();
        // Checks the stored box text rather than the argument, so the empty state wins whenever
        // the box holds nothing.
        if (search_box_text.length() > 0) {
            if (list_attendees.size() == 0) {
                SearchFragment.hasData(2);
            } else {
                SearchFragment.hasData(1);
                // Each Realm row is copied field by field into an AttendeesItem, with bio going
                // into about, the same item type the online search builds.
                for (int i = 0; i < list_attendees.size(); i++) {

                    final AttendeesItem item = new AttendeesItem();

                    item.setId(list_attendees.get(i).getId());
                    item.setFname(list_attendees.get(i).getFirst_name());
                    item.setLname(list_attendees.get(i).getLast_name());
                    item.setProfile_pic(list_attendees.get(i).getProfile_pic());
                    item.setEmail(list_attendees.get(i).getEmail());
                    item.setAbout(list_attendees.get(i).getBio());
                    item.setCompany(list_attendees.get(i).getCompany());
                    item.setDesignation(list_attendees.get(i).getDesignation());

                    SearchFragment.arrayList_attendees.add(item);
                }
                // A new adapter is built for each query. Its click listener is empty, so tapping a
                // cached attendee row does nothing through this listener.
                SearchFragment.adapter_attendee = new RecyclerViewAdapter(SingleEventActivity.this, SearchFragment.arrayList_attendees, new RecyclerViewHolderCallBack() {
                    @Override
                    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendees_speakers, parent, false);
                        return new AttendeesHolder(layoutView, SingleEventActivity.this);
                    }
                }, new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                    }
                });
                // The new adapter is attached to SearchFragment's recycler before
                // notifyDataSetChanged is called on it.
                SearchFragment.rv_data_list.setAdapter(SearchFragment.adapter_attendee);
                SearchFragment.adapter_attendee.notifyDataSetChanged();
            }
        }else {
            SearchFragment.hasData(0);
        }
    }

    // Sets the Crashlytics user id, email and full name from the session. The name joins first and
    // last with a space; Java concatenation turns a null part into the text "null".
    private void logUser() {
        Crashlytics.setUserIdentifier(session.getDetails().get("id"));
        Crashlytics.setUserEmail(session.getDetails().get("email"));
        Crashlytics.setUserName(session.getDetails().get("name")+ " " +session.getDetails().get("last"));
    }

    // Same shape as searchOfflineAttendees, but over cached speakers of the captured event. Rows
    // are mapped into AttendeesItem objects in SearchFragment's speaker list.
    private void searchOfflineSpeakers(String newText) {
        List<SpeakerItemRealm> list_speakers = mRealm.where(SpeakerItemRealm.class).equalTo("event_id",event_id).contains("first_name", newText, Case.INSENSITIVE).findAll();
        SearchFragment.arrayList_speakers.clear();
        if (search_box_text.length() > 0) {
            if (list_speakers.size() == 0) {
                SearchFragment.hasData(2);
            } else {
                SearchFragment.hasData(1);
                for (int i = 0; i < list_speakers.size(); i++) {

                    final AttendeesItem item = new AttendeesItem();

                    item.setId(list_speakers.get(i).getId());
                    item.setFname(list_speakers.get(i).getFirst_name());
                    item.setLname(list_speakers.get(i).getLast_name());
                    item.setProfile_pic(list_speakers.get(i).getProfile_pic());
                    item.setEmail(list_speakers.get(i).getEmail());
                    item.setAbout(list_speakers.get(i).getBio());
                    item.setCompany(list_speakers.get(i).getCompany());
                    item.setDesignation(list_speakers.get(i).getDesignation());

                    SearchFragment.arrayList_speakers.add(item);
                }
                // Unlike AttendeesHolder, SpeakerHolder is also given the speaker list itself.
                // This adapter's click listener is empty, so only the online results open speaker
                // details.
                SearchFragment.adapter_speaker = new RecyclerViewAdapter(SingleEventActivity.this, SearchFragment.arrayList_speakers, new RecyclerViewHolderCallBack() {
                    @Override
                    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendees_speakers, parent, false);
                        return new SpeakerHolder(layoutView, SearchFragment.arrayList_speakers,SingleEventActivity.this);
                    }
                }, new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                    }
                });
                SearchFragment.rv_data_list.setAdapter(SearchFragment.adapter_speaker);
                SearchFragment.adapter_speaker.notifyDataSetChanged();
            }
        }else {
            SearchFragment.hasData(0);
        }
    }

    // Posts eventId, searchName and userId to the speakers endpoint with the session token. The
    // response is parsed as a JSON array of speaker objects and shown through SearchFragment's
    // static speaker list and adapter.
    private void searchSpeakers(final String searchText) {
        Map<String, String> params = new HashMap<>();

        params.put("eventId", event_id);
        params.put("searchName", searchText);
        params.put("userId", logged_in_user_id);

        apiCall.apiCall(this, Url.GET_SPEAKERS, Request.Method.POST, false, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("Response", response);
                // The list is cleared before parsing, so a malformed response leaves it empty; the
                // parse error is only printed.
                SearchFragment.arrayList_speakers.clear();
                try {
                    JSONArray array = new JSONArray(response);

                    // Answers that arrive after the box has been cleared show the empty state
                    // instead of stale results. Answers for several queries each replace the list
                    // when they arrive.
                    if (search_box_text.length() > 0) {
                    if (array.length() == 0) {
                        SearchFragment.hasData(2);
                    } else {
                        SearchFragment.hasData(1);

                        for (int i = 0; i < array.length(); i++) {

                            final AttendeesItem item = new AttendeesItem();

                            // Each field falls back to "" when its key is missing, so a speaker
                            // object with only id and first_name still yields a row with blank
                            // other fields.
                            item.setId(array.getJSONObject(i).has("id") ? array.getJSONObject(i).getString("id") : "");
                            item.setFname(array.getJSONObject(i).has("first_name") ? array.getJSONObject(i).getString("first_name") : "");
                            item.setLname(array.getJSONObject(i).has("last_name") ? array.getJSONObject(i).getString("last_name") : "");
                            item.setProfile_pic(array.getJSONObject(i).has("profile_img") ? array.getJSONObject(i).getString("profile_img") : "");
                            item.setEmail(array.getJSONObject(i).has("email") ? array.getJSONObject(i).getString("email") : "");
                            item.setAbout(array.getJSONObject(i).has("biographical_info") ? array.getJSONObject(i).getString("biographical_info") : "");
                            item.setCompany(array.getJSONObject(i).has("company") ? array.getJSONObject(i).getString("company") : "");
                            item.setDesignation(array.getJSONObject(i).has("designation") ? array.getJSONObject(i).getString("designation") : "");

                            SearchFragment.arrayList_speakers.add(item);
                        }
                        SearchFragment.adapter_speaker = new RecyclerViewAdapter(SingleEventActivity.this, SearchFragment.arrayList_speakers, new RecyclerViewHolderCallBack() {
                            @Override
                            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendees_speakers, parent, false);
                                return new SpeakerHolder(layoutView, SearchFragment.arrayList_speakers,SingleEventActivity.this);
                            }
                        }, new RecyclerItemClickListener() {
                            @Override
                            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                                // Opens SpeakerDetailsActivity with the whole result list and the
                                // tapped index, so the detail screen gets every result along with
                                // the selected position.
                                Intent intent_main = new Intent(SingleEventActivity.this, SpeakerDetailsActivity.class);


                                intent_main.putExtra("arraylist", SearchFragment.arrayList_speakers);
                                intent_main.putExtra("position", itemPosition);
                                startActivity(intent_main);
                            }
                        });

                        SearchFragment.rv_data_list.setAdapter(SearchFragment.adapter_speaker);
                        SearchFragment.adapter_speaker.notifyDataSetChanged();

                    }
                    }else {
                        SearchFragment.hasData(0);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // Request failures show an error snackbar in SearchFragment's parent layout.
                com.welvilor.interactive.prudent2018.utility.Snackbar.showErrorSnackbar(SearchFragment.ll_parent, error);
            }
        });
    }

    // Mirrors searchSpeakers against the attendees endpoint with the same three parameters,
    // filling SearchFragment's attendee list. Its row click listener is empty.
    private void searchAttendees(final String searchText) {
        Map<String, String> params = new HashMap<>();

        params.put("eventId", event_id);
        params.put("searchName", searchText);
        params.put("userId", logged_in_user_id);

        apiCall.apiCall(this, Url.GET_ATTENDEES, Request.Method.POST, false, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("Response", response);
                // Cleared before parsing, which also wipes the cached results shown earlier by
                // searchOfflineAttendees for the same text.
                SearchFragment.arrayList_attendees.clear();
                try {
                    JSONArray array = new JSONArray(response);

                    // Same staleness check as in searchSpeakers: if the box was emptied meanwhile,
                    // the empty state is shown instead.
                    if (search_box_text.length() > 0) {
                    if (array.length() == 0) {
                        SearchFragment.hasData(2);
                    } else {
                        SearchFragment.hasData(1);
                        for (int i = 0; i < array.length(); i++) {

                            final AttendeesItem item = new AttendeesItem();

                            // Missing keys default to "", the same mapping as in the speaker
                            // search.
                            item.setId(array.getJSONObject(i).has("id") ? array.getJSONObject(i).getString("id") : "");
                            item.setFname(array.getJSONObject(i).has("first_name") ? array.getJSONObject(i).getString("first_name") : "");
                            item.setLname(array.getJSONObject(i).has("last_name") ? array.getJSONObject(i).getString("last_name") : "");
                            item.setProfile_pic(array.getJSONObject(i).has("profile_img") ? array.getJSONObject(i).getString("profile_img") : "");
                            item.setEmail(array.getJSONObject(i).has("email") ? array.getJSONObject(i).getString("email") : "");
                            item.setAbout(array.getJSONObject(i).has("biographical_info") ? array.getJSONObject(i).getString("biographical_info") : "");
                            item.setCompany(array.getJSONObject(i).has("company") ? array.getJSONObject(i).getString("company") : "");
                            item.setDesignation(array.getJSONObject(i).has("designation") ? array.getJSONObject(i).getString("designation") : "");

                            SearchFragment.arrayList_attendees.add(item);
                        }
                        SearchFragment.adapter_attendee = new RecyclerViewAdapter(SingleEventActivity.this, SearchFragment.arrayList_attendees, new RecyclerViewHolderCallBack() {
                            @Override
                            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendees_speakers, parent, false);
                                return new AttendeesHolder(layoutView, SingleEventActivity.this);
                            }
                        }, new RecyclerItemClickListener() {
                            @Override
                            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                            }
                        });

                        SearchFragment.rv_data_list.setAdapter(SearchFragment.adapter_attendee);
                        SearchFragment.adapter_attendee.notifyDataSetChanged();
                    }
                }else {
                        SearchFragment.hasData(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // Failures show the error snackbar in SearchFragment's parent layout.
                com.welvilor.interactive.prudent2018.utility.Snackbar.showErrorSnackbar(SearchFragment.ll_parent, error);
            }
        });
    }

    // Back first closes an open drawer, then an open search overlay, and only then falls through
    // to normal back handling. Closing search triggers onSearchViewClosed, which pops the
    // SearchFragment.
    @Override
    public void onBackPressed() {
        // Fetches the drawer again because onCreate kept it only in a local variable.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
    // Each drawer entry either replaces the frame's fragment, adding the change to the back stack
    // under a name so back returns to the previous section, or starts another activity. Logout
    // only opens a confirmation dialog here.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_home:
                // For "Multiple" events, home starts MultiEventActivity, matched
                // case-insensitively. For any other value it shows the single-event home with the
                // logo. The session must hold event_type, since equalsIgnoreCase is called on it.
                String event_type= session.getEventType().get("event_type");
                if (event_type.equalsIgnoreCase("Multiple")) {

                    Intent intent_main = new Intent(this, MultiEventActivity.class);
                    startActivity(intent_main);
                } else {
                    show_app_logo();

                    SingleEventFragment fragment = new SingleEventFragment();

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.replace(R.id.frame, fragment);
                    fragmentTransaction.addToBackStack("Home");
                    fragmentTransaction.commit();

                    // The title is a single space here, while the onCreate paths use an empty
                    // string.
                    setTitle(" ");
                }
                break;
            case R.id.nav_about:
                hide_app_logo();

                AboutFragment fragment_about = new AboutFragment();

                FragmentTransaction fragmentTransaction_about = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_about.replace(R.id.frame, fragment_about);
                fragmentTransaction_about.addToBackStack("About");
                fragmentTransaction_about.commit();

                setTitle("About");
                break;
            case R.id.nav_reservation:
                hide_app_logo();

                ReservationTabFragment fragment_reservation = new ReservationTabFragment();

                FragmentTransaction fragmentTransaction_reservation = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_reservation.replace(R.id.frame, fragment_reservation);
                fragmentTransaction_reservation.addToBackStack("Reservation");
                fragmentTransaction_reservation.commit();

                setTitle("My Reservations");
                break;
            case R.id.nav_documents:
                hide_app_logo();

                DocumentsTabFragment fragment_documents = new DocumentsTabFragment();

                FragmentTransaction fragmentTransaction_documents = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_documents.replace(R.id.frame, fragment_documents);
                fragmentTransaction_documents.addToBackStack("Documents");
                fragmentTransaction_documents.commit();

                setTitle("Documents");
                break;
            case R.id.nav_videos:
                hide_app_logo();

                VideosFragment fragment_videos = new VideosFragment();

                FragmentTransaction fragmentTransaction_videos = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_videos.replace(R.id.frame, fragment_videos);
                fragmentTransaction_videos.addToBackStack("Videos");
                fragmentTransaction_videos.commit();

                setTitle("Videos");
                break;
            case R.id.nav_agenda:
                hide_app_logo();

                AgendaTabFragment fragment_agenda = new AgendaTabFragment();

                FragmentTransaction fragmentTransaction_agenda = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_agenda.replace(R.id.frame, fragment_agenda);
                fragmentTransaction_agenda.addToBackStack("Agenda");
                fragmentTransaction_agenda.commit();

                setTitle("Agenda");
                break;
            case R.id.nav_good_to:
                hide_app_logo();

                GoodToKnowFragment fragment_good_to = new GoodToKnowFragment();

                FragmentTransaction fragmentTransaction_good_to = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_good_to.replace(R.id.frame, fragment_good_to);
                fragmentTransaction_good_to.addToBackStack("Good to");
                fragmentTransaction_good_to.commit();

                setTitle("Good To Know");
                break;
            case R.id.nav_feeds:
                hide_app_logo();

                FeedsFragment fragment_feeds = new FeedsFragment();

                FragmentTransaction fragmentTransaction_feeds = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_feeds.replace(R.id.frame, fragment_feeds);
                fragmentTransaction_feeds.addToBackStack("Feeds");
                fragmentTransaction_feeds.commit();

                setTitle("Feeds");
                break;
            case R.id.nav_faq:
                hide_app_logo();

                FAQTabFragment fragment_faq = new FAQTabFragment();

                FragmentTransaction fragmentTransaction_faq = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_faq.replace(R.id.frame, fragment_faq);
                fragmentTransaction_faq.addToBackStack("faq");
                fragmentTransaction_faq.commit();

                setTitle("FAQs");
                break;
            // Chat and the QR code open separate activities, so they add nothing to the fragment
            // back stack; the logo is hidden before leaving.
            case R.id.nav_chat:
                hide_app_logo();

                Intent intent = new Intent(SingleEventActivity.this, ChatUserListActivity.class);
                startActivity(intent);

                break;
            case R.id.nav_notification:
                hide_app_logo();

                NotificationFragment fragment_notification = new NotificationFragment();

                FragmentTransaction fragmentTransaction_notification = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_notification.replace(R.id.frame, fragment_notification);
                fragmentTransaction_notification.addToBackStack("Notifications");
                fragmentTransaction_notification.commit();

                setTitle("Notifications");
                break;
            case R.id.nav_speakers:
                hide_app_logo();

                SpeakerFragment fragment_speakers = new SpeakerFragment();

                FragmentTransaction fragmentTransaction_speakers = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_speakers.replace(R.id.frame, fragment_speakers);
                fragmentTransaction_speakers.addToBackStack("speakers");
                fragmentTransaction_speakers.commit();

                setTitle("Speakers");
                break;
            case R.id.nav_attendees:
                hide_app_logo();

                AttendeesFragment fragment_attendees = new AttendeesFragment();

                FragmentTransaction fragmentTransaction_attendees = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_attendees.replace(R.id.frame, fragment_attendees);
                fragmentTransaction_attendees.addToBackStack("attendees");
                fragmentTransaction_attendees.commit();

                setTitle("Attendees");
                break;
            case R.id.nav_gallery:
                hide_app_logo();

                GalleryFragment fragment_gallery= new GalleryFragment();

                FragmentTransaction fragmentTransaction_gallery= getSupportFragmentManager().beginTransaction();

                fragmentTransaction_gallery.replace(R.id.frame, fragment_gallery);
                fragmentTransaction_gallery.addToBackStack("Gallery");
                fragmentTransaction_gallery.commit();

                setTitle("Gallery");
                break;
            case R.id.nav_enquiry:
                hide_app_logo();

                EnquiryFragment fragment_enquiry = new EnquiryFragment();

                FragmentTransaction fragmentTransaction_enquiry = getSupportFragmentManager().beginTransaction();

                fragmentTransaction_enquiry.replace(R.id.frame, fragment_enquiry);
                fragmentTransaction_enquiry.addToBackStack("Enquiry");
                fragmentTransaction_enquiry.commit();

                setTitle("Enquiry");
                break;
            case R.id.nav_QRcode:
                hide_app_logo();

                Intent intent_qr_code = new Intent(SingleEventActivity.this, QrCodeActivity.class);
                startActivity(intent_qr_code);
                break;

            // The live poll case reuses the generic names fragment and fragmentTransaction, unlike
            // the other cases.
            case R.id.nav_livepoll:
                hide_app_logo();
                LivePollFragment fragment = new LivePollFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.addToBackStack("Live Poll");
                fragmentTransaction.commit();

                setTitle("Live Poll");
                break;



            case R.id.nav_logout:
                // The dialog is shown and then its buttons are relabelled YES and NO. Only YES
                // gets a listener here, and it starts the logout request with the tapped view,
                // which logout later uses as the snackbar anchor.
                final DialogMessage dialogMessage = new DialogMessage(SingleEventActivity.this, "Are you sure you want to logout?");
                dialogMessage.show();
                dialogMessage.bt_done.setText("YES");
                dialogMessage.bt_cancel.setText("NO");

                dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout(view);
                    }
                });
                break;

        }


        // Runs for every entry, including logout, so the drawer is closed behind any dialog or new
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }

    // Posts the user id to the logout endpoint. When the response parses, the local caches are
    // wiped; if errorType is "success", the session is cleared and the app restarts at login.
    // Otherwise the server's msg is shown on the given view.
    private void logout(final View view) {
        Log.e("USER ID", "USER ID");
        Log.e("USER ID", logged_in_user_id);
        Map<String, String> params = new HashMap<>();

        params.put("userId", logged_in_user_id);

        apiCall.apiCall(SingleEventActivity.this, Url.LOGOUT, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "errorType" or "msg" is missing. The catch then prints
                    // the trace before DeleteRealm runs, so nothing is cleared.
                    String error_type = jsonObject.getString("errorType");
                    String message = jsonObject.getString("msg");
                    // The caches are wiped before errorType is checked, so even a response
                    // reporting failure empties them while the session stays logged in.
                    DeleteRealm();
                    if (error_type.equalsIgnoreCase("success")) {

                        session.logoutUser();

                        Intent intent = new Intent(SingleEventActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // from the login screen cannot return to the event screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Also finishes this activity explicitly once login has been started.
                        finish();
                    } else {
                        com.welvilor.interactive.prudent2018.utility.Snackbar.showSnackbar(view, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // Network or server failures show an error toast, and neither the caches nor the
                // session are touched.
                Utility.showErrorToast(SingleEventActivity.this, error);
            }
        });

    }

    // Empties every cached table in one transaction, so either all of them are cleared or none
    // are. mRealm stays open for this activity (the offline search uses it) until onDestroy.
    private void DeleteRealm() {

        // Realm writes must happen inside a transaction, so beginTransaction comes before the
        // clears. Each clear removes every object of its class, across all events, unlike the
        // searches, which filter by event_id.
        mRealm.beginTransaction();
        mRealm.clear(AboutItemRealm.class);
        mRealm.clear(AgendaItemRealm.class);
        mRealm.clear(AttendeesItemRealm.class);
        mRealm.clear(DocumentsItemRealm.class);
        mRealm.clear(FAQsItemRealm.class);
        mRealm.clear(GalleryItemRealm.class);
        mRealm.clear(GoodToKnowItemRealm.class);
        mRealm.clear(MultiEventItemRealm.class);
        mRealm.clear(ReservationItemRealm.class);
        mRealm.clear(SingleEventItemRealm.class);
        mRealm.clear(SpeakerItemRealm.class);
        mRealm.clear(VideosItemRealm.class);
        // Commits all twelve clears together; until this runs, other readers still see the old
        // data.
        mRealm.commitTransaction();

    }

    // Maps the frame's fragment to the routing name that onQueryTextChange checks. A null fragment
    // fails both instanceof tests and yields "none", like any other screen.
    private String getCurrentFragmentName(Fragment currentFragment) {
        String fragmentName = "";

        if (currentFragment instanceof SpeakerFragment) {
            fragmentName = "speaker";
        } else if (currentFragment instanceof AttendeesFragment) {
            fragmentName = "attendee";
        } else {
            fragmentName = "none";
        }

        return fragmentName;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when FeedsFragment occupies the frame. It is looked up a
        // second time and cast, which the instanceof test above makes safe.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if(currentFragment instanceof FeedsFragment){
            FeedsFragment feedsFragment = (FeedsFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
            feedsFragment.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate, after super.onDestroy. Any later use of mRealm,
        // such as a logout answer arriving after this point, would find it closed.
        mRealm.close();
    }
}
