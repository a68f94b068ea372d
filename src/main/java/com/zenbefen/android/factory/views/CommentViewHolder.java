/*
 * Holds the view references of one comment row. CommentBaseView.assignViews fills them, and
 * setData and setListener read them. The fields are package-private, so classes in this package
 * set them directly. Fields that assignViews does not assign remain null for rows bound by
 * CommentBaseView.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentViewHolder {
    View h_line_cb;
    TextView commentItemName;
    TextView commentItemTime;
    TextView commentItemContent;
    LinearLayout commentItemLayout;
    RelativeLayout commentContentLayout;
    LinearLayout commentBottomLayout;
    LinearLayout commentZanLl;
    ImageView commentZanImg;
    TextView commentZanNum;
    ImageView commentCommentImg;
    TextView commentCommentNum;
    RelativeLayout comment_item1_main_rl;
    View comment2BottomLine;
    CircleImageView commentAvatar;
    RoundedImageView comment2Header;
    RelativeLayout comment2Rl;

    /**
     * Views of the quoted original comment. setData shows or hides them depending on whether the
     * bean has ori_content.
     */
    LinearLayout commentItemPreLl;
    ImageView commentItemPreArrow;
    TextView commentItemPreName;
    TextView commentItemPreTime;
    TextView commentItemPreContent;
}
