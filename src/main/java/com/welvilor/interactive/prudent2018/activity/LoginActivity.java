/*
 * Entry screen that either skips sign-in or runs it. onCreate checks the session first and, for a
 * signed-in user, calls openEvent before any layout is set, so the login views are never built.
 * Otherwise Login checks that both fields are non-blank and posts the credentials. On an errorType
 * of Success it writes the user details, the event type and, when present, the event id to the
 * session. openEvent then routes by event type and finishes this screen, so Back does not return
 * to login.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Log;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: signs the user in and opens the single event or the event list by event type.
 * A user already signed in goes straight on.
 */
public class LoginActivity extends AppCompatActivity {

    EditText et_username, et_password;
    Button bt_login;
    TextView tv_forgot;
    ApiCalling apiCall;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        if (session.isLoggedIn()) {
            openEvent();
            // Without this return, setContentView and init would still run on an activity that
            // openEvent has already finished.
            return;
        }
        setContentView(R.layout.activity_login);
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Login");
        setSupportActionBar(toolbar);

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        bt_login = findViewById(R.id.bt_login);
        tv_forgot = findViewById(R.id.tv_forgot);
        apiCall = new ApiCalling(this);

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed for this check, so a password of only spaces is rejected
                // here even though login sends the password untrimmed.
                if (et_username.getText().toString().trim().length() == 0
                        || et_password.getText().toString().trim().length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter username and password", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
    }

    /**
     * Api call for Login; on Success stores the session and opens the event.
     */
    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("userLogin", et_username.getText().toString().trim());
        // The password is sent exactly as typed, so leading or trailing spaces are part of it. The
        // username is trimmed.
        params.put("password", et_password.getText().toString());
        params.put("token", "");

        // No auth token exists yet, so an empty one is passed.
        apiCall.apiCall(this, Url.LOGIN, Request.Method.POST, true, "", params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String token) {
                Log.e("Login", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("errorType").equalsIgnoreCase("Success")) {
                        // id and authToken use getString and are required: if either is missing,
                        // JSONException stops the login with only a printed trace. The other
                        // fields use optString and become "" when absent.
                        session.createLoginSession(obj.getString("id"), obj.getString("authToken"),
                                obj.optString("first_name"), obj.optString("last_name"), obj.optString("email"),
                                obj.optString("profile_img"), obj.optString("company"), obj.optString("designation"),
                                obj.optString("role"));
                        // An absent event_type is stored as "", which makes openEvent choose
                        // SingleEventActivity.
                        session.eventType(obj.optString("event_type"));
                        // event_id is written only when the reply has it; otherwise this call
                        // leaves the session's event id alone.
                        if (obj.has("event_id")) {
                            session.eventId(obj.getString("event_id"));
                        }
                        openEvent();
                    } else {
                        DialogMessage dialogMessage = new DialogMessage(LoginActivity.this, obj.getString("msg"));
                        dialogMessage.bt_cancel.setVisibility(View.GONE);
                        dialogMessage.bt_done.setText("Ok");
                        dialogMessage.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Utility.showErrorToast(LoginActivity.this, error);
            }
        });
    }

    // "Multiple" (any case) opens the event list, anything else the single event, as in
    // SingleEventActivity's Home item.
    private void openEvent() {
        Intent intent;
        // "MULTIPLE" or "multiple" open MultiEventActivity. "Single", "" or any other value open
        // SingleEventActivity.
        if (session.getEventType().get("event_type").equalsIgnoreCase("Multiple")) {
            intent = new Intent(this, MultiEventActivity.class);
        } else {
            intent = new Intent(this, SingleEventActivity.class);
        }
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the event screen
        // leaves the app.
        finish();
    }
}
