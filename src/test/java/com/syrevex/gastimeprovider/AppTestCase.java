/*
 * Base class for the Robolectric tests: before each test it takes the shared ApiServer and resets
 * it, and it offers helpers that type, click, sign in and run the main looper. Replies come back
 * on other threads, so waitUntil polls a condition between idles of the main looper, and the toast
 * and progress-dialog waits are built on it.
 */
package com.syrevex.gastimeprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syrevex.gastimeprovider.activity.SignInSignUp;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/**
 * Runs the app against the stand-in API server, reset to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Set again before each test; subclasses read and script the server through this field.
     */
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.shared();
        server.reset();
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from Volley's threads.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the condition is checked before the deadline, so a condition that
        // holds returns even when the time has run out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs queued main-thread tasks, including response callbacks posted from
            // network threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short sleep gives the background threads time to post their replies.
            Thread.sleep(20);
        }
    }

    public static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until no progress dialog is showing. */
    public static void waitForProgressToClose() throws Exception {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog instanceof ProgressDialog && dialog.isShowing())
                    return false;
            return true;
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        // Idling after the click runs whatever the handler posted, so callers see its effects at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in through the sign-in screen and returns the intent it starts.
     */
    public static Intent signIn(String username, String password) throws Exception {
        final SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        type(signIn, R.id.username, username);
        type(signIn, R.id.password, password);
        click(signIn, R.id.sign_in_btn);
        // peek leaves the intent in place, so get can hand it to the caller.
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        return shadowOf(signIn).getNextStartedActivity();
    }
}
