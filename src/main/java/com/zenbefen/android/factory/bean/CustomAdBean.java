package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The launch ad of the ad API; kept as JSON in the preferences under "AD_BEAN" for the next launch.
 */
public class CustomAdBean implements Serializable {
    private String ad_id;
    private String ad_title;
    private String ad_outlink;
    private String imptracker;
    private String clktracker;

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public String getImptracker() {
        return imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }
}
