package com.zenbefen.android.factory.views.recycledrag;

/**
 * Drag callbacks of a sortable list: onMove returns false to refuse a move.
 */
public interface ItemDragListener {
    boolean onMove(int fromPosition, int toPosition);

    void onFinishDrag();
}
