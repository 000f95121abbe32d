/*
 * Builds a gallery folder from a JSON object, copying optional fields and turning each
 * "upload_images" entry into a GalleryItem.
 */
package com.welvilor.interactive.prudent2018.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFolderItem {

    public String folder_id;
    public String folder_title;
    public String folder_img;
    public String count_images;

    /**
     * Starts empty, so it is never null even when no images are sent.
     */
    public ArrayList<GalleryItem> list_images = new ArrayList<>();

    /**
     * Absent keys leave fields null; a JSONException stops parsing at that point but keeps the
     * images already added.
     */
    public GalleryFolderItem(JSONObject mJsonObject) {

        try {
            if (mJsonObject.has("id")) {
                this.folder_id = mJsonObject.getString("id");
            }

            if (mJsonObject.has("title")) {
                this.folder_title = mJsonObject.getString("title");
            }

            if (mJsonObject.has("img")) {
                this.folder_img = mJsonObject.getString("img");
            }

            if (mJsonObject.has("upload_images")) {
                JSONArray upload_images = mJsonObject.getJSONArray("upload_images");
                for (int i = 0; i < upload_images.length(); i++) {
                    JSONObject img_obj = upload_images.getJSONObject(i);
                    GalleryItem item = new GalleryItem(img_obj);
                    list_images.add(item);
                }
            }

            // Read after the images, so a malformed "upload_images" array leaves count_images
            // null.
            if (mJsonObject.has("count_images")) {
                this.count_images = mJsonObject.getString("count_images");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the count in parentheses: title "Beach" with count "12" gives "Beach (12)".
     */
    public String getFolder_title() {
        return folder_title + " (" + count_images + ")";
    }
}
