/*
 * Shows an image ad over the player before or after its video. init stores the ad bean and the
 * player, then shows the start ad. showAd posts a countdown Runnable on the Handler created with
 * the view, and it ticks once a second. When the count reaches zero the layout hides and afterAd
 * either loads videoUrl into the player, moves to the next episode or completes the player.
 * onDestroy removes pending ticks so that no countdown reaches the player afterwards.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Image ad over the player: shows the ad for its time with a countdown, then hands over to the
 * video (see afterAd). A tap opens the ad's outlink.
 */
public class VideoPlayerAdLayout extends RelativeLayout {
    protected VideoPlayerBase player;
    protected AdBaseBean adBaseBean;
    private String videoUrl;
    private ImageView adImage;
    private TextView countText;
    private Handler handler = new Handler();
    private Runnable tick;
    /**
     * True from showAd until the countdown ends or onDestroy runs; isAdOn reports it.
     */
    private boolean adOn;
    private int secondsLeft;

    public VideoPlayerAdLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(adImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        // A translucent black strip behind the white count keeps it readable over the image.
        countText.setBackgroundColor(0x88000000);
        countText.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.setMargins(0, Util.toDip(10), Util.toDip(10), 0);
        addView(countText, lp);
        // Stays hidden until showAd receives an actual ad.
        setVisibility(GONE);
    }

    public void initAdLayout(AdBaseBean adBaseBean, String videoUrl, VideoPlayerBase player, VideoPlayListener listener) {
        // Must be set before init, because init may call afterAd at once when there is no start
        // ad.
        this.videoUrl = videoUrl;
        init(adBaseBean, player, listener);
    }

    protected void init(AdBaseBean adBaseBean, VideoPlayerBase player, VideoPlayListener listener) {
        this.adBaseBean = adBaseBean;
        this.player = player;
        // The listener argument is not stored; the start ad, or its absence, decides what comes
        // next.
        showAd(adBaseBean.getStart_bean(), false);
    }

    /**
     * Shows the ad, or goes straight on when there is none.
     */
    protected void showAd(final AdBaseBean.AdBean ad, final boolean end) {
        if (ad == null) {
            afterAd(end);
            return;
        }
        adOn = true;
        // For example, a time of 5 shows 5, 4, 3, 2 and 1 for a second each, and the sixth tick
        // ends the ad about 5 s in. A time of 0 or less ends it on the first tick.
        secondsLeft = ad.getTime();
        setVisibility(VISIBLE);
        ImageLoaderUtil.loadingImg(getContext(), ad.getImg(), adImage);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(getContext(), "", ad.getOutlink(), "", null);
            }
        });
        tick = new Runnable() {
            @Override
            public void run() {
                if (secondsLeft <= 0) {
                    adOn = false;
                    setVisibility(GONE);
                    afterAd(end);
                    return;
                }
                countText.setText(getResources().getString(R.string.player_ad_count, secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        };
        // post runs the first tick right away, so the count appears without a one-second delay.
        handler.post(tick);
    }

    /**
     * After the pre-roll ad the video starts; after the end ad the player goes on as on completion.
     */
    protected void afterAd(boolean end) {
        if (!end) {
            // After the pre-roll ad, the video at videoUrl starts.
            player.setVideoUrl(videoUrl);
        } else if (player.getDramaAdapter() != null && player.getDramaAdapter().getCount() > 1) {
            player.getDramaAdapter().next();
        } else {
            player.onComplete();
        }
    }

    public void setAdVideoSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Ignored until the layout has params, or when either size is not positive.
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public boolean isAdOn() {
        return adOn;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Removes every pending tick, so a destroyed layout never calls afterAd.
        handler.removeCallbacksAndMessages(null);
        adOn = false;
    }
}
