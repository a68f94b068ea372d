/*
 * Fetches weather for the city in Variable.LOCATION_DISTRICT_NAME and replays it afterwards. The
 * first successful answer is parsed into a WeatherCloudBean and kept in the static lastWeather.
 * Later calls, from any instance and for any city, reply at once without a request. Each result
 * reaches the caller's Handler as a message whose obj is the bean.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Weather of the current city from the "weather_url" API. Replies to the handler: what 1 with the
 * weather already loaded in this run, 3 with fresh weather, 2 when there is none.
 */
public class WeatherProcessor {
    /**
     * This field is static, so it is shared by every instance and lasts for the process; nothing
     * in this class clears it.
     */
    private static WeatherCloudBean lastWeather;

    public void getCloudWeather(Context context, final Handler handler) {
        if (lastWeather != null) {
            // The cached path returns before any request is built, and it sends the same bean
            // object each time.
            handler.obtainMessage(1, lastWeather).sendToTarget();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("city", Variable.LOCATION_DISTRICT_NAME);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather_url", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            WeatherCloudBean bean = new WeatherCloudBean();
                            // getString throws when nowTxt is missing, which leads to message 2.
                            // nowIcon is optional, and a missing "daily" gives "", which
                            // getJsonList turns into an empty list.
                            bean.setNowTxt(obj.getString("nowTxt"));
                            JSONObject icon = obj.optJSONObject("nowIcon");
                            if (icon != null) {
                                bean.setNowICon(new WeatherCloudBean.Icon(icon.optString("url"), icon.optInt("width"), icon.optInt("height")));
                            }
                            bean.setDailyBean(JsonUtil.getJsonList(obj.optString("daily"), WeatherCloudDayBean.class));
                            // The bean is cached only after the whole parse succeeds, so a failed
                            // answer is requested again next time.
                            lastWeather = bean;
                            handler.obtainMessage(3, bean).sendToTarget();
                        } catch (Exception e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        handler.sendEmptyMessage(2);
                    }
                });
    }
}
