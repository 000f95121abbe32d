/*
 * Shows the agenda of one date as a RecyclerView of AgendaHolder rows. All data comes from the
 * "arraylist" fragment argument when the view is created; nothing is fetched or cached here. No
 * click listener is given to the adapter.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.AgendaHolder;
import com.welvilor.interactive.prudent2018.structure.AgendaItem;

import java.util.ArrayList;

/**
 * One agenda tab: lists the AgendaItems of one date, given by AgendaTabFragment in the
 * "arraylist" argument.
 */
public class AgendaFragment extends Fragment {

    View view;
    RecyclerView rv_agenda;
    ArrayList<AgendaItem> list_agenda = new ArrayList<>();
    RecyclerViewAdapter adapter_agenda;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agenda, container, false);
        init();
        return view;
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // Without the argument, the empty list created with the field stays in place and no rows
        // show. The cast checks only that the value is an ArrayList; the type of its elements is
        // not checked here.
        if (getArguments() != null && getArguments().getSerializable("arraylist") != null) {
            list_agenda = (ArrayList<AgendaItem>) getArguments().getSerializable("arraylist");
        }
        rv_agenda = view.findViewById(R.id.rv_agenda);
        rv_agenda.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same list that was taken from the arguments, so the rows match
        // what AgendaTabFragment passed in.
        adapter_agenda = new RecyclerViewAdapter(getActivity(), list_agenda, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agenda, parent, false);
                return new AgendaHolder(layoutView);
            }
        }, null);
        rv_agenda.setAdapter(adapter_agenda);
    }
}
