package com.zenbefen.android.factory.views.tab;

import android.content.Context;

/**
 * Sort panel style 2: TabPagerView hands it the module data, so it takes the module's colours.
 */
public class TabSortStyle2Layout extends TabSortBaseView {
    public TabSortStyle2Layout(Context context) {
        super(context);
    }

    public static TabSortStyle2Layout getInstance(Context context) {
        return new TabSortStyle2Layout(context);
    }
}
