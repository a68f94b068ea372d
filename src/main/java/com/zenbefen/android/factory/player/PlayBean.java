/*
 * Serializable holder for one playable item: its id, title, m3u8 stream address and duration, all
 * kept as strings. VideoPlayerDramaAdapter shows the title as the episode row, and VideoPlayer
 * offers download only when the id is non-empty.
 */
package com.zenbefen.android.factory.player;

import java.io.Serializable;

public class PlayBean implements Serializable {
    private String id;
    private String title;
    private String m3u8;
    /**
     * Kept as text as received, unlike TextureVideoView.getDuration, which returns milliseconds as
     * an int.
     */
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
