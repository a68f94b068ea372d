/*
 * Shows column tags as centred text rows 44dp high, marking the row at currentPosition with bold
 * text on a translucent black background. The text colour is read once from the module's
 * NavBarTitleColor, then the global one, then #333333. setCurrentPosition moves the mark and
 * redraws. Rows are plain TextViews, reused when the list passes one back.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * The rows of the column pop-up list; the current column is bold on a darker row.
 */
public class ColumnPopListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<TagBean> tags;
    private final int textColor;
    /**
     * Starts at 0, so the first row is marked until setCurrentPosition is called.
     */
    private int currentPosition;

    public ColumnPopListAdapter(Context context, ArrayList<TagBean> tags, Map<String, String> module_data) {
        mContext = context;
        this.tags = tags;
        textColor = ConfigureUtils.getMultiColor(module_data, ModuleData.NavBarTitleColor,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, ModuleData.NavBarTitleColor, "#333333"));
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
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
        // The cast holds because every row this adapter creates is a TextView.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(44)));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setTextColor(textColor);
        }
        // Text, typeface and background are set on every call, because a recycled row may have
        // been the marked one.
        text.setText(tags.get(position).getName());
        boolean current = position == currentPosition;
        text.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // 0x22000000 is black with alpha 0x22, about 13% opacity.
        text.setBackgroundColor(current ? 0x22000000 : Color.TRANSPARENT);
        return text;
    }
}
