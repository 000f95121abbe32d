/*
 * Shows a one-field enquiry screen. onCreateView inflates the layout and init wires the Send
 * button. A click trims the text and either opens a prompt dialog or passes the trimmed text to
 * SendEnquiry. SendEnquiry posts the user id, event id and message with the session's auth token.
 * Its callback turns the JSON answer into a dialog through showMessage, or shows a snackbar on a
 * network error. The views, session and API helper are fields set once in init, which must run
 * after the layout is inflated.
 */
package com.welvilor.interactive.prudent2018.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Snackbar;
import com.welvilor.interactive.prudent2018.utility.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enquiry form: a message field and Send, which posts SEND_ENQUIRY and shows the server's msg.
 * An empty message is not sent; a dialog says so. On Success the field is cleared.
 */
public class EnquiryFragment extends Fragment {

    /**
     * Root of the inflated layout; init finds the field and button in it, and the error snackbar
     * is anchored to it.
     */
    View view;
    EditText et_message;
    Button bt_send;
    SessionManager session;
    ApiCalling apiCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_enquiry, container, false);
        init();
        return view;
    }

    private void init() {
        // Index 14 is nav_enquiry in the drawer menu order.
        SingleEventActivity.navigationView.getMenu().getItem(14).setChecked(true);
        getActivity().setTitle(getString(R.string.nav_enquiry));
        apiCall = new ApiCalling(getActivity());
        session = new SessionManager(getActivity());
        et_message = view.findViewById(R.id.et_message);
        bt_send = view.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a message of only spaces, such as "   ", has length 0 and
                // gets the prompt instead of a request.
                if (et_message.getText().toString().trim().length() == 0) {
                    showMessage("Please enter your message.");
                } else {
                    SendEnquiry(et_message.getText().toString().trim());
                }
            }
        });
    }

    private void SendEnquiry(String message) {
        Map<String, String> params = new HashMap<>();
        // userId and the auth token both come from the session's details map, while eventId comes
        // from a separate event map.
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));
        params.put("message", message);
        apiCall.apiCall(getActivity(), Url.SEND_ENQUIRY, Request.Method.POST, true, session.getDetails().get("authToken"), params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives "" when errorType is absent, so any value other than
                    // "Success" (in any letter case) keeps the typed text.
                    if (jsonObject.optString("errorType").equalsIgnoreCase("Success")) {
                        et_message.setText("");
                    }
                    // The server's msg is shown for success and failure alike; if msg is missing,
                    // getString throws, the catch only logs, and no dialog appears.
                    showMessage(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Snackbar.showErrorSnackbar(view, error);
            }
        });
    }

    private void showMessage(String message) {
        DialogMessage dialogMessage = new DialogMessage(getActivity(), message);
        dialogMessage.show();
        // The dialog is reduced to a single button relabelled Ok, because it only informs.
        dialogMessage.bt_cancel.setVisibility(View.GONE);
        dialogMessage.bt_done.setText("Ok");
    }
}
