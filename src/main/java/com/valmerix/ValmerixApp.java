package com.valmerix;

import android.app.Application;

/**
 * The app's Application: keeps the application context for RestClient, which reads its base URL
 * setting from the resources.
 */
public class ValmerixApp extends Application {
    public static ValmerixApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
