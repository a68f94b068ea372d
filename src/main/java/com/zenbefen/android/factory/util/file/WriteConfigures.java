package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * Downloads a configuration into the files dir; ConfigureUtils.init reads it from the next launch
 * on (a debug configuration at once).
 */
public class WriteConfigures {

    public interface DownloadConfiguresListener {
        void downloadsuccess();
    }

    /**
     * url may be relative to api_base. On a failed download startup goes on with the
     * configuration in use.
     */
    public static void downloadConfigures(final Context context, final boolean isDebug, String url,
                                          final DownloadConfiguresListener listener) {
        if (!url.startsWith("http")) {
            url = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api_base", "") + url;
        }
        DataRequestUtil.getInstance(context).downLoad(url, context.getFilesDir().getPath(), ConfigureUtils.FILE_NAME,
                new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
                        prefs.put("has_release_config", true);
                        Variable.HAS_RELEASE_CONFIGURE = true;
                        if (isDebug) {
                            ConfigureUtils.init(context, null);
                        }
                        listener.downloadsuccess();
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        LogUtil.e("configuration download failed: " + error);
                        listener.downloadsuccess();
                    }
                }, null);
    }
}
