package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses content lists. The last getNewsBeanList call keeps loadedId (ids shown since the refresh, comma-joined)
 * and loadedCount (items in that answer, for the next offset); read them right after the call.
 */
public class NewsJsonUtil {
    private static String loadedId = "";
    private static int loadedCount = 0;

    /** The items of a content page, without those whose id is already in loadedIds. */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset, String loadedIds) {
        ArrayList<NewsBean> all = JsonUtil.getJsonList(json, NewsBean.class);
        Set<String> ids = new HashSet<>();
        if (loadedIds != null && loadedIds.length() > 0) {
            ids.addAll(Arrays.asList(loadedIds.split(",")));
        }
        StringBuilder sb = new StringBuilder(loadedIds == null ? "" : loadedIds);
        ArrayList<NewsBean> list = new ArrayList<>();
        for (NewsBean bean : all) {
            if (ids.add(bean.getId())) {
                list.add(bean);
                sb.append(sb.length() > 0 ? "," : "").append(bean.getId());
            }
        }
        loadedId = sb.toString();
        loadedCount = all.size();
        return list;
    }

    public static List<NewsBean> getNewsAdBean(String json) {
        return JsonUtil.getJsonList(json, NewsBean.class);
    }

    public static String getLoadedId() {
        return loadedId;
    }

    public static int getLoadedCount() {
        return loadedCount;
    }
}
