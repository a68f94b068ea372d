package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;

public class InitUtil {

    /**
     * After the configuration is parsed: the guide shows on the first open when guide pages
     * ("guide_pages") are configured.
     */
    public static void init(Context context) {
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
        boolean hasGuide;
        try {
            hasGuide = new JSONArray(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "guide_pages", "[]")).length() > 0;
        } catch (Exception e) {
            hasGuide = false;
        }
        Variable.IS_FIRST_OPEN = hasGuide && !prefs.get("has_opened", false);
        prefs.put("has_opened", true);
    }
}
