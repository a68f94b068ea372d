/*
 * Lazily creates one DownloadManager shared by the whole process. The method is synchronized so
 * that two threads cannot create two managers; the context argument is not used.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

public class DownloadService {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
