/*
 * Robolectric tests of CommentListActivity against a comment server whose address comes from
 * ConfigureUtils: hot and latest lists, likes stored as SupportBean rows, posting through the edit
 * screen, paging by offset, the empty and failure views, and retry. open builds the comment link
 * through Go2Util and returns the intent it starts. content posts comments to the server so a test
 * can shape a list. list, latest, bean, row and likes read the screen's ListView, while find and
 * clickText search the view tree by shown text. Most tests use a content id made from
 * System.nanoTime(), so comments posted by other tests do not show up.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentBaseView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.*;

/**
 * The tall screen lets more list children be laid out, and row and shows only see laid-out views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommentListTest {
    @Before
    public void setUp() {
        ConfigureUtils.init(AppRunner.app(), null);
        // Each test starts with an empty user token.
        Variable.SETTING_USER_TOKEN = "";
    }

    /** What a content's comment link opens through Go2Util. */
    static Intent open(String contentId) {
        // These parameters become the query of the "comment" link that Go2Util opens.
        Map<String, String> p = new HashMap<>();
        p.put("content_id", contentId);
        p.put("mod_uniqueid", "news");
        p.put("app_uniqueid", "app4x");
        Go2Util.goTo(AppRunner.app(), Go2Util.join("comment", "", p), null, "", null);
        // Returns the intent Go2Util started rather than an activity, so a test can start it
        // through AppRunner or a controller of its own.
        return AppRunner.nextStarted(null);
    }

    static void idle() {
        // 1500 ms gives network loads and list updates time to finish.
        AppRunner.idle(1500);
    }

    static CommentListActivity start(String contentId) {
        CommentListActivity a = AppRunner.start(open(contentId));
        idle();
        return a;
    }

    /** Posts c{from}..c{to-1} on a content only this test uses. */
    static String content(int from, int to, String id) throws Exception {
        // Each i is one GET to comment_create with text "c" + i; opening the stream sends the
        // request, and the body is closed unread.
        for (int i = from; i < to; i++)
            new URL(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_create") + "&content=c" + i
                    + "&content_id=" + id).openStream().close();
        return id;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.comment_list);
    }

    static ListAdapter latest(Activity a) {
        // The list has header or footer views, so its adapter wraps the adapter that holds the
        // comments.
        return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    static CommentBean bean(Activity a, int i) {
        return (CommentBean) latest(a).getItem(i);
    }

    static View row(Activity a) {
        View v = null;
        // Skips child views until it reaches the first one that is a comment row.
        for (int i = 0; !(v instanceof CommentBaseView); i++) v = list(a).getChildAt(i);
        return v;
    }

    static CharSequence likes(Activity a) {
        return ((TextView) row(a).findViewById(R.id.comment_zan_num)).getText();
    }

    static boolean shows(Activity a, int resId) {
        // True when any text in the window matches the string resource.
        return AppRunner.texts(a.getWindow().getDecorView()).contains(a.getString(resId));
    }

    /** Taps the nearest clickable view around a shown text. */
    static void clickText(View root, String text) {
        // find returns a visible TextView; the loop then climbs to the nearest ancestor that has a
        // click listener.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void showsHotAndLatestLikesAndPostsAComment() throws Exception {
        // Built through a controller so the test can pause and resume the screen later.
        ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class, open("101")).setup();
        CommentListActivity a = c.get();
        idle();
        assertTrue(((ListView) a.findViewById(R.id.list_hot)).getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_new_hot_view_layout).getVisibility());
        // The first page of latest comments holds 10 rows.
        assertEquals(10, latest(a).getCount());

        CommentBean liked = bean(a, 0);
        // The like count is kept as a string in useful.
        int before = Integer.parseInt(liked.getUseful());
        row(a).findViewById(R.id.comment_zan_ll).performClick();
        AppRunner.idle(1000);
        assertEquals("" + (before + 1), likes(a).toString());
        // The like is stored as one SupportBean row for that comment and the current user id.
        assertEquals(1, Util.getFinalDb().findAllByWhere(SupportBean.class, "comment_id = ? AND user_id = ?",
                liked.getId(), Variable.SETTING_USER_ID).size());

        a.findViewById(R.id.comment_create_layout).performClick();
        Activity edit = AppRunner.start(AppRunner.nextStarted(null));
        // Sending empty text only shows the empty-text toast; the edit screen stays open.
        edit.findViewById(R.id.comment_edit_send).performClick();
        assertEquals(a.getString(R.string.comment_edit_empty), ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique, so the assertion below can only match this post.
        String text = "Hello " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.comment_edit_text)).setText(text);
        edit.findViewById(R.id.comment_edit_send).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // Pausing and resuming reloads the list, and the new comment comes first.
        c.pause().resume();
        idle();
        assertEquals(text, bean(a, 0).getContent());
    }

    @Test
    public void pagesByOffsetAndEnablesLoadMoreFromFiveRows() throws Exception {
        // Three comments, c0 to c2, on a new content.
        String id = content(0, 3, "t" + System.nanoTime());
        CommentListActivity a = start(id);
        assertEquals(3, latest(a).getCount());
        // Three rows are too few for the load-more footer.
        assertFalse(shows(a, R.string.base_xlist_more));
        // With no hot comments the hot section is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.comment_new_hot_view_layout).getVisibility());

        // Nine more comments make twelve in all.
        content(3, 12, id);
        a.onRefresh();
        idle();
        assertEquals(10, latest(a).getCount());
        // Newest first: the page holds c11 down to c2.
        assertEquals("c11", bean(a, 0).getContent());
        assertTrue(shows(a, R.string.base_xlist_more));

        clickText(list(a), a.getString(R.string.base_xlist_more));
        idle();
        // Load more appends the last two, so c0, the oldest, ends up at index 11.
        assertEquals(12, latest(a).getCount());
        assertEquals("c0", bean(a, 11).getContent());
        assertFalse(shows(a, R.string.base_xlist_more));

        // Another load gives the no-more toast and adds no rows.
        a.onLoadMore();
        idle();
        assertEquals(a.getString(R.string.comment_list_no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(12, latest(a).getCount());
    }

    @Test
    public void switchesEmptyAndFailureViewsAndRetries() throws Exception {
        // A new content has no comments, so the empty view shows.
        String id = "t" + System.nanoTime();
        CommentListActivity a = start(id);
        assertTrue(shows(a, R.string.comment_empty));
        assertFalse(shows(a, R.string.base_load_failed));

        String base = ConfigureUtils.config_map.get("api_base");
        // Port 1 on localhost refuses the connection, so the refresh fails and the failure view
        // replaces the empty view.
        ConfigureUtils.config_map.put("api_base", "http://127.0.0.1:1/");
        a.onRefresh();
        idle();
        assertTrue(shows(a, R.string.base_load_failed));
        assertFalse(shows(a, R.string.comment_empty));

        // Restores the real server and posts one comment, then taps the failure text to retry.
        ConfigureUtils.config_map.put("api_base", base);
        content(0, 1, id);
        clickText(a.getWindow().getDecorView(), a.getString(R.string.base_load_failed));
        idle();
        assertFalse(shows(a, R.string.base_load_failed));
        assertFalse(shows(a, R.string.comment_empty));
        assertEquals("c0", bean(a, 0).getContent());
    }

    @Test
    public void likeCountsOnceAndIsStoredWithoutAUser() throws Exception {
        // With zanNeedLogin set to "0", a like is taken without a logged-in user.
        ConfigureUtils.config_map.put("attrs/zanNeedLogin", "0");
        CommentListActivity a = start(content(0, 1, "t" + System.nanoTime()));
        String commentId = bean(a, 0).getId();
        for (int i = 0; i < 2; i++) {
            row(a).findViewById(R.id.comment_zan_ll).performClick();
            AppRunner.idle(1000);
        }
        // Two taps count once.
        assertEquals("1", likes(a).toString());
        // The like is stored with an empty user id.
        assertEquals(1, Util.getFinalDb().findAllByWhere(SupportBean.class, "comment_id = ? AND user_id = ?", commentId, "").size());

        a.onRefresh();
        idle();
        // After a refresh the count and the active icon still show the like.
        assertEquals("1", likes(a).toString());
        Drawable icon = ((ImageView) row(a).findViewById(R.id.comment_zan_img)).getDrawable();
        assertEquals(R.drawable.comment_base_like_active, shadowOf(icon).getCreatedFromResId());
    }
}
