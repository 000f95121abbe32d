/*
 * Shows one event's home screen. It fills the header text from a POST request, or from a cached
 * Realm record when offline, runs an auto-advancing image slider, and shows a two-column grid of
 * tiles that open other fragments. onCreateView calls init, which finds the views, sets the
 * greeting and picks the online or offline path. GetEventData writes each response element to the
 * views and then inserts or updates the Realm record for the event, which GetOfflineData reads
 * back later. pageSwitcher drives the slider through a Timer whose ticks are posted to a
 * main-thread Handler. The pause, stop and destroy callbacks cancel that timer, onResume restarts
 * it, and onDestroy closes the Realm instance that init opens.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.CompleteProfileActivity;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.adapter.HomeGalleryViewPagerAdapter;
import com.welvilor.interactive.prudent2018.chat.activity.ChatUserListActivity;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.DashboardHolder;
import com.welvilor.interactive.prudent2018.structure.DashboardTabData;
import com.welvilor.interactive.prudent2018.structure.GalleryItem;
import com.welvilor.interactive.prudent2018.structure.Realm.SingleEventItemRealm;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.ConnectionDetector;
import com.welvilor.interactive.prudent2018.utility.ParallaxPagerTransformer;
import com.welvilor.interactive.prudent2018.utility.RealmFunctions;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.SpaceItemDecoration;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;
import com.welvilor.interactive.prudent2018.volley.CustomVolleyRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class SingleEventFragment extends Fragment implements View.OnClickListener{

    View view;
    /**
     * Static, so every instance shares the one loader; init reassigns it from CustomVolleyRequest
     * each time a view is built.
     */
    public static ImageLoader imageLoader;
    ApiCalling apiCall;
    SessionManager session;
    String token,event_id;
    ImageView iv_home_background,iv_time;
    TextView tv_event_name,tv_event_address,tv_read_more,tv_enquiry,tv_chat,tv_from,tv_to,tv_more_info,tv_time;
    /**
     * Holds the event's ask_profile value; "2" hides the additional-information button in both the
     * online and offline paths.
     */
    String s_ask_profile="";
    ViewPager viewPager_event;
    LinearLayout viewPagerCountDots;
    private HomeGalleryViewPagerAdapter adapter_gallery;
    private ImageView[] dots;
    LinearLayout ll_documents,ll_gallery;
    private int dotsCount;
    /**
     * Backs the slider adapter. It is cleared and refilled on each load, and as a field it
     * outlives a view rebuilt from the back stack.
     */
    ArrayList<GalleryItem> list_gallery = new ArrayList<>();
    /**
     * Index of the page the slider moves to on its next tick. It is incremented after each use and
     * wraps to 0 once it equals the gallery size.
     */
    int currentPage = 0;
    /**
     * Replaced in pageSwitcher and cancelled in onPause, onStop and onDestroy; init creates the
     * first one so those cancel calls have an object.
     */
    Timer timer= null;
    /**
     * End date as text in "dd MMM yyyy" form; it is parsed with that same pattern and compared
     * with today.
     */
    String s_end_date;
    /**
     * Shrinks and fades pages as they move away from the centre. For position 0.1 the scale is
     * max(0.85, 0.9) = 0.9 and the alpha is 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67. Any position at or
     * past ±0.15 stays at the floor of 0.85 scale and 0.5 alpha.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /**
         * position is 0 for the centred page, -1 one page to the left and +1 one page to the
         * right; anything beyond those is invisible.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Margins are the space freed by scaling. For a 1000×2000 page at scale 0.9,
                // horzMargin = 50 and vertMargin = 100, so the translation is 50 − 100/2 = 0.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages on the left are pushed right and pages on the right are pushed left, which
                // draws the shrunken neighbours toward the centre.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
    private Realm mRealm;
    RealmFunctions realmFunctions;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Tile data rebuilt by getDashboardTabData from the two parallel lists below.
     */
    List<DashboardTabData> list = new ArrayList<>();
    String db_agenda="Agenda";
    String db_reservations="Reservations";
    String db_feeds="Feeds";
    String db_gallery="Gallery";
    String db_videos="Videos ";

    /**
     * Built at construction from the literal initial values, so the tile titles stay "Agenda",
     * "Reservations", "Feeds" and "Gallery" even after init reassigns the db_ strings. The click
     * switch matches those literals.
     */
    List<String> title = new ArrayList<>(Arrays.asList(db_agenda,db_reservations,db_feeds,db_gallery));
    /**
     * Matched with title by index, so both lists must stay the same length and order.
     */
    List<String> imgName = new ArrayList<>(Arrays.asList("ic_agenda","ic_myreservation","ic_feeds","ic_gallery_icon"));
    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * false selects the two-column grid in init; true would select a single-column list.
     */
    private boolean verticalLayout = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view has to be set before init, since init and initWidgets look every widget up through
        // it.
        view = inflater.inflate(R.layout.fragment_single_event, container, false);

        setHasOptionsMenu(true);
        init(savedInstanceState);
        return view;
    }


    private void init(Bundle savedInstanceState) {
        // A fresh Timer for each view build, so pageSwitcher and the lifecycle callbacks always
        // have one to cancel.
        timer= new Timer();

        // navigationView is a static on the activity; item 0 is marked checked whenever this
        // screen is built.
        SingleEventActivity.navigationView.getMenu().getItem(0).setChecked(true);
        getActivity().setTitle(" ");
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        SingleEventActivity.show_app_logo();

        iv_home_background = view.findViewById(R.id.iv_home_bac);

        imageLoader = CustomVolleyRequest.getInstance(getActivity()).getImageLoader();

        realmFunctions = new RealmFunctions();
        // Opened here once, even when the view is rebuilt, and closed in onDestroy.
        if (mRealm == null)
            mRealm = Realm.getInstance(realmFunctions.configuration(getActivity()));

        // The event id keys both the request and the Realm record. The token is passed to every
        // request that ApiCalling sends.
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");
        viewPager_event = view.findViewById(R.id.viewPager_event);
        viewPager_event.setBackgroundResource(R.drawable.social_default);
        // Parallax effect applied to the view with id iv_pager_item inside each slider page, with
        // no border between pages.
        ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.iv_pager_item);
        pt.setBorder(0);

        viewPager_event.setPageTransformer(false,pt);


        // Swap the ViewPager's scroller for one with a fixed, slower duration
        try {
            // Replaces ViewPager's private mScroller by reflection. If the field is absent or
            // inaccessible, the exception is swallowed and the pager keeps its default scroll
            // speed.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager_event.getContext());
            mScroller.set(viewPager_event, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }

        // Widgets must be found before the greeting and either data path write into them.
        initWidgets();
        setUpGreetingMessage();
        // The online path also needs all five permissions. Without them only the dialog appears:
        // no request is sent and no cached data is loaded.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {

            if(Utility.isGrantedPermission(getActivity(), Manifest.permission.CAMERA)
                    && Utility.isGrantedPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    && Utility.isGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    && Utility.isGrantedPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && Utility.isGrantedPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
                GetEventData();
            }else{
                final DialogMessage dialogMessage = new DialogMessage(getActivity(),"Permission Not Given");
                dialogMessage.show();
                dialogMessage.bt_done.setText("Ok");
                dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogMessage.dismiss();
                    }
                });
                dialogMessage.bt_cancel.setText("Give permission");
                dialogMessage.bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system settings page for this app, identified by its package
                        // URI, where the user can grant the permissions.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialogMessage.dismiss();
                    }
                });
            }
        } else {
            // With no connection the screen falls back to the Realm record saved by an earlier
            // successful request.
            GetOfflineData();
            Toast.makeText(getActivity(),"No Internet", Toast.LENGTH_SHORT).show();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // These localised strings are used only as toolbar and back-stack titles for the opened
        // fragments. The tile titles were fixed when the title list was built.
        db_agenda=getString(R.string.nav_agenda);
        db_reservations=getString(R.string.nav_myReservation);
        db_feeds=getString(R.string.nav_feeds);
        db_gallery=getString(R.string.nav_gallery);
        db_videos=getString(R.string.nav_videos);

        // Two columns with a 1-unit separator; SpaceItemDecoration receives the column count so it
        // can space the grid cells.
        final int columns = 2;
        final int separatorSize = 1;
        final RecyclerView.ItemDecoration spacing;

        if (verticalLayout) {
            layoutManager = new LinearLayoutManager(getContext());
            spacing = new SpaceItemDecoration(separatorSize);
        } else {
            layoutManager = new GridLayoutManager(getContext(), columns);
            spacing = new SpaceItemDecoration(separatorSize, columns);
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacing);

        // The tiles are fixed, so they are filled whatever the event request or permissions do.
        getDashboardTabData();
        // Each tile row is inflated from row_dashboard_tabs and wrapped in a DashboardHolder.
        adapter = new RecyclerViewAdapter(getContext(),list, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_tabs, parent, false);
                return new DashboardHolder(layoutView);
            }
        },new RecyclerItemClickListener(){
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object itemObject, int itemPosition) {
                Log.d("itemPOsition", "onRecyclerItemClicked: "+itemPosition);
                FragmentTransaction fragmentTransaction;
                Fragment fragment=null;
                String fragmentTitle="";
                Log.d("title", "onRecyclerItemClicked: "+list.get(itemPosition).title);
                // Chooses the fragment by the tile's literal English title. Each case hides the
                // app logo, and onResume shows it again when the user comes back.
                switch (list.get(itemPosition).title){

                    case "Agenda":
                        SingleEventActivity.hide_app_logo();
                        fragment=new AgendaTabFragment();
                        fragmentTitle=db_agenda;
                        break;
                    case "Reservations":
                        SingleEventActivity.hide_app_logo();
                        fragment=new ReservationTabFragment();
                        fragmentTitle=db_reservations;
                        break;
                    case "Feeds":
                        SingleEventActivity.hide_app_logo();
                        fragment=new FeedsFragment();
                        fragmentTitle=db_feeds;
                        break;
                    case "Videos":
                        SingleEventActivity.hide_app_logo();
                        fragment=new VideosFragment();
                        fragmentTitle=db_videos;
                        break;
                    case "Gallery":
                        SingleEventActivity.hide_app_logo();
                        fragment=new GalleryFragment();
                        fragmentTitle=db_gallery;
                        break;

                }
                // Replaces the content of R.id.frame and adds the change to the back stack under
                // the localised title, so Back returns here and onCreateView rebuilds this view.
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame,fragment);
                fragmentTransaction.addToBackStack(fragmentTitle);
                fragmentTransaction.commit();
                getActivity().setTitle(fragmentTitle);
            }
        });

        //attaching the adapter to the recycler view
        recyclerView.setAdapter(adapter);


    }
    /**
     * Clearing first matters because this runs from init, from GetOfflineData and from each
     * successful response; without the clear the tiles would pile up. The date is only logged.
     */
    private void getDashboardTabData(){
        Log.i("inside", "getData: ");

        String today_date = new SimpleDateFormat("dd MMM yyyy").format(new Date());

        com.welvilor.interactive.prudent2018.utility.Log.e("today",today_date);

        list.clear();
        for (int i = 0; i < title.size(); i++) {
            DashboardTabData data = new DashboardTabData(title.get(i),imgName.get(i));

            //adding the tab item to the list
            list.add(data);

            Log.d("List", "getData: "+list);

        }
    }


    /**
     * This fragment is the click listener for the read-more, enquiry, more-info, chat and
     * event-name views; onClick dispatches on their ids.
     */
    private void initWidgets() {

        tv_read_more = view.findViewById(R.id.tv_read_more);
        tv_read_more.setOnClickListener(this);

        tv_enquiry =view.findViewById(R.id.tv_enquiry);
        tv_enquiry.setOnClickListener(this);

        tv_more_info = view.findViewById(R.id.tv_more_info);
        tv_more_info.setOnClickListener(this);

        tv_chat = view.findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(this);

        tv_event_name = view.findViewById(R.id.tv_trip_name);
        tv_event_name.setOnClickListener(this);

        tv_event_address = view.findViewById(R.id.tv_trip_address);

        tv_from = view.findViewById(R.id.tv_from);

        tv_to = view.findViewById(R.id.tv_to);

        tv_time = view.findViewById(R.id.tv_time);

        iv_time = view.findViewById(R.id.iv_time);

    }

    /**
     * Hour buckets are 0–11 morning, 12–15 afternoon, 16–20 evening and 21–23 night, which covers
     * all 24 hours. For example, 15:59 gives hour 15, which is afternoon.
     */
    private void setUpGreetingMessage(){
           int timeOfDay =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
           if(timeOfDay >= 0 && timeOfDay < 12){
               iv_time.setImageResource(R.mipmap.ic_morning);
               tv_time.setText(R.string.greeting_morning);
           }else if(timeOfDay >= 12 && timeOfDay < 16){
               iv_time.setImageResource(R.mipmap.ic_afternoon);
               tv_time.setText(R.string.greeting_afternoon);
           }else if(timeOfDay >= 16 && timeOfDay < 21){
               iv_time.setImageResource(R.mipmap.ic_evening);
               tv_time.setText(R.string.greeting_evening);
           }else if(timeOfDay >= 21 && timeOfDay < 24){
               iv_time.setImageResource(R.mipmap.ic_night);
               tv_time.setText(R.string.greeting_night);
           }
       }


    /**
     * Auto-advances the slider only when there are at least two images. It is called after each
     * load and from onResume, so it must tolerate an empty list while a request is still pending.
     */
    public void pageSwitcher() {
        try
        {
            // One repeating task at a time: a new call (another response element, or onResume
            // after onPause cancelled the timer) replaces the earlier one.
            timer.cancel();
            timer = new Timer();
            com.welvilor.interactive.prudent2018.utility.Log.e("list_size",String.valueOf(list_gallery.size()));
            if(list_gallery.size()>1){
                // The Handler is created on the calling main thread, so Update runs there. The
                // Timer thread itself must not touch the ViewPager.
                final Handler handler = new Handler();
                // With 3 images: ticks show pages 0, 1 and 2 and leave currentPage at 3. The next
                // tick sees 3 == size, jumps to page 0 without animation and sets currentPage to
                // 1.
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == list_gallery.size()) {
                            currentPage = 0;
                            viewPager_event.setCurrentItem(currentPage++, false);
                        } else {
                            viewPager_event.setCurrentItem(currentPage++);
                        }
                    }
                };
                // First tick after 1.8 s, then one every 4.2 s. Each page change takes 2.8 s with
                // FixedSpeedScroller in place.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 1800, 4200);
                // Returning false lets the pager handle touches itself, so manual swipes still
                // work while the timer runs.
                viewPager_event.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }

        }
        catch(Exception e)
        {e.printStackTrace();
        }
    }
    /**
     * Adds one unselected dot per adapter page to viewPagerCountDots, with 4 px side margins, and
     * marks the first dot selected. The adapter must have at least one page, because dots[0] is
     * read.
     */
    private void setUiPageViewController() {

        dotsCount = adapter_gallery.getCount();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            viewPagerCountDots.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Fills the screen from the Realm record that GetEventData stored for the current event_id.
     * The cached fields mirror the ones the online path shows.
     */
    private void GetOfflineData() {
        SingleEventItemRealm singleEventRealm = realmFunctions.getValue(getActivity(), SingleEventItemRealm.class,"event_id", event_id);

        if(singleEventRealm!=null){

            tv_event_name.setText(singleEventRealm.getEvent_name());

            tv_event_address.setText(singleEventRealm.getEvent_address());

            tv_from.setText(singleEventRealm.getFrom());

            tv_to.setText(singleEventRealm.getTo());
            s_end_date = singleEventRealm.getTo();
            s_ask_profile = singleEventRealm.getAsk_profile();

            if(singleEventRealm.getBac_img()!="false"){
            }
            // The slider is cached as the JSON text of the slider_images array, so it is parsed
            // back into URLs here. A malformed value leaves the slider unchanged.
            try {
                JSONArray array_slider = new JSONArray(singleEventRealm.getSlider());
                // The list outlives a view rebuilt from the back stack, as in the online path.
                list_gallery.clear();
                for(int j=0;j<array_slider.length();j++){
                    GalleryItem item= new GalleryItem();

                    item.setUrl(array_slider.get(j).toString());
                    com.welvilor.interactive.prudent2018.utility.Log.e("imageSlider",array_slider.get(j).toString());

                    list_gallery.add(item);
                }
                adapter_gallery = new HomeGalleryViewPagerAdapter(getActivity(),list_gallery);
                viewPager_event.setAdapter(adapter_gallery);
                viewPager_event.setCurrentItem(0);
                pageSwitcher();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(s_ask_profile.equalsIgnoreCase("2")){
                tv_more_info.setVisibility(View.GONE);
                tv_more_info.setText(" ");
            }
            else{
                tv_more_info.setVisibility(View.VISIBLE);
                tv_more_info.setText("Additional user information");
            }
            // The cached chat flag (the server's chat_speakers value) goes through the session
            // first. The visibility check below then reads the session, as the online path does.
            if(singleEventRealm.getChat().equalsIgnoreCase("1")){
                session.eventChat("enable");
            }else{
                session.eventChat("disable");
            }

            if(session.getEventChat().get("chat").equalsIgnoreCase("enable")){
                SingleEventActivity.chat_toggle.setVisible(true);
                tv_chat.setVisibility(View.VISIBLE);
                tv_chat.setText("Chat");
            }
            else{
                tv_chat.setText(" ");
                SingleEventActivity.chat_toggle.setVisible(false);
                tv_chat.setVisibility(View.GONE);

            }

            // Both dates go through the same day-level pattern, so today's time of day is dropped.
            // If the event ended before today the gallery section is shown; otherwise, including
            // on the last day itself, the documents section is shown. Any parse failure is caught
            // and leaves both sections as they were.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String today_date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
            com.welvilor.interactive.prudent2018.utility.Log.e("today",today_date);
            try {

                Date date1 = formatter.parse(s_end_date);
                Date date2 = formatter.parse(today_date);

                if (date1.compareTo(date2)<0)
                {
                    com.welvilor.interactive.prudent2018.utility.Log.e("greater",today_date+" is great than "+s_end_date);
                    ll_gallery.setVisibility(View.VISIBLE);
                    ll_documents.setVisibility(View.GONE);
                }
                else
                {
                    ll_gallery.setVisibility(View.GONE);
                    ll_documents.setVisibility(View.VISIBLE);
                    com.welvilor.interactive.prudent2018.utility.Log.e("lesser",today_date+" is less than "+s_end_date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            Toast.makeText(getActivity(),"No offline data available",Toast.LENGTH_LONG).show();
        }
        // Tiles are rebuilt even when no cached record exists.
        getDashboardTabData();
    }

    //api call to get data related to event
    private void GetEventData(){
        // The event id is read from the session again here; it is the same value that init stored
        // in event_id, which keys the Realm record.
        Map<String, String> params = new HashMap<>();
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));

        apiCall.apiCall(getActivity(), Url.GET_EVENT,
                Request.Method.POST, true,
                token, params, new ApiCalling.VolleyNetworkCallback() {

                    @Override
                    public void onSuccess(int statusCode, String response,String authToken) {
                        // Nothing to show or cache once the screen has gone (left or rotated away).
                        if (!isAdded()) return;

                        com.welvilor.interactive.prudent2018.utility.Log.e("Response",response);
                        try {
                            JSONArray array = new JSONArray(response);
                            Log.d("response_askprofile que", "onSuccess: "+response);

                            // Every element overwrites the same views, session flags and Realm
                            // record, so with several elements the last one decides what is shown
                            // and cached.
                            for(int i =0;i<array.length();i++){
                                // Missing keys fall back to an empty string, or a single space for
                                // the title, so the views are never given a null.
                                tv_event_name.setText(array.getJSONObject(i).has("title")?array.getJSONObject(i).getString("title"):" ");
                                tv_event_address.setText(array.getJSONObject(i).has("location")?array.getJSONObject(i).getString("location"):"");
                                tv_from.setText(array.getJSONObject(i).has("start_date")?array.getJSONObject(i).getString("start_date"):"");
                                tv_to.setText(array.getJSONObject(i).has("end_date")?array.getJSONObject(i).getString("end_date"):"");
                                s_end_date = array.getJSONObject(i).has("end_date")?array.getJSONObject(i).getString("end_date"):"";
                                String bac_image = array.getJSONObject(i).has("background_image")?array.getJSONObject(i).getString("background_image"):"";
                                s_ask_profile = array.getJSONObject(i).has("ask_profile")?array.getJSONObject(i).getString("ask_profile"):"";
                                if(s_ask_profile.equalsIgnoreCase("2")){
                                    tv_more_info.setVisibility(View.GONE);
                                    tv_more_info.setText(" ");
                                }
                                else{
                                    tv_more_info.setVisibility(View.VISIBLE);
                                    tv_more_info.setText("Additional user information");
                                }

                                String chat = array.getJSONObject(i).has("chat_speakers")?array.getJSONObject(i).getString("chat_speakers"):"";
                                if(chat.equalsIgnoreCase("1")){
                                    session.eventChat("enable");
                                }else{
                                    session.eventChat("disable");
                                }

                                // Stored only in the session, where chat screens can read it;
                                // nothing below caches this flag in Realm.
                                String chat_attendees = array.getJSONObject(i).has("chat_attendees")?array.getJSONObject(i).getString("chat_attendees"):"";
                                if(chat_attendees.equalsIgnoreCase("1")){
                                    session.attendeesChat("enable");
                                }else{
                                    session.attendeesChat("disable");
                                }

                                // Chat visibility follows the stored session value. The
                                // chat_toggle menu item is a static on the activity.
                                if(session.getEventChat().get("chat").equalsIgnoreCase("enable")){
                                    SingleEventActivity.chat_toggle.setVisible(true);
                                    tv_chat.setVisibility(View.VISIBLE);
                                    tv_chat.setText("Chat");
                                }
                                else{
                                    tv_chat.setText(" ");
                                    SingleEventActivity.chat_toggle.setVisible(false);
                                    tv_chat.setVisibility(View.GONE);

                                }

                                list_gallery.clear();
                                // getJSONArray throws if slider_images is missing. The
                                // JSONException then ends the loop and skips the tile refresh
                                // below, but the date check after the catch still runs.
                                JSONArray array_slider = array.getJSONObject(i).getJSONArray("slider_images");
                                for(int j=0;j<array_slider.length();j++){
                                    GalleryItem item= new GalleryItem();

                                    item.setUrl(array_slider.get(j).toString());
                                    list_gallery.add(item);
                                }
                                adapter_gallery = new HomeGalleryViewPagerAdapter(getActivity(),list_gallery);
                                viewPager_event.setAdapter(adapter_gallery);
                                viewPager_event.setCurrentItem(0);
                                // Restarts the slider timer for the new image list.
                                pageSwitcher();

                                // Insert or update keyed by event_id. Realm only accepts writes
                                // inside a transaction, so both branches begin and commit one
                                // around the setters.
                                SingleEventItemRealm singleEventRealm=realmFunctions.getValue(getActivity(),SingleEventItemRealm.class,"event_id", event_id);
                                if(singleEventRealm==null){
                                    mRealm.beginTransaction();
                                    SingleEventItemRealm realm_item = mRealm.createObject(SingleEventItemRealm.class);

                                    realm_item.setEvent_id(event_id);
                                    realm_item.setEvent_name(array.getJSONObject(i).has("title")?array.getJSONObject(i).getString("title"):" ");
                                    realm_item.setEvent_address(array.getJSONObject(i).has("location")?array.getJSONObject(i).getString("location"):"");
                                    realm_item.setFrom(array.getJSONObject(i).has("start_date")?array.getJSONObject(i).getString("start_date"):"");
                                    realm_item.setTo(array.getJSONObject(i).has("end_date")?array.getJSONObject(i).getString("end_date"):"");
                                    realm_item.setSlider(array.getJSONObject(i).getJSONArray("slider_images").toString());
                                    realm_item.setBac_img(array.getJSONObject(i).has("background_image")?array.getJSONObject(i).getString("background_image"):"");
                                    realm_item.setAsk_profile(array.getJSONObject(i).has("ask_profile")?array.getJSONObject(i).getString("ask_profile"):"");
                                    realm_item.setChat(array.getJSONObject(i).has("chat_speakers")?array.getJSONObject(i).getString("chat_speakers"):"");

                                    mRealm.commitTransaction();

                                }else{
                                    mRealm.beginTransaction();
                                    singleEventRealm.setEvent_id(event_id);
                                    singleEventRealm.setEvent_name(array.getJSONObject(i).has("title")?array.getJSONObject(i).getString("title"):" ");
                                    singleEventRealm.setEvent_address(array.getJSONObject(i).has("location")?array.getJSONObject(i).getString("location"):"");
                                    singleEventRealm.setFrom(array.getJSONObject(i).has("start_date")?array.getJSONObject(i).getString("start_date"):"");
                                    singleEventRealm.setTo(array.getJSONObject(i).has("end_date")?array.getJSONObject(i).getString("end_date"):"");
                                    singleEventRealm.setSlider(array.getJSONObject(i).getJSONArray("slider_images").toString());
                                    singleEventRealm.setBac_img(array.getJSONObject(i).has("background_image")?array.getJSONObject(i).getString("background_image"):"");
                                    singleEventRealm.setAsk_profile(array.getJSONObject(i).has("ask_profile")?array.getJSONObject(i).getString("ask_profile"):"");
                                    singleEventRealm.setChat(array.getJSONObject(i).has("chat_speakers")?array.getJSONObject(i).getString("chat_speakers"):"");

                                    mRealm.commitTransaction();
                                }
                            }
                            // Rebuilds the tile list and tells the adapter to redraw the grid.
                            getDashboardTabData();
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String myFormat = "dd MMM yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        String today_date = new SimpleDateFormat("dd MMM yyyy").format(new Date());

                        com.welvilor.interactive.prudent2018.utility.Log.e("today",today_date);

                        try {
                            // This comparison only logs. If end_date was missing, s_end_date is ""
                            // and parse throws, which the catch handles.
                            Date date1 = sdf.parse(s_end_date);
                            Date date2 = sdf.parse(today_date);


                            if (date1.compareTo(date2)<0)
                            {

                                com.welvilor.interactive.prudent2018.utility.Log.e("greater",today_date+" is great than "+s_end_date);

                            }
                            else
                            {

                                com.welvilor.interactive.prudent2018.utility.Log.e("lesser",today_date+" is less than "+s_end_date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(int statusCode, VolleyError error) {
                        // Once the fragment is detached, the error is dropped instead of being
                        // shown on a view that is no longer on screen.
                        if (!isAdded()) return;
                        Snackbar.showErrorSnackbar(view, error);
                    }

                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * The event name opens AboutFragment on the back stack, enquiry opens EnquiryFragment, and
     * chat and more-info start activities. Every case hides the logo first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_trip_name:
                SingleEventActivity.hide_app_logo();
                AboutFragment fragment_about = new AboutFragment();
                FragmentTransaction fragmentTransaction_about = getActivity().getSupportFragmentManager().beginTransaction();
                // Same replace-and-back-stack pattern as the tile clicks, so Back returns to this
                // screen.
                fragmentTransaction_about.replace(R.id.frame,fragment_about);
                fragmentTransaction_about.addToBackStack("About");
                fragmentTransaction_about.commit();
                getActivity().setTitle(getString(R.string.nav_about));
                break;
            case R.id.tv_chat:
                SingleEventActivity.hide_app_logo();
                Intent intent_chat = new Intent(getActivity(), ChatUserListActivity.class);
                startActivity(intent_chat);
                break;
            case R.id.tv_enquiry:
                SingleEventActivity.hide_app_logo();
                EnquiryFragment fragment_enquiry = new EnquiryFragment();
                FragmentTransaction fragmentTransaction_enquiry = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction_enquiry.replace(R.id.frame,fragment_enquiry);
                fragmentTransaction_enquiry.addToBackStack("Enquiry");
                fragmentTransaction_enquiry.commit();
                getActivity().setTitle(getString(R.string.nav_enquiry));
                break;
            case R.id.tv_more_info:
                SingleEventActivity.hide_app_logo();
                Intent intent = new Intent(getActivity(),CompleteProfileActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Forces every scroll started through this scroller to last 2800 ms, whatever duration the
     * ViewPager asks for. This applies to swipe settling and to timer-driven page changes alike.
     */
    public class FixedSpeedScroller extends Scroller {

        private  int mDuration = 2800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * This overload would otherwise fall back to the platform default duration; routing it to
         * the five-argument form keeps the fixed 2.8 s.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
           super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Stops auto-advance while the screen is paused so no tick reaches the pager in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.welvilor.interactive.prudent2018.utility.Log.e("Timer closed","");
        // A cancelled Timer accepts no new tasks; onResume starts a new one through pageSwitcher.
        timer.cancel();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Closes the Realm instance that init opened once for this fragment instance. The timer is
     * cancelled as well in case no pause came first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
        timer.cancel();
    }

    /**
     * Hides the shared app logo when this screen stops; onResume shows it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
        SingleEventActivity.hide_app_logo();
    }
    /**
     * Shows the logo again, restarts the slider if at least two images are loaded, and reports
     * this screen to Firebase Analytics under a fixed name.
     */
    @Override
    public void onResume() {
        super.onResume();
        SingleEventActivity.show_app_logo();
        pageSwitcher();
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "SingleEventFragment", null);

    }
}
