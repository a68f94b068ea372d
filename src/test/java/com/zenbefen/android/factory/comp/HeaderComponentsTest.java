/*
 * Robolectric tests of the main list header's slider, icon grid and headline/weather marquee. Some
 * find these inside a running MainActivity and drive their taps; others build a component alone on
 * a plain Activity with the "news" module attributes to check a single rule. Native graphics mode
 * is on, so drawables such as the indicator dots keep the colors the code sets. waitFor and await
 * poll against a wall-clock deadline while advancing the looper, because data arrives
 * asynchronously and the slider turns on a timer. nextStarted takes started intents one at a time,
 * in the order the taps produced them.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.AppRunner;
import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.view.MarqueeView;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The slider, icon grid and headline/weather marquee in the main screen's list header, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaderComponentsTest {
    /**
     * Color of the active indicator dot; dots() writes '*' for it and 'o' for any other color.
     */
    private static final int ON = 0xffef4850;
    /**
     * Set only by startMain(), so tearDown has something to destroy only in tests that started the
     * main screen.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Attribute map of the "news" module, passed to components built outside the main screen.
     */
    private Map<String, String> module;

    @Before
    public void setUp() {
        AppRunner.grantPermissions();
        ConfigureUtils.init(AppRunner.app(), null);
        module = ConfigureUtils.getModuleData("news");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private View startMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(AppRunner.app(), MainActivity.class));
        // Screen properties are set on the activity before setup(), so they are ready when create
        // inflates the header.
        ScreenUtil.initScreenProperties(controller.get());
        return controller.setup().get().getWindow().getDecorView();
    }

    private static void waitFor(long realMs, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + realMs;
        // The condition is checked first, so one already true returns without idling. After that
        // each round asserts the deadline has not passed, then advances the looper 100 ms.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppRunner.idle(100);
        }
    }

    private static <T> T await(final View root, final Class<T> c) throws Exception {
        // Waits up to 8 s of real time for the view to appear, then looks it up again to return
        // it.
        waitFor(8000, () -> find(root, c) != null);
        return find(root, c);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> c) {
        // First match in pre-order, hidden views included.
        if (c.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** Texts of the title switcher's views (Robolectric's ViewAnimator shadow does not track which one shows). */
    private static List<String> titles(View slider) {
        // Order follows the switcher's children, so tests check only that a title is present, not
        // its position.
        ViewGroup switcher = slider.findViewById(R.id.slider_title);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < switcher.getChildCount(); i++) out.add(((TextView) switcher.getChildAt(i)).getText().toString());
        return out;
    }

    private static String dots(View slider) {
        ViewGroup dots = slider.findViewById(R.id.indicator_layout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot background that is not a GradientDrawable throws ClassCastException; "o*ooo"
            // means the second of five dots is active.
            s.append(((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor() == ON ? '*' : 'o');
        }
        return s.toString();
    }

    private static Intent nextStarted() {
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    @Test
    public void sliderShowsItemsWithAdBadgeTurnsAndOpensTappedItem() throws Exception {
        final CompSliderStyle1View slider = await(startMain(), CompSliderStyle1View.class);
        // views is filled once the slider has built its pages; waiting for isShown too ensures
        // clicks and visibility checks act on a laid-out slider.
        waitFor(5000, () -> slider.views != null && slider.isShown());
        TextView badge = slider.findViewById(R.id.mark_ad_tv);
        // Five pages, with the first one active.
        assertEquals("*oooo", dots(slider));
        assertTrue(titles(slider).contains("City council gets a new plan"));
        assertEquals(View.GONE, badge.getVisibility());

        final List<Integer> selected = new ArrayList<>();
        slider.setPageSelectListener(selected::add);
        // The slider turns by itself; the listener records the page it lands on.
        waitFor(8000, () -> slider.getPager().getCurrentItem() == 1);
        assertEquals("[1]", selected.toString());
        assertEquals("o*ooo", dots(slider));
        assertTrue(titles(slider).contains("Ad: Concert tickets on sale"));
        // Page 1 is the ad, so the badge is shown with the text "Ad".
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Ad", badge.getText().toString());

        // The ad opens a browser intent for its page, while item 3 opens the video player with
        // sign "vod" and id 201 in the "bundle" extra.
        slider.views.get(1).performClick();
        Intent ad = nextStarted();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertTrue(ad.getDataString().endsWith("/page/ad3.html"));
        slider.views.get(3).performClick();
        Intent video = nextStarted();
        assertEquals("com.zenbefen.android.factory.VideoPlayerActivity", video.getComponent().getClassName());
        assertEquals("vod", video.getStringExtra("sign"));
        assertEquals("201", video.getBundleExtra("bundle").getString("id"));
    }

    @Test
    public void iconGridShowsNavigatorItemsInColumnsAndOpensTappedItem() throws Exception {
        final GridView grid = find(await(startMain(), CompModuleStyle1.class), GridView.class);
        // Waits for all 8 icons to be bound and the grid to be shown.
        waitFor(5000, () -> grid.getAdapter() != null && grid.getChildCount() == 8 && grid.isShown());
        assertEquals(4, grid.getNumColumns());

        // Icon 1 opens the video player; icon 4 opens its page through ACTION_VIEW.
        grid.getChildAt(1).performClick();
        Intent video = nextStarted();
        assertEquals("com.zenbefen.android.factory.VideoPlayerActivity", video.getComponent().getClassName());
        assertEquals("201", video.getBundleExtra("bundle").getString("id"));
        grid.getChildAt(4).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/page/nav5.html"));
    }

    @Test
    public void marqueeTurnsHeadlinesAndWeatherAndOpensTappedHeadline() throws Exception {
        final MarqueeFlipperView marquee = await(startMain(), MarqueeFlipperView.class);
        // The current weather text signals that weather has loaded alongside the headlines.
        waitFor(5000, () -> AppRunner.texts(marquee).contains("Cloudy 12℃"));
        List<String> first = AppRunner.texts(marquee);
        assertTrue(first.toString(), first.contains("6～14℃") && first.contains("City council gets a new plan"));

        // 3.1 s of looper time lets the marquee flip once, bringing wind level, direction and the
        // next headline.
        AppRunner.idle(3100);
        List<String> next = AppRunner.texts(marquee);
        assertTrue(next.toString(), next.contains("3-4") && next.contains("NE wind") && next.contains("Metro line 9 faces a review"));
        MarqueeView headlines = marquee.findViewById(com.zenbefen.android.factory.modmixlist.R.id.mix_header_title_marqueeView);
        for (int i = 0; i < headlines.getChildCount(); i++) {
            // Only the visible headline is clicked, so the intent checked belongs to the headline
            // on screen.
            if (headlines.getChildAt(i).getVisibility() == View.VISIBLE) headlines.getChildAt(i).performClick();
        }
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/page/102.html"));
    }

    @Test
    public void marqueeShowsHeadlinesWhenTheWeatherFails() throws Exception {
        Field weather = WeatherProcessor.class.getDeclaredField("lastWeather");
        weather.setAccessible(true);
        // Static field cleared through reflection so no weather cached earlier in the run can be
        // shown.
        weather.set(null, null); // none loaded yet in this run
        // Points the API at a port where requests fail, so the weather request cannot succeed.
        ConfigureUtils.config_map.put("api_base", "http://127.0.0.1:1/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MarqueeFlipperView marquee = MarqueeFlipperView.getInstance(activity).setModule_data(module);
        activity.setContentView(marquee);
        marquee.initData(JsonUtil.getJsonList("[{\"id\":\"1\",\"title\":\"Only headline\"}]", NewsBean.class));
        // The single headline still has to appear even though the weather never loads.
        waitFor(5000, () -> AppRunner.texts(marquee).contains("Only headline"));
    }

    private static List<SliderDataBean> beans(String json) {
        return JsonUtil.getJsonList(json, SliderDataBean.class);
    }

    private static String ids(List<SliderDataBean> list) {
        StringBuilder s = new StringBuilder();
        // Concatenates ids in list order, so a merged list reads as a string like "XAYBC".
        for (SliderDataBean b : list) s.append(b.getId());
        return s.toString();
    }

    @Test
    public void sliderPlacesAdsByTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String abc = "[{\"id\":\"A\"},{\"id\":\"B\"},{\"id\":\"C\"}]";
        CompSliderBaseView slider = (CompSliderBaseView) CompUtil.getSliderImage(activity, module);
        // Ads are placed by adPosition counted from 1: X at 1 goes to index 0 and Y at 3 to index
        // 2, giving XAYBC whatever the order of the ad list.
        slider.setSliderData(beans(abc), beans("[{\"id\":\"Y\",\"isAd\":\"1\",\"adPosition\":3},{\"id\":\"X\",\"isAd\":\"1\",\"adPosition\":1}]"));
        assertEquals("XAYBC", ids(slider.getSliderData()));
        // A position past the end (W at 9) puts the ad last, and position 0 (Z) puts it first.
        slider.setSliderData(beans(abc), beans("[{\"id\":\"W\",\"isAd\":\"1\",\"adPosition\":9},{\"id\":\"Z\",\"isAd\":\"1\",\"adPosition\":0}]"));
        assertEquals("ZABCW", ids(slider.getSliderData()));
        // With no regular items the ad alone makes up the list.
        slider.setSliderData(new ArrayList<SliderDataBean>(), beans("[{\"id\":\"Q\",\"isAd\":\"1\",\"adPosition\":2}]"));
        assertEquals("Q", ids(slider.getSliderData()));
    }

    @Test
    public void wrappedSliderPagesMapToItemsAndDotsModuloThePageCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompSliderStyle1View slider = (CompSliderStyle1View) CompUtil.getSliderImage(activity, module);
        slider.setAttr(activity, module, 320, 160);
        // Four items and one ad at position 2 merge to 0, ad, 1, 2, 3, which makes five pages.
        slider.setSliderData(beans("[{\"id\":\"0\",\"title\":\"t0\"},{\"id\":\"1\",\"title\":\"t1\"},{\"id\":\"2\",\"title\":\"t2\"},"
                + "{\"id\":\"3\",\"title\":\"t3\"}]"), beans("[{\"id\":\"ad\",\"title\":\"tad\",\"isAd\":\"1\",\"adPosition\":2}]"));
        // The callback loads nothing, so no image request is made.
        slider.setImages(5, new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem item) {
            }
        });
        slider.show(AppRunner.app());
        final List<Integer> selected = new ArrayList<>();
        slider.setPageSelectListener(selected::add);
        TextView badge = slider.findViewById(R.id.mark_ad_tv);

        // The adapter count is Integer.MAX_VALUE so the pager can wrap; page 8 maps to 8 mod 5 =
        // 3, which is item "2" titled t2, shown on the fourth dot.
        slider.getPager().setCurrentItem(8);
        assertEquals(Integer.MAX_VALUE, slider.getPager().getAdapter().getCount());
        assertEquals(3, slider.getCurrentPos());
        assertEquals("ooo*o", dots(slider));
        assertTrue(titles(slider).contains("t2"));
        assertEquals(View.GONE, badge.getVisibility());
        // Page 11 maps to 11 mod 5 = 1, the ad, so the badge shows and the title is "tad".
        slider.getPager().setCurrentItem(11);
        assertEquals(1, slider.getCurrentPos());
        assertEquals("o*ooo", dots(slider));
        assertTrue(titles(slider).contains("tad"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The listener got the mapped positions, 3 and then 1, not the raw pages 8 and 11.
        assertEquals("[3, 1]", selected.toString());
    }

    @Test
    public void sliderWithoutPagesHidesItsDotsAndRemoveRuleClearsTheAskedRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompSliderStyle1View slider = (CompSliderStyle1View) CompUtil.getSliderImage(activity, module);
        slider.setAttr(activity, module, 320, 160);
        // Zero pages with a null loader.
        slider.setImages(0, null);
        slider.show(activity);
        // Refreshing the title and dots with no pages has to leave the indicator row hidden.
        slider.changPinctureText();
        assertEquals(View.GONE, slider.findViewById(R.id.indicator_layout).getVisibility());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        params.addRule(RelativeLayout.LEFT_OF, 7);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only the asked rule is cleared; the LEFT_OF rule with anchor 7 remains.
        slider.removeRule(params, RelativeLayout.ALIGN_PARENT_RIGHT);
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(7, params.getRule(RelativeLayout.LEFT_OF));
    }

    @Test
    public void iconGridColumnsFollowTheItemCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompModuleBase gridModule = CompUtil.getCompModule(activity, module);
        GridView grid = find(gridModule, GridView.class);
        final List<Boolean> shown = new ArrayList<>();
        // Pairs of {item count, expected columns}: 3→3, 20→5, 7→5, 8→4, 6→3, 12→4.
        int[][] cases = {{3, 3}, {20, 5}, {7, 5}, {8, 4}, {6, 3}, {12, 4}};
        for (int[] c : cases) {
            StringBuilder json = new StringBuilder("[");
            // Builds a JSON array of c[0] items whose ids run from 0 to c[0] − 1.
            for (int i = 0; i < c[0]; i++) json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\"}");
            gridModule.initData(JsonUtil.getJsonList(json + "]", NewsBean.class), shown::add);
            // The measure at an exact width of 320 px makes the grid settle its column count
            // before the assertion.
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(c[0] + " items", c[1], grid.getNumColumns());
            assertEquals(c[0], grid.getAdapter().getCount());
        }
        // The callback reported true once for each of the six cases.
        assertEquals("[true, true, true, true, true, true]", shown.toString());
    }
}
