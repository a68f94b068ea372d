package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

/**
 * Column bar style 1 (the default style): the plain tab row.
 */
public class CompColumnBarStyle1 extends CompColumnBarBaseView {
    public CompColumnBarStyle1(Context context) {
        super(context);
    }

    public static CompColumnBarBase getInstance(Context context) {
        return new CompColumnBarStyle1(context);
    }
}
