package com.welvilor.interactive.prudent2018.utility;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.volley.AppController;

import org.json.JSONObject;

/**
 * Shows a message in a design Snackbar on the given view, or in a Toast when the view is null.
 */
public class Snackbar {

    public static void showSnackbar(View view, String message) {
        if (view == null) {
            Toast.makeText(AppController.getContext(), message, Toast.LENGTH_LONG).show();
        } else {
            android.support.design.widget.Snackbar.make(view, message,
                    android.support.design.widget.Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showErrorSnackbar(View view, VolleyError error) {
        showSnackbar(view, errorMessage(error));
    }

    /**
     * The server's "msg" when the error body is JSON with one, else the error's own message, else
     * a generic text.
     */
    static String errorMessage(VolleyError error) {
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                String msg = new JSONObject(new String(error.networkResponse.data, "UTF-8")).optString("msg");
                if (msg.length() > 0) {
                    return msg;
                }
            } catch (Exception e) {
                // not JSON: fall through
            }
        }
        if (error != null && error.getMessage() != null) {
            return error.getMessage();
        }
        return "Something went wrong. Please try again.";
    }
}
