/*
 * Builds a horizontally scrolling row of tab views from a list of TabData, with colours and sizes
 * read from the module config map. A cursor view sits under the selected tab, and an optional
 * divider line runs along the bottom. Callers set the tab list, either directly or through
 * initNavigatorData, and the options through the chained setters, then call showColunmBar, which
 * rebuilds the children and places the cursor after layout. move() tracks a fractional scroll
 * offset, while updatePosition() commits a selection. The shared position index is read by
 * paintTabs, moveCursor and isOutLinkTag.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The column bar: a horizontal scrollable row of tabs with an underline cursor that follows the
 * pager. A tap selects the tab's page; a tab with an outlink opens it when selected.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected TabPagerView tabPagerView;
    protected ArrayList<TabData> tagsList;
    protected IColumnBarItem iColumnBarItem;
    protected IColumnBarCursor iColumnBarCursor;
    protected OnPageSelectListener onPageSelectListener;
    protected HorizontalScrollView scrollView;
    protected LinearLayout tabContainer;
    protected View cursor;
    protected View bottomLine;
    /**
     * When false, paintTabs marks no tab as checked and hides the cursor.
     */
    protected boolean currentSelect = true;
    /**
     * When true, the checked tab's text is drawn 2 sp larger than fontSize.
     */
    protected boolean columnItemZoom;
    /**
     * Set from config in setModule_data, so calling setModule_data after setColumnAverage
     * overwrites the value chosen by the caller.
     */
    protected boolean columnAverage;
    protected boolean mainTab;
    /**
     * The number of tabs that share the screen width when tabs are averaged and there are more of
     * them than this; 0 turns that sizing off.
     */
    protected int maxCount;
    /**
     * The selected tab index; showColunmBar clamps it to the valid range.
     */
    protected int position;
    protected int fontColor;
    protected int checkedColor;
    protected int fontSize;
    protected int space;

    /**
     * Builds this hierarchy: scrollView, then a FrameLayout holding tabContainer and the cursor,
     * with bottomLine pinned to the bar's bottom through its addRule.
     */
    public CompColumnBarBaseView(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cursor = new View(context);
        // The cursor starts at width 0; moveCursor sets its real width once the tabs have been
        // laid out.
        content.addView(cursor, new FrameLayout.LayoutParams(0, Util.toDip(2), Gravity.BOTTOM));
        scrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomLine = new View(context);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);
        // Must run after cursor and bottomLine exist, because it writes their colours and layout
        // params.
        setModule_data(null);
    }

    public static CompColumnBarBase getInstance(Context context) {
        return new CompColumnBarBaseView(context);
    }

    /**
     * Reads colours, font size, spacing, underline height and the divider line from the config
     * map, then requests a new layout. The divider defaults to height 0, so it stays invisible
     * unless the config gives it a height.
     */
    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        fontColor = ConfigureUtils.getMultiColor(module_data, ModuleData.ColumnFontColor, "#333333");
        checkedColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                ModuleData.ColumnCheckedBackgroundColor, "attrs/colorScheme", "#2f8dd4");
        fontSize = ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnFontSize, 15);
        space = ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnSpace, 20);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.ColumnAverage, "0"));
        cursor.setBackgroundColor(checkedColor);
        cursor.getLayoutParams().height = Util.toDip(ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnUnderLineHeight, 2));
        bottomLine.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ModuleData.columnBottomLineColor, "#e5e5e5"));
        bottomLine.getLayoutParams().height = Util.toDip(ConfigureUtils.getMultiNum(module_data, ModuleData.columnBottomLineHeight, 0));
        requestLayout();
        return this;
    }

    /** Loads the tabs from the module's navigator items (path "/CompColumnBar"). */
    @Override
    public CompColumnBarBase initNavigatorData(Context context, String appId, final IColumnNavigatorListener navigatorListener) {
        Map<String, String> params = new HashMap<>();
        // A null appId is sent as an empty string rather than left out.
        params.put("app_id", appId == null ? "" : appId);
        NavigatorUtil.getNavigatorData(context, module_data, params, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(NavBean navBean, String url) {
                // Each navigator child becomes a tab with an empty title; getItemView shows its
                // normal_pic when one is present, and otherwise an empty TextView.
                ArrayList<TabData> tabs = new ArrayList<>();
                if (navBean.getNav_urls() != null) {
                    for (NavChildBean child : navBean.getNav_urls()) {
                        tabs.add(new TabData("", child));
                    }
                }
                // The bar is rebuilt before the caller's listener is told, so the listener already
                // sees the new tabs.
                setTagsList(tabs);
                showColunmBar();
                if (navigatorListener != null) {
                    navigatorListener.success(navBean, url);
                }
            }

            @Override
            public void error() {
                if (navigatorListener != null) {
                    navigatorListener.error();
                }
            }
        });
        return this;
    }

    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> tabDataList) {
        this.tagsList = tabDataList;
        return this;
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar hogeActionBar) {
        this.actionBar = hogeActionBar;
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentSelect(boolean select) {
        this.currentSelect = select;
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tabPagerView) {
        this.tabPagerView = tabPagerView;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom) {
        this.columnItemZoom = isColumnItemZoom;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnAverage(boolean isColumnAverage) {
        this.columnAverage = isColumnAverage;
        return this;
    }

    @Override
    public CompColumnBarBase setMaxCount(int max_count) {
        this.maxCount = max_count;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        // The right padding is also subtracted in the width of averaged tabs, so this must be set
        // before showColunmBar.
        tabContainer.setPadding(0, 0, extraWidthPixels, 0);
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int index) {
        this.position = index;
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        this.mainTab = isMainTab;
        return this;
    }

    /** Builds one view per tab (equal widths when average; maxCount tabs fill the width). */
    @Override
    public void showColunmBar() {
        // Removing every child first means repeated calls rebuild the row rather than append to
        // it.
        tabContainer.removeAllViews();
        // A custom cursor takes the old cursor's place and reuses its layout params, so
        // setModule_data and moveCursor keep sizing it.
        if (iColumnBarCursor != null) {
            ViewGroup content = (ViewGroup) cursor.getParent();
            ViewGroup.LayoutParams params = cursor.getLayoutParams();
            content.removeView(cursor);
            cursor = iColumnBarCursor.getCursorView();
            content.addView(cursor, params);
        }
        int size = getTagSize();
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // For example, with a WIDTH of 1080, padding 0, maxCount 4 and 6 tabs, each tab gets 270
        // px, so 4 fill the screen and the rest scroll. With 4 or fewer tabs, tabs stay at
        // WRAP_CONTENT.
        if (columnAverage && maxCount > 0 && size > maxCount) {
            width = (Variable.WIDTH - tabContainer.getPaddingRight()) / maxCount;
        }
        for (int i = 0; i < size; i++) {
            View item = iColumnBarItem != null ? iColumnBarItem.getItemView(i, tagsList.get(i)) : getItemView(tagsList.get(i));
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            // When tabs are averaged but not fixed-width, weight 1 with width 0 splits the
            // container width equally among them.
            if (columnAverage && width == LinearLayout.LayoutParams.WRAP_CONTENT) {
                params.width = 0;
                params.weight = 1;
            }
            tabContainer.addView(item, params);
        }
        // For example, a position of 5 with 3 tabs becomes 2, and with no tabs min gives -1, which
        // becomes 0.
        position = Math.max(0, Math.min(position, size - 1));
        paintTabs();
        // Posted because child left and width values stay 0 until layout has run.
        post(new Runnable() {
            @Override
            public void run() {
                moveCursor(position, 0, false);
            }
        });
    }

    /**
     * Half of space is padded on each side, so a space of 20 gives toDip(20)/2 on the left and on
     * the right.
     */
    private View getItemView(TabData tab) {
        if (tab.getTag() instanceof NavChildBean && ((NavChildBean) tab.getTag()).getNormal_pic() != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(Util.toDip(space) / 2, 0, Util.toDip(space) / 2, 0);
            ImageLoaderUtil.loadingImg(getContext(), ((NavChildBean) tab.getTag()).getNormal_pic().getUrl(), image);
            return image;
        }
        TextView text = new TextView(getContext());
        text.setText(tab.getTitle());
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setPadding(Util.toDip(space) / 2, 0, Util.toDip(space) / 2, 0);
        return text;
    }

    /** A tap selects the page; with no pager the selection is reported to the listener. */
    private void select(int index) {
        // With a pager, the selection comes back through the pager's own page change, not from
        // here.
        if (tabPagerView != null && tabPagerView.getViewPager() != null) {
            tabPagerView.getViewPager().setCurrentItem(index, true);
        } else {
            updatePosition(index, true);
            if (onPageSelectListener != null) {
                onPageSelectListener.onPageSelect(index);
            }
        }
    }

    private void paintTabs() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Only TextView items are recoloured; image items and custom views of other types keep
            // their own look.
            if (tabContainer.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) tabContainer.getChildAt(i);
                boolean checked = currentSelect && i == position;
                text.setTextColor(checked ? checkedColor : fontColor);
                text.setTextSize(checked && columnItemZoom ? fontSize + 2 : fontSize);
            }
        }
        Util.setVisibility(cursor, currentSelect ? VISIBLE : INVISIBLE);
    }

    @Override
    public CompColumnBarBase move(int index, float offset) {
        moveCursor(index, offset, false);
        return this;
    }

    /** Puts the cursor under the tab at index, offset of the way to the next one, and scrolls it into the middle. */
    private void moveCursor(int index, float offset, boolean smooth) {
        // An index with no child view, for example before the tabs are built, leaves the cursor
        // unchanged.
        View from = tabContainer.getChildAt(index);
        if (from == null) {
            return;
        }
        // Measures the content inside the padding, so the cursor spans the text and not the gaps
        // between tabs.
        float left = from.getLeft() + from.getPaddingLeft();
        float width = from.getWidth() - from.getPaddingLeft() - from.getPaddingRight();
        View to = tabContainer.getChildAt(index + 1);
        // Interpolates between the two tabs by offset. For example, from content at left 120 and
        // width 160 toward content at left 320 and width 120, an offset of 0.5 gives left 220 and
        // width 140.
        if (to != null && offset > 0) {
            left += (to.getLeft() + to.getPaddingLeft() - left) * offset;
            width += (to.getWidth() - to.getPaddingLeft() - to.getPaddingRight() - width) * offset;
        }
        cursor.getLayoutParams().width = (int) width;
        cursor.setTranslationX(left);
        cursor.requestLayout();
        // Centres the cursor in the scroll view; HorizontalScrollView clamps out-of-range values
        // at either end.
        int scrollX = (int) (left + width / 2 - scrollView.getWidth() / 2);
        if (smooth) {
            scrollView.smoothScrollTo(scrollX, 0);
        } else {
            scrollView.scrollTo(scrollX, 0);
        }
    }

    @Override
    public CompColumnBarBase updatePosition(int position, boolean isScroll) {
        // Must be set before isOutLinkTag, which reads this.position.
        this.position = position;
        paintTabs();
        moveCursor(position, 0, isScroll);
        // Opens the outlink page every time an outlink tab is committed, after the tab has been
        // painted and the cursor moved.
        if (isOutLinkTag()) {
            TagBean tag = (TagBean) tagsList.get(position).getTag();
            Go2Util.goTo(getContext(), "", tag.getOutlink(), tag.getName(), null);
        }
        return this;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getTagSize() {
        return tagsList == null ? 0 : tagsList.size();
    }

    /** Whether the selected tab is a column with an outlink (a web page). */
    @Override
    public boolean isOutLinkTag() {
        // An out-of-range position or a missing list counts as not an outlink, and NavChildBean
        // tabs never count.
        if (tagsList == null || position < 0 || position >= tagsList.size()) {
            return false;
        }
        Object tag = tagsList.get(position).getTag();
        return tag instanceof TagBean && !TextUtils.isEmpty(((TagBean) tag).getOutlink());
    }

    @Override
    public CompColumnBarBase showDriver(boolean showDriver) {
        Util.setVisibility(bottomLine, showDriver ? VISIBLE : GONE);
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
        return this;
    }
}
