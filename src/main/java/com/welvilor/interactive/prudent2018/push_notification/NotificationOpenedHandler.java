package com.welvilor.interactive.prudent2018.push_notification;

import android.content.Context;
import android.content.Intent;

import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Runs when the user opens a OneSignal notification: hands its additionalData to
 * SingleEventActivity, which opens the section named by "type" for "eventId". AppController
 * registers it when the app starts.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    Context mContext;

    public NotificationOpenedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // A plain push carries no additional data: it opens the app as it is, without routing.
        Constant.NOTIFICATION = result.notification.payload.additionalData != null;
        Constant.jsonObject_Notification = result.notification.payload.additionalData;

        Intent intent = new Intent(mContext, SingleEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
