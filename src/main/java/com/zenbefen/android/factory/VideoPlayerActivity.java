/*
 * Plays one video or audio item in the VideoPlayer view. onCreate locks the screen to sensor
 * landscape and configures the player with the module's sign and data and a 16:9 frame at screen
 * width. It then either plays the local file passed as "m3u8" at once or fetches video_detail for
 * "id". loadDetail turns the JSON into a PlayBean, an episode list, stream rates and optional
 * start and end ads, and play hands them to the player. Lifecycle and orientation callbacks are
 * forwarded to the player, so it must be set before any of them run.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.player.PlayBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The video screen of the "vod" module: plays the video whose "id" is in the bundle (its detail
 * comes from the video_detail API), or the local file given as "m3u8" (from the cache screen).
 * A video plays in landscape full screen; an audio item turns the player to portrait.
 */
public class VideoPlayerActivity extends Activity {
    private VideoPlayer player;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.player_activity);
        // Kept because loadDetail needs the sign to find the module's API entries.
        sign = getIntent().getStringExtra("sign");
        // Read without a null test, so callers must always pass a "bundle" extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        player = (VideoPlayer) findViewById(R.id.player_view);
        player.setVideoLayoutBaseData(sign, ConfigureUtils.getModuleData(sign), 16, 9, Variable.WIDTH);
        player.onOrientationLandscape();
        // A local file plays with no episode list and no ads.
        if (!TextUtils.isEmpty(bundle.getString("m3u8"))) {
            PlayBean bean = new PlayBean();
            bean.setTitle(bundle.getString("title"));
            bean.setM3u8(bundle.getString("m3u8"));
            play(bean, new ArrayList<PlayBean>(), null);
        } else {
            loadDetail(bundle.getString("id"));
        }
    }

    private void loadDetail(String id) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData(sign), "video_detail", Collections.singletonMap("id", id));
        DataRequestUtil.getInstance(this).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    PlayBean bean = toPlayBean(json);
                    ArrayList<PlayBean> episodes = new ArrayList<PlayBean>();
                    // optJSONArray returns null when the key is missing or is not an array, so the
                    // loop then runs zero times.
                    JSONArray list = json.optJSONArray("episodes");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        episodes.add(toPlayBean(list.getJSONObject(i)));
                    }
                    ArrayList<VideoRateBean> rates = new ArrayList<VideoRateBean>();
                    list = json.optJSONArray("rates");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        VideoRateBean rate = new VideoRateBean();
                        rate.setStream_name(list.getJSONObject(i).optString("stream_name"));
                        rate.setM3u8(list.getJSONObject(i).optString("m3u8"));
                        rates.add(rate);
                    }
                    // The player chooses a URL from the rates and the item's own m3u8, and the
                    // result replaces the item's URL.
                    bean.setM3u8(player.getCurrentRateUrl(rates, bean.getM3u8()));
                    AdBaseBean ad = null;
                    // Without an "ad" object, ad stays null; a missing start or end gives a null
                    // side through toAdBean.
                    JSONObject adJson = json.optJSONObject("ad");
                    if (adJson != null) {
                        ad = new AdBaseBean();
                        ad.setStart_bean(toAdBean(adJson.optJSONObject("start")));
                        ad.setEnd_bean(toAdBean(adJson.optJSONObject("end")));
                    }
                    // Only "1" marks audio; optString also turns a numeric 1 into "1".
                    if ("1".equals(json.optString("is_audio"))) {
                        player.setIs_audio("1");
                    }
                    play(bean, episodes, ad);
                } catch (Exception e) {
                    showFailure();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFailure();
            }
        });
    }

    /**
     * optString gives "" for a missing key, so no field is left null.
     */
    private static PlayBean toPlayBean(JSONObject json) {
        PlayBean bean = new PlayBean();
        bean.setId(json.optString("id"));
        bean.setTitle(json.optString("title"));
        bean.setM3u8(json.optString("m3u8"));
        bean.setDuration(json.optString("duration"));
        return bean;
    }

    private static AdBaseBean.AdBean toAdBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdBaseBean.AdBean bean = new AdBaseBean.AdBean();
        bean.setImg(json.optString("img"));
        bean.setOutlink(json.optString("outlink"));
        // optInt gives 0 when "time" is missing or is not a number.
        bean.setTime(json.optInt("time"));
        return bean;
    }

    private void showFailure() {
        CustomToast.showToast(this, getString(R.string.player_load_failed), Toast.LENGTH_SHORT);
    }

    /**
     * The title goes to the player's bar; with more than one episode the bar offers them and the
     * first episode plays.
     */
    private void play(PlayBean bean, ArrayList<PlayBean> episodes, AdBaseBean ad) {
        // Checked before the episode swap, so it is the detail item's own URL (after the rate
        // choice) that must be non-empty.
        if (TextUtils.isEmpty(bean.getM3u8())) {
            showFailure();
            return;
        }
        player.setProgramName(bean.getTitle());
        // One episode is not offered as a list; with 3 episodes, the bar lists all 3 and
        // episodes[0] replaces bean, while the title stays the detail item's.
        if (episodes.size() > 1) {
            player.setDramaDataList(episodes);
            bean = episodes.get(0);
        }
        // ad may be null here, both for local files and for details without an "ad" object.
        player.initAdData(ad, bean);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each orientation change re-lays the player out in that mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.onOrientationLandscape();
        } else {
            player.onOrientationPortrait();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy.
        player.onDestroy();
        super.onDestroy();
    }
}
