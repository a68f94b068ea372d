package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

/**
 * A grid ("nine-grid") module component, built by style name through CompUtil.getCompModule.
 */
public abstract class CompModuleBase extends LinearLayout {

    public interface INavigatorListener {
        void handleCompModuleView(boolean hasData);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract CompModuleBase setModule_data(Map<String, String> module_data);

    /**
     * Shows the given items, or loads them from the navigator API when there are none, and always
     * reports through the listener whether there is anything to show.
     */
    public abstract void initData(List<NewsBean> newsBeanList, INavigatorListener listener);
}
