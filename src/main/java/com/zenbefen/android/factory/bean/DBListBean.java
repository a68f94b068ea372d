package com.zenbefen.android.factory.bean;

/**
 * FinalDb row caching one API answer (data) by its url; save_time is the save time in ms.
 */
public class DBListBean {
    private int id;
    private String url;
    private String data;
    private String save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
