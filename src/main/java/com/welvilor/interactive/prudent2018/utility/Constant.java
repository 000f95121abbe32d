package com.welvilor.interactive.prudent2018.utility;

import org.json.JSONObject;

/**
 * App-wide constants and the state shared with the push notification handlers.
 */
public class Constant {

    public static final int REQUEST_CODE_FEED_POST = 3;

    /** True while an opened notification still has to be routed (set with jsonObject_Notification). */
    public static boolean NOTIFICATION = false;
    public static JSONObject jsonObject_Notification;
    public static boolean isAppInFocus;
    public static int notiID;
}
