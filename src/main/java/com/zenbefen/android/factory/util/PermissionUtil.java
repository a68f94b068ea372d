package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app needs: storage (ad and video files), phone state, location
 * (the location column).
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static List<String> missing(Activity activity) {
        List<String> list = new ArrayList<>();
        // Storage cannot be granted from Android 13 on (and app files need none there).
        int count = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? PERMISSIONS.length : PERMISSIONS.length - 1;
        for (int i = 0; i < count; i++) {
            String permission = PERMISSIONS[i];
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    public static boolean check(Activity activity) {
        return missing(activity).isEmpty();
    }

    public static void getPermission(Activity activity, int requestCode) {
        List<String> list = missing(activity);
        ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
    }
}
