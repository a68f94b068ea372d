package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Callbacks of XListView: pull-to-refresh and load-more.
 */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
