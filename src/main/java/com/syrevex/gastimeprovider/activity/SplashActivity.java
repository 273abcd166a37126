/*
 * Shows a custom splash layout through the Splasher base class and, when it finishes, opens
 * MainActivity if the stored login flag is set, or SignInSignUp without a back icon otherwise.
 */
package com.syrevex.gastimeprovider.activity;

import android.content.Intent;

import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

import wail.splacher.com.splasher.lib.SplasherActivity;
import wail.splacher.com.splasher.models.SplasherConfig;

public class SplashActivity extends SplasherActivity {
    private AppMiniDB miniDB;

    @Override
    public void initSplasher(SplasherConfig localSplash) {
        //customize the very simple local splash
        localSplash.setCustomView(R.layout.splash_activity_my)
                .setReveal_start(5)
                .setAnimationDuration(1000)
                .setAnimationLogoDuration(3000);
    }

    @Override
    public void onSplasherFinished() {

        miniDB = new AppMiniDB(this);
        // Both branches call finish() so that Back from the next screen does not return to the
        // splash.
        if (miniDB.getUserLoggedIn()) {

            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            finish();

        } else {
            Intent in = new Intent(this, SignInSignUp.class);
            in.putExtra("show_back_icon", false);
            startActivity(in);
            finish();
        }
    }
}
