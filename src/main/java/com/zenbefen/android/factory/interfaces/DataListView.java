/*
 * Declares what a list page offers callers: its XListView, header view, tab and sub-column,
 * adapter, and the calls that show refresh progress, refresh time, paging, data, failure and
 * new-message states. Implementations hold all the state.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * One pull-to-refresh list page with its loading, empty and failure states.
 */
public interface DataListView {
    XListView getListView();

    View getHeaderView();

    TabData getTab();

    TagBean getSubTag();

    DataListAdapter getAdapter();

    void showRefreshProgress(int height);

    void setSelection(int position);

    void setRefreshTime(String time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);

    void showData(boolean finished);

    void showFailure();

    void setNewMsg(boolean hasNewMsg);
}
