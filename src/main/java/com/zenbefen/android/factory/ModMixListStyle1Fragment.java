/*
 * Shows a tabbed content list whose tabs come from a column list and whose pages load paged items
 * with ads. On start the fragment may resolve a location tab, then loads the column list: a cached
 * copy is shown first and the network copy replaces it. The list is sorted by ColumnSortUtil, kept
 * in tag_list and handed to a MultipleDataListTypeTwo view. That view calls onLoadMore for each
 * page; offset, loadedId and loadedCount carry paging state between those calls. getContentView
 * must run first, because it builds dataView and registers the broadcast receivers that onDestroy
 * later unregisters. Drop styles and the cover-column menu open popups that let the user pick a
 * column.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ColumnPopListAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GridColumnPopListAdapter;
import com.zenbefen.android.factory.adapter.MultipleDataListTypeTwo;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListHeadViewForGZ;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the mixed list. It is the DataLoadListener whose onLoadMore serves page content,
 * and the ModuleBackEvent whose goBack is gated by the pager state.
 */
public class ModMixListStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

	/** 防多次点击 */
	private static long lastClickTime;

	/**
	 * The list layout from the most recent onLoadMore call. DetailReceiver and the list popup
	 * reuse it, and it stays null until the first page load.
	 */
	private DataListView localListLayout;
	/**
	 * Offset written into the content URL. It is 0 on refresh and equals loadedCount on load-more.
	 * The success callback passes it to the parser.
	 */
	int offset;
	/**
	 * Created only when subscribeSign is non-empty. onDestroy unregisters it only when it is
	 * non-null.
	 */
	private RefreshColumnBR mRefreshColumnBR;
	/** 栏目上次加载的最后一条id */
	private String loadedId = "";
	/** 已加载的总数量 */
	private int loadedCount = 0;
	/**
	 * Parent column id from attrs/column_id, used for subscribe state. onLoadMore declares a local
	 * variable with the same name that hides this field.
	 */
	private String column_id;
	protected MultipleDataListTypeTwo dataView;
	private View popView;
	private PopupWindow columnpop;
	private TextView titleView;
	private Animation bottomOutAnimation;
	private Animation topInAnimation;
	/**
	 * The drop, drop_nopop and drop_fullpop styles replace the title with a tappable TextView. A
	 * tag picked from the list popup then overrides the page's own tab in onLoadMore.
	 */
	private ColumnStyleEnum columnStyle;
	private boolean canSubscribe;// 定制
	/**
	 * Read from the global config_map rather than module_data. It is appended to the subscribe
	 * broadcast action.
	 */
	private String subscribeSign;
	private ColumnSortUtil sortUtil;
	/**
	 * Menu ids checked in onMenuClick. MENU_COLUMN opens the grid popup and SUBSCRIBE_COLUMN
	 * toggles the subscription.
	 */
	protected final int MENU_COLUMN = 4;
	protected final int SUBSCRIBE_COLUMN = 5;
	TextView textmenu;
	/**
	 * Parsed in loadLocateTab as "index|city". For example, "2|<city>" inserts the location tab at
	 * list position 1 and falls back to that city name.
	 */
	private String columnLocalCity;// 本地城市栏目配置：位置|默认城市
	private int colomnUnchangeTitle;// 栏目不变title
	/**
	 * One-based insert position for localTag. The tag goes at localTagIndex - 1, so the default 1
	 * puts it first and 0 skips insertion.
	 */
	private int localTagIndex = 1;
	/** 定位城市栏目 */
	private TagBean localTag;
	/**
	 * Unsorted copy of the server tags, plus a clone of localTag. It goes to dataView.setNetList,
	 * while tag_list is the sorted copy that is displayed.
	 */
	private List<TagBean> netList;
	/**
	 * Set when an item in the list popup is clicked. Drop styles then load this tag instead of the
	 * page's tab.
	 */
	private TagBean localtagBean;// 当前选中tag

	private ArrayList<TagBean> tag_list;
	private int openColumnSort;
	/**
	 * When this is 0, onStart only shows the default tab and onLoadMore uses mxu_param. Container
	 * mode forces it to 0.
	 */
	private int openColumn;// 是否开启栏目0 ：关闭， 1：开启
	private boolean showCoverColumn;// 展示封面栏目
	/**
	 * The ad request runs alongside the content request on refresh. The adapter gets whatever
	 * adBeans holds when the content response arrives.
	 */
	private String adUrl;
	private ArrayList adBeans = new ArrayList<>();

	/**
	 * Called by the tab sort view with the new order and a target index. It copies the tags into
	 * the existing tag_list (so tag_list must already be set), rebuilds the tabs, and after 600 ms
	 * moves the pager to that index.
	 */
	TabSortBaseView.ITabSort listener = new TabSortBaseView.ITabSort() {
		@Override
		public void callBack(ArrayList<TagBean> tab_list, final int index) {
			if (tab_list != null && !tab_list.isEmpty()) {
				ModMixListStyle1Fragment.this.tag_list.clear();
				for (TagBean tagBean : tab_list) {
					ModMixListStyle1Fragment.this.tag_list.add(tagBean);
				}
				setTagsToView();
				dataView.show(false, true);
			}
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					dataView.getViewPager().setCurrentItem(index, true);
				}
			}, 600);
		}
	};
	/**
	 * 是否显示了数据
	 */
	private boolean dataIsInView = false;
	/**
	 * Registered only when isFromListContainer is not 1, for the action package name + ".grtn".
	 */
	private DetailReceiver receiver;
	/**
	 * Read from the fragment arguments; Bundle.getInt returns 0 when the key is absent. A value of
	 * 1 disables the column bar and swiping.
	 */
	private int isFromListContainer;


	/**
	 * Throttle shared by every instance, since lastClickTime is static. For example, a click at
	 * t=10000 is accepted and recorded. A click at 11000 (1000 ms later, under 1500) is rejected
	 * and nothing is recorded. A click at 11600 (1600 ms after the last recorded click) is
	 * accepted and recorded again.
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean doubleClick;
		if (time - lastClickTime < 1500) {
			doubleClick = true;
		} else {
			lastClickTime = time;
			doubleClick = false;
		}
		return doubleClick;
	}

	@Override
	@SuppressLint("InflateParams")
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
		initBaseViews(mContentView);
		// Slide animations used by showAnim and hideAnim for the column popups.
		topInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
		bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
		// Must run before the subscribeSign check below and before onStart reads openColumn and
		// columnLocalCity.
		initModuleData();
		isFromListContainer = getArguments().getInt("isFromListContainer");
		sortUtil = new ColumnSortUtil(fdb, sign);

		// Any openColumn attribute other than "0" turns the column bar on. This is read straight
		// from module_data, not from the openColumn field.
		dataView = new MultipleDataListTypeTwo(mContext, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")),
											   ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"), module_data, actionBar);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground",
				"attrs/globalBackground", "#ffffff"));
		dataView.setMapping(null, fdb);
		dataView.setDataLoadListener(this);
		dataView.setTabListener(this.listener);

		// Index 0 adds the list as the first child, so the base layout's loading and failure views
		// draw above it.
		mContentView.addView(dataView.getView(), 0);

		// Retry calls onStart again. dataIsInView is still false after a failure, so the tabs
		// reload.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onStart();
			}
		});
		// Only a standalone fragment listens for page changes from the detail view.
		if (isFromListContainer != 1) {
			receiver = new DetailReceiver();
			IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".grtn");
			mContext.registerReceiver(receiver, filter);
		}
		if (!TextUtils.isEmpty(subscribeSign)) {
			initColumnBR();// 注册定制栏目回调
		}
		dataView.setContentView(rootLayout);
		// In container mode the columns are forced off and swiping is disabled. The touch listener
		// returns false, so touches are not consumed. The content view is then shown at once.
		if (isFromListContainer == 1) {
			openColumn = 0;
			dataView.getViewPager().setCanScroll(false);
			dataView.getViewPager().setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			showProgressView(false, dataView);
		}
		return mContentView;
	}

	/**
	 * Copies module and global configuration into fields; unset keys fall back to the given
	 * defaults. Only subscribeSign comes from the global config_map.
	 */
	private void initModuleData() {
		columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLocalCity", "");
		colomnUnchangeTitle = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/colomnUnchangeTitle", 0);
		canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));//显示定制按钮
		subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");//定制栏目标识
		column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");//父栏目id
		showCoverColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCoverColumn", "0"));//封面栏目
		openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);//自定义排序
		openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);//是否开启栏目
		columnStyle = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnStyle", "default"));
	}

	/**
	 * Selects the inherited index page after Variable.DYNAMIC_TAB_DELAY. Any exception from
	 * setCurrentItem is ignored.
	 */
	@Override
	protected void dynamicChangeTab() {
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					dataView.getViewPager().setCurrentItem(index, true);
				} catch (Exception e) {

				}
			}
		}, Variable.DYNAMIC_TAB_DELAY);
	}

	/**
	 * 设置actionbar
	 */
	@Override
	protected void initActionBar() {
		// With showCoverColumn set, menu 1 is replaced by the add icon for MENU_COLUMN, which
		// opens the grid popup.
		super.initActionBar();
		if (showCoverColumn) {
			actionBar.removeMenu(1);
			actionBar.addMenu(MENU_COLUMN, R.drawable.nav_icon_add);
		}
		// The subscribe text button appears only when subscribing is enabled and a parent column
		// id exists. Its label shows the current state from sortUtil.
		if (canSubscribe && !TextUtils.isEmpty(column_id)) {// 定制栏目-右边添加定制按钮
			try {
				textmenu = Util.getNewTextView(mContext);
				textmenu.setTextSize(18);
				textmenu.setGravity(Gravity.CENTER_VERTICAL);
				textmenu.setPadding(0, 0, Util.toDip(10), 0);
				textmenu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
				actionBar.addMenu(SUBSCRIBE_COLUMN, textmenu, false);
				if (sortUtil.isSubscribed(column_id)) {
					textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
				} else {
					textmenu.setText(Util.getString(R.string.mix_subscribe));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 订阅栏目刷新
	 */
	private void initColumnBR() {
		// Listens on the action base + this fragment's sign. onMenuClick sends base +
		// subscribeSign, so the fragment whose sign equals subscribeSign reloads its tabs.
		mRefreshColumnBR = new RefreshColumnBR();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + sign);
		mContext.registerReceiver(this.mRefreshColumnBR, intentFilter);

	}

	/**
	 * Reloads tag_list from the selected (subscribed) tags and selects the last tab. An empty
	 * result becomes the single default tab in setTagsToView, so the index becomes 0.
	 */
	public class RefreshColumnBR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			tag_list = (ArrayList<TagBean>) sortUtil.getSelectedTags();
			setTagsToView();
			dataView.setIndex(tag_list.size() - 1);
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					dataView.show(false, true);
				}
			}, Variable.DYNAMIC_TAB_DELAY);
		}
	}

	@Override
	public void onMenuClick(int menuid, View view) {
		// MENU_COLUMN opens the grid popup (style 1). SUBSCRIBE_COLUMN toggles the subscription,
		// broadcasts the refresh and flips the label. Clicks inside 1500 ms of the last accepted
		// one are ignored.
		super.onMenuClick(menuid, view);
		switch (menuid) {
			case MENU_COLUMN:
				getColumnPop(1);
				break;
			case SUBSCRIBE_COLUMN:
				try {
					if (!isFastDoubleClick()) {
						if (!sortUtil.isSubscribed(column_id)) {
							sortUtil.saveSubscribeColumn(column_id, module_data.get("name"));
							this.mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
							textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
						} else {
							sortUtil.deleteSubscribeColumn(column_id);
							this.mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
							textmenu.setText(Util.getString(R.string.mix_subscribe));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * 详情页翻页监听
	 */
	private class DetailReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			int position = intent.getIntExtra("position", -1);
			if (position != -1) {
				int prePosition = intent.getIntExtra("prePosition", -1);
				if (prePosition != position) {
					XListView mListView = localListLayout.getListView();
					mListView.setSelection(position + 4);
				}
			} else {
				onLoadMore(localListLayout, false);
			}
		}

	}

	@Override
	public void goBack() {
		// Back is passed to the base class only while dataView reports isNonLeftView; otherwise
		// this method does nothing.
		if (dataView != null && dataView.isNonLeftView()) {
			super.goBack();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tabs load only until a page's content has arrived. Without a location config loadTab
		// runs directly; otherwise loadLocateTab resolves the city first and then calls loadTab.
		if (!dataIsInView) {
			mRequestLayout.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			if (openColumn == 0) {// 当栏目关闭
				setTagsToView();
				return;
			}

			if (TextUtils.isEmpty(columnLocalCity)) {
				loadTab();
			} else {
				loadLocateTab();
			}
		}
		// Runs on every start, including when data is already shown.
		if (dataView != null) {
			dataView.reinit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the column bar reports an outlink tag, the pager returns to page 0.
		if (dataView != null && dataView.getCompColumnBarBase().isOutLinkTag()) {// 如果有外链跳转标签，则跳转
			dataView.getViewPager().setCurrentItem(0, true);
		}
	}

	/**
	 * Drop styles first swap the title for the tappable view. The cached column list (keyed by
	 * URL) is shown first and the network response then re-renders. Both paths insert localTag at
	 * localTagIndex - 1; for example, index 2 goes to position 1.
	 */
	public void loadTab() {
		switch (columnStyle) {
			case drop:
			case drop_nopop:
			case drop_fullpop:
				setDropActionBar();
				break;
		}
		// Checks the raw attribute, not the openColumn field, so container mode does not change
		// this branch.
		if (TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"))) {//当栏目关闭
			setTagsToView();
			dataView.show(false);
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
		} else {
			final String url = ConfigureUtils.getUrl(api_data, "column_url", null) +
					"&fid=" + ConfigureUtils.getMultiValue(module_data, "column_id", "");
			// A cache hit renders tabs without waiting for the network. Parse errors are
			// swallowed, but the finally block still hides the loading overlay.
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (bean != null) {
				try {
					tag_list = JsonUtil.getTagBeanList(bean.getData());
					netList = JsonUtil.getTagBeanList(bean.getData());
					if (localTagIndex > 0 && localTag != null) {
						tag_list.add(localTagIndex - 1, localTag);
						netList.add(localTagIndex - 1, localTag.clone());
					}
					dataView.setNetList(netList);
					// Sorting only affects the displayed list; netList keeps the server order.
					tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, localTag, subscribeSign);
					setTagsToView();
					dataView.show(false);
				} catch (Exception e) {
				} finally {
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
				}
			}
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String t) {
					try {
						// On an invalid response the view shows whatever tabs are already set.
						if (!ValidateHelper.isValidData(mActivity, t)) {
							dataView.show(false);
							return;
						}
						// Saved under the same URL key that the cache lookup above uses.
						Util.save(fdb, DBListBean.class, t, url);
						tag_list = JsonUtil.getTagBeanList(t);
						netList = JsonUtil.getTagBeanList(t);
						if (localTagIndex > 0 && localTag != null) {
							tag_list.add(localTagIndex - 1, localTag);
							netList.add(localTagIndex - 1, localTag.clone());
						}
						dataView.setNetList(netList);
						tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, localTag, subscribeSign);
						setTagsToView();
						dataView.show(false);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.GONE);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					// The failure screen appears only when no tags exist yet (no cache) and
					// columns are on. Otherwise the existing tabs are shown.
					mRequestLayout.setVisibility(View.GONE);
					if (tag_list == null || tag_list.size() == 0) {
						if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"))) {//当栏目开启
							ValidateHelper.showFailureError(mActivity, error);
							mLoadingFailureLayout.setVisibility(View.VISIBLE);
						} else {
							dataView.show(false);
						}
					} else {
						dataView.show(false);
					}
				}
			});
			// Scheduled as soon as the request is issued, without waiting for the response.
			dynamicChangeTab();
		}
	}

	/**
	 * Rebuilds the tab data from tag_list. An empty or null list becomes one tab for the parent
	 * column. That also writes OpenColumn "0" into module_data and hides the tab bar.
	 */
	private void setTagsToView() {
		if (tag_list == null) {
			tag_list = new ArrayList<>();
		}
		if (tag_list.size() == 0) {// 没有子栏目的时候，取父栏目
			TagBean def = new TagBean();
			def.setName(module_data.get("name"));
			def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
			module_data.put(ModuleData.OpenColumn, "0");
			dataView.enableTabBar(false);// 没有子栏目-隐藏栏目条
			tag_list.add(def);
		}
		ArrayList<TabData> datas = new ArrayList<>();
		for (int i = 0; i < tag_list.size(); i++) {
			// Each tab title is the tag name, and the TagBean travels with the tab as its tag
			// object.
			datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
		}
		dataView.setTabs(datas);
		// Container mode shows the content at once, since there is no column request to wait for.
		if (isFromListContainer == 1) {
			showContentView(false, dataView);
			dataView.show(false);
		}

	}

	private void loadLocateTab() {
		// "index|city" is split on the pipe. A parse failure or missing part leaves localTagIndex
		// at its current value and defaultcity empty.
		String[] columnInfo = columnLocalCity.split("\\|");
		String defaultcity = "";
		try {
			localTagIndex = Integer.valueOf(columnInfo[0]);
			if (TextUtils.isEmpty(defaultcity)) {
				defaultcity = columnInfo[1];
			}
		} catch (Exception e) {
		}
		// Writes the fallback city into the global Variable, so later readers see it too.
		if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {// 获取地址失败显示默认城市
			Variable.LOCATION_DISTRICT_NAME = defaultcity;
		}
		// Placeholder location tag with id "-1" and the current district name. A valid response
		// replaces the id and name with the first element of the returned array.
		localTag = new TagBean();
		localTag.setId("-1");
		localTag.setName(Variable.LOCATION_DISTRICT_NAME);
		localTag.setHaveSecondColumn("1");
		String url = ConfigureUtils.getUrl(api_data, "locate_column", null) + "&name=" + Variable.LOCATION_DISTRICT_NAME;
		// Both the success and error callbacks call loadTab, so the tabs load either way.
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						JSONObject cityobj = new JSONArray(response).getJSONObject(0);
						localTag.setId(JsonUtil.parseJsonBykey(cityobj, "id"));
						localTag.setName(JsonUtil.parseJsonBykey(cityobj, "name"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				loadTab();
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				loadTab();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters only the receivers that were actually created, matching the conditional
		// registration in getContentView and initColumnBR.
		super.onDestroy();
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
		if (mRefreshColumnBR != null) {
			mContext.unregisterReceiver(mRefreshColumnBR);
		}
		if (dataView != null) {
			dataView.destory();
		}
		// Standalone mode also tears down a slider header. A cast failure or null list layout is
		// ignored.
		if (isFromListContainer != 1) {
			if (dataView != null) {
				try {
					SliderImageViewBase slideImageView = (SliderImageViewBase) localListLayout.getHeaderView();
					if (slideImageView != null) {
						slideImageView.destoryView();
					}
				} catch (Exception e) {
				}
				dataView.destory();
			}
		}
	}

	/**
	 * Builds a tappable title with the module name; a tap toggles the list popup (style 0).
	 */
	private void setDropActionBar() {
		titleView = new TextView(mContext);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		titleView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		titleView.setText(ConfigureUtils.getMultiValue(module_data, ModuleData.Name, ""));
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getColumnPop(0);
			}
		});
		actionBar.setTitleView(titleView);
	}

	/**
	 * Joins tag ids with commas: ids "5" and "8" give "5,8", and an empty or null list gives "".
	 */
	public String getTagIds() {
		StringBuilder sb = new StringBuilder();
		if (tag_list != null) {
			for (int i = 0; i < tag_list.size(); i++) {
				sb.append(tag_list.get(i).getId() + ",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		this.localListLayout = xListLayout;
		offset = 0;
		String params = "";
		if (!isRefresh) {
			offset = loadedCount;
		} else {
			loadedId = "";
		}

		// Drop styles with a popup choice use localtagBean; otherwise the page's own tab is used.
		TabData tab;
		if (localtagBean != null) {
			switch (columnStyle) {
				case drop:
				case drop_nopop:
				case drop_fullpop:
					tab = new TabData(localtagBean.getName(), localtagBean);
					break;
				default:
					tab = xListLayout.getTab();
					break;
			}
		} else {
			tab = xListLayout.getTab();
		}

		String column_id = "";
		String column_name = "";

		// A tab titled "NO" sends no column parameters. A sub-tag wins over the tab's tag. A
		// keyword turns the request into a title search; otherwise the tag id is used. Names are
		// UTF-8 encoded.
		if (openColumn == 1) {// 当开启栏目时
			if (!"NO".equals(tab.getTitle())) {
				final TagBean subtag = xListLayout.getSubTag();
				if (subtag != null) {
					column_id = subtag.getId();
					try {
						column_name = Util.enCodeUtf8(subtag.getName());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					TagBean tag_bean = (TagBean) tab.getTag();
					if (!TextUtils.isEmpty(tag_bean.getKeyword())) {// 当子栏目有关键字，则按关键字搜索
						params += "&a=xs_get_content&title=" + tag_bean.getKeyword() +
								"&search_text=" + tag_bean.getKeyword();
					} else if (!TextUtils.isEmpty(tag_bean.getId())) {
						column_id = tag_bean.getId();
						try {
							column_name = Util.enCodeUtf8(tag_bean.getName());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				params += "&column_id=" + column_id + "&column_name=" + column_name;
			}

		} else {
			// With columns off, the inherited mxu_param replaces all column parameters.
			params = mxu_param;
		}
		final DataListAdapter adapter = xListLayout.getAdapter();
		// count=20 matches the threshold of 20 that later enables pull-to-load.
		final String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset + params;
		if (isRefresh) {
			offset = 0;
			// The ad request carries the local column_id, which is empty for keyword and "NO"
			// tabs.
			adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
			mDataRequestUtil.request(adUrl, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String json) {
					if (ValidateHelper.isHogeValidData(mContext, json, false)) {
						List<NewsBean> ads = NewsJsonUtil.getNewsAdBean(json);
						adBeans.clear();
						adBeans.addAll(ads);
					}

				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
				}
			});

		}
		// 先初始化本地数据
		if (isRefresh && xListLayout.getAdapter().isEmpty()) {
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (bean != null) {
				this.hasNewMsg(bean.getData(), xListLayout);
				ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, bean.getData(), offset, "");
				adapter.clearData();
				switch (columnStyle) {
					case drop:
					case drop_nopop:
					case drop_fullpop:
						break;
					default:
						xListLayout.showRefreshProgress((int) (60.0F * Variable.DESITY));
						break;
				}
				xListLayout.setRefreshTime(bean.getSave_time());
				adapter.appendData(newItems);
				xListLayout.showData(false);
			}
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				try {
					// An empty reply returns early, but the finally block still marks data as
					// shown and calls showData.
					if (Util.isEmpty(t)) {
						return;
					}
					// A refresh resets the paging counters and caches the reply under the request
					// URL.
					if (isRefresh) {
						loadedId = "";
						loadedCount = 0;
						Util.save(fdb, DBListBean.class, t, url);
					}
					ModMixListStyle1Fragment.this.hasNewMsg(t, xListLayout);
					// loadedId filters the parse on load-more. The loaded id and count are read
					// from NewsJsonUtil right after this parse call.
					ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, t, offset, loadedId);
					loadedId = NewsJsonUtil.getLoadedId();
					loadedCount += NewsJsonUtil.getLoadedCount();
					if (isRefresh) {
						adapter.clearData();
						xListLayout.updateRefreshTime();
					}
					// An empty batch shows the no-more toast only on load-more; a refresh simply
					// leaves the list cleared.
					if (newItems.size() == 0) {
						if (!isRefresh) {
							CustomToast.showToast(mContext, R.string.mix_no_more_data, Toast.LENGTH_SHORT);
						}
					} else {
						// Ads are attached only on refresh. Load-more clears the extra data.
						if (isRefresh) {
							adapter.setExData(adBeans);
						} else {
							adapter.setExData(null);
						}
						adapter.appendData(newItems);
					}
					// Pull-load stays on only when the batch had 20 or more items; 13 items would
					// turn it off.
					xListLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 20);
				} catch (Exception e) {
				} finally {
					// Once content arrives, onStart stops reloading the tabs.
					dataIsInView = true;
					xListLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}

	/**
	 * 判断加载更多是否有新消息
	 */
	private void hasNewMsg(String t, DataListView xListLayout) {
		// Only an object reply whose "tag" array has a first element sets the new-message flag.
		// Array replies and parse errors set it false.
		if (t.startsWith("{")) {
			try {
				JSONObject object = new JSONObject(t);
				JSONArray tagArray = object.getJSONArray("tag");
				if (tagArray != null && tagArray.get(0) != null) {
					xListLayout.setNewMsg(true);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		xListLayout.setNewMsg(false);
	}

	/**
	 * Toggles the popup: an open one animates out, otherwise a new one is built. Nothing happens
	 * while tag_list is null.
	 */
	private void getColumnPop(int style) {
		if (tag_list != null) {
			if (columnpop != null) {
				hideAnim(popView);
				actionBar.setDividerVisible(true);
			} else {
				initColumnPop(style);
				actionBar.setDividerVisible(false);
			}
		}
	}

	private void initColumnPop(int style) {
		// popView is built on the first call only, so later calls reuse whichever style was built
		// first.
		if (popView == null) {
			switch (style) {
				case 0:
					popView = getListPopView();
					if (columnStyle == ColumnStyleEnum.drop_fullpop) {
						ListHeadViewForGZ.setDropBottomImg(mContext, 2, tag_list.size(), actionBar);
					} else {
						ListHeadViewForGZ.setDropRightImg(mContext, 2, tag_list.size(), actionBar);
					}
					break;
				case 1:
					popView = getGridPopView();
					break;
			}
		}

		// The popup is full-screen and focusable with a transparent background. The dismiss
		// listener clears columnpop so the next toggle builds a new window.
		columnpop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		columnpop.setFocusable(true);
		columnpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		columnpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (titleView != null && !TextUtils.isEmpty(titleView.getText()) && columnStyle != ColumnStyleEnum.drop_fullpop) {
					ListHeadViewForGZ.setDropRightImg(mContext, 1, tag_list.size(), actionBar);
				}
				columnpop = null;
			}
		});
		// Window animation is turned off; showAnim slides the content view instead.
		columnpop.setAnimationStyle(0);
		columnpop.showAsDropDown(actionBar);
		showAnim(popView);
	}

	private void showAnim(View view) {
		if (view != null) {
			view.startAnimation(topInAnimation);
		}
	}

	/**
	 * Starts the slide-out animation. When it ends, dismissal is posted to the handler, but only
	 * if the popup is still showing.
	 */
	private void hideAnim(View view) {
		if (view != null) {
			view.startAnimation(bottomOutAnimation);
			bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (columnpop != null && columnpop.isShowing()) {
						Util.getHandler(mContext).post(new Runnable() {
							@Override
							public void run() {
								columnpop.dismiss();
							}
						});
					}
				}
			});
		}
	}

	@SuppressLint({"NewApi", "InflateParams"})
	private View getListPopView() {
		int popsize;
		if (tag_list.size() < 8) {
			popsize = tag_list.size();
		} else {
			popsize = 8;
		}
		final View columnpop_view = LayoutInflater.from(mContext).inflate(R.layout.column_pop_layout, null, false);
		ImageView column_pop_mark = (ImageView) columnpop_view.findViewById(R.id.column_pop_mark);
		ListView column_pop_list = (ListView) columnpop_view.findViewById(R.id.column_pop_list);
		final ColumnPopListAdapter columnAdapter = new ColumnPopListAdapter(mContext, tag_list, module_data);
		column_pop_list.setAdapter(columnAdapter);
		column_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (tag_list.get(position) != null) {
					// Stores the choice and reloads through onLoadMore with refresh, so
					// localListLayout must already be set. The list then scrolls to the top.
					localtagBean = tag_list.get(position);
					onLoadMore(localListLayout, true);
					localListLayout.showRefreshProgress((int) (60.0F * Variable.DESITY));
					localListLayout.setSelection(0);
					if (columnStyle != ColumnStyleEnum.drop_fullpop) {
						ListHeadViewForGZ.setDropRightImg(mContext, 0, tag_list.size(), actionBar);
					}

					columnAdapter.setCurrentPosition(position);
					hideAnim(columnpop_view);
				}
			}
		});
		// Any touch on the overlay starts the hide animation. Returning false leaves the event to
		// the views below.
		columnpop_view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideAnim(columnpop_view);
				return false;
			}
		});
		if (columnStyle == ColumnStyleEnum.drop_fullpop) {
			column_pop_list.setBackgroundResource(R.drawable.round_background_column_top);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.75), Variable.HEIGHT - Util.toDip(125));
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			column_pop_list.setLayoutParams(lp);
			Util.setVisibility(column_pop_mark, View.VISIBLE);
		} else {
			column_pop_list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
			column_pop_list.setAlpha(0.9f);
			View item = columnAdapter.getView(0, null, column_pop_list);
			item.measure(0, 0);
			int itemHight = item.getMeasuredHeight();
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			par.height = itemHight * popsize;
			column_pop_list.setLayoutParams(par);
			Util.setVisibility(column_pop_mark, View.GONE);
		}
		return columnpop_view;
	}

	@SuppressLint({"NewApi", "InflateParams"})
	private View getGridPopView() {
		int columnNum;
		final View gridcolumnpop_view;
		int tagsize = tag_list.size();
		if (tagsize <= 4) {
			columnNum = tagsize;
		} else if (4 < tagsize && tagsize < 7) {
			columnNum = 3;
		} else if (tagsize >= 7) {
			columnNum = 4;
		} else {
			columnNum = 4;
		}
		int rownum = 0;
		if (tagsize % columnNum == 0) {
			rownum = tagsize / columnNum;
		} else {
			rownum = tagsize / columnNum + 1;
		}
		gridcolumnpop_view = LayoutInflater.from(mContext).inflate(R.layout.gridcolumn_pop_layout, null, false);
		GridView column_pop_grid = (GridView) gridcolumnpop_view.findViewById(R.id.column_pop_grid);
		column_pop_grid.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
		column_pop_grid.setAlpha(0.9f);
		column_pop_grid.setNumColumns(columnNum);
		GridColumnPopListAdapter gridcolumnAdapter = new GridColumnPopListAdapter(mContext, tag_list);
		column_pop_grid.setAdapter(gridcolumnAdapter);
		column_pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (tag_list.get(position) != null) {
					hideAnim(gridcolumnpop_view);
					// A grid choice switches the pager page directly instead of setting
					// localtagBean.
					dataView.getViewPager().setCurrentItem(position, true);
				}
			}
		});
		gridcolumnpop_view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideAnim(gridcolumnpop_view);
				return false;
			}
		});
		View item = gridcolumnAdapter.getView(0, null, column_pop_grid);
		item.measure(0, 0);
		int itemHight = item.getMeasuredHeight();
		LinearLayout.LayoutParams gridpar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHight * rownum + Util.dip2px(8) * (rownum - 1));
		// The around style adds an 8 dp top margin above the grid.
		if (columnStyle == ColumnStyleEnum.around) {
			gridpar.setMargins(0, Util.dip2px(8), 0, 0);
		}
		column_pop_grid.setLayoutParams(gridpar);
		return gridcolumnpop_view;
	}

	/**
	 * Builds a ListHeadViewForGZ filled with module_data and the given title.
	 */
	private View getColumnHeadView(String title) {
		ListHeadViewForGZ view = new ListHeadViewForGZ(mContext);
		view.setDate(module_data, title);
		return view;
	}
}
