/*
 * Adds a header whose inner content height follows the finger, and a footer text. Both are built
 * in code and added as non-selectable list items. onTouchEvent grows the header while the list is
 * at the top, switches between pull and ready text around refreshHeight, and on release either
 * starts a refresh at refreshHeight or collapses the header. Load-more starts from a footer tap or
 * when scrolling stops on the last item, and is blocked while already loading. Both phases call
 * the listener from setXListViewListener and end through stopRefresh or stopLoadMore.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Pulling the header past the
 * refresh height and letting go calls onRefresh; a footer click or scrolling to the end calls
 * onLoadMore. stopRefresh/stopLoadMore end the indicators.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Shared by headerState and footerState; the footer only ever uses NORMAL and LOADING.
     */
    private static final int NORMAL = 0, READY = 1, LOADING = 2;

    private IXListViewListener mListener;
    private LinearLayout headerContent;
    private TextView headerText, headerTime;
    private TextView footerText;
    private boolean pullRefresh = true, pullLoad = true;
    private int headerState = NORMAL, footerState = NORMAL;
    /**
     * -1 marks that no gesture is in progress; ACTION_MOVE seeds it from the current point when
     * DOWN was missed.
     */
    private float lastY = -1;
    /**
     * Header height at which a release triggers a refresh: 60dp by default, which init can
     * override in px.
     */
    private int refreshHeight;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 60dp at density 1.5 gives 90.5, which becomes 90.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initView(Context context) {
        refreshHeight = dp(60);
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerText = newText(context);
        headerTime = newText(context);
        headerTime.setTextSize(12);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerText);
        headerContent.addView(headerTime);
        // The content starts at height 0, so the header takes no space until pulled; these layout
        // params hold the height that getVisibleHeight reads.
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // isSelectable is false, so taps on the header do not count as item clicks.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = newText(context);
        footerText.setPadding(0, dp(12), 0, dp(12));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        setHeaderState(NORMAL);
        setFooterState(NORMAL);
        setOnScrollListener(this);
    }

    private TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        return tv;
    }

    /**
     * pullDistance: pull height in px that triggers a refresh (0 keeps 60dp); dividerDp: a blank gap
     * between rows in dp (0 keeps the default divider).
     */
    public void init(int pullDistance, int dividerDp) {
        // Zero or a negative value keeps the current height.
        if (pullDistance > 0) {
            refreshHeight = pullDistance;
        }
        if (dividerDp > 0) {
            // A transparent divider of the given height leaves a blank gap between rows.
            setDivider(new ColorDrawable(Color.TRANSPARENT));
            setDividerHeight(dp(dividerDp));
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable) {
            // Turning refresh off also collapses any header that is showing.
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // Only the footer text is hidden; the footer view itself stays in the list.
        footerText.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            setFooterState(NORMAL);
        }
    }

    public void stopRefresh() {
        // The state is set directly and the header text is left as it is; the next pull resets the
        // text.
        headerState = NORMAL;
        setVisibleHeight(0);
    }

    public void stopLoadMore() {
        setFooterState(NORMAL);
    }

    /**
     * Shows the refreshing header at the given height without asking the listener.
     */
    public void showRefreshProgress(int height) {
        // With refresh off this does nothing; otherwise LOADING blocks further pulls until
        // stopRefresh.
        if (!pullRefresh) {
            return;
        }
        setHeaderState(LOADING);
        setVisibleHeight(height);
    }

    /**
     * time: milliseconds as a decimal string (shown as a date), or any text.
     */
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String text = time;
        // A string of digits only is read as epoch milliseconds and formatted as MM-dd HH:mm; any
        // other text is shown as given.
        if (TextUtils.isDigitsOnly(time)) {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        }
        headerTime.setText(getContext().getString(R.string.base_xlist_time) + text);
        headerTime.setVisibility(VISIBLE);
    }

    private int getVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Clamped at 0, so pulling up cannot give a negative height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerText.setText(state == LOADING ? R.string.base_xlist_loading
                : state == READY ? R.string.base_xlist_ready : R.string.base_xlist_pull);
    }

    private void setFooterState(int state) {
        footerState = state;
        footerText.setText(state == LOADING ? R.string.base_xlist_loading_more : R.string.base_xlist_more);
    }

    private void startLoadMore() {
        // Ignored while off or already loading, so a tap and a scroll end cannot start two loads.
        if (!pullLoad || footerState == LOADING) {
            return;
        }
        setFooterState(LOADING);
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the deltas stay steady while the
                // header grows and the list moves.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull counts only at the top of the list and not during a refresh, and only
                // when the header is already open or the finger moves down; an open header also
                // shrinks when the finger moves up.
                if (pullRefresh && headerState != LOADING && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || dy > 0)) {
                    // The finger's movement is divided by 1.8, so a 90px drag adds 50px of header.
                    setVisibleHeight((int) (getVisibleHeight() + dy / 1.8f));
                    // With refreshHeight 90, a height of 95 shows the ready text; dropping back to
                    // 80 shows the pull text again.
                    setHeaderState(getVisibleHeight() >= refreshHeight ? READY : NORMAL);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                    // The event is consumed, so the list itself does not scroll during the pull.
                    return true;
                }
                break;
            // Every action other than DOWN and MOVE, including up, cancel and extra pointers, ends
            // the gesture.
            default:
                lastY = -1;
                if (headerState == READY) {
                    // Sets the header to refreshHeight and locks it in LOADING before the listener
                    // is told.
                    showRefreshProgress(refreshHeight);
                    mListener.onRefresh();
                } else if (headerState != LOADING) {
                    // A short pull collapses, while a header that is already LOADING stays open.
                    setVisibleHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last item (the footer) visible, but only if there
        // are data rows, since getCount includes the header and footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
