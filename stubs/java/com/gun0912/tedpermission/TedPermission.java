// Stand-in for the TedPermission library (com.gun0912.tedpermission), which is not served here;
// written from the app's calls to it.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Checks a set of runtime permissions and asks for the missing ones. The request goes through a
 * headless support Fragment, so its result comes back to this class and not to the activity.
 */
public class TedPermission {

    private static final String FRAGMENT_TAG = "TedPermission.PermissionFragment";
    private static final int REQUEST_CODE = 1;

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private boolean gotoSettingButton;
    private int deniedMessage;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setGotoSettingButton(boolean gotoSettingButton) {
        this.gotoSettingButton = gotoSettingButton;
        return this;
    }

    public TedPermission setDeniedMessage(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        } else if (context instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = this;
            fragment.missing = missing.toArray(new String[missing.size()]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            // Without a FragmentActivity there is nowhere to receive a request result.
            if (listener != null) {
                // In this stub a context that is not a FragmentActivity never shows a prompt and
                // gets every missing permission reported as denied, unlike TedPermission, which
                // asks through its own activity from any context.
                listener.onPermissionDenied(missing);
            }
        }
    }

    private void onResult(final FragmentActivity activity, ArrayList<String> denied) {
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        if (deniedMessage != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(deniedMessage);
            if (gotoSettingButton) {
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
            } else {
                builder.setPositiveButton(android.R.string.ok, null);
            }
            builder.show();
        }
        if (listener != null) {
            listener.onPermissionDenied(denied);
        }
    }

    /**
     * Headless fragment that makes the permission request and receives its result.
     */
    public static class PermissionFragment extends Fragment {

        private TedPermission request;
        private String[] missing;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system after the request that created it was lost.
                removeSelf();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            if (grantResults.length == 0) {
                // The request was interrupted, so nothing was granted.
                for (String permission : missing) {
                    denied.add(permission);
                }
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            FragmentActivity activity = getActivity();
            TedPermission finished = request;
            request = null;
            removeSelf();
            if (activity != null) {
                finished.onResult(activity, denied);
            }
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
