/*
 * Static helpers shared across the app. They cover a URL-keyed database cache of API answers, view
 * setters that accept null, and conversions: MD5 hex, URL encoding, dp to px and millisecond
 * durations. They also answer package, network and service queries and manage the screenshot
 * directory and recursive file deletion. Several helpers reach the application through
 * BaseApplication.getInstance, so the application object must exist before they are called. save
 * and find meet only when both are given the same class and URL.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers used across the app.
 */
public class Util {
    /**
     * Obtains a FinalDb on the application context. A caller running several queries can get one
     * and pass it to both save and find.
     */
    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance());
    }

    /**
     * Drops the cached API answers.
     */
    public static void clearDatabase() {
        getFinalDb().deleteByWhere(DBListBean.class, null);
    }

    /**
     * Caches one API answer per url (the newest replaces the older one).
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        DBListBean bean = new DBListBean();
        bean.setUrl(url);
        bean.setData(data);
        // save_time holds the write time as epoch milliseconds in decimal text.
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        // When clazz is DBListBean, the old rows for this url are deleted before the new one is
        // saved. That keeps at most one row per url, so find's first row is the newest answer.
        fdb.deleteByWhere(clazz, "url = ?", url);
        fdb.save(bean);
    }

    /**
     * The cached answer of url, or null.
     */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        List<?> list = fdb.findAllByWhere(clazz, "url = ?", url);
        // A null or empty query result both map to null, so callers only need a null check.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Ad event (type "1" shown, "2" clicked): logged, and the ad's tracker address is called.
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId,
                                          String title, String tracker) {
        LogUtil.d("ad " + type + " id=" + adId + " title=" + title + " outlink=" + outlink);
        // Only trackers starting with "http" are requested; empty or relative ones are just
        // logged. Both listeners are passed as null, so the tracker's answer is not read.
        if (!TextUtils.isEmpty(tracker) && tracker.startsWith("http")) {
            DataRequestUtil.getInstance(context).request(tracker, null, null);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff" and not as
                // a negative number. The 16 digest bytes give 32 hex characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result is the decimal String.hashCode, which is
            // not a hex digest.
            return String.valueOf(text.hashCode());
        }
    }

    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // null is encoded as "", and spaces become "+" because URLEncoder does form encoding.
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static Handler getHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    public static int toDip(int dp) {
        return dip2px(dp);
    }

    public static int dip2px(float dp) {
        // Adding 0.5f rounds to the nearest pixel instead of truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5. The density comes from the system resources, not from Variable.DESITY.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * Closes the app's screens; with restart true the launcher screen is started again.
     */
    public static void restartApplication(Context context, boolean restart) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launcher activity. Then nothing is
        // restarted, and only the finishing below happens.
        if (restart && intent != null) {
            // NEW_TASK with CLEAR_TASK starts the launcher screen in a fresh task and drops the
            // old back stack. NEW_TASK also allows a non-Activity context to start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // finishAffinity needs an Activity; with any other context the open screens are left as
        // they are.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Any lookup failure yields 0 here and "" in getVersionName, so callers never see an
            // exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDebug() {
        return Variable.IS_MXU_DEBUG ? "1" : "0";
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null, which isConnected and isWifiActive treat as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // The result is true only when the active network is connected and of TYPE_WIFI; a mobile
        // or Ethernet connection gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isServiceRunning(String className) {
        return isServiceRunning(BaseApplication.getInstance(), className);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match needs the exact fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (TextUtils.equals(className, info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String generateTime(long millis) {
        long seconds = millis / 1000;
        // Example: 3725000 ms is 3725 s, giving h = 1, m = 2, s = 5, so the result is "1:02:05".
        // 65000 ms gives "01:05".
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The screenshot directory (created, ends with "/").
     */
    public static String getScreenShotPath() {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "screenshot");
        // mkdirs does nothing when the directory already exists, so each call can create it on
        // demand.
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public static ArrayList<String> getScreenShotPicture() {
        ArrayList<String> list = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, and the result is
        // then an empty list.
        File[] files = new File(getScreenShotPath()).listFiles();
        if (files != null) {
            // File sorts by path name, so the order is alphabetical by file name, not by time.
            Arrays.sort(files);
            for (File f : files) {
                list.add(f.getPath());
            }
        }
        return list;
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. For a
        // plain file listFiles is null, so it goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
