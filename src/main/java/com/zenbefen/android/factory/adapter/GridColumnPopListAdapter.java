/*
 * Shows column tags as grid cells. Each cell is a single-line centred TextView, at least 36dp
 * high, with dark grey 14sp text on the sort_item_bg drawable. The item is the TagBean at its
 * position, and the position also serves as the item id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * The cells of the column pop-up grid.
 */
public class GridColumnPopListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<TagBean> tags;

    public GridColumnPopListAdapter(Context context, ArrayList<TagBean> tags) {
        mContext = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter creates is a TextView.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            text.setMinHeight(Util.toDip(36));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            text.setTextSize(14);
            text.setTextColor(0xff333333);
            text.setBackgroundResource(R.drawable.sort_item_bg);
        }
        // Styling is applied only to new cells; a recycled cell keeps it and just gets new text.
        text.setText(tags.get(position).getName());
        return text;
    }
}
