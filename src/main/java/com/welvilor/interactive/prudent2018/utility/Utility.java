package com.welvilor.interactive.prudent2018.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers: date reformatting, permission check, error toast and hiding the keyboard.
 */
public class Utility {

    /**
     * Reformats date from inPattern to outPattern (English month names). A date that does not
     * parse is returned as it is.
     */
    public String formatDate(String inPattern, String outPattern, String date) {
        try {
            return new SimpleDateFormat(outPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showErrorToast(Context context, VolleyError error) {
        Toast.makeText(context, Snackbar.errorMessage(error), Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
