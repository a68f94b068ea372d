/*
 * Holds one local favourite as a FinalDb row, with the item's id, module, title, picture, count
 * and outlink. Every field except count and id can be set by callers. The database mapping alone
 * fills count, since it has no setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb row of a local favourite; module_id is "news", "tuji" or "vod", save_time the save time in ms.
 */
public class FavorBean {
    /**
     * Has no accessor; only the database mapping reads or writes it.
     */
    private int id;
    private String data_id;
    private String module_id;
    private String title;
    private String pic1;
    private String save_time;
    private String count;
    private String outlink;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getCount() {
        return count;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
