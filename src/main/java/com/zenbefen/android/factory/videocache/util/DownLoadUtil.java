package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.base.BaseApplication;

import java.io.File;

public class DownLoadUtil {

    /**
     * The video cache folder under the app's files dir, ending with a separator; each video has a
     * sub-folder in it.
     */
    public static String getPath() {
        return new File(BaseApplication.getInstance().getFilesDir(), "video").getPath() + File.separator;
    }
}
