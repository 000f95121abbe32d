package com.welvilor.interactive.prudent2018.structure;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One gallery image; passed to GalleryDetailsActivity as a Serializable list.
 */
public class GalleryItem implements Serializable {

    public String url;

    public GalleryItem() {
    }

    /**
     * Reads "url" of an upload_images element; a missing key gives "".
     */
    public GalleryItem(JSONObject jsonObject) {
        this.url = jsonObject.optString("url", "");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
