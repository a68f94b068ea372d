/*
 * A full-size black TextView with a white audio icon above a centred "playing" label. It covers
 * the player while only sound plays.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * Cover shown over the player while it plays audio only.
 */
public class VideoPlayerAudioLayout extends TextView {

    public VideoPlayerAudioLayout(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        // The icon is set as the top compound drawable, so it sits centred above the text.
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.player_audio_icon, 0, 0);
        setText(R.string.player_audio_playing);
    }
}
