/*
 * Holds the rows of a list adapter, with getView left to subclasses. items is the list subclasses
 * draw from. exData is a one-shot set of extra rows inserted on the next appendData. selected is a
 * position that subclasses may highlight.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a ListViewLayout. clearData empties without notifying; appendData appends,
 * places the extra items given by setExData (list ads at their 1-based ad_position) and notifies.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    protected ArrayList exData;
    protected int selected;

    public void clearData() {
        items.clear();
    }

    // Each extra with ad_position p goes in at index p-1 as things stand at its turn, so earlier
    // inserts shift later ones: with 10 items and ads at 3 and 5, the first lands at index 2, then
    // the second at index 4 of the 11-item list. Extras that are not NewsBean, or whose positions
    // are below 1 or beyond size+1, are dropped, and exData is cleared either way.
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        if (exData != null) {
            for (Object o : exData) {
                int pos = o instanceof NewsBean ? ((NewsBean) o).getAd_position() - 1 : -1;
                if (pos >= 0 && pos <= items.size()) {
                    items.add(pos, o);
                }
            }
            exData = null;
        }
        notifyDataSetChanged();
    }

    public void setExData(ArrayList exData) {
        // Copied, so later changes to the caller's list do not change what gets placed.
        this.exData = exData == null ? null : new ArrayList(exData);
    }

    public <T> List<T> getItems() {
        // Returns the live list, not a copy, and the type parameter is unchecked.
        return items;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position, such as -1, gives null instead of an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
