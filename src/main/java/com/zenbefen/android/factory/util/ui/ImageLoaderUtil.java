/*
 * Every loadingImg overload goes through load. load keys the request by source and target size,
 * tags the view with that key and serves a cached Bitmap at once. On a miss it shows the
 * placeholder and rejects sources that are neither a File nor an http URL. Otherwise a
 * three-thread pool reads, decodes with power-of-two sampling and caches the image, then posts
 * back. The tag makes a reused view, such as a list row, ignore a late result meant for an older
 * key.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.app4x.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an http(s) image or a local file into an ImageView on a background thread, decoded with
 * BitmapFactory (scaled down to the asked size) and kept in a memory cache. The result is set on
 * the main thread, only if the view still waits for the same image.
 */
public class ImageLoaderUtil {
    public static int loading_400 = R.drawable.base_loading_400;

    /**
     * Capacity is counted in bytes through getByteCount. A 1000x1000 ARGB_8888 bitmap takes 4 MB,
     * so four of them fill the 16 MB.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three loads run at a time; the rest wait in the pool's queue.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface LoadingImageListener {
        <T> void onResourceReady(T resource);

        void onLoadFailed();
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        // A width and height of 0 turn off downscaling, so the image is decoded at full size.
        load(url, null, imageView, 0, null, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        load(url, null, imageView, 0, null, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder,
                                  LoadingImageListener listener, int width, int height) {
        load(url, null, imageView, placeholder, listener, width, height);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        load(null, file, imageView, placeholder, null, 0, 0);
    }

    /**
     * map: made by setImageLoadMap.
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map, LoadingImageListener listener) {
        // The Integer values are unboxed, so a map lacking placeholder, width or height throws
        // NullPointerException. setImageLoadMap always puts all four.
        load((String) map.get("url"), null, imageView, (Integer) map.get("placeholder"), listener,
                (Integer) map.get("width"), (Integer) map.get("height"));
    }

    /**
     * Target width/height in px; with the source size known, the height follows its aspect ratio.
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int srcWidth, int srcHeight) {
        if (srcWidth > 0 && srcHeight > 0) {
            // Example: width 300 with a 1200x800 source gives 300 * 800 / 1200 = 200. The integer
            // division truncates.
            height = width * srcHeight / srcWidth;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    public static void clearImageCache(Context context) {
        cache.evictAll();
    }

    private static void load(final String url, final File file, final ImageView view, int placeholder,
                             final LoadingImageListener listener, final int width, final int height) {
        // The size is part of the key, so one url loaded at two sizes is cached twice, e.g. as
        // "url@300x200" and "url@0x0".
        final String key = (file != null ? file.getAbsolutePath() : url) + "@" + width + "x" + height;
        // The tag is set before any return, so a pending load started earlier for this view no
        // longer matches.
        view.setTag(R.id.base_image_key, key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onResourceReady(cached);
            }
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        // A file takes precedence over the url. A non-http url, such as a relative path, fails at
        // once and leaves the placeholder showing.
        if (file == null && (TextUtils.isEmpty(url) || !url.startsWith("http"))) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The downloaded bytes are kept so both decode passes read the same data
                    // without a second request.
                    byte[] data = file != null ? null : download(url);
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // This first pass fills only outWidth and outHeight and allocates no pixels.
                    o.inJustDecodeBounds = true;
                    decode(data, file, o);
                    o.inSampleSize = 1;
                    // Example: a 4000x3000 source with a 1000x750 target. 2000x1500 and then
                    // 1000x750 still reach the target, so the factor becomes 4. At 8 the width 500
                    // falls short, so the loop stops at 4. The decoded bitmap never ends up
                    // smaller than the target.
                    while (width > 0 && height > 0 && o.outWidth / (o.inSampleSize * 2) >= width
                            && o.outHeight / (o.inSampleSize * 2) >= height) {
                        o.inSampleSize *= 2;
                    }
                    o.inJustDecodeBounds = false;
                    bitmap = decode(data, file, o);
                } catch (Exception e) {
                    // Download and decode exceptions both end as null, which reaches the listener
                    // as onLoadFailed.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    // A failed load is not cached, so the next request for this key tries again.
                    cache.put(key, result);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is updated only while its tag still holds this key, but the
                        // listener is told either way.
                        if (result != null && key.equals(view.getTag(R.id.base_image_key))) {
                            view.setImageBitmap(result);
                        }
                        if (listener != null) {
                            if (result != null) {
                                listener.onResourceReady(result);
                            } else {
                                listener.onLoadFailed();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Non-null data means the source was a URL; otherwise the file path is decoded.
     */
    private static Bitmap decode(byte[] data, File file, BitmapFactory.Options o) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, o)
                : BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        // Timeouts are in milliseconds: 10 s to connect and 15 s between reads.
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, and the "> 0" test also stops there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // The connection is released in finally, so it closes after a failed read as well.
            conn.disconnect();
        }
    }
}
