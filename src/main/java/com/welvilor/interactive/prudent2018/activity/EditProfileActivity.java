/*
 * Lets the user change the four profile fields shown in the drawer. init fills the EditTexts from
 * the session map, Save posts the trimmed values with the user's id and auth token, and the reply
 * decides the outcome. On an errorType of Success the session is rewritten with the new values
 * plus the stored id, token, email, picture and role, the static header views of
 * SingleEventActivity are updated in place, and the screen closes. Any other errorType shows the
 * server's msg in a one-button dialog. New values reach the session only after the server accepts
 * them.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Constant;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's name, company and designation; on Success stores them in the session,
 * updates the drawer header and closes.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Bound in init; they stay null until onCreate has run it.
     */
    EditText et_fname, et_lname, et_company, et_designation;
    Button bt_save;
    ApiCalling apiCall;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // An "Edit Profile" push left the flag set until this screen opened.
        Constant.NOTIFICATION = false;
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Edit Profile");
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(this);
        apiCall = new ApiCalling(this);
        et_fname = findViewById(R.id.et_fname);
        et_lname = findViewById(R.id.et_lname);
        et_company = findViewById(R.id.et_company);
        et_designation = findViewById(R.id.et_designation);
        bt_save = findViewById(R.id.bt_save);

        // The session keys for the names are "name" and "last", which differ from the "first_name"
        // and "last_name" parameters sent to the server.
        et_fname.setText(session.getDetails().get("name"));
        et_lname.setText(session.getDetails().get("last"));
        et_company.setText(session.getDetails().get("company"));
        et_designation.setText(session.getDetails().get("designation"));

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        // Captured as final locals so the callback stores exactly what was sent, not whatever the
        // fields hold when the reply arrives.
        final String fname = et_fname.getText().toString().trim();
        final String lname = et_lname.getText().toString().trim();
        final String company = et_company.getText().toString().trim();
        final String designation = et_designation.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        // The user id comes from the session. The session's auth token is passed separately as the
        // call's token argument.
        params.put("userId", session.getDetails().get("id"));
        params.put("first_name", fname);
        params.put("last_name", lname);
        params.put("company", company);
        params.put("designation", designation);

        apiCall.apiCall(this, Url.EDIT_PROFILE, Request.Method.POST, true, session.getDetails().get("authToken"), params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Read before the branch, so a reply without "msg" throws JSONException and
                    // neither branch runs. The catch only prints the trace, so the user sees
                    // nothing.
                    String msg = obj.getString("msg");
                    if (obj.getString("errorType").equalsIgnoreCase("Success")) {
                        // createLoginSession takes all nine values, so the unchanged ones (id,
                        // token, email, pic, role) are copied back from the current session
                        // details.
                        HashMap<String, String> details = session.getDetails();
                        session.createLoginSession(details.get("id"), details.get("authToken"), fname, lname,
                                details.get("email"), details.get("pic"), company, designation, details.get("role"));
                        // Updated before finish so the drawer behind this screen already shows the
                        // new names when it reappears.
                        updateHeader(fname, lname, company, designation);
                        Toast.makeText(EditProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        DialogMessage dialogMessage = new DialogMessage(EditProfileActivity.this, msg);
                        // The dialog is reduced to a single "Ok" button.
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
                // The fields keep their text, so the user can press Save again.
                Utility.showErrorToast(EditProfileActivity.this, error);
            }
        });
    }

    // Same texts as SingleEventActivity.onCreate sets in the drawer header (", " after the
    // designation only when both it and the company are non-empty).
    private void updateHeader(String fname, String lname, String company, String designation) {
        // Each static view is null-checked, so a header that was never built is simply skipped.
        if (SingleEventActivity.tv_fname != null) SingleEventActivity.tv_fname.setText(fname);
        if (SingleEventActivity.tv_lname != null) SingleEventActivity.tv_lname.setText(lname);
        if (SingleEventActivity.tv_company != null) SingleEventActivity.tv_company.setText(company);
        if (SingleEventActivity.tv_designation != null) {
            // For company "Acme" and designation "Manager" this gives "Manager, ". With an empty
            // company it gives "Manager", and with an empty designation it gives "".
            SingleEventActivity.tv_designation.setText(company.length() > 0 && designation.length() > 0 ? designation + ", " : designation);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this screen instead of using parent navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
