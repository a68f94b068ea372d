/*
 * Lets the user reorder, remove and add columns. show() splits the tags of the current tabs and
 * allTags into a shown grid and an others grid. In edit mode shown items can be dragged or deleted
 * into others, and tapping an item in others appends it to the shown list. Both adapters wrap the
 * selected and others lists directly, so the listeners change those lists and then notify. Closing
 * hides the parent, compares the shown list with the snapshot from show(), saves a changed order
 * through sortUtil and reports it with an index to ITabSort.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The column sort panel, placed in TabPagerView's tab_sort_layout: the shown columns in a grid
 * (long press to edit, then drag to reorder or delete; the first stays fixed) and the other
 * columns to add. Closing stores the order and hands it to ITabSort.
 */
public abstract class TabSortBaseView extends RelativeLayout {
    protected Context mContext;
    /**
     * Backing list of selectedAdapter, which holds this same instance, so it is cleared and
     * refilled, never reassigned.
     */
    private final ArrayList<TagBean> selected = new ArrayList<>();
    /**
     * Backing list of otherAdapter, kept the same way as selected.
     */
    private final ArrayList<TagBean> others = new ArrayList<>();
    private final TabDragRecycleStyle2Adapter selectedAdapter;
    private final TabDragRecycleStyle2Adapter otherAdapter;
    private final ItemTouchHelper touchHelper;
    private final TextView editBtn;
    private final RecyclerView selectedView;
    /**
     * Snapshot of the shown columns taken in show(); close compares against it, so a pure reorder
     * also counts as a change.
     */
    private ArrayList<TagBean> openedTags = new ArrayList<>();
    /**
     * The column that was current when the panel opened, or null; close() looks it up again
     * because its index may have moved.
     */
    private TagBean openedTag;
    private List<TagBean> allTags;
    private ITabSort tabSort;
    private ColumnSortUtil sortUtil;

    public interface ITabSort {
        /**
         * tab_list is null when nothing changed; index is the position in the resulting order to
         * switch to.
         */
        void callBack(ArrayList<TagBean> tab_list, int index);
    }

    public TabSortBaseView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.mix_tab_sort_layout, this, true);
        selectedView = (RecyclerView) findViewById(R.id.mix_sort_selected);
        RecyclerView otherView = (RecyclerView) findViewById(R.id.mix_sort_others);
        editBtn = (TextView) findViewById(R.id.mix_sort_edit);
        selectedAdapter = new TabDragRecycleStyle2Adapter(selected);
        otherAdapter = new TabDragRecycleStyle2Adapter(others, false);
        // Starts with the global config map; only the shown grid's adapter receives module data,
        // here and in setModule_data.
        setModule_data(ConfigureUtils.config_map);
        selectedView.setLayoutManager(new GridLayoutManager(context, 4));
        selectedView.setAdapter(selectedAdapter);
        otherView.setLayoutManager(new GridLayoutManager(context, 4));
        otherView.setAdapter(otherAdapter);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Position 0 gets no movement flags, so the first column can never be dragged;
                // every other item may move in all four directions, and swiping is off (second
                // argument 0).
                return viewHolder.getAdapterPosition() == 0 ? 0 : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The adapter's result tells ItemTouchHelper whether the move took place.
                return selectedAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only through onTouch below, and only in edit mode, not from any long
                // press.
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs once a drag ends, so onFinishDrag follows the last onMove.
                selectedAdapter.onFinishDrag();
            }
        });
        touchHelper.attachToRecyclerView(selectedView);
        selectedAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean tagBean) {
                // A deleted column goes to the end of others, where it can be added back; both
                // grids are redrawn in full.
                selected.remove(tagBean);
                others.add(tagBean);
                selectedAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(int position) {
                // Outside edit mode a tap closes the panel on that column; in edit mode a tap does
                // not close it.
                if (!selectedAdapter.isShowDelete()) {
                    close(position);
                }
            }

            @Override
            public void onLongClick() {
                setEdit(true);
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder viewHolder) {
                // Position 0 is excluded here too, matching getMovementFlags.
                if (selectedAdapter.isShowDelete() && viewHolder.getAdapterPosition() > 0) {
                    touchHelper.startDrag(viewHolder);
                }
            }
        });
        otherAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void dragDelete(int position, TagBean tagBean) {
            }

            @Override
            public void onClick(int position) {
                // Guards against a stale position; the tapped column is appended to the end of the
                // shown list.
                if (position < others.size()) {
                    selected.add(others.remove(position));
                    selectedAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder viewHolder) {
            }
        });
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between edit and normal mode, based on the adapter's current
                // state.
                setEdit(!selectedAdapter.isShowDelete());
            }
        });
        findViewById(R.id.mix_sort_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setModule_data(Map<String, String> module_data) {
        selectedAdapter.setModule_data(module_data);
    }

    public void setTabSort(ITabSort tabSort) {
        this.tabSort = tabSort;
    }

    public void setSortUtil(ColumnSortUtil sortUtil) {
        this.sortUtil = sortUtil;
    }

    /** All columns of the module; those not shown are offered to add. */
    public void setAllTags(List<TagBean> allTags) {
        this.allTags = allTags;
    }

    private void setEdit(boolean edit) {
        if (edit) {
            selectedAdapter.showDelete();
        } else {
            selectedAdapter.hideDelete();
        }
        editBtn.setText(edit ? R.string.mix_sort_done : R.string.mix_sort_edit);
    }

    /**
     * Only tabs whose tag is a TagBean become shown columns. Every allTags entry whose id is not
     * among them goes to others. A current value outside 0..size-1 leaves openedTag null. Example:
     * tabs A, B, C with current 1 and allTags A to E give shown A, B, C, openedTag B and others D,
     * E.
     */
    public void show(ArrayList<TabData> tabs, int current) {
        selected.clear();
        others.clear();
        if (tabs != null) {
            for (TabData tab : tabs) {
                if (tab.getTag() instanceof TagBean) {
                    selected.add((TagBean) tab.getTag());
                }
            }
        }
        // Copied, so later edits to selected leave the snapshot unchanged.
        openedTags = new ArrayList<>(selected);
        openedTag = current >= 0 && current < selected.size() ? selected.get(current) : null;
        if (allTags != null) {
            for (TagBean tag : allTags) {
                if (ColumnSortUtil.find(selected, tag.getId()) == null) {
                    others.add(tag);
                }
            }
        }
        // The panel always opens in normal mode.
        setEdit(false);
        otherAdapter.notifyDataSetChanged();
        // Visibility is set on the parent, so the panel must already sit in a container.
        Util.setVisibility((View) getParent(), VISIBLE);
    }

    public boolean isShowing() {
        // A panel without a parent is never reported as showing.
        return getParent() != null && ((View) getParent()).getVisibility() == VISIBLE;
    }

    /** Closes on the column that was open (the first one when it was removed). */
    public void close() {
        // If openedTag is null or was removed, indexOf gives -1 and max turns it into 0.
        close(Math.max(selected.indexOf(openedTag), 0));
    }

    /** A changed order is stored and handed on; an unchanged one hands on null. */
    private void close(int index) {
        Util.setVisibility((View) getParent(), GONE);
        // ArrayList.equals compares elements pairwise in order, so the same columns in another
        // order count as changed.
        boolean changed = !selected.equals(openedTags);
        if (changed && sortUtil != null) {
            sortUtil.saveSortTags(selected);
        }
        if (tabSort != null) {
            // A copy is handed on, so the receiver does not share the panel's live list.
            tabSort.callBack(changed ? new ArrayList<>(selected) : null, index);
        }
    }
}
