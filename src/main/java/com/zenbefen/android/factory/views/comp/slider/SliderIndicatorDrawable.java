/*
 * Builds a solid oval in a single colour for the slider's indicator dots; the dot's size comes
 * from the bounds it is drawn in.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class SliderIndicatorDrawable {
    public static Drawable getDotDrawable(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }
}
