package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Contract of a comment row used by the comment adapter. init must run before setData or
 * setListener; initView finds the row's views into the holder, setModuleData reads the
 * configuration, setData binds a comment, setListener wires the like and reply clicks.
 * setSize and setItemIcons are style hooks.
 */
public interface CommentBaseViewI {
    void init(Context context, String sign, FinalDb fdb);

    void initView(CommentViewHolder holder, View convertView);

    void setData(CommentViewHolder holder, CommentBean bean, int totalSize, int position);

    void setModuleData(Map<String, String> module_data);

    void setSize();

    void setItemIcons();

    void setListener(CommentViewHolder holder, CommentBean bean);
}
