package com.welvilor.interactive.prudent2018.fragment;

import android.view.View;

import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.SpeakerHolder;
import com.welvilor.interactive.prudent2018.structure.AttendeesItem;
import com.welvilor.interactive.prudent2018.structure.Realm.SpeakerItemRealm;
import com.welvilor.interactive.prudent2018.utility.Url;

/**
 * Lists the event's speakers with SpeakerHolder, as AttendeesFragment lists the attendees: online
 * from GET_SPEAKERS, each stored as a SpeakerItemRealm row of the event (SingleEventActivity's
 * offline search reads them); offline from those rows.
 */
public class SpeakerFragment extends AttendeesFragment {

    // Index 11 is nav_speakers in the drawer menu order.
    @Override
    int navIndex() {
        return 11;
    }

    @Override
    String title() {
        return "Speakers";
    }

    @Override
    String url() {
        return Url.GET_SPEAKERS;
    }

    // One row per speaker and event: an existing row is overwritten.
    @Override
    void saveRow(AttendeesItem item) {
        SpeakerItemRealm row = mRealm.where(SpeakerItemRealm.class).equalTo("event_id", event_id).equalTo("id", item.getId()).findFirst();
        if (row == null) {
            row = mRealm.createObject(SpeakerItemRealm.class);
        }
        row.setId(item.getId());
        row.setEvent_id(event_id);
        row.setFirst_name(item.getFname());
        row.setLast_name(item.getLname());
        row.setProfile_pic(item.getProfile_pic());
        row.setEmail(item.getEmail());
        row.setBio(item.getAbout());
        row.setCompany(item.getCompany());
        row.setDesignation(item.getDesignation());
    }

    @Override
    void addOfflineRows() {
        for (SpeakerItemRealm row : mRealm.where(SpeakerItemRealm.class).equalTo("event_id", event_id).findAll()) {
            AttendeesItem item = new AttendeesItem();
            item.setId(row.getId());
            item.setFname(row.getFirst_name());
            item.setLname(row.getLast_name());
            item.setProfile_pic(row.getProfile_pic());
            item.setEmail(row.getEmail());
            item.setAbout(row.getBio());
            item.setCompany(row.getCompany());
            item.setDesignation(row.getDesignation());
            list_attendees.add(item);
        }
    }

    @Override
    RecyclerViewHolder holder(View layoutView) {
        return new SpeakerHolder(layoutView, list_attendees, getActivity());
    }
}
