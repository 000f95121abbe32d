/*
 * Parses a live poll and its options from JSON and decides from two separate keys whether the user
 * has already voted. Options are created with this poll's id as their parent, and resetSelections
 * clears the user's choices across all of them.
 */
package com.welvilor.interactive.prudent2018.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePollItem {

    public int id;
    public String title;
    public String content;
    public String participants;
    public String validTill;
    public boolean hasPolled = false;
    public String pollStatus = "";

    public ArrayList<LivePollOption> pollOptionsList = new ArrayList<>();

    public LivePollItem(JSONObject mJsonObject) {

        try {
            // Absent keys fall back to 0 or an empty string, but if a getter throws, every field
            // after it stays null or at its initializer.
            this.id = mJsonObject.has("id") ? mJsonObject.getInt("id") : 0;
            this.title = mJsonObject.has("title") ? mJsonObject.getString("title") : "";
            this.content = mJsonObject.has("content") ? mJsonObject.getString("content") : "";
            this.participants = mJsonObject.has("participants") ? mJsonObject.getString("participants") : "";
            this.validTill = mJsonObject.has("valid_till") ? mJsonObject.getString("valid_till") : "";

            // "polled" is sent as "1" / "0"
            if (mJsonObject.has("polled")) {
                this.hasPolled = mJsonObject.getString("polled").equals("1");
            }

            // "Polled" or "Already Polled" in pollStatus also marks the poll as voted
            if (mJsonObject.has("pollStatus")) {
                String pollStatus = mJsonObject.getString("pollStatus");
                if (pollStatus != null && (pollStatus.toLowerCase().equals("polled") || pollStatus.toLowerCase().equals("already polled"))) {
                    // This can only raise the flag: "polled" of "0" with a pollStatus of "Already
                    // Polled" still ends as true.
                    this.hasPolled = true;
                }
            }

            if (mJsonObject.has("options")) {
                JSONArray options = mJsonObject.getJSONArray("options");
                for (int i = 0; i < options.length(); i++) {
                    JSONObject poll_obj = options.getJSONObject(i);
                    // Depends on id having been parsed above; moving this earlier would give the
                    // options a parent id of 0.
                    LivePollOption pollOption = new LivePollOption(poll_obj, this.id);
                    pollOptionsList.add(pollOption);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets isChecked to false on every option and leaves the vote figures untouched.
     */
    public void resetSelections() {
        for (LivePollOption pollOption : pollOptionsList) {
            pollOption.isChecked = false;
        }
    }

}
