package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of a module shown inside the main screen. Arguments: "sign" (module sign), optional
 * "index" (tab to open, see dynamicChangeTab) and "mxu_param" (extra list query, "&k=v...").
 * The view is rootLayout: the action bar above getContentView(inflater). initActionBar() then sets
 * the title and, when attrs/navigate_right_action names a module sign, menu 1 that opens it.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /** The fragment's root view: the action bar, then the content. */
    protected ViewGroup rootLayout;
    protected int index;
    protected String mxu_param = "";
    private String rightAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        Bundle args = getArguments();
        if (args != null) {
            sign = args.getString("sign");
            index = args.getInt("index");
            mxu_param = args.getString("mxu_param", "");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        rootLayout = root;
        actionBar = new HogeActionBar(mContext, module_data);
        actionBar.setMenuClickListener(this);
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBar.getBarHeight()));
        mRequestLayout = inflater.inflate(R.layout.base_request_layout, root, false);
        mLoadingFailureLayout = inflater.inflate(R.layout.base_failure_layout, root, false);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        root.addView(getContentView(inflater), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        initActionBar();
        return root;
    }

    /**
     * Adds the loading and failure views (both hidden) on top of the content root.
     */
    protected void initBaseViews(View root) {
        ViewGroup group = (ViewGroup) root;
        group.addView(mRequestLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        group.addView(mLoadingFailureLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get(ModuleData.Name));
        rightAction = ConfigureUtils.getMultiValue(module_data, ModuleData.Navigate_Right_Action, "");
        if (!TextUtils.isEmpty(rightAction)) {
            actionBar.addMenu(1, R.drawable.base_nav_menu);
        }
    }

    /**
     * Hook: switch to the tab at index.
     */
    protected void dynamicChangeTab() {
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId == -2) {
            goBack();
        } else if (menuId == 1) {
            Go2Util.goTo(mContext, Go2Util.join(rightAction, "", null), "", "", null);
        }
    }

    /**
     * Leaves the module: closes the hosting screen.
     */
    public void goBack() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Shows the loading view over the content (anim and content are not used by this base).
     */
    protected void showProgressView(boolean anim, Object content) {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    protected void showContentView(boolean anim, Object content) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataRequestUtil.cancel(mContext);
    }
}
