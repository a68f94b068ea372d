/*
 * Drives VideoPlayerActivity under Robolectric through the same route a list item uses, then
 * checks the VideoPlayer view inside it. The checks cover play toggles, episode switching, seek
 * and swipe arithmetic, orientation and picture sizes, rate choice, caching to disk, screenshots
 * and sharing, ads and audio items. Every test except rateChoiceFollowsTheFirstStreamName first
 * calls open, which makes every media source last 10000 ms, starts the activity and stores its
 * controller and player in c and pl. The touch, tap, swipe, more and rotate helpers act on those
 * two fields, so they must not run before open. Waiting is done with AppRunner.idle loops rather
 * than callbacks.
 */
package com.zenbefen.android.factory.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenbefen.android.factory.AppRunner;
import com.zenbefen.android.factory.MyCacheActivity;
import com.zenbefen.android.factory.PictureEditActivity;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A video item opens VideoPlayerActivity; the player's rules. Videos last 10 s (the host's media info). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Controller of the activity started by open; tests use it for lifecycle steps (pause, stop,
     * restart) and configuration changes.
     */
    private ActivityController<VideoPlayerActivity> c;
    /**
     * Player view found by id in that activity; null until open has run.
     */
    private VideoPlayer pl;

    /** Opens the "vod" item as a list item does (Go2Util), against the stand-in server. */
    private void open(String id) {
        // Every data source reports 10000 ms with no preparation delay, which is where the 10 s
        // duration and the 00:10 total time asserted later come from.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ConfigureUtils.init(AppRunner.app(), null);
        // Screen properties are taken from a plain Activity set up here, since VideoPlayerActivity
        // is not built yet.
        ScreenUtil.initScreenProperties(Robolectric.setupActivity(Activity.class));
        Go2Util.goTo(AppRunner.app(), Go2Util.join("vod", null, Collections.singletonMap("id", id)), "", "", null);
        // The intent that the goTo call led to is fetched with AppRunner.nextStarted and used to
        // build and set up the activity.
        c = Robolectric.buildActivity(VideoPlayerActivity.class, AppRunner.nextStarted(null)).setup();
        pl = (VideoPlayer) c.get().findViewById(R.id.player_view);
        // Polls up to 200 × 50 ms = 10 s until the player has either a video URL or an ad layout,
        // as these are filled only after setup returns; either one ends the wait, so an item that
        // opens on an ad (201) is not held up.
        for (int i = 0; i < 200 && pl.videoUrl == null && pl.adnewlayout == null; i++) AppRunner.idle(50);
        // A further 500 ms lets playback start before the first assertions.
        AppRunner.idle(500);
    }

    /**
     * Sends one event straight to video_player with downTime and eventTime both t and no meta
     * state; the callers pick the timestamps, and gesture timing depends on them.
     */
    private void touch(long t, int action, float x, float y) {
        pl.video_player.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * A down and an up 30 ms apart at (100, 100); the first test sends two of these 100 ms apart
     * to make a double tap.
     */
    private void tap(long t) {
        touch(t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t + 30, MotionEvent.ACTION_UP, 100, 100);
    }

    /**
     * Sends only a down and one move 20 ms later, with no up, so the gesture stays open; the
     * returned down time lets a caller finish it with ACTION_UP, as the second horizontal swipe
     * does.
     */
    private long swipe(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x0, y0);
        touch(t + 20, MotionEvent.ACTION_MOVE, x1, y1);
        return t;
    }

    /**
     * Opens the more-settings dialog and clicks the item at this index; in these tests 0 to 3 pick
     * the picture sizes and 4 starts a download.
     */
    private void more(int item) {
        pl.findViewById(R.id.video_more_setting).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /**
     * Changes the Robolectric qualifiers, then hands the controller a copy of the resulting
     * configuration so the activity receives the new orientation.
     */
    private void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        c.configurationChange(new Configuration(c.get().getResources().getConfiguration()));
    }

    @Test
    public void videoItemPlaysInFullScreenAndSwitchesEpisodesFromThePlayersBar() {
        open("202");
        assertTrue(pl.videoUrl.endsWith("/video/v202.mp4"));
        assertTrue(pl.isFull());
        assertTrue(pl.video_view.isPlaying());
        // play_start toggles: the first click pauses, the second resumes.
        pl.play_start.performClick();
        assertFalse(pl.video_view.isPlaying());
        pl.play_start.performClick();
        assertTrue(pl.video_view.isPlaying());
        long t = SystemClock.uptimeMillis();
        tap(t);
        tap(t + 100);
        assertFalse("double tap pauses", pl.video_view.isPlaying());
        // The first tap showed the controls; the landscape bar gives the title and the episodes.
        assertTrue(AppRunner.texts(pl.top_bar).containsAll(Arrays.asList("Video: Lantern fair highlights", "选集")));
        pl.play_next.performClick();
        AppRunner.idle(500);
        assertTrue(pl.videoUrl.endsWith("/video/v2022.mp4"));
        assertTrue(pl.video_view.isPlaying());
        pl.findViewById(R.id.video_drama).performClick();
        AppRunner.idle(100);
        ListView episodes = pl.getDramaList();
        assertTrue(AppRunner.texts(episodes).containsAll(Arrays.asList("Part 1: Lanterns", "Part 2: Fireworks")));
        // Position 0 of the episode list is the item's own video, so playback returns to v202 and
        // the adapter marks index 0 selected.
        episodes.performItemClick(null, 0, 0);
        AppRunner.idle(500);
        assertTrue(pl.videoUrl.endsWith("/video/v202.mp4"));
        assertEquals(0, pl.getDramaAdapter().getSelected());
        assertTrue(pl.video_view.isPlaying());
    }

    @Test
    public void positionSeekBarAndSwipeArithmetic() {
        open("202");
        assertEquals(10000, pl.mDuration);
        // Leaving and coming back goes on where it stopped (the seek bar is not shown meanwhile).
        int stopped = pl.video_view.getCurrentPosition();
        c.pause().stop();
        AppRunner.idle(2000);
        c.restart().start().resume();
        AppRunner.idle(100);
        int resumed = pl.video_view.getCurrentPosition();
        // The window runs from 10 ms before to 300 ms after the stopped position even though 2000
        // ms idled while stopped, so the position must not have advanced in the background.
        assertTrue(stopped + " -> " + resumed, resumed >= stopped - 10 && resumed < stopped + 300);
        // Seek bar 0..1000: 750 seeks to 7500 ms.
        SeekBar bar = pl.seek_bar;
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is driven by hand in the framework's order: start tracking, a progress
        // change marked fromUser, stop tracking; the label is read during the drag and the
        // position after stop.
        l.onStartTrackingTouch(bar);
        bar.setProgress(750);
        l.onProgressChanged(bar, 750, true);
        assertEquals("00:07", pl.current_time.getText().toString());
        l.onStopTrackingTouch(bar);
        AppRunner.idle(50);
        int pos = pl.video_view.getCurrentPosition();
        // The position may run up to 100 ms past 7500, allowing for playback during the 50 ms
        // idle.
        assertTrue("" + pos, pos >= 7500 && pos < 7600);
        AppRunner.idle(1000);
        // Position back to the bar: pos / duration in per mille.
        pl.play_start.performClick();
        pos = pl.video_view.getCurrentPosition();
        pl.show(0);
        AppRunner.idle(50);
        assertEquals(pos / 10, bar.getProgress());
        assertEquals("00:10", pl.total_time.getText().toString());
        // A swipe over a quarter of the long side moves a quarter of the duration; a longer one stops at 0.
        pos = pl.video_view.getCurrentPosition();
        // HEIGHT serves as the landscape width here: moving left by HEIGHT/4 seeks back 10000/4 =
        // 2500 ms, checked within 5 ms.
        swipe(300, 100, 300 - Variable.HEIGHT / 4f, 100);
        AppRunner.idle(50);
        assertEquals(pos - 2500, pl.video_view.getCurrentPosition(), 5);
        assertEquals(View.VISIBLE, pl.progress_layout.getVisibility());
        // A leftward move by the whole HEIGHT would go back 10000 ms, so the label is clamped at
        // 00:00; the overlay stays until the up event hides it.
        long t = swipe(300, 100, 300 - Variable.HEIGHT, 100);
        assertEquals("00:00", pl.progress_current.getText().toString());
        touch(t + 40, MotionEvent.ACTION_UP, 0, 100);
        assertEquals(View.GONE, pl.progress_layout.getVisibility());
        // Vertical swipes (above the shown bottom bar): right half volume, left half brightness (0.5 when unset).
        int vol = pl.mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        // On the right half, moving up by WIDTH/5 raises the music volume by 20% of maxVolume,
        // truncated to an int and capped at maxVolume.
        swipe(Variable.WIDTH - 10, 130, Variable.WIDTH - 10, 130 - Variable.WIDTH / 5f);
        assertEquals(Math.min(pl.maxVolume, vol + (int) (0.2f * pl.maxVolume)), pl.mAM.getStreamVolume(AudioManager.STREAM_MUSIC));
        // On the left half, moving up by 0.3 × WIDTH takes brightness from 0.5 to 0.8.
        swipe(10, 130, 10, 130 - Variable.WIDTH * 0.3f);
        assertEquals(0.8f, c.get().getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void startsInLandscapeKeepsItAndBackClosesTheScreen() {
        open("202");
        int w = Variable.WIDTH, h = Variable.HEIGHT;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, c.get().getRequestedOrientation());
        rotate("+land");
        assertTrue(pl.isFull());
        assertEquals(View.GONE, pl.full_screen.getVisibility());
        more(1);
        // The expected sizes treat w as the landscape height and h as the landscape width. With w
        // = 720 and h = 1280: item 1 gives 960 × 540, item 0 gives 640 × 360, item 2 gives 1280 ×
        // 720 (16:9 at full height, capped at h) and item 3 fills h × w.
        int nh = (int) (w * 0.75);
        assertEquals(Arrays.asList(16 * nh / 9, nh), size());
        more(0);
        assertEquals(Arrays.asList(16 * (w / 2) / 9, w / 2), size());
        more(2);
        assertEquals(Arrays.asList(Math.min(h, w * 16 / 9), w), size());
        more(3);
        assertEquals(Arrays.asList(h, w), size());
        // After a tap the top bar shows, but the full-screen and lock buttons stay hidden and the
        // orientation request is unchanged.
        tap(SystemClock.uptimeMillis());
        AppRunner.idle(400);
        assertEquals(View.VISIBLE, pl.top_bar.getVisibility());
        assertEquals(View.GONE, pl.full_screen.getVisibility());
        assertEquals(View.GONE, pl.lock_screen.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, c.get().getRequestedOrientation());
        // Back while in full screen finishes the activity rather than only leaving full screen.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    /**
     * Width and height from the video view's layout params, in that order, for comparison with the
     * expected pairs.
     */
    private List<Integer> size() {
        return Arrays.asList(pl.video_view.getLayoutParams().width, pl.video_view.getLayoutParams().height);
    }

    @Test
    public void rateChoiceFollowsTheFirstStreamName() {
        ConfigureUtils.init(AppRunner.app(), null);
        // Built directly on a plain Activity without open, since only the rate lookup is
        // exercised; ConfigureUtils is initialized first, as open does.
        VideoPlayer player = new VideoPlayer(Robolectric.setupActivity(Activity.class));
        // By these expectations an SD entry is chosen wherever it sits in the list, and a list
        // without SD falls back to the given URL "u".
        assertEquals("u", player.getCurrentRateUrl(rates("HD", "hd1"), "u"));
        assertEquals("sd1", player.getCurrentRateUrl(rates("SD", "sd1", "HD", "hd1"), "u"));
        assertEquals("sd2", player.getCurrentRateUrl(rates("HD", "hd2", "SD", "sd2"), "u"));
        assertEquals("u", player.getCurrentRateUrl(rates("HD", "hd3", "LD", "ld3"), "u"));
        player.onDestroy();
    }

    /**
     * Takes name and URL pairs in turn; an odd count fails on the missing last URL.
     */
    private static ArrayList<VideoRateBean> rates(String... nameUrl) {
        ArrayList<VideoRateBean> list = new ArrayList<>();
        for (int i = 0; i < nameUrl.length; i += 2) {
            VideoRateBean b = new VideoRateBean();
            b.setStream_name(nameUrl[i]);
            b.setM3u8(nameUrl[i + 1]);
            list.add(b);
        }
        return list;
    }

    @Test
    public void downloadFillsTheCacheFolderAndMyCacheOpensIt() {
        open("202");
        // The bean is read first so that its m3u8 and title give the expected cache path.
        PlayBean bean = pl.getPlayBean();
        more(4);
        assertEquals("已加入缓存", ShadowToast.getTextOfLatestToast());
        // Polls every 100 ms, for up to 20 s, until the latest toast matches the text compared
        // here.
        for (int i = 0; i < 200 && !"缓存完成".equals(ShadowToast.getTextOfLatestToast()); i++) AppRunner.idle(100);
        // Expected file: DownLoadUtil.getPath(), then the md5 of the stream URL as the folder
        // name, then the title plus .mp4.
        File video = new File(DownLoadUtil.getPath() + Util.md5(bean.getM3u8()) + "/" + bean.getTitle() + ".mp4");
        assertTrue(video.length() > 0);
        // The menu download started no screen; the direct download() call that follows, for an
        // item already cached, is expected to start MyCacheActivity.
        assertNull(AppRunner.nextStarted(null));
        pl.download();
        Activity cache = Robolectric.buildActivity(MyCacheActivity.class, AppRunner.nextStarted(null)).setup().get();
        assertTrue(AppRunner.texts(cache.getWindow().getDecorView()).contains("Part 1: Lanterns"));
        ((GridView) cache.findViewById(R.id.player_list)).performItemClick(null, 0, 0);
        VideoPlayerActivity local = Robolectric.buildActivity(VideoPlayerActivity.class, AppRunner.nextStarted(null)).setup().get();
        AppRunner.idle(500);
        VideoPlayer localPlayer = (VideoPlayer) local.findViewById(R.id.player_view);
        assertEquals(video.getPath(), localPlayer.videoUrl);
        assertTrue(localPlayer.video_view.isPlaying());
        // A failed download removes its folder, so the next ask downloads again.
        bean.setM3u8("http://127.0.0.1:18080/video/none");
        pl.download();
        for (int i = 0; i < 200 && !"缓存失败".equals(ShadowToast.getTextOfLatestToast()); i++) AppRunner.idle(100);
        assertEquals("缓存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(DownLoadUtil.getPath() + Util.md5(bean.getM3u8())).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotPopUpAndShareThroughPictureEdit() {
        open("202");
        pl.findViewById(R.id.new_share).performClick();
        assertEquals("请先截图再分享", ShadowToast.getTextOfLatestToast());
        // Pausing keeps the position fixed between registering the frame and taking the
        // screenshot.
        pl.play_start.performClick();
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The frame is keyed by this URL and the current position in microseconds (ms × 1000), the
        // time unit the retriever shadow uses.
        ShadowMediaMetadataRetriever.addFrame(pl.videoUrl, pl.video_view.getCurrentPosition() * 1000L, frame);
        pl.screen_shot.performClick();
        assertTrue(shadowOf(AppRunner.app()).getLatestPopupWindow().isShowing());
        ArrayList<String> shots = Util.getScreenShotPicture();
        assertEquals(1, shots.size());
        pl.findViewById(R.id.new_share).performClick();
        Intent edit = AppRunner.nextStarted(null);
        // The share intent carries the screenshot list under bundle, then pictures, equal to what
        // Util reports.
        assertEquals(shots, edit.getBundleExtra("bundle").getSerializable("pictures"));
        Activity pe = Robolectric.buildActivity(PictureEditActivity.class, edit).setup().get();
        AppRunner.idle(500);
        ImageView cell = (ImageView) ((GridView) pe.findViewById(R.id.player_list)).getChildAt(0);
        assertEquals("the captured 16x9 frame", 16, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        ((GridView) pe.findViewById(R.id.player_list)).performItemClick(null, 0, 0);
        // The grid click starts a chooser, and the SEND intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(AppRunner.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://"));
    }

    @Test
    public void preRollAdThenVideoAndEndAdBeforeNextEpisode() {
        open("201");
        // Item 201 opens on a pre-roll ad, so open stopped waiting once adnewlayout was set rather
        // than videoUrl.
        assertTrue(pl.adnewlayout.isAdOn());
        assertFalse(pl.video_view.isPlaying());
        assertTrue(AppRunner.texts(pl).toString().contains("广告"));
        long t = SystemClock.uptimeMillis();
        tap(t);
        AppRunner.idle(400);
        assertEquals("taps go to the ad", View.GONE, pl.bottom_bar.getVisibility());
        // 3000 ms of idle lets the ad run out, after which the item's own video plays.
        AppRunner.idle(3000);
        assertFalse(pl.adnewlayout.isAdOn());
        assertTrue(pl.videoUrl.endsWith("/video/v201.mp4"));
        assertTrue(pl.video_view.isPlaying());
        // Seeking to 9800 of 10000 ms reaches the end within the 500 ms idle, which brings up the
        // end ad before any next episode.
        pl.video_view.seekTo(9800);
        AppRunner.idle(500);
        assertTrue("end ad", pl.adnewlayout.isAdOn());
        // Clicking the ad view starts an ACTION_VIEW of its page; the next episode follows once
        // the ad time has passed.
        pl.adnewlayout.getChildAt(0).performClick();
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/page/ad2.html"));
        AppRunner.idle(3500);
        assertTrue(pl.videoUrl.endsWith("/video/v2012.mp4"));
        assertTrue(pl.video_view.isPlaying());
    }

    @Test
    public void audioItemShowsTheAudioLayoutInPortrait() {
        open("203");
        // Item 203 is an audio item: it plays with the audio layout shown and asks for portrait
        // rather than landscape.
        assertTrue(pl.video_view.isPlaying());
        assertTrue(pl.findViewWithTag("AUDIOLAYOUT").isShown());
        assertEquals(View.GONE, pl.full_screen.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.get().getRequestedOrientation());
        // Rotating to portrait leaves the player out of full screen, with the audio layout still
        // shown.
        rotate("+port");
        assertFalse(pl.isFull());
        assertTrue(pl.findViewWithTag("AUDIOLAYOUT").isShown());
    }
}
