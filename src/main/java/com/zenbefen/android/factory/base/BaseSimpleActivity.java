/*
 * Builds every module screen's layout in code: a vertical LinearLayout with the action bar at its
 * own height and a FrameLayout holding the content. Both setContentView overloads are redirected
 * into that FrameLayout, replacing what was there, so subclasses keep the usual API. onCreate must
 * run first, since it reads the intent, module data and database handles that subclasses use.
 * Every touch passes through a GestureDetector before normal dispatch. onDestroy hands this screen
 * to DataRequestUtil.cancel.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base screen of a module. It reads the extras "sign" and "bundle", loads the module's data, and
 * puts an action bar (with a back view, menu id -2) above the content set with setContentView.
 * A swipe to the right starting at the left edge calls left2Right(), which closes the screen.
 */
public class BaseSimpleActivity extends FragmentActivity implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;
    /** Loading view, added over the content by initBaseViews(). */
    protected View mRequestLayout;
    /** Load-failure view (tap to retry), added over the content by initBaseViews(). */
    protected View mLoadingFailureLayout;
    private FrameLayout contentLayout;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        sign = getIntent().getStringExtra("sign");
        bundle = getIntent().getBundleExtra("bundle");
        module_data = ConfigureUtils.getModuleData(sign);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new HogeActionBar(this, module_data);
        actionBar.setMenuClickListener(this);
        // -2 is the id that onMenuClick treats as back.
        actionBar.addLeftView(-2, actionBar.getBackView());
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBar.getBarHeight()));
        contentLayout = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all the space left below the bar.
        root.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // super is needed here because this class's own overloads put views into contentLayout,
        // which is not yet attached.
        super.setContentView(root);

        // contentLayout serves only to supply layout params here; these views are attached later
        // by initBaseViews.
        mRequestLayout = mLayoutInflater.inflate(R.layout.base_request_layout, contentLayout, false);
        mLoadingFailureLayout = mLayoutInflater.inflate(R.layout.base_failure_layout, contentLayout, false);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // On a 1080 px wide screen with density 3, a fling counts only when it starts within 216
        // px of the left edge, moves right more than 240 px, and drifts vertically less than half
        // its horizontal distance.
        final int edge = getResources().getDisplayMetrics().widthPixels / 5;
        final float minDistance = 80 * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > minDistance
                        && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
                    left2Right();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against contentLayout gives the layout root its params; the View overload then
        // clears the frame and adds it.
        setContentView(mLayoutInflater.inflate(layoutResID, contentLayout, false));
    }

    @Override
    public void setContentView(View view) {
        // This also removes the loading and failure views if initBaseViews already added them, so
        // initBaseViews must follow setContentView.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Adds the loading and failure views over the content (both start hidden).
     */
    protected void initBaseViews() {
        for (View v : new View[]{mRequestLayout, mLoadingFailureLayout}) {
            // A view already attached is skipped, since adding it again would throw; after
            // setContentView clears the frame they are detached and get added again on top.
            if (v.getParent() == null) {
                contentLayout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Other ids are ignored here.
        if (mid == -2) {
            finish();
        }
    }

    /**
     * The edge swipe calls this hook, so overriding it changes what the gesture does.
     */
    protected void left2Right() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so child views still receive the touch even when the
        // swipe closes the screen.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * type: the kind of message (0 plain); every kind is shown as a plain toast.
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataRequestUtil.cancel(this);
    }
}
