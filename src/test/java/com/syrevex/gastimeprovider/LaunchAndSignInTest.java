/*
 * Robolectric tests of the app's entry: SplashActivity starts nothing at once, then after a delay
 * opens MainActivity when AppMiniDB holds a login and SignInSignUp otherwise. The sign-in tests
 * cover field checks made before any request, the server's refusal message, unreadable or
 * incomplete replies, and a good login that stores the account and opens MainActivity.
 */
package com.syrevex.gastimeprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.SignInSignUp;
import com.syrevex.gastimeprovider.activity.SplashActivity;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash routes by the saved login, and the sign-in screen checks its fields and
 * signs in against the server.
 */
public class LaunchAndSignInTest extends AppTestCase {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts nothing right away; the next screen comes only after the main looper's
        // clock moves.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Five seconds of simulated time runs the delayed launch; the test needs only that the
        // delay is no longer than this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchLoggedOutOpensSignInWithoutBackIcon() {
        Intent next = launch();
        assertEquals(SignInSignUp.class.getName(), next.getComponent().getClassName());
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class, next).setup().get();
        // Opened from the splash, sign-in hides its back icon; built directly, it shows it.
        assertEquals(View.GONE, signIn.findViewById(R.id.back_btn).getVisibility());
    }

    @Test
    public void launchLoggedInOpensMain() {
        // Only the logged-in flag is stored, and the splash routes on it alone.
        new AppMiniDB(RuntimeEnvironment.getApplication()).saveUserLoggedIn(true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signInRefusesEmptyAndShortFields() {
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.back_btn).getVisibility());
        click(signIn, R.id.sign_in_btn);
        assertEquals(signIn.getString(R.string.username_is_empty), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.username, "provider1");
        click(signIn, R.id.sign_in_btn);
        assertEquals(signIn.getString(R.string.password_is_empty), ShadowToast.getTextOfLatestToast());
        // The padded value has seven characters but five without its spaces, and the length error
        // shows the check counts the trimmed text.
        type(signIn, R.id.password, " abc12 ");
        click(signIn, R.id.sign_in_btn);
        assertEquals(signIn.getString(R.string.password_must_be_six_characters_long),
                ((MaterialEditText) signIn.findViewById(R.id.password)).getError().toString());
        // Each failed check stops before any login request reaches the server.
        assertNull(server.lastRequestParam("login", "username"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        type(signIn, R.id.username, "provider1");
        type(signIn, R.id.password, "wrong-password");
        click(signIn, R.id.sign_in_btn);
        waitForToast("Wrong username or password");
        // A refused login stores nothing and opens no screen.
        assertFalse(new AppMiniDB(signIn).getUserLoggedIn());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void unreadableOrIncompleteReplyShowsErrorAndLeavesUserOut() throws Exception {
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        type(signIn, R.id.username, "provider1");
        type(signIn, R.id.password, "secret123");
        server.answerNextWith("login", "<html>Bad gateway</html>");
        click(signIn, R.id.sign_in_btn);
        waitForProgressToClose();
        assertEquals(signIn.getString(R.string.error_occur), ShadowToast.getTextOfLatestToast());
        // Resetting the toast record keeps the old error from satisfying the next wait.
        ShadowToast.reset();
        // A reply with a success status but no user data is still treated as an error.
        server.answerNextWith("login", "{\"STATUS\":200}");
        click(signIn, R.id.sign_in_btn);
        waitForToast(signIn.getString(R.string.error_occur));
        assertFalse(new AppMiniDB(signIn).getUserLoggedIn());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresUserAndOpensMainAlone() throws Exception {
        Intent next = signIn("provider1", "secret123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is started with CLEAR_TOP set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AppMiniDB miniDB = new AppMiniDB(RuntimeEnvironment.getApplication());
        assertTrue(miniDB.getUserLoggedIn());
        // The stored token is the one the server holds for the account, and the phone is stored
        // without its plus sign.
        assertEquals(server.account("provider1").get("token"), miniDB.getAuthApiToken());
        assertEquals("Ahmed Al-Harbi", miniDB.getUsersName());
        assertEquals("provider1", miniDB.getUserUsername());
        assertEquals("966501234567", miniDB.getUserPhone());
    }
}
