/*
 * Turns server JSON into app state. parseWelcomeAd writes the launch-ad fields into static
 * Variable values and SharedPreferences, then hands control back through the listener in every
 * case. getCustomModuleList maps the "module" array to beans. Both catch parse errors: the first
 * logs them, and the second returns an empty list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the launch-ad and module customization answers.
 */
public class AppJsonUtil {

    /**
     * Fills the launch-ad values of Variable from the ad API answer and stores them for the next launch
     * (no ad clears the stored one). Always ends with listener.onNext().
     */
    public static void parseWelcomeAd(String json, AdDownLoadListener listener) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject ad = obj.optJSONObject("ad");
            String pic = JsonUtil.parseJsonBykey(ad, "ad_pic");
            Variable.adimg = pic;
            Variable.forceShowAdImage = JsonUtil.parseJsonBykey(ad, "force_show");
            Variable.is_over = JsonUtil.parseJsonBykey(ad, "is_over");
            Variable.adtime = JsonUtil.parseJsonBykey(ad, "ad_time");
            // The bean and the stored AD_BEAN follow the picture: an empty picture gives a null
            // bean and an empty stored string.
            Variable.adBean = pic.length() > 0 ? JsonUtil.getJsonBean(ad.toString(), CustomAdBean.class) : null;
            // AD_IMG, AD_TIME and AD_ISOVER are written even when empty, so an answer without an
            // ad replaces older values.
            SharedPreferenceService prefs = SharedPreferenceService.getInstance(BaseApplication.getInstance());
            prefs.put("AD_IMG", pic);
            prefs.put("AD_TIME", Variable.adtime);
            prefs.put("AD_ISOVER", Variable.is_over);
            prefs.put("AD_BEAN", pic.length() > 0 ? ad.toString() : "");
            JSONObject youdao = obj.optJSONObject("youdao");
            // The youdao block is optional, and its absence sets YD_AD_BEAN to null, so an earlier
            // launch ad does not carry over.
            if (youdao != null) {
                YoudaoAdBean yd = new YoudaoAdBean();
                yd.setLaunch(JsonUtil.getJsonList(youdao.optString("launch"), YoudaoAdBean.YouDaoeChildAdBean.class));
                Variable.YD_AD_BEAN = yd;
            } else {
                Variable.YD_AD_BEAN = null;
            }
        } catch (Exception e) {
            LogUtil.e("" + e);
        } finally {
            // Because this runs in finally, the launch flow goes on even when the JSON is bad.
            listener.onNext();
        }
    }

    /** The module entries of the customization answer; empty, never null, when there are none. */
    public static List<ModuleBean> getCustomModuleList(String json) {
        try {
            return JsonUtil.getJsonList(new JSONObject(json).optString("module"), ModuleBean.class);
        } catch (Exception e) {
            // Malformed JSON throws here and gives an empty list instead of null.
            return new ArrayList<>();
        }
    }
}
