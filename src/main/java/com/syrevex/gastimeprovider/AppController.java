package com.syrevex.gastimeprovider;

import android.app.Application;

/**
 * Application class; keeps the application context for NetworkManager, which has no context of
 * its own.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }
}
