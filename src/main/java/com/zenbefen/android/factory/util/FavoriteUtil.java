package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.Collections;
import java.util.List;

/**
 * The local favourites (FavorBean rows) of one module: "news", "tuji" or "vod".
 */
public class FavoriteUtil {

    /** The module's favourites, newest first. */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String moduleId) {
        List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, "module_id = ?", moduleId);
        Collections.reverse(list);
        return list;
    }

    public static void removeFavors(FinalDb fdb, List<String> dataIds, String moduleId) {
        for (String id : dataIds) {
            fdb.deleteByWhere(FavorBean.class, "data_id = ? AND module_id = ?", id, moduleId);
        }
    }
}
