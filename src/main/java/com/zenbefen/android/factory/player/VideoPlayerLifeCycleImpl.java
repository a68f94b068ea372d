/*
 * Hooks that mirror the Android resume, pause, stop and destroy steps.
 */
package com.zenbefen.android.factory.player;

public interface VideoPlayerLifeCycleImpl {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
