package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;

import java.util.ArrayList;

/**
 * The search screen SingleEventActivity shows while its search view is open. The activity fills
 * the static lists and adapters and sets them on rv_data_list; hasData picks what is shown.
 */
public class SearchFragment extends Fragment {

    public static ArrayList<AttendeesItem> arrayList_attendees = new ArrayList<>();
    public static ArrayList<AttendeesItem> arrayList_speakers = new ArrayList<>();
    public static RecyclerViewAdapter adapter_attendee;
    public static RecyclerViewAdapter adapter_speaker;
    public static RecyclerView rv_data_list;
    public static LinearLayout ll_parent;
    static TextView tv_hint, tv_no_match;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ll_parent = view.findViewById(R.id.ll_parent);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_no_match = view.findViewById(R.id.tv_no_match);
        rv_data_list = view.findViewById(R.id.rv_data_list);
        rv_data_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        hasData(0);
        return view;
    }

    /**
     * 0: empty query, shows the hint; 1: shows the results; 2: shows "No match found".
     * Does nothing before the views exist.
     */
    public static void hasData(int state) {
        if (rv_data_list == null) {
            return;
        }
        tv_hint.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        rv_data_list.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        tv_no_match.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }
}
