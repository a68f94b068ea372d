/*
 * One slider page as an ImageView that fills its bounds, cropping the image around its centre.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

/**
 * One slider page: a cropped image.
 */
public class SliderImageViewItem extends ImageView {

    /**
     * module_data is accepted but not read by this constructor.
     */
    public SliderImageViewItem(Context context, Map<String, String> module_data) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
