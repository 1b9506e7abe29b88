package com.valmerix;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The app's Application: sets up the Facebook SDK, which LoginActivity's LoginButton needs, and keeps
 * the application context for RestClient, which reads its base URL setting from the resources.
 */
public class ValmerixApp extends Application {
    public static ValmerixApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
    }
}
