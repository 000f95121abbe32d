/*
 * Persists one event's details as a Realm object: nine private String fields, each exposed through
 * a plain getter and setter pair with no validation or conversion.
 */
package com.welvilor.interactive.prudent2018.structure.Realm;

import io.realm.RealmObject;

public class SingleEventItemRealm extends RealmObject {

    /**
     * Every value is a String, including to and from, so callers parse or compare them as text; a
     * field that was never set reads back as null.
     */
    private String event_id, to, from, bac_img, ask_profile, chat, event_name, slider, event_address;

    public String getSlider() {
        return slider;
    }

    public void setSlider(String slider) {
        this.slider = slider;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getAsk_profile() {
        return ask_profile;
    }

    public void setAsk_profile(String ask_profile) {
        this.ask_profile = ask_profile;
    }

    public String getBac_img() {
        return bac_img;
    }

    public void setBac_img(String bac_img) {
        this.bac_img = bac_img;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEvent_address() {
        return event_address;
    }

    public void setEvent_address(String event_address) {
        this.event_address = event_address;
    }

    /**
     * event_id is a plain field here, not annotated as a primary key, so Realm does not stop two
     * rows from sharing one id.
     */
    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

}
