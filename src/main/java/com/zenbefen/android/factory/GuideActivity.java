/*
 * Shows the guide images listed in the configuration as a swipeable pager, then hands off to the
 * configured main screen. onCreate builds one ImageView per entry of the JSON array under
 * guide_pages, loading api_base plus the entry. The pager's adapter adds and removes those same
 * views as pages. Both exits, an empty page list and a tap on the last page, go through goMain,
 * which also finishes this screen so back does not return to it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide screen: one page per image of the configuration's "guide_pages" (paths on the API base);
 * a tap on the last page opens the main screen.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<View> pages = new ArrayList<>();
        // Empty when unset, so each guide entry is then loaded exactly as written.
        String base = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api_base", "");
        try {
            // The "[]" default makes a missing key give zero pages instead of a parse exception.
            JSONArray pics = new JSONArray(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "guide_pages", "[]"));
            for (int i = 0; i < pics.length(); i++) {
                ImageView page = new ImageView(this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.loadingImg(this, base + pics.getString(i), page);
                pages.add(page);
            }
        } catch (Exception e) {
            // a bad list shows the pages read so far
        }
        // With no pages (missing list, empty array, or a parse failure at the first entry), the
        // guide is skipped at once.
        if (pages.isEmpty()) {
            goMain();
            return;
        }
        // Only the last page takes a click; earlier pages are left by swiping.
        pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity test
                // matches a view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view objects are reused, so destroyItem must remove each one before it
                // can be added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    private void goMain() {
        startActivity(new Intent(this, ConfigureUtils.getMainActivity()));
        finish();
    }
}
