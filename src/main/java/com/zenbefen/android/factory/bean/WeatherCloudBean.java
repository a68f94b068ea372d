/*
 * Holds the current weather text and icon together with a list of daily forecasts, all set through
 * setters with no logic. Each field stays null until it is set, so callers must check dailyBean
 * before iterating over it.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Current weather (text and icon) and the daily forecast.
 */
public class WeatherCloudBean {
    private String nowTxt;
    private Icon nowICon;
    private List<WeatherCloudDayBean> dailyBean;

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public Icon getNowICon() {
        return nowICon;
    }

    public void setNowICon(Icon nowICon) {
        this.nowICon = nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    /**
     * Immutable, since its URL and size are fixed in the constructor; width and height are stored
     * exactly as given, with no unit or range checks.
     */
    public static class Icon {
        private String url;
        private int width;
        private int height;

        public Icon(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
