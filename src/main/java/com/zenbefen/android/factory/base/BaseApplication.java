/*
 * Keeps the Application object in a static field set in onCreate, so getInstance returns null
 * until the platform has called it.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;

/**
 * The application singleton.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
