/*
 * Holds the episode list and the selected index, and turns a choice into playback. onClick marks
 * the row, closes the player's dialog and hands the PlayBean to the player. next steps forward and
 * keeps the player's data-list adapter in step, or completes the player after the last episode.
 * getView draws each episode as a padded TextView, with the selected one in the player's main
 * color.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * The episodes of a video; the selected one is the one playing.
 */
public class VideoPlayerDramaAdapter extends BaseAdapter {
    private Context mContext;
    private VideoPlayerBase player;
    private ArrayList<PlayBean> items = new ArrayList<PlayBean>();
    private int selected;
    private int mainColor;

    public VideoPlayerDramaAdapter(Context context, VideoPlayerBase player, Map<String, String> module_data) {
        this.mContext = context;
        this.player = player;
        // The color is read once here, so later changes to player.mainColor do not reach the rows.
        mainColor = player.mainColor;
    }

    public void appendData(ArrayList<PlayBean> data) {
        // Appends without replacing, so calling this twice with the same list shows each episode
        // twice. The selected index is unchanged.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Plays the next episode; after the last one the player completes.
     */
    public void next() {
        // For example, with 3 episodes: selected 1 plays episode 2, and selected 2 completes the
        // player.
        if (selected + 1 < items.size()) {
            onClick(selected + 1);
            if (player.getDataListAdapter() != null) {
                // Passes selected, which onClick has just advanced.
                player.getDataListAdapter().setSelected(selected);
            }
        } else {
            player.onComplete();
        }
    }

    public void onClick(int position) {
        setSelected(position);
        player.hideDialog();
        player.setPlayBean(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PlayBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView; otherwise it makes a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        view.setText(items.get(position).getTitle());
        view.setTextColor(position == selected ? mainColor : Color.DKGRAY);
        return view;
    }
}
