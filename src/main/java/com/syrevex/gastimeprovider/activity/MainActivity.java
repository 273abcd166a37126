/*
 * Runs the provider's home screen: a drawer with profile, settings and links to other screens, and
 * a three-tab pager of Pending, Processing and Delivered orders. onCreate binds the views, asks
 * for permissions, builds the pager and its tab strip, and paints the stored language,
 * notification and online-status labels from miniDB. It then starts fused location updates and
 * sends the device token. Each location fix is written to the static latitudeGot and longitudeGot
 * strings and posted to the server's ping endpoint; onPause stops the updates and onResume starts
 * them again. Each settings dialog posts the change first and saves it to miniDB only after the
 * server answers with STATUS 200, then refreshes the labels.
 */
package com.syrevex.gastimeprovider.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.BaseFragment;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.interfaces.UpdateableFragment;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.InternetCheck;
import com.syrevex.gastimeprovider.utils.StringUtil;
import com.syrevex.gastimeprovider.utils.UnderlineTextViewBold;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements UpdateableFragment {
    //Auto Location Update
    public static String latitudeGot = "0.0", longitudeGot = "0.0";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.left_nav)
    NavigationView navigationViewLeft;
    @BindView(R.id.home_navigation_tab)
    NavigationTabStrip homeNavigationTab;
    //Profile Layout
    @BindView(R.id.profileLay)
    LinearLayout profileLay;
    @BindView(R.id.phone)
    TextView profilePhone;
    @BindView(R.id.name)
    TextView profileName;
    @BindView(R.id.username)
    TextView profileUsername;
    //User Settings
    @BindView(R.id.online_status_badge)
    ImageView onlineStatusBadge;
    @BindView(R.id.online_status_lay)
    RelativeLayout onlineStatusLay;
    @BindView(R.id.profile_edit_btn)
    ImageView profileEditBtn;
    //Settings LayOut
    @BindView(R.id.user_setting_lay)
    LinearLayout userSettingLay;
    @BindView(R.id.online_status_setting)
    UnderlineTextViewBold onlineStatusSetting;
    @BindView(R.id.notification_setting)
    UnderlineTextViewBold notificationSetting;
    @BindView(R.id.language_setting)
    UnderlineTextViewBold languageSetting;
    //Sign In Sign Out Btn
    @BindView(R.id.sign_in)
    TextView signInBtn;
    @BindView(R.id.sign_out)
    TextView signOutBtn;
    @BindView(R.id.home_view_pager)
    ViewPager homeViewPager;
    @BindView(R.id.update_password)
    TextView updatePassword;
    /**
     * Created in setHomeViewPager; supplies the three order fragments in tab order.
     */
    private HomeViewPagerAdapter homeViewPagerAdapter;
    /**
     * Created first in onCreate because setGoogleAPILocationAndAutoEnableGPS, onResume and onPause
     * all call it.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Built together with mLocationRequest in setGoogleAPILocationAndAutoEnableGPS, which onCreate
     * calls before the first onResume, so both exist whenever onResume or onPause uses them.
     */
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Built with LocationServices.API in setGoogleAPILocationAndAutoEnableGPS; the location
     * updates themselves go through mFusedLocationClient.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Emptied at the start of every onResume.
     */
    private List<String> permissionsList = new ArrayList<>();
    /**
     * When true, the next onResume resets it to false before calling checkPermissions, so one set
     * flag leads to at most one system request.
     */
    private boolean askOnceAgain = false;
    /**
     * Position-to-fragment map shared by reference with HomeViewPagerAdapter. instantiateItem
     * fills it and update() reads it.
     */
    private Map<Integer, Fragment> mFragmentTags;
    /**
     * Index of the page last selected in the pager, set by the page-change listener; starts at 0,
     * the Pending tab shown first.
     */
    private int currentFragmentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView: it looks up every @BindView id in the inflated layout, and
        // each later step reads those fields.
        ButterKnife.bind(this);
        // Created before setGoogleAPILocationAndAutoEnableGPS, which requests updates through this
        // client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        setToolbarAndNavigation();
        checkLocationAndStoragePermissions();
        // The pager gets its adapter before setHomeNavigationTabStrip links the strip to it, so
        // the strip attaches to a pager that already has pages.
        setHomeViewPager();
        setHomeNavigationTabStrip();
        // Both label updates read only stored miniDB values, so the drawer shows the last saved
        // choices before any network call.
        updateLanguageNotification();
        updateOnlineStatusSetting();
        setGoogleAPILocationAndAutoEnableGPS();
        updateFCMDeviceTokenToServer();
    }

    /**
     * Sends the stored push token to the server. All four callbacks are empty, so the screen
     * doesn't change whether the request succeeds or fails, and the next onCreate sends the token
     * again.
     */
    private void updateFCMDeviceTokenToServer() {
        if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
            String deviceToken = StringUtil.str(miniDB.getUserDeviceToken());
            // An empty token is skipped, so no request goes out until a token has been saved.
            if (!deviceToken.equalsIgnoreCase("")) {
                NetworkManager.getInstance().postWithSchedulerIO(Constants.updateDeviceToken, Params.updateDeviceToken(deviceToken), new VolleyListener<String>() {
                    @Override
                    public void onVolleyError(String tag, String message) {
                    }

                    @Override
                    public void onVolleyFailed(String tag, String message) {
                    }

                    @Override
                    public void onVolleyDirectResponse(String tag, String message) {
                    }

                    @Override
                    public void onVolleyNoConnection(String message) {
                    }
                });
            }
        }
    }

    /**
     * Titles follow the positions in HomeViewPagerAdapter.getItem (0 Pending, 1 Processing, 2
     * Delivered); if one order changes without the other, the tabs carry the wrong labels.
     */
    private void setHomeNavigationTabStrip() {
        homeNavigationTab.setTitles(new String[]{getString(R.string.pending), getString(R.string.processing), getString(R.string.delivered)});
        // Linking the strip to the pager keeps tab taps and swipes in step.
        homeNavigationTab.setViewPager(homeViewPager);
    }

    private void setHomeViewPager() {
        // A new map, handed to the adapter by reference, so entries the adapter stores are the
        // ones update() reads.
        mFragmentTags = new HashMap<>();
        // With three pages, a limit of 3 keeps every page alive: from any page the other two are
        // at most two steps away. All three fragments are created, stay in mFragmentTags, and
        // update() can reach any of them.
        homeViewPager.setOffscreenPageLimit(3);
        homeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), mFragmentTags);
        homeViewPager.setAdapter(homeViewPagerAdapter);
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is tracked; scroll offsets and scroll states are
                // ignored.
                currentFragmentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptied on each return to the screen.
        permissionsList.clear();
        if (askOnceAgain) {
            askOnceAgain = false;
            // Runs the full seven-permission check from checkPermissions, whose answer arrives
            // later in onRequestPermissionsResult.
            checkPermissions();
        }
        // Runs on every return to the screen, so after a sign-in or profile edit in another
        // activity the drawer matches the current miniDB state.
        checkUserIsLoggedIn();
        // Updates stopped in onPause start again here, also after a grant in the permission dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A null looper makes the fused client deliver callbacks on the calling thread, here
            // the main thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    private void setGoogleAPILocationAndAutoEnableGPS() {
        // Client for the location API; its connection and failure callbacks are empty, so its
        // connection state changes nothing on this screen.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(LocationServices.API)
                .build();

        // High accuracy, one fix every 10 s by default, accepted as often as every 5 s when fixes
        // come in faster, and only after the device moves at least 10 m. For example, a provider
        // standing still gets no further callbacks, so no further pings are sent.
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000)
                .setSmallestDisplacement(10);

        // Uses only the newest location in each result. It writes the coordinates as decimal
        // strings into the static fields, then posts them. For example, a fix at latitude 24.5
        // makes latitudeGot "24.5" through String.valueOf.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location loc = locationResult.getLastLocation();
                latitudeGot = StringUtil.str(String.valueOf(loc.getLatitude()));
                longitudeGot = StringUtil.str(String.valueOf(loc.getLongitude()));
                updateProviderLocationOnServer();
                Log.d("LocationCheck1", String.valueOf(locationResult.getLastLocation().getLatitude()));
            }
        };


        // Location updates start only if both fine and coarse location are already granted at this
        // moment. The dialog from checkLocationAndStoragePermissions answers asynchronously, so a
        // grant given there starts updates in onResume, when the dialog has closed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates started here run until onPause removes them.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);

        // getLastLocation returns a cached fix at once, so the server can receive a position
        // before the first update arrives. A null result, as on a device with no recent fix, is
        // ignored and the fields keep their values. The listener is tied to this activity and is
        // removed when the activity stops.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    latitudeGot = StringUtil.str(String.valueOf(location.getLatitude()));
                    longitudeGot = StringUtil.str(String.valueOf(location.getLongitude()));
                    updateProviderLocationOnServer();
                }
            }
        });

    }

    private void updateProviderLocationOnServer() {
        // Offline, the fix is dropped; the next location callback tries again with newer
        // coordinates.
        if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
            Log.d("volleyLoc", latitudeGot + ":" + longitudeGot);
            // The coordinates are compared as strings. The starting value "0.0" in either field
            // means no fix yet, so nothing is sent until both fields hold a fix. A fix that lies
            // exactly on latitude 0 or longitude 0 also equals "0.0" and is not sent.
            if (!latitudeGot.equalsIgnoreCase("0.0") && !longitudeGot.equalsIgnoreCase("0.0")) {
                // An empty online-status setting means no choice has been saved yet, so the ping
                // carries availability "1" along with the location. Once "online" or "away" is
                // stored, the else branch sends only the location. Example: on a first launch each
                // fix sends ("1", lat, lon); after the user picks Away, later fixes send (lat,
                // lon).
                if (miniDB.getOnlineStatusSetting().equalsIgnoreCase("")) {
                    Log.d("volleyLoc", latitudeGot + ":" + longitudeGot);
                    // Every callback only logs; neither success nor failure changes stored state
                    // or the screen.
                    NetworkManager.getInstance().postWithSchedulerIO(Constants.serviceProviderPing, Params.serviceProviderPingLocationUpdateWithAvailble("1", latitudeGot, longitudeGot), new VolleyListener<String>() {
                        @Override
                        public void onVolleyError(String tag, String message) {
                            Log.d("volleyError", message);
                        }

                        @Override
                        public void onVolleyFailed(String tag, String message) {
                            Log.d("volleyFailed", message);
                        }

                        @Override
                        public void onVolleyDirectResponse(String tag, String message) {
                            Log.d("volleyDirect", message);
                        }

                        @Override
                        public void onVolleyNoConnection(String message) {
                        }
                    });
                } else {
                    // Location-only ping, used once an online-status choice is stored; the
                    // availability sent from the dialog is left as it was.
                    NetworkManager.getInstance().postWithSchedulerIO(Constants.serviceProviderPing, Params.serviceProviderPingLocationUpdate(latitudeGot, longitudeGot), new VolleyListener<String>() {
                        @Override
                        public void onVolleyError(String tag, String message) {
                            Log.d("volleyError", message);
                        }

                        @Override
                        public void onVolleyFailed(String tag, String message) {
                            Log.d("volleyFailed", message);
                        }

                        @Override
                        public void onVolleyDirectResponse(String tag, String message) {
                            Log.d("volleyDirect", message);
                        }

                        @Override
                        public void onVolleyNoConnection(String message) {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 99, the code checkPermissions uses; every other code goes to
        // the superclass.
        switch (requestCode) {
            case 99:
                // grantResults pairs with permissions by index. Each result is only logged, so a
                // denial here changes nothing on the screen.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks a fixed set of seven permissions and asks for every one not yet granted in a single
     * system dialog under code 99; when all seven are granted, no dialog appears. INTERNET and
     * ACCESS_NETWORK_STATE are normal permissions, granted at install when the manifest declares
     * them, so in that case only location, storage and camera can end up in the list.
     */
    private void checkPermissions() {
        int INTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int networkStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int coarse_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (INTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (networkStatus != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (coarse_location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (fine_location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (CAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request answers asynchronously in onRequestPermissionsResult; this method
            // returns before the user decides.
            ActivityCompat.requestPermissions(MainActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 99);
        }
    }

    /**
     * Asks for coarse location, fine location and write storage through TedPermission. When the
     * user refuses, it shows the denied message and a button to the app settings. Both listener
     * methods are empty, so the outcome changes nothing here.
     */
    private void checkLocationAndStoragePermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }

        };

        TedPermission.with(MainActivity.this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setGotoSettingButton(true)
                .setDeniedMessage(R.string.permission_need_to_use_application)
                .check();
    }

    private void checkUserIsLoggedIn() {
        // The two states are opposites: signed in shows sign-out, the profile, the settings and
        // the status badge; signed out shows only sign-in.
        if (miniDB.getUserLoggedIn()) {
            signInBtn.setVisibility(View.GONE);
            signOutBtn.setVisibility(View.VISIBLE);
            profileLay.setVisibility(View.VISIBLE);
            userSettingLay.setVisibility(View.VISIBLE);
            onlineStatusBadge.setVisibility(View.VISIBLE);
            // Profile text is refreshed only when signed in. When signed out, the old text stays
            // in the views, but its layout is hidden.
            getSavedProfileDataAndUpdate();
        } else {
            signInBtn.setVisibility(View.VISIBLE);
            signOutBtn.setVisibility(View.GONE);
            profileLay.setVisibility(View.GONE);
            userSettingLay.setVisibility(View.GONE);
            onlineStatusBadge.setVisibility(View.GONE);
        }
    }

    private void getSavedProfileDataAndUpdate() {
        // All three values come from miniDB, so what shows here is whatever was last saved, with
        // no server call.
        profileName.setText(StringUtil.str(miniDB.getUsersName()));
        // Adds "+" only when the stored number has none anywhere: "12345" shows as "+12345", and
        // "+12345" shows unchanged.
        if (!StringUtil.str(miniDB.getUserPhone()).contains("+")) {
            profilePhone.setText(StringUtil.str("+" + miniDB.getUserPhone()));
        } else {
            profilePhone.setText(StringUtil.str(miniDB.getUserPhone()));
        }
        profileUsername.setText(StringUtil.str(miniDB.getUserUsername()));
    }

    /**
     * Each drawer link below opens its screen and then closes the left drawer, so the drawer is
     * shut when the user comes back.
     */
    @OnClick(R.id.notification_btn)
    void notificationBtnClicked() {
        startActivity(new Intent(MainActivity.this, NotificationActivity.class));
        closeDrawerIfOpened();
    }

    @OnClick(R.id.profile_edit_btn)
    void profileEditBtnClicked() {
        startActivity(new Intent(MainActivity.this, ProfileActivity.class));
        closeDrawerIfOpened();
    }

    @OnClick(R.id.sign_in)
    void signInBtnClicked() {
        startActivity(new Intent(MainActivity.this, SignInSignUp.class));
        closeDrawerIfOpened();
    }

    @OnClick(R.id.sign_out)
    void signOutBtnClicked() {
        // Offline, sign-out is refused with a toast and the stored user data stays as it is.
        if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
            // Every callback path dismisses the progress dialog, including a parse error, which
            // goes through onVolleyFailed.
            progress.showProgressDialog();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.logout, Params.logout(languageId), new VolleyListener<String>() {
                @Override
                public void onVolleyError(String tag, String message) {
                    progress.cancelProgressDialog();
                    Toasty.error(MainActivity.this, message).show();
                }

                @Override
                public void onVolleyFailed(String tag, String message) {
                    progress.cancelProgressDialog();
                    Toasty.error(MainActivity.this, message).show();
                }

                @Override
                public void onVolleyDirectResponse(String tag, String message) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // optInt gives 0 when STATUS is missing or not numeric. That fails the 200
                        // test, so the server's MESSAGE text is shown and the user stays signed
                        // in.
                        int status = jsonObject.optInt("STATUS");
                        progress.cancelProgressDialog();
                        if (status == HttpsURLConnection.HTTP_OK) {
                            // Clearing the stored user data before checkUserIsLoggedIn switches
                            // the drawer to the signed-out state before the screen is left.
                            miniDB.clearSavedUserInfo();
                            checkUserIsLoggedIn();
                            // CLEAR_TOP and NEW_TASK, together with finishAffinity below, close
                            // this activity and the activities beneath it with the same affinity,
                            // so no signed-in screen is left under the sign-in screen.
                            Intent intent = new Intent(MainActivity.this, SignInSignUp.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("show_back_icon", false);
                            finish();
                            finishAffinity();
                            startActivity(intent);
                        } else {
                            Toasty.error(MainActivity.this, StringUtil.str(jsonObject.optString("MESSAGE"))).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A response that isn't valid JSON is reported like a failed request, with
                        // the generic error_occur text.
                        onVolleyFailed(tag, getString(R.string.error_occur));
                    }
                }

                @Override
                public void onVolleyNoConnection(String message) {
                    progress.cancelProgressDialog();
                    Toasty.error(MainActivity.this, message).show();
                }
            });

        } else {
            Toasty.error(MainActivity.this, getString(R.string.no_internet_connection)).show();
        }
    }

    @OnClick(R.id.privacyPolicyBtn)
    void privacyPolicyBtnClicked() {
        startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
        closeDrawerIfOpened();

    }

    @OnClick(R.id.followUsBtn)
    void followUsBtnClicked() {
        startActivity(new Intent(MainActivity.this, FollowUs.class));
        closeDrawerIfOpened();
    }

    @OnClick(R.id.aboutUsBtn)
    void aboutUsBtnClicked() {
        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
        closeDrawerIfOpened();
    }

    @OnClick({R.id.contactUsBtn})
    void contactUsBtnClicked() {
        startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
        closeDrawerIfOpened();
    }

    /**
     * Checks for a network before opening the password screen. Offline, it shows a toast and
     * leaves the drawer open.
     */
    @OnClick(R.id.update_password)
    void updatePasswordClicked() {
        if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
            startActivity(new Intent(MainActivity.this, UpdatePasswordActivity.class));
            closeDrawerIfOpened();
        } else {
            Toasty.error(MainActivity.this, getString(R.string.no_internet_connection)).show();
        }


    }

    @OnClick(R.id.online_status_setting)
    void onlineStatusSettingClicked() {
        if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
            // Index 0 is Online and index 1 is Away; the click listener below relies on this
            // order.
            final CharSequence[] items = {getString(R.string.online), getString(R.string.away)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.online_status));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        // A request is sent only when the choice differs from the stored state.
                        // Online sends "1" only when "away" is stored, and Away sends "0" whenever
                        // anything else is stored, including an empty value. Picking the current
                        // state just closes the dialog.
                        if (miniDB.getOnlineStatusSetting().equalsIgnoreCase("away")) {
                            progress.showProgressDialog();
                            NetworkManager.getInstance().postWithSchedulerIO(Constants.serviceProviderPing, Params.serviceProviderPing("1"), new VolleyListener<String>() {
                                @Override
                                public void onVolleyError(String tag, String message) {
                                    // Error paths only dismiss the progress dialog. The stored
                                    // state is unchanged, so the label still shows the old status
                                    // and the user can pick again.
                                    progress.cancelProgressDialog();
                                }

                                @Override
                                public void onVolleyFailed(String tag, String message) {
                                    progress.cancelProgressDialog();
                                }

                                @Override
                                public void onVolleyDirectResponse(String tag, String message) {
                                    try {
                                        // Acts only on a response tagged with the ping endpoint.
                                        if (Constants.serviceProviderPing.equalsIgnoreCase(tag)) {
                                            JSONObject jsonObject = new JSONObject(message);
                                            int status = jsonObject.optInt("STATUS");
                                            progress.cancelProgressDialog();
                                            if (status == HttpsURLConnection.HTTP_OK) {
                                                // Saved only after STATUS 200, so the label, the
                                                // badge and the branch chosen in
                                                // updateProviderLocationOnServer all change only
                                                // once the server has accepted the new status.
                                                miniDB.saveOnlineStatusSetting("online");
                                                updateOnlineStatusSetting();
                                            } else {
                                                Toasty.error(MainActivity.this, getString(R.string.error_occur)).show();
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, getString(R.string.error_occur)).show();
                                    }
                                }

                                @Override
                                public void onVolleyNoConnection(String message) {
                                    progress.cancelProgressDialog();
                                }
                            });
                        }
                    } else if (item == 1) {
                        if (!miniDB.getOnlineStatusSetting().equalsIgnoreCase("away")) {
                            progress.showProgressDialog();
                            // Away is sent as availability "0", the opposite of the "1" used for
                            // Online.
                            NetworkManager.getInstance().postWithSchedulerIO(Constants.serviceProviderPing, Params.serviceProviderPing("0"), new VolleyListener<String>() {
                                @Override
                                public void onVolleyError(String tag, String message) {
                                    progress.cancelProgressDialog();
                                }

                                @Override
                                public void onVolleyFailed(String tag, String message) {
                                    progress.cancelProgressDialog();
                                }

                                @Override
                                public void onVolleyDirectResponse(String tag, String message) {
                                    try {
                                        if (Constants.serviceProviderPing.equalsIgnoreCase(tag)) {
                                            JSONObject jsonObject = new JSONObject(message);
                                            int status = jsonObject.optInt("STATUS");
                                            progress.cancelProgressDialog();
                                            if (status == HttpsURLConnection.HTTP_OK) {
                                                // Any non-200 status leaves "online" or the empty
                                                // value stored and shows error_occur.
                                                miniDB.saveOnlineStatusSetting("away");
                                                updateOnlineStatusSetting();
                                            } else {
                                                Toasty.error(MainActivity.this, getString(R.string.error_occur)).show();
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, getString(R.string.error_occur)).show();
                                    }
                                }

                                @Override
                                public void onVolleyNoConnection(String message) {
                                    progress.cancelProgressDialog();
                                }
                            });
                        }
                    }
                }
            });
            // The dialog is created before it is shown so its list can be styled: grey 2-pixel
            // dividers, plus layout and text direction taken from the locale, so a right-to-left
            // locale such as Arabic mirrors the list.
            AlertDialog alert = builder.create();
            ListView mListView = alert.getListView();
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.new_grey_divider)));
            mListView.setDividerHeight(2);
            mListView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            mListView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            alert.show();
        } else {
            Toasty.error(MainActivity.this, getString(R.string.no_internet_connection)).show();
        }
    }

    @OnClick(R.id.notification_setting)
    void notificationSettingClicked() {
        // Signed-out users get a toast instead of the dialog; the network check comes later, when
        // an option is picked.
        if (miniDB.getUserLoggedIn()) {
            final CharSequence[] items = {getString(R.string.on), getString(R.string.off)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.notifications));

            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        // Turning notifications on sends mute "0" only when "off" is stored, and
                        // turning them off sends mute "1" unless "off" is stored. The mute flag is
                        // therefore the inverse of the On/Off choice, and picking the current
                        // state sends nothing.
                        if (miniDB.getCurrentNotificationSetting().equalsIgnoreCase("off")) {
                            if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
                                progress.showProgressDialog();
                                NetworkManager.getInstance().postWithSchedulerIO(Constants.muteNotification, Params.muteNotification("0"), new VolleyListener<String>() {
                                    @Override
                                    public void onVolleyError(String tag, String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }

                                    @Override
                                    public void onVolleyFailed(String tag, String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }

                                    @Override
                                    public void onVolleyDirectResponse(String tag, String message) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(message);
                                            int status = jsonObject.optInt("STATUS");
                                            progress.cancelProgressDialog();
                                            if (status == HttpsURLConnection.HTTP_OK) {
                                                // Saved only on STATUS 200. Any other status
                                                // dismisses the progress dialog with no message and
                                                // no stored change, so the label keeps its old
                                                // value.
                                                miniDB.saveCurrentNotificationSetting("on");
                                                updateLanguageNotification();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A JSON parse error is shown as error_occur through
                                            // the same failure path.
                                            onVolleyFailed(tag, getString(R.string.error_occur));
                                        }
                                    }

                                    @Override
                                    public void onVolleyNoConnection(String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }
                                });
                            } else {
                                Toasty.error(MainActivity.this, getString(R.string.no_internet_connection)).show();
                            }
                        }
                    } else if (item == 1) {
                        if (!miniDB.getCurrentNotificationSetting().equalsIgnoreCase("off")) {
                            if (InternetCheck.isNetworkAvailable(MainActivity.this)) {
                                progress.showProgressDialog();
                                NetworkManager.getInstance().postWithSchedulerIO(Constants.muteNotification, Params.muteNotification("1"), new VolleyListener<String>() {
                                    @Override
                                    public void onVolleyError(String tag, String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }

                                    @Override
                                    public void onVolleyFailed(String tag, String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }

                                    @Override
                                    public void onVolleyDirectResponse(String tag, String message) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(message);
                                            int status = jsonObject.optInt("STATUS");
                                            progress.cancelProgressDialog();
                                            if (status == HttpsURLConnection.HTTP_OK) {
                                                // The "off" value written here is the one
                                                // updateLanguageNotification and the check above
                                                // compare against.
                                                miniDB.saveCurrentNotificationSetting("off");
                                                updateLanguageNotification();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            onVolleyFailed(tag, getString(R.string.error_occur));
                                        }
                                    }

                                    @Override
                                    public void onVolleyNoConnection(String message) {
                                        progress.cancelProgressDialog();
                                        Toasty.error(MainActivity.this, message).show();
                                    }
                                });
                            } else {
                                Toasty.error(MainActivity.this, getString(R.string.no_internet_connection)).show();
                            }
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            ListView mListView = alert.getListView();
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.new_grey_divider)));
            mListView.setDividerHeight(2);
            mListView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            mListView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            alert.show();
        } else {
            Toasty.error(MainActivity.this, getString(R.string.please_login_first)).show();
        }
    }

    @OnClick(R.id.language_setting)
    void languageSettingClicked() {
        // Index 0 is English and index 1 is Arabic. No network call is made; the choice is saved
        // locally only.
        final CharSequence[] items = {getString(R.string.english), getString(R.string.arabic)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.chose_language));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Saves the choice, refreshes the label, and switches the app locale to "en"
                // through AllUtils.changeLanguage. It then finishes and relaunches MainActivity,
                // so every view inflates again with the new locale's strings, and onCreate reads
                // the saved language.
                if (item == 0) {
                    //English
                    miniDB.saveCurrentLanguage("english");
                    updateLanguageNotification();
                    AllUtils.changeLanguage(MainActivity.this, "en");
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // finish comes before startActivity so the old instance, built with the
                    // previous locale, doesn't stay in the back stack.
                    finish();
                    startActivity(intent);
                } else if (item == 1) {
                    //Arabic
                    miniDB.saveCurrentLanguage("arabic");
                    updateLanguageNotification();
                    // Same sequence as English, with stored value "arabic" and locale code "ar".
                    AllUtils.changeLanguage(MainActivity.this, "ar");
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    finish();
                    startActivity(intent);
                }
            }
        });
        // Same list styling as the other settings dialogs, so Arabic items lay out right to left
        // once the locale changes.
        AlertDialog alert = builder.create();
        ListView mListView = alert.getListView();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.new_grey_divider)));
        mListView.setDividerHeight(2);
        mListView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mListView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        alert.show();

    }

    private void updateLanguageNotification() {
        // Any stored language other than "arabic", including an empty value, shows the English
        // label.
        if (miniDB.getCurrentLanguage().equalsIgnoreCase("arabic")) {
            languageSetting.setText(getString(R.string.ar));
        } else {
            languageSetting.setText(getString(R.string.en));
        }

        // Any value other than "off", including an empty value, shows On, so an unset setting
        // reads as On.
        if (miniDB.getCurrentNotificationSetting().equalsIgnoreCase("off")) {
            notificationSetting.setText(getString(R.string.off));
        } else {
            notificationSetting.setText(getString(R.string.on));
        }
    }

    private void updateOnlineStatusSetting() {
        // Only "away" shows the away label and badge. "online" and an empty value both show
        // online, which matches the empty case in updateProviderLocationOnServer sending
        // availability "1".
        if (miniDB.getOnlineStatusSetting().equalsIgnoreCase("away")) {
            onlineStatusSetting.setText(getString(R.string.away));
            onlineStatusBadge.setImageResource(R.drawable.circle_away_status);
        } else {
            onlineStatusSetting.setText(getString(R.string.online));
            onlineStatusBadge.setImageResource(R.drawable.circle_online_status);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returns early only when both location permissions are missing; otherwise it removes the
        // callback registered in setGoogleAPILocationAndAutoEnableGPS or onResume, so no fixes or
        // pings arrive while the screen is in the background.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, the start side before the end side; only when both are
        // closed does the default back behavior run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only for ConnectionResult.SUCCESS; any other result code from Google Play services
     * availability gives false.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    private void setToolbarAndNavigation() {
        // Sets the toolbar found by id as the action bar. The transparent scrim leaves the content
        // undimmed while a drawer is open.
        setSupportActionBar(findViewById(R.id.toolbar));
        drawer.setScrimColor(Color.TRANSPARENT);

    }

    @OnClick(R.id.menuButton)
    void menuBtnClicked() {
        // Opens the left drawer, the same side that closeDrawerIfOpened and onBackPressed check
        // first.
        drawer.openDrawer(Gravity.START);
    }

    /**
     * Closes only the start drawer; an open end drawer stays open.
     */
    private void closeDrawerIfOpened() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * position must be 0, 1 or 2 and must follow the adapter order; any other value does nothing.
     * Entries are put into the map by HomeViewPagerAdapter.instantiateItem, which also gives the
     * fragments restored after the activity is recreated.
     */
    @Override
    public void update(int position) {
        // Fragments come from mFragmentTags, not from getItem, so update() reaches the instance
        // the pager shows rather than a new one; each cast matches the class getItem makes for
        // that position.
        if (position == 0)
            ((PendingFragment) mFragmentTags.get(position)).initMyOrdersRV();
        else if (position == 1) {
            ((ProcessingFragment) mFragmentTags.get(position)).initMyOrdersRV();
        } else if (position == 2) {
            ((DeliveredFragment) mFragmentTags.get(position)).initMyOrdersRV();
        }
    }

    /**
     * Holds the same map instance as the activity, so fragments stored in instantiateItem are the
     * ones update() reaches. Positions 0, 1 and 2 give Pending, Processing and Delivered, the same
     * order as the tab titles; any other position returns null.
     */
    private class HomeViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same map object as the activity's field, so puts made here are visible to update().
         */
        private Map<Integer, Fragment> mFragmentTags;

        public HomeViewPagerAdapter(FragmentManager fm, Map<Integer, Fragment> mFragmentTags) {
            super(fm);
            this.mFragmentTags = mFragmentTags;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
         * that position. A position outside 0 to 2 would return null, but getCount limits
         * positions to 0, 1 and 2.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                fragment = new PendingFragment();
            } else if (position == 1) {
                fragment = new ProcessingFragment();
            } else if (position == 2) {
                fragment = new DeliveredFragment();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already in the FragmentManager or a new one from getItem.
            // Storing it afterwards records whichever instance is actually used, replacing any
            // older entry at that position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentTags.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three tab titles and the three cases in getItem
            // and update().
            return 3;
        }

    }
}
