package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * A list header showing a column title. Its static helpers show the drop styles' arrow beside the
 * action bar's title, which toggles the column pop-up: state 2 = open, 0/1 = closed.
 */
public class ListHeadViewForGZ extends TextView {
    public ListHeadViewForGZ(Context context) {
        super(context);
        setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(10));
        setTextSize(16);
        setSingleLine();
    }

    public void setDate(Map<String, String> module_data, String title) {
        setText(title);
        setTextColor(ConfigureUtils.getMultiColor(module_data, ModuleData.TitleColor, "#333333"));
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ModuleData.TitleBgColor, "#ffffff"));
    }

    /** Arrow right when closed, down when open. */
    public static void setDropRightImg(Context context, int state, int tagCount, HogeActionBar actionBar) {
        setDropImg(state == 2 ? R.drawable.mix_drop_arrow_down : R.drawable.mix_drop_arrow_right, tagCount, actionBar);
    }

    /** Arrow down when closed, up when open. */
    public static void setDropBottomImg(Context context, int state, int tagCount, HogeActionBar actionBar) {
        setDropImg(state == 2 ? R.drawable.mix_drop_arrow_up : R.drawable.mix_drop_arrow_down, tagCount, actionBar);
    }

    private static void setDropImg(int resId, int tagCount, HogeActionBar actionBar) {
        View title = actionBar == null ? null : actionBar.getTitleView();
        if (title instanceof TextView && tagCount > 1) {
            ((TextView) title).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }
}
