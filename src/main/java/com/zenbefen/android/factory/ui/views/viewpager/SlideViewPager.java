/*
 * Adds nothing to ViewPager and both constructors pass through; it gives the slider a type of its
 * own to use in layouts.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the image slider.
 */
public class SlideViewPager extends ViewPager {
    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
