/*
 * Passes tag and message through String.valueOf, so a null reaches android.util.Log as the text
 * "null".
 */
package com.welvilor.interactive.prudent2018.utility;

/**
 * android.util.Log that accepts null tags and messages.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
