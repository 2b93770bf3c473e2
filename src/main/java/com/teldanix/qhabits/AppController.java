package com.teldanix.qhabits;

import android.app.Application;

/**
 * The application; gives code without a context of its own, such as PreferencesHelper, the app
 * context.
 */
public class AppController extends Application {

    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
