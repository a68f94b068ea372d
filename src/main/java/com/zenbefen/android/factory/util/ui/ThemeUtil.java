package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ViewBackGroundUtil;

/**
 * Applies the app's look to views.
 */
public class ThemeUtil {

    /**
     * The app ships no font of its own, so the text keeps the system font.
     */
    public static void setTextFont(Context context, TextView textView) {
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Shows an animated drawable (e.g. an animation-list) and starts it.
     */
    public static void setGifResource(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
        Drawable d = imageView.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    /**
     * An outline of the colour with corner radius px on a transparent fill.
     */
    public static void setStrokeBg(View view, int color, int px) {
        view.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(px, Color.TRANSPARENT, Math.max(1, px / 3), color));
    }
}
