package com.zenbefen.android.factory.interfaces;

/**
 * Asked by a list to (re)load its data: isRefresh is true for the first page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
