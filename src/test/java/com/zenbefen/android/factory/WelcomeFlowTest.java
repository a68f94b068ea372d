/*
 * Robolectric tests of WelcomeActivity's launch paths: a cached ad with a countdown and skip,
 * stored app data used or refetched depending on its age, an unreachable server with push extras,
 * the first-open guide, and a broken downloaded configuration. Each test seeds the "app_settings"
 * preferences, the database or a downloaded configure.json before starting a screen. start()
 * records each controller so destroy() can tear it down and stop the countdown timers. next()
 * waits for the next started activity and keeps its intent in last, which the test then uses to
 * start that screen.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.ListView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.*;
import java.nio.file.*;
import java.util.*;

/** The launch screen against the stand-in server, then its branches. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {
    /**
     * Stored in preferences as the cached ad image.
     */
    private static final String AD = "http://127.0.0.1:18080/img/ad7.png"; // the server's launch ad
    /**
     * Controllers in start order, destroyed after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Intent from the latest next() call, reused to start the screen it names with the same
     * extras.
     */
    private Intent last;
    private final SharedPreferences prefs = AppRunner.app().getSharedPreferences("app_settings", Context.MODE_PRIVATE);

    @Before
    public void grant() {
        AppRunner.grantPermissions();
        // Static field, cleared so an ad parsed in an earlier test does not show.
        Variable.adimg = ""; // a fresh process: no launch ad parsed yet
    }

    @After
    public void destroy() { // stops the countdowns
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass replaces any component already in the intent, so an intent taken from next()
        // can be passed in; setup() runs the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(AppRunner.app(), cls)).setup();
        started.add(c);
        return c.get();
    }

    /** Runs the looper until a screen starts (in real time too: the countdown is a Timer). */
    private String next(long ms) {
        // Deadline in wall-clock time because the countdown runs on a Timer; the looper is
        // advanced 200 ms per round in between.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            AppRunner.idle(200);
            // Each call uses up one started intent; the regex keeps the text after the last dot,
            // so "a.b.MainActivity" gives "MainActivity".
            if ((last = shadowOf(AppRunner.app()).getNextStartedActivity()) != null)
                return last.getComponent().getClassName().replaceAll(".*\\.", "");
        }
        return null;
    }

    private void storeAppData(String marker, long savetime) {
        // A null condition deletes every row, so exactly one app-data row exists afterwards.
        Util.getFinalDb().deleteByWhere(DBAppBean.class, null);
        DBAppBean row = new DBAppBean();
        // The marker goes under m_up_uniqueid, and tests read that key back from preferences to
        // tell which row the app used. savetime is stored as milliseconds in a string.
        row.setData("{\"m_up_uniqueid\":\"" + marker + "\"}");
        row.setSavetime("" + savetime);
        Util.getFinalDb().save(row);
    }

    /** ConfigureUtils reads a downloaded configuration before the shipped one. */
    private void downloadedConfiguration(String text) throws Exception {
        Files.write(Paths.get(AppRunner.app().getFilesDir().getPath(), "configure.json"), text.getBytes("UTF-8"));
        // The flag makes the app read the file just written rather than the shipped configuration.
        prefs.edit().putBoolean("has_release_config", true).commit();
    }

    private static <V> V find(View view, Class<V> cls) {
        // Unlike the tree helpers in the other tests, this returns only a shown view, the first
        // found in pre-order.
        if (cls.isInstance(view) && view.isShown()) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V v = find(((ViewGroup) view).getChildAt(i), cls);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void launcherShowsCachedAdThenSkipOpensMainWithTabsAndList() {
        prefs.edit().putBoolean("has_opened", true).putString("AD_IMG", AD).putString("AD_TIME", "5")
                .putString("AD_ISOVER", "1").commit();
        Activity welcome = start(WelcomeActivity.class, new Intent());
        AppRunner.idle(1000);
        List<String> texts = AppRunner.texts(welcome.getWindow().getDecorView());
        // After one second the first text is the countdown from 5, either 4 or 5 depending on
        // whether a tick has already passed.
        assertTrue(texts.toString(), texts.contains("跳过") && texts.get(0).matches("[45]"));
        welcome.findViewById(R.id.ad_jump_layout).performClick();
        assertEquals("MainActivity", next(1000));
        assertTrue(welcome.isFinishing());
        View root = start(MainActivity.class, last).getWindow().getDecorView();
        AppRunner.idle(3000);
        texts = AppRunner.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("News", "Top", "Tech", "Sports")));
        ListView list = find(root, ListView.class);
        // Header and footer rows are subtracted so that only data rows are counted.
        assertTrue(list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 20);
    }

    @Test
    public void storedAppDataIsUsedWhileYoungerThanTimeoutElseFetched() {
        prefs.edit().putString("timeout", "600").putString("AD_IMG", AD).putString("AD_TIME", "1").commit();
        // Row 500 s old against a timeout of 600 is reused; the second row, 700 s old, is past it
        // and gets refetched.
        long young = System.currentTimeMillis() - 500 * 1000L;
        storeAppData("young-row", young);
        start(WelcomeActivity.class, new Intent());
        next(5000);
        assertEquals("young-row", prefs.getString("m_up_uniqueid", ""));

        storeAppData("old-row", young - 200 * 1000L);
        start(WelcomeActivity.class, new Intent());
        next(5000);
        // The fetched data replaces the old row, so still one row remains.
        assertEquals(1, Util.getFinalDb().findAll(DBAppBean.class).size());
        assertNotEquals("old-row", prefs.getString("m_up_uniqueid", ""));
    }

    @Test
    public void serverDownUsesStoredRowAndReachesMainThenPushTarget() throws Exception {
        String conf = new String(Files.readAllBytes(Paths.get("src/main/assets/configure.json")), "UTF-8");
        // Shipped configuration with the server host moved to port 1, so every request fails.
        downloadedConfiguration(conf.replace("127.0.0.1:18080", "127.0.0.1:1"));
        prefs.edit().putBoolean("has_opened", true).commit();
        // Saved at 1000 ms after the epoch, far older than any timeout, yet it is still used
        // because nothing can be fetched.
        storeAppData("old-row", 1000);
        Bundle push = new Bundle();
        push.putBoolean("ispush", true);
        push.putString("sign", "comment");
        push.putString("id", "101");
        // The push bundle goes under the "extra" key; its sign and id reappear in the intent for
        // the target screen.
        start(WelcomeActivity.class, new Intent().putExtra("extra", push));
        assertEquals("CommentListActivity", next(3000)); // the last one started: over main
        assertEquals("comment", last.getStringExtra("sign"));
        assertEquals("101", last.getBundleExtra("bundle").getString("id"));
        assertEquals("MainActivity", next(200));
        assertEquals("old-row", prefs.getString("m_up_uniqueid", ""));
    }

    @Test
    public void cachedAdFailingAfterTheDataEndedStillLeavesForMain() throws Exception {
        String conf = new String(Files.readAllBytes(Paths.get("src/main/assets/configure.json")), "UTF-8");
        downloadedConfiguration(conf.replace("127.0.0.1:18080", "127.0.0.1:1")); // no data, no forced ad
        // A server socket on a free port accepts the image request but never answers, so the
        // cached ad's download hangs.
        try (ServerSocket stall = new ServerSocket(0)) {
            prefs.edit().putBoolean("has_opened", true)
                    .putString("AD_IMG", "http://127.0.0.1:" + stall.getLocalPort() + "/ad.png").commit();
            start(WelcomeActivity.class, new Intent());
            Socket image = stall.accept(); // the cached ad's image hangs while the data path ends
            // No screen may start while the image is stuck, even though the data path has ended.
            assertNull(next(1500));
            // Closing the connection makes the download fail, after which main must start within 3
            // s.
            image.close();
        }
        assertEquals("MainActivity", next(3000));
    }

    @Test
    public void firstOpenShowsGuideWhoseLastPageOpensMainLaterOpensGoToMain() {
        // No has_opened flag, so this counts as a first open.
        prefs.edit().putString("AD_IMG", AD).putString("AD_TIME", "1").commit();
        start(WelcomeActivity.class, new Intent());
        assertEquals("GuideActivity", next(5000));
        ViewPager pager = find(start(GuideActivity.class, last).getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation.
        pager.setCurrentItem(2, false);
        AppRunner.idle(300);
        // Every child is clicked because the pager's child order does not say which one is the
        // last page; the null from the next next() shows that only one of them opened main.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick(); // the last opens main
        assertEquals("MainActivity", next(500));
        assertNull(next(200));

        start(WelcomeActivity.class, new Intent());
        // A second launch goes straight to main with no guide.
        assertEquals("MainActivity", next(5000));
    }

    @Test
    public void brokenDownloadedConfigurationShowsErrorDialog() throws Exception {
        // Truncated JSON, so the configuration cannot be parsed.
        downloadedConfiguration("{\"api_base\": ");
        Activity welcome = start(WelcomeActivity.class, new Intent());
        AppRunner.idle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("配置文件解析错误", AppRunner.texts(dialog).get(0));
        // No screen may start while the error dialog is up.
        assertNull(next(1000));
        ArrayList<View> exit = new ArrayList<>();
        dialog.findViewsWithText(exit, "退出", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        assertTrue(welcome.isFinishing());
    }
}
