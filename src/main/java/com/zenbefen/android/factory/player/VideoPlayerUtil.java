/*
 * Static helpers for the player's look and for screenshots. They build a single-color oval
 * drawable, tint a seek bar with the configured theme color, and capture a frame to a PNG file.
 * captureVideo runs synchronously and reports through ICaptureCallBack.
 */
package com.zenbefen.android.factory.player;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;

import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class VideoPlayerUtil {

    /**
     * Result of captureVideo, delivered on the caller's thread: onSuccess receives the saved file
     * path, and onFaild fires when no frame is found or the write fails.
     */
    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }

    public static Drawable getOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Played part and thumb in the theme color, buffered part light grey.
     */
    public static void setSeekBarBg(SeekBar seekBar) {
        // Reads the theme color from the configuration map, with a fixed fallback color when none
        // is set.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, TemplateConstants.colorScheme, "#03b6a7");
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        seekBar.setThumbTintList(ColorStateList.valueOf(color));
        seekBar.setSecondaryProgressTintList(ColorStateList.valueOf(0xffcccccc));
    }

    /**
     * Saves the frame on screen as a PNG in the screenshot folder (Util.getScreenShotPath()); when
     * the texture gives none, the frame at the current position is read from the played address.
     */
    public static void captureVideo(TextureVideoView view, ICaptureCallBack callBack) {
        // TextureView.getBitmap gives null while the texture is not available, which is when the
        // fallback below is used.
        Bitmap bitmap = view.getBitmap();
        String path = view.getVideoPath();
        if (bitmap == null && path != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Addresses starting with "http" use the overload that takes request headers, here
                // an empty map; anything else is opened as a file path.
                if (path.startsWith("http")) {
                    retriever.setDataSource(path, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(path);
                }
                // The position is in ms and getFrameAtTime takes microseconds; for example, 12345
                // ms becomes 12345000 µs. Before preparation the position is 0, which gives the
                // first frame.
                bitmap = retriever.getFrameAtTime(view.getCurrentPosition() * 1000L);
            } catch (Exception e) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        if (bitmap == null) {
            callBack.onFaild();
            return;
        }
        // The file name is the current time in milliseconds.
        File file = new File(Util.getScreenShotPath(), System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // onSuccess runs only after the PNG is written and the stream is closed.
            callBack.onSuccess(file.getPath());
        } catch (Exception e) {
            callBack.onFaild();
        }
    }
}
