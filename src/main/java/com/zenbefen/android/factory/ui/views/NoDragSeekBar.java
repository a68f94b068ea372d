/*
 * A SeekBar with a flag that, when false, makes onTouchEvent consume nothing. Touches then neither
 * move the thumb nor count as user changes, while setProgress from code still works.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar whose dragging can be turned off (e.g. while the duration is unknown).
 */
public class NoDragSeekBar extends SeekBar {
    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: with dragging off, the superclass never sees the touch, and returning
        // false lets it pass up to the parent.
        return dragEnable && super.onTouchEvent(event);
    }
}
