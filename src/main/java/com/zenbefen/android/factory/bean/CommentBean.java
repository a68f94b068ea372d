/*
 * Read-only view of one comment whose fields are filled by JSON key, so the field names must keep
 * matching those keys even where the getter names differ. Every value is kept as a String, numeric
 * ones included, and callers parse them as needed. Only useful has a setter, so it is the one
 * value that can change after the bean is filled.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment; fields are filled by JSON key (see JsonUtil.getJsonBean). pub_time is epoch seconds, useful the like count.
 */
public class CommentBean {
    private String id;
    private String content_id;
    private String member_id;
    private String username;
    private String nick_name;
    /**
     * Kept as text; callers must convert it to a number before doing any time arithmetic.
     */
    private String pub_time;
    private String content;
    private String ori_content;
    private String ori_username;
    private String tablename;
    /**
     * The only field with a setter, so a caller can update the like count in place without
     * reparsing the comment.
     */
    private String useful;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String cmid;

    public String getId() {
        return id;
    }

    /**
     * Returns content_id; the getter name differs from the field name that the JSON binding
     * matches.
     */
    public String getContentID() {
        return content_id;
    }

    public String getMemberId() {
        return member_id;
    }

    public String getUserName() {
        return username;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getPubTime() {
        return pub_time;
    }

    public String getContent() {
        return content;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public String getTablename() {
        return tablename;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }
}
