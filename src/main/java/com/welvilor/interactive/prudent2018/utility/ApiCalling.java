/*
 * Wraps a Volley StringRequest. apiCall may show a progress dialog, puts the request on
 * AppController's shared queue and returns at once. Later one of the two listeners dismisses the
 * dialog and calls the callback with the status code and either the body or the error. The status
 * is caught in parseNetworkResponse and passed to the listener through a one-element array.
 */
package com.welvilor.interactive.prudent2018.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.welvilor.interactive.prudent2018.volley.AppController;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form params to the event server with Volley and hands the body (or the error) back on the
 * main thread. The session token goes in the authToken header; showProgress shows a
 * ProgressDialog while the call runs.
 */
public class ApiCalling {

    Context context;

    public ApiCalling(Context context) {
        this.context = context;
    }

    public interface VolleyNetworkCallback {
        /**
         * token is the value passed to apiCall, handed back unchanged.
         */
        void onSuccess(int statusCode, String response, String token);

        /**
         * statusCode is -1 when there was no HTTP reply at all, for example a timeout or no
         * connection.
         */
        void onError(int statusCode, VolleyError error);
    }

    public void apiCall(final Context context, String url, int method, boolean showProgress, final String token,
                        final Map<String, String> params, final VolleyNetworkCallback cb) {
        final ProgressDialog progressDialog;
        // A dialog needs an Activity window, so other contexts get no dialog even when
        // showProgress is true.
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the back key cannot hide it while the request is still running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        // Set on the network thread by parseNetworkResponse, read on the main thread afterwards.
        final int[] statusCode = {200};

        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(context, progressDialog);
                cb.onSuccess(statusCode[0], response, token);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(context, progressDialog);
                cb.onError(error.networkResponse != null ? error.networkResponse.statusCode : -1, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form body only for POST and PUT; for GET they are not
                // sent.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A null or empty token sends no authToken header at all.
                if (token != null && token.length() > 0) {
                    headers.put("authToken", token);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                statusCode[0] = response.statusCode;
                // The charset comes from the Content-Type header, and UTF-8 is used when the
                // header names none.
                String body = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Queued, not run: apiCall returns before any listener fires.
        AppController.getInstance().addToRequestQueue(request);
    }

    private static void dismiss(Context context, ProgressDialog progressDialog) {
        // The Activity cast only runs once progressDialog is non-null, and the dialog is only made
        // for an Activity, so the cast holds. A finishing Activity is skipped, so its window is
        // not touched.
        if (progressDialog != null && progressDialog.isShowing()
                && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
