/*
 * Shows a caller-supplied list of views as the pages of the inherited viewPager, through an
 * adapter that moves each view into the pager when it is needed; enableTabBar only changes the
 * visibility of the inherited tabLayout.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * A TabPagerView whose pages are the given views (setViews); enableTabBar shows or hides the
 * column bar.
 */
public class SimplePagerView extends TabPagerView {

    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, tagPagerLayoutId, module_data, actionBar);
    }

    /**
     * The adapter captures the list rather than copying it, so getCount and instantiateItem read
     * it live each time the pager asks.
     */
    public void setViews(final List<View> views) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object of each page is the view itself, so matching by identity is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // A view still attached to an earlier container must be detached first, because
                // addView throws when a child already has a parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so this undoes that add; the
                // view stays in the list for later reuse.
                container.removeView((View) object);
            }
        });
    }

    public void enableTabBar(boolean enable) {
        Util.setVisibility(tabLayout, enable ? View.VISIBLE : View.GONE);
    }
}
