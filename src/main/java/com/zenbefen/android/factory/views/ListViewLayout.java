/*
 * Stacks three full-size children in a RelativeLayout: the XListView, an empty view (image and
 * text) and a tappable failure text, then switches which of the last two is visible. The
 * XListView's pull-to-refresh and load-more callbacks both go to DataLoadListener.onLoadMore, with
 * a flag that tells a refresh (true) from a page append (false). setListLoadCall must run before
 * any refresh, load-more or failure tap, because those calls use the listener without a null
 * check. setAdapter installs an observer so that the empty view follows row changes, while
 * showData and showFailure set the views after each load.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A pull list (XListView) with empty and failure views. Refresh, load-more and a tap on the
 * failure view ask the DataLoadListener to load; the listener fills getAdapter() and then calls
 * showData(true) or showFailure().
 */
public class ListViewLayout extends RelativeLayout implements DataListView, IXListViewListener {
    private XListView listView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView failureView;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;
    /**
     * Kept only so that getTab can hand it back.
     */
    private TabData tabData;
    /**
     * Counts as content: while a header is set, the empty view is never shown, even when there are
     * no rows.
     */
    private View headerView;

    public ListViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Children are added in the order list, empty view, failure view, so each later one draws over
     * the list when it is visible.
     */
    private void initView(Context context) {
        listView = new XListView(context);
        listView.setXListViewListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyImage.setImageResource(R.drawable.base_empty);
        emptyView.addView(emptyImage);
        TextView emptyText = new TextView(context);
        emptyText.setText(R.string.base_empty);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        emptyView.addView(emptyText);
        // Stays hidden until showData or the adapter observer finds no rows.
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        failureView = new TextView(context);
        failureView.setText(R.string.base_load_failed);
        failureView.setTextColor(Color.GRAY);
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failureView.setVisibility(GONE);
                // Shows the refresh header at 60 dp converted to pixels, for example 60 × 3 = 180
                // px at density 3, as if the user had pulled the list.
                listView.showRefreshProgress((int) (60 * getResources().getDisplayMetrics().density));
                // Starts a refresh directly, so this tap ends up in loadListener.onLoadMore with
                // true.
                onRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    /** The empty view also follows later changes of the rows (e.g. the last rows deleted). */
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Leaves the views alone while the failure text is visible, so a data change
                // cannot cover the failure with the empty view.
                if (failureView.getVisibility() != VISIBLE) {
                    emptyView.setVisibility(ListViewLayout.this.adapter.isEmpty() && headerView == null ? VISIBLE : GONE);
                }
            }
        });
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    @Override
    public TabData getTab() {
        return tabData;
    }

    /** No list here has sub-columns. */
    @Override
    public TagBean getSubTag() {
        return null;
    }

    /**
     * Adds a view above the rows (e.g. the slider); a second call replaces the first.
     */
    public void setHeaderView(View view) {
        // Removes the previous header first, so the list never holds more than one header from
        // this method; passing null only clears it.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = view;
        if (view != null) {
            listView.addHeaderView(view);
        }
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    /** Nothing here shows the new-message flag. */
    @Override
    public void setNewMsg(boolean hasNewMsg) {
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    @Override
    public void setSelection(int position) {
        listView.setSelection(position);
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Passes the current time in milliseconds as a decimal string; XListView decides how it is
        // shown.
        listView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /**
     * finished: the load is over, so the pull indicators stop and an empty list shows the empty
     * view; false shows the rows while the load goes on.
     */
    @Override
    public void showData(boolean finished) {
        // Any successful result hides the failure text first.
        failureView.setVisibility(GONE);
        if (finished) {
            listView.stopRefresh();
            listView.stopLoadMore();
            // A null adapter counts as empty. For example, no adapter and no header shows the
            // empty view, while one header with zero rows does not.
            boolean empty = (adapter == null || adapter.isEmpty()) && headerView == null;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        } else {
            // While the load is still running, the empty view stays hidden even if no rows have
            // arrived yet.
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // If rows are already showing, a failed load only stops the indicators and keeps the old
        // rows; the failure text replaces the list only when there is nothing to show.
        if (adapter == null || adapter.isEmpty()) {
            emptyView.setVisibility(GONE);
            failureView.setVisibility(VISIBLE);
            // Load-more is switched off after a failed first load. showData does not switch it
            // back on, so the listener has to call setPullLoadEnable after a later successful
            // reload.
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Passes true so the listener can tell a refresh apart from a load-more, which passes
        // false.
        loadListener.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        loadListener.onLoadMore(this, false);
    }
}
