package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

public class ScreenUtil {

    /**
     * Stores the screen size (WIDTH the short side, HEIGHT the long side) and density.
     */
    public static void initScreenProperties(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Variable.WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        Variable.HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        Variable.DESITY = dm.density;
    }
}
