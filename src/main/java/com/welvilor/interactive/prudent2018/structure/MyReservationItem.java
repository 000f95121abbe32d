package com.welvilor.interactive.prudent2018.structure;

/**
 * A header and body pair, used for reservation and document rows.
 */
public class MyReservationItem {

    private String header = "";
    private String body = "";

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
