/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the device's default locale
 * and time zone.
 */
package com.zenbefen.android.factory.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataConvertUtil {

    public static String getRefrshTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
