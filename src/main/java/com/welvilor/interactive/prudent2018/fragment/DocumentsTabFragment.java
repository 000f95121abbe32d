/*
 * Supplies ServerListFragment with everything specific to the documents list: the layout, the
 * title, the row holder, how a server object becomes an item, and how raw JSON is put into and
 * read from a DocumentsItemRealm row. Each server object becomes a MyReservationItem whose header
 * is its "title" and whose body is its "description", drawn by DocumentsHolder. The add button is
 * wired after the base class inflates the view, and returning from AddDocumentActivity triggers
 * LoadData.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.AddDocumentActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.DocumentsHolder;
import com.welvilor.interactive.prudent2018.structure.MyReservationItem;
import com.welvilor.interactive.prudent2018.structure.Realm.DocumentsItemRealm;
import com.welvilor.interactive.prudent2018.utility.Url;

import org.json.JSONObject;

/**
 * Lists the user's uploaded documents (title = type, description = file), cached per event_id in
 * DocumentsItemRealm for offline use. The add button opens AddDocumentActivity and the list
 * reloads when it returns.
 */
public class DocumentsTabFragment extends ServerListFragment<DocumentsItemRealm> {

    FloatingActionButton fab_add_document;

    public DocumentsTabFragment() {
        // Index 3 is nav_documents in the drawer menu order.
        super(3, Url.GET_DOCUMENTS, true, DocumentsItemRealm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates layout(), so fab_add_document must be in fragment_documents_tab
        // or this lookup returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        fab_add_document = view.findViewById(R.id.fab_add_document);
        fab_add_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(getActivity(), AddDocumentActivity.class), 1);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the list reloads after any return from
        // AddDocumentActivity, including a cancelled one.
        if (requestCode == 1)
            LoadData();
    }

    @Override
    int layout() {
        return R.layout.fragment_documents_tab;
    }

    @Override
    String title() {
        return "Documents";
    }

    @Override
    RecyclerViewHolder createHolder(ViewGroup parent) {
        return new DocumentsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_documents, parent, false));
    }

    @Override
    Object parseItem(JSONObject object) {
        MyReservationItem item = new MyReservationItem();
        item.setHeader(object.optString("title"));
        item.setBody(object.optString("description"));
        return item;
    }

    @Override
    void storeJson(DocumentsItemRealm row, String json) {
        // Storing the event id with the JSON keeps one cached copy per event. The JSON is stored
        // raw and parsed again when read.
        row.setEvent_id(event_id);
        row.setJson(json);
    }

    @Override
    String readJson(DocumentsItemRealm row) {
        // Returns the stored JSON unchanged; the base class parses it and maps each object through
        // parseItem.
        return row.getJson();
    }
}
