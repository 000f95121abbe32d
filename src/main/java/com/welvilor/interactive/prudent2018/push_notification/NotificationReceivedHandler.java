/*
 * Handles OneSignal notifications once they are received. It reads the additional data, records
 * whether the app was in focus, and for "chat" notifications stores the Android notification id
 * and rebroadcasts the payload's "message" object inside this app. The static helper sends that
 * object as a string extra to receivers of two actions.
 */
package com.welvilor.interactive.prudent2018.push_notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvilor.interactive.prudent2018.utility.Constant;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    /**
     * Used only to reach the application context for broadcasting.
     */
    Context mContext;

    public NotificationReceivedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {

        JSONObject data = notification.payload.additionalData;

        if (data != null) {

            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);


            try {

                // A missing "type" throws here, so nothing below runs, including the focus update.
                String type = data.getString("type");

                Log.e("Rec isAppInFocus", notification.isAppInFocus + "");
                Log.e("Rec shown", notification.shown + "");


                Log.e("TYPE", type);

                Constant.isAppInFocus = notification.isAppInFocus;

                // Matching ignores case, so "Chat" or "CHAT" also qualify.
                if (type.equalsIgnoreCase("chat")) {
                    Log.e("TYPE CHAT", "TYPE CHAT");
                    // The id is stored before the message is read, so a payload without a
                    // "message" object still updates Constant.notiID but sends no broadcast.
                    Constant.notiID = notification.androidNotificationId;
                    updateMyActivity(mContext.getApplicationContext(), data.getJSONObject("message"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the same message JSON under two actions, "unique_name" and "chat_list"; receivers must
     * register for those exact action strings. Both go to this app's package only.
     */
    static void updateMyActivity(Context context, JSONObject message) {
        Log.e("updateMyActivity", "updateMyActivity");
        Intent intent = new Intent("unique_name");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message.toString());
        context.sendBroadcast(intent);

        Intent intent_list = new Intent("chat_list");
        intent_list.setPackage(context.getPackageName());
        intent_list.putExtra("message", message.toString());
        context.sendBroadcast(intent_list);
    }

}
