/*
 * Robolectric tests of the favourites screen, opened through Go2Util's "favorite" link, with
 * FavorBean rows saved straight into the database beforehand. The screen shows one list per module
 * tab (articles, image sets, videos), and edit mode adds checkboxes, choose-all, delete and
 * finish. rows finds a tab's list by its title in the view tree and returns its laid-out item
 * rows; tap clicks shown text through CommentListTest.clickText. setUp sets fdb, and open must run
 * before any helper that reads a.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbefen.android.factory.usercenter2.R.string.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.*;

/**
 * The tall screen keeps all saved rows laid out, because rows sees only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FavoriteTest {
    private FinalDb fdb;
    /**
     * Set by open; the screen the helpers search.
     */
    private Activity a;

    @Before
    public void setUp() {
        ConfigureUtils.init(AppRunner.app(), null);
        fdb = Util.getFinalDb();
    }

    /** Stored as a detail screen stores them. */
    private void save(String module, String... ids) {
        for (String id : ids) {
            FavorBean b = new FavorBean();
            b.setData_id(id);
            b.setModule_id(module);
            // Every row gets the same save time.
            b.setSave_time("1765950000000");
            fdb.save(b);
        }
    }

    private void open() {
        Go2Util.goTo(AppRunner.app(), Go2Util.join("favorite", "", null), null, "", null);
        a = AppRunner.start(AppRunner.nextStarted(null));
        AppRunner.idle(300);
    }

    private int stored(String module) {
        // Counts stored rows of one module straight from the database.
        return fdb.findAllByWhere(FavorBean.class, "module_id = ?", module).size();
    }

    private void tap(int text) {
        CommentListTest.clickText(a.getWindow().getDecorView(), a.getString(text));
        AppRunner.idle(300);
    }

    private List<View> rows(int tab) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), a.getString(tab), out);
        return out;
    }

    /**
     * Walks the whole tree; in a ListViewLayout whose tab title matches, it keeps the list
     * children that hold an item root, which skips any other children.
     */
    private static void collect(View v, String tab, List<View> out) {
        if (v instanceof ListViewLayout && ((ListViewLayout) v).getTab().getTitle().equals(tab)) {
            ListView list = ((ListViewLayout) v).getListView();
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).findViewById(R.id.favor_root_ll) != null) out.add(list.getChildAt(i));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), tab, out);
    }

    private CheckBox box(int tab, int row) {
        return (CheckBox) rows(tab).get(row).findViewById(R.id.favor_checkbox);
    }

    private void check(int tab, int row) {
        box(tab, row).performClick();
        AppRunner.idle(300);
    }

    /**
     * True for a visible ImageView whose drawable was made from resId, searched depth-first.
     */
    private static boolean image(View v, int resId) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == resId) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (image(((ViewGroup) v).getChildAt(i), resId)) return true;
        return false;
    }

    @Test
    public void listsTabsOpensAVideoAndDeletesAll() {
        save("news", "101", "102");
        save("tuji", "104");
        save("vod", "201", "202");
        open();
        // Only the two news rows show on the article tab.
        assertEquals(2, rows(user_collect_article).size());
        tap(user_collect_tuji);
        assertEquals(1, rows(user_collect_tuji).size());
        tap(user_collect_video);
        assertEquals(2, rows(user_collect_video).size());

        rows(user_collect_video).get(0).findViewById(R.id.favor_root_ll).performClick();
        Intent player = AppRunner.nextStarted(null);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The first video row is "202", the one saved last, and its id reaches the player in the
        // "bundle" extra.
        assertEquals("202", player.getBundleExtra("bundle").getString("id"));

        tap(user_edit);
        tap(user_choose_all);
        assertTrue(box(user_collect_video, 0).isChecked() && box(user_collect_video, 1).isChecked());
        // Deleting after choose-all removes only the video tab's rows, and the empty image
        // appears.
        tap(user_delete);
        assertEquals(0, stored("vod"));
        assertEquals(2, stored("news"));
        assertTrue(image(a.getWindow().getDecorView(), R.drawable.favor_nodata_2x));
    }

    @Test
    public void keepsSelectionPerTabAndDeletesOnlyTheCurrentTabsCheckedRows() {
        save("news", "101", "102", "103");
        save("vod", "201");
        open();
        int news = user_collect_article, vod = user_collect_video;
        tap(user_edit);
        check(news, 0);
        check(news, 1);
        // A second tap on the same box unchecks it.
        check(news, 1);
        assertTrue(box(news, 0).isChecked());
        assertFalse(box(news, 1).isChecked());

        tap(vod);
        assertFalse(box(vod, 0).isChecked());
        // Delete on the video tab, with nothing checked there, removes nothing in either module.
        tap(user_delete);
        assertEquals(1, stored("vod"));
        assertEquals(3, stored("news"));

        tap(news);
        // The article tab's check was kept while another tab was shown.
        assertTrue(box(news, 0).isChecked());
        tap(user_delete);
        // The checked first row was "103", the last saved.
        assertEquals(0, fdb.findAllByWhere(FavorBean.class, "data_id = ?", "103").size());
        assertEquals(2, stored("news"));
        assertEquals(2, rows(news).size());
        // Rows left after a delete come back unchecked.
        assertFalse(box(news, 0).isChecked());

        check(news, 0);
        tap(user_finish);
        // Finish hides the checkboxes, and editing again starts with no checks.
        assertEquals(View.GONE, rows(news).get(0).findViewById(R.id.favor_checkbox_rl).getVisibility());
        tap(user_edit);
        assertFalse(box(news, 0).isChecked());
    }

    @Test
    public void finishAndEditAfterADeleteShowOnlyTheStoredRows() {
        save("news", "101", "102", "103");
        open();
        int news = user_collect_article;
        tap(user_edit);
        check(news, 0);
        check(news, 1);
        tap(user_delete);
        assertEquals(1, stored("news"));
        tap(user_finish);
        assertEquals(1, rows(news).size());
        tap(user_edit);
        tap(user_choose_all);
        // After a delete, finish and edit, choose-all shows and checks only the one stored row.
        assertEquals(1, rows(news).size());
        assertTrue(box(news, 0).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void aRowsCheckFollowsItsItemThroughScrolling() {
        save("news", "101", "102", "103", "104", "105", "106", "107", "108");
        open();
        int news = user_collect_article;
        tap(user_edit);
        tap(user_choose_all);
        check(news, 0);
        ListView list = (ListView) rows(news).get(0).getParent();
        for (int dy : new int[]{60, -60})
            for (int i = 0; i < 20; i++) list.scrollListBy(dy);
        AppRunner.idle(300);
        // The first row is still unchecked, so the check follows its item, not the reused view.
        assertFalse(box(news, 0).isChecked());
        tap(user_delete);
        // Deleting the other seven checked rows leaves one.
        assertEquals(1, stored("news"));
        assertEquals(1, rows(news).size());
    }

    @Test
    public void showsTheEmptyImageAndSwipesBackOnlyFromTheFirstTab() {
        open();
        assertTrue(image(a.getWindow().getDecorView(), R.drawable.favor_nodata_2x));
        tap(user_collect_tuji);
        // On the image-set tab a right swipe does not close the screen; on the first tab it does.
        swipeRight();
        assertFalse(a.isFinishing());
        tap(user_collect_article);
        swipeRight();
        assertTrue(a.isFinishing());
    }

    private void swipeRight() {
        long t = SystemClock.uptimeMillis();
        // Each pair is an x and an action: the finger goes from x 10 to 340 at y 600.
        int[][] moves = {{10, MotionEvent.ACTION_DOWN}, {150, MotionEvent.ACTION_MOVE}, {300, MotionEvent.ACTION_MOVE}, {340, MotionEvent.ACTION_UP}};
        // Each event's time is 15 ms after the one before.
        for (int[] m : moves) a.dispatchTouchEvent(MotionEvent.obtain(t, t += 15, m[1], m[0], 600, 0));
    }
}
