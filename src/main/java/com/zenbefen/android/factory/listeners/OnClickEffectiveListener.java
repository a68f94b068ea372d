package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming within INTERVAL ms of the last one it passed on.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long INTERVAL = 600;
    private long lastClick = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);
}
