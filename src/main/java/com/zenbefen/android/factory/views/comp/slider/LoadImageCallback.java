/*
 * Callback asked to load the image for the slider page at the given index into that page's item.
 */
package com.zenbefen.android.factory.views.comp.slider;

public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem item);
}
