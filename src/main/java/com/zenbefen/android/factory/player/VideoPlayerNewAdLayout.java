package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.bean.AdBaseBean;

/**
 * The ad layout of PlayBean playback: the pre-roll ad, then the bean's video; the end ad when
 * the video completes.
 */
public class VideoPlayerNewAdLayout extends VideoPlayerAdLayout {
    private PlayBean playBean;

    public VideoPlayerNewAdLayout(Context context) {
        super(context);
    }

    public void initAdLayout(AdBaseBean adBaseBean, PlayBean playBean, VideoPlayerBase player, VideoPlayListener listener) {
        this.playBean = playBean;
        init(adBaseBean, player, listener);
    }

    @Override
    protected void afterAd(boolean end) {
        if (end) {
            super.afterAd(true);
        } else {
            player.setPlayBean(playBean);
        }
    }

    public void onComplement() {
        showAd(adBaseBean.getEnd_bean(), true);
    }

    /**
     * The player calls this only while no ad shows, to go on with the video.
     */
    @Override
    public void onResume() {
        player.resumePlay();
    }
}
