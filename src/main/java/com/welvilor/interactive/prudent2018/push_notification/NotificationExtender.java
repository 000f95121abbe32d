/*
 * Intercepts OneSignal notifications before they are displayed, logs the additional data and its
 * "customkey" and "type" values, and copies the app-in-focus flag into Constant.isAppInFocus.
 */
package com.welvilor.interactive.prudent2018.push_notification;

import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        JSONObject data = receivedResult.payload.additionalData;

        Log.e("NotificationExtender_data", String.valueOf(data));

        if (data != null) {

            Log.e("NotificationExtender_data", data.toString());
            String customKey = data.optString("customkey", null);
            if (customKey != null) Log.e("OneSignalExample", "customkey set with value: " + customKey);


            try {
                // getString throws when "type" is missing, so such payloads skip the focus update
                // below and Constant.isAppInFocus keeps its previous value.
                String type = data.getString("type");
                Log.e("NotificationExtender_type", type);

                Constant.isAppInFocus = receivedResult.isAppInFocus;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Returning false leaves OneSignal to display the notification as usual.
        return false;
    }
}
