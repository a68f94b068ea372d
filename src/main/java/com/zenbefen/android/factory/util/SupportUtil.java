package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SupportBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Remembers on this device which comments were liked, keyed by module sign, comment id and user id
 * ("" when not logged in).
 */
public class SupportUtil {

    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String commentId) {
        saveSupportDate(fdb, sign, commentId, "");
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String commentId, String userId) {
        if (!isSupported(fdb, sign, commentId, userId)) {
            fdb.save(new SupportBean(sign, commentId, userId == null ? "" : userId));
        }
    }

    public static boolean isSupported(FinalDb fdb, String sign, String commentId, String userId) {
        return fdb.findAllByWhere(SupportBean.class, "sign = ? AND comment_id = ? AND user_id = ?",
                sign, commentId, userId == null ? "" : userId).size() > 0;
    }
}
