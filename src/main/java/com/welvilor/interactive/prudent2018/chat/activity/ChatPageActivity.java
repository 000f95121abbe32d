/*
 * One-to-one chat screen built on a single list of raw JSON message objects that the adapter
 * renders through MessageHolder. onCreate builds the views and then loads the whole conversation,
 * replacing list_messages and scrolling to the newest entry. Sending posts the text and, on
 * Success, appends the message object the server returns rather than the typed text, then clears
 * the field. Received and sent messages are both appended through addMessage, which refreshes the
 * adapter and scrolls to the end.
 */
package com.welvilor.interactive.prudent2018.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerViewHolderCallBack;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewAdapter;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.utility.ApiCalling;
import com.welvilor.interactive.prudent2018.utility.Log;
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
 * Conversation with "friendId" (title "userName"): messages oldest first, mine on the right, a
 * field and Send. While shown it adds this friend's messages from the "unique_name" broadcast.
 */
public class ChatPageActivity extends AppCompatActivity {

    RecyclerView rv_messages;
    EditText et_message;
    Button bt_send;
    /**
     * The same instance is given to the adapter, which reads the raw JSON objects from it; it is
     * cleared and refilled, never replaced.
     */
    ArrayList<JSONObject> list_messages = new ArrayList<>();
    RecyclerViewAdapter adapter;
    ApiCalling apiCall;
    SessionManager session;
    /**
     * user_id decides which rows are mine. friend_id goes into every request and filters incoming
     * broadcasts.
     */
    String user_id, friend_id, token;

    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The broadcast carries one message as JSON text in "message". Text that fails to
                // parse is printed and dropped.
                JSONObject message = new JSONObject(intent.getStringExtra("message"));
                // Only the open conversation's messages are added; messages from other senders are
                // ignored on this screen.
                if (message.optString("sender_id").equals(friend_id)) {
                    addMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_page);
        // init must run first because the reply callback uses adapter and rv_messages.
        init();
        GetMessages();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(getIntent().getStringExtra("userName"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(this);
        apiCall = new ApiCalling(this);
        user_id = session.getDetails().get("id");
        token = session.getDetails().get("authToken");
        friend_id = getIntent().getStringExtra("friendId");

        rv_messages = findViewById(R.id.rv_messages);
        et_message = findViewById(R.id.et_message);
        bt_send = findViewById(R.id.bt_send);

        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(this, list_messages, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
                // Each holder gets the user's id so it can tell its own messages from the
                // friend's.
                return new MessageHolder(LayoutInflater.from(ChatPageActivity.this).inflate(R.layout.row_chat_message, recyclerView, false), user_id);
            }
        }, null);
        rv_messages.setAdapter(adapter);

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored, and the text is sent trimmed.
                if (et_message.getText().toString().trim().length() > 0) {
                    SendMessage(et_message.getText().toString().trim());
                }
            }
        });
    }

    private void GetMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("friendId", friend_id);

        apiCall.apiCall(this, Url.GET_CHAT_MESSAGES, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("ChatMessages", response);
                // Cleared before refilling, so a reload replaces the conversation instead of
                // appending to it.
                list_messages.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        list_messages.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called outside the try, so messages parsed before a bad entry are still shown.
                adapter.notifyDataSetChanged();
                // Skipped for an empty conversation, where the last index would be -1.
                if (list_messages.size() > 0) {
                    rv_messages.scrollToPosition(list_messages.size() - 1);
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Utility.showErrorToast(ChatPageActivity.this, error);
            }
        });
    }

    private void SendMessage(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("friendId", friend_id);
        params.put("message", message);

        apiCall.apiCall(this, Url.SEND_CHAT_MESSAGE, Request.Method.POST, true, token, params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("errorType").equalsIgnoreCase("Success")) {
                        // The server's stored message is appended, and MessageHolder places it by
                        // its sender_id. The field is cleared only here, so failed text stays for
                        // another try.
                        addMessage(obj.getJSONObject("message"));
                        et_message.setText("");
                    } else {
                        // On any other errorType the server's msg is shown and the typed text
                        // stays in the field.
                        Toast.makeText(ChatPageActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                Utility.showErrorToast(ChatPageActivity.this, error);
            }
        });
    }

    private void addMessage(JSONObject message) {
        list_messages.add(message);
        adapter.notifyDataSetChanged();
        // Scrolls to the new last index: after the sixth message is added, that is position 5.
        rv_messages.scrollToPosition(list_messages.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the pair stays balanced and
        // broadcasts are handled only while the screen is in front.
        registerReceiver(messageReceiver, new IntentFilter("unique_name"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(messageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row of one chat message: mine (sender_id is the user's id) on the right in the primary
     * colour, the friend's on the left in grey.
     */
    static class MessageHolder extends RecyclerViewHolder {

        LinearLayout ll_message;
        TextView tv_message;
        String user_id;

        MessageHolder(View itemView, String user_id) {
            super(itemView);
            this.user_id = user_id;
            ll_message = itemView.findViewById(R.id.ll_message);
            tv_message = itemView.findViewById(R.id.tv_message);
        }

        @Override
        protected void setData(Context context, Object itemObject) {
            // The superclass binding runs first; this method then fills in the message views.
            super.setData(context, itemObject);
            JSONObject message = (JSONObject) itemObject;
            tv_message.setText(message.optString("message"));
            // With user_id "7", a sender_id of "7" goes right in the primary colour and a
            // sender_id of "9" goes left in grey.
            if (message.optString("sender_id").equals(user_id)) {
                // Both branches set gravity, background and text colour because recycled holders
                // would otherwise keep the previous row's look.
                ll_message.setGravity(Gravity.END);
                tv_message.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                tv_message.setTextColor(Color.WHITE);
            } else {
                ll_message.setGravity(Gravity.START);
                tv_message.setBackgroundColor(Color.LTGRAY);
                tv_message.setTextColor(Color.BLACK);
            }
        }
    }
}
