package com.zenbefen.android.factory.bean;

/**
 * FinalDb row caching the app API answer; savetime is the save time in ms.
 */
public class DBAppBean {
    private int id;
    private String data;
    private String savetime;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
