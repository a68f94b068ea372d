/*
 * Renders a grid of image tiles whose layout comes from template settings in module_data.
 * setModule_data stores the map, reads the settings into fields and inflates the grid, so it must
 * run before initData. initData uses the given news list or, when that list is null or empty,
 * fetches navigation entries and handles the result on the UI thread. Both paths end in
 * setListDataToView, which picks a column count, sizes the tiles and the grid, and attaches
 * GridAdapter. The adapter reads the shared list and the item_width/item_hight fields, loads each
 * tile's picture and opens the tile's target on click.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle1.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompModuleStyle1 extends CompModuleBase {
    /**
     * Raw template settings; setModuleData reads them and the navigator request also receives
     * them.
     */
    private Map<String, String> module_data;
    private Context context;
    private GridView gridView;
    /**
     * Raw list shared with GridAdapter; it may hold NewsBean or NavChildBean entries, and only a
     * non-empty list is ever stored here.
     */
    private List list;
    /**
     * Starts at 3 and is reassigned only for counts that the rules in setListDataToView match, so
     * other counts reuse the current value.
     */
    private int columnNum = 3;
    // 模板配置项
    private String moduleImageType;//图片显示方式。1：裁剪显示，0：完整显示
    private float moduleSingleRowHighAspectRatio;//单图高宽比
    private int horizontalMargin;//左右边距
    private int topVerticalMargin;//上边距
    private int bottomVerticalMargin;//下边距
    private int bottomVerticalpadding;//底部留白高度
    private int topVerticalpadding;//顶部留白高度
    private String backGroundColor;//背景颜色
    private String backGroundCorner;//背景圆角效果。0：无，1：有

    // 每个item的高和宽
    private int item_hight;
    private int item_width;


    public CompModuleStyle1(Context context) {
        super(context);
        this.context = context;
    }

    public static CompModuleBase getInstance(Context context) {
        return new CompModuleStyle1(context);
    }

    @Override
    public CompModuleBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        setModuleData();//取模板配置的一些数据
        initView(context);
        return this;
    }

    // 初始化模板配置数据
    public void setModuleData() {
        moduleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleSingleRowHighAspectRatio", "0.75"));
        backGroundCorner = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner", "0");
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor", "#ffffffff");
        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin", 0);
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding", 5);
        // A configured padding of 0 becomes 8, so the padding cannot be set to zero; a missing key
        // gives 5.
        bottomVerticalpadding = bottomVerticalpadding == 0 ? 8 : bottomVerticalpadding;
        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding", 5);
        topVerticalpadding = topVerticalpadding == 0 ? 8 : topVerticalpadding;
        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);
        // The view's own background uses the list background key, which is separate from the
        // grid's backGroundColor.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }

    private void initView(Context context) {
        // Inflated without a parent and then added as this view's child.
        View comp = LayoutInflater.from(context).inflate(R.layout.card_item_view, null);
        gridView = (GridView) comp.findViewById(R.id.grid_view);
        this.addView(comp);
    }

    @Override
    public void initData(final List<NewsBean> newsBeanList, final INavigatorListener mINavigatorListener) {
        // A non-empty list from the caller takes priority; only a null or empty list starts the
        // navigator request.
        if (newsBeanList != null && newsBeanList.size() > 0) {
            setListDataToView(newsBeanList, mINavigatorListener);
        } else {// 取导航组件数据
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {
                @Override
                public void success(final NavBean mNavBean, String url) {
                    // The callbacks change views, so they post their work to the UI thread;
                    // context must be an Activity or this cast throws ClassCastException.
                    Activity act = (Activity) context;
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                // Passing null still reaches setListDataToView, so the listener
                                // learns that there is nothing to show.
                                setListDataToView(null, mINavigatorListener);
                            }

                        }
                    });
                }

                @Override
                public void error() {
                    Activity act = (Activity) context;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setListDataToView(null, mINavigatorListener);
                        }
                    });

                }
            });
        }

    }

    private void setListDataToView(List a_list, INavigatorListener mINavigatorListener) {
        // Reports whether there is content before the early return, so the caller is notified for
        // empty data as well as non-empty data.
        mINavigatorListener.handleCompModuleView(a_list != null && a_list.size() != 0);
        if (a_list == null || a_list.size() == 0) {
            return;
        }
        list = a_list;
        int convertViewNum;
        if (list != null && list.size() > 0) {
            // Up to 4 items fill one row; otherwise a multiple of 5 uses 5 columns, then a
            // multiple of 4 uses 4, and exactly 6 uses 3. For example, 10 items give 5 columns,
            // and 8 items give 4 (8 % 5 is 3, 8 % 4 is 0).
            if (list.size() <= 4) {
                columnNum = list.size();
            } else if (list.size() % 5 == 0) {
                columnNum = 5;
            } else if (list.size() % 4 == 0) {
                columnNum = 4;
            } else if (list.size() == 6) {
                columnNum = 3;
            }
            gridView.setNumColumns(columnNum);
            // Row count is a ceiling division; for example, 7 items in 3 columns give 7 / 3 = 2,
            // plus 1 for the remainder, so 3 rows.
            if (list.size() % columnNum == 0) {
                convertViewNum = list.size() / columnNum;
            } else {
                convertViewNum = (list.size() / columnNum) + 1;
            }
            // GridView及item的高宽设定
            // 每个item的宽:总宽度除以列数
            item_width = (Variable.WIDTH - Util.dip2px(horizontalMargin) * 2) / columnNum;
            // Width is the screen width minus both side margins, divided by the column count;
            // height applies the configured ratio. For example, 1080 px of usable width and 4
            // columns give tiles 270 px wide and, with 0.75, 202 px high.
            item_hight = (int) (moduleSingleRowHighAspectRatio * item_width);

            // 设定GridView的高,根据Item个数,乘以固定值,
            //7.5dp GridView内部，item之间的垂直Margin
            LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_hight * convertViewNum + Util.toDip(topVerticalpadding) + Util.toDip(bottomVerticalpadding) + (convertViewNum - 1) * Util.dip2px(7.5F));
            gridParam.setMargins(Util.dip2px(horizontalMargin), Util.toDip(topVerticalMargin), Util.dip2px(horizontalMargin), Util.toDip(bottomVerticalMargin));
            // These are the same padding values used in the height sum, so the rows fit inside the
            // fixed height.
            gridView.setPadding(0, Util.toDip(topVerticalpadding), 0, Util.toDip(bottomVerticalpadding));
            gridView.setLayoutParams(gridParam);
            // A true corner setting uses a drawable background and ignores backGroundColor;
            // otherwise the colour string is parsed, and Color.parseColor throws
            // IllegalArgumentException for a string it cannot read.
            if (ConvertUtils.toBoolean(backGroundCorner)) {
                gridView.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
            } else {
                gridView.setBackgroundColor(Color.parseColor(backGroundColor));
            }
            gridView.setVerticalSpacing(Util.dip2px(7.5F));
            setData();
        }
    }

    private void setData() {
        if (list != null && list.size() > 0) {
            // A new adapter is built on each call; it reads the list field at bind time.
            GridAdapter adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        }
    }

    class GridAdapter extends BaseAdapter {
        /**
         * Reused across getView calls and reassigned from each image's own layout params before it
         * is changed.
         */
        RelativeLayout.LayoutParams imgLp;

        public GridAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Holder pattern: a recycled row keeps its ImageView in the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_grid_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.card_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Object bean = list.get(position);

            // The cast assumes the image's parent in card_grid_item is a RelativeLayout.
            imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            imgLp.width = item_width;
            imgLp.height = item_hight;
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgLp);
            // A true moduleImageType crops the picture to fill the tile; otherwise the whole
            // picture is fitted inside it.
            if (ConvertUtils.toBoolean(moduleImageType)) {
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            convertView.setPadding(0, 0, 0, 0);
            String url = null;
            // A NewsBean supplies its image URL directly; a NavChildBean supplies the URL of its
            // normal picture when it has one. Other types and empty URLs start no image load.
            if (bean instanceof NewsBean) {
                url = ((NewsBean) bean).getImgUrl();
            } else if (bean instanceof NavChildBean) {
                if (((NavChildBean) bean).getNormal_pic() != null) {
                    url = ((NavChildBean) bean).getNormal_pic().getUrl();
                }
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(context, url, holder.img);
            }

            // A new listener is set on every bind, so a recycled row opens the entry at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map;
                    // A news entry builds an id/title/content_fromid map, joins it with its module
                    // id and passes its outlink; a navigation entry passes only its URL. Other
                    // types do nothing on click.
                    if (bean instanceof NewsBean) {
                        map = new HashMap<>();
                        map.put("id", ((NewsBean) bean).getId());
                        map.put("title", ((NewsBean) bean).getTitle());
                        map.put("content_fromid", ((NewsBean) bean).getContent_fromid());
                        Go2Util.goTo(context, Go2Util.join(((NewsBean) bean).getModule_id(), "", map),
                                ((NewsBean) bean).getOutlink(), "", null);
                    } else if (bean instanceof NavChildBean) {
                        Go2Util.goTo(context, "", ((NavChildBean) bean).getUrl(), "", null);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView img;
        }
    }


}
