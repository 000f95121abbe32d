package com.welvilor.interactive.prudent2018.structure.Realm;

import io.realm.RealmObject;

/**
 * Stores an event's raw reservations JSON as one string, tagged with event_id.
 */
public class ReservationItemRealm extends RealmObject {

    private String json;
    private String event_id;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
