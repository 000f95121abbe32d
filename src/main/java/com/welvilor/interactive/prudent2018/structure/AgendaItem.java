/*
 * Holds the texts of one agenda session. Every field starts as "", so a getter returns an empty
 * string, not null, unless a setter was given null.
 */
package com.welvilor.interactive.prudent2018.structure;

import java.io.Serializable;

/**
 * One agenda session; sent to AgendaFragment as a Serializable list. locationmap holds JSON text
 * {address,lat,lng} or "".
 */
public class AgendaItem implements Serializable {

    private String header = "";
    private String body = "";
    private String venue = "";
    private String image = "";
    private String locationmap = "";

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

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocationmap() {
        return locationmap;
    }

    /**
     * Stored unchecked: text that is not valid JSON only shows up where the value is parsed.
     */
    public void setLocationmap(String locationmap) {
        this.locationmap = locationmap;
    }
}
