/*
 * Holds a growing list of CommentBean rows for a list view and binds each one to a
 * CommentBaseView. clearData and appendData reset or extend the rows, and each call notifies the
 * view. setBundleData, setReportList and setIsNight store state that getView hands to rows.
 * getView does one-time setup only for rows it builds, but rebinds data on every call, including
 * the like count and an icon chosen by isLiked from a per-user record in the FinalDb. Each row's
 * like action runs only while the comment is not yet liked.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.CommentViewHolder;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Comment rows, each a CommentBaseView. getCount is the number of rows loaded, which the list uses
 * as the next paging offset.
 */
public class NewCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private String sign;
    private FinalDb fdb;
    private Map<String, String> module_data;
    /**
     * Loaded rows in order; only clearData and appendData change it, and each then calls
     * notifyDataSetChanged so the list view sees the new count.
     */
    private ArrayList<CommentBean> list = new ArrayList<>();
    private ArrayList<ReasonBean> report_list;
    /**
     * One Bundle for the whole adapter: setBundleData overwrites its keys in place, and getView
     * passes this same instance to every row on every bind.
     */
    private Bundle bundle = new Bundle();
    /**
     * Read only when a row is first built, in getView and in newRow, so changing it later does not
     * restyle rows that already exist and are recycled.
     */
    private boolean isNight;

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
        // Loaded once from the sign and given to every row built by getView.
        this.module_data = ConfigureUtils.getModuleData(sign);
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setBundleData(String sign, String cmid, String contentid, String mod_id, String app_id,
                              String column_id, String content_title, String cid) {
        bundle.putString("sign", sign);
        bundle.putString("cmid", cmid);
        // contentid is stored under both "content_id" and "contentid"; calling again overwrites
        // every key, and rows bound afterwards get the new values.
        bundle.putString("content_id", contentid);
        bundle.putString("contentid", contentid);
        bundle.putString("mod_uniqueid", mod_id);
        bundle.putString("app_uniqueid", app_id);
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid", cid);
    }

    public void setReportList(ArrayList<ReasonBean> report_list) {
        this.report_list = report_list;
        // Makes visible rows rebind, so each receives the new list on its next setReportList call
        // in getView.
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<CommentBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBaseView row;
        CommentViewHolder holder;
        // Only a freshly built row gets inflation, a holder, module styling and night colours; a
        // recycled row reuses the holder stored as its tag.
        if (convertView == null) {
            row = newRow();
            row.init(mContext, sign, fdb);
            // Attaches the item layout into the row itself (attachToRoot true) before initView is
            // given the holder and row.
            LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, row, true);
            holder = new CommentViewHolder();
            row.initView(holder, row);
            row.setModuleData(module_data);
            row.setSize();
            row.setItemIcons();
            if (isNight) {
                row.setBackgroundResource(R.color.night_bg_color);
                ((TextView) row.findViewById(R.id.comment_item_content)).setTextColor(mContext.getResources().getColor(R.color.night_text_color));
            }
            row.setTag(holder);
        } else {
            row = (CommentBaseView) convertView;
            holder = (CommentViewHolder) row.getTag();
        }
        // This binding runs for new and recycled rows alike, so every per-item value is set again
        // here; leaving one out would let a recycled row show the previous comment's value.
        CommentBean bean = list.get(position);
        row.setBundle(bundle);
        row.setReportList(report_list);
        row.setData(holder, bean, list.size(), position);
        row.setListener(holder, bean);
        ((TextView) row.findViewById(R.id.comment_zan_num)).setText(bean.getUseful());
        ((ImageView) row.findViewById(R.id.comment_zan_img)).setImageResource(
                isLiked(bean) ? R.drawable.comment_base_like_active : R.drawable.comment_base_like);
        return row;
    }

    private boolean isLiked(CommentBean bean) {
        // With no saved token the id looked up is an empty one even if a user id is stored, so
        // likes are checked as if signed out.
        String userId = TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? "" : Variable.SETTING_USER_ID;
        return SupportUtil.isSupported(fdb, sign, bean.getId(), userId);
    }

    /** A row whose reply icon opens the reply/report dialog and which likes a comment once. */
    private CommentBaseView newRow() {
        return new CommentBaseView(mContext) {
            {
                // Runs when the row is constructed, so the row takes the adapter's night setting
                // as it is at that moment.
                isNight = NewCommentListAdapter.this.isNight;
            }

            @Override
            public void setListener(CommentViewHolder holder, final CommentBean bean) {
                super.setListener(holder, bean);
                // Set after super.setListener, so this is the listener left on the reply icon.
                findViewById(R.id.comment_comment_img).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentItemClick(bean);
                    }
                });
            }

            @Override
            protected void goZanAction(ImageView zan, CommentBean bean) {
                // The stored like is checked first, so tapping an already liked comment does
                // nothing; after a like, notifyDataSetChanged rebinds the rows so the count and
                // icon are read again.
                if (!isLiked(bean)) {
                    super.goZanAction(zan, bean);
                    notifyDataSetChanged();
                }
            }
        };
    }
}
