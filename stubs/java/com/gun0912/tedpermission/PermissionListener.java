// Stand-in for the TedPermission library (com.gun0912.tedpermission), which is not served here;
// written from the app's calls to it.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
