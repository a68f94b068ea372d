/*
 * Renders each NewsBean of the mixed list and routes taps. getView reuses the row view it is
 * given, fills title, source (an ad label for ads), a formatted publish time and an optional
 * image, and then sets a click listener. That listener passes the item's module id, id and outlink
 * to Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The news rows of the mixed list: title, image, source and time. A tap opens the item: its web
 * page, or its module screen with its id (a "vod" item opens the video player).
 */
public class NewsListAdapter extends DataListAdapter {
    private final Context mContext;

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no view holder, so each bind looks the four views up again with
            // findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mix_news_list_item, parent, false);
        }
        final NewsBean bean = (NewsBean) getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.mix_news_title);
        TextView source = (TextView) convertView.findViewById(R.id.mix_news_source);
        TextView time = (TextView) convertView.findViewById(R.id.mix_news_time);
        ImageView image = (ImageView) convertView.findViewById(R.id.mix_news_img);
        Util.setText(title, bean.getTitle());
        Util.setText(source, bean.isAd() ? Util.getString(R.string.mix_ad) : bean.getSource());
        // publish_time is in seconds and is multiplied by 1000 before formatting, e.g. 1500000000
        // becomes 1500000000000 ms; a value of 0 or less shows no time.
        long seconds = ConvertUtils.toLong(bean.getPublish_time());
        Util.setText(time, seconds > 0 ? DataConvertUtil.getRefrshTime(seconds * 1000, "MM-dd HH:mm") : "");
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's setting.
            Util.setVisibility(image, View.GONE);
        } else {
            Util.setVisibility(image, View.VISIBLE);
            // The image is requested at 110 by 74 dp, converted to pixels.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), image, Util.toDip(110), Util.toDip(74));
        }
        // A new listener is set on every bind, so a recycled row opens the item now shown,
        // captured in the final bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), bean.getTitle(), null);
            }
        });
        return convertView;
    }
}
