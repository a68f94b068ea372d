/*
 * Shows the user's saved favorites in three swipeable tabs (articles, picture sets, videos). Each
 * tab's rows come from FavoriteUtil for the module key that matches its index: 0 is news, 1 is
 * tuji, 2 is vod. currentPosition is shared by the activity, the pager and every adapter, and it
 * chooses which list, which cached rows in dataBean and which ticked ids in delete_state are used.
 * The right action-bar item toggles edit mode, and resetActionBar rebuilds the bar and redraws the
 * current list so rows show or hide checkboxes. In edit mode ticks fill delete_state, the left
 * item ticks every row, and the delete button removes the ticked ids and reloads the tab.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 我的收藏
 *
 */
public class ModUserCenterStyle2FavoriteActivity extends BaseSimpleActivity implements DataLoadListener{

	/**
	 * Index of the visible tab, from 0 to 2. Only MyDataList.onPageSelected sets it, but nearly
	 * every method reads it, including the adapter's getView, to pick the module key and the row
	 * layout.
	 */
	private int currentPosition;
	/**
	 * Last rows read from the store for each tab index, written by onLoadMore and the delete
	 * handler. Select-all and resetActionBar reuse these rows instead of querying again.
	 */
	private Map<Integer, ArrayList<FavorBean>> dataBean;
	/**
	 * For each tab index, the data ids ticked for deletion. Leaving edit mode replaces the whole
	 * map, which drops the ticks on every tab.
	 */
	private Map<Integer, List<String>> delete_state;
	private LinearLayout favor_list_layout;
	private MyDataList pagerView;
	/**
	 * initView fills views and listViews in step, so listViews.get(i) is the list inside page i
	 * and matches tab index i.
	 */
	private List<View> views;
	private List<ListViewLayout> listViews;
	private boolean isEdit = false;
	private TextView delete;
	
	/**
	 * Menu ids for the select-all label on the left and the edit/finish toggle on the right;
	 * onMenuClick dispatches on them.
	 */
	private final static int leftSelectAll = 11102;
	private final static int rightEdit = 11103;

	@Override
	protected void onResume() {
		super.onResume();
		if(listViews!=null&&listViews.size()>0){
			// Reloads the visible tab each time the activity comes back to the front, so favorites
			// changed on other screens show up. The guard skips the reload if the lists were never
			// built.
			onLoadMore(listViews.get(currentPosition), true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_layout);
		
		findViewById(R.id.root).setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
		favor_list_layout = (LinearLayout) findViewById(R.id.favor_list_layout);
		delete = (TextView) findViewById(R.id.delete);
		int colorBg = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#ffffff");
		delete.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4,colorBg,0,colorBg));
		// The pager must be in the layout before initView hands it the page views and the tab
		// titles.
		pagerView = new MyDataList(mContext, 0, module_data, actionBar);
		pagerView.getCompColumnBarBase().setColumnAverage(true);
		pagerView.enableTabBar(true);
		favor_list_layout.addView(pagerView);
		
		actionBar.setTitle(Util.getString(R.string.info_myfavor_text));

		// Both maps must exist before resetActionBar runs, because it reads dataBean for the
		// current tab.
		delete_state = new HashMap<>();
		dataBean = new HashMap<>();
		initView();
		// Runs last because it indexes listViews, which initView fills.
		resetActionBar();
	}
	
	/**
	 * In edit mode the bar gets a select-all label on the left and "finish" on the right;
	 * otherwise it gets the back view and "edit". It then redraws the current list so getView
	 * picks up the new isEdit value.
	 */
	protected void resetActionBar() {
		TextView edit = Util.getNewTextView(mContext);
		// Old items are removed first so repeated toggles do not stack duplicate views.
		actionBar.removeAllLeftView();
		actionBar.removeMenu(rightEdit);
		if (isEdit) {
			TextView textmenu = Util.getNewTextView(mContext);
			textmenu.setText(Util.getString(R.string.user_choose_all));
			textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",
					ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff")));
			textmenu.setTextSize(16);
			textmenu.setGravity(Gravity.CENTER_VERTICAL);
			textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
			actionBar.addLeftView(leftSelectAll, textmenu, false);
			edit.setText(Util.getString(R.string.user_finish));
			// The delete button appears only when the current tab has at least one row to tick.
			if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
				delete.setVisibility(View.VISIBLE);
			} else {
				delete.setVisibility(View.GONE);
			}
		} else {
			actionBar.removeAllLeftView();
			edit.setText(Util.getString(R.string.user_edit));
			actionBar.addLeftView(-2, actionBar.getBackView());
			delete.setVisibility(View.GONE);
		}
		
		edit.setTextSize(16);
		edit.setGravity(Gravity.CENTER_VERTICAL);
		edit.setPadding(0, 0, Util.toDip(10), 0);
		edit.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff")));
		actionBar.addMenu(rightEdit, edit, false);

		if(listViews.get(currentPosition)!=null){
			// Appending the cached rows again triggers notifyDataSetChanged, which reruns getView
			// with the current isEdit. An empty list only gets clearData, which asks for no
			// redraw.
			if(listViews.get(currentPosition).getAdapter()!=null&&listViews.get(currentPosition).getAdapter().getCount()>0){
				listViews.get(currentPosition).getAdapter().clearData();
				listViews.get(currentPosition).getAdapter().appendData(dataBean.get(currentPosition));
			}else{
				listViews.get(currentPosition).getAdapter().clearData();
			}
		}
	}

	@Override
	public void onMenuClick(int mid,View v) {
		switch (mid) {
		case leftSelectAll:
			// Nothing happens if this tab's rows were never loaded. Otherwise the ids of every
			// cached row replace any earlier selection, and the rows are appended again so each
			// checkbox redraws as ticked.
			ArrayList<FavorBean> bean = dataBean.get(currentPosition);
			if (bean != null) {
				List<String> ids = new ArrayList<>();
				for (int i = 0; i < bean.size(); i++) {
					ids.add(bean.get(i).getData_id());
				}
				delete_state.put(currentPosition, ids);
				listViews.get(currentPosition).getAdapter().clearData();
				listViews.get(currentPosition).getAdapter().appendData(bean);
			}
			break;

		case rightEdit:
			//编辑
			if (isEdit) {
				// Leaving edit mode clears the ticks on all tabs by swapping in a fresh map;
				// entering it keeps the map empty until rows are ticked.
				isEdit = false;
				delete_state = new HashMap<>();
			} else {
				isEdit = true;
			}
			resetActionBar();
			break;
			
		default:
			// Any other id, such as the base class's back item, is handled by the superclass.
			super.onMenuClick(mid,v);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void initView() {	
		// The tab order here fixes the index mapping that onLoadMore, getView and the delete
		// handler all switch on.
		ArrayList<TabData> tags = new ArrayList<>();
		tags.add(new TabData(Util.getString(R.string.user_collect_article), 1));
		tags.add(new TabData(Util.getString(R.string.user_collect_tuji), 2));
		tags.add(new TabData(Util.getString(R.string.user_collect_video), 3));
		int columnHeight = ConfigureUtils.getMultiNum(module_data,"attrs/CompColumnBar/columnHeight",35);
		views = new ArrayList<>();
		listViews = new ArrayList<>();
		for (int i = 0; i < tags.size(); i++) {
			// Builds one page per tab, each with its own FavoriteAdapter and with this activity as
			// the load callback, so the list calls onLoadMore.
			View view = mLayoutInflater.inflate(R.layout.favor_views_layout, null);
			ListViewLayout listView = (ListViewLayout) view.findViewById(R.id.listview);
			listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
			listView.getListView().init(Util.toDip(columnHeight),8);
			listView.setListLoadCall(this);
			listView.setAdapter(new FavoriteAdapter());
			listView.setTabData(tags.get(i));
			listView.setEmptyImage(R.drawable.favor_nodata_2x);
			// Pull-to-refresh and load-more are turned off because one FavoriteUtil call returns
			// the whole tab.
			listView.getListView().setPullRefreshEnable(false);
			listView.getListView().setPullLoadEnable(false);
			listViews.add(listView);
			views.add(view);
		}
		pagerView.setViews(views);
		pagerView.getCompColumnBarBase().setTagsList(tags).setColumnAverage(true).showColunmBar();
		
		delete.setOnClickListener(new OnClickEffectiveListener() {			
			@Override
			public void onClickEffective(View v) {
				// The handler does nothing unless the current tab has at least one ticked id.
				List<String> dele_ids = delete_state.get(currentPosition);
				if (dele_ids != null&&dele_ids.size()>0) {
					String mod_id = "";
					// Maps the tab index to the same module key that onLoadMore uses; for example,
					// index 2 deletes from "vod".
					switch (currentPosition) {
					case 0:
						mod_id = "news";
						break;
					case 1:
						mod_id = "tuji";
						break;
					case 2:
						mod_id = "vod";
						break;
					}
					FavoriteUtil.removeFavors(fdb, dele_ids, mod_id);
					// The ticked list is emptied in place and stored again, so ids of rows that
					// were just removed are not kept.
					dele_ids.clear();
					delete_state.put(currentPosition, dele_ids);
					
					if (listViews.get(currentPosition).getAdapter() != null) {
						// Reads the tab again after the removal, updates the cache and redraws, so
						// the deleted rows disappear.
						ArrayList<FavorBean> favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, mod_id));
						dataBean.put(currentPosition, favorList);
						listViews.get(currentPosition).getAdapter().clearData();
						listViews.get(currentPosition).getAdapter().appendData(favorList);
					}
				}
			}
		});
	}
	
	@Override
	protected void left2Right() {
		// The base class handles a left-to-right swipe only while the first tab is shown; on any
		// other tab the call is ignored.
		if(pagerView!=null&&pagerView.isNonLeftView()){
			super.left2Right();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
		// Data always goes to the list at currentPosition; xListLayout only gets the refresh time,
		// the load-more flag and showData. Callers pass the current tab's list, so the two match.
		try {
			if (isRefresh) {
				xListLayout.updateRefreshTime();
			}
			ArrayList<FavorBean> favorList = null;
			// For example, with currentPosition 1 the "tuji" favorites are read, cached under key
			// 1, and they replace the rows of listViews.get(1).
			switch (currentPosition) {
			case 0:
				favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "news"));
				dataBean.put(0, favorList);
				break;

			case 1:
				favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "tuji"));
				dataBean.put(1, favorList);
				break;
				
			case 2:
				favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "vod"));
				dataBean.put(2, favorList);
				break;
			}
			listViews.get(currentPosition).getAdapter().clearData();
			listViews.get(currentPosition).getAdapter().appendData(favorList);
			xListLayout.setPullLoadEnable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs even when the read throws, so the list is still told to show its data.
			xListLayout.showData(true);
		}
	}

	/**
	 * The adapter type serves all three tabs, one instance per page, but it picks the layout from
	 * the activity's currentPosition, not from its own page. module_id holds the key of the last
	 * row drawn, and the checkbox listener reloads with it.
	 */
	private class FavoriteAdapter extends DataListAdapter {

		private String module_id = "";
		private ArrayList<FavorBean> list;
		private int imgWidth, imgHeight, pic_w, pic_h;

		public FavoriteAdapter() {
			list = new ArrayList<FavorBean>();
			imgWidth = Util.toDip(115);
			// Thumbnail ratio of 230:170. If toDip(115) returns 230 pixels, imgHeight is
			// 230*170/230 = 170.
			imgHeight = imgWidth * 170 / 230;
			// Wide picture for picture-set rows. With Variable.WIDTH 1080 and dip2px(20) returning
			// 60, pic_w is 1020 and pic_h is (int)(1020*0.4) = 408.
			pic_w = Variable.WIDTH - Util.dip2px(20);
			pic_h = (int) (pic_w * 0.4);
		}

		@Override
		public void clearData() {
			// Does not notify the list. Every caller in this class follows it with appendData,
			// which does.
			list.clear();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void appendData(ArrayList data) {
			// data must not be null, since addAll rejects null; the one redraw happens after the
			// rows are added.
			list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FavoriteViewHolder holder;
			// A row's views are looked up and sized only when it is first inflated; recycled rows
			// get their holder back from the tag and keep those sizes.
			if (convertView == null) {
				holder = new FavoriteViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.favor_list_item_style2, null);
				holder.favorLayout = (LinearLayout) convertView.findViewById(R.id.favor_layout);
				holder.favorCheckboxRl = (RelativeLayout) convertView.findViewById(R.id.favor_checkbox_rl);
				holder.favorCheckbox = (CheckBox) convertView.findViewById(R.id.favor_checkbox);
				holder.favorRootLl = (LinearLayout) convertView.findViewById(R.id.favor_root_ll);
				holder.favorRootLl.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
				holder.favorTagTv = (TextView) convertView.findViewById(R.id.favor_tag_tv);
				
				//新闻，视频
				holder.favorNewsLayout = (LinearLayout) convertView.findViewById(R.id.favor_news_layout);
				holder.favorNewsPicImg = (RoundedImageView) convertView.findViewById(R.id.favor_news_pic_img);
				holder.favorNewsPicImg.getLayoutParams().height = imgHeight;
				holder.favorNewsPicImg.getLayoutParams().width = imgWidth;
				holder.favorVodPlayImg = (ImageView) convertView.findViewById(R.id.favor_vod_play_img);
				holder.favorNewsTitleTv = (TextView) convertView.findViewById(R.id.favor_news_title_tv);
				holder.favorNewTimeTv = (TextView) convertView.findViewById(R.id.favor_new_time_tv);
				
				//1,2,3 图
				holder.favorPicLayout = (LinearLayout) convertView.findViewById(R.id.favor_pic_layout);
				holder.favorPicTitleTv = (TextView) convertView.findViewById(R.id.favor_pic_title_tv);
				holder.favorPicRl1 = (RelativeLayout) convertView.findViewById(R.id.favor_pic_rl1);
				holder.favorPicImg1 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img1);
				holder.favorCountTvPic = (TextView) convertView.findViewById(R.id.favor_count_tv_pic);
				holder.favorPicTimeTv = (TextView) convertView.findViewById(R.id.favor_pic_time_tv);
				holder.favorPicImg2 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img2);
				holder.favorPicImg3 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img3);
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.favorPicImg1.getLayoutParams();
				lp.width = pic_w;
				lp.height = pic_h;
				holder.favorPicImg1.setLayoutParams(lp);
				
				convertView.setTag(holder);
			} else {
				holder = (FavoriteViewHolder) convertView.getTag();
			}
			final FavorBean bean = list.get(position);
			// Rows are recycled across layouts, so each branch sets the visibility of both the
			// news/video layout and the picture layout.
			switch (currentPosition) {
			case 0:
				module_id = "news";
				holder.favorPicLayout.setVisibility(View.GONE);
				holder.favorNewsLayout.setVisibility(View.VISIBLE);
				holder.favorVodPlayImg.setVisibility(View.GONE);
				holder.favorTagTv.setText(Util.getString(R.string.user_news));
				if (!TextUtils.isEmpty(bean.getPic1())) {
					ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorNewsPicImg, imgWidth, imgHeight);
				}
				if (!TextUtils.isEmpty(bean.getTitle())) {
					holder.favorNewsTitleTv.setText(bean.getTitle());
				}
				if (!TextUtils.isEmpty(bean.getSave_time())) {
					// save_time is parsed as milliseconds since the epoch and shown as
					// year-month-day hour:minute. A value that is not numeric throws
					// NumberFormatException.
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(bean.getSave_time())));
					holder.favorNewTimeTv.setText(time);
				}
				break;

			case 1:
				module_id = "tuji";
				holder.favorTagTv.setText(Util.getString(R.string.user_tuji));
				holder.favorPicLayout.setVisibility(View.VISIBLE);
				holder.favorNewsLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(bean.getPic1())) {
					ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorPicImg1, pic_w, pic_h);
				}
				if (!TextUtils.isEmpty(bean.getTitle())) {
					holder.favorPicTitleTv.setText(bean.getTitle());
				}
				if (!TextUtils.isEmpty(bean.getSave_time())) {
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(bean.getSave_time())));
					holder.favorPicTimeTv.setText(time);
				}
				// An empty count is shown as "0", followed by the picture unit string.
				holder.favorCountTvPic.setText((TextUtils.isEmpty(bean.getCount()) ? "0" : bean.getCount()) + Util.getString(R.string.user_tu));
				break;
				
			case 2:
				module_id = "vod";
				holder.favorTagTv.setText(Util.getString(R.string.user_video));
				holder.favorPicLayout.setVisibility(View.GONE);
				holder.favorNewsLayout.setVisibility(View.VISIBLE);
				holder.favorVodPlayImg.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(bean.getPic1())) {
					ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorNewsPicImg, imgWidth, imgHeight);
				}
				if (!TextUtils.isEmpty(bean.getTitle())) {
					holder.favorNewsTitleTv.setText(bean.getTitle());
				}
				if (!TextUtils.isEmpty(bean.getSave_time())) {
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(bean.getSave_time())));
					holder.favorNewTimeTv.setText(time);
				}
				break;
			}
			if (isEdit) {
				holder.favorCheckboxRl.setVisibility(View.VISIBLE);
				// Starts each row with the unticked drawable and switches to the ticked one only
				// if the row's id is in this tab's selection.
				holder.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_unchoose);
				boolean isCheched;
				List<String> ids = delete_state.get(currentPosition);
				if (ids == null) {
					isCheched = false;
				} else {
					if (ids != null && ids.contains(bean.getData_id())) {
						isCheched = true;
						holder.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_choosed);
					}else{
						isCheched = false;
					}
				}
				// The old listener is detached before setChecked, so restoring the state of a
				// recycled row cannot fire the listener of the row it last showed and change
				// delete_state.
				holder.favorCheckbox.setOnCheckedChangeListener(null);
				holder.favorCheckbox.setChecked(isCheched);
				holder.favorCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							List<String> ids = delete_state.get(currentPosition);
							if (ids == null) {
								ids = new ArrayList<>();
							}
							if (!ids.contains(bean.getData_id())) {
								ids.add(bean.getData_id());
							}
							delete_state.put(currentPosition, ids);
						} else {
							List<String> ids = delete_state.get(currentPosition);
							if (ids != null) {
								ids.remove(bean.getData_id());
							}
							delete_state.put(currentPosition, ids);
						}
						ArrayList<FavorBean> favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, module_id));
						clearData();
						appendData(favorList);
					}
				});
			} else {
				holder.favorCheckboxRl.setVisibility(View.GONE);
			}
			// Tapping the row opens the item. The target is joined from the bean's module id with
			// an "id" parameter set to its data id, and the outlink is passed along.
			holder.favorRootLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("id", bean.getData_id());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "",map), bean.getOutlink(), "", null);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's views, found once per inflation and reused through the view tag.
	 */
	private class FavoriteViewHolder {	
		LinearLayout favorLayout;
		RelativeLayout favorCheckboxRl;
		CheckBox favorCheckbox;
		LinearLayout favorRootLl;
		TextView favorTagTv;
		
		LinearLayout favorNewsLayout;
		RoundedImageView favorNewsPicImg;
		ImageView favorVodPlayImg;
		TextView favorNewsTitleTv;
		TextView favorNewTimeTv;
		
		LinearLayout favorPicLayout;
		TextView favorPicTitleTv;
		RelativeLayout favorPicRl1;
		HogeImageView favorPicImg1;
		TextView favorCountTvPic;
		TextView favorPicTimeTv;
		HogeImageView favorPicImg2;
		HogeImageView favorPicImg3;
	}
	
	/**
	 * Pager that ties page changes to the activity: it sets currentPosition, reloads the tab and
	 * updates the delete button.
	 */
	protected class MyDataList extends SimplePagerView {
		
		public MyDataList(Context context, int tagPagerLayoutId,Map<String, String> module_data, HogeActionBar actionBar) {
			super(context, tagPagerLayoutId, module_data, actionBar);
		}
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// currentPosition must be updated before the reload and the delete button check below,
			// since both read it; the reload comes first so the check sees this tab's rows.
			currentPosition = position;
			onLoadMore(listViews.get(currentPosition), true);
			// The delete button shows only in edit mode and only when the newly selected tab has
			// rows.
			if (isEdit) {
				if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
					Util.setVisibility(delete, View.VISIBLE);
				}else{
					Util.setVisibility(delete, View.GONE);
				}
			}else{
				Util.setVisibility(delete, View.GONE);
			}
		}
		
		/**
		 * True while the tab bar is on its first tab; left2Right uses this to decide whether a
		 * swipe is handled.
		 */
		public boolean isNonLeftView(){
			return this.getCompColumnBarBase().getPosition() == 0;
		}
	}
}
