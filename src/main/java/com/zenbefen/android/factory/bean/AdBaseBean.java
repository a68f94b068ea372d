/*
 * Plain holder for the ads of one video, filled through its setters, with no logic of its own. The
 * start ad and the end ad share one AdBean type, and each carries an image, an outlink and a time
 * value. Either one stays null until it is set.
 */
package com.zenbefen.android.factory.bean;

/**
 * Ads of one video: shown before it starts (start_bean) and after it ends (end_bean).
 */
public class AdBaseBean {
    private AdBean start_bean;
    private AdBean end_bean;

    public AdBean getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(AdBean start_bean) {
        this.start_bean = start_bean;
    }

    public AdBean getEnd_bean() {
        return end_bean;
    }

    public void setEnd_bean(AdBean end_bean) {
        this.end_bean = end_bean;
    }

    /**
     * A static nested type, so an AdBean can be created without an outer AdBaseBean.
     */
    public static class AdBean {
        private String img;
        private String outlink;
        private int time;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
