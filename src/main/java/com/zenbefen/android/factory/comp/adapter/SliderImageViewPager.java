package com.zenbefen.android.factory.comp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the given views. With three or more views the count is unbounded and a position maps
 * to its view modulo the view count, so the slider keeps turning forward (two views cannot be
 * live at both sides of the current page at once, so they do not wrap).
 */
public class SliderImageViewPager extends PagerAdapter {
    private List<View> views;

    public SliderImageViewPager(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size() > 2 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
