package com.zenbefen.android.factory.bean;

/**
 * FinalDb row of a comment liked on this device (user_id empty when not logged in).
 */
public class SupportBean {
    private int id;
    private String sign;
    private String comment_id;
    private String user_id;

    public SupportBean() {
    }

    public SupportBean(String sign, String comment_id, String user_id) {
        this.sign = sign;
        this.comment_id = comment_id;
        this.user_id = user_id;
    }
}
