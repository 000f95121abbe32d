/*
 * Holds one person's profile texts, for attendees and speakers alike. SpeakerFragment fills it
 * from cached rows, copying first_name and last_name into fname and lname and bio into about. It
 * also reads it back the same way when it saves.
 */
package com.welvilor.interactive.prudent2018.structure;

import java.io.Serializable;

/**
 * One attendee or speaker as listed and searched; passed between screens, so Serializable.
 * Values default to "".
 */
public class AttendeesItem implements Serializable {

    /**
     * id is kept as text; SpeakerFragment matches it together with event_id to find the cached row
     * to overwrite.
     */
    private String id = "";
    private String fname = "";
    private String lname = "";
    private String profile_pic = "";
    private String email = "";
    private String about = "";
    private String company = "";
    private String designation = "";

    public String getId() {
        return id;
    }

    /**
     * Setters take any value, null included, and null replaces the "" default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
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

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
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
