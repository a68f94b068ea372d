/*
 * At process start, runs after BaseApplication has registered the singleton. Sets
 * Variable.FILE_PATH to a hoge folder under the app's internal files directory. Copies the saved
 * user token and id from shared preferences into Variable.
 */
package com.zenbefen.android.factory.application;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The app's Application (manifest android:name): sets the file path and the stored sign-in.
 */
public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Variable.FILE_PATH = getFilesDir().getPath() + "/hoge/";
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(this);
        Variable.SETTING_USER_TOKEN = prefs.get("user_token", "");
        Variable.SETTING_USER_ID = prefs.get("user_id", "");
    }

    public static MainApplication getInstance() {
        // The cast holds only while this class is the registered Application, and the result is
        // null until onCreate has run.
        return (MainApplication) BaseApplication.getInstance();
    }
}
