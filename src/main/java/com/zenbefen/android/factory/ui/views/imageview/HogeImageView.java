/*
 * A plain ImageView subclass; both constructors only pass through, so it behaves exactly like
 * ImageView.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view, a target of ImageLoaderUtil.
 */
public class HogeImageView extends ImageView {
    public HogeImageView(Context context) {
        super(context);
    }

    public HogeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
