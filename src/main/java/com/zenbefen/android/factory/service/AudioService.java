/*
 * A background service holding at most one MediaPlayer. A start command with "outLink" releases
 * the old player and prepares the new address asynchronously, starting it once prepared.
 * "state"="pause" pauses playback without releasing the player. The last requested link stays in
 * the static outLink.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Plays the audio at the intent's "outLink" in the background; "state"="pause" pauses it.
 */
public class AudioService extends Service {
    public static String outLink;
    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A pause request wins over an outLink sent in the same intent.
            if ("pause".equals(intent.getStringExtra("state"))) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("outLink"))) {
                play(intent.getStringExtra("outLink"));
            }
        }
        // START_NOT_STICKY means that if the system kills the service, it is not recreated until
        // another start command arrives.
        return START_NOT_STICKY;
    }

    private void play(String link) {
        release();
        outLink = link;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(link);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the address fails, the player is released, but outLink still holds the failed
            // link.
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
