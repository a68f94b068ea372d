/*
 * Loads a native ad in two separate steps. loadYoudaoAdData asks the Youdao SDK for an ad and
 * forwards its load or fail callback. loadYoudaoAdImage then downloads that response's main image
 * and decodes it into a Bitmap. The caller passes the NativeResponse from the first step into the
 * second.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a Youdao native ad (through the ad SDK) and its image; results come on the main thread.
 */
public class YouDaoAdUtil {

    public interface YouDaoAdDataListener {
        void success(NativeResponse nativeResponse);

        void failed();
    }

    public interface YouDaoAdImageListener {
        void success(Bitmap bitmap);

        void failed();
    }

    public static void loadYoudaoAdData(Context context, String adId, ImageView imageView, final YouDaoAdDataListener listener) {
        new YouDaoNative(context, adId, new YouDaoNative.NativeListener() {
            @Override
            public void onNativeLoad(NativeResponse response) {
                listener.success(response);
            }

            @Override
            public void onNativeFail(String error) {
                listener.failed();
            }
        }).makeRequest();
    }

    public static void loadYoudaoAdImage(Context context, final NativeResponse response, final YouDaoAdImageListener listener) {
        // The handler is bound to the main looper, so the listener runs on the UI thread whichever
        // thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread and downloads again; nothing is pooled or cached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(response.getMainImageUrl()).openStream();
                    // decodeStream returns null for data that is not an image. That case, like a
                    // logged exception, ends in failed().
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    LogUtil.e("" + e);
                }
                // A final copy is needed so the inner Runnable can capture the result.
                final Bitmap bm = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bm != null) {
                            listener.success(bm);
                        } else {
                            listener.failed();
                        }
                    }
                });
            }
        }).start();
    }
}
