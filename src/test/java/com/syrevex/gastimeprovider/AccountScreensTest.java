/*
 * Robolectric tests of the screens a signed-in MainActivity opens from its drawer: notifications,
 * profile editing with photo upload and removal, password change, follow-us links, the privacy
 * policy and the static about and contact pages. Each test reaches its screen through the static
 * helpers imported from DrawerSettingsTest, drives it by typing and clicking, and then checks both
 * the views and what the server recorded. Replies arrive on other threads, so results are awaited
 * with waitUntil and waitForToast rather than asserted right after a click.
 */
package com.syrevex.gastimeprovider;

import static com.syrevex.gastimeprovider.DrawerSettingsTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.activity.AboutUsActivity;
import com.syrevex.gastimeprovider.activity.ContactUsActivity;
import com.syrevex.gastimeprovider.activity.CropActivity;
import com.syrevex.gastimeprovider.activity.FollowUs;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.NotificationActivity;
import com.syrevex.gastimeprovider.activity.PrivacyPolicyActivity;
import com.syrevex.gastimeprovider.activity.ProfileActivity;
import com.syrevex.gastimeprovider.activity.UpdatePasswordActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the drawer opens.
 */
public class AccountScreensTest extends AppTestCase {

    /**
     * Finds a view inside the row bound at the given adapter position; the holder is null until
     * that row is laid out, so callers wait for it first.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int badge(RecyclerView list, int position) {
        return row(list, position, R.id.notification_badge).getVisibility();
    }

    /**
     * Returns the field's error text, or null when none is set, which is how the tests see a value
     * accepted.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((MaterialEditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void notificationsListedAndAnUnseenOneMarkedSeenOnTap() throws Exception {
        NotificationActivity screen = open(signedInMain(), R.id.notification_btn, NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.notification_list_rv);
        // Waits for all three notifications and for the last row to be bound, so every row lookup
        // below has a holder.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // The first title is the order-number label followed by the order number 101.
        assertEquals(screen.getString(R.string.order_no_with_hash) + "101", ((TextView) row(list, 0, R.id.title)).getText().toString());
        // The first two notifications are unseen and show their badge; the third is already seen,
        // so its badge is gone.
        assertEquals(View.VISIBLE, badge(list, 0));
        assertEquals(View.VISIBLE, badge(list, 1));
        assertEquals(View.GONE, badge(list, 2));
        assertFalse(row(list, 2, R.id.main_lay).performClick()); // a seen one does nothing

        assertTrue(row(list, 0, R.id.main_lay).performClick());
        // The tap marks notification 1 seen on the server, and its badge is hidden once the reply
        // arrives.
        waitUntil(() -> "1".equals(server.notificationSeen("1")) && badge(list, 0) == View.GONE);

        server.reset(); // the session is gone: the server refuses, and the badge stays
        assertTrue(row(list, 1, R.id.main_lay).performClick());
        waitForToast(screen.getString(R.string.error_occur));
        // A refused mark leaves the badge visible after the error toast.
        assertEquals(View.VISIBLE, badge(list, 1));
    }

    /** Opens the profile from the drawer; the fields show what was cached before any reply. */
    private ProfileActivity openProfile(MainActivity main, String cachedName) throws Exception {
        click(main, R.id.menuButton);
        click(main, R.id.profile_edit_btn);
        // Only create() runs here, so the name field holds the cached value before any server
        // reply can fill it; start through visible run afterwards.
        ActivityController<ProfileActivity> controller =
                Robolectric.buildActivity(ProfileActivity.class, nextScreen(main, ProfileActivity.class)).create();
        assertEquals(cachedName, text(controller.get(), R.id.name));
        return controller.start().resume().visible().get();
    }

    @Test
    public void profileShowsCachedThenFetchedDataAndUpdatesNameAndPhone() throws Exception {
        MainActivity main = signedInMain();
        // Nothing is cached on the first open, so the name starts empty until the fetch fills it.
        ProfileActivity profile = openProfile(main, "");
        waitUntil(() -> "Ahmed Al-Harbi".equals(text(profile, R.id.name)));
        assertEquals("provider1", text(profile, R.id.username));
        assertEquals("+966501234567", text(profile, R.id.phone));

        // Each field is checked as it is typed: an email without an at sign and a phone without
        // the + country prefix get errors, and the corrected values clear them.
        type(profile, R.id.email, "ahmed.example.com");
        assertEquals(profile.getString(R.string.invalid_email), error(profile, R.id.email));
        type(profile, R.id.email, "ahmed@example.com");
        assertNull(error(profile, R.id.email));
        type(profile, R.id.phone, "0501112222");
        assertEquals(profile.getString(R.string.invalid_phoneno_format), error(profile, R.id.phone));
        type(profile, R.id.phone, "+966501112222");
        assertNull(error(profile, R.id.phone));

        type(profile, R.id.name, " "); // the server refuses an empty name: nothing is saved
        click(profile, R.id.update);
        waitForToast(profile.getString(R.string.error_occur));
        // A refused update keeps the screen open and leaves the cached name unchanged.
        assertFalse(profile.isFinishing());
        assertEquals("Ahmed Al-Harbi", miniDB().getUsersName());

        type(profile, R.id.name, "Ahmed Harbi");
        click(profile, R.id.update);
        // A saved update finishes the screen.
        waitUntil(profile::isFinishing);
        assertEquals("Ahmed Harbi", server.account("provider1").get("name"));
        // The typed +966501112222 is stored on the server and in AppMiniDB as 966501112222,
        // without the plus, and the next open shows it with the plus again.
        assertEquals("966501112222", server.account("provider1").get("phone"));
        assertEquals("Ahmed Harbi", miniDB().getUsersName());
        assertEquals("966501112222", miniDB().getUserPhone());

        // The second open first shows the name from the earlier fetch, not the updated one, until
        // the new reply replaces it.
        ProfileActivity again = openProfile(main, "Ahmed Al-Harbi");
        waitUntil(() -> "Ahmed Harbi".equals(text(again, R.id.name)));
        assertEquals("+966501112222", text(again, R.id.phone));
    }

    /**
     * Writes a JPEG of the given size with a filled rectangle over its middle half; for 300 by 500
     * the rectangle is 150 by 250, starting at (75, 125).
     */
    private static File jpeg(File dir, int width, int height) throws Exception {
        File file = new File(dir, "photo-" + width + "x" + height + ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(width / 4, height / 4, width / 2, height / 2);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Clicks an option of the photo dialog and returns the picker it starts for a result. */
    private static IntentForResult pickFrom(ProfileActivity profile, int option) {
        click(profile, R.id.imageUploadBtn);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.findViewById(option).performClick());
        // The picker is taken off the started-for-result list, so each call consumes one request.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** Runs the CropActivity the profile started (done or back) and hands its result back. */
    private static void crop(ProfileActivity profile, boolean done) {
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // After receiving a picked image, the profile must have started CropActivity for a result.
        assertEquals(CropActivity.class.getName(), request.intent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        if (done)
            click(crop, R.id.done_btn);
        else
            crop.onBackPressed();
        assertTrue(crop.isFinishing());
        // Hands the crop's result code and intent back to the profile as its activity result,
        // whether the crop was confirmed or cancelled.
        shadowOf(profile).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void photoIsPickedCroppedCompressedUploadedShownAndRemoved() throws Exception {
        ProfileActivity profile = open(signedInMain(), R.id.profile_edit_btn, ProfileActivity.class);
        // Granting the permissions lets the camera option start its capture intent instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntentForResult camera = pickFrom(profile, R.id.tvCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent names its output file; the test moves a 300 by 500 JPEG to that path
        // and then reports RESULT_OK with no data, since the image is in the file.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(jpeg(shot.getParentFile(), 300, 500).renameTo(shot));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(profile, false); // a cancelled crop uploads nothing
        waitForToast(profile.getString(R.string.cancelled));
        // The cancelled crop sent no photo in an updatePhoto request.
        assertNull(server.lastRequestParam("updatePhoto", "photo"));

        IntentForResult gallery = pickFrom(profile, R.id.tvGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = jpeg(Files.createTempDirectory("gallery").toFile(), 600, 400);
        // A gallery pick returns the chosen image's URI as the result data.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(profile, true);

        // The account's photo path is filled once the upload has been stored.
        waitUntil(() -> !server.account("provider1").get("photo").isEmpty());
        byte[] uploaded = server.upload(server.account("provider1").get("photo"));
        // The uploaded bytes match ProfileActivity.imageFile, and the 600 by 400 pick arrives as
        // 400 by 400.
        assertArrayEquals(Files.readAllBytes(ProfileActivity.imageFile.toPath()), uploaded);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(uploaded));
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
        waitForToast(profile.getString(R.string.updated_successfully));
        ImageView shown = profile.findViewById(R.id.profile_image);
        // The image view must load something other than the placeholder drawable.
        waitUntil(() -> shown.getDrawable() != null
                && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.user_placeholder);

        // Keeps the old path so the test can check that the stored upload is gone after removal.
        String path = server.account("provider1").get("photo");
        click(profile, R.id.imageUploadBtn);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvRemovePhoto).performClick());
        // Remove photo empties the account's photo path, and the server no longer holds the
        // upload.
        waitUntil(() -> server.account("provider1").get("photo").isEmpty());
        assertNull(server.upload(path));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOneAndTheNewOneSignsIn() throws Exception {
        UpdatePasswordActivity screen = open(signedInMain(), R.id.update_password, UpdatePasswordActivity.class);
        // The old password abc12 has five characters, so the length error is shown; the next try
        // fails because the confirmation differs from the new password.
        type(screen, R.id.old_password, "abc12");
        type(screen, R.id.new_password, "fresh789");
        type(screen, R.id.confirm_new_password, "fresh789");
        click(screen, R.id.update_password);
        waitForToast(screen.getString(R.string.password_must_be_six_characters_long));
        type(screen, R.id.old_password, "secret123");
        type(screen, R.id.confirm_new_password, "fresh788");
        click(screen, R.id.update_password);
        waitForToast(screen.getString(R.string.confirm_password_is_not_matching_with_password));
        assertNull(server.lastRequestParam("updatePassword", "new_password")); // neither was sent

        // An HTML reply can't be read, so the error toast is checked once the progress dialog
        // closes, and the toast record is reset so it can't satisfy a later wait.
        server.answerNextWith("updatePassword", "<html>Bad gateway</html>");
        type(screen, R.id.old_password, "secret123");
        type(screen, R.id.confirm_new_password, "fresh789");
        click(screen, R.id.update_password);
        waitForProgressToClose();
        assertEquals(screen.getString(R.string.error_occur), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        type(screen, R.id.old_password, "wrong-old");
        type(screen, R.id.confirm_new_password, "fresh789");
        click(screen, R.id.update_password);
        waitForToast(screen.getString(R.string.error_occur));
        assertFalse(screen.isFinishing());
        // A wrong old password is refused, and the old password still signs in.
        assertEquals(MainActivity.class.getName(), signIn("provider1", "secret123").getComponent().getClassName());

        type(screen, R.id.old_password, "secret123");
        click(screen, R.id.update_password);
        waitForToast(screen.getString(R.string.password_updated_successfully));
        assertTrue(screen.isFinishing());
        // On success the screen finishes, the account holds the new password and that password
        // signs in.
        assertEquals("fresh789", server.account("provider1").get("password"));
        assertEquals(MainActivity.class.getName(), signIn("provider1", "fresh789").getComponent().getClassName());
    }

    @Test
    public void followUsButtonsOpenTheirLinksAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = signedInMain();
        click(main, R.id.menuButton);
        click(main, R.id.followUsBtn);
        Intent followUs = nextScreen(main, FollowUs.class);
        // Buttons and expected links pair by index; the last button has no link and must be
        // refused.
        int[] buttons = {R.id.fb, R.id.tw, R.id.ld, R.id.instagram, R.id.youtube, R.id.snapchat};
        String[] links = {"https://www.facebook.com/example.gastime", "https://twitter.com/example_gastime",
                "https://www.linkedin.com/company/example-gastime", "https://www.instagram.com/example.gastime",
                "https://www.youtube.com/@example-gastime", null};
        for (int i = 0; i < buttons.length; i++) {
            // Each click finishes the screen, so a fresh FollowUs is built for every button from
            // the same intent.
            FollowUs screen = Robolectric.buildActivity(FollowUs.class, followUs).setup().get();
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the links have arrived
            click(screen, buttons[i]);
            // started skips permission requests; a view intent here means the link was opened.
            Intent view = started(screen);
            if (links[i] == null) {
                assertNull(view);
                waitForToast(screen.getString(R.string.empty_link));
            } else {
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(links[i], view.getDataString());
            }
            // The screen finishes whether the link opened or was refused.
            assertTrue(screen.isFinishing());
        }
    }

    private String loadedPage(MainActivity main) throws Exception {
        PrivacyPolicyActivity page = open(main, R.id.privacyPolicyBtn, PrivacyPolicyActivity.class);
        // Reads the URL the policy WebView loaded last.
        return shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl();
    }

    @Test
    public void privacyPolicyLoadsThePageOfTheCurrentLanguage() throws Exception {
        MainActivity main = signedInMain();
        assertEquals(server.url() + "privacy-and-policy", loadedPage(main));
        // The page is the server URL plus privacy-and-policy, with an -ar suffix once Arabic is
        // chosen.
        assertEquals(server.url() + "privacy-and-policy-ar", loadedPage(chooseLanguage(main, 1)));
    }

    /**
     * Checks a static page: its toolbar title, its text and a visible back button, and that
     * pressing back finishes it.
     */
    private static void checkStaticScreen(Activity screen, int title, int textView, int text) {
        assertEquals(screen.getString(title), text(screen, R.id.toolbar_title));
        assertEquals(screen.getString(text), text(screen, textView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back_btn).getVisibility());
        click(screen, R.id.back_btn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutUsAndContactUsShowTitleBackButtonAndText() throws Exception {
        MainActivity main = signedInMain();
        checkStaticScreen(open(main, R.id.aboutUsBtn, AboutUsActivity.class), R.string.about_us, R.id.about_us_text, R.string.about_us_text);
        checkStaticScreen(open(main, R.id.contactUsBtn, ContactUsActivity.class), R.string.contact_us, R.id.contact_us_text, R.string.contact_us_text);
    }
}
