package com.welvilor.interactive.prudent2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import stubserver.EventServer;

/**
 * Shared by the tests: the event server stand-in on loopback (one per JVM, the app pointed at it
 * through the event.server.url setting), sign-in through the real sign-in screen, and waiting on
 * the paused main looper while Volley answers.
 */
public final class TestSupport {

    static EventServer server;

    /** Starts the server once and points utility.Url at it; call before any app class loads Url. */
    public static synchronized void startServer() {
        if (server == null) {
            server = EventServer.start(0);
            System.setProperty("event.server.url", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Idles the main looper until the condition holds (Volley answers on the main thread). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the activity's window so RecyclerViews create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 || !(view instanceof EditText)
                    ? ((TextView) view).getText() : "[" + ((TextView) view).getHint() + "]";
            if (text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Layout, then the texts shown in the activity's window. */
    public static String screen(Activity activity) {
        layout(activity);
        return texts(activity.getWindow().getDecorView());
    }

    /** Signs in on the sign-in screen and returns the intent of the screen it opened. */
    public static Intent signIn(String login, String password) {
        startServer();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(login);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity of the intent (created, started, resumed, visible). */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
