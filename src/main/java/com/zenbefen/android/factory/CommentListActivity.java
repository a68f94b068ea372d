/*
 * Shows the comments for one piece of content: a header list of hot comments above a paged main
 * list, with a bar at the bottom for writing a new comment. onCreate builds the views first, then
 * initData reads identifiers from the launch bundle, attaches a separate NewCommentListAdapter to
 * each list and, if configured, fetches report reasons. onResume then requests both lists each
 * time the screen comes to the front. Both requests send the same identifying parameters to the
 * configured comment URL; the hot request adds hot_comment=2 and the main one adds an offset. The
 * main list's empty view is swapped between a loading layout, a failure layout with retry, and an
 * empty placeholder as a request starts, fails or succeeds.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseSimpleActivity implements IXListViewListener {
    private View headView, emptyView;
    private View hotView, newView;
    private RelativeLayout hotLayout, newLayout;
    private ImageView comment_bottom_left_iv;
    private LinearLayout comment_create_layout;
    private XListView commentListView;
    private NoScrollListview hotlist;
    private NewCommentListAdapter commentAdapter;
    private NewCommentListAdapter hotCommentAdapter;
    private String contentid, mod_id, app_id;
    private boolean isNight;
    private String column_id, cid;
    private String content_title;
    private TextView comment_new_hot_title, comment_new_title;
    private RelativeLayout comment_new_hot_view_layout, comment_new_view_layout;
    private View viewline;
    private String cmid;
    private View foot_layout;
    /**
     * Read from configuration in onCreate; only the value 1 makes initData fetch report reasons.
     */
    private int isExistReport;
    /**
     * Filled by getReportReasonList and handed to both adapters, so hot and main rows share one
     * list of reasons.
     */
    private ArrayList<ReasonBean> report_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);
        actionBar.setTitle(getString(R.string.comment_));
        // Falls back to 0 when the key is absent, so report reasons are skipped unless
        // configuration sets 1.
        isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
        // init must run before initData, because initData calls changeToNight and setAdapter on
        // views that init looks up.
        init();
        initData();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id -2 is the back entry; every other id is ignored.
            case -2://返回
                finish();
                break;
            default:
                break;
        }
    }


    /****************************************************************************************
     * 下面是生命周期的函数
     ****************************************************************************************
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, so coming back to this screen, for example after
        // writing a comment, refetches them. The main list restarts at offset 0 and replaces its
        // rows rather than appending.
        loadHotCommentList();
        loadCommentList(5, 0, false, 0);
    }


    /****************************************************************************************
     * 下面初始化界面,初始化数据和布局
     ****************************************************************************************
     */
    private void init() {
        comment_bottom_left_iv = (ImageView) findViewById(R.id.comment_bottom_left_iv);
        comment_create_layout = (LinearLayout) findViewById(R.id.comment_create_layout);
        comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);
        foot_layout = findViewById(R.id.foot_layout);
        commentListView = (XListView) findViewById(R.id.comment_list);
        commentListView.init(0, 0);
        commentListView.setXListViewListener(this);
        View view = new View(this);
        // A blank footer 44 density-scaled pixels tall pads the end of the list. On a density of
        // 2.0 this gives 88 px.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (44 * Variable.DESITY)));
        commentListView.addFooterView(view);
        emptyView = View.inflate(mContext, R.layout.empty, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = Util.toDip(44);
        // The empty view keeps the same 44 dp clear at its bottom.
        emptyView.setLayoutParams(lp);
        ((RelativeLayout) commentListView.getParent()).addView(emptyView);
        // Until a request runs, the failure layout serves as the empty view; loadCommentList swaps
        // it for the loading layout.
        commentListView.setEmptyView(mLoadingFailureLayout);
        initHeaderView();
        initBaseViews();
        setListener();
        // Defaults to a light grey when the module data gives no list background.
        int listBackground = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff4f4f4");
        commentListView.setBackgroundColor(listBackground);
    }

    @SuppressLint("NewApi")
    private void initHeaderView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
        hotlist = (NoScrollListview) headView.findViewById(R.id.list_hot);
        hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        comment_new_hot_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        // Both tab markers are rounded shapes with a 6 dp radius, filled with the configured
        // scheme colour.
        hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6), ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"), 0, 0));
        viewline = headView.findViewById(R.id.view);
        newLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);
        newView = headView.findViewById(R.id.comment_new_view);
        comment_new_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);
        comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);
        comment_new_title = (TextView) headView.findViewById(R.id.comment_new_title);
        newView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6), ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"), 0, 0));
        String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        // Only the CompCommentStyle2 style changes the header; any other value keeps the layout's
        // own colours and icon.
        if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            comment_new_title.setTextColor(Color.BLACK);
            comment_new_hot_title.setTextColor(Color.BLACK);
            comment_new_view_layout.setBackgroundColor(Color.TRANSPARENT);
            comment_new_hot_view_layout.setBackgroundColor(Color.TRANSPARENT);
            comment_bottom_left_iv.setImageResource(R.drawable.edit_tab_style2);
        }

        // The header is added here, before initData calls setAdapter; older ListView versions
        // reject headers added after an adapter is set.
        commentListView.addHeaderView(headView);
    }

    /**
     * Called only from initData when the bundle asks for night mode. Nothing switches the screen
     * back to day colours.
     */
    public void changeToNight() {
        actionBar.setBackgroundResource(R.color.night_bg_color);
        actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
        commentListView.setBackgroundColor(Color.DKGRAY);
        hotLayout.setBackgroundResource(R.color.night_bg_color);
        newLayout.setBackgroundResource(R.color.night_bg_color);
        comment_new_title.setTextColor(getResources().getColor(R.color.night_text_color));
        comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
        headView.setBackgroundResource(R.color.night_bg_color);
        viewline.setBackgroundColor(0xff555555);
        emptyView.setBackgroundColor(Color.DKGRAY);
        mRequestLayout.setBackgroundResource(R.color.night_bg_color);
        mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
        foot_layout.setBackgroundResource(R.color.night_bg_color);
    }

    public void setListener() {
        comment_create_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发评论
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotCommentList();
                // Retry reloads both lists and replaces the main list from offset 0.
                loadCommentList(100, 0, false, 0);
            }
        });
    }


    /****************************************************************************************
     * 下面是关于请求数据的工具
     ****************************************************************************************
     */
    private void initData() {
        // Everything below depends on the bundle; without one, no adapter is attached and the
        // identifiers stay null.
        if (bundle != null) {
            contentid = bundle.getString("content_id");
            cmid = bundle.getString("cmid");
            mod_id = bundle.getString("mod_uniqueid");
            app_id = bundle.getString("app_uniqueid");
            content_title = bundle.getString("content_title");
            column_id = bundle.getString("column_id");
            cid = bundle.getString("cid");
            isNight = bundle.getBoolean("is_night_mode");
            if (isNight) {
                changeToNight();
            }
            // Registered here and unregistered in onDestroy.
            LoginUtil.getInstance(mContext).register(this);
            commentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
            commentAdapter.setIsNight(isNight);
            commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
            commentListView.setAdapter(commentAdapter);
            // A second adapter instance lets the hot list and the main list keep separate rows
            // while sharing the same bundle data.
            hotCommentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
            hotCommentAdapter.setIsNight(isNight);
            hotCommentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
            hotlist.setAdapter(hotCommentAdapter);
            if (isExistReport == 1) {
                // The request is asynchronous, so the reasons reach the adapters some time after
                // the lists are set up.
                getReportReasonList();
            }
            // Load-more stays off until a page of at least 5 comments arrives.
            commentListView.setPullLoadEnable(false);
        }
    }

    /**
     * offset is the number of rows already shown, and append chooses between adding to the current
     * rows and replacing them. The request parameters are rebuilt from the bundle fields on every
     * call.
     */
    private void loadCommentList(long time, final int offset, final boolean append, final int pullTag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", contentid);
        // The content id is sent under both key spellings.
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        // Optional parameters are sent only when non-empty, so absent bundle values never appear
        // in the URL.
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        if (!TextUtils.isEmpty(content_title)) {
            map.put("content_title", content_title);
        }
        map.put("offset", String.valueOf(offset));
        mLoadingFailureLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // While the request runs, an empty list shows the loading layout.
        commentListView.setEmptyView(mRequestLayout);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    // After any response the empty placeholder becomes the empty view, unless
                    // parsing fails below.
                    commentListView.setEmptyView(emptyView);
                    // A flag of "success" means the body carries data; any other non-empty flag is
                    // shown to the user as a toast.
                    String flag = ValidateHelper.getHogeValidData(mActivity, response);
                    if (TextUtils.equals("success", flag)) {
                        ArrayList<CommentBean> commentBeanList = JsonUtil.getCommentBeanList(response);
                        // An empty page leaves the rows untouched.
                        if (TextUtils.isEmpty(response) || commentBeanList.size() <= 0) {
                            if (TextUtils.isEmpty(response) || TextUtils.equals("[]", response)) {
                                // The "no more" toast appears only when paging past the first page
                                // and the body is empty or exactly "[]". An empty first page just
                                // shows the placeholder.
                                if (offset != 0) {
                                    showToast(getString(R.string.comment_list_no_more), 0);
                                }
                            }
                        } else {
                            // When replacing, old rows are cleared, the list scrolls to the top
                            // and the refresh label is stamped with the current time in
                            // milliseconds.
                            if (!append) {
                                commentAdapter.clearData();
                                commentListView.setSelection(0);
                                commentListView.setRefreshTime("" + System.currentTimeMillis());
                            }
                            commentAdapter.appendData(commentBeanList);
                            // A page of 3 turns load-more off, while a page of 5 or more keeps it
                            // on.
                            commentListView.setPullLoadEnable(commentBeanList.size() >= 5);
                        }
                    } else {
                        if (!TextUtils.isEmpty(flag)) {
                            showToast(flag, 102);
                        }
                    }
                } catch (Exception e) {
                    // An answer that cannot be shown counts as a failure: the failure layout, with
                    // its retry, replaces the empty view. The loading state is reset below.
                    emptyView.setVisibility(View.GONE);
                    commentListView.setEmptyView(mLoadingFailureLayout);
                } finally {
                    // Runs on every outcome, so the pull and load-more spinners never stay
                    // visible.
                    commentListView.stopLoadMore();
                    commentListView.stopRefresh();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMessage) {
                // A failed request stops both spinners and shows the failure layout, whose click
                // retries both loads.
                commentListView.stopLoadMore();
                commentListView.stopRefresh();
                mRequestLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                commentListView.setEmptyView(mLoadingFailureLayout);
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh replaces the main list from offset 0.
        loadCommentList(100, 0, false, 1);
    }

    @Override
    public void onLoadMore() {
        // Load-more also refreshes the hot list, which is always replaced, never appended.
        loadHotCommentList();
        // The offset equals the rows already held; with 10 rows the next page is requested from
        // offset 10 and appended.
        loadCommentList(100, commentAdapter.getCount(), true, 1);
    }

    private void loadHotCommentList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", contentid);
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }

        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        if (!TextUtils.isEmpty(content_title)) {
            map.put("content_title", content_title);
        }
        // The hot request sends no offset, so it always fetches a single set and replaces the
        // header rows.
        map.put("hot_comment", "2");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Invalid responses are ignored, leaving the hot section as it was.
                if (ValidateHelper.isHogeValidData(CommentListActivity.this, response, false)) {
                    try {
                        ValidateHelper.getHogeValidData(mActivity, response);
                        ArrayList<CommentBean> commentBeanList = JsonUtil.getCommentBeanList(response);
                        if (TextUtils.isEmpty(response) || commentBeanList.size() <= 0) {
                            // With no hot comments, the whole hot section and its divider are
                            // hidden.
                            hotLayout.setVisibility(View.GONE);
                            viewline.setVisibility(View.GONE);
                        } else {
                            hotLayout.setVisibility(View.VISIBLE);
                            viewline.setVisibility(View.VISIBLE);
                            hotCommentAdapter.clearData();
                            hotlist.setSelection(0);
                            hotCommentAdapter.appendData(commentBeanList);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMessage) {
                // Hot-list failures only show the error message; the main list's empty view is
                // left alone.
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    private void getReportReasonList() {
        // The report-reason URL takes no parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/report_reason", null);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Only a valid response replaces report_list.
                if (ValidateHelper.isValidData(mContext, response)) {
                    report_list = JsonUtil.getCommentReasonList(response);
                    if (commentAdapter != null) {
                        commentAdapter.setReportList(report_list);
                    }
                    if (hotCommentAdapter != null) {
                        hotCommentAdapter.setReportList(report_list);
                    }
                }
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
