/*
 * Shows the people the user has chatted with and opens a conversation with one of them on tap.
 * onCreate runs init() once, which sets up the toolbar, the session and API helpers, and an
 * adapter built over list_users. onResume registers chatListReceiver and loads the list; onPause
 * unregisters it, so broadcast-driven reloads happen only while the screen is in front.
 * GetChatUsers posts the user and event ids taken from SessionManager, then refills list_users in
 * place and notifies the adapter. ChatUserHolder draws each row, and a tap passes the partner's id
 * and full name to ChatPageActivity.
 */
package com.welvilor.interactive.prudent2018.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.genericRecyclerview.Interface.RecyclerItemClickListener;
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
 * The people the user has chat messages with (picture, name, last message); a tap opens the
 * conversation. While shown it reloads on the "chat_list" broadcast of NotificationReceivedHandler.
 */
public class ChatUserListActivity extends AppCompatActivity {

    RecyclerView rv_chat_users;
    Button bt_new_chat;
    /**
     * This is the list instance handed to the adapter in init(), so reloads clear and refill it
     * rather than assign a new list.
     */
    ArrayList<JSONObject> list_users = new ArrayList<>();
    RecyclerViewAdapter adapter;
    ApiCalling apiCall;
    SessionManager session;

    /**
     * Each "chat_list" broadcast received while registered reloads the whole list from the server;
     * nothing is read from the intent.
     */
    BroadcastReceiver chatListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GetChatUsers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);
        init();
    }

    public void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Chat");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(this);
        apiCall = new ApiCalling(this);
        rv_chat_users = findViewById(R.id.rv_chat_users);
        bt_new_chat = findViewById(R.id.bt_new_chat);

        rv_chat_users.setLayoutManager(new LinearLayoutManager(this));
        // The holder callback inflates row_chat_user for every row. The click listener receives
        // that row's element of list_users, which is always a JSONObject added by GetChatUsers.
        adapter = new RecyclerViewAdapter(this, list_users, new RecyclerViewHolderCallBack() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
                return new ChatUserHolder(LayoutInflater.from(ChatUserListActivity.this).inflate(R.layout.row_chat_user, recyclerView, false));
            }
        }, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClicked(RecyclerViewHolder holder, Object object, int position) {
                JSONObject user = (JSONObject) object;
                Intent intent = new Intent(ChatUserListActivity.this, ChatPageActivity.class);
                // optString gives "" for a missing key, so a partner without "id" opens the chat
                // with an empty friendId rather than null. With both name keys missing, the name
                // becomes " ".
                intent.putExtra("friendId", user.optString("id"));
                intent.putExtra("userName", user.optString("first_name") + " " + user.optString("last_name"));
                startActivity(intent);
            }
        });
        rv_chat_users.setAdapter(adapter);

        // A new chat starts from the attendee list, whose chat buttons open a conversation.
        bt_new_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatUserListActivity.this, SingleEventActivity.class);
                intent.putExtra("showAttendees", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the logged-in user's id and the current event id with the auth token, and replaces
     * list_users with the elements of the JSON array in the response.
     */
    private void GetChatUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", session.getDetails().get("id"));
        params.put("eventId", session.getEventId().get("event_id"));

        apiCall.apiCall(this, Url.GET_CHAT_USERS, Request.Method.POST, true, session.getDetails().get("authToken"), params, new ApiCalling.VolleyNetworkCallback() {
            @Override
            public void onSuccess(int statusCode, String response, String authToken) {
                Log.e("ChatUsers", response);
                // Clearing first makes a reload replace the list instead of appending to it. For
                // example, three shown partners and a response of two leave two rows. A response
                // that is not an array leaves the list empty.
                list_users.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        list_users.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after a JSONException as well, so the screen shows whatever objects
                // were added before parsing stopped.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // On error the list is not cleared, so the previous rows stay on screen under the
                // toast.
                Utility.showErrorToast(ChatUserListActivity.this, error);
            }
        });
    }

    // Loads on every return, so a conversation just written shows its last message.
    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause. Registering on every resume and
        // unregistering on every pause keeps exactly one registration while the screen is visible.
        registerReceiver(chatListReceiver, new IntentFilter("chat_list"));
        GetChatUsers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run before.
        unregisterReceiver(chatListReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up arrow enabled in init(); it just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row of one chat partner (a GET_CHAT_USERS object): picture, name and last message.
     */
    static class ChatUserHolder extends RecyclerViewHolder {

        ImageView iv_user;
        TextView tv_name, tv_last_message;

        /**
         * Looks up the row's views once, so setData only fills them in.
         */
        ChatUserHolder(View itemView) {
            super(itemView);
            iv_user = itemView.findViewById(R.id.iv_user);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_last_message = itemView.findViewById(R.id.tv_last_message);
        }

        @Override
        protected void setData(Context context, Object itemObject) {
            // The name is "first last" from the partner object. The default user image shows while
            // profile_img loads and stays if loading fails; dontAnimate stops the fade-in when
            // recycled rows get a new picture.
            super.setData(context, itemObject);
            JSONObject user = (JSONObject) itemObject;
            tv_name.setText(user.optString("first_name") + " " + user.optString("last_name"));
            tv_last_message.setText(user.optString("last_message"));
            Glide.with(context).load(user.optString("profile_img"))
                    .placeholder(R.mipmap.ic_user_default_image)
                    .error(R.mipmap.ic_user_default_image)
                    .dontAnimate()
                    .into(iv_user);
        }
    }
}
