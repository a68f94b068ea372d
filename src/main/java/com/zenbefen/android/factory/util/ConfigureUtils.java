/*
 * Loads the JSON app configuration once through init and keeps it in static maps: module entries
 * keyed by their sign, each module's API subobject, the top-level API object, and everything else
 * as config. parse fills fresh maps and swaps them in only at the end, so a failed load leaves the
 * previous values readable. The getters return copies or fall back to defaults. getUrl combines
 * config's api_base, a path from a map and the query prefix built in init. Until init has
 * succeeded, every map is empty and that query prefix is "".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app configuration: assets/configure.json, or the downloaded copy once one was stored.
 * Nested objects are flattened to "a/b/c" keys; arrays are kept as JSON text.
 */
public class ConfigureUtils {
    public static final String FILE_NAME = "configure.json";
    /**
     * Replaced by a new map on every successful parse rather than cleared, so a reference taken
     * earlier keeps the old values.
     */
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    /**
     * Keyed by each module's ModuleData.Sign value; a later module with the same sign replaces an
     * earlier one, and a module without one lands under the null key.
     */
    private static Map<String, Map<String, String>> module_map = new HashMap<>();
    private static Map<String, Map<String, String>> module_api_map = new HashMap<>();
    /**
     * Empty until init succeeds, so an earlier getUrl produces "...?" with nothing after the
     * question mark.
     */
    private static String defaultQuery = "";

    public interface InItCallBack {
        void onFinish(String error);
    }

    /**
     * Runs synchronously on the caller's thread and calls callBack exactly once: with "" after a
     * successful load, or with the exception text.
     */
    public static void init(Context context, InItCallBack callBack) {
        String error = "";
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            // The stored copy is used only when the flag allows it and the file exists; otherwise
            // the bundled asset is read.
            InputStream in = Variable.HAS_RELEASE_CONFIGURE && file.exists()
                    ? new FileInputStream(file) : context.getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            parse(out.toString("UTF-8"));
            // Built after parse so that uuid comes from the new config, and neither value is
            // URL-encoded; version "1.2" and uuid "ab" give "appversion=1.2&uuid=ab".
            defaultQuery = "appversion=" + Util.getVersionName(context) + "&uuid="
                    + getMultiValue(config_map, "uuid", "");
        } catch (Exception e) {
            // An exception with a null message still reports its class name through toString.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        if (callBack != null) {
            callBack.onFinish(error);
        }
    }

    /**
     * Invalid JSON, or an API value that is not an object (the casts throw), aborts before the
     * statics are assigned, leaving the previous configuration in place.
     */
    private static void parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        Map<String, String> config = new HashMap<>();
        Map<String, String> api = new HashMap<>();
        Map<String, Map<String, String>> modules = new HashMap<>();
        Map<String, Map<String, String>> moduleApis = new HashMap<>();
        JSONArray list = root.optJSONArray("modules");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject module = list.getJSONObject(i);
            Map<String, String> data = new HashMap<>();
            Map<String, String> moduleApi = new HashMap<>();
            // Removing the API object first keeps its keys out of the module's data map; module
            // {sign "news", api {"list": "x"}, "style": {"c": "#fff"}} gives data {sign,
            // "style/c"} and moduleApi {"list"}.
            JSONObject moduleApiJson = (JSONObject) module.remove(ModuleData.API);
            if (moduleApiJson != null) {
                flatten(moduleApiJson, "", moduleApi);
            }
            flatten(module, "", data);
            modules.put(data.get(ModuleData.Sign), data);
            moduleApis.put(data.get(ModuleData.Sign), moduleApi);
        }
        // Without this removal flatten would store the whole modules array as JSON text in config.
        root.remove("modules");
        JSONObject apiJson = (JSONObject) root.remove(ModuleData.API);
        if (apiJson != null) {
            flatten(apiJson, "", api);
        }
        flatten(root, "", config);
        config_map = config;
        api_map = api;
        module_map = modules;
        module_api_map = moduleApis;
        // A missing debug value falls back to "0", so debug is off; the debug-configure flag also
        // needs a non-empty config_download value.
        Variable.IS_MXU_DEBUG = ConvertUtils.toBoolean(getMultiValue(config, TemplateConstants.debug, "0"));
        Variable.HAS_DEBUG_CONFIGURE = Variable.IS_MXU_DEBUG
                && !TextUtils.isEmpty(getMultiValue(config, TemplateConstants.config_download, ""));
    }

    /**
     * Objects recurse with "key/" added to the prefix, JSON nulls are skipped, and every other
     * value is stored by toString: {"a":{"b":1},"d":[1,2]} gives "a/b"→"1" and "d"→"[1,2]".
     */
    private static void flatten(JSONObject json, String prefix, Map<String, String> out) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                flatten((JSONObject) value, prefix + key + "/", out);
            } else if (value != null && value != JSONObject.NULL) {
                out.put(prefix + key, value.toString());
            }
        }
    }

    /**
     * Applies the app_api answer: {"timeout", "release_configure_url", "clear_db", "clear_cache",
     * "m_up_uniqueid", "nav_uniqueid", "diy_up_uniqueid", "module_up_uniqueid"}.
     */
    public static void initAppData(String json) {
        // Bad JSON is only logged and changes nothing; otherwise the three Variable fields are
        // always overwritten, so an absent flag resets to false and an absent URL to "".
        try {
            JSONObject data = new JSONObject(json);
            SharedPreferenceService prefs = SharedPreferenceService.getInstance(BaseApplication.getInstance());
            String[] keys = {"timeout", "m_up_uniqueid", "nav_uniqueid", "diy_up_uniqueid", "module_up_uniqueid"};
            // Only keys present in the answer are written, so a missing timeout keeps the
            // previously stored one.
            for (String key : keys) {
                if (data.has(key)) {
                    prefs.put(key, data.optString(key));
                }
            }
            Variable.RELEASE_CONFIGURE_URL = data.optString("release_configure_url", "");
            Variable.CLEAR_DB = ConvertUtils.toBoolean(data.optString("clear_db"));
            Variable.CLEAR_CACHE = ConvertUtils.toBoolean(data.optString("clear_cache"));
        } catch (Exception e) {
            LogUtil.e("initAppData: " + e);
        }
    }

    public static Class<?> getMainActivity() {
        return MainActivity.class;
    }

    /**
     * A copy is returned so callers may change it freely; an unknown sign yields an empty map.
     */
    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> data = module_map.get(sign);
        return data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public static Map<String, String> getApiData(String sign) {
        Map<String, String> data = module_api_map.get(sign);
        return data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    /**
     * A null map, a missing key and an empty value all yield defaultValue, so the config cannot
     * set a key to "".
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String value = map == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        // The value is parsed as a double and truncated, so "12.7" gives 12; missing or
        // non-numeric text gives defaultValue.
        return ConvertUtils.toInt(getMultiValue(map, key, ""), defaultValue);
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        String value = getMultiValue(map, key, "");
        // If defaultColor is not a colour either, ColorUtil.getColor returns transparent (0).
        return ColorUtil.getColor(ColorUtil.isColor(value) ? value : defaultColor);
    }

    /**
     * The module's value of key, else the global value of mainKey, else the default.
     */
    public static int getMultiColorByMain(Map<String, String> module, Map<String, String> global,
                                          String key, String mainKey, String defaultColor) {
        // Module value {"c": "bad"} with global mainKey "#ff0000" gives red; with no valid value
        // in either map, defaultColor decides.
        String value = getMultiValue(module, key, "");
        if (!ColorUtil.isColor(value)) {
            value = getMultiValue(global, mainKey, defaultColor);
        }
        return ColorUtil.getColor(ColorUtil.isColor(value) ? value : defaultColor);
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /**
     * api_base + the key's relative path + "?" + the default query + "&k=v" per param.
     */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getMultiValue(config_map, "api_base", ""));
        // A key missing from map is used as the path itself; with api_base "B/", path "p" and
        // params {id: 5}, the result is "B/p?appversion=...&uuid=...&id=5".
        url.append(getMultiValue(map, key, key)).append('?').append(defaultQuery);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // Only values are URL-encoded, and a null value becomes an empty one; keys go
                    // in raw, in the map's iteration order.
                    url.append('&').append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    LogUtil.e("getUrl: " + e);
                }
            }
        }
        return url.toString();
    }
}
