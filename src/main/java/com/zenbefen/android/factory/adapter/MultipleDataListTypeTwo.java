/*
 * Runs a tabbed pager of news lists. setTabs supplies the tabs, and show builds one ListViewLayout
 * per tab when the tab set changes, then moves to the page at index. onPageSelected asks for that
 * page's data. Every page loads through the one pageLoader, which records the list it loaded last
 * and forwards to the DataLoadListener, so that listener must be set before show. The first page
 * also gets header views (slider, icon grid, marquee), each added only when the module data turns
 * it on.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The column tabs of the mixed list over a pager of news lists, one ListViewLayout per tab. A page
 * asks the DataLoadListener for its data when it is first shown.
 */
public class MultipleDataListTypeTwo extends SimplePagerView {
    /**
     * Must be set before any page is selected, because pageLoader calls it without a null test.
     */
    private DataLoadListener dataLoadListener;
    /**
     * setTabs replaces this list rather than copying it; show reads it to build the pages and the
     * change key.
     */
    private ArrayList<TabData> tabs = new ArrayList<>();
    private final ArrayList<ListViewLayout> lists = new ArrayList<>();
    /**
     * Pages whose first load has been requested; cleared on rebuild, and show removes a page from
     * it to force a reload.
     */
    private final HashSet<ListViewLayout> loaded = new HashSet<>();
    /**
     * The "title|id;" string of the tabs last built; show rebuilds only when it differs.
     */
    private String shownKey;
    /**
     * The last list passed to dataLoadListener, compared in onPageSelected.
     */
    private DataListView lastLoaded;
    private final DataLoadListener pageLoader = new DataLoadListener() {
        @Override
        public void onLoadMore(DataListView list, boolean isRefresh) {
            lastLoaded = list;
            dataLoadListener.onLoadMore(list, isRefresh);
        }
    };
    /**
     * The requested page; show clamps it to the built pages, and onPageSelected sets it to the
     * page shown.
     */
    private int index;

    public MultipleDataListTypeTwo(Context context, boolean openColumn, String shouldShowSlideTitle,
                                   Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, 0, module_data, actionBar);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without openColumn the tab bar is hidden.
        if (!openColumn) {
            enableTabBar(false);
        }
    }

    public void setMapping(Map<String, String> mapping, FinalDb fdb) {
        // Gives the sort panel a ColumnSortUtil built on fdb and the module's sign.
        if (mTabSortBase != null) {
            mTabSortBase.setSortUtil(new ColumnSortUtil(fdb, module_data.get(ModuleData.Sign)));
        }
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /** The sort panel's result goes to tabListener; the page it names is the one shown next. */
    public void setTabListener(final TabSortBaseView.ITabSort tabListener) {
        if (mTabSortBase != null) {
            mTabSortBase.setTabSort(new TabSortBaseView.ITabSort() {
                @Override
                public void callBack(ArrayList<TagBean> tab_list, int index) {
                    // Stored so the next show selects the page the panel picked.
                    MultipleDataListTypeTwo.this.index = index;
                    tabListener.callBack(tab_list, index);
                }
            });
        }
    }

    /** The network's whole column list: the sort panel offers the ones not shown. */
    public void setNetList(List<TagBean> netList) {
        if (mTabSortBase != null) {
            mTabSortBase.setAllTags(netList);
        }
    }

    /** Nothing here needs the module's root view. */
    public void setContentView(View contentView) {
    }

    public View getView() {
        return this;
    }

    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void enableTabBar(boolean enable) {
        if (enable) {
            setTabVisibility();
        } else {
            // Hides the tab root layout when there is one, otherwise the tab layout.
            Util.setVisibility(tab_root_layout != null ? tab_root_layout : tabLayout, View.GONE);
        }
    }

    public void show(boolean refresh) {
        show(refresh, false);
    }

    /**
     * Builds the pages when the tabs changed (or reset is set) and selects the page of index.
     * refresh reloads the selected page even when it was loaded.
     */
    public void show(boolean refresh, boolean reset) {
        // For tabs "News" tagged with id 5 and "Sport" without a TagBean, the key is
        // "News|5;Sport|;".
        StringBuilder key = new StringBuilder();
        for (TabData tab : tabs) {
            Object tag = tab.getTag();
            key.append(tab.getTitle()).append('|').append(tag instanceof TagBean ? ((TagBean) tag).getId() : "").append(';');
        }
        // The same titles and ids in the same order keep the built pages and their loaded marks; a
        // reorder or a new tab rebuilds them.
        if (reset || !key.toString().equals(shownKey)) {
            shownKey = key.toString();
            buildPages();
        }
        if (lists.isEmpty()) {
            return;
        }
        // Clamped: index 7 with 3 pages selects page 2, and a negative index selects page 0.
        int i = Math.max(0, Math.min(index, lists.size() - 1));
        if (refresh) {
            // Forgetting the page makes onPageSelected load it again.
            loaded.remove(lists.get(i));
        }
        // When the pager is already on page i, onPageSelected is called directly, so the page
        // still gets its load check.
        if (viewPager.getCurrentItem() != i) {
            viewPager.setCurrentItem(i, false);
        } else {
            onPageSelected(i);
        }
    }

    /**
     * Drops the old pages and their loaded marks, makes one ListViewLayout per tab with a fresh
     * NewsListAdapter and the shared pageLoader, and gives the pages to the pager in tab order.
     */
    private void buildPages() {
        lists.clear();
        loaded.clear();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout list = new ListViewLayout(mContext);
            list.setTabData(tabs.get(i));
            list.setAdapter(new NewsListAdapter(mContext));
            list.setListLoadCall(pageLoader);
            // Only the first page carries the header views.
            if (i == 0) {
                addListHeader(list);
            }
            lists.add(list);
        }
        if (mCompColumnBarBase != null) {
            // The column bar gets the same tabs, so it matches the pages.
            mCompColumnBarBase.setTagsList(tabs);
            mCompColumnBarBase.showColunmBar();
        }
        setViews(new ArrayList<View>(lists));
    }

    private void addListHeader(ListViewLayout list) {
        // List header: slider, icon grid and headline/weather marquee, as the module configures them.
        final Context context = mContext;
        final Map<String, String> api_data = ConfigureUtils.getApiData(module_data.get(ModuleData.Sign));
        Object tag = list.getTab() == null ? null : list.getTab().getTag();
        // Header requests ask for 5 items from offset 0 of the first tab's column; a tab without a
        // TagBean gives an empty column_id.
        String params = "&count=5&offset=0&column_id=" + (tag instanceof TagBean ? ((TagBean) tag).getId() : "");
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.ShowSlide, "0"))) {
            final SliderImageViewBase slider = CompUtil.getSliderImage(context, module_data);
            if (slider != null) {
                // The height is width times ratio: the 0.563 default gives (int)(1080 × 0.563) =
                // 608 px on a 1080 px wide screen.
                float ratio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, ModuleData.slider_aspect_ratio, "0.563"));
                int width = Variable.WIDTH;
                slider.setAttr(context, module_data, width, (int) (width * ratio));
                // scrollingTime is scaled by 1000, so the default 3 gives 3000.
                slider.setScollTime(1000 * ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/scrollingTime", "3")));
                // Hidden until the slide request returns items.
                slider.setVisibility(View.GONE);
                list.setHeaderView(slider);
                DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "slide_url") + params,
                        new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        List<SliderDataBean> items = new ArrayList<>();
                        List<SliderDataBean> ads = new ArrayList<>();
                        // Ad entries are passed separately from plain slides.
                        for (SliderDataBean bean : JsonUtil.getJsonList(json, SliderDataBean.class)) {
                            (bean.isAd() ? ads : items).add(bean);
                        }
                        slider.setSliderData(items, ads);
                        // Images and clicks use the slider's own data after setSliderData, not the
                        // parsed lists; with none, the slider stays hidden.
                        final List<SliderDataBean> datas = slider.getSliderData();
                        if (datas == null || datas.isEmpty()) {
                            return;
                        }
                        List<String> titles = new ArrayList<>();
                        for (SliderDataBean bean : datas) {
                            titles.add(bean.getTitle());
                        }
                        slider.setImages(datas.size(), new LoadImageCallback() {
                            @Override
                            public void loadImage(int index, SliderImageViewItem item) {
                                final SliderDataBean bean = datas.get(index);
                                ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), item);
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> args = new HashMap<>();
                                        args.put("id", bean.getId());
                                        args.put("title", bean.getTitle());
                                        // Passes the slide's module, id, title and outlink to
                                        // Go2Util.goTo.
                                        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), "", null);
                                    }
                                });
                            }
                        });
                        slider.setTitles(titles);
                        slider.setVisibility(View.VISIBLE);
                        slider.show(context);
                    }
                }, null);
            }
        }
        // The icon grid is added only when the module names a comp UI style.
        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/compUIStyleUniqueid", ""))) {
            final CompModuleBase grid = CompUtil.getCompModule(context, module_data);
            if (grid != null) {
                // No error listener is given, so on failure nothing here makes the slider visible.
                grid.initData(null, new CompModuleBase.INavigatorListener() {
                    @Override
                    public void handleCompModuleView(boolean hasData) {
                        // The grid stays hidden when it reports no data.
                        grid.setVisibility(hasData ? View.VISIBLE : View.GONE);
                    }
                });
                list.getListView().addHeaderView(grid);
            }
        }
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.ShowWeather, "0"))) {
            final MarqueeFlipperView marquee = MarqueeFlipperView.getInstance(context).setModule_data(module_data);
            list.getListView().addHeaderView(marquee);
            DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "content_url") + params,
                    new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    List<NewsBean> news = JsonUtil.getJsonList(json, NewsBean.class);
                    // An empty reply leaves the marquee without data.
                    if (!news.isEmpty()) {
                        marquee.initData(news);
                    }
                }
            }, null);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
        // Guards against a selection that arrives before the pages are built or after destory
        // clears them.
        if (position < lists.size()) {
            ListViewLayout list = lists.get(position);
            // The listener keeps the paging state of the last list loaded: another list reloads.
            if (loaded.add(list) || list != lastLoaded) {
                // For example, page 0 loads, then page 1 loads and becomes lastLoaded; going back
                // to page 0 finds it in loaded but not lastLoaded, so it reloads with isRefresh
                // true.
                pageLoader.onLoadMore(list, true);
            }
        }
    }

    /** Back leaves the module unless it closes the open sort panel. */
    public boolean isNonLeftView() {
        if (mTabSortBase != null && mTabSortBase.isShowing()) {
            mTabSortBase.close();
            return false;
        }
        return true;
    }

    public void reinit() {
        // Redraws every page from the data it already holds, without new requests.
        for (ListViewLayout list : lists) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    public void destory() {
        viewPager.setAdapter(null);
        lists.clear();
        loaded.clear();
        // With the key null, the next show always rebuilds the pages.
        shownKey = null;
    }
}
