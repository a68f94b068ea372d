package com.zenbefen.android.factory.interfaces;

/**
 * Told when the launch-ad answer has been handled.
 */
public interface AdDownLoadListener {
    void onNext();
}
