/*
 * Callback for the end of playback. It takes no arguments.
 */
package com.zenbefen.android.factory.player;

public interface OnCompletionListener {
    void onComplement();
}
