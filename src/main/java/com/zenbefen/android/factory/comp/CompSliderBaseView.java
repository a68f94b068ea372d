/*
 * Image carousel built on SlideViewPager, with timed auto-advance and ad impression reporting.
 * setAttr passes its arguments to the base class, reads the template settings, binds the pager and
 * registers this view in Variable.COMP_SLIDE_LAYOUT_LIST. A caller then supplies data with
 * setSliderData, builds page views with setImages and calls show, which attaches the adapter and
 * starts a Timer that moves to the next page every scollTime milliseconds on the UI thread. Page
 * changes update currentPos, report impressions for ad slides and pass the position, reduced
 * modulo the view count, to pageSelectListener. destoryView stops the timer and drops the pages.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.comp.adapter.SliderImageViewPager;
import com.zenbefen.android.factory.slider.R;
import com.zenbefen.android.factory.slider.transforms.DefaultTransformer;
import com.zenbefen.android.factory.ui.util.ViewPagerScroller;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CompSliderBaseView extends SliderImageViewBase implements ViewPager.OnPageChangeListener {
    protected SlideViewPager viewPager;

    protected RelativeLayout titlelayout;
    protected List<View> views;
    /**
     * Raw pager index set by onPageSelected; readers reduce it modulo the page count before use.
     */
    protected int currentPos = 0;
    /**
     * Non-null only while auto-advance runs; setPageStop cancels it and sets it back to null.
     */
    private Timer timer;
    /**
     * Page count; setImages sets it and removeItemImage keeps it equal to views.size().
     */
    protected int mCount;
    protected List<String> titles;

    protected OnPageSelectListener pageSelectListener;
    protected String slider_aspect_ratio;//轮播图高宽比
    protected String slider_horizontal_margin;//轮播图左右边距
    protected int adBackgroundColor;
    protected int adTextColor;
    protected int adTextFontSize;
    protected List<SliderDataBean> sliderDatas;
    protected String title_show_status;//轮播图标题与广告位是否显示

    protected int adBackgroundCorner;
    protected int title_textColor;
    protected String scrollingTime;
    protected int title_bg_color;
    protected int title_font_size;
    protected boolean showTitle;

    /**
     * Auto-advance interval in milliseconds; setPageStart starts no timer when it is 0 or less.
     */
    protected int scollTime = 5000;
    protected View slideView;

    protected boolean isFontBold = false;

    public CompSliderBaseView(Context context) {
        super(context);
    }

    @Override
    public void setAttr(Context mContext, Map<String, String> module_data, int width, int height) {
        // The order matters: the superclass takes the arguments first. initBaseView needs
        // slideView to be non-null already, because it dereferences it, and the module data read.
        super.setAttr(mContext, module_data, width, height);
        initModuleData();
        initBaseView();
        // initData reads the settings again and adds this view to the shared slider list.
        initData();
    }

    public void initData() {
        initModuleData();

        // The list is static, so this view stays reachable through it until it is removed from
        // that list.
        Variable.COMP_SLIDE_LAYOUT_LIST.add(this);
    }

    @Override
    public void initModuleData() {
        //轮播图是否开启标题按照模板配置(字段是shouldShowSlideTitle)
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"));
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/slideTitleBold", "0"));
        adBackgroundCorner = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/adBackgroundCorner", "5"));
        adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adTextColor", "#ffffffff");
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adBackgroundColor", "#ffd9d9d9");
        adTextFontSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/adTextFontSize", "12"));

        scrollingTime = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/scrollingTime", "3");
        slider_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        slider_horizontal_margin = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_horizontal_margin", "3");
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#000000");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 15);
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "1");
        title_bg_color = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_bg_color", "#ffffff");
    }

    @Override
    public void initBaseView() {

        viewPager = (SlideViewPager) slideView.findViewById(R.id.viewpager);
        titlelayout = (RelativeLayout) slideView.findViewById(R.id.slider_title_layout);

        // The pager size comes from the width and height given to setAttr.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new DefaultTransformer());

        initViewPagerScroll();
    }

    @Override
    public void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private mScroller with a ViewPagerScroller through reflection;
            // if the field cannot be found or set, the error is only printed and the pager keeps
            // its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewPager getPager() {
        return viewPager;
    }

    @Override
    public int getCurrentPos() {
        if (viewPager != null && views != null && views.size() > 0) {
            // Maps the pager index into the range of views; for example, item 7 with 3 views is
            // page 1. Without a pager or views the result is 0.
            return viewPager.getCurrentItem() % views.size();
        } else {
            return 0;
        }

    }

    @Override
    public void setPageStart(Context mContext) {
        // Auto-advance needs at least two pages and a positive interval; any running timer is
        // cancelled first, so only one runs at a time.
        if (mCount > 1 && scollTime > 0) {
            setPageStop();
            // An Activity is required because the task posts to its UI thread; with another
            // context type no timer starts. The first step comes after one interval and then
            // repeats at that interval.
            if (timer == null && mContext instanceof Activity) {
                timer = new Timer();
                timer.schedule(new MyTimeTask(mContext), scollTime, scollTime);
            }
        }
    }

    @Override
    public void setPageStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 手动释放资源
     */
    @Override
    public void destoryView() {
        setPageStop();

        // Removing the listener and the adapter stops the pager from calling back into this view
        // after release.
        viewPager.setOnPageChangeListener(null);
        pageSelectListener = null;
        viewPager.setAdapter(null);
        if (views != null) {
            views.clear();
            views = null;
        }

    }

    @Override
    public void setScollTime(int scollTime) {
        this.scollTime = scollTime;
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void setTitles(List<String> titles) {
        // A null or empty list becomes a list holding one empty string, so getTitles returns at
        // least one entry after this call; an empty list passed in is changed in place.
        if (titles == null) {
            titles = new ArrayList<String>();
        }
        if (titles.size() == 0) {
            titles.add("");
        }
        this.titles = titles;
    }

    @Override
    public void setSliderData(List<SliderDataBean> sliderDatas, List<SliderDataBean> sliderAdDatas) {
        if (sliderDatas != null && sliderDatas.size() > 0) {
            this.sliderDatas = sliderDatas;
            if (sliderAdDatas != null && sliderAdDatas.size() > 0) {
                // Ads are sorted by ascending adPosition and then inserted into sliderDatas, which
                // is the same list object the caller passed in, so the caller's list changes.
                Collections.sort(sliderAdDatas, new Comparator<SliderDataBean>() {
                    @Override
                    public int compare(SliderDataBean o1, SliderDataBean o2) {
                        return o1.getAdPosition() - o2.getAdPosition();
                    }
                });
                for (int i = 0; i < sliderAdDatas.size(); i++) {
                    SliderDataBean adBean = sliderAdDatas.get(i);
                    int pos = adBean.getAdPosition();
                    // adPosition counts from 1: a value from 1 to size-1 inserts at index pos-1, a
                    // value below 1 goes first, and any other value is appended. The size grows
                    // after each insert; for example, 3 slides with ads at 2 and 9 give slide,
                    // ad(2), slide, slide, ad(9).
                    if (pos > 0 && pos < sliderDatas.size()) {
                        this.sliderDatas.add(pos - 1, adBean);
                    } else if (pos < 1) {
                        this.sliderDatas.add(0, adBean);
                    } else {
                        this.sliderDatas.add(adBean);
                    }
                }
            }
        } else if (sliderAdDatas != null && sliderAdDatas.size() > 0) {
            // With no regular slides the ads are used alone, unsorted; if both lists are empty the
            // previous data stays.
            this.sliderDatas = sliderAdDatas;
        }
    }

    @Override
    public List<SliderDataBean> getSliderData() {
        return sliderDatas;
    }

    @Override
    public List<String> getTitles() {
        return titles;
    }

    @Override
    public void setImages(int size, LoadImageCallback callback) {
        mCount = size;
        // Builds a new list of size items, each sized to the pager; the callback loads the image
        // for item i.
        views = new ArrayList<View>();
        for (int i = 0; i < mCount; i++) {
            SliderImageViewItem slidItem = new SliderImageViewItem(getContext(), module_data);
            slidItem.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            callback.loadImage(i % mCount, slidItem);
            views.add(slidItem);
        }

    }

    @Override
    public void removeItemImage(View view) {
        if (views != null) {
            views.remove(view);
            mCount = views.size();
            // The count and indicator are refreshed before the adapter is notified, so the pager
            // sees the shorter list.
            initPageIndicator();
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void setPageIndicator(int pageIndicatorId) {

    }

    @Override
    public void show(Context mContext) {
        // Resets to the first page; the indicator and title hooks run even when there are no
        // views, but the adapter and timer are set up only when views exist.
        currentPos = 0;
        initPageIndicator();
        initTitleLayout();

        if (views == null || views.size() == 0) {
            return;
        }
        viewPager.setAdapter(new SliderImageViewPager(views));

        // Reports for the first slide here, since no page change has happened yet.
        changPinctureText();

        viewPager.setId(0x0001);
        setPageStart(mContext);
    }

    @Override
    public void initTitleLayout() {

    }

    @Override
    public void setVisibility(int visibility) {
        if (slideView != null) {
            slideView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void setTitlelayoutBackground(int color) {
        if (titlelayout != null) {
            titlelayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public void initPageIndicator() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void changPinctureText() {
        int pos;
        // Reduces the pager index to a slide index, and a negative remainder falls back to 0;
        // mCount must be non-zero here, or the modulo throws ArithmeticException.
        if (currentPos % mCount < 0) {
            pos = 0;
        } else {
            pos = currentPos % mCount;
        }
        SliderDataBean ad = null;
        if (sliderDatas != null && sliderDatas.size() > 0) {
            // An index past the end of the data reports nothing, for example when there are more
            // views than data entries.
            if (pos > sliderDatas.size() - 1) {
                ad = null;
            } else {
                ad = sliderDatas.get(pos);
            }
            //轮播图广告显示统计
            if (ad != null && ad.isAd() && !TextUtils.isEmpty(ad.getImptracker())) {
                Util.customADStatistics(BaseApplication.getInstance(), "1", ad.getOutlink(), ad.getAd_id(), ad.getTitle(), ad.getImptracker());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
        changPinctureText();

        if (pageSelectListener != null && views != null) {
            // The listener receives the slide index, not the raw pager position.
            pageSelectListener.onPageSelect(position % views.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class MyTimeTask extends TimerTask {
        private Context context;

        public MyTimeTask(Context mContext) {
            context = mContext;
        }

        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread, so the page change is posted to the UI
            // thread; moving to currentPos + 1 with smooth scrolling leads to onPageSelected,
            // which advances currentPos.
            Activity act = (Activity) context;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        viewPager.setCurrentItem(currentPos + 1, true);
                    }
                }
            });
        }

    }


}
