package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
 */
public class VideoPlayerActivity extends Activity {
    private VideoPlayer player;
    private View infoLayout;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        sign = getIntent().getStringExtra("sign");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        player = (VideoPlayer) findViewById(R.id.player_view);
        infoLayout = findViewById(R.id.player_info);
        player.setVideoLayoutBaseData(sign, ConfigureUtils.getModuleData(sign), 16, 9, Variable.WIDTH);
        player.setAutoRoate(true);
        player.onOrientationPortrait();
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
                    bean.setM3u8(player.getCurrentRateUrl(rates, bean.getM3u8()));
                    AdBaseBean ad = null;
                    JSONObject adJson = json.optJSONObject("ad");
                    if (adJson != null) {
                        ad = new AdBaseBean();
                        ad.setStart_bean(toAdBean(adJson.optJSONObject("start")));
                        ad.setEnd_bean(toAdBean(adJson.optJSONObject("end")));
                    }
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
        bean.setTime(json.optInt("time"));
        return bean;
    }

    private void showFailure() {
        CustomToast.showToast(this, getString(R.string.player_load_failed), 0);
    }

    /**
     * With more than one episode the list shows under the player and the first episode plays.
     */
    private void play(PlayBean bean, ArrayList<PlayBean> episodes, AdBaseBean ad) {
        if (TextUtils.isEmpty(bean.getM3u8())) {
            showFailure();
            return;
        }
        ((TextView) findViewById(R.id.player_title)).setText(bean.getTitle());
        if (episodes.size() > 1) {
            player.setDramaDataList(episodes);
            ListView list = (ListView) findViewById(R.id.player_episode_list);
            list.setAdapter(player.getDramaAdapter());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    player.getDramaAdapter().onClick(position);
                }
            });
            list.setVisibility(View.VISIBLE);
            findViewById(R.id.player_episodes_label).setVisibility(View.VISIBLE);
            bean = episodes.get(0);
        }
        player.initAdData(ad, bean);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            infoLayout.setVisibility(View.GONE);
            player.onOrientationLandscape();
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            player.onOrientationPortrait();
        }
    }

    @Override
    public void onBackPressed() {
        if (player.isFull()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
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
        player.onDestroy();
        super.onDestroy();
    }
}
