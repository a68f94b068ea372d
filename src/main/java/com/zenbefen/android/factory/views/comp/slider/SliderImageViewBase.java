/*
 * Defines the abstract base for image slider views on RelativeLayout, created by style through
 * CompUtil.getSliderImage. It keeps the module data and size passed to setAttr in protected fields
 * for subclasses. It declares the paging, title, indicator and lifecycle hooks each style
 * implements, and supplies one helper for clearing RelativeLayout rules across API levels.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

public abstract class SliderImageViewBase extends RelativeLayout {
    /**
     * The indicator style codes take distinct values 0 to 4 and are not declared in numeric order.
     */
    public static final int UNDERLINEPOINT = 2;              //下划线轮询点
    public static final int SUZHOULINEPOINT = 4;              //下划线轮询样式
    public static final int YOUKULINEPOINT = 3;               //秒数和描述
    public static final int CIRCLEPOINT = 0;               //小圆点轮询点
    public static final int DASHPOINT = 1;                 //文本轮询点


    /**
     * Horizontal placements for the page indicator, named after the RelativeLayout rules of the
     * same name.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT,
        ALIGN_PARENT_RIGHT,
        CENTER_HORIZONTAL
    }
    protected Map<String, String> module_data;
    protected int width;
    protected int height;

    public SliderImageViewBase(Context context) {
        super(context);
    }

    public abstract void setImages(int size, LoadImageCallback loadImageCallback);

    public abstract void removeItemImage(View view);

    /**
     * Only stores the values; context is not used here, and width and height stay 0 until this is
     * called.
     */
    public void setAttr(Context context, Map<String, String> module_data, int mWidth, int mHeight) {
        this.module_data = module_data;
        this.width = mWidth;
        this.height = mHeight;
    }

    /**
     * Takes two lists, the full slider data and the data to show.
     */
    public abstract void setSliderData(List<SliderDataBean> sliderDataBeans, List<SliderDataBean> showSliderDatas);

    public abstract List<SliderDataBean> getSliderData();

    public abstract void setTitlelayoutBackground(int resID);

    public abstract void setScollTime(int scollTime);

    public abstract void show(Context context);

    public abstract void changPinctureText();

    public abstract void destoryView();

    public abstract void setShowTitle(boolean isShow);



    public abstract void setTitles(List<String> titles);

    public abstract List<String> getTitles();

    public abstract ViewPager getPager();

    public abstract void setPageStart(Context context);

    public abstract void setPageStop();

    public abstract void setPageSelectListener(OnPageSelectListener onPageSelectListener);

    public abstract int getCurrentPos();

    public abstract void setPageIndicator(int type);


    public abstract void initModuleData();


    public abstract void initBaseView();


    public abstract void initViewPagerScroll();

    @SuppressLint("NewApi")
    public abstract void initTitleLayout();

    public abstract void initPageIndicator();

    public void removeRule(RelativeLayout.LayoutParams rlParams, int rule) {
        // removeRule is only available from API 17; older versions clear the rule by setting it to 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlParams.removeRule(rule);
        } else {
            // Setting the anchor id to 0 leaves the rule in place but without an anchor, which
            // RelativeLayout treats as unset.
            rlParams.addRule(rule, 0);
        }
    }


}
