package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour strings ("#rrggbb", "#aarrggbb") to colour ints.
 */
public class ColorUtil {

    public static boolean isColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 0 (transparent) for an empty or bad colour.
     */
    public static int getColor(String color) {
        return isColor(color) ? Color.parseColor(color.trim()) : Color.TRANSPARENT;
    }
}
