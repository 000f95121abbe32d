/*
 * Holds one event's id and display texts for the event list. Every field starts as "", so getters
 * return an empty string, not null, unless a setter was passed null.
 */
package com.welvilor.interactive.prudent2018.structure;

/**
 * One event of a multi-event user, as listed by MultiEventActivity.
 */
public class MultiEventItem {

    private String id = "";
    private String trip_name = "";
    private String trip_address = "";
    /**
     * Kept as text as received; nothing here parses or checks its format.
     */
    private String trip_date = "";
    private String trip_background_pic = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrip_name() {
        return trip_name;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    public String getTrip_address() {
        return trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
    }

    public String getTrip_date() {
        return trip_date;
    }

    public void setTrip_date(String trip_date) {
        this.trip_date = trip_date;
    }

    public String getTrip_background_pic() {
        return trip_background_pic;
    }

    public void setTrip_background_pic(String trip_background_pic) {
        this.trip_background_pic = trip_background_pic;
    }
}
