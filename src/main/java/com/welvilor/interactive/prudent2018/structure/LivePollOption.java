/*
 * Holds one answer of a live poll parsed from JSON, tied to its poll through parentId, with a
 * selection flag and vote figures kept as strings.
 */
package com.welvilor.interactive.prudent2018.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePollOption {
    public int id;
    public String image;
    public String option;
    public String number_of_votes;
    public String percentage_of_votes;
    public boolean isChecked = false;
    public int parentId;

    /**
     * parentId is set before parsing, so it survives a JSONException; absent keys default to 0 or
     * an empty string.
     */
    public LivePollOption(JSONObject json, int parentId) {
        this.parentId = parentId;
        try {
            this.id = json.has("id") ? json.getInt("id") : 0;
            this.option = json.has("option") ? json.getString("option") : "";
            this.image = json.has("image") ? json.getString("image") : "";
            this.number_of_votes = json.has("number_of_votes") ? json.getString("number_of_votes") : "";
            this.percentage_of_votes = json.has("percentage_of_votes") ? json.getString("percentage_of_votes") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a percent sign only when none is present: "45" becomes "45 %", while "45%" is returned
     * unchanged.
     */
    public String getPercentage_of_votes() {
        if (percentage_of_votes.contains("%")) {
            return this.percentage_of_votes;
        }
        return this.percentage_of_votes + " %";
    }

    /**
     * Two options are equal if both id and parentId match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LivePollOption) {
            LivePollOption other = (LivePollOption) obj;
            // Options with the same id in different polls are unequal.
            return this.id == other.id && parentId == other.parentId;
        }

        return false;
    }

}
