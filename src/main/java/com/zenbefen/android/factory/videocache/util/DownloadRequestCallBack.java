/*
 * Default reaction to a finished download: each outcome shows a short toast from a string resource
 * and ignores the file and the error text. A subclass can override either method.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;

/**
 * Tells the user how a download ended.
 */
public class DownloadRequestCallBack {

    public void onSuccess(Context context, File file) {
        CustomToast.showToast(context, context.getString(R.string.player_download_done), Toast.LENGTH_SHORT);
    }

    /**
     * The error text is not shown to the user.
     */
    public void onFailure(Context context, String error) {
        CustomToast.showToast(context, context.getString(R.string.player_download_failed), Toast.LENGTH_SHORT);
    }
}
