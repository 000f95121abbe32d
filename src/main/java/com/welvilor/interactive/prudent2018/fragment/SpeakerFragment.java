package com.welvilor.interactive.prudent2018.fragment;

import android.view.View;

import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.holder.SpeakerHolder;
import com.welvilor.interactive.prudent2018.structure.Realm.AttendeesItemRealm;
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

    @Override
    Class<? extends AttendeesItemRealm> rowClass() {
        return SpeakerItemRealm.class;
    }

    @Override
    RecyclerViewHolder holder(View layoutView) {
        return new SpeakerHolder(layoutView, list_attendees, getActivity());
    }
}
