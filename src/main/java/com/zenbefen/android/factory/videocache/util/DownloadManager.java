/*
 * Starts a video download through DataRequestUtil and keeps each DownloadInfo in an in-memory list
 * from the start until its success or error callback removes it. The caller's
 * DownloadRequestCallBack learns the result, with the application context, only after the list has
 * been updated.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads videos into their folders and keeps the list of those still downloading.
 */
public class DownloadManager {
    /**
     * DownloadInfo does not override equals, so entries are matched by identity; the same info
     * added twice appears twice, and each callback removes one of them.
     */
    private final List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();

    /**
     * Returns the live list, not a copy, so callers see additions and removals as they happen.
     */
    public List<DownloadInfo> getDownloadList() {
        return downloadList;
    }

    /**
     * A failed download removes its folder, so that it can be asked for again.
     */
    public void addNewDownload(Context callerContext, final DownloadInfo info, final DownloadRequestCallBack callBack) {
        // The application context is used so that the toasts and callbacks do not keep the calling
        // screen alive after it closes.
        final Context context = callerContext.getApplicationContext();
        downloadList.add(info);
        CustomToast.showToast(context, context.getString(R.string.player_download_start), Toast.LENGTH_SHORT);
        // The saved file name is the info's file name plus ".mp4", written into the info's save
        // path.
        DataRequestUtil.getInstance(context).downLoad(info.getDownloadUrl(), info.getFileSavePath(), info.getFileName() + ".mp4",
                new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        downloadList.remove(info);
                        callBack.onSuccess(context, file);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        downloadList.remove(info);
                        // Deletes the whole save folder, not just the partial file, so anything
                        // else already in that folder is deleted too.
                        Util.deleteFile(new File(info.getFileSavePath()));
                        callBack.onFailure(context, error);
                    }
                }, null);
    }
}
