package com.zenbefen.android.factory.views.tab;

/**
 * Column bar styles: tabs (Default, StyleInActionBar), dots with a title image (around) or a pop-up
 * picker (drop*).
 */
public enum ColumnStyleEnum {
    Default, StyleInActionBar, around, drop, drop_nopop, drop_fullpop;

    public static ColumnStyleEnum parseEnum(String style) {
        return parseEnum(style, -1);
    }

    /**
     * style2, when 0 or more, picks the style by its number instead of its name.
     */
    public static ColumnStyleEnum parseEnum(String style, int style2) {
        if (style2 >= 0 && style2 < values().length) {
            return values()[style2];
        }
        for (ColumnStyleEnum value : values()) {
            if (value.name().equalsIgnoreCase(style)) {
                return value;
            }
        }
        return Default;
    }
}
