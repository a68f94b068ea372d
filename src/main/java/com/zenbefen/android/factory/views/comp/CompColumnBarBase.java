/*
 * Defines the abstract contract for a column (tab) bar view built on RelativeLayout, which
 * concrete styles implement and CompUtil creates by class name. A caller configures it through the
 * setters, feeds tab data with setTagsList, and links it to a TabPagerView and an action bar.
 * Selection is driven with move, updatePosition and setCurrentIndex. Item and cursor views come
 * from caller-supplied factories, and navigator loading reports back through
 * IColumnNavigatorListener.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.Map;

public abstract class CompColumnBarBase extends RelativeLayout {


    public CompColumnBarBase(Context context) {
        super(context);
    }

    /**
     * Takes the listener whose success or error callback reports the outcome of loading navigation
     * data for appId. Like the setters below, it returns a CompColumnBarBase, so calls can be
     * chained.
     */
    public abstract CompColumnBarBase initNavigatorData(Context context, String appId, IColumnNavigatorListener navigatorListener);

    public abstract CompColumnBarBase setTagsList(ArrayList<TabData> tabDataList);

    public abstract ArrayList<TabData> getTagsList();

    public abstract CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem);

    public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor);

    public abstract CompColumnBarBase setActionBar(HogeActionBar hogeActionBar);

    public abstract CompColumnBarBase setCurrentSelect(boolean select);

    public abstract CompColumnBarBase setTagPagerView(TabPagerView tabPagerView);

    public abstract CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom);

    public abstract CompColumnBarBase setColumnAverage(boolean isColumnAverage);

    public abstract CompColumnBarBase setMaxCount(int max_count);

    public abstract CompColumnBarBase setExtraWidthPixels(int extraWidthPixels);

    public abstract CompColumnBarBase setCurrentIndex(int index);

    public abstract CompColumnBarBase isMainTab(boolean isMainTab);

    public abstract CompColumnBarBase move(int index, float position);

    public abstract CompColumnBarBase updatePosition(int position, boolean isScroll);

    public abstract int getPosition();

    public abstract int getTagSize();

    public abstract void showColunmBar();

    public abstract boolean isOutLinkTag();

    public abstract CompColumnBarBase showDriver(boolean showDriver);

    public abstract CompColumnBarBase setModule_data(Map<String, String> module_data);

    public abstract CompColumnBarBase setPageSelectListener(OnPageSelectListener onPageSelectListener);

    /**
     * Supplies the view for one tab from its position and TabData, and is set through
     * setIColumnBarItem.
     */
    public interface IColumnBarItem {
        View getItemView(int position, TabData tabData);
    }

    /**
     * Supplies the cursor view, and is set through setIColumnBarCursor.
     */
    public interface IColumnBarCursor {
        View getCursorView();
    }

    public interface IColumnNavigatorListener {

        void success(NavBean navBean, String app_style);

        void error();
    }

}
