package com.zenbefen.android.factory.player;

/**
 * Host callback that the player hands on to its ad layouts.
 */
public interface VideoPlayListener {
}
