package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * Clears the app's cache dir in the background; with clearFiles also the downloaded files
 * (Variable.FILE_PATH). The callback, when given, runs afterwards on the main thread.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final boolean clearFiles;
    private final Runnable callback;

    public ClearCacheTask(Context context, boolean clearFiles, Runnable callback) {
        this.context = context.getApplicationContext();
        this.clearFiles = clearFiles;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                Util.deleteFile(file);
            }
        }
        if (clearFiles) {
            Util.deleteFile(new File(Variable.FILE_PATH));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.run();
        }
    }
}
