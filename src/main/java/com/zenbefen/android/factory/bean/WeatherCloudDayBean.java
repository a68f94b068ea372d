package com.zenbefen.android.factory.bean;

/**
 * One day of the forecast (filled by JsonUtil): temperature range, wind direction (dir) and scale (sc).
 */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;
    private String sc;
    private String dir;

    public String getTmpMin() {
        return tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public String getSc() {
        return sc;
    }

    public String getDir() {
        return dir;
    }
}
