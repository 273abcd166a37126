/*
 * Robolectric tests of MainActivity's drawer: it opens and closes, shows the signed-in user or
 * only sign-in when logged out, and its online-status, notification and language settings are sent
 * to the server, saved in AppMiniDB and shown. The class also holds the static helpers
 * AccountScreensTest imports: signing in to a built MainActivity, reading started intents past
 * permission requests, opening drawer screens, choosing from list dialogs and playing animation
 * frames. Setting changes are awaited through AppMiniDB because the server replies on other
 * threads.
 */
package com.syrevex.gastimeprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevex.gastimeprovider.activity.AboutUsActivity;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.SignInSignUp;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer of MainActivity and the settings and sign-out it offers.
 */
public class DrawerSettingsTest extends AppTestCase {

    /** Signs in and builds MainActivity; the permission request it starts is taken off the list. */
    static MainActivity signedInMain() throws Exception {
        // Signs in as provider1 and builds MainActivity from the intent the sign-in screen
        // started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("provider1", "secret123")).setup().get();
        // started skips permission requests, so null shows that MainActivity launched no other
        // screen at startup.
        assertNull(started(main));
        return main;
    }

    /** The intent an activity started last, passing over TedPermission's permission requests. */
    static Intent started(Activity activity) {
        Intent intent;
        do {
            // Each call removes the next intent from the shadow's list, so skipped permission
            // requests are consumed and not seen again.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    static Intent nextScreen(Activity activity, Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda can't
        // assign to a local variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = started(activity)) != null);
        // Compares class names because the intent names its target only through its component.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the drawer, clicks one of its views and builds the screen that click starts. */
    static <T extends Activity> T open(Activity main, int viewId, Class<T> screen) throws Exception {
        click(main, R.id.menuButton);
        click(main, viewId);
        // setup() runs create, start, resume and visible, so the returned screen is ready for
        // clicks.
        return Robolectric.buildActivity(screen, nextScreen(main, screen)).setup().get();
    }

    /** Plays frames (time passes, the window is drawn: Robolectric does neither) until done. */
    static void playFramesUntil(Activity activity, Callable<Boolean> done) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the window size, so each draw covers the whole window while the
        // looper clock advances the animations.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // At most 40 frames of 50 ms, two seconds of simulated time; the final assert fails if
        // done never holds.
        for (int i = 0; i < 40 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(bitmap));
        }
        assertTrue(done.call());
    }

    /** Clicks an item of the list dialog shown last. */
    static void chooseItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position is passed as both position and id; the view is null because no row view is
        // needed to fire the item listener.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AppMiniDB miniDB() {
        // A new AppMiniDB over the application context, so reads reflect what the app stored.
        return new AppMiniDB(RuntimeEnvironment.getApplication());
    }

    private static void assertVisibility(Activity activity, int visibility, int... ids) {
        for (int id : ids)
            assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    private static int badge(MainActivity main) {
        // Returns the drawable resource id the online badge was created from, so tests compare it
        // with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(R.id.online_status_badge)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerOpensClosesAndShowsSignedInUser() throws Exception {
        MainActivity main = signedInMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        click(main, R.id.menuButton);
        // The drawer opens by animation, so frames are played until it reports open before its
        // views are read.
        playFramesUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Ahmed Al-Harbi", text(main, R.id.name));
        assertEquals("+966501234567", text(main, R.id.phone));
        assertEquals("provider1", text(main, R.id.username));
        assertVisibility(main, View.VISIBLE, R.id.sign_out, R.id.user_setting_lay, R.id.profileLay);
        assertVisibility(main, View.GONE, R.id.sign_in);
        // Back with the drawer open closes the drawer, and the activity must not finish.
        main.onBackPressed();
        playFramesUntil(main, () -> !drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
        click(main, R.id.menuButton);
        playFramesUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START));
        click(main, R.id.aboutUsBtn);
        nextScreen(main, AboutUsActivity.class);
        // Opening a screen from the drawer also closes the drawer.
        playFramesUntil(main, () -> !drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void loggedOutDrawerOffersOnlySignIn() throws Exception {
        // Built without a sign-in intent or a stored login, so the drawer has no user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertVisibility(main, View.VISIBLE, R.id.sign_in);
        assertVisibility(main, View.GONE, R.id.sign_out, R.id.profileLay, R.id.user_setting_lay);
        click(main, R.id.notification_setting);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.please_login_first)));
        // The refused setting sent no mute request to the server.
        assertNull(server.lastRequestParam("muteNotification", "mute"));
        open(main, R.id.sign_in, SignInSignUp.class);
    }

    @Test
    public void onlineStatusIsSentSavedAndShown() throws Exception {
        MainActivity main = signedInMain();
        assertEquals(main.getString(R.string.online), text(main, R.id.online_status_setting));
        click(main, R.id.online_status_setting);
        chooseItem(0); // already online: nothing is sent
        assertNull(server.lastRequestParam("serviceProviderPing", "availability"));

        click(main, R.id.online_status_setting);
        chooseItem(1);
        // AppMiniDB changes only after the server replies, so it is what the test waits on; the
        // request carries availability 0 for away and 1 for online.
        waitUntil(() -> "away".equals(miniDB().getOnlineStatusSetting()));
        assertEquals("0", server.lastRequestParam("serviceProviderPing", "availability"));
        assertEquals(main.getString(R.string.away), text(main, R.id.online_status_setting));
        assertEquals(R.drawable.circle_away_status, badge(main));

        click(main, R.id.online_status_setting);
        chooseItem(0);
        waitUntil(() -> "online".equals(miniDB().getOnlineStatusSetting()));
        assertEquals("1", server.account("provider1").get("availability"));
        assertEquals(main.getString(R.string.online), text(main, R.id.online_status_setting));
        assertEquals(R.drawable.circle_online_status, badge(main));

        server.reset(); // the session is gone: the server refuses the change
        click(main, R.id.online_status_setting);
        chooseItem(1);
        waitForToast(main.getString(R.string.error_occur));
        // A refused change leaves both the stored setting and the label at online.
        assertEquals("online", miniDB().getOnlineStatusSetting());
        assertEquals(main.getString(R.string.online), text(main, R.id.online_status_setting));
    }

    @Test
    public void notificationSettingSendsMuteFlag() throws Exception {
        MainActivity main = signedInMain();
        assertEquals(main.getString(R.string.on), text(main, R.id.notification_setting));
        click(main, R.id.notification_setting);
        chooseItem(1);
        // Turning notifications off stores off and sets mute to 1 on the account; turning them on
        // sets it back to 0.
        waitUntil(() -> "off".equals(miniDB().getCurrentNotificationSetting()));
        assertEquals("1", server.account("provider1").get("mute"));
        assertEquals(main.getString(R.string.off), text(main, R.id.notification_setting));
        click(main, R.id.notification_setting);
        chooseItem(0);
        waitUntil(() -> "on".equals(miniDB().getCurrentNotificationSetting()));
        assertEquals("0", server.account("provider1").get("mute"));
        assertEquals(main.getString(R.string.on), text(main, R.id.notification_setting));
    }

    /** Picks a language in the drawer and builds the MainActivity it restarts. */
    static MainActivity chooseLanguage(MainActivity main, int position) throws Exception {
        click(main, R.id.language_setting);
        chooseItem(position);
        // Choosing a language finishes MainActivity and restarts it with CLEAR_TOP, so a fresh
        // activity picks up the new locale.
        assertTrue(main.isFinishing());
        Intent restart = nextScreen(main, MainActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    @Test
    public void languageIsSavedAppliedAndSentAfterRestart() throws Exception {
        MainActivity main = signedInMain();
        // Order requests carry a language_id header: 2 while English is set, 1 once Arabic is
        // chosen, checked after each restarted activity asks for its orders.
        waitUntil(() -> "2".equals(server.lastRequestHeader("getOrderList", "language_id")));

        MainActivity arabic = chooseLanguage(main, 1);
        assertEquals("arabic", miniDB().getCurrentLanguage());
        // The choice changes the default Locale, the labels and the layout direction, which is
        // right to left for Arabic.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("العربية", text(arabic, R.id.language_setting));
        assertEquals("من نحن", text(arabic, R.id.aboutUsBtn));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("من نحن", text(open(arabic, R.id.aboutUsBtn, AboutUsActivity.class), R.id.toolbar_title));
        waitUntil(() -> "1".equals(server.lastRequestHeader("getOrderList", "language_id")));

        MainActivity english = chooseLanguage(arabic, 0);
        assertEquals("english", miniDB().getCurrentLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("English", text(english, R.id.language_setting));
        assertEquals("About us", text(english, R.id.aboutUsBtn));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertEquals("About us", text(open(english, R.id.aboutUsBtn, AboutUsActivity.class), R.id.toolbar_title));
        waitUntil(() -> "2".equals(server.lastRequestHeader("getOrderList", "language_id")));
    }

    @Test
    public void signOutEndsSessionAndOpensSignInAlone() throws Exception {
        MainActivity main = signedInMain();
        click(main, R.id.menuButton);
        click(main, R.id.sign_out);
        Intent next = nextScreen(main, SignInSignUp.class);
        // Sign-in opened after sign-out hides its back icon and starts in a new task, so there is
        // nothing to go back to.
        assertFalse(next.getBooleanExtra("show_back_icon", true));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(miniDB().getUserLoggedIn());
        // Both the login flag and the stored token are cleared locally.
        assertEquals("", miniDB().getAuthApiToken());
        assertEquals("", server.account("provider1").get("token")); // no token of the user is valid
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class, next).setup().get();
        assertEquals(View.GONE, signIn.findViewById(R.id.back_btn).getVisibility());
    }

    @Test
    public void refusedSignOutKeepsTheUser() throws Exception {
        MainActivity main = signedInMain();
        server.reset(); // drops the session: the server refuses the logout with its MESSAGE
        click(main, R.id.sign_out);
        // The toast shows the server's own message text, not the generic error.
        waitForToast("Unauthorized, please log in again");
        assertTrue(miniDB().getUserLoggedIn());
        assertFalse(main.isFinishing());
        // No screen was started, so the user stays on MainActivity.
        assertNull(started(main));
    }
}
