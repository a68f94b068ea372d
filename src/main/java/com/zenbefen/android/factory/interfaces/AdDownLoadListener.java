package com.zenbefen.android.factory.interfaces;

/**
 * Told when the launch-ad answer has been handled; may be called off the UI thread.
 */
public interface AdDownLoadListener {
    void onNext();
}
