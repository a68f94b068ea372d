/*
 * Checks core utilities against the app configuration that ConfigureUtils.init loads: lookups with
 * defaults, colour parsing, URL building, telling server answers from errors, the per-key answer
 * cache, JSON parsing of several answer shapes, storing the welcome ad, removing favourites by
 * module, and the repeated-click filter. init runs before every test and writes its callback value
 * into error, which the first test reads.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;

import android.content.*;
import android.graphics.Color;
import android.view.View;

import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * A one-element array, so the init callback's lambda can write to it.
     */
    private final String[] error = {null};

    @Before
    public void init() {
        ConfigureUtils.init(AppRunner.app(), e -> error[0] = e);
    }

    @Test
    public void configurationLookupsWithDefaultsAndColours() {
        assertEquals("", error[0]);
        Map<String, String> cfg = ConfigureUtils.config_map, news = ConfigureUtils.getModuleData("news");
        assertEquals("1", ConfigureUtils.getMultiValue(news, "attrs/CompColumnBar/openColumnSort", "x"));
        assertEquals("content_url", ConfigureUtils.getApiData("news").get("content_url"));
        assertEquals("x", ConfigureUtils.getMultiValue(news, "attrs/none", "x"));
        // 42 = columnHeight + 7; the missing key "x" falls back to 7, so columnHeight reads 35.
        assertEquals(42, ConfigureUtils.getMultiNum(news, "attrs/CompColumnBar/columnHeight", 1) + ConfigureUtils.getMultiNum(news, "x", 7));
        int scheme = Color.parseColor("#ef4850");
        assertEquals(scheme, ConfigureUtils.getMultiColor(cfg, "attrs/colorScheme", "#000000"));
        // This key's value does not give a colour, so the default "#0000ff" is parsed and
        // returned.
        assertEquals(Color.BLUE, ConfigureUtils.getMultiColor(news, "attrs/shouldShowSlideTitle", "#0000ff"));
        // the module's colour, else the global main key's, else the default
        Map<String, String> module = new HashMap<>();
        module.put("c", "#00ff00");
        assertEquals(Color.GREEN, ConfigureUtils.getMultiColorByMain(module, cfg, "c", "attrs/colorScheme", "#0000ff"));
        // "bad" does not parse, so the global colorScheme colour is used; on the next line that
        // key is also missing, so the default wins.
        module.put("c", "bad");
        assertEquals(scheme, ConfigureUtils.getMultiColorByMain(module, cfg, "c", "attrs/colorScheme", "#0000ff"));
        assertEquals(Color.BLUE, ConfigureUtils.getMultiColorByMain(module, cfg, "c", "attrs/none", "#0000ff"));
    }

    @Test
    public void urlIsBaseThenPathThenDefaultQueryThenEncodedParams() {
        // "a b&c" is form-encoded: the space becomes "+" and "&" becomes "%26", after the
        // appversion and uuid query.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getApiData("comment"), "comment/comment_url",
                Collections.singletonMap("title", "a b&c"));
        assertTrue(url, url.matches("http://127.0.0.1:18080/comment/comment_url\\?appversion=[^&]*&uuid=app4x&title=a\\+b%26c"));
        // The same building works for a key in the global config map.
        assertTrue(ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api").startsWith("http://127.0.0.1:18080/app_api?"));
    }

    @Test
    public void validationTellsAnswersFromErrors() {
        Context c = AppRunner.app();
        String err = "{\"ErrorCode\":\"param\",\"ErrorText\":\"missing id\"}";
        // JSON arrays and objects pass; an ErrorCode object or text that is not JSON does not.
        assertTrue(ValidateHelper.isValidData(c, "[]") && ValidateHelper.isValidData(c, "{\"a\":1}"));
        assertFalse(ValidateHelper.isValidData(c, err) || ValidateHelper.isValidData(c, "oops"));
        // With false, the check fails quietly; the one-argument form shows ErrorText as a toast.
        assertFalse(ValidateHelper.isHogeValidData(c, err, false));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateHelper.isHogeValidData(c, err));
        assertEquals("missing id", ShadowToast.getTextOfLatestToast());
        // getHogeValidData gives the ErrorText for an error, "success" for an empty answer and an
        // empty string for HTML.
        assertEquals("missing id|success|", ValidateHelper.getHogeValidData(c, err) + "|"
                + ValidateHelper.getHogeValidData(c, "") + "|" + ValidateHelper.getHogeValidData(c, "<html>"));
    }

    @Test
    public void cachedAnswerIsKeptOncePerAddress() {
        FinalDb db = Util.getFinalDb();
        // Trace: "[1]" and then "[2]" are saved under key "a", "[3]" under "b"; the second save
        // for "a" replaces the first, leaving two rows.
        for (String s : new String[]{"[1]a", "[2]a", "[3]b"}) Util.save(db, DBListBean.class, s.substring(0, 3), s.substring(3));
        assertEquals("[2]", ((DBListBean) Util.find(db, DBListBean.class, "a")).getData());
        assertEquals(2, db.findAll(DBListBean.class).size());
        assertNull(Util.find(db, DBListBean.class, "c"));
    }

    @Test
    public void eachAnswerShapeParses() {
        String page = "[{\"id\":\"1\",\"title\":\"A\",\"indexpic\":\"http://i/1.png\",\"module_id\":\"vod\"},{\"id\":\"2\"}]";
        // Item "2" is already in "2,9" and is dropped, so only item "1" is returned.
        List<NewsBean> news = NewsJsonUtil.getNewsBeanList(null, page, 20, "2,9"); // 2 is shown already
        assertEquals(1, news.size());
        assertEquals("http://i/1.png vod", news.get(0).getImgUrl() + " " + news.get(0).getModule_id());
        // Both items count as loaded, and "1" is appended to the loaded ids.
        assertEquals("2 2,9,1", NewsJsonUtil.getLoadedCount() + " " + NewsJsonUtil.getLoadedId());
        NewsBean ad = NewsJsonUtil.getNewsAdBean("[{\"id\":\"ad1\",\"ad_position\":\"3\"}]").get(0);
        // ad_position is parsed to the int 3.
        assertTrue(ad.isAd() && ad.getAd_position() == 3);

        TagBean tag = JsonUtil.getTagBeanList("[{\"id\":\"11\",\"name\":\"Top\"}]").get(0);
        assertEquals("11Top", tag.getId() + tag.getName() + tag.getOutlink());
        CommentBean c = JsonUtil.getCommentBeanList("[{\"id\":\"31\",\"nick_name\":\"Li\",\"useful\":\"3\"}]").get(0);
        assertEquals("31Li3", c.getId() + c.getNickName() + c.getUseful());

        SharedPreferences prefs = AppRunner.app().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        int[] next = {0};
        // The ad's picture, time, is_over flag and whole JSON go to app_settings; the callback
        // counts each call.
        AppJsonUtil.parseWelcomeAd("{\"ad\":{\"ad_id\":\"7\",\"ad_pic\":\"http://i/ad.png\",\"ad_outlink\":\"http://o\","
                + "\"is_over\":\"1\",\"ad_time\":\"5\",\"force_show\":\"0\"},\"youdao\":{\"launch\":[]}}", () -> next[0]++);
        assertEquals("http://i/ad.png|5|1", prefs.getString("AD_IMG", "") + "|" + prefs.getString("AD_TIME", "") + "|" + prefs.getString("AD_ISOVER", ""));
        assertEquals("http://o", JsonUtil.getJsonBean(prefs.getString("AD_BEAN", ""), CustomAdBean.class).getAd_outlink());
        assertEquals("0", Variable.forceShowAdImage); // stored for the next launch only
        AppJsonUtil.parseWelcomeAd("{\"ad\":{}}", () -> next[0]++); // no ad: the stored one is cleared
        assertEquals("", prefs.getString("AD_IMG", "x") + prefs.getString("AD_BEAN", "x"));
        AppJsonUtil.parseWelcomeAd("<html>", () -> next[0]++);
        // Three calls, three callbacks: the next step runs even for the empty and the non-JSON
        // answer.
        assertEquals(3, next[0]);
    }

    @Test
    public void favoritesAreRemovedByIdsWithinTheirModule() {
        FinalDb db = Util.getFinalDb();
        for (String row : new String[]{"1news", "2news", "3news", "1vod"}) {
            FavorBean f = new FavorBean();
            f.setData_id(row.substring(0, 1));
            f.setModule_id(row.substring(1));
            db.save(f);
        }
        // Removes ids "1" and "3" within "news" only, leaving "2" there; the "1" under "vod" is
        // kept.
        FavoriteUtil.removeFavors(db, Arrays.asList("1", "3"), "news");
        List<FavorBean> news = FavoriteUtil.getFavorListByModule(db, "news");
        assertEquals("1 2", news.size() + " " + news.get(0).getData_id());
        assertEquals("1", FavoriteUtil.getFavorListByModule(db, "vod").get(0).getData_id());
    }

    @Test
    public void repeatedClickWithinTheIntervalIsDropped() {
        int[] clicks = {0};
        View view = new View(AppRunner.app());
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // The second click comes at once and is dropped.
        view.performClick();
        assertEquals(1, clicks[0]);
        // After 700 ms a click counts again.
        AppRunner.idle(700);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
