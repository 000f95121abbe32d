package com.welvilor.interactive.prudent2018.volley;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.welvilor.interactive.prudent2018.push_notification.NotificationOpenedHandler;
import com.welvilor.interactive.prudent2018.push_notification.NotificationReceivedHandler;

/**
 * The Application (manifest android:name). Gives static access to the application context and
 * holds the one Volley RequestQueue of the app.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Started here with the app's handlers, so a push opened before any screen runs is routed.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler(this))
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
