/*
 * FrameLayout that hosts a column bar above a ViewPager and keeps the two in step. The main
 * constructor inflates the tab-pager layout, picks a sort panel by columnOrderType and builds the
 * column bar from module_data. It then sizes and colours the bar, reads the column flags and
 * attaches the inflated view. As the pager's page listener it moves the bar while pages scroll and
 * updates it when one is selected. In "around" style it also swaps the action-bar title for the
 * tag's image or text and redraws a dot indicator. The XML constructor instead adopts a ViewPager
 * child through the hierarchy listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.HashMap;
import java.util.Map;

public class TabPagerView extends FrameLayout implements
        ViewPager.OnPageChangeListener, ViewGroup.OnHierarchyChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;// 模块数据
    protected HogeActionBar actionBar;
    protected View tabPagerView;// 标签页

    protected RelativeLayout tab_root_layout;
    protected RelativeLayout tabLayout;
    protected MyViewPager viewPager;
    protected ImageView tab_right_sort;
    protected RelativeLayout tab_sort_top_layout;
    protected RelativeLayout tabSortLayout;
    private RelativeLayout tabSortheader1;
    private RelativeLayout tabSortheader2;
    /**
     * Configured sort-panel style; "2" selects style 2, and any other value selects style 1.
     */
    private String columnOrderType;

    protected TabSortBaseView mTabSortBase;

    protected TextView cursor_tv;// 指示器

    protected boolean isShowColumn = true;
    protected ColumnStyleEnum columnStyle = ColumnStyleEnum.Default;
    /**
     * Computed once, when the class loads.
     */
    public static final int SMALLTABHIGHT = Util.toDip(8);
    /**
     * Set to SMALLTABHIGHT only by setActionBarDate in "around" style; otherwise it stays 0.
     */
    protected int listTopMargin = 0;
    protected int colomnUnchangeTitle;
    private boolean openColumnSort = false;

    /**
     * Cache from tag image URL to the title ImageView that has already loaded it.
     */
    private Map<String, ImageView> titleViewMap;
    protected CompColumnBarBase mCompColumnBarBase;
    protected int columnHeight;
    protected int columnBottomLineHeight;

    /**
     * A tagPagerLayoutId of 0 selects default_tag_pager_layout. The inflated view is attached, and
     * the configuration applied, only when CompUtil returns a column bar; otherwise this view
     * stays empty.
     */
    public TabPagerView(final Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, null);
        mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        tagPagerLayoutId = tagPagerLayoutId == 0 ? R.layout.default_tag_pager_layout : tagPagerLayoutId;
        // Inflated without a parent; the view is attached later by addView at the end of the bar
        // branch.
        tabPagerView = LayoutInflater.from(getContext()).inflate(tagPagerLayoutId, null);
        tab_root_layout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_root_layout);
        tabLayout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_layout);
        viewPager = (MyViewPager) tabPagerView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        tab_right_sort = (ImageView) tabPagerView.findViewById(R.id.tab_right_sort);
        tab_sort_top_layout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_top_layout);
        cursor_tv = (TextView) tabPagerView.findViewById(R.id.cursor_tv);
        tabSortLayout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_layout);
        tabSortheader1 = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_style1_header_layout);
        tabSortheader2 = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_style2_header_layout);
        columnOrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        // A sort panel is created only when both header layouts exist. Otherwise mTabSortBase
        // stays null and openColumnSort does nothing.
        if (tabSortheader2 != null && tabSortheader1 != null) {
            if (TextUtils.equals("2", columnOrderType)) {
                mTabSortBase = TabSortStyle2Layout.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                Util.setVisibility(tabSortheader2, View.VISIBLE);
                Util.setVisibility(tabSortheader1, View.GONE);
            } else {
                mTabSortBase = TabSortStyle1Layout.getInstance(mContext);
                Util.setVisibility(tabSortheader1, View.VISIBLE);
                Util.setVisibility(tabSortheader2, View.GONE);
            }
        }
        // The panel fills tabSortLayout.
        if (tabSortLayout != null && mTabSortBase != null) {
            this.tabSortLayout.addView(mTabSortBase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        titleViewMap = new HashMap<>();

        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        if (mCompColumnBarBase != null) {
            // Defaults are 35 for the bar height and 0 for the bottom line.
            columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
            columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);

            tabLayout.addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Bar container height is the bar plus its bottom line; for example, 35 + 2 gives
            // setColumnHeight(37), which converts it through Util.toDip.
            setColumnHeight(columnHeight + columnBottomLineHeight);
            if(tab_root_layout != null){
                tab_root_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                        "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
            }

            // For example, a configured height of 40 sets the sort-icon strip to Util.toDip(41).
            // The style-2 panel is left at its layout height.
            if(columnHeight != 35 && !(mTabSortBase instanceof TabSortStyle2Layout) && tab_sort_top_layout != null){//当栏目配置高度为35时，使用插件中默认的icon高度
                                                                                          //非默认时，需要根据用户配置重新修改高度
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tab_sort_top_layout.getLayoutParams();
                if(lp != null){
                    lp.height = Util.toDip(columnHeight + 1);
                    tab_sort_top_layout.setLayoutParams(lp);
                }
            }

            // Must run after the bar exists, because setModuleDataToView dereferences
            // mCompColumnBarBase.
            setModuleDataToView();
            addView(tabPagerView);
        }
    }

    /**
     * This constructor inflates nothing and leaves mCompColumnBarBase null, so page changes move
     * no bar. The pager is picked up later through onChildViewAdded.
     */
    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    /**
     * 得到参数赋值
     */
    protected void setModuleDataToView() {
        // Passes this view to the bar, along with module_data and the action bar.
        mCompColumnBarBase.setModule_data(module_data).setActionBar(actionBar).setTagPagerView(this);
        this.columnStyle = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnStyle", "default"),
                ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnStyle2", -1));
        // Columns are shown by default ("1"); column sorting is off by default ("0").
        isShowColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        colomnUnchangeTitle = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/colomnUnchangeTitle", 0);
        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));
        // Both calls read columnStyle and isShowColumn, so they must follow the reads above.
        setTabVisibility();
        setActionBarDate();
        // The sort icon appears only when sorting is enabled, the columns are shown and the style
        // is Default or StyleInActionBar. The bar is then given Util.toDip(45) as extra width.
        if (openColumnSort && isShowColumn) {
            switch (columnStyle) {
                case Default:
                case StyleInActionBar:
                    if (tab_right_sort != null) {
                        Util.setVisibility(tab_right_sort, View.VISIBLE);
                        mCompColumnBarBase.setExtraWidthPixels(Util.toDip(45));
                        tab_right_sort.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openColumnSort();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hidden columns: the tab layout is hidden, and the divider is hidden only for styles other
     * than Default and StyleInActionBar. Shown columns: the divider is always hidden, and the tab
     * layout is visible only for Default and StyleInActionBar.
     */
    protected void setTabVisibility() {
        // 是否显示tab
        if (!isShowColumn) {// 不显示tab
            Util.setVisibility(tabLayout, View.GONE);
            switch (columnStyle) {
                case Default:
                case StyleInActionBar:
                    break;
                default:
                    if (actionBar != null) {
                        actionBar.hideDivider();
                    }
                    break;
            }
        } else {
            if (actionBar != null) {
                actionBar.hideDivider();
            }
            switch (columnStyle) {
                case Default:
                case StyleInActionBar:
                    Util.setVisibility(tabLayout, View.VISIBLE);
                    break;
                default:
                    Util.setVisibility(tabLayout, View.GONE);
                    break;
            }
        }
    }

    protected void openColumnSort() {
        if (mTabSortBase != null) {
            // Reached only from the sort icon's listener, which setModuleDataToView installs once
            // the bar exists. The panel receives the bar's tags and the current page.
            mTabSortBase.show(mCompColumnBarBase.getTagsList(), viewPager.getCurrentItem());
        }
    }

    public void setEnablePager(boolean isEnable) {
        // viewPager is null in the XML constructor until a ViewPager child has been added.
        viewPager.setCanScroll(isEnable);
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public View getTabPagerView() {
        return tabPagerView;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float weight,
                               int positionOffsetPixels) {
        if (mCompColumnBarBase != null) {
            // ViewPager reports the left page's index and the fraction scrolled towards the next,
            // so the bar can follow the finger between tabs.
            mCompColumnBarBase.move(position, weight);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mCompColumnBarBase == null) {
            return;
        }
        mCompColumnBarBase.updatePosition(position, false);
        TabData tabData = null;
        if (mCompColumnBarBase.getTagsList() != null) {
            // Assumes the tag list has an entry for every pager page.
            tabData = mCompColumnBarBase.getTagsList().get(position);
        }
        // Only the "around" style changes the action bar on page selection.
        if (ColumnStyleEnum.around == this.columnStyle) {
            TagBean tagBean = null;
            if (tabData != null && tabData.getTag() instanceof TagBean) {
                tagBean = (TagBean) tabData.getTag();
            }
            if (tagBean != null && !TextUtils.isEmpty(tagBean.getIndexpic())) {
                String imageUrl = tagBean.getIndexpic();
                // Reuses the cached ImageView for a URL already seen, so revisiting a page starts
                // no new load. The map is never cleared, so it keeps one view per distinct URL.
                if (titleViewMap.containsKey(imageUrl)) {
                    actionBar.setTitleView(titleViewMap.get(imageUrl));
                } else {
                    ImageView titleview = new ImageView(mContext);
                    titleview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoaderUtil.loadingImg(mContext, imageUrl, titleview);
                    titleViewMap.put(imageUrl, titleview);
                    actionBar.setTitleView(titleview);
                }
            } else {
                // Falls back to the text title, or an empty one when there is no tab data.
                String title = tabData != null ? tabData.getTitle() : "";
                actionBar.setTitle(title);
            }
            scrollPoint(position, mCompColumnBarBase.getTagSize());
        }

    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        Log.d("app_factory", "child = " + child);
        // This is how the XML-constructed view gains a pager and its page listener; the cast
        // assumes the ViewPager child is a MyViewPager.
        if (child instanceof ViewPager) {
            viewPager = (MyViewPager) child;
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    /**
     * 设置指示器资源
     */
    public void setActionBarDate() {
        // Applies only to shown columns in "around" style. The indicator takes the module's
        // navBarBackground when that is set, else the global configuration's value.
        if (isShowColumn && ColumnStyleEnum.around == this.columnStyle) {
            listTopMargin = SMALLTABHIGHT;
            cursor_tv.setVisibility(View.VISIBLE);
            if (module_data != null) {
                if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
                    cursor_tv.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", ""));
                } else {
                    cursor_tv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ""));
                }
            }
        }
    }

    /**
     * 指示器变化
     *
     * @param new_position
     * @param picSize
     */
    private void scrollPoint(int new_position, int picSize) {
        // With one page or fewer, no dots are drawn and the text is left unchanged.
        if (picSize > 1) {
            String checkcolor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#2f8dd4");
            String defaultcolor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#f5f5f5");
            StringBuilder builder = new StringBuilder();
            // One thin-space-padded dot per page, with the current page in the checked colour. For
            // example, 3 pages at position 1 give default, checked, default. The colours default
            // to "#2f8dd4" for checked and "#f5f5f5" for the others.
            for (int i = 0; i < picSize; i++) {
                builder.append("<font color='" + (new_position == i ? checkcolor : defaultcolor) + "'>&thinsp;&#8201;●&thinsp;&#8201;</font>");
            }
            cursor_tv.setText(Html.fromHtml(builder.toString()));
        }
    }

    /**
     * columnHeight is in dp. Existing layout params keep their other fields; otherwise new params
     * use MATCH_PARENT for the width.
     */
    public void setColumnHeight(int columnHeight){
        // The cast assumes tabLayout sits in a RelativeLayout.
        RelativeLayout.LayoutParams tablayoutpar = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        if(tablayoutpar != null){
            tablayoutpar.height = Util.toDip(columnHeight);
            tabLayout.setLayoutParams(tablayoutpar);
        }else{
            tabLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(columnHeight)));
        }
    }
}
