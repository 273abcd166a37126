/*
 * Checks which runtime permissions MainActivity and the profile camera request, and what a refusal
 * or a grant leads to. answer plays the system's response. It grants the chosen permissions to the
 * application, then sends a result back from the request screen the activity started.
 * deniedMessage and deniedDialogShown read the AlertDialog that a refusal brings up.
 */
package com.syrevex.gastimeprovider;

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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.ProfileActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The permissions MainActivity and the profile camera ask for, and what a refusal or a
 * grant leads to.
 */
public class PermissionsTest extends AppTestCase {

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Answers the last permission request as the device does: grants what the user grants and
     * returns the result from the request screen the activity started.
     */
    private static void answer(Activity activity, String... granted) {
        // Reads what the activity asked for last, so the results line up with the names in the
        // same order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++)
            results[i] = Arrays.asList(granted).contains(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Taking the request screen off the started list also means a later getNextStartedActivity
        // sees only what the app started after the answer.
        Intent requestScreen = shadowOf(activity).getNextStartedActivity();
        Intent reply = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The names and results go back in the two extras the framework reads for a permission
        // result. Idling the main looper then runs the activity's result callback.
        shadowOf(activity).receiveResult(requestScreen, Activity.RESULT_OK, reply);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String deniedMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A refusal must show a support AlertDialog, and it must still be showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean deniedDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog)
                return true;
        return false;
    }

    @Test
    public void mainAsksForMissingPermissionsAndRefusalShowsDeniedMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("provider1", "secret123")).setup().get();
        // Missing permissions are requested together, in this order.
        assertArrayEquals(new String[]{COARSE, FINE, STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        answer(main, FINE);
        assertEquals(main.getString(R.string.permission_need_to_use_application), deniedMessage());
        // The positive button of the denied dialog leads to this app's settings page.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void mainAsksOnlyForWhatIsMissingAndAGrantShowsNothing() throws Exception {
        // With location already granted, only storage remains to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE, FINE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("provider1", "secret123")).setup().get();
        assertArrayEquals(new String[]{STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        answer(main, STORAGE);
        assertFalse(deniedDialogShown());
        // Null means that after the answer, neither the settings page nor anything else was
        // opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileCameraOpensOnlyWhenCameraAndStorageAreGranted() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, signIn("provider1", "secret123")).setup().get();
        click(profile, R.id.imageUploadBtn);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.findViewById(R.id.tvCamera).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The camera option needs both CAMERA and STORAGE before it opens.
        assertArrayEquals(new String[]{CAMERA, STORAGE}, shadowOf(profile).getLastRequestedPermission().requestedPermissions);

        answer(profile, STORAGE);
        assertEquals(profile.getString(R.string.permission_reject_image_upload_msg), deniedMessage());
        // Granting only STORAGE shows the upload refusal message. The camera is not started and
        // the options dialog stays open.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertTrue(options.isShowing());

        // Closes the denied dialog so the next tap acts on the options dialog.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(options.findViewById(R.id.tvCamera).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // STORAGE is already granted from the first answer, so only CAMERA is requested.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        answer(profile, CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivity().getAction());
        // Once both are granted, the image capture intent starts and the options dialog closes.
        assertFalse(options.isShowing());
    }
}
