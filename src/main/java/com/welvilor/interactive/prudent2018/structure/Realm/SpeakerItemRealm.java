/*
 * Realm model of one cached speaker of one event, written and read by SpeakerFragment. saveRow
 * looks the row up by event_id and id, creates it when none is found, then overwrites each field.
 * addOfflineRows copies every row of the event back into an AttendeesItem.
 */
package com.welvilor.interactive.prudent2018.structure.Realm;

import io.realm.RealmObject;

/**
 * One cached speaker of an event; searched by event_id and first_name. The same fields as
 * AttendeesItemRealm, kept apart from the attendees.
 */
public class SpeakerItemRealm extends RealmObject {

    private String id;
    private String event_id;
    private String first_name;
    private String last_name;
    private String profile_pic;
    private String email;
    /**
     * bio is read from and written to AttendeesItem.about.
     */
    private String bio;
    private String company;
    private String designation;

    public String getId() {
        return id;
    }

    /**
     * A row from createObject has null fields until these setters run, and they must run inside a
     * Realm write transaction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
