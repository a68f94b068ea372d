package com.zenbefen.android.factory.bean;

/**
 * A content item of the list (article, photo set or video by module_id); indexpic is the image URL.
 * List ads carry their 1-based ad_position.
 */
public class NewsBean {
    private String id;
    private String title;
    private String indexpic;
    private String module_id;
    private String outlink;
    private String content_fromid;
    private String publish_time;
    private String source;
    private int ad_position;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return indexpic;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getSource() {
        return source;
    }

    public int getAd_position() {
        return ad_position;
    }

    public boolean isAd() {
        return ad_position > 0;
    }
}
