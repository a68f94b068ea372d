/*
 * Holds one report reason's id and display text, filled from data and read-only afterwards since
 * neither field has a setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment report reason.
 */
public class ReasonBean {
    private String reason_id;
    private String reason;

    public String getReason_id() {
        return reason_id;
    }

    public String getReason() {
        return reason;
    }
}
