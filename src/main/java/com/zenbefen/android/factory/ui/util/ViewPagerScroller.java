package com.zenbefen.android.factory.ui.util;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller for ViewPager's mScroller that turns pages slower than the default.
 */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, Math.max(duration, DURATION));
    }
}
