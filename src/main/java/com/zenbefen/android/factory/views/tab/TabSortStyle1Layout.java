/*
 * Adds nothing to the base sort panel except a static factory that returns a new instance for the
 * given context.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

/**
 * Sort panel style 1: the global colours.
 */
public class TabSortStyle1Layout extends TabSortBaseView {
    public TabSortStyle1Layout(Context context) {
        super(context);
    }

    public static TabSortStyle1Layout getInstance(Context context) {
        return new TabSortStyle1Layout(context);
    }
}
