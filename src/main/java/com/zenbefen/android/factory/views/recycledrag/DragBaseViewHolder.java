/*
 * Adds no fields or behaviour to RecyclerView.ViewHolder; it only wraps the given item view.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DragBaseViewHolder extends RecyclerView.ViewHolder {
    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
