/*
 * Builds a navigation bar in code as a RelativeLayout with four children: a left row, a right menu
 * row, a centred title frame and a bottom divider line. The left and menu rows keep maps from
 * caller ids to views. Adding again under the same id replaces the old view, and removeMenu looks
 * views up by id. Every added view reports its click, with its id, to the single
 * OnMenuClickListener. Background, title and divider colours are read from the module data, then
 * from the global configuration, then from fixed defaults.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The title bar of a screen: a title (text or view), left views and right menus, each added with an
 * int id whose click reaches OnMenuClickListener.onMenuClick(id, view), and a bottom divider.
 * Colours come from the module's attrs, else the global ones.
 */
public class HogeActionBar extends RelativeLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final FrameLayout titleLayout;
    private final TextView titleView;
    private final View divider;
    private ImageView backView;
    /**
     * Maps each id to its view in the left row, so add can replace a view added earlier under the
     * same id.
     */
    private final Map<Integer, View> leftViews = new HashMap<>();
    private final Map<Integer, View> menus = new HashMap<>();
    /**
     * Read at click time, so a listener set after views are added still gets their clicks.
     */
    private OnMenuClickListener listener;
    /**
     * 44dp in pixels, fixed at construction; square slots and custom title views use it.
     */
    private final int barHeight;

    public HogeActionBar(Context context, Map<String, String> module_data) {
        super(context);
        barHeight = dp(44);
        leftLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);
        menuLayout = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, lp);
        titleLayout = new FrameLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, whatever the widths of the side rows.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleLayout, lp);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A long title ends in an ellipsis once it reaches 200dp.
        titleView.setMaxWidth(dp(200));
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        divider = new View(context);
        // Half a dp but at least one pixel: at density 1.0, dp(1)=1 and 1/2=0, so max gives 1; at
        // density 3.0, dp(1)=3 and 3/2=1.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);

        Map<String, String> global = ConfigureUtils.config_map;
        // The background falls back in order: module NavBarBackground, global NavBarBackground,
        // global colorScheme, then #03b6a7.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ModuleData.NavBarBackground,
                ConfigureUtils.getMultiValue(global, ModuleData.NavBarBackground,
                        ConfigureUtils.getMultiValue(global, "attrs/colorScheme", "#03b6a7"))));
        titleView.setTextColor(ConfigureUtils.getMultiColor(module_data, ModuleData.NavBarTitleColor,
                ConfigureUtils.getMultiValue(global, ModuleData.NavBarTitleColor, "#ffffff")));
        divider.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ModuleData.navbarDividerColor,
                ConfigureUtils.getMultiValue(global, ModuleData.navbarDividerColor, "#dddddd")));
    }

    private int dp(int v) {
        // Rounded to the nearest pixel: at density 1.5, dp(44) = (int) 66.5 = 66.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // Removes any custom title view and puts the text view back; addView reuses the layout
        // params the text view kept from the constructor.
        titleLayout.removeAllViews();
        titleLayout.addView(titleView);
        titleView.setText(title);
    }

    public void setTitleView(View view) {
        titleLayout.removeAllViews();
        // A view that still has a parent would make addView throw, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A custom title view gets a fixed box 160dp wide and as tall as the bar.
        titleLayout.addView(view, new FrameLayout.LayoutParams(dp(160), barHeight, Gravity.CENTER));
    }

    /** The view in the title place: the title text, or the view given to setTitleView. */
    public View getTitleView() {
        return titleLayout.getChildCount() > 0 ? titleLayout.getChildAt(0) : null;
    }

    public View getBackView() {
        // Created once and reused, but not placed in the bar here; a caller adds it, for example
        // with addLeftView.
        if (backView == null) {
            backView = new ImageView(getContext());
            backView.setImageResource(R.drawable.base_nav_back);
            backView.setScaleType(ImageView.ScaleType.CENTER);
        }
        return backView;
    }

    public void addLeftView(int id, View view) {
        addLeftView(id, view, true);
    }

    /**
     * square: the view gets a square slot as tall as the bar; otherwise it keeps its own width.
     */
    public void addLeftView(int id, View view, boolean square) {
        add(leftLayout, leftViews, id, view, square);
    }

    /**
     * An icon menu always takes a square slot.
     */
    public void addMenu(int id, int drawableRes) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        addMenu(id, iv, true);
    }

    public void addMenu(int id, View view, boolean square) {
        add(menuLayout, menus, id, view, square);
    }

    private void add(LinearLayout parent, Map<Integer, View> map, final int id, View view, boolean square) {
        // A view already stored under this id leaves both the map and the row before the new one
        // goes in.
        View old = map.remove(id);
        if (old != null) {
            parent.removeView(old);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        map.put(id, view);
        // A square slot is as wide as the bar is high, for example 132 px at density 3.0.
        parent.addView(view, new LinearLayout.LayoutParams(square ? barHeight : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Replaces any click listener the view had; the captured id is what onMenuClick receives.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
    }

    /**
     * An unknown id does nothing.
     */
    public void removeMenu(int id) {
        View v = menus.remove(id);
        if (v != null) {
            menuLayout.removeView(v);
        }
    }

    /**
     * Clearing both the map and the row keeps them in step.
     */
    public void removeAllLeftView() {
        leftViews.clear();
        leftLayout.removeAllViews();
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideDivider() {
        setDividerVisible(false);
    }
}
