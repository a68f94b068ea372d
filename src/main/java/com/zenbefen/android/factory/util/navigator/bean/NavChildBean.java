/*
 * Holds one navigator item as NavigatorUtil fills it: url from the item's "url", and normal_pic as
 * a Pic wrapping the picture's url, or null when the item has no normal_pic object.
 */
package com.zenbefen.android.factory.util.navigator.bean;

/**
 * A navigator item: its picture and the link it opens.
 */
public class NavChildBean {
    private Pic normal_pic;
    private String url;

    public Pic getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(Pic normal_pic) {
        this.normal_pic = normal_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Pic {
        private String url;

        public Pic(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
