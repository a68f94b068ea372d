package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses API answers into beans. A JSON key fills the bean field of the same name (String, int, long, boolean);
 * a missing key gives "" or 0.
 */
public class JsonUtil {
    /** module_id -> icon URL of the fixed modules of the module customization answer. */
    public static final Map<String, String> fixedModuleIcons = new HashMap<>();

    public static void parseFixedModuleIcon(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("module");
            fixedModuleIcons.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if ("1".equals(parseJsonBykey(obj, "fixed"))) {
                    fixedModuleIcons.put(parseJsonBykey(obj, "module_id"), parseJsonBykey(obj, "icon"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The bean parsed from a JSON object, or null when json is empty or not an object. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return fill(new JSONObject(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The beans of a JSON array; empty when json is empty or not an array. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(fill(array.getJSONObject(i), clazz));
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        return getJsonList(json, ReasonBean.class);
    }

    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    /** The key's value as a string; "" when missing or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? "" : obj.optString(key);
    }

    private static <T> T fill(JSONObject obj, Class<T> clazz) {
        try {
            T bean = clazz.newInstance();
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                String name = f.getName();
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(bean, parseJsonBykey(obj, name));
                } else if (t == int.class) {
                    f.setInt(bean, obj.optInt(name));
                } else if (t == long.class) {
                    f.setLong(bean, obj.optLong(name));
                } else if (t == boolean.class) {
                    String v = parseJsonBykey(obj, name);
                    f.setBoolean(bean, "1".equals(v) || "true".equals(v));
                }
            }
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
