/*
 * Pairs a stream's name with its m3u8 playlist address. It is a plain mutable holder that both
 * fields can be written to through setters.
 */
package com.zenbefen.android.factory.bean;

public class VideoRateBean {
    private String stream_name;
    private String m3u8;

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
