/*
 * Concrete drag adapter that shows TagBean rows as fixed-size tiles. When isDrag is true, which is
 * the default, row 0 is drawn in the checked colour on a transparent background and never shows a
 * delete icon. The other rows use grey text on sort_item_bg and show the delete icon while
 * showDelete is set. moveLimit refuses any move from or to position 0 whatever isDrag is. Each
 * bound row forwards delete clicks, clicks, long clicks and touch-down events to the base class's
 * DragDeleteListener.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle2Adapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;

    public TabDragRecycleStyle2Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle2Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        // The overridden onCreateViewHolder inflates this same layout.
        this.res = R.layout.tab_drag_style2_item;
        this.isDrag = isDrag;
    }

    /**
     * Returns TabViewHolder, so the cast in bindView succeeds; the base version would build a
     * plain DragBaseViewHolder.
     */
    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        // Items must be TagBean; the constructors enforce this, but updateItems accepts a raw
        // List.
        final TagBean bean = (TagBean) items.get(position);
        // Pinned first tile: it keeps the checked colour and never offers delete, matching
        // moveLimit's ban on moving row 0.
        if (isDrag && position == 0) {
            holder.titleTv.setTextColor(checkedColor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            // Opaque grey text for ordinary tiles.
            holder.titleTv.setTextColor(0xff999999);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }
        holder.titleTv.setText(bean.getName());
        // Each listener captures the bean from the time of binding and reads the row's current
        // position, which a drag may have changed since.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dragDelete(holder.getAdapterPosition(), bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning false leaves the long click unconsumed, so the normal click can still
                // fire when the finger lifts.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is forwarded, with the holder, so the listener can react to the
                // start of a touch on this row. Returning false leaves the event to the click and
                // long-click handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // Keeps the first item fixed: nothing can be dragged out of slot 0 or into it.
        return fromPosition == 0 || toPosition == 0;
    }

    @Override
    public void finishDrag() {

    }
    class TabViewHolder extends DragBaseViewHolder {
        public TextView titleTv;
        public ImageView deleteImg;
        /**
         * Holds the same view that was passed to super; the listeners in bindView use it.
         */
        public View itemView;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Integer width of a quarter of Variable.WIDTH minus Util.toDip(15). For example, with
            // WIDTH 1080 and toDip(15) returning 45, the width is 270 − 45 = 225. This relies on
            // the params set when the row is inflated with a parent.
            lp.width = Variable.WIDTH / 4 - Util.toDip(15);
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
            deleteImg = (ImageView) itemView.findViewById(R.id.item_del);
        }
    }
}
