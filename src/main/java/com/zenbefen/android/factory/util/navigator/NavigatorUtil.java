/*
 * Builds the navigator request from the module's sign, the caller's params and the component path,
 * and sends it through DataRequestUtil. The "nav_urls" array of the answer becomes a NavBean of
 * NavChildBean items. The listener gets success with the bean and the request URL, or error on a
 * network failure or an unusable answer.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;

import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the navigator items of a module component (path, e.g. "/CompModule") from the module's
 * "navigator_url" API.
 */
public class NavigatorUtil {

    public static void getNavigatorData(Context context, Map<String, String> module_data, Map<String, String> params,
                                        String path, final NavigatorListener listener) {
        String sign = ConfigureUtils.getMultiValue(module_data, ModuleData.Sign, "");
        // The params are copied so the caller's map is left unchanged. The "sign" and "path" added
        // here override any keys of the same name in params.
        Map<String, String> args = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        args.put("sign", sign);
        args.put("path", path);
        // The sign picks which module's API map supplies navigator_url.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData(sign), "navigator_url", args);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                NavBean bean = new NavBean();
                try {
                    // getJSONArray throws when "nav_urls" is missing or not an array, which leads
                    // to error. Inside items, optString gives "" for a missing url.
                    JSONArray array = new JSONObject(json).getJSONArray("nav_urls");
                    List<NavChildBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        NavChildBean child = new NavChildBean();
                        child.setUrl(item.optString("url"));
                        JSONObject pic = item.optJSONObject("normal_pic");
                        if (pic != null) {
                            child.setNormal_pic(new NavChildBean.Pic(pic.optString("url")));
                        }
                        list.add(child);
                    }
                    bean.setNav_urls(list);
                } catch (Exception e) {
                    listener.error();
                    // The return makes sure the listener gets error or success, never both.
                    return;
                }
                // success is called outside the try, so an exception thrown by the listener is not
                // turned into a call to error.
                listener.success(bean, url);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
