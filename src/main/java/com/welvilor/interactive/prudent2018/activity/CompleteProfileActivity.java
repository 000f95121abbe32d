/*
 * Builds a profile questionnaire at runtime from the questions the server returns, then posts the
 * answers back. init reads the session values and seeds params_map with the user and event ids,
 * then Setup fetches the questions. Setup adds a bold label and a spinner or an edit text for each
 * question to one vertical layout, and finishes with a submit button. Spinner choices are written
 * into params_map as soon as they are made, while the edit texts are kept in list_editText and
 * read only when sendData runs. A successful submit shows the server's message and closes the
 * screen.
 */
package com.welvilor.interactive.prudent2018.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.adapter.SpinnerAdapter;
import com.welvilor.interactive.prudent2018.dialog.DialogMessage;
import com.welvilor.interactive.prudent2018.permissionHandling.PermissionActivity;
import com.welvilor.interactive.prudent2018.structure.QuestionEditTextItem;
import com.welvilor.interactive.prudent2018.structure.SpinnerItem;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.SessionManager;
import com.welvilor.interactive.prudent2018.utility.Url;
import com.welvilor.interactive.prudent2018.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The support annotation marks the class as needing API level 16 (JELLY_BEAN) or higher.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class CompleteProfileActivity extends PermissionActivity {

    String TAG = "Profile";
    ApiCalling apiCall;
    /**
     * These start empty and are filled from the session in init before any request is built.
     */
    String event_id = "", token = "", s_event_type = "", s_pid = "", s_user_id = "";
    SessionManager session;
    /**
     * list is reassigned for every dropdown question, so afterwards it holds only the option list
     * built last.
     */
    ArrayList<SpinnerItem> list = new ArrayList<>();
    /**
     * params_map is the request body for the submission: the user and event ids plus one
     * question_<id> entry for each answered question.
     */
    Map<String, String> params_map = new HashMap<>();
    /**
     * Each text question's id is paired here with its EditText; the text is read only at submit
     * time.
     */
    ArrayList<QuestionEditTextItem> list_editText = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        init();
    }
    public void init()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Additional User Information");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        apiCall = new ApiCalling(this);
        session = new SessionManager(this);
        event_id = session.getEventId().get("event_id");
        token = session.getDetails().get("authToken");
        s_user_id = session.getDetails().get("id");

        // The map is seeded before any answer is added, so every submission carries both ids.
        params_map.put("userId",s_user_id);
        params_map.put("eventId",event_id);

        Setup();
    }

    private void Setup() {
        final LinearLayout ll_main = findViewById(R.id.ll_activity_update_profile);
        // One LayoutParams instance is shared by every label, spinner and edit text added below,
        // so the margins set while building a dropdown apply to all of those views, labels
        // included.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Log.e("List",list.toString());
        Map<String, String> params_question_ans = new HashMap<>();
        params_question_ans.put("userId", s_user_id);
        params_question_ans.put("eventId", event_id);
        Log.e("params", params_question_ans.toString());
        // The questions arrive as a JSON array, and each element's option_type decides which input
        // is built for it.
        apiCall.apiCall(this, Url.GET_PROFILE_QUESTION, Request.Method.POST, true, token,params_question_ans,new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String token) {
                Log.e("response_question",response);
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++)
                    {
                        // getString throws if option_type, title or id is missing, which ends the
                        // loop and also skips adding the submit button.
                        String option_type = array.getJSONObject(i).getString("option_type");
                        // Only Dropdown and Text are handled; any other type adds nothing for that
                        // question.
                        switch (option_type)
                        {
                            case "Dropdown":
                                TextView tv = new TextView(CompleteProfileActivity.this);
                                tv.setText(array.getJSONObject(i).getString("title"));
                                tv.setLayoutParams(params);
                                tv.setTypeface(null, Typeface.BOLD);
                                tv.setTextSize(15.0F);
                                ll_main.addView(tv);

                                // The id is captured as final so the listener below can key its
                                // answer by this question's id.
                                final String question_id = array.getJSONObject(i).getString("id");
                                Log.e("question_id",question_id);
                                JSONArray array_ques = array.getJSONObject(i).getJSONArray("options");
                                Log.e("question_array",array_ques.toString());

                                // A fresh list for each dropdown keeps each spinner's options
                                // separate; the placeholder at index 0 is given no id.
                                list = new ArrayList<>();
                                SpinnerItem spinnerItem1 = new SpinnerItem();
                                spinnerItem1.setValue("Select your answer");
                                list.add(spinnerItem1);

                                for (int j = 0; j < array_ques.length(); j++) {
                                    SpinnerItem spinnerItem = new SpinnerItem();
                                    // optionId becomes the submitted value, and option becomes the
                                    // text shown in the spinner.
                                    spinnerItem.setId(array_ques.getJSONObject(j).getString("optionId"));
                                    spinnerItem.setValue(array_ques.getJSONObject(j).getString("option"));
                                    list.add(spinnerItem);
                                }

                                final Spinner sp = new Spinner(CompleteProfileActivity.this);
                                final SpinnerAdapter adapter = new SpinnerAdapter(CompleteProfileActivity.this, R.layout.spinner_layout, list);
                                params.setMargins(60,10,60,10);
                                sp.setLayoutParams(params);
                                sp.setBackgroundResource(R.drawable.spinner);
                                sp.setAdapter(adapter);
                                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        SpinnerItem item = adapter.getItem(position);
                                        // Position 0 is the placeholder, so choosing it stores
                                        // nothing and leaves any earlier answer in the map.
                                        // Choosing an option for question 7 stores "question_7"
                                        // mapped to that option's id.
                                        if (position > 0) {
                                            params_map.put("question_"+question_id,item.getId());
                                            Log.e("Map",params_map.toString());
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                ll_main.addView(sp);
                                break;

                                case "Text":
                                TextView tv_text = new TextView(CompleteProfileActivity.this);
                                //Set the text for textview
                                tv_text.setText(array.getJSONObject(i).getString("title"));
                                tv_text.setLayoutParams(params);
                                tv_text.setTypeface(null, Typeface.BOLD);
                                tv_text.setTextSize(15.0F);
                                ll_main.addView(tv_text);

                                String EditText_question_id = array.getJSONObject(i).getString("id");
                                Log.e("EditText_question_id",EditText_question_id);
                                EditText et_text = new EditText(CompleteProfileActivity.this);

                                // The EditText is registered here so that sendData can later read
                                // its text under this question's id.
                                QuestionEditTextItem questionEditTextItem = new QuestionEditTextItem();
                                questionEditTextItem.setId(EditText_question_id);
                                questionEditTextItem.setEditText(et_text);
                                list_editText.add(questionEditTextItem);

                                et_text.setLayoutParams(params);
                                et_text.setTypeface(null, Typeface.BOLD);
                                et_text.setTextSize(15.0F);
                                ll_main.addView(et_text);
                                break;


                            default:

                        }
                    }
                    // Submit button added after all questions
                    Button bt = new Button(CompleteProfileActivity.this);
                    // The button is added only after every question has parsed, so a JSONException
                    // partway through leaves the form with no submit button.
                    bt.setText("Submit");
                    LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_button.setMargins(60,50,60,80);
                    bt.setTextColor(getResources().getColor(R.color.white));
                    bt.setTextSize(18.0F);
                    bt.setLayoutParams(params_button);
                    // Clearing the transformation method shows the label as written instead of in
                    // the button's default all-caps style.
                    bt.setTransformationMethod(null);
                    bt.setBackgroundResource(R.drawable.button_background);
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendData( v);
                        }
                    });

                    ll_main.addView(bt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // Network errors from the question fetch are shown as a toast, and no form is
                // built.
                Utility.showErrorToast(CompleteProfileActivity.this,error);
            }
        });
    }

    /**
     * Copies each edit text's current text into params_map under question_<id>, overwriting any
     * earlier value, so every submit sends the latest text and sends "" for blank fields. Spinner
     * answers are already in the map by this point.
     */
    private void sendData(View v) {
        for(int i=0; i < list_editText.size(); i++)
        {
            params_map.put("question_"+list_editText.get(i).getId(),list_editText.get(i).getEditText().getText().toString());
            Log.e("Map_editText",params_map.toString());
        }

        Log.e("params_map", params_map.toString());
        apiCall.apiCall(this, Url.SEND_PROFILE_QUESTION , Request.Method.POST, true, token,params_map,new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String token) {
                Log.e("response_profile",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String msg = jsonObject.getString("msg");
                    String errorType = jsonObject.getString("errorType");
                    // Only an errorType of Success, compared ignoring case, shows the dialog; any
                    // other result gets no response here.
                    if (errorType.equalsIgnoreCase("Success")) {
                        final DialogMessage dialog = new DialogMessage(CompleteProfileActivity.this,msg);
                        dialog.show();
                        dialog.bt_done.setText("Ok");
                        dialog.bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ok dismisses the dialog and then closes the whole screen.
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Utility.showErrorToast(CompleteProfileActivity.this,error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.profile_update, menu);
        // The skip item from the shared menu resource is hidden on this screen.
        MenuItem skip = menu.findItem(R.id.app_bar_skip);
        skip.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.app_bar_skip:
                // Selecting skip is consumed without doing anything.
                return true;

            // Home closes the screen; this case breaks instead of returning, so the call still
            // reaches the superclass.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
