/*
 * A FrameLayout video player shell: it inflates a layout the subclass supplies and binds a
 * TextureVideoView to a seek bar, top and bottom control bars, touch gestures for volume,
 * brightness and seeking, screenshot sharing, episode lists, ad layouts and an audio-only mode. A
 * one-second Timer calls isShowLoading and stopAudioService on its own thread, and these post
 * delayed messages into the shared handler. The handler runs the progress loop, auto-hides the
 * control bars and toggles the loading overlay. The host must forward onResume, onPause, onStop
 * and onDestroy, and the orientation callbacks, which set isFull and resize through
 * setVideoLayout. onDestroy cancels the timer, drops the handler and unregisters the network
 * receiver, so nothing should be called afterwards. The context is cast to Activity for window
 * flags, brightness and requested orientation, so it must be one.
 */
package com.zenbefen.android.factory.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class VideoPlayerBase extends FrameLayout implements VideoPlayerLifeCycleImpl {
    /**
     * These values are 'what' codes for the shared handler, as are HIDE_LOADING and SHOW_LOADING
     * below, so all five must stay distinct.
     */
    protected static final int PROGRESS_CHANGED = 1;
    protected static final int HIDE_CONTROLBAR = 2;
    protected static final int CHECK_VIDEO_POSITION = 4;
    /**
     * This broadcast action is matched by NetChangeReceiver before it re-checks the network.
     */
    private final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * HIDE_LOADING is 0 and SHOW_LOADING is -1, so neither clashes with the positive control codes
     * above in handleMessage.
     */
    protected static final int HIDE_LOADING = 0;
    protected static final int SHOW_LOADING = -1;
    /**
     * This is how many milliseconds show() waits before it queues HIDE_CONTROLBAR, unless a caller
     * passes its own timeout.
     */
    protected static final int DEFAULT_TIMEOUT = 5000;

    protected AudioManager mAM;
    private OnCompletionListener onCompletionListener;
    private VideoPlayerAudioLayout audioLayout;

    private int currentOrientation;
    protected PlayBean mPlayBean;
    protected VideoPlayListener videoPlayListener;
    protected HogeActionBar actionBar;
    protected Context mContext;
    protected Map<String, String> module_data;
    protected SharedPreferenceService shared;
    protected VideoPlayerAdLayout adlayout;
    protected VideoPlayerNewAdLayout adnewlayout;
    protected AdBaseBean adbasebean;
    /**
     * volume is the music-stream level captured in onDown, and onVolumeSlide adds the slide offset
     * to it rather than to the live level.
     */
    private int currentVolume, volume;
    protected int maxVolume;
    /**
     * brightness is the window brightness captured in onDown. A value of zero or less makes
     * onBrightnessSlide start from 0.5.
     */
    private float brightness;
    /**
     * isPause records a user pause and onPause a lifecycle pause. isStop is set in onStop and
     * makes the next resume seek to getResumeTime. isComplete is set on completion and keeps the
     * loading overlay hidden.
     */
    protected boolean autoRoate, hasFixedActionBar, hasDrama, isOpenShare, isComplete, isFull, isPause, onPause, isStop;
    private boolean currentAutoRotate;
    protected List<PlayBean> playBeans;
    protected boolean canOffline;
    protected String url, videoUrl, module_sign;
    private String className;
    /**
     * oldPosition is the last playback position that isShowLoading saw advance. Setting it to -1
     * makes the next positive position count as progress. mDuration is the length in milliseconds
     * reported in onPrepared.
     */
    protected long currentPosition, oldPosition, mDuration;
    /**
     * playerWidth and playerHeight are set only by setVideoLayout and are passed to ad layouts so
     * that they match the player's size.
     */
    protected int videoWidth, videoHeight, videoratio, playerWidth, playerHeight, maxWidth, mainColor;
    private LinearLayout bottom_bar_ex, top_bar_ex;
    private DataListAdapter mDataListAdapter;
    private VideoPlayerDramaAdapter dramaAdapter;
    private NetChangeReceiver mNetChangeReceiver;
    private CustomDialog dramadialog;
    protected ListView dramaList;
    protected RelativeLayout audiocontainer;
    protected RelativeLayout top_bar;
    protected RelativeLayout video_player;
    protected RelativeLayout video_container;
    protected RelativeLayout bottom_bar;
    protected TextureVideoView video_view;
    protected RelativeLayout loading_root_layout;
    protected LinearLayout loading_layout;
    protected TextView tip_tv;
    protected ImageView video_view_img;
    protected ImageView video_loading_icon;
    protected LinearLayout volume_layout;
    protected ImageView volume_icon;
    protected TextView volume_value;
    protected LinearLayout light_layout;
    protected ImageView light_icon;
    protected TextView light_value;
    protected LinearLayout progress_layout;
    protected ImageView progress_icon;
    protected TextView progress_current;
    protected TextView progress_total;
    private TextView video_more_setting;
    protected ToggleButton lock_screen;// 锁定屏幕
    protected ImageView screen_shot;// 屏幕截图
    protected RelativeLayout adcontainer;
    protected ImageView back_btn;// 返回按钮
    protected TextView channel_name;// 频道名称
    private TextView video_drama;// 剧集
    protected ImageView channel_logo;// 频道图标
    private RelativeLayout new_share;// 分享
    private TextView share_btn;
    protected TextView share_screen;// 分享按钮
    protected ImageView play_start;// 播放-暂停
    protected ImageView play_next;// 下一个
    protected NoDragSeekBar seek_bar;
    protected ImageView full_screen;
    protected TextView current_time;
    protected TextView total_time;
    private PopupWindow picturePop;// 视频截屏图片分享
    private ImageView shot_picture_tip;
    /**
     * play_position holds the position saved in onPause and is reset to -1 by resumePlay.
     */
    private long play_position;
    /**
     * While is_audio is true, HIDE_LOADING leaves loading_root_layout visible instead of hiding
     * it.
     */
    private boolean is_audio = false;
    private Timer timer;
    /**
     * isShow tells whether the control bars are up. The PROGRESS_CHANGED loop reschedules itself
     * only while it is true.
     */
    private boolean isShow = false;
    private TimerTask timerTask;
    /**
     * position and duration are snapshots taken in onDown. Each seek gesture measures its target
     * from them, not from the live player.
     */
    long position;
    long duration;
    private long newPosition;
    int curPlayRate;
    /**
     * While isMove is true, isShowLoading always sends HIDE_LOADING. ACTION_UP in onTouchEvent
     * clears it.
     */
    boolean isMove;
    /**
     * isEnter lets the first onOrientationPortrait call, made while the configuration is still
     * landscape, be handled as landscape once.
     */
    boolean isEnter = true;
    /**
     * While locked is true, show() does nothing and onTouchEvent consumes every touch.
     */
    boolean locked = false;
    /**
     * This detector is built in the field initializer, which runs after the FrameLayout
     * constructor, so getContext() is already set.
     */
    GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());

    /**
     * pos is the position last returned by setProgress and is used to line the next progress tick
     * up with a whole second.
     */
    private long pos = 0;
    private int screenshottime = 0;
    private boolean isShowShareBtn;// 返回键同一行的分享按钮
    /**
     * mDragging is true between onStartTrackingTouch and onStopTrackingTouch. Meanwhile the
     * progress loop stays stopped and touch gestures are ignored.
     */
    private boolean mDragging;

    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The construction order matters. Animations load first, shared settings and mainColor are
     * read before init uses them, and the receiver and timer start last because their callbacks
     * touch views that init binds.
     */
    public VideoPlayerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        initAnim();

        className = context.getClass().getCanonicalName();

        videoWidth = 0;
        videoHeight = 0;
        currentPosition = 0;
        oldPosition = 0;
        playBeans = new ArrayList<PlayBean>();
        canOffline = false;
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        // mainColor must be read before init, because init tints shot_picture_tip and
        // progress_current with it.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");

        // initListener registers a receiver whose callback writes to tip_tv, and the timer task
        // reads video_view, so both must come after init has bound the views.
        init(mContext);
        initListener();
        initTimer();

    }

    /**
     * Callers receive the image view that sits over the video surface.
     */
    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The network receiver is the only thing registered here, and it stays registered until
        // onDestroy calls unregisterNetChangeReceiver.
        registerNetChangeReceiver();
    }

    /**
     * 注册网络改变接收器
     */
    private void registerNetChangeReceiver() {
        // The receiver is registered on mContext, so the same context has to unregister it.
        // onDestroy does this.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // SYSTEM_HIGH_PRIORITY (1000) puts this receiver ahead of lower-priority receivers for
        // ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * 取消注册网络改变接收器
     */
    private void unregisterNetChangeReceiver() {
        // Setting the field to null after unregistering makes a second call do nothing. Any
        // exception from unregisterReceiver is caught so teardown carries on.
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 网络改变广播接收器
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        /**
         * Only the connectivity action triggers a check, even though the filter could be extended.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }

    /**
     * 检查网络状态
     */
    private void checkNetWork() {
        // A missing connection is reported first. A connection that is not Wi-Fi gets the
        // mobile-data warning. On Wi-Fi nothing is shown.
        if (!Util.isConnected()) {
            tip_tv.setText(getResources().getString(R.string.video_network_error));
            showTip();
        } else if (!Util.isWifiActive(mContext)) {
            tip_tv.setText(getResources().getString(R.string.video_use_mobile_network));
            showTip();
        }
    }

    /**
     * The tip is shown only when it is not already visible, so repeated broadcasts within the 2000
     * ms window do not restart the animation. Each display hides itself after 2000 ms through the
     * handler.
     */
    private void showTip() {
        if (tip_tv != null && tip_tv.getVisibility() != VISIBLE) {
            Util.setVisibility(tip_tv, VISIBLE);
            tip_tv.startAnimation(anim_top_in);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidTip();
                }
            }, 2000);
        }
    }

    /**
     * The exit animation plays only if the tip is not already GONE, so a second call does nothing.
     */
    private void hidTip() {
        if (tip_tv != null && GONE != tip_tv.getVisibility()) {
            Util.setVisibility(tip_tv, GONE);
            tip_tv.startAnimation(anim_top_out);
        }

    }

    public boolean isFull() {
        return isFull;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    /**
     * The value comes from the window attributes. A negative value, such as
     * BRIGHTNESS_OVERRIDE_NONE (-1), means the window follows the system brightness.
     */
    public static float getLightness(Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        return lp.screenBrightness;
    }

    /**
     * TimerTask runs on the Timer's background thread, first after 1000 ms and then every 1000 ms.
     * Work that touches views is posted through sendMessage into the main-thread handler.
     */
    public void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                isShowLoading();
                stopAudioService();
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The completion listener is notified before the seek bar is zeroed, so it can still read the
     * old progress.
     */
    public void onComplete() {
        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
    }

    /**
     * 初始化
     */
    public void init(Context mContext) {
        // The layout is inflated with no parent and then added with addView, so the root's
        // layout_* attributes in XML are not applied. Every id looked up here must exist in
        // getLayoutId().
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        video_player = (RelativeLayout) view.findViewById(R.id.video_player);
        video_container = (RelativeLayout) view.findViewById(R.id.video_container);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        bottom_bar = (RelativeLayout) view.findViewById(R.id.bottom_bar);
        video_view = (TextureVideoView) view.findViewById(R.id.video_view);
        tip_tv = (TextView) view.findViewById(R.id.tip_tv);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
        video_view_img = (ImageView) view.findViewById(R.id.video_view_img);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        bottom_bar_ex = (LinearLayout) view.findViewById(R.id.bottom_bar_ex);
        top_bar_ex = (LinearLayout) view.findViewById(R.id.top_bar_ex);
        channel_logo = (ImageView) view.findViewById(R.id.channel_logo);
        volume_layout = (LinearLayout) view.findViewById(R.id.volume_layout);
        volume_icon = (ImageView) view.findViewById(R.id.volume_icon);
        volume_value = (TextView) view.findViewById(R.id.volume_value);
        light_layout = (LinearLayout) view.findViewById(R.id.light_layout);
        light_icon = (ImageView) view.findViewById(R.id.light_icon);
        light_value = (TextView) view.findViewById(R.id.light_value);
        progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_icon = (ImageView) view.findViewById(R.id.progress_icon);
        progress_current = (TextView) view.findViewById(R.id.progress_current);
        progress_total = (TextView) view.findViewById(R.id.progress_total);
        screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);
        adcontainer = (RelativeLayout) view.findViewById(R.id.adcontainer);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        channel_name = (TextView) view.findViewById(R.id.channel_name);
        video_drama = (TextView) view.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) view.findViewById(R.id.new_share);
        share_screen = (TextView) view.findViewById(R.id.share_screen);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        play_start = (ImageView) view.findViewById(R.id.play_start);
        play_next = (ImageView) view.findViewById(R.id.play_next);
        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        full_screen = (ImageView) view.findViewById(R.id.full_screen);
        current_time = (TextView) view.findViewById(R.id.current_time);
        total_time = (TextView) view.findViewById(R.id.total_time);
        audiocontainer = (RelativeLayout) view.findViewById(R.id.audio_layout);
        shot_picture_tip = (ImageView) view.findViewById(R.id.shot_picture_tip);
        shot_picture_tip.setBackgroundDrawable(VideoPlayerUtil.getOvalDrawable(mainColor));
        video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);

        ThemeUtil.setGifResource(mContext, video_loading_icon, R.drawable.video_typetwo_loadding_icon);
        progress_current.setTextColor(mainColor);

        contentView = view;
        addView(view);

        setListener();
        // Seek bar progress is in thousandths of the duration, so 1000 is the end. For example, a
        // progress of 250 on a 120,000 ms video means 30,000 ms.
        seek_bar.setMax(1000);
        VideoPlayerUtil.setSeekBarBg(seek_bar);
    }

    /**
     * If the player throws IllegalStateException or reports 0, the position is estimated from the
     * seek bar. For example, mDuration 120,000 with progress 250 gives 120,000 × 250 / 1000 =
     * 30,000 ms.
     */
    public long getCurrentPosition() {
        long curpos = 0;
        try {
            curpos = video_view.getCurrentPosition();
        } catch (IllegalStateException e) {
        }
        if (curpos == 0 && seek_bar != null) {
            curpos = mDuration * seek_bar.getProgress() / 1000;
        }
        return curpos;
    }

    /**
     * The resume point is always taken from the seek bar and is 0 while the duration is unknown.
     * onPause calls setProgress first so that this value matches the paused position.
     */
    public long getResumeTime() {
        return mDuration != 0 ? mDuration * seek_bar.getProgress() / 1000 : 0;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * 1000L * position / mDuration is long division, done before the value becomes a float. For
     * example, 45,500 ms of 120,000 gives 379. The bar and the time labels update only when both
     * values are positive, but the raw position is returned either way.
     */
    private long setProgress() {
        long position = video_view.getCurrentPosition();
        if (mDuration > 0 && position > 0) {
            float pos = 1000L * position / mDuration;
            if (pos > 0.0f) {
                seek_bar.setProgress((int) pos);
            }

            if (total_time != null) {
                total_time.setText(Util.generateTime(mDuration));
            }
            if (current_time != null) {
                current_time.setText(Util.generateTime(position));
            }
        }
        return position;
    }

    public void setmDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * 隐藏状态栏
     */
    private void hideSystemUI() {
        // FLAG_FULLSCREEN hides the status bar for landscape playback. showSystemUI clears the
        // same flag on return to portrait.
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
    }

    /**
     * Clearing only this flag leaves other window flags as they were.
     */
    private void showSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
    }

    /**
     * This runs on the timer thread every second. While playback is expected, a position that has
     * not moved since the last tick shows the loading overlay. For example, oldPosition 5000 and
     * currentPos 5000 sends SHOW_LOADING. The condition groups as (advanced && positive) ||
     * onPause, so a lifecycle pause always hides the overlay. Each message arrives one second
     * later, through sendMessage.
     */
    public void isShowLoading() {
        if (!isPause && !isStop && !isComplete && !isMove) {//没有点击暂停或播放停止时
            int currentPos = video_view.getCurrentPosition();
            if (currentPos > oldPosition && currentPos > 0 || onPause) {//播放有新的进度
                oldPosition = currentPos;
                sendMessage(HIDE_LOADING);//隐藏loading
            } else {
                sendMessage(SHOW_LOADING);//显示loading
            }
        } else {
            sendMessage(HIDE_LOADING);//隐藏loading
        }
    }

    /**
     * The handler is created when the view is constructed, on that thread's Looper, normally the
     * main thread. All view work from timer callbacks is funnelled through here.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // The next tick is set for the next whole second of playback. For example, pos
                    // 4300 gives a delay of 1000 − 300 = 700 ms. The loop stops once hide() clears
                    // isShow or a drag begins.
                    pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                case SHOW_LOADING:// 正在载入
                    // The overlay appears only if it is not already showing and the user has not
                    // paused. Danmu is paused and the control bars are hidden while it is up.
                    if (loading_layout.getVisibility() == GONE && !isPause) {
                        loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
                        Util.setVisibility(loading_root_layout, VISIBLE);
                        Util.setVisibility(loading_layout, VISIBLE);
                        pauseDanmu();
                        hide();
                    }
                    break;
                case HIDE_LOADING://正在播放，无需显示载入
                    // In audio mode the root layout stays visible. Otherwise both loading layers
                    // are hidden and danmu resumes.
                    Util.setVisibility(loading_root_layout, is_audio ? VISIBLE : GONE);
                    Util.setVisibility(loading_layout, GONE);
                    resumeDanmu();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Every message sent through here arrives 1 s late. The timer thread may call this while
     * onDestroy drops the handler, so the handler is read once and nothing is sent once it is gone.
     */
    public void sendMessage(int what) {
        // The handler is copied into a local first, so the null check and both calls use the same
        // instance.
        Handler current = handler;
        if (current != null) {
            android.os.Message message = current.obtainMessage(what);
            current.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * This sends with the same 1000 ms delay as sendMessage(int), and the value goes in arg1.
     */
    public void sendMessage(int what, int value) {
        android.os.Message message = handler.obtainMessage(what);
        message.arg1 = value;
        handler.sendMessageDelayed(message, 1000);
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * All view callbacks are wired here. This must run after the views are bound in init, which
     * calls it.
     */
    public void setListener() {
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lockScreen(isChecked);
            }
        });

        screen_shot.setOnClickListener(new OnClickListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                VideoPlayerUtil.captureVideo(video_view, new VideoPlayerUtil.ICaptureCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        showPictureSharePop(path);
                    }

                    @Override
                    public void onFaild() {
                        CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_failed), Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        // The duration is read once the media is prepared. Dragging is allowed only for a positive
        // duration, and MediaPlayer reports -1 when the duration is unavailable. A user pause made
        // before preparation is respected.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mDuration = mp.getDuration();
                seek_bar.setDragEnable(mDuration > 0);
                if (!isPause) {
                    video_view.start();
                }
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });
            }
        });

        // On completion the player rewinds to 0, is marked complete, and any queued SHOW_LOADING
        // is dropped so the overlay does not appear after the end. Then exactly one branch runs:
        // an end ad if one is configured, otherwise the next episode when there is more than one,
        // otherwise onComplete.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                video_view.seekTo(0);
                isComplete = true;//播放完毕
                handler.removeMessages(SHOW_LOADING); // 播放结束了，删除载入状态

                if (adnewlayout != null && adbasebean != null && adbasebean.getEnd_bean() != null) {
                    adnewlayout.onComplement();
                } else if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                    dramaAdapter.next();
                } else {
                    onComplete();
                }
            }
        });

        // Returning true marks the error as handled. MediaPlayer then does not call the completion
        // listener, and VideoView shows no error dialog of its own.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        // Touches on the player area go to onTouchEvent and are always consumed here, whatever
        // onTouchEvent returns.
        video_player.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });

        video_drama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDramaLayout();
            }
        });

        //分享
        new_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screenshots are looked up again when the Bundle is built. An empty or null list
                // shows a hint instead of opening the editor.
                ArrayList<String> pics = Util.getScreenShotPicture();
                if (pics == null || pics.size() == 0) {
                    CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_tip), Toast.LENGTH_SHORT);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pictures", Util.getScreenShotPicture());
                    Go2Util.startDetailActivity(mContext, module_sign, "PictureEdit", null, bundle);
                }
            }
        });

        //返回按钮
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the standalone player activity, Back finishes the activity. Elsewhere it only
                // requests portrait, and full screen then ends through the orientation callbacks.
                if (className.contains("VideoPlayerActivity")) {
                    ((Activity) mContext).finish();
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        play_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseOrResume();
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Nothing happens unless the media has a duration and dragging is enabled. Setting
                // oldPosition to -1 keeps the loading check from flagging the seek as a stall. The
                // progress loop restarts after 1 s, the bars hide after 3 s, the subclass's
                // seekTo() runs, and playback restarts after 1 s unless paused or complete.
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                oldPosition = -1;
                handler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                handler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 3000);
                seekTo();
                if (!isPause() && !isComplete) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            video_view.start();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The same guard as on release applies. Stopping PROGRESS_CHANGED keeps timed
                // updates from moving the thumb under the user's finger.
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                mDragging = true;
                handler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Only user drags are handled, so setProgress calls from the progress loop do not
                // seek.
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable() || !fromuser) {
                    return;
                }
                // mDuration / 1000 is integer division, done before the multiply. For example,
                // 125,400 ms at progress 500 gives 125 × 500 = 62,500 ms. The player seeks live
                // during the drag and the auto-hide is cancelled until release.
                long newposition = (mDuration / 1000) * progress;
                video_view.seekTo((int) newposition);
                handler.removeMessages(HIDE_CONTROLBAR);
                String time = Util.generateTime(newposition);
                if (null != current_time) {
                    current_time.setText(time);
                }
            }

        });

        full_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new orientation is chosen from the current configuration. The SENSOR_
                // variants let the device pick either landscape or either portrait side.
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });

        //播放下一个
        play_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The button does nothing until an episode adapter exists, which happens only when
                // there is more than one episode.
                if (dramaAdapter != null) {
                    dramaAdapter.next();
                }
            }
        });

        //更多
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
    }

    //点屏幕暂停或播放
    public void doPauseOrResume() {
        // Pausing just sets isPause. Resuming after completion clears isComplete and resets
        // oldPosition, and resuming after onStop first seeks to the seek-bar position. Both ad
        // layouts get onPause in either branch. The icon is refreshed and HIDE_LOADING is queued
        // for 1 s later.
        if (video_view.isPlaying()) { // 暂停
            video_view.pause();
            isPause = true;
        } else {//播放
            if (isComplete) {
                isComplete = false;
                oldPosition = -1;
            }
            if (isStop) {
                video_view.seekTo((int) getResumeTime());
                isStop = false;
            }
            isPause = false;
            video_view.start();
        }

        if (adlayout != null) {
            adlayout.onPause();
        }
        if (adnewlayout != null) {
            adnewlayout.onPause();
        }
        updatePausePlay();
        sendMessage(HIDE_LOADING);
    }

    /**
     * 更新播放暂停的图片
     */
    private void updatePausePlay() {
        // The icon follows the player's actual state, not the isPause flag.
        if (video_view.isPlaying()) {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_pause);
        } else {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_play);
        }
    }

    /**
     * isEnter is cleared after the first redirect, so later calls always take the portrait branch.
     * That branch sets isFull to false before the icon is picked, so the icon is always the
     * enter-full-screen one.
     */
    public void onOrientationPortrait() {
        //如果是跳转新页面那中，第一次返回不执行
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isEnter) {
            onOrientationLandscape();
            isEnter = false;
        } else {
            isFull = false;
            showSystemUI();
            setVideoLayout();
            Util.setVisibility(actionBar, GONE);
            Util.setVisibility(top_bar_ex, GONE);
            Util.setVisibility(play_next, GONE);
            Util.setVisibility(share_btn, VISIBLE);
            Util.setVisibility(top_bar, GONE);

            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(bottom_bar, View.GONE);
            // In portrait the lock button stays visible only while the screen is locked, so the
            // user can unlock.
            Util.setVisibility(lock_screen, locked ? View.VISIBLE : View.GONE);

            ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);

            hide();
            hideDialog();
        }
    }

    /**
     * isFull is set before setVideoLayout, which picks the full-screen size from it. The control
     * bars and any episode dialog are hidden until the next tap.
     */
    public void onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        setVideoLayout();

        // This hides full_screen and lock_screen in the standalone player activity, but
        // lock_screen is set again below from locked or isShow.
        if (mContext.getClass().getCanonicalName().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, View.GONE);
            Util.setVisibility(lock_screen, View.GONE);
        }

        Util.setVisibility(top_bar, GONE);
        Util.setVisibility(bottom_bar, GONE);
        Util.setVisibility(actionBar, GONE);

        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(top_bar_ex, View.VISIBLE);
        Util.setVisibility(play_next, dramaAdapter != null ? VISIBLE : GONE);
        Util.setVisibility(lock_screen, locked || isShow ? View.VISIBLE : View.GONE);

        ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);

        hide();
        hideDialog();
    }

    /**
     * Touches are checked in order: ads on screen, lock, seek-bar drag, then gestures. Each one
     * that applies consumes the event. A plain ACTION_UP closes the gesture overlays and resets
     * isMove and oldPosition.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((adlayout != null && adlayout.isAdOn()) || (adnewlayout != null && adnewlayout.isAdOn())) {
            return true;
        }

        if (locked) {
            return true;
        }

        if (mDragging) {
            return true;
        }

        if (gesture.onTouchEvent(ev)) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                hideSettingLayout();
                isMove = false;
                oldPosition = -1;
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * firstTouch is set in onDown. The first scroll of a gesture then fixes toSeek and
     * volumeControl for the rest of that gesture.
     */
    private boolean firstTouch;
    private boolean volumeControl;
    private boolean toSeek;

    public class SimpleGestureHelper extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseOrResume();
            return true;
        }

        /**
         * This captures duration, position, volume and brightness at touch-down. Every slide in
         * the gesture is measured from these values.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            duration = video_view.getDuration();
            position = video_view.getCurrentPosition();
            volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The deltas run from the gesture's start point (e1), not from the last event, so each
            // scroll sets an absolute offset from the onDown snapshot.
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();
            LogUtil.i(Variable.HEIGHT + "");
            if (firstTouch) {
                // A horizontal move, ties included, means seeking. Otherwise the side is chosen by
                // the start X against half the player's width: Variable.HEIGHT in full screen and
                // Variable.WIDTH otherwise, matching setVideoLayout. The right half controls
                // volume.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                if (isFull) {
                    volumeControl = (mOldX > Variable.HEIGHT * .5f);
                } else {
                    volumeControl = (mOldX > (Variable.WIDTH * .5f));
                }
                firstTouch = false;
            }

            // Dragging right gives a positive fraction of Variable.HEIGHT. For example, 600 px on
            // 1920 is +0.3125 of the duration.
            if (toSeek) {
                LogUtil.i("" + (deltaX / Variable.HEIGHT));
                onProgressSlide((-deltaX / Variable.HEIGHT));
            } else {
                // deltaY is positive when the finger moves up, so moving up raises volume or
                // brightness, as a fraction of Variable.WIDTH.
                float percent = deltaY / Variable.WIDTH;
                LogUtil.i("" + percent);
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the control bars. show() does nothing while the screen is
            // locked.
            if (isShow) {
                hide();
            } else {
                show();
            }
            return true;
        }
    }

    /**
     * The level is the start volume plus percent × maxVolume, clamped to 0..maxVolume. For
     * example, max 15, start 5 and percent 0.4 give 11, shown as 73%. Flag 0 raises no system
     * volume panel.
     */
    private void onVolumeSlide(float percent) {
        Util.setVisibility(volume_layout, View.VISIBLE);
        if (volume < 0) {
            volume = 0;
        }
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }

        //调节音量,滑动显示
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int value = (int) (index * 1.0 / maxVolume * 100);
        volume_value.setText(value + "%");
    }

    /**
     * The target is the start position plus percent × duration, clamped to 0..duration. For
     * example, 60,000 + 300,000 × 0.1 = 90,000 ms. The player seeks on every scroll event, not
     * only on release.
     */
    private void onProgressSlide(float percent) {
        Util.setVisibility(progress_layout, View.VISIBLE);
        newPosition = (long) (position + duration * percent);
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }
        if (percent > 0) {
            progress_icon.setImageResource(R.drawable.video_typetwo_left_to_right);
        } else {
            progress_icon.setImageResource(R.drawable.video_typetwo_right_to_left);
        }
        LogUtil.i("newPosition  " + newPosition);
        video_view.seekTo((int) newPosition);
        progress_current.setText(Util.generateTime(newPosition));
        progress_total.setText(Util.generateTime(duration));
    }

    /**
     * A start value of zero or less, including -1 for following the system, begins at 0.5, and
     * tiny positive values are raised to 0.01. The result is capped at 1.0, and anything under
     * 0.01 becomes 0. For example, 0.5 + 0.3 gives 80%.
     */
    private void onBrightnessSlide(float percent) {
        Util.setVisibility(light_layout, View.VISIBLE);
        if (brightness <= 0.00f) {
            brightness = 0.50f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.00f;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);
        int value = (int) (lpa.screenBrightness * 100);
        light_value.setText(value + "%");
    }

    /**
     * This is called on ACTION_UP, so the volume, brightness and seek overlays last only while the
     * finger is down.
     */
    public void hideSettingLayout() {

        Util.setVisibility(progress_layout, View.GONE);
        Util.setVisibility(light_layout, View.GONE);
        Util.setVisibility(volume_layout, View.GONE);
    }

    /**
     * The bars auto-hide after DEFAULT_TIMEOUT.
     */
    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * In full screen this shows top_bar, plus the episode controls when there is more than one
     * episode. In portrait it shows the supplied action bar, or top_bar unless a fixed action bar
     * is in use. The progress loop starts at once, and a timeout of 0 leaves the bars up until
     * hide() is called.
     */
    public void show(int timeout) {
        if (!locked) {
            handler.removeMessages(HIDE_CONTROLBAR);
            isShow = true;
            if (isFull) {
                if (hasDrama) {
                    //有剧集才显示
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(play_next, VISIBLE);
                }
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);
                Util.setVisibility(share_btn, View.GONE);
                Util.setVisibility(screen_shot, View.VISIBLE);
                Util.setVisibility(lock_screen, autoRoate ? View.VISIBLE : View.GONE);
            } else {
                Util.setVisibility(screen_shot, View.GONE);
                Util.setVisibility(lock_screen, autoRoate && locked ? View.VISIBLE : View.GONE);
                if (actionBar != null) {
                    resetActionBar();
                    Util.setVisibility(top_bar, View.GONE);
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.startAnimation(actionBar, anim_top_in);
                } else {
                    if (!hasFixedActionBar) {
                        Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                        Util.setVisibility(top_bar, View.VISIBLE);
                        Util.startAnimation(top_bar, anim_top_in);
                    }
                }
            }

            Util.setVisibility(bottom_bar, View.VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);

            updatePausePlay();

            handler.sendEmptyMessage(PROGRESS_CHANGED);

            if (timeout != 0) {
                handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLBAR), timeout);
            }

        }

    }

    private Animation anim_top_in, anim_top_out, anim_right_in, anim_right_out, anim_bottom_in, anim_bottom_out;

    /**
     * Animations are loaded once and reused on every show and hide. The constructor calls this
     * before init.
     */
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    /**
     * The PROGRESS_CHANGED loop and any pending auto-hide are cancelled, so the bars stay hidden
     * until show() runs again.
     */
    protected void hide() {
        isShow = false;
        if (isFull) {
            Util.setVisibility(top_bar, GONE);
            Util.startAnimation(top_bar, anim_top_out);
        } else {
            if (actionBar != null) {
                Util.setVisibility(top_bar, GONE);
                Util.setVisibility(actionBar, GONE);
                Util.startAnimation(actionBar, anim_top_out);
            } else {
                // With a fixed action bar, top_bar is hidden without the exit animation.
                if (hasFixedActionBar) {//悬浮actionBar
                    Util.setVisibility(top_bar, GONE);
                } else {
                    Util.setVisibility(top_bar, GONE);
                    Util.startAnimation(top_bar, anim_top_out);
                }
            }
        }

        Util.setVisibility(bottom_bar, GONE);
        bottom_bar.startAnimation(anim_bottom_out);

        handler.removeMessages(PROGRESS_CHANGED);
        handler.removeMessages(HIDE_CONTROLBAR);
        Util.setVisibility(lock_screen, autoRoate && locked ? View.VISIBLE : View.GONE);
        Util.setVisibility(screen_shot, View.GONE);
    }

    /**
     * The old ad layout resumes unless playback was stopped. If the new ad layout exists with no
     * ad on screen, it resumes instead of the video. Otherwise resumePlay runs. HIDE_LOADING is
     * sent at once here, not after a second.
     */
    @Override
    public void onResume() {
        if (adlayout != null && !isStop) {
            adlayout.onResume();
        }

        if (adnewlayout != null && !adnewlayout.isAdOn()) {
            adnewlayout.onResume();
        } else {
            resumePlay();
        }

        onPause = false;
        handler.sendEmptyMessage(HIDE_LOADING);
    }

    /**
     * Nothing restarts if the user paused. After onStop the player starts and then seeks to the
     * seek-bar position.
     */
    public void resumePlay() {
        if (!isPause) {
            video_view.start();
            if (isStop) {
                video_view.seekTo((int) getResumeTime());
                isStop = false;
            }
        }
        play_position = -1;
    }

    /**
     * Ads are torn down first, then playback stops and the timer stops, so no further ticks
     * arrive. The handler is cleared and set to null so that a late timer call to sendMessage
     * posts nothing. Then the screenshot file is deleted and the receiver unregistered.
     */
    @Override
    public void onDestroy() {
        if (adlayout != null) {
            adlayout.onDestroy();
        }
        if (adnewlayout != null) {
            adnewlayout.onDestroy();
        }

        if (video_view.isPlaying()) {
            video_view.stopPlayback();
        }

        // Timer.cancel stops future runs, and a task already running is allowed to finish, which
        // is why sendMessage also checks for null.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        Util.deleteFile(new File(Util.getScreenShotPath()));

        unregisterNetChangeReceiver();
    }

    /**
     * onPause is set first so that isShowLoading hides the overlay. The seek bar is refreshed from
     * the player so that getResumeTime later returns this position.
     */
    @Override
    public void onPause() {
        onPause = true;
        play_position = getCurrentPosition();
        setProgress();
        if (video_view.isPlaying()) {
            video_view.pause();
        }
    }


    /**
     * isStop makes the next resume seek to getResumeTime. Ad layouts are stopped but the video
     * itself is not.
     */
    @Override
    public void onStop() {
        isStop = true;
        if (adlayout != null) {
            adlayout.onStop();
        }
        if (adnewlayout != null) {
            adnewlayout.onStop();
        }
    }

    /**
     * This runs on the timer thread every second while the video plays. If AudioService is
     * running, it is sent a pause command when the float-window service is also running, and
     * stopped otherwise. All exceptions are swallowed.
     */
    public void stopAudioService() {
        try {
            if (video_view.isPlaying() && Util.isServiceRunning(mContext, "com.zenbefen.android.factory.service.AudioService")) {
                if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent);
                } else {
                    mContext.stopService(new Intent(mContext, AudioService.class));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The returned layout must contain every id that init looks up, or binding fails with a
     * NullPointerException.
     */
    public abstract int getLayoutId();

    /**
     * The arguments are ignored and the player is returned, so calls can be chained.
     */
    public VideoPlayerBase setUploadData(boolean isLiveVideo, String videoid, String name, String column_id, String column_name) {
        return this;
    }

    private String channelname;

    /**
     * This needs init to have run, because channel_name is written directly.
     */
    public VideoPlayerBase setProgramName(String channelName) {
        this.channelname = channelName;
        channel_name.setText(channelName);
        return this;
    }

    private View contentView;

    /**
     * The first call builds the popup, but only if the file exists, so a missing file means a
     * later call tries again. Later calls reshow the same popup with the image already loaded and
     * ignore path. show() raises the control bars because the popup anchors to new_share.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPictureSharePop(String path) {
        Util.setVisibility(shot_picture_tip, VISIBLE);
        if (picturePop == null) {
            show(DEFAULT_TIMEOUT);
            View picture_share_pop = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView imageview = (ImageView) picture_share_pop.findViewById(R.id.video_share_picture);
            File file = new File(path);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(mContext, file, imageview, ImageLoaderUtil.loading_400);
                // The x offset is -(toDip(180) / 2) - the width of new_share. For example, 540 px
                // and 120 px give -390, placing the popup to the left of the share button.
                int offsetY = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(picture_share_pop, Util.toDip(180), Util.toDip(80), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                // A non-null background, even an empty BitmapDrawable, is what lets outside
                // touches dismiss a PopupWindow on older platforms.
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                // Any touch inside the popup closes it and is consumed.
                picture_share_pop.setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - offsetY, 10, Gravity.BOTTOM);
            }
        } else {
            int offsetY = new_share.getMeasuredWidth();
            picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - offsetY, 10, Gravity.BOTTOM);
        }
    }

    /**
     * This only logs the URL and returns the player.
     */
    public VideoPlayerBase displayLogo(String logoUrl) {
        LogUtil.log("视频logo", logoUrl);
        return this;
    }

    /**
     * The value is kept in play_position, and onPause and resumePlay overwrite it.
     */
    public VideoPlayerBase setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }

    //设置是否是音频
    public VideoPlayerBase setIs_audio(String is_audio) {
        // The string is parsed with ConvertUtils.toBoolean. True adds the audio layout and forces
        // portrait, and false removes the layout and restores the saved rotation settings.
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;
    }

    public VideoPlayerBase setVideoUrlOnly(String url) {
        this.videoUrl = url;
        LogUtil.d("视频播放url：" + url);
        return this;
    }

    /**
     * An empty URL only resets progress and shows the view, leaving the current source in place. A
     * new URL clears the pause, completion and stall state, removes the old screenshot file and
     * loads the path.
     */
    public VideoPlayerBase setVideoUrl(String url) {
        seek_bar.setProgress(0);
        video_view.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            this.videoUrl = url;
            isPause = false;
            isComplete = false;
            oldPosition = -1;
            Util.setVisibility(shot_picture_tip, View.GONE);
            Util.deleteFile(new File(Util.getScreenShotPath()));
            setVideoUrlOnly(url);
            video_view.setVideoPath(url);
        }
        return this;
    }

    /**
     * This must run before any orientation callback, because setVideoLayout divides by videoWidth.
     * Sharing is on when the module's attrs/isOpenShare value converts to true, and it defaults to
     * "0".
     */
    public VideoPlayerBase setVideoLayoutBaseData(String module_sign, Map<String, String> module_data, int videoWidth, int videoHeight, int maxWidth) {
        this.module_data = module_data;
        this.module_sign = module_sign;
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.maxWidth = maxWidth;
        return this;
    }

    public PlayBean getPlayBean() {
        return mPlayBean;
    }

    /**
     * The seek bar and completion flag are reset even when the bean or its stream URL is empty. In
     * that case nothing is loaded and the previous source stays.
     */
    public VideoPlayerBase setPlayBean(PlayBean playBean) {
        this.mPlayBean = playBean;
        seek_bar.setProgress(0);
        isComplete = false;
        video_view.setVisibility(VISIBLE);
        if (playBean == null || TextUtils.isEmpty(playBean.getM3u8())) {
            return this;
        }
        this.videoUrl = playBean.getM3u8();
        isPause = false;
        oldPosition = -1;
        Util.setVisibility(shot_picture_tip, View.GONE);
        Util.deleteFile(new File(Util.getScreenShotPath()));
        setVideoUrlOnly(videoUrl);
        video_view.setVideoPath(videoUrl);
        return this;
    }

    /**
     * Full screen fills Variable.HEIGHT × Variable.WIDTH. In portrait the height follows the
     * video's aspect ratio. For example, a WIDTH of 1080 with 16:9 gives 1080 × 9 / 16 = 607.
     */
    private void setVideoLayout() {
        int width;
        int height;
        if (isFull) {
            width = Variable.HEIGHT;
            height = Variable.WIDTH;
        } else {
            width = Variable.WIDTH;
            height = Variable.WIDTH * videoHeight / videoWidth;
        }
        playerWidth = width;
        playerHeight = height;

        if (adlayout != null) {
            adlayout.setAdVideoSize(width, height);
        }
        if (adnewlayout != null) {
            adnewlayout.setAdVideoSize(width, height);
        }
        video_container.getLayoutParams().width = width;
        video_container.getLayoutParams().height = height;

        if (isFull) {
            // The full-screen scale mode comes from the shared preference "videoratio", which
            // defaults to 2, the actual-size mode.
            int videoratio = shared.get("videoratio", 2);
            setVideoSize(videoratio);
        } else {
            // In portrait the video view is sized from maxWidth with the same aspect ratio, while
            // the containers use the screen width.
            video_view.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth, maxWidth * videoHeight / videoWidth));
        }

        video_container.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        video_player.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * If the video size is unknown, a 4:3 ratio is stored and the method returns without resizing,
     * so the next call uses 4:3.
     */
    public void setVideoSize(int videoratio) {
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;// 原始视频宽度
            videoHeight = 3;// 原始视频高度
            return;
        }

        // Mode 0 is half the screen's short side in height and mode 1 is three quarters, each with
        // width from the aspect ratio. Mode 3 stretches to the full screen. For example, WIDTH
        // 1080 with 16:9 in mode 0 gives 960 × 540.
        switch (videoratio) {
            case 0:// small
                int smallHeight = (int) (Variable.WIDTH * 0.5);
                int smallWidth = videoWidth * smallHeight / videoHeight;
                video_view.setLayoutParams(new RelativeLayout.LayoutParams(smallWidth, smallHeight));
                break;
            case 1:// normal
                int normalHeight = (int) (Variable.WIDTH * 0.75);
                int normalWidth = videoWidth * normalHeight / videoHeight;
                video_view.setLayoutParams(new RelativeLayout.LayoutParams(normalWidth, normalHeight));
                break;
            // Mode 2 fills the height and takes the width from the aspect ratio, capped at
            // Variable.HEIGHT. For example, 1080 × 16 / 9 = 1920 with HEIGHT 1920 gives 1920.
            case 2:// actual
                int actualWidth = Math.min(Variable.HEIGHT, Variable.WIDTH * videoWidth / videoHeight);
                video_view.setLayoutParams(new RelativeLayout.LayoutParams(actualWidth, Variable.WIDTH));
                break;
            case 3:// full screen
                video_view.setLayoutParams(new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
                break;
            default:
                break;
        }
    }

    /**
     * The subclass supplies danmu pause and resume, which the loading overlay calls, and seekTo(),
     * which runs when a seek-bar drag ends.
     */
    public abstract void pauseDanmu();

    public abstract void resumeDanmu();

    public abstract void seekTo();

    /**
     * Without an ad the URL plays at once, and setVideoUrl makes the view visible again. With an
     * ad the video is paused and hidden, and its URL is only stored, not loaded. The previous ad
     * layout is destroyed, and the new one gets this player and the listener to continue playback
     * later.
     */
    public void initAdData(AdBaseBean adbasebean, String videoUrl) {
        video_view.setVisibility(INVISIBLE);

        if (adbasebean == null) {
            setVideoUrl(videoUrl);
        } else {
            video_view.pause();

            this.adbasebean = adbasebean;
            setVideoUrlOnly(videoUrl);

            if (adlayout != null) {
                adcontainer.removeAllViews();
                adlayout.onDestroy();
            }

            adlayout = new VideoPlayerAdLayout(mContext);
            adlayout.initAdLayout(adbasebean, videoUrl, this, videoPlayListener);
            adlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            adlayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adcontainer.addView(adlayout);

        }
    }

    /**
     * This is the PlayBean version and it uses the new ad layout. When an ad bean is given,
     * playBean must not be null, because its stream URL is read straight away.
     */
    public void initAdData(AdBaseBean adBaseBean, PlayBean playBean) {
        video_view.setVisibility(INVISIBLE);
        if (adBaseBean == null) {
            setPlayBean(playBean);
        } else {
            video_view.pause();

            this.adbasebean = adBaseBean;
            setVideoUrlOnly(playBean.getM3u8());

            if (adnewlayout != null) {
                adcontainer.removeAllViews();
                adnewlayout.onDestroy();
            }

            adnewlayout = new VideoPlayerNewAdLayout(mContext);
            adnewlayout.initAdLayout(adBaseBean, playBean, this, videoPlayListener);
            adnewlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            adnewlayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adcontainer.addView(adnewlayout);
        }
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    public TextureVideoView getVideoView() {
        return video_view;
    }

    /**
     * currentRateType is the stream name of the chosen bitrate. setLiveChannelRateList sets it
     * once, to the first entry.
     */
    private String currentRateType;

    private String getCurrentRateType() {
        return currentRateType;
    }

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    //剧集
    public VideoPlayerDramaAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * The dialog is built once. The adapter is attached again on every call, because the episode
     * setters may have replaced it. dramaAdapter must exist, since its selection is read at once.
     */
    public void showDramaLayout() {
        if (dramadialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        }
        // A tap switches episodes through the episode adapter and copies the selection to the list
        // adapter, so both lists highlight the same item.
        dramaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dramaAdapter.onClick(position);
                if (mDataListAdapter != null) {
                    mDataListAdapter.setSelected(position);
                }
            }
        });
    }

    /**
     * This does nothing if the episode dialog was never built.
     */
    public void hideDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    public abstract void showMoreLayout();

    public abstract void showSendDanmuLayout();

    public abstract DanmakuUtil getDanmakuUtil();

    /**
     * The stored list is always cleared first. An episode adapter is built only for more than one
     * item, and it takes the list adapter's current selection. The cast is valid because playBeans
     * is the ArrayList created in the constructor.
     */
    public void setDramaAdapter(DataListAdapter dataListAdapter) {
        playBeans.clear();
        this.mDataListAdapter = dataListAdapter;
        List<PlayBean> beans = dataListAdapter.getItems();
        hasDrama = beans != null && beans.size() > 1;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }
            //系列
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList<PlayBean>) playBeans);
            dramaAdapter.setSelected(dataListAdapter.getSelected());
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(GONE);
        }
    }

    /**
     * This works like setDramaAdapter, but from a plain list, and always selects the first
     * episode.
     */
    public void setDramaDataList(List<PlayBean> beans) {
        playBeans.clear();
        hasDrama = beans != null && beans.size() > 1;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, VISIBLE);
            }

            //系列
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList<PlayBean>) playBeans);
            dramaAdapter.setSelected(0);
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(GONE);
        }
    }

    // 音频模式下固定竖屏并添加音频布局
    public void initAudioLayut() {
        // The rotation setting and requested orientation are saved so that removeAudioLayout can
        // restore them. The tag check keeps a second call from adding the layout twice.
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");
        if (view == null) {
            audioLayout = new VideoPlayerAudioLayout(mContext);
            audiocontainer.addView(audioLayout);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    public void removeAudioLayout() {
        is_audio = false;
        autoRoate = currentAutoRotate;
        // Sensor rotation is restored only when the saved orientation was SENSOR.
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The layout is removed only if a tagged view is present and this player created one.
        // Otherwise full_screen keeps its current visibility.
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");
        if (view != null && audioLayout != null) {
            audiocontainer.removeView(audioLayout);
            Util.setVisibility(full_screen, View.VISIBLE);
        }
    }

    public void setDramaText(String des) {
        if (video_drama != null) {
            video_drama.setText(des);
        }
    }

    public ListView getDramaList() {
        return dramaList;
    }

    public void banNextBtn() {
        play_next.setEnabled(false);
    }

    public void resetNextBtn() {
        play_next.setEnabled(true);
    }

    /**
     * The share button on the back row appears in portrait only when this is true and the module
     * also has sharing turned on.
     */
    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        this.isShowShareBtn = visible;
        return this;
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    /**
     * SENSOR lets the screen follow the device, and NOSENSOR ignores the sensor. The lock button
     * appears only with auto-rotation while the bars are shown.
     */
    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        this.autoRoate = autoRoate;
        if (autoRoate) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isShow ? View.VISIBLE : View.GONE);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            Util.setVisibility(lock_screen, View.GONE);
        }
        return this;
    }

    /**
     * Locking pins the screen to sensor landscape and hides the bars, and while locked show() does
     * nothing and touches are consumed. Unlocking restores sensor rotation, and the lock button
     * stays visible unless the player is in portrait with the bars hidden.
     */
    public VideoPlayerBase lockScreen(boolean locked) {
        this.locked = locked;
        if (locked) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            hide();
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, !isFull && !isShow ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * When set, show() and hide() animate this action bar in portrait instead of top_bar.
     */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /**
     * The action bar is made transparent with no divider so that it overlays the video.
     */
    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    /**
     * The rate type is recorded only while none is set, and it takes the first entry's stream
     * name. Later lists do not change it.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        if (TextUtils.isEmpty(currentRateType) && mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
        }
    }

    /**
     * The URL is replaced only when there is more than one rate. With no type chosen, the first
     * entry's URL is used. Otherwise the last entry whose stream name matches wins, and with no
     * match the URL passed in is returned unchanged.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String video_url) {
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String currentRateType = getCurrentRateType();
            if (TextUtils.isEmpty(currentRateType)) {
                video_url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean ratebean :
                        mLiveChannelRateList) {
                    if (currentRateType.equals(ratebean.getStream_name())) {
                        video_url = ratebean.getM3u8();
                    }
                }
            }
            // This records the first entry's stream name if no type has been chosen yet.
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return video_url;
    }

    //视频下载
    public void download() {
        // Without a current PlayBean there is nothing to download.
        if (mPlayBean == null) {
            return;
        }
        DownloadManager downloadmanager = DownloadService.getDownloadManager(mContext);
        String id = mPlayBean.getId();
        // The target folder is the download root plus the MD5 of the stream URL. If the folder
        // already exists the video counts as downloaded and the cache page opens instead.
        String target = DownLoadUtil.getPath() + Util.md5(mPlayBean.getM3u8()) + "/";
        File fileDir = new File(target);
        if (!fileDir.exists()) {
            fileDir.mkdirs();

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadUrl(mPlayBean.getM3u8());
            downloadInfo.setAutoRename(true);
            downloadInfo.setAutoResume(true);
            downloadInfo.setFileName(mPlayBean.getTitle());
            downloadInfo.setFileSavePath(target);
            // A non-numeric id makes Integer.parseInt throw NumberFormatException, which is not
            // caught here. A bad duration is caught and the duration is left unset.
            downloadInfo.setVideo_id(Integer.parseInt(id));
            downloadInfo.setIndexpic("");
            downloadInfo.setCreate_time(System.currentTimeMillis() + "");
            try {
                downloadInfo.setDuration(Long.parseLong(mPlayBean.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            Go2Util.goTo(mContext, Go2Util.join(module_sign, "MyCache", null), "", "", null);
        }
    }

    /**
     * This only delegates to unregisterNetChangeReceiver, so it is also safe to call twice.
     */
    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

}
