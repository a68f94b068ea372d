/*
 * Robolectric tests of the main screen's news list: the column tabs, paging through the "more"
 * footer, where pull-to-refresh places ads, failure views and their retry, and the column menus
 * that module attributes turn on. Each test first resets the static configuration in setUp. It may
 * then edit ConfigureUtils maps before main() starts MainActivity, so the screen reads the edited
 * values. main() waits until the current page's list has rows. After that the test finds views by
 * walking the view tree and advances looper time with AppRunner.idle, so responses and animations
 * land before each assertion.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import net.tsz.afinal.db.FinalDb;
import java.util.*;

/** The mixed news list on the main screen, stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MixListTest {
    /**
     * Expected tab titles in bar order; comparing against the whole list also catches an added or
     * leftover column.
     */
    static final List<String> TABS = Arrays.asList("Top", "Hangzhou", "Tech", "Sports", "Culture", "Travel", "Lantern");

    @Before
    public void setUp() {
        AppRunner.grantPermissions();
        ConfigureUtils.init(AppRunner.app(), null);
        ScreenUtil.initScreenProperties(Robolectric.buildActivity(Activity.class).create().get());
        // Static field, so it is reset here to keep one test's value out of the next test's
        // columns.
        Variable.LOCATION_DISTRICT_NAME = "";
    }

    static Activity main() {
        Activity a = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        // Polls at most 30 times with 200 ms of looper time each, about 6 s in all. list(a) is
        // null until the pager has laid out its pages, so it is checked before the adapter. The
        // extra second afterwards lets layout settle.
        for (int i = 0; i < 30 && (list(a) == null || list(a).getAdapter().isEmpty()); i++) AppRunner.idle(200);
        AppRunner.idle(1000);
        return a;
    }

    /**
     * Reaches the private static module_map by reflection and writes into the "news" module's
     * attributes; it has to run before main() for the screen to see the value.
     */
    static void attr(String key, String value) throws Exception {
        Field f = ConfigureUtils.class.getDeclaredField("module_map");
        f.setAccessible(true);
        ((Map<String, Map<String, String>>) f.get(null)).get("news").put(key, value);
    }

    /**
     * Pre-order walk that appends v and then every matching descendant to out, and returns out so
     * calls can be nested.
     */
    static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add((T) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }

    /**
     * With View.class the root itself matches first, which is how text() gets the decor view of an
     * Activity. get(0) throws IndexOutOfBoundsException when nothing matches.
     */
    static <T extends View> T first(Object in, Class<T> c) {
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return all(v, c, new ArrayList<T>()).get(0);
    }

    /**
     * Only exact, shown matches count, so a TextView that is hidden or whose ancestor is hidden is
     * skipped; tests read null as "not on screen".
     */
    static TextView text(Object in, String s) {
        for (TextView t : all(first(in, View.class), TextView.class, new ArrayList<TextView>()))
            if (t.isShown() && s.equals(t.getText().toString())) return t;
        return null;
    }

    static String str(int id) {
        return AppRunner.app().getString(id);
    }

    static List<String> tabs(Activity a) {
        return AppRunner.texts(first(a, CompColumnBarBase.class));
    }

    /** The list of the pager's current page (without drawing, a smooth scroll doesn't move). */
    static ListViewLayout list(Activity a) {
        // Pages sit side by side, one pager width apart. With width 480, page 2 has left 960, so
        // the page whose left edge equals currentItem × width is the one in view.
        ViewPager vp = first(a, ViewPager.class);
        for (ListViewLayout l : all(vp, ListViewLayout.class, new ArrayList<ListViewLayout>()))
            if (l.getLeft() == vp.getCurrentItem() * vp.getWidth()) return l;
        return null;
    }

    static List<String> ids(ListViewLayout l, boolean ads) {
        List<String> r = new ArrayList<>();
        // Keeps adapter order; with ads false, rows whose isAd() is true are dropped.
        for (NewsBean o : l.getAdapter().<NewsBean>getItems()) if (ads || !o.isAd()) r.add(o.getId());
        return r;
    }

    /** Scrolls to the end and taps "more" (false: no footer). */
    static boolean more(ListViewLayout l) {
        XListView lv = l.getListView();
        // Selecting the second-to-last row brings the footer into range. The explicit layout is
        // needed because nothing draws in the test, so the list would not build the footer view
        // otherwise.
        lv.setSelection(lv.getCount() - 2);
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        AppRunner.idle(200);
        TextView t = text(l, str(R.string.base_xlist_more));
        // Row count taken before the click; the loop below waits up to 30 × 100 ms for it to
        // change.
        int n = l.getAdapter().getCount();
        if (t != null) t.performClick();
        for (int i = 0; t != null && i < 30 && l.getAdapter().getCount() == n; i++) AppRunner.idle(100);
        AppRunner.idle(300);
        // Reports only whether a footer was found, not whether rows were added; callers check the
        // count themselves.
        return t != null;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time and metaState is 0; the event is recycled once dispatch
        // returns.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void mainScreenShowsColumnsAndPagesTheList() {
        Activity a = main();
        assertEquals(TABS, tabs(a));
        ListViewLayout top = list(a);
        assertEquals(20, ids(top, false).size());
        assertTrue(more(top));
        List<String> ids = ids(top, false);
        assertEquals(40, ids.size());
        // Same size as a set, so the second page repeated no id from the first.
        assertEquals(40, new HashSet<>(ids).size());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagingCountsWhatThisListLoadedAndEndsWithNoMore() {
        Activity a = main();
        ListViewLayout top = list(a);
        // Visiting another column and coming back checks that Top's next page is counted from what
        // Top itself loaded.
        text(a, "Tech").performClick();
        AppRunner.idle(1500);
        text(a, "Top").performClick();
        AppRunner.idle(1500);
        assertTrue(more(top));
        assertEquals(40, new HashSet<>(ids(top, false)).size());
        assertEquals(40, ids(top, false).size());
        a.sendBroadcast(new Intent(a.getPackageName() + ".grtn"));
        AppRunner.idle(1500);
        // After the broadcast two more rows arrive, 42 in all, and the footer is gone, as the next
        // assertion shows.
        assertEquals(42, ids(top, false).size());
        assertFalse(more(top));
        a.sendBroadcast(new Intent(a.getPackageName() + ".grtn"));
        AppRunner.idle(1500);
        assertEquals(42, ids(top, false).size());
        // A second broadcast adds nothing and reports the no-more string as a toast.
        assertEquals(str(R.string.mix_no_more_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshPlacesListAdsAtTheirPosition() {
        Activity a = main();
        ListViewLayout top = list(a);
        XListView lv = top.getListView(); // pull down to refresh
        // Drag from y 100 to 500: moves every 20 px from 120 to 480, then up at 500, 400 px
        // downward in all.
        touch(lv, MotionEvent.ACTION_DOWN, 100, 100);
        for (int y = 120; y < 500; y += 20) touch(lv, MotionEvent.ACTION_MOVE, 100, y);
        touch(lv, MotionEvent.ACTION_UP, 100, 500);
        AppRunner.idle(1500);
        List<String> ids = ids(top, true);
        assertEquals(21, ids.size());
        // After refresh there are 21 rows counting ads, with "ad1" at index 2.
        assertEquals("ad1", ids.get(2));
        more(top);
        assertEquals(41, ids(top, true).size()); // no ad on load more
    }

    @Test
    public void failureViewThenRetry() {
        // dead points the API at a local port the test treats as unreachable; base is kept so it
        // can be restored.
        String base = ConfigureUtils.config_map.get("api_base"), dead = "http://127.0.0.1:1/";
        ConfigureUtils.config_map.put("api_base", dead);
        Activity a = main();
        TextView failed = text(a, str(R.string.base_load_failed));
        assertNotNull(failed);
        ConfigureUtils.config_map.put("api_base", base);
        ((View) failed.getParent()).performClick();
        AppRunner.idle(3000);
        assertNull(text(a, str(R.string.base_load_failed)));
        assertEquals(TABS, tabs(a));
        assertEquals(20, ids(list(a), false).size());
        // A column page that fails before any row shows its failure view and offers no "more".
        ConfigureUtils.config_map.put("api_base", dead);
        text(a, "Travel").performClick();
        AppRunner.idle(1500);
        ListViewLayout travel = list(a);
        assertNotNull(text(travel, str(R.string.base_load_failed)));
        assertNull(text(travel, str(R.string.base_xlist_more)));
        ConfigureUtils.config_map.put("api_base", base);
        text(travel, str(R.string.base_load_failed)).performClick();
        AppRunner.idle(1500);
        // Travel returns only 3 rows, fewer than a page, which is why no "more" footer appears
        // even after the retry succeeds.
        assertEquals(3, ids(travel, false).size());
        assertNull(text(travel, str(R.string.base_xlist_more)));
        // Restarted offline (the cached column list, keyed by address, moved to the dead one):
        // Top, with 20 or more items, fails and offers "more" again after its retry.
        FinalDb db = FinalDb.create(a);
        // The cached column list is the row whose url contains "column_url". Saving its data again
        // under the url rewritten to the dead base lets the restarted, offline app still find
        // columns in its cache.
        DBListBean columns = db.findAllByWhere(DBListBean.class, "url like ?", "%column_url%").get(0);
        Util.save(db, DBListBean.class, columns.getData(), columns.getUrl().replace(base, dead));
        ConfigureUtils.config_map.put("api_base", dead);
        a = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        AppRunner.idle(1500);
        ListViewLayout top = list(a);
        // While Top shows its failure view there is no footer; the retry brings paging back.
        assertNull(text(top, str(R.string.base_xlist_more)));
        ConfigureUtils.config_map.put("api_base", base);
        text(top, str(R.string.base_load_failed)).performClick();
        AppRunner.idle(1500);
        assertTrue(more(top));
        assertEquals(40, ids(top, false).size());
    }

    @Test
    public void locationColumnGoesWhereConfigured() throws Exception {
        // With this value the location column titled Shanghai is expected first, ahead of Top.
        attr("attrs/CompColumnBar/columnLocalCity", "1|Shanghai");
        Activity a = main();
        assertEquals(Arrays.asList("Shanghai", "Top", "Tech"), tabs(a).subList(0, 3));
    }

    @Test
    public void columnPopupGridAndSubscribeMenus() throws Exception {
        attr("attrs/showCoverColumn", "1");
        attr("attrs/canSubscribe", "1");
        ConfigureUtils.config_map.put("attrs/subscribeSign", "news");
        Activity a = main();
        HogeActionBar bar = first(a, HogeActionBar.class);
        first(bar, ImageView.class).performClick(); // the column menu
        AppRunner.idle(500);
        PopupWindow pop = shadowOf(AppRunner.app()).getLatestPopupWindow();
        // One cell per column in the popup grid: 7 columns at 4 per row make 2 rows.
        GridView grid = first(pop.getContentView(), GridView.class);
        // 7 columns: 4 a row, 2 rows, one 8dp gap
        assertEquals(4, grid.getNumColumns());
        // Expected height is two row heights plus an 8 dp gap scaled by Variable.DESITY and
        // rounded; at density 1.5 the gap is 12 px.
        assertEquals(2 * grid.getChildAt(0).getHeight() + Math.round(8 * Variable.DESITY), grid.getHeight());
        // Tapping cell 3 has to close the popup and move the pager to page 3.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        AppRunner.idle(1500);
        assertFalse(pop.isShowing());
        assertEquals(3, first(a, ViewPager.class).getCurrentItem());

        text(bar, str(R.string.mix_subscribe)).performClick();
        AppRunner.idle(1600);
        // Subscribing adds a "News" tab at index 7, after the seven base tabs, and selects it.
        assertEquals("News", tabs(a).get(7));
        assertEquals(7, first(a, ViewPager.class).getCurrentItem());
        Thread.sleep(1500); // the menu ignores a second tap within 1.5 s (wall clock)
        text(bar, str(R.string.mix_cancle_subscribe)).performClick();
        AppRunner.idle(1500);
        // Cancelling removes the added tab, leaving exactly the base tabs.
        assertEquals(TABS, tabs(a));
    }
    @Test
    public void dropStyleTitleOpensTheColumnListAndLoadsThePickedColumn() throws Exception {
        // With the "drop" style the action-bar title opens the column list instead of a tab bar.
        attr("attrs/CompColumnBar/columnStyle", "drop");
        Activity a = main();
        TextView title = (TextView) first(a, HogeActionBar.class).getTitleView();
        title.performClick();
        AppRunner.idle(500);
        PopupWindow pop = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView columns = first(pop.getContentView(), ListView.class);
        assertEquals(TABS.size(), columns.getCount());
        // Row 2 in TABS order is Tech, whose rows have ids 141 to 143.
        shadowOf(columns).performItemClick(2);
        AppRunner.idle(2000);
        assertEquals(Arrays.asList("141", "142", "143"), ids(list(a), false)); // the Tech column
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertNotNull(title.getCompoundDrawables()[2]);
    }
}
