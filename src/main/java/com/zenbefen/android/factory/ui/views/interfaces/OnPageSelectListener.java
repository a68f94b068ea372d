/*
 * Told the index of the page that has just been selected.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

public interface OnPageSelectListener {
    void onPageSelect(int position);
}
