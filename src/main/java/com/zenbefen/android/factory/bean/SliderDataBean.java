package com.zenbefen.android.factory.bean;

/**
 * A slider item, filled by JsonUtil from the JSON keys of the same names. An ad item (isAd) goes to
 * its 1-based adPosition and may carry its own badge text and style.
 */
public class SliderDataBean {
    private String id;
    private String title;
    private String imgUrl;
    private String module_id;
    private String outlink;
    private boolean isAd;
    private int adPosition;
    private String ad_id;
    private String imptracker;
    private String ad_text;
    private String ad_textFontSize;
    private String ad_bgColor;
    private String ad_textColor;
    private String ad_bgCorner;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public boolean isAd() {
        return isAd;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getImptracker() {
        return imptracker;
    }

    public String getAd_text() {
        return ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }
}
