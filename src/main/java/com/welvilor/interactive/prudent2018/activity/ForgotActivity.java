/*
 * Sends a forgot-password request for the typed user login and shows the server's answer in a
 * dialog. Tapping the button posts the field's text as "userLogin" to Url.FORGOT_PASSWORD through
 * ApiCalling. On success, the JSON "msg" value appears in a DialogMessage cut down to one centered
 * Ok button, and tapping that button closes this screen, as the toolbar's up arrow also does.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity {

    Button btn_forgot;
    EditText et_username;
    ApiCalling apiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        init();
    }

    /**
     * Initialization of Toolbar, Button and EditText
     */
    public void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Forgot Password");
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_forgot = findViewById(R.id.bt_forgetPass);
        et_username = findViewById(R.id.et_username);
        // One ApiCalling instance serves every tap of the button.
        apiCall = new ApiCalling(this);

        btn_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apicalling();
            }
        });

    }

    /**
     *  Api call for Forgot Password
     */
    private void apicalling() {
        Map<String, String> params = new HashMap<>();
        // The field's text is sent as typed, empty or not, under the key "userLogin".
        params.put("userLogin", et_username.getText().toString());
        Log.d("userLogin",et_username.getText().toString());

        apiCall.apiCall(this, Url.FORGOT_PASSWORD, Request.Method.POST, true, "", params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A response with no "msg" key, or a body that is not JSON, throws
                    // JSONException and lands in the catch below, so no dialog appears.
                    final String msg = obj.get("msg").toString();

                    final DialogMessage dialogMessage = new DialogMessage(ForgotActivity.this, msg);
                    com.welvilor.interactive.prudent2018.utility.Log.d("MSG  ",msg);
                    // The dialog is cut down to a single button: cancel is removed, and done
                    // becomes "Ok" with 100 px of horizontal padding.
                    dialogMessage.bt_cancel.setVisibility(View.GONE);
                    dialogMessage.bt_done.setText("Ok");
                    dialogMessage.bt_done.setPadding(100,0,100,0);

                    // Wrap-content size with weight 0 stops the LinearLayout from stretching the
                    // button, so the horizontal gravity set next can center it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                    dialogMessage.ll_btns.setGravity(Gravity.CENTER_HORIZONTAL);
                    dialogMessage.bt_done.setLayoutParams(params);
                    dialogMessage.show();
                    // The listener is attached after show(); tapping Ok finishes the activity and
                    // returns to the screen that opened it.
                    dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int statusCode, VolleyError error) {
            }
        });
    }

    //    Menu Options Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow closes this screen the same way the dialog's Ok button does.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
