/*
 * A carousel view that shows a fading title, an optional ad badge and a row of dot indicators over
 * the images. initModuleData reads colours, dot size and spacing, alignment and hide flags from
 * module_data. initBaseView inflates the layout, places the title row relative to the dots, adds
 * the layout to this view and prepares the title switcher. initTitleLayout decides whether the
 * title and dots are shown and where the dots sit, and initPageIndicator builds one dot per page.
 * changPinctureText updates the title, badge and dots for currentPos, and initModuleData must run
 * before initBaseView and initPageIndicator, which use its fields.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;

import java.util.ArrayList;

public class CompSliderStyle1View extends CompSliderBaseView {

	private RelativeLayout slider_title_rl;
	private TextSwitcher titleView;
	private TextView mark_ad_tv;
	private ViewGroup indicator_layout;
	/**
	 * One dot per page, in page order, so an index into this list is also a page position;
	 * initPageIndicator rebuilds it.
	 */
	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();

	private String offColor;
	private String onColor;
	private boolean pageControl_hidden;
	private String indicator_alignment;
	/**
	 * Index 0 holds the inactive dot and index 1 the active one. Readers accept an Integer
	 * resource id or a Drawable, though initModuleData stores Drawables.
	 */
	private Object[] page_indicatorId;
	private int indicatorDiameter;//指示器的直径
	private int indicatorSpace;//指示器之间的间隔

    public CompSliderStyle1View(Context context) {
        super(context);
    }

    public static CompSliderStyle1View getInstance(Context context){
        return new CompSliderStyle1View(context);
    }

	@Override
	public void initModuleData() {
		super.initModuleData();

		// Missing keys fall back to the defaults given here; the colour strings are later parsed
		// by Color.parseColor, which throws IllegalArgumentException on a malformed value.
		offColor = ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/offColor", "#ffffff");
		onColor = ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/onColor", "#ef4850");
		indicatorDiameter = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
		// The spacing is halved because each dot gets it as both its left and right margin, so two
		// neighbours end up one full space apart: the default 8 becomes 4 per side, 8 in total.
		indicatorSpace = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
		pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/pageControl_hidden", "1"));
		// Read by initBaseView and initTitleLayout, where "0" puts the dots on the right, "1"
		// centres them and "2" puts them on the left.
		indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
		page_indicatorId = new Object[2];
		page_indicatorId[0] = SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor));
		page_indicatorId[1] = SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor));
	}

	@Override
	public void initBaseView() {
		// slideView is set before the base call so that super.initBaseView runs with this inflated
		// layout already assigned.
		slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
		super.initBaseView();
		slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
		titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
		mark_ad_tv = (TextView)slideView.findViewById(R.id.mark_ad_tv);
		indicator_layout = (ViewGroup) slideView.findViewById(R.id.indicator_layout);
		
		RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
		// With centred dots the title row is centred and stacked above the indicator row so the
		// two do not overlap. removeRule exists only from API 17, so older devices keep the
		// inflated start and left rules alongside the added ones.
		if(TextUtils.equals(indicator_alignment, "1")){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				titlepar.removeRule(RelativeLayout.START_OF);
				titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleView.setLayoutParams(params);
			titlepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titlepar.addRule(RelativeLayout.ABOVE,indicator_layout.getId());
		}else if(TextUtils.equals(indicator_alignment, "2")){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				titlepar.removeRule(RelativeLayout.START_OF);
				titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			titlepar.addRule(RelativeLayout.RIGHT_OF,indicator_layout.getId());
		}
		slider_title_rl.setLayoutParams(titlepar);
		// Added only after the layout rules are set, so the first layout pass already uses them.
		addView(slideView);
		initTextSwitcher();
	}

	public void initTextSwitcher(){
        if (titleView != null) {
        	// One params object is shared by every TextView the factory creates, filling the
        	// switcher.
        	final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            // The switcher calls this factory to build its two alternating children; colour, size
            // and bold style are read from the fields at the time makeView runs.
            titleView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {

                	TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    if (isFontBold) {
                    	tv.getPaint().setFakeBoldText(true);
					}
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }
            });
            // The platform fade animations cross-fade the outgoing and incoming titles on each
            // setText.
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
		}
	}

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();

        // The title appears either when slider data exists and showTitle is set, or, with no
        // slider data, when the plain titles list is non-empty. Both branches stretch titlelayout
        // to the full width by height and bottom-align it so the text sits at the bottom over the
        // gradient background.
        if (sliderDatas != null && sliderDatas.size() > 0) {// 有图文信息
            if (showTitle) {
            	Util.setVisibility(titleView, View.VISIBLE);

                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
        		par.width = width;
        		par.height =height;
                titlelayout.setLayoutParams(par);
                titlelayout.setGravity(Gravity.BOTTOM);
                titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
            } else {
            	Util.setVisibility(titleView, View.GONE);
            }
        } else if (showTitle && !(titles == null || titles.size() <= 0)) {// 有标题
        	Util.setVisibility(titleView, View.VISIBLE);

        	RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
    		par.width = width;
    		par.height =height;
            titlelayout.setLayoutParams(par);
            titlelayout.setGravity(Gravity.BOTTOM);
            titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
        } else {
        	Util.setVisibility(titleView, View.GONE);
        }

		// Any other value leaves the indicator rules from the inflated layout untouched.
		if(TextUtils.equals(indicator_alignment, "0")){
			setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
		}else if(TextUtils.equals(indicator_alignment, "1")){
			setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
		}else if(TextUtils.equals(indicator_alignment, "2")){
			setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
		}

		// These checks come last, so they override the visibility chosen above.
		if(TextUtils.equals(title_show_status, "1")){//隐藏指示器
			Util.setVisibility(indicator_layout, View.GONE);
		}
		if(TextUtils.equals(title_show_status, "0")){//隐藏标题
			Util.setVisibility(titleView, View.GONE);
		}
    }

    /**
     * For example, CENTER_HORIZONTAL clears ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT and sets only
     * CENTER_HORIZONTAL.
     */
    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
		// Passing 0 clears a rule and TRUE sets it, so all three rules are written every time. A
		// later call therefore replaces the earlier alignment instead of adding to it.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,align== SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,align== SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
		indicator_layout.setLayoutParams(layoutParams);
	}

	@Override
	public void initPageIndicator() {
		// The row and the list are cleared first so repeated calls rebuild the dots instead of
		// appending to them; with views null the row stays empty.
		if(indicator_layout != null) {
			indicator_layout.removeAllViews();
			mPointViews.clear();
			if(views != null){
				for (int count = 0; count < views.size(); count++) {
					ImageView pointView = new ImageView(getContext());
					LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
					pointpar.leftMargin = indicatorSpace;
					pointpar.rightMargin = indicatorSpace;
					// Only the first dot created gets the active drawable, so page 0 starts
					// selected.
					Object page_indicator = mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0];
					if(page_indicator instanceof Integer){
						pointView.setImageResource((Integer)page_indicator);
					}else if(page_indicator instanceof Drawable){
						pointView.setBackgroundDrawable((Drawable)page_indicator);
					}
					mPointViews.add(pointView);
					indicator_layout.addView(pointView,pointpar);
				}
			}
		}
	}

	@Override
	public void changPinctureText() {
		int pos = 0;
		// Java's % keeps the sign of currentPos, so a negative position gives a negative
		// remainder; it is mapped to the first page. For example, currentPos -3 with mCount 5
		// gives -3, which becomes 0. With no pages there is no remainder to take: page 0 too.
		if(mCount == 0 || currentPos % mCount < 0){
			pos = 0;
		}else{
			pos = currentPos % mCount;
		}
		if (sliderDatas != null && sliderDatas.size() > 0) {// 有图文信息
			if (showTitle) {
				if (titleView != null) {
					// A position past the end of sliderDatas yields null, and the title and badge
					// are then left as they were.
					SliderDataBean sliderDataBean = pos > sliderDatas.size() - 1 ? null : sliderDatas.get(pos);
					if(sliderDataBean != null) {
						titleView.setText(TextUtils.isEmpty(sliderDataBean.getTitle()) ? "" : sliderDataBean.getTitle());
						if(sliderDataBean.isAd()){
							String ad_text = sliderDataBean.getAd_text();
							String ad_textFontSize = sliderDataBean.getAd_textFontSize();
							String ad_bgColor = sliderDataBean.getAd_bgColor();
							String ad_textColor = sliderDataBean.getAd_textColor();
							String ad_bgCorner = sliderDataBean.getAd_bgCorner();
							// Each ad field that is blank or unparsable falls back to the matching
							// default: the slider_ad string, adTextFontSize, adTextColor,
							// adBackgroundCorner or adBackgroundColor.
							mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
							mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize, adTextFontSize));
							mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor : ColorUtil.getColor(ad_textColor));
							mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner),
									TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor),0,0));
							Util.setVisibility(mark_ad_tv, View.VISIBLE);
						}
						else{
							Util.setVisibility(mark_ad_tv, View.GONE);
						}
					}
				}
			}
		} else if (!(titles == null || titleView == null) && showTitle) {// 有标题
			// Titles-only mode: a position past the list shows an empty title rather than failing.
			titleView.setText(pos >= titles.size() ? "" : titles.get(pos));
		}

		// With one page or none the dot row is hidden and the base call below is skipped.
		if(mCount <= 1){
			Util.setVisibility(indicator_layout, View.GONE);
		}else {
			Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
			// Each pass paints the dot at pos as active, then paints dot i inactive unless it is
			// pos. For example, pos 2 with four dots leaves dot 2 active and dots 0, 1 and 3
			// inactive.
			for(int i = 0; i < mPointViews.size(); i++){
				if(page_indicatorId[1] instanceof Integer){
					mPointViews.get(pos).setImageResource((Integer)page_indicatorId[1]);
				}else if(page_indicatorId[1] instanceof Drawable){
					mPointViews.get(pos).setBackgroundDrawable((Drawable)page_indicatorId[1]);
				}
				if(pos != i) {
					if (page_indicatorId[0] instanceof Integer) {
						mPointViews.get(i).setImageResource((Integer) page_indicatorId[0]);
					} else if (page_indicatorId[0] instanceof Drawable) {
						mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
					}
				}
			}
			// Reached only when there is more than one page.
			super.changPinctureText();
		}
	}
}
