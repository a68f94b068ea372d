/*
 * A ViewFlipper that shows one item per list entry, each built by the IMarqueeItem callback, and
 * slides the items upward every three seconds. Callers set the list, the item callback and
 * optionally a click listener, then call start, which rebuilds every item view. Later changes to
 * the list have no effect until start runs again.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips vertically through one item view per list entry; the views come from IMarqueeItem.
 */
public class MarqueeView extends ViewFlipper {
    private List list;
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;

    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View item);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Waits 3000 ms between flips; each slide itself takes 500 ms, as set in slide.
        setFlipInterval(3000);
        // The new item enters from one full height below and the old item leaves one height
        // upward, so the content appears to scroll up.
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    /**
     * The offsets are fractions of the view's own height: 1 is one height down, -1 is one height
     * up and 0 is the resting place.
     */
    private Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    public void setNewsList(List list) {
        this.list = list;
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the item views from the list and flips when there is more than one.
     */
    public void start() {
        // Stops any running flip and drops the old item views, so calling start twice never
        // doubles the items.
        stopFlipping();
        removeAllViews();
        if (list == null || marqueeItem == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final View item = marqueeItem.getItemView(i, list.get(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener is read at click time, so it can be set or changed after
                        // start has run.
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
            addView(item);
        }
        // A single item stays still instead of being flipped.
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
