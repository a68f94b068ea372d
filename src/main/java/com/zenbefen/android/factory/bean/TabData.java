package com.zenbefen.android.factory.bean;

/**
 * A tab: its title and a tag object (a TagBean for columns, an Integer for plain tabs).
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
