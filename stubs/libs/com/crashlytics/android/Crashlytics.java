// Stand-in for Crashlytics (Fabric, com.crashlytics.android.Crashlytics): keeps the user
// values in memory and logs them; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

/**
 * Holds the user shown with crash reports.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;
    private static String userEmail;
    private static String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.d(TAG, "user identifier: " + userIdentifier);
    }

    public static void setUserEmail(String email) {
        userEmail = email;
        Log.d(TAG, "user email: " + userEmail);
    }

    public static void setUserName(String name) {
        userName = name;
        Log.d(TAG, "user name: " + userName);
    }
}
