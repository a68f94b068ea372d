/*
 * Plays one path at a time through a single MediaPlayer and draws it into this TextureView's
 * surface, behind a VideoView-style API. setVideoPath releases any old player, builds a new one
 * and prepares it asynchronously. Calls to start and seekTo made before preparation are stored in
 * playWhenReady and seekWhenPrepared, and onPrepared applies them. The texture can appear before
 * or after the player exists, so both setVideoPath and onSurfaceTextureAvailable attach the
 * surface. release clears both flags and frees the player; it runs from setVideoPath, stopPlayback
 * and detachment.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that plays one video with android.media.MediaPlayer, controlled like VideoView.
 * The player prepares as soon as a path is set; its picture goes to the texture once it exists.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private String path;
    private Surface surface;
    /**
     * Set only in onPrepared and cleared on error and release; every call that needs a prepared
     * player checks it first.
     */
    private volatile boolean prepared;
    /**
     * The wish to play: start sets it, while pause, completion, error and release clear it.
     * onPrepared starts playback only when it is set.
     */
    private boolean playWhenReady;
    /**
     * Position in ms saved by seekTo before preparation. It is reset to 0 for each new path, and 0
     * means no seek.
     */
    private int seekWhenPrepared;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // Frees the previous player so only one ever exists. Because this also clears
        // playWhenReady, a start() made before setVideoPath is dropped, while one made after it
        // but before preparation still plays.
        release();
        seekWhenPrepared = 0;
        this.path = path;
        // An empty or null path leaves no player, but the path is still stored, so getVideoPath
        // returns it.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The seek runs before the listener and before start, so playback begins at the
                // saved spot. For example, seekTo(5000) before preparation starts the video at 5
                // s.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenReady = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                playWhenReady = false;
                // Returning false, including when no listener is set, lets MediaPlayer go on to
                // call the completion listener, as MediaPlayer documents.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // Attaches the surface now only if the texture already exists; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup failures go through the same error listener with MEDIA_ERROR_UNKNOWN and extra
            // 0. prepared stays false, so start, pause and seekTo only record their values.
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        playWhenReady = true;
        // Before preparation only the wish is recorded; onPrepared does the actual start.
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            // Only the last seek made before preparation is kept.
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        // Reads the field once into a local so the null check and the call act on the same player
        // even if release clears the field in between.
        MediaPlayer mp = mediaPlayer;
        return prepared && mp != null && mp.isPlaying();
    }

    /**
     * 0 until the video is prepared.
     */
    public int getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        return prepared && mp != null ? mp.getCurrentPosition() : 0;
    }

    /**
     * -1 until the video is prepared.
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public String getVideoPath() {
        return path;
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        prepared = false;
        playWhenReady = false;
        // The field is cleared before release so that later calls see null instead of a released
        // player.
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * The screen is gone: the player is released even when paused.
     */
    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a player created later by setVideoPath can attach it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // Detaches the player before releasing the surface it draws into.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true tells TextureView that the texture may be released now.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
