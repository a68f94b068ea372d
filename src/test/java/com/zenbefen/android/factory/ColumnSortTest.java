/*
 * Robolectric tests of the main screen's column bar and its column sort panel, plus the rule
 * ColumnSortUtil uses to merge a stored column order into the server's list. Each test starts from
 * the state MixListTest's setUp prepares and uses the helpers imported from it. openPanel opens
 * the panel in edit mode and hands back its two grids, and drag feeds a grid a finger-like stream
 * of touch events. The first test goes through the whole flow in order: turn pages, reorder,
 * delete and re-add a column, close with back, then open a fresh main screen to see that the order
 * was kept.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.MixListTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** The column bar and the sort panel in the mixed list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ColumnSortTest {
    @Before
    public void setUp() {
        // Runs MixListTest's setUp on a throwaway instance, so only what it prepares outside that
        // instance carries over to these tests.
        new MixListTest().setUp();
    }

    /** Opens the sort panel in edit mode; returns its two grids (shown columns, columns to add). */
    static List<RecyclerView> openPanel(Activity a) {
        // The sort button opens the panel; each idle gives its animation and layout time before
        // the next tap looks for views.
        a.findViewById(R.id.tab_right_sort).performClick();
        AppRunner.idle(300);
        // Tapping the edit label switches the panel to edit mode, where the delete buttons and the
        // grid of columns to add appear.
        text(a, str(R.string.mix_sort_edit)).performClick();
        AppRunner.idle(300);
        // RecyclerViews are collected in view-tree order, and callers rely on the shown-columns
        // grid coming first and the add grid second.
        return all(a.getWindow().getDecorView(), RecyclerView.class, new ArrayList<RecyclerView>());
    }

    /** Drags a cell of the first row a little past another's place, as a finger does (no edge auto-scroll). */
    static void drag(RecyclerView grid, int from, int to) {
        // from and to are child indexes, so they count cells that are laid out, not adapter
        // positions.
        View f = grid.getChildAt(from), t = grid.getChildAt(to);
        // The touch starts at the centre of the source cell.
        float x = f.getLeft() + f.getWidth() / 2f, y = f.getTop() + f.getHeight() / 2f;
        // dx is the gap between the two cells' left edges plus 10 px in the same direction; lefts
        // of 200 and 300 give dx = 100 + 10 = 110, so the finger ends just past the target's
        // place.
        float dx = t.getLeft() - f.getLeft() + Math.signum(t.getLeft() - f.getLeft()) * 10;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // The finger moves in ten equal steps of dx / 10 with time between them, and y never
        // changes, so the drag stays in the row.
        for (int i = 1; i <= 10; i++) {
            touch(grid, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
            AppRunner.idle(100);
        }
        // The release comes at the final point; the longer idle lets the dropped cell settle
        // before the grid is read.
        touch(grid, MotionEvent.ACTION_UP, x + dx, y);
        AppRunner.idle(500);
    }

    @Test
    public void tabsFollowThePagerAndTheSortedOrderIsKept() {
        Activity a = main();
        ViewPager pager = first(a, ViewPager.class);
        // Tapping the "Tech" tab must turn the pager to page 2, which the next line checks.
        text(a, "Tech").performClick();
        AppRunner.idle(1500);
        assertEquals(2, pager.getCurrentItem());
        // A fake drag of -200 px swipes the pager to a neighbouring page; only the change away
        // from page 2 is asserted.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        AppRunner.idle(1500);
        int page = pager.getCurrentItem();
        assertNotEquals(2, page);
        // The bar's TextViews come in view order, so index i matches pager page i in the colour
        // loop below.
        List<TextView> tabs = all(first(a, CompColumnBarBase.class), TextView.class, new ArrayList<TextView>());
        for (int i = 0; i < tabs.size(); i++) // only the page's tab is in the checked colour
            assertEquals(i == page, tabs.get(i).getCurrentTextColor() == tabs.get(page).getCurrentTextColor());

        List<RecyclerView> grids = openPanel(a);
        RecyclerView shown = grids.get(0);
        // Moves the third shown column past the fourth; its effect is checked below only through
        // the relative order of "Tech" and "Sports".
        drag(shown, 2, 3);
        // Deletes the second column; index 0 cannot be used here because the first column has no
        // delete button.
        shown.getChildAt(1).findViewById(R.id.item_del).performClick();
        AppRunner.idle(300);
        // The deleted column is the only one offered in the add grid.
        assertEquals(Arrays.asList("Hangzhou"), AppRunner.texts(grids.get(1)));
        // Tapping it puts it back, and it comes back last: the list then has seven columns with
        // "Hangzhou" at index 6.
        grids.get(1).getChildAt(0).performClick();
        AppRunner.idle(300);
        List<String> order = AppRunner.texts(shown);
        assertEquals("Top", order.get(0));
        assertEquals("Hangzhou", order.get(6));
        assertTrue(order.indexOf("Tech") > order.indexOf("Sports"));
        a.onBackPressed(); // back closes the panel, not the screen
        AppRunner.idle(1500);
        assertFalse(a.isFinishing());
        // After the panel closes, the bar shows the same order the panel did.
        assertEquals(order, tabs(a));
        a.finish();
        // A new main screen shows that order again, so it outlives the activity that made it.
        assertEquals(order, tabs(main()));
    }

    @Test
    public void firstColumnStaysFirst() {
        Activity a = main();
        RecyclerView shown = openPanel(a).get(0);
        // The first cell has no delete button.
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.item_del).getVisibility());
        // Dragging the first cell away changes nothing, and the list stays the default TABS.
        drag(shown, 0, 3);
        assertEquals(TABS, AppRunner.texts(shown));
        // Dropping the third cell ("Tech") at index 0 puts it at index 1, behind "Top".
        drag(shown, 2, 0);
        assertEquals("Top", AppRunner.texts(shown).get(0));
        assertEquals("Tech", AppRunner.texts(shown).get(1));
    }

    /** A pager view made from a layout has no column bar; one in the "around" style marks the page with dots. */
    @Test
    public void pagerWithoutBarTurnsAndAroundStyleShowsPageDots() {
        // A bare Activity is enough here; these views are built by hand, not taken from the app's
        // screens.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> module = ConfigureUtils.getModuleData("news");
        // null is passed for the action bar, so this pager view has no bar to update.
        SimplePagerView pages = new SimplePagerView(act, 0, module, null);
        pages.setViews(Arrays.asList(new View(act), new View(act)));
        // A TabPagerView built with null attributes, as a layout would build it, with a pager
        // added to it by hand.
        TabPagerView fromLayout = new TabPagerView(act, null);
        MyViewPager pager = new MyViewPager(act);
        fromLayout.addView(pager);
        pager.setAdapter(pages.getViewPager().getAdapter());
        // Turning pages works with no column bar present.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        // The "around" column style is set in the module data before the bar and pager view are
        // built from it.
        module.put("attrs/CompColumnBar/columnStyle", "around");
        HogeActionBar bar = new HogeActionBar(act, module);
        SimplePagerView around = new SimplePagerView(act, 0, module, bar);
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tags("1", "2")) tabs.add(new TabData("Column " + tag.getId(), tag));
        // Two tabs give two pages, titled "Column 1" and "Column 2".
        around.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        around.setViews(Arrays.asList(new View(act), new View(act)));
        around.getViewPager().setCurrentItem(1);
        TextView dots = around.findViewById(R.id.cursor_tv);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The dots text holds one colour span per page, and the two differing colours mark the
        // current page.
        ForegroundColorSpan[] colours = ((Spanned) dots.getText()).getSpans(0, dots.getText().length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertNotEquals(colours[0].getForegroundColor(), colours[1].getForegroundColor());
        // The action bar's title follows the current page's tab title.
        assertEquals("Column 2", ((TextView) bar.getTitleView()).getText().toString());
    }

    /**
     * Builds beans with only the id set, in the order given.
     */
    static ArrayList<TagBean> tags(String... ids) {
        ArrayList<TagBean> r = new ArrayList<>();
        for (String id : ids) {
            r.add(new TagBean());
            r.get(r.size() - 1).setId(id);
        }
        return r;
    }

    static List<String> ids(List<TagBean> tags) {
        List<String> r = new ArrayList<>();
        for (TagBean t : tags) r.add(t.getId());
        return r;
    }

    @Test
    public void storedOrderRule() {
        // The sort helper is bound to the app database and the module "news"; the last assertion
        // uses a separate module.
        ColumnSortUtil sort = new ColumnSortUtil(Util.getFinalDb(), "news");
        ArrayList<TagBean> net = tags("11", "21", "12", "13");
        // The location column is "21", at server index 1.
        TagBean local = net.get(1);
        // With no stored order the server list comes back unchanged.
        assertEquals(ids(net), ids(sort.getComparedList2(net, 1, local, "")));
        // Stored: 13 before 11, 12 removed, 99 gone from the server; the location column keeps its place.
        sort.saveSortTags(tags("13", "11", "99"));
        // Trace: stored ["13","11","99"]; "99" is not on the server and "12" is not stored, so
        // both drop out; "13" and "11" keep their stored order, and "21" is put back at index 1,
        // giving ["13","21","11"].
        assertEquals(Arrays.asList("13", "21", "11"), ids(sort.getComparedList2(net, 1, local, "")));
        // With 0 as the second argument the stored order is not applied.
        assertEquals(ids(net), ids(sort.getComparedList2(net, 0, local, "")));
        // An order stored for "news" has no effect on module "other".
        assertEquals(ids(net), ids(new ColumnSortUtil(Util.getFinalDb(), "other").getComparedList2(net, 1, local, "")));
    }
}
