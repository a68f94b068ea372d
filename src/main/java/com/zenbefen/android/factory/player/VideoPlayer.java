package com.zenbefen.android.factory.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;

/**
 * The app's video player. It shows no danmaku; "more" offers the full-screen picture ratio and the
 * download to the cache.
 */
public class VideoPlayer extends VideoPlayerBase {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video;
    }

    @Override
    public void seekTo() {
        video_view.seekTo((int) (mDuration * seek_bar.getProgress() / 1000));
    }

    /**
     * Items 0..3 are the ratios of setVideoSize (small, normal, actual, full screen); the last one
     * downloads the video (not a local file, which has no id).
     */
    @Override
    public void showMoreLayout() {
        new AlertDialog.Builder(mContext)
                .setItems(R.array.player_more_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 4) {
                            shared.put("videoratio", which);
                            if (isFull) {
                                setVideoSize(which);
                            }
                        } else if (mPlayBean != null && !TextUtils.isEmpty(mPlayBean.getId())) {
                            download();
                        }
                    }
                }).show();
    }

    @Override
    public void pauseDanmu() {
    }

    @Override
    public void resumeDanmu() {
    }

    @Override
    public void showSendDanmuLayout() {
    }

    @Override
    public DanmakuUtil getDanmakuUtil() {
        return null;
    }
}
