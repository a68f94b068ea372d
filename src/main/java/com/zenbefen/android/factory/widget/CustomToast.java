package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
public class CustomToast {

    public static void showToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            showToast(context, context.getString(resId), duration);
        }
    }

    /**
     * type: the kind of message (0 plain); every kind is shown as a plain toast.
     */
    public static void showToast(Context context, String msg, int duration, int type) {
        showToast(context, msg, duration);
    }
}
