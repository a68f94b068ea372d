package com.zenbefen.android.factory.slider.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The plain slide: pages keep their place and look.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
