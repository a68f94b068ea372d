// Stand-in for the app's sign-in service (not part of this program): goLogin signs in a local
// stand-in account at once, with no server and no login screen.
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

public class LoginUtil {
    public static final String USER_ID = "1001";
    public static final String USER_NAME = "guest";
    public static final String USER_TOKEN = "local-token-1001";
    private static LoginUtil instance;
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LoginUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Screens register for sign-in news; the stand-in tells only goLogin's own listener.
     */
    public void register(Object target) {
    }

    public void unregister(Object target) {
    }

    public void goLogin(String sign, ILoginListener listener) {
        Variable.SETTING_USER_ID = USER_ID;
        Variable.SETTING_USER_TOKEN = USER_TOKEN;
        Variable.user_name = USER_NAME;
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
        prefs.put("user_id", USER_ID);
        prefs.put("user_token", USER_TOKEN);
        listener.onLoginSuccess(context);
    }
}
