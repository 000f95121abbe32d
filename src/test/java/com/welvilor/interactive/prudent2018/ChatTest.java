/*
 * Drives real activities against the test server: a user opens a section of SingleEventActivity,
 * and the test opens the target activity with the intent that section started. It then waits with
 * idleUntil until the expected text shows. janeToSam is the shared entry into a conversation. The
 * other tests check the seeded history, sending and the clearing of the input field, and the
 * filtering of messages that arrive through NotificationReceivedHandler.
 */
package com.welvilor.interactive.prudent2018;

import static com.welvilor.interactive.prudent2018.PeopleTest.list;
import static com.welvilor.interactive.prudent2018.PeopleTest.section;
import static com.welvilor.interactive.prudent2018.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.welvilor.interactive.prudent2018.activity.SingleEventActivity;
import com.welvilor.interactive.prudent2018.chat.activity.ChatPageActivity;
import com.welvilor.interactive.prudent2018.chat.activity.ChatUserListActivity;
import com.welvilor.interactive.prudent2018.push_notification.NotificationReceivedHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chat list, conversation, sending, and chat messages arriving by push. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Jane opens the conversation with Sam through the chat button of his speaker row. */
    static ChatPageActivity janeToSam() {
        SingleEventActivity home = section("jane", R.id.nav_speakers);
        list(home, R.id.rv_list).getChildAt(0).findViewById(R.id.iv_chat).performClick();
        ChatPageActivity page = open(shadowOf(home).getNextStartedActivity(), ChatPageActivity.class);
        // Waits until the title reads Sam Rivera, so callers start from the conversation with Sam.
        idleUntil(() -> page.getTitle().toString().equals("Sam Rivera"));
        return page;
    }

    @Test
    public void chatListShowsSeededConversationAndOpensIt() {
        SingleEventActivity home = section("sam", R.id.nav_chat);
        ChatUserListActivity chats = open(shadowOf(home).getNextStartedActivity(), ChatUserListActivity.class);
        idleUntil(() -> screen(chats).contains("Alex Morgan\nGreat, see you there."));
        RecyclerView rv = (RecyclerView) chats.findViewById(R.id.rv_chat_users);
        // Finds the row by its text, not by its position, and clicks it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).startsWith("Alex Morgan")) rv.getChildAt(i).performClick();
        }
        ChatPageActivity page = open(shadowOf(chats).getNextStartedActivity(), ChatPageActivity.class);
        assertEquals("Alex Morgan", page.getTitle().toString());
        idleUntil(() -> screen(page).contains("Hello Sam, is your talk still at ten?\nYes, in the main hall.\nGreat, see you there."));
    }

    @Test
    public void sendingShowsMessageAndServerStoresIt() {
        ChatPageActivity page = janeToSam();
        EditText field = (EditText) page.findViewById(R.id.et_message);
        // A whitespace-only send comes first, and the assertNull below requires that neither send
        // raised a toast.
        field.setText("  ");
        page.findViewById(R.id.bt_send).performClick();
        // nanoTime makes the text unique, so a message stored on the server by an earlier run
        // cannot satisfy the wait.
        String text = "Jane asks about slides " + System.nanoTime();
        field.setText(text);
        page.findViewById(R.id.bt_send).performClick();
        idleUntil(() -> screen(page).contains(text));
        assertEquals("", field.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Reopening with the same intent loads the history afresh, so the text showing again means
        // the server kept it.
        ChatPageActivity again = open(page.getIntent(), ChatPageActivity.class);
        idleUntil(() -> screen(again).contains(text));
    }

    @Test
    public void pushedChatMessageAppearsInOpenConversation() throws Exception {
        ChatPageActivity page = janeToSam();
        // Two pushes go to receiver 3: the one from sender 4 must stay hidden, while the one from
        // sender 2 must appear in Jane's open conversation with Sam.
        for (String[] m : new String[][]{{"4", "From someone else"}, {"2", "Pushed from Sam"}}) {
            OSNotification notification = new OSNotification();
            notification.payload = new OSNotificationPayload();
            notification.payload.additionalData = new JSONObject().put("type", "chat").put("message",
                    new JSONObject().put("id", "99").put("sender_id", m[0]).put("receiver_id", "3").put("message", m[1]));
            new NotificationReceivedHandler(page).notificationReceived(notification);
        }
        idleUntil(() -> screen(page).contains("Pushed from Sam"));
        assertFalse(screen(page).contains("From someone else"));
        // Every broadcast that carries a message extra must be addressed to this app's own
        // package.
        for (Intent sent : shadowOf(page.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra("message")) assertEquals(page.getPackageName(), sent.getPackage());
        }
    }
}
