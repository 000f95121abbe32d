/*
 * Writes the login fields and event settings under fixed keys in one private preferences file
 * through a single shared Editor, committing each change synchronously. It reads them back as maps
 * keyed by the same names. isLoggedIn depends only on the is_logged_in flag, which
 * createLoginSession sets and logoutUser removes.
 */
package com.welvilor.interactive.prudent2018.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in user, the current event and its chat settings, kept in SharedPreferences.
 * Every getter gives "" for a value never stored.
 */
public class SessionManager {

    private static final String PREF_NAME = "prudent2018_session";
    private static final String IS_LOGIN = "is_logged_in";

    SharedPreferences pref;
    /**
     * Every setter reuses this editor, and each one commits, so no edit stays pending between
     * calls.
     */
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String id, String authToken, String name, String last, String email,
                                   String pic, String company, String designation, String role) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString("id", id);
        editor.putString("authToken", authToken);
        editor.putString("name", name);
        editor.putString("last", last);
        editor.putString("email", email);
        editor.putString("pic", pic);
        editor.putString("company", company);
        editor.putString("designation", designation);
        editor.putString("role", role);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void eventId(String eventId) {
        editor.putString("event_id", eventId).commit();
    }

    public void eventType(String eventType) {
        editor.putString("event_type", eventType).commit();
    }

    public void eventChat(String chat) {
        editor.putString("chat", chat).commit();
    }

    public void attendeesChat(String chat) {
        editor.putString("attendees_chat", chat).commit();
    }

    /**
     * Forgets the user and the event. The caller opens the sign-in screen.
     */
    public void logoutUser() {
        // clear removes every key in the file, is_logged_in included, so isLoggedIn turns false
        // and every getter gives empty strings again.
        editor.clear().commit();
    }

    public HashMap<String, String> getDetails() {
        return get("id", "authToken", "name", "last", "email", "pic", "company", "designation", "role");
    }

    public HashMap<String, String> getEventId() {
        return get("event_id");
    }

    public HashMap<String, String> getEventType() {
        return get("event_type");
    }

    public HashMap<String, String> getEventChat() {
        return get("chat");
    }

    public HashMap<String, String> getAttendeesChat() {
        return get("attendees_chat");
    }

    public boolean isChatEnabled() {
        // Only the text enable in any letter case counts: ENABLE is true, while enabled or an
        // unset value is false.
        return "enable".equalsIgnoreCase(pref.getString("chat", ""));
    }

    /**
     * Each key gets its own entry, so getEventId before any eventId call yields {event_id=""},
     * never an empty map.
     */
    private HashMap<String, String> get(String... keys) {
        HashMap<String, String> map = new HashMap<>();
        for (String key : keys) {
            map.put(key, pref.getString(key, ""));
        }
        return map;
    }
}
