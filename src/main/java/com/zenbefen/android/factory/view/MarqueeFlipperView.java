/*
 * Builds a vertical header with two scrolling strips, one of news headlines and one of current
 * weather, with a divider line below them. Both stay hidden until initData's weather lookup
 * settles. With weather data, setWeatherView starts both strips together; without it, titleTurn
 * starts only the headline strip. setModule_data should run before any headline item is built,
 * because the item builder reads checkedColor and an unset int field is 0. Weather is kept in
 * data_list, so a later initWeather call renders at once instead of requesting again.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滚动显示新闻标题与天气的VIEW
 */
public class MarqueeFlipperView extends LinearLayout{
    /**
     * child is the inflated header holding both marquee views and space is the divider under it;
     * both start GONE and are only made VISIBLE when a strip is started.
     */
    private View child;
    private Context context;
    private View space;
    private MarqueeView title_marqueeView,weather_marqueeView;
    /**
     * Weather items for the weather strip; when filled by the handler it holds the same bean
     * twice, so position 0 and position 1 render different fields of one reading.
     */
    private List<WeatherCloudBean> data_list;
    private Map<String, String> module_data;
    /**
     * Colour of the headline source tag's text and stroke; it stays 0 until setModule_data
     * resolves it.
     */
    private int checkedColor;
    public MarqueeFlipperView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        initView(context);
    }
    public static MarqueeFlipperView getInstance(Context context){
        return new MarqueeFlipperView(context);
    }
    /**
     * The colour comes from the module's "attrs/button_backgroundcolor", falling back to the
     * global "attrs/colorScheme" and then "#ff4c87". Returning this lets it chain after
     * getInstance.
     */
    public MarqueeFlipperView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
        return this;
    }

    /**
     * 初始化滚动view
     * @param context
     */
    private void initView(Context context){
        // Inflated without a parent, so the root attributes of the layout are not applied as
        // layout params before addView.
        child = LayoutInflater.from(context).inflate(R.layout.mix_marquee_header_layout, null);
        weather_marqueeView = (MarqueeView) child.findViewById(R.id.mix_header_weather_marqueeView);
        title_marqueeView = (MarqueeView) child.findViewById(R.id.mix_header_title_marqueeView);
        addView(child);
        space = LayoutInflater.from(context).inflate(R.layout.marquee_line, null);
        addView(space);
        // Hidden so that an empty header never shows while the weather request is still pending.
        child.setVisibility(GONE);
        space.setVisibility(GONE);
    }

    /**
     * Starts the weather lookup first, then gives the headline strip its list, item builder and
     * click handler. The strip itself is started later, by titleTurn or setWeatherView. The click
     * handler indexes the same list by the clicked position.
     */
    public void initData(final List<NewsBean> list){
        initWeather();
        title_marqueeView.setNewsList(list);
        title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                NewsBean bean = (NewsBean) data;
                View view = LayoutInflater.from(context).inflate(R.layout.marquee_title_layout,null);
                TextView mark = (TextView) view.findViewById(R.id.marquee_title_mark);
                TextView title = (TextView) view.findViewById(R.id.marquee_title);
                ThemeUtil.setStrokeBg(mark,checkedColor,Util.toDip(3));
                mark.setTextColor(checkedColor);
                // A null item still returns a styled row, just without source or title text.
                if (bean != null){
                    mark.setText(bean.getSource());
                    title.setText(bean.getTitle());
                }
                return view;
            }
        });
        title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                Map<String,String> args = new HashMap<>();
                args.put("id",list.get(position).getId());
                args.put("title",list.get(position).getTitle());
                // Opens the item through a target built from its module id with "id" and "title"
                // as arguments, passing its outlink along.
                Go2Util.goTo(context,Go2Util.join(list.get(position).getModule_id(), "", args),list.get(position).getOutlink(), "", null);
            }
        });
    }
    /**
     * With a non-empty cached data_list the view is rendered synchronously. Otherwise the result
     * arrives on a Handler bound to the calling thread's Looper. Codes 1 and 3 both expect a
     * WeatherCloudBean in msg.obj; a null bean or a failed cast falls back to the headline strip
     * alone. Only code 2 also makes this container VISIBLE.
     */
    public void initWeather(){
        if (data_list != null && data_list.size() > 0) {
            setWeatherView();
        }else {
            new WeatherProcessor().getCloudWeather(context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            try {
                                WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
                                if (bean != null) {
                                    // The bean is added twice so the weather strip has two items
                                    // to flip between: a temperature view and a wind view of one
                                    // reading.
                                    data_list = new ArrayList<>();
                                    data_list.add(bean);
                                    data_list.add(bean);
                                    setWeatherView();
                                }else {
                                    titleTurn();
                                }
                            }catch (Exception e){
                                titleTurn();
                            }
                            break;
                        case 2:
                            // No weather: the headlines scroll alone, with the header and divider
                            // shown, and this container is made visible.
                            titleTurn();
                            setVisibility(VISIBLE);
                            break;
                        case 3:
                            try {
                                WeatherCloudBean bean = (WeatherCloudBean)msg.obj;
                                if (bean != null) {
                                    data_list = new ArrayList<>();
                                    data_list.add(bean);
                                    data_list.add(bean);
                                    setWeatherView();
                                }else {
                                    titleTurn();
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                                titleTurn();
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Starts only the headline strip and reveals the header and divider, leaving the weather strip
     * unstarted.
     */
    private void titleTurn(){
        title_marqueeView.start();
        child.setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
    }
    /**
     * Installs the weather item builder, then starts both strips and reveals the header and
     * divider. The headline strip is started here as well, so titleTurn is not needed on this
     * path.
     */
    private void setWeatherView(){
        weather_marqueeView.setNewsList(data_list);
        weather_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                WeatherCloudBean bean = (WeatherCloudBean) data; //数据类型转换
                View weatherView = LayoutInflater.from(context).inflate(R.layout.marquee_weather_layout, null);
                ImageView icon = (ImageView) weatherView.findViewById(R.id.marquee_weather_icon);
                TextView details = (TextView) weatherView.findViewById(R.id.marquee_weather_details);
                TextView temperature = (TextView) weatherView.findViewById(R.id.marquee_weather_temperature);
                List<WeatherCloudDayBean> dayList;
                if (bean != null){
                    dayList = bean.getDailyBean();
                    if (dayList != null && dayList.size() >0){
                        WeatherCloudDayBean daybean = dayList.get(0);
                        // Position 1 shows the first day's getSc and getDir values. Other
                        // positions show a range, for example tmpMin 12 and tmpMax 20 give
                        // "12～20℃".
                        if (position == 1){
                            temperature.setText(daybean.getSc());
                            details.setText(daybean.getDir());
                        }else {
                            temperature.setText(daybean.getTmpMin()+"～"+daybean.getTmpMax()+"℃");
                        }

                    }
                    // Outside position 1 the details line always shows the current condition text,
                    // even when the daily list is empty.
                    if (position != 1){
                        details.setText(bean.getNowTxt());
                    }
                    if (bean.getNowICon() != null) {
                        // Loads the current icon into a 40×26 dip slot with a bundled placeholder,
                        // passing the icon's own width and height along.
                        ImageLoaderUtil.loadingImg(context, icon, ImageLoaderUtil.setImageLoadMap(bean.getNowICon().getUrl(), R.drawable.weather_weather_img, Util.toDip(40), Util.toDip(26), bean.getNowICon().getWidth(), bean.getNowICon().getHeight()), null);
                    }
                }
                return weatherView;
            }
        });
        title_marqueeView.start();
        weather_marqueeView.start();
        child.setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
    }

}
