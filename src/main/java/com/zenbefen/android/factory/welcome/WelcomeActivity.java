/*
 * Runs the app's launch screen, which gets the app ready and shows a launch ad before leaving for
 * the guide or main screen. Once permissions are granted, it loads the configuration and starts
 * crash and log tracking. It then shows a cached ad image with a countdown while it fetches module
 * customization, app data and fresh ad data in a chain of network callbacks. displayWelcome then
 * picks a native SDK ad, a forced new ad image, or navigation. The flags cache_image,
 * cache_ad_over and api_loaded are shared between the countdown timer thread and displayWelcome,
 * so that whichever of the two finishes last calls goDetail.
 */
package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.AppJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.YouDaoAdUtil;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.youdao.sdk.nativeads.NativeResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.db.FinalDb;

/**
 * Used as its own Context, so mContext and the casts of mContext to Activity below all refer to
 * this page.
 */
public class WelcomeActivity extends FragmentActivity {
    private static final String TAG = "WelcomeActivity";
    private RelativeLayout ad_layout;
    private ImageView ad_img;
    private LinearLayout ad_jump_layout;
    private TextView ad_jump;
    private TextView ad_timer_tv;
    /**
     * 广告图最下方带有logo的view
     */
    private View ad_bottom_logo;

    private Context mContext;
    private DataRequestUtil mDataRequestUtil;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Countdown of the ad being shown. It is created in showAdImg and set to null whenever it is
     * cancelled, so a null value means no countdown is running.
     */
    private Timer mTimer;
    private FinalDb fdb;
    /**
     * Cached ad image URL read from preferences in displayCacheWelcome. It is set to null when
     * that image fails to load, so displayWelcome treats the page as having no cache.
     */
    private String cache_image;

    /**
     * Set to true when the user taps an ad and the page navigates from the click handler, so the
     * countdown's last tick does not navigate a second time.
     */
    private boolean isFinishWelcome = false;
    /**
     * attrs/ad_style 为真时显示广告图下方带logo的view
     */
    private boolean isNewAdStyle = false;

    /**
     * Set by displayWelcome when the data requests end while the cached ad is still loading or
     * counting down. The countdown then navigates on its last tick, or a failed load at once.
     */
    private boolean api_loaded = false;
    /**
     * Starts as true, meaning no cached ad is pending. It is set to false only while a cached
     * image is loading or counting down, and back to true when that ends or fails.
     */
    private boolean cache_ad_over = true;
    private int height;//控制广告图下方带有logo的view的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.welcome_layout);
        // Login extras are copied into global state before the permission check, so they are set
        // whichever branch runs.
        Variable.user_name = getIntent().getStringExtra("user_name");
        Variable.pwd = getIntent().getStringExtra("password");
        // initView runs before initData because the data path later loads images into ad_img and
        // toggles the views found there.
        if (PermissionUtil.check(WelcomeActivity.this)) {
            initView();
            initData();
        } else {
            // Request code 3 is the code checked in onRequestPermissionsResult, which retries
            // initialization on a grant.
            PermissionUtil.getPermission(WelcomeActivity.this, 3);
        }
    }

    @Override
    protected void onResume() {
        isFinishWelcome = false;
        super.onResume();
    }

    private void initView() {
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_jump_layout = (LinearLayout) findViewById(R.id.ad_jump_layout);
        ad_jump = (TextView) findViewById(R.id.ad_jump);
        ad_timer_tv = (TextView) findViewById(R.id.ad_timer_tv);
        ad_bottom_logo = findViewById(R.id.ad_bottom_logo);

        ScreenUtil.initScreenProperties(this);
        // The bottom logo strip is 7/25 of the screen width, for example a width of 1080 gives
        // 7560 / 25 = 302 pixels after integer division.
        height = Variable.WIDTH * 7 / 25;

        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) ad_bottom_logo.getLayoutParams();
        par.height = height;
        ad_bottom_logo.setLayoutParams(par);
        // The skip control navigates at once without waiting for the countdown.
        ad_jump_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail();
            }
        });
    }

    private void initData() {
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // Module uniqueid sent with the app-data request. getAppData falls back to the configured
        // uuid when this stored value is empty.
        m_up_uniqueid = mSharedPreferenceService.get("m_up_uniqueid", "");

        Variable.HAS_RELEASE_CONFIGURE = mSharedPreferenceService.get("has_release_config", false);
        // Configuration loads asynchronously. An empty error string continues startup, and any
        // other value shows a dialog whose only button closes the page.
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String error) {
                if (TextUtils.isEmpty(error)) {
                    initConfigureDate();
                } else {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("配置文件解析错误");
                    dialog.setMessage(error);
                    dialog.addButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Initializes shared utilities, crash tracking and the local database before anything reads
     * fdb. When a debug configuration is present, the configuration download must succeed before
     * initNext runs.
     */
    protected void initConfigureDate() {
        InitUtil.init(mContext);
        initBugTags();
        fdb = Util.getFinalDb();
        if (Variable.HAS_DEBUG_CONFIGURE) {
            String config_download = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "config_download", "");
            WriteConfigures.downloadConfigures(mContext, true, config_download, new WriteConfigures.DownloadConfiguresListener() {
                @Override
                public void downloadsuccess() {
                    initNext();
                }
            });
        } else {
            initNext();
        }
    }

    private void initNext() {
        // Posted to the UI thread because initNext can be reached from the download callback, and
        // displayCacheWelcome touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read before displayCacheWelcome because showAdImg uses isNewAdStyle to show or
                // hide the bottom logo.
                isNewAdStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/ad_style", "0"));
                // Runs before the network chain starts, so cache_image and cache_ad_over already
                // hold their values by the time any callback reaches displayWelcome.
                displayCacheWelcome();
                getCusAppDataFromNet();
            }
        });
    }

    private void initBugTags() {
        String bugTagsKey = "YOUR_BUGTAGS_APP_KEY";
        // Enables screenshots on crash, location, crash and console logs, user steps, and network
        // tracking for every URL, since the filter pattern matches anything.
        BugtagsOptions options = new BugtagsOptions.Builder().
                crashWithScreenshot(true).
                trackingLocation(true).trackingCrashLog(true).trackingConsoleLog(true).
                trackingUserSteps(true).trackingNetworkURLFilter("(.*)").build();
        // The third argument is 1 when the debug flag is set and 0 otherwise.
        Bugtags.start(bugTagsKey, MainApplication.getInstance(), (Variable.IS_MXU_DEBUG ? 1 : 0), options);
    }

    /**
     * Loads the app data, from the stored copy while it is fresh or else from the server, then
     * always moves on to getAdDate along the branches shown here.
     */
    protected void getAppData() {
        //本地缓存的应用数据未超时则直接使用
        List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
        // Only the first stored record is used. The success path deletes all records before
        // saving, so normally at most one exists.
        if (appDatas != null && appDatas.size() > 0) {
            DBAppBean bean = appDatas.get(0);
            if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                String timeout = mSharedPreferenceService.get("timeout", "");
                long nowTime = System.currentTimeMillis();
                long lastTime = ConvertUtils.toLong(bean.getSavetime());
                // The age in milliseconds is compared with the stored timeout in seconds times
                // 1000. For example, with a timeout of 600, a record saved 300 s ago (300000 <
                // 600000) is reused and no request is sent.
                if (nowTime - lastTime < ConvertUtils.toInt(timeout) * 1000) {
                    ConfigureUtils.initAppData(bean.getData());
                    getAdDate();
                    return;
                }
            }
        }

        String uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        m_up_uniqueid = TextUtils.isEmpty(m_up_uniqueid) ? uuid : m_up_uniqueid;
        String nav_uniqueid = mSharedPreferenceService.get("nav_uniqueid", "");
        String diy_up_uniqueid = mSharedPreferenceService.get("diy_up_uniqueid", "");
        String module_up_uniqueid = mSharedPreferenceService.get("module_up_uniqueid", "");


        // The stored uniqueids for modules, navigation, DIY and module settings go to the server
        // with the uuid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        //模块的uniqueid
        params.put("m_up_uniqueid", m_up_uniqueid);
        //导航的uniqueid
        params.put("nav_up_uniqueid", nav_uniqueid);
        params.put("diy_up_uniqueid", diy_up_uniqueid);
        params.put("module_up_uniqueid", module_up_uniqueid);
        String api_url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api");
        // Posts with 10000 as the request's numeric limit. The success and error listeners below
        // decide which app data is applied before the ad request.
        mDataRequestUtil.post(api_url, 10000, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext.getApplicationContext(), result)) {
                    DBAppBean bean = new DBAppBean();
                    bean.setData(result);
                    bean.setSavetime(System.currentTimeMillis() + "");
                    // Replaces all stored app data with this single fresh record, stamped with the
                    // current time for the timeout check above.
                    fdb.deleteByWhere(DBAppBean.class, null);
                    fdb.save(bean);
                    ConfigureUtils.initAppData(result);
                    // initAppData can set a release configuration URL. When it is set, the ad
                    // request waits until that configuration has downloaded successfully.
                    if (!TextUtils.isEmpty(Variable.RELEASE_CONFIGURE_URL)) {
                        WriteConfigures.downloadConfigures(mContext, false, Variable.RELEASE_CONFIGURE_URL, new WriteConfigures.DownloadConfiguresListener() {
                            @Override
                            public void downloadsuccess() {
                                getAdDate();
                            }
                        });
                    } else {
                        getAdDate();
                    }
                } else {
                    // Invalid data is neither stored nor applied. The page still continues to the
                    // ad request with whatever app data was already loaded.
                    getAdDate();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error, the stored copy is applied whatever its age. If there is
                // none, the flow goes on to the ad request without app data.
                List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
                if (appDatas != null && appDatas.size() > 0) {
                    DBAppBean bean = appDatas.get(0);
                    if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                        ConfigureUtils.initAppData(bean.getData());
                        getAdDate();
                        return;
                    }
                }
                getAdDate();
            }
        }, params);
    }

    private void getAdDate() {
        // Clears the database or cache first when global flags ask for it, before the ad data is
        // parsed and stored.
        checkClear();
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "ad_api");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The parser calls onNext when it has finished with the ad data. displayWelcome is
                // posted to the UI thread, since onNext may arrive on another thread.
                AppJsonUtil.parseWelcomeAd(result, new AdDownLoadListener() {
                    @Override
                    public void onNext() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayWelcome();
                            }
                        });
                    }
                });
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayWelcome();
                    }
                });
            }
        });
    }

    private void checkClear() {
        if (Variable.CLEAR_DB) {
            Util.clearDatabase();
        }
        if (Variable.CLEAR_CACHE) {
            new ClearCacheTask(mContext, false, null).execute();
        }
    }

    /**
     * Synchronized on the page, as is the last countdown tick in MyTimerTask, so the api_loaded
     * and cache_ad_over handshake cannot be missed by both sides.
     */
    private synchronized void displayWelcome() {
        // The native SDK ad is used only when neither a cached nor a new ad image exists and the
        // first launch entry has an ad id.
        if (TextUtils.isEmpty(cache_image) && TextUtils.isEmpty(Variable.adimg) &&
                Variable.YD_AD_BEAN != null && Variable.YD_AD_BEAN.getLaunch() != null && Variable.YD_AD_BEAN.getLaunch().size() > 0 &&
                !TextUtils.isEmpty(Variable.YD_AD_BEAN.getLaunch().get(0).getAd_id())) {
            LogUtil.d("显示有道广告");
            showYouDaoAdImg();
        } else if (!TextUtils.isEmpty(Variable.adimg) && ConvertUtils.toBoolean(Variable.forceShowAdImage) &&
                !TextUtils.equals(cache_image, Variable.adimg)) {//如果缓存图片和新下载图片是同一张则不再展示新图片
            LogUtil.d("强制显示接口广告");
            // The cached ad's countdown is cancelled so that its last tick cannot navigate while
            // the new ad is shown.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            showCustomAdImg();
        } else {
            // With no cached ad, cache_ad_over is still true, so the page navigates at once.
            // Otherwise the cached countdown navigates on its last tick.
            if (cache_ad_over) {
                goDetail();
                LogUtil.d("接口数据请求完成，缓存显示完成");
            } else {
                api_loaded = true;
                LogUtil.d("接口数据请求完成，缓存显示未完成");
            }
        }

    }

    private void displayCacheWelcome() {
        // An empty value means no cached ad. Nothing is shown then, and cache_ad_over stays true.
        cache_image = mSharedPreferenceService.get("AD_IMG", "");
        if (!TextUtils.isEmpty(cache_image)) {
            // Marked as pending before loading starts, so a displayWelcome arriving during the
            // load waits instead of navigating.
            cache_ad_over = false;
            loadImage(cache_image, new ImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T bm) {
                    // Starts the countdown with the cached skip flag and duration, then binds
                    // clicks to the ad bean stored as JSON under AD_BEAN.
                    showAdImg(true);
                    CustomAdBean cacheAdBean = JsonUtil.getJsonBean(SharedPreferenceService.getInstance(mContext).get("AD_BEAN", ""), CustomAdBean.class);
                    setAdLayoutClick(cacheAdBean);
                }

                @Override
                public void onLoadFailed() {
                    // A failed cached image counts as finished. cache_image is cleared so
                    // displayWelcome treats the page as having no cache; when the data path has
                    // already finished and waits for this ad, the page leaves now.
                    cache_ad_over = true;
                    cache_image = null;
                    LogUtil.d("缓存显示失败");
                    if (api_loaded) {
                        goDetail();
                    }
                }
            });
        }
    }

    /**
     * Reports an impression with type "1" as soon as the ad is bound. A click reports type "2"
     * with the click tracker, but only when the ad has an outlink. A null bean leaves the layout
     * without a click handler.
     */
    protected void setAdLayoutClick(final CustomAdBean adBean) {
        if (adBean != null) {
            Util.customADStatistics(mContext, "1", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getImptracker());
            ad_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(adBean.getAd_outlink())) {
                        String outLink = adBean.getAd_outlink();
                        isFinishWelcome = true;
                        Util.customADStatistics(mContext, "2", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getClktracker());
                        Bundle bundle = null;
                        // Web links also receive the ad bean in the bundle under
                        // serializable_bean. Other links get a null bundle.
                        if (outLink.contains("http://") || outLink.contains("https://")) {
                            bundle = new Bundle();
                            bundle.putSerializable("serializable_bean", adBean);
                        }
                        // The main screen is started before the link target, so the link opens
                        // above it and leaving the link returns to the main screen.
                        Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                        startActivity(intent);

                        Go2Util.goTo(mContext, "", outLink, "", bundle);

                        finish();
                        overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
                    }
                }
            });
        }
    }

    private void showYouDaoAdImg() {
        // Two steps: first fetch the ad for the launch ad id, then its image. Failure at either
        // step navigates at once.
        YouDaoAdUtil.loadYoudaoAdData(mContext, Variable.YD_AD_BEAN.getLaunch().get(0).getAd_id(), ad_img, new YouDaoAdUtil.YouDaoAdDataListener() {
            @Override
            public void success(final NativeResponse nativeResponse) {
                YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // The impression is recorded only once the image has loaded and is about
                        // to be shown.
                        nativeResponse.recordImpression(ad_img);
                        ad_img.setImageBitmap(bitmap);
                        // Uses the server's skip flag and duration, like a fresh ad, not the
                        // cached values.
                        showAdImg(false);
                        ad_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isFinishWelcome = true;
                                Intent intent = new Intent(WelcomeActivity.this, ConfigureUtils.getMainActivity());
                                startActivity(intent);
                                // The main screen is started first, then the SDK handles the
                                // click, so its target opens above the main screen.
                                nativeResponse.handleClick(v);
                                finish();
                                overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
                            }
                        });
                    }

                    @Override
                    public void failed() {
                        goDetail();
                    }
                });
            }

            @Override
            public void failed() {
                goDetail();
            }
        });
    }

    /**
     * 强制显示接口广告图片进入详情方法
     */
    protected void showCustomAdImg() {
        loadImage(Variable.adimg, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bm) {
                // The countdown uses the server's is_over and adtime values. A click opens
                // Variable.adBean.
                showAdImg(false);
                setAdLayoutClick(Variable.adBean);
            }

            @Override
            public void onLoadFailed() {
                goDetail();
            }
        });
    }


    /**
     * Reports success or failure to the listener once the image is in ad_img or cannot be loaded.
     * An empty URL fails at once, and there the listener is called without a null check.
     */
    private void loadImage(String ad_url, final ImageLoaderUtil.LoadingImageListener mLoadingImageListener) {
        if (TextUtils.isEmpty(ad_url)) {
            mLoadingImageListener.onLoadFailed();
        } else {
            LogUtil.d("广告图地址：" + ad_url);
            // Any URL containing "gif" is handled as a GIF. It is stored on disk as the MD5 of the
            // URL plus ".gif" in FILE_PATH, so a repeat launch with the same URL loads the saved
            // file without downloading it.
            if (ad_url.endsWith(".gif") || ad_url.contains("gif")) {
                String ad_file_name = Util.md5(ad_url) + ".gif";
                File f = new File(Variable.FILE_PATH, ad_file_name);
                if (f.exists()) {
                    ImageLoaderUtil.loadingImg(mContext, f, ad_img, R.drawable.transparent_pic);
                    if (mLoadingImageListener != null) {
                        // The listener always receives null here rather than the loaded image.
                        // Callers only use the call as a signal.
                        mLoadingImageListener.onResourceReady(null);
                    }
                } else {
                    mDataRequestUtil.downLoad(ad_url, Variable.FILE_PATH, ad_file_name, new DataRequestUtil.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                            if (mLoadingImageListener != null) {
                                mLoadingImageListener.onResourceReady(null);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            if (mLoadingImageListener != null) {
                                mLoadingImageListener.onLoadFailed();
                            }
                        }
                    }, null);
                }
            } else {
                // Non-GIF images go through the image loader sized to the screen's WIDTH and
                // HEIGHT.
                ImageLoaderUtil.loadingImg(mContext, ad_url, ad_img, R.drawable.transparent_pic, new ImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T bm) {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onLoadFailed();
                        }
                    }
                }, Variable.WIDTH, Variable.HEIGHT);
            }
        }
    }

    /**
     * @param isCache true表示显示的是缓存图片,false表示显示的是接口下发的广告图片
     */
    private void showAdImg(boolean isCache) {
        Util.setVisibility(ad_layout, View.VISIBLE);
        boolean canJump;
        if (isCache) {
            // The skip text is shown only when the flag converts to true, taken from preferences
            // for a cached ad and from server data otherwise.
            canJump = ConvertUtils.toBoolean(mSharedPreferenceService.get("AD_ISOVER", ""));
        } else {
            canJump = ConvertUtils.toBoolean(Variable.is_over);
        }
        Util.setVisibility(ad_jump, canJump ? View.VISIBLE : View.GONE);
        String time;
        if (isCache) {
            // A cached ad without a stored duration defaults to "3".
            time = mSharedPreferenceService.get("AD_TIME", "3");
        } else {
            time = Variable.adtime;
        }
        int show_time = ConvertUtils.toInt(time, 3);
        // Values over 1000 are treated as milliseconds, for example "3000" becomes 3 seconds,
        // while "5" stays 5 seconds.
        if (show_time > 1000) {
            show_time = show_time / 1000;
        }
        ad_jump.setPadding(show_time > 0 ? Util.toDip(5) : Util.toDip(10), 0, Util.toDip(10), 0);//显示倒计时时左边距为5,否则为10,右边距为10
        ThemeUtil.setTextFont(mContext, ad_jump);

        // The skip area is hidden only when skipping is not allowed and the duration is 0. For
        // example, canJump false with 3 seconds still shows it, for the countdown.
        boolean displayJumpLayout = canJump || show_time != 0;
        Util.setVisibility(ad_jump_layout, displayJumpLayout ? View.VISIBLE : View.GONE);
        Util.setVisibility(ad_timer_tv, show_time > 0 ? View.VISIBLE : View.GONE);
        Util.setVisibility(ad_bottom_logo, isNewAdStyle ? View.VISIBLE : View.GONE);
        int progressColor = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
        new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // The first tick fires after one second and then once per second. Nothing here cancels an
        // earlier timer, so callers that replace the ad cancel it first, as displayWelcome does.
        mTimer = new Timer();
        mTimer.schedule(new MyTimerTask(show_time, isCache), 1000, 1000);
    }

    /**
     * Counts down once per second on the Timer thread, posting text changes to the UI thread. For
     * show_time 3, the text reads 3, then 2 after 1 s and 1 after 2 s, and the tick at 3 s ends
     * the ad. A duration of 0 or less ends the ad on the first tick.
     */
    class MyTimerTask extends TimerTask {
        private int displayTime;
        private boolean isCache;

        public MyTimerTask(int show_time, boolean isCache) {
            this.displayTime = show_time;
            this.isCache = isCache;
            // Runs in the constructor on the calling thread, which is the UI thread in showAdImg,
            // so the starting number is visible before the first tick.
            ad_timer_tv.setText(ConvertUtils.toString(show_time));
        }

        @Override
        public void run() {
            if (displayTime > 1) {
                displayTime -= 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_timer_tv.setText(ConvertUtils.toString(displayTime));
                    }
                });
            } else {
                if (mTimer != null) {
                    // Cancelled before navigating so no further tick runs after this one.
                    mTimer.cancel();
                    mTimer = null;
                }
                if (!isFinishWelcome) {
                    if (isCache) {
                        // A cached ad navigates only if the data path already finished. Otherwise
                        // it marks the cache done and displayWelcome navigates later. The check and
                        // the mark hold the page's lock, as displayWelcome does, so one of the two
                        // always sees the other's flag.
                        synchronized (WelcomeActivity.this) {
                            if (api_loaded) {
                                LogUtil.d("不强制显示，缓存显示完成进入详情");
                                goDetail();
                            } else {
                                LogUtil.d("接口请求未完成，缓存已经完成");
                                cache_ad_over = true;
                            }
                        }
                    } else {
                        // A non-cached ad is shown only after the data path has finished, so it
                        // navigates right away.
                        LogUtil.d("强制显示，接口数据显示完成进入详情");
                        goDetail();
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread because it is called from the Timer thread and from load callbacks.
     * A first open goes to the Guide detail page and skips the status bar and push handling of
     * go2Main.
     */
    private void goDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Variable.IS_FIRST_OPEN) {
                    Go2Util.startDetailActivity(mContext, "", "Guide", null, null);
                    finish();
                } else {
                    go2Main();
                }
            }
        });
    }

    /**
     * 显示主页，并根据推送进入详情
     */
    private void go2Main() {
        // Any exception along the way is only logged.
        try {
            // Full screen is turned off before the main screen starts.
            showStausBar();
            Intent intent = new Intent();
            intent.setClass(mContext, ConfigureUtils.getMainActivity());
            startActivity(intent);
            // Runs after the main screen starts, so a push target opens above it.
            initPushData();
            finish();
            overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
        } catch (Exception e) {
            LogUtil.e("" + e);
        }
    }

    /**
     * 收到推送时，根据推送进入详情
     */
    private void initPushData() {
        // Only a bundle marked ispush is handled. Its id, if present, is passed as the only
        // parameter in the link built from sign, while outLink and the whole bundle go to
        // Go2Util.goTo.
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null && bundle.getBoolean("ispush", false)) {
            String sign = bundle.getString("sign");
            String id = bundle.getString("id");
            String outLink = bundle.getString("outLink");
            Map<String, String> map = null;
            if (!TextUtils.isEmpty(id)) {
                map = new HashMap<>();
                map.put("id", id);
            }
            Go2Util.goTo(this, Go2Util.join(sign, "", map), outLink, "", bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("grantResults" + grantResults.toString());
        if (requestCode == 3) {
            // An empty grantResults array leaves this true, so initialization proceeds.
            canInitApp = true;
            // Any result other than PERMISSION_GRANTED counts as a denial.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    canInitApp = false;
                    break;
                }
            }
            if (canInitApp) {
                initView();
                initData();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_welcome));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continue asks for the permissions again with the same request code,
                        // which brings the flow back to this method.
                        PermissionUtil.getPermission((Activity) mContext, 3);
                    }
                });
                builder.setNegativeButton(Util.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Exit hands over to Util.restartApplication with false as the second
                        // argument.
                        Util.restartApplication(mContext, false);
                    }
                });

                builder.create().show();
            }
        }
    }

    /**
     * Result of the last permission request. It is only read within onRequestPermissionsResult.
     */
    private boolean canInitApp = true;

    /**
     * 欢迎页不处理按键，返回键不会关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * 退出全屏，显示状态栏
     */
    private void showStausBar() {
        // Passes FLAG_LAYOUT_INSET_DECOR as the mask, so only that bit is changed, and
        // FLAG_LAYOUT_IN_SCREEN is not within it. The full-screen bit is then cleared so the
        // status bar reappears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        //显示状态栏
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick fires goDetail or touches views after the page is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mDataRequestUtil != null) {
            // Cancels the network requests tied to this page, so their callbacks do not continue
            // the startup chain.
            mDataRequestUtil.cancel(this);
        }
        ImageLoaderUtil.clearImageCache(mContext);
    }

    /**
     * Read from preferences in initData. When it is empty, getAppData replaces it with the
     * configured uuid before sending it.
     */
    private String m_up_uniqueid;

    private void getCusAppDataFromNet() {
        // Without module customization, the flow goes straight to the app data. With it, the
        // custom module data is fetched first, and every branch below still ends in getAppData.
        boolean hasModuleCustomization = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hasModuleCustomization", ""));
        if (!hasModuleCustomization) {
            getAppData();
        } else {
            initMoreLink();
            String version_code = String.valueOf(Util.getVersionCode(this));
            String version = Util.getVersionName(this);
            String debug = Util.getDebug();
            String cus_url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/app_module_customization");
            // The version code, version name and debug value are appended to the URL. Since the
            // URL is also the storage key, a stored copy is found only for the same values.
            final String cusUrl = cus_url + "&version_code=" + version_code + "&version=" + version + "&debug=" + debug;
            mDataRequestUtil.request(cusUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // Valid data is stored under the request URL before use, so a later failed
                    // request can fall back to it.
                    if (ValidateHelper.isValidData(mContext, json)) {
                        Util.save(fdb, DBListBean.class, json, cusUrl);
                        initCusData(json);
                    } else {
                        getAppData();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // On error, the copy stored under the same URL is used. If there is none,
                    // module customization is skipped.
                    DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, cusUrl);
                    if (listBean != null && !TextUtils.isEmpty(listBean.getData())) {
                        initCusData(listBean.getData());
                    } else {
                        getAppData();
                    }
                }
            });
        }
    }

    private void initMoreLink() {
    }

    protected void initCusData(String json) {
        JsonUtil.parseFixedModuleIcon(json);
        Variable.mCusAppList = AppJsonUtil.getCustomModuleList(json);
        LogUtil.d("Variable.mCusAppList:" + (Variable.mCusAppList == null ? "null" : Variable.mCusAppList.size()));
        // The map is cleared and rebuilt from the new list, so modules missing from this response
        // do not stay in it. A duplicate module id keeps the later entry.
        Variable.mCusAppMap.clear();
        for (ModuleBean moduleBean : Variable.mCusAppList) {
            Variable.mCusAppMap.put(moduleBean.getModule_id(), moduleBean);
        }
        // App data is loaded only after the custom module list and map are in place.
        getAppData();
    }
}
