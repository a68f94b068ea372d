/*
 * Abstract RecyclerView adapter for a list the user can reorder by dragging. It inflates each row
 * from the layout id in res and leaves binding to subclasses through bindView. As an
 * ItemDragListener it takes drag callbacks: onMove first asks the subclass's moveLimit whether to
 * refuse a move, then reorders items in place and notifies the view. showDelete and hideDelete
 * toggle a flag that subclasses read while binding, then rebind every row. A subclass must set res
 * before the first onCreateViewHolder call.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> implements ItemDragListener {
    /**
     * Raw list held by reference: onMove reorders it in place, and getItems returns this same
     * object, so the caller's list shows the new order.
     */
    protected List items;
    /**
     * Layout resource id inflated for every row; it stays 0 until a subclass assigns it.
     */
    protected int res;
    protected boolean showDelete;
    protected Context mContext;

    public int checkedColor;
    public DragDeleteListener listener;

    public DragBaseRecyclerAdapter(List items) {
        this.items = items;
    }

    @Override
    public DragBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is null until the first view holder is created.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new DragBaseViewHolder(itemView);
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        showDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        showDelete = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DragBaseViewHolder dragBaseViewHolder, int position) {
        bindView(dragBaseViewHolder, position);
    }

    public abstract void bindView(DragBaseViewHolder dragBaseViewHolder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setModule_data(Map<String, String> module_data) {
        // Row highlight colour: the module's button background colour if configured, else the
        // global colorScheme, else "#ff4c87".
        checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // A refused move leaves items untouched, sends no notification and returns false.
        if (moveLimit(fromPosition, toPosition)){
            return false;
        }
        // Swapping neighbours one step at a time shifts every item in between by one slot, which
        // is the same as a remove then insert. For example, moving 1 to 3 in [A,B,C,D] swaps (1,2)
        // and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // A single move notification lets RecyclerView animate the row instead of rebinding the
        // whole list.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public abstract boolean moveLimit(int fromPosition, int toPosition);//加一个限制，是否用户在拖拽的时候可以拖拽某个位置到指定位置

    public abstract void finishDrag();

    public List getItems() {
        return items;
    }

    @Override
    public void onFinishDrag() {
        finishDrag();
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses forward row events through these callbacks; the listener may be null.
     */
    public interface DragDeleteListener {
        void dragDelete(int position, TagBean tagBean);

        void onClick(int position);

        void onLongClick();

        void onTouch(RecyclerView.ViewHolder viewHolder);
    }
}
