package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Youdao ad settings of the ad API; launch holds the launch-screen ad entries.
 */
public class YoudaoAdBean {
    private List<YouDaoeChildAdBean> launch;

    public List<YouDaoeChildAdBean> getLaunch() {
        return launch;
    }

    public void setLaunch(List<YouDaoeChildAdBean> launch) {
        this.launch = launch;
    }

    public static class YouDaoeChildAdBean {
        private String ad_id;

        public String getAd_id() {
            return ad_id;
        }
    }
}
