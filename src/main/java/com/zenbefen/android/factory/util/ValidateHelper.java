/*
 * Classifies API answer text. parse builds a JSONArray when the trimmed text starts with "[" and a
 * JSONObject otherwise. isError flags objects carrying ErrorCode, and isValidData accepts any
 * parsed answer that is not an error. isHogeValidData adds an optional toast whose text comes from
 * getHogeValidData.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API answers: valid = JSON (object or array) that is not an error object
 * {"ErrorCode":"..","ErrorText":".."}.
 */
public class ValidateHelper {

    private static Object parse(String json) {
        try {
            String text = json.trim();
            // Leading whitespace is trimmed first, so " [1]" is read as an array. Text that fails
            // to parse, such as "abc", gives null.
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isError(Object data) {
        // Only the presence of the key is checked, so {"ErrorCode":"0"} also counts as an error.
        return data instanceof JSONObject && ((JSONObject) data).has("ErrorCode");
    }

    public static boolean isValidData(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        Object data = parse(json);
        return data != null && !isError(data);
    }

    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    /**
     * With showError, an error answer's ErrorText is shown as a toast.
     */
    public static boolean isHogeValidData(Context context, String json, boolean showError) {
        if (isValidData(context, json)) {
            return true;
        }
        if (showError) {
            String error = getHogeValidData(context, json);
            // getHogeValidData returns "" for an unparseable answer, and then no toast is shown.
            if (!TextUtils.isEmpty(error)) {
                CustomToast.showToast(context, error, Toast.LENGTH_SHORT);
            }
        }
        return false;
    }

    /**
     * "success" for a valid or empty answer, the error text of an error answer, else "".
     */
    public static String getHogeValidData(Context context, String json) {
        if (TextUtils.isEmpty(json) || isValidData(context, json)) {
            return "success";
        }
        Object data = parse(json);
        if (isError(data)) {
            String text = ((JSONObject) data).optString("ErrorText");
            // A missing or empty ErrorText falls back to the core_data_error string.
            return TextUtils.isEmpty(text) ? context.getString(R.string.core_data_error) : text;
        }
        return "";
    }

    public static void showFailureError(Activity activity, String error) {
        // The toast is skipped when the activity is null or already finishing.
        if (activity != null && !activity.isFinishing()) {
            CustomToast.showToast(activity, activity.getString(R.string.core_network_failure), Toast.LENGTH_SHORT);
        }
    }
}
