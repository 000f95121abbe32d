package com.welvilor.interactive.prudent2018.structure;

/**
 * One notification: the URL-encoded message and its date ("yyyy-MM-dd HH:mm:ss").
 */
public class NotificationItem {

    private String message = "";
    private String date = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
