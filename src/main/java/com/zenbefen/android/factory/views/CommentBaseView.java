/*
 * Base behaviour for one comment row. init stores the context, module sign and FinalDb; initView
 * binds a CommentViewHolder to the row layout; setData fills name, time, body and the quoted
 * original comment; setListener wires the like button and the row tap. setModuleData reads global
 * flags that decide whether liking needs login and whether tapping a row opens a reply. A like
 * marks the icon, records the vote locally through SupportUtil, increments the bean's count,
 * notifies the listener and sends a vote request. A report picks a reason from report_list and
 * sends it with ids read from bundle. setSize and setItemIcons are empty here.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBaseView extends FrameLayout implements CommentBaseViewI {
	/**
	 * Flags set by setModuleData from the global config. isNight switches the action and report
	 * dialogs to night colours.
	 */
	protected boolean showZan, zanNeedLogin, isNight;
	protected Context mContext;
	/**
	 * Module sign passed to login, comment navigation and local vote storage.
	 */
	protected String sign;
	protected int headSize;
	protected FinalDb fdb;
	/**
	 * Holds the ids of the commented content; createComment and sendReport do nothing while it is
	 * null.
	 */
	protected Bundle bundle;
	protected boolean isCloseReply = false;
	private ArrayList<ReasonBean> report_list;
    /**
     *点赞按钮显示样式
     */
	protected int zan_common= R.drawable.comment_base_like;
    protected int zan_pressed=R.drawable.comment_base_like_active;
	public CommentBaseView(Context context) {
		super(context);
	}

	@Override
	public void init(Context context, String sign, FinalDb fdb) {
		this.mContext = context;
		this.sign=sign;
		this.fdb = fdb;
	}

	@Override
	public void initView(final CommentViewHolder holder, View convertView) {
		assignViews(holder, convertView);
	}

	private void assignViews(final CommentViewHolder holder, View view) {
		holder.commentItemName = (TextView) view.findViewById(R.id.comment_item_name);
		holder.commentItemTime = (TextView) view.findViewById(R.id.comment_item_time);
		holder.commentContentLayout = (RelativeLayout) view.findViewById(R.id.comment_content_layout);
		holder.commentItemContent = (TextView) view.findViewById(R.id.comment_item_content);
		holder.commentBottomLayout = (LinearLayout) view.findViewById(R.id.comment_bottom_layout);
		holder.commentZanLl = (LinearLayout) view.findViewById(R.id.comment_zan_ll);
		holder.commentZanImg = (ImageView) view.findViewById(R.id.comment_zan_img);
		holder.commentItemLayout = (LinearLayout) view.findViewById(R.id.comment_item_layout);
		holder.commentZanNum = (TextView) view.findViewById(R.id.comment_zan_num);
		holder.commentCommentImg = (ImageView) view.findViewById(R.id.comment_comment_img);
		holder.commentCommentNum = (TextView) view.findViewById(R.id.comment_comment_num);

		//被回复的原评论
		holder.commentItemPreArrow = (ImageView)view.findViewById(R.id.comment_item_pre_arrow);
		holder.commentItemPreLl = (LinearLayout)view.findViewById(R.id.comment_item_pre_ll);
		holder.commentItemPreName = (TextView)view.findViewById(R.id.comment_item_pre_name);
		holder.commentItemPreTime = (TextView)view.findViewById(R.id.comment_item_pre_time);
		holder.commentItemPreContent = (TextView)view.findViewById(R.id.comment_item_pre_content);
		// The item layout starts hidden for every row bound here.
		holder.commentItemLayout.setVisibility(View.GONE);
	}

	@Override
	public void setData(CommentViewHolder holder, CommentBean bean, int totalSize, int position) {
		if (!Util.isEmpty(bean.getNickName())) {
			Util.setText(holder.commentItemName, bean.getNickName());
		} else {
			Util.setText(holder.commentItemName, bean.getUserName());
		}
		String time = "";
		if (!Util.isEmpty(bean.getPubTime())) {
			time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"),"yyyy-MM-dd HH:mm");
		}
		Util.setText(holder.commentItemTime, time);
		Util.setText(holder.commentItemContent, Util.isEmpty(bean.getContent()) ? "" : bean.getContent());

		// The quoted original comment and its arrow are shown only when ori_content is non-empty.
		// Its author name is hidden separately when ori_username is empty.
		if (!Util.isEmpty(bean.getOri_content())) {
			Util.setText(holder.commentItemPreContent, bean.getOri_content());
			if (!TextUtils.isEmpty(bean.getOri_username())) {
				Util.setText(holder.commentItemPreName, bean.getOri_username());
				Util.setVisibility(holder.commentItemPreName, View.VISIBLE);
			} else Util.setVisibility(holder.commentItemPreName, View.GONE);
			Util.setVisibility(holder.commentItemPreLl, View.VISIBLE);
			Util.setVisibility(holder.commentItemPreArrow, View.VISIBLE);
		} else {
			Util.setVisibility(holder.commentItemPreLl, View.GONE);
			Util.setVisibility(holder.commentItemPreArrow, View.GONE);
		}

	}

	@Override
	public void setModuleData(Map<String, String> module_data) {
		// All three flags come from the global config_map. Voting and login-to-like default on
		// ("1"); tap-to-reply defaults off ("0").
		showZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/comment_should_vote", "1"));
		zanNeedLogin= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/zanNeedLogin", "1"));
		isCloseReply = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/comment_should_restore", "0"));
	}

	@Override
	public void setSize() {
	}

	@Override
	public void setItemIcons() {
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setReportList(ArrayList<ReasonBean> report_list){
		this.report_list = report_list;
		items = null;
	}

	@Override
	public void setListener(final CommentViewHolder holder, final CommentBean bean) { 
		holder.commentZanLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && zanNeedLogin) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							goZanAction(holder.commentZanImg, bean);
						}
					});
				} else {
					goZanAction(holder.commentZanImg, bean);
				}

			}
		});
		CommentBaseView.this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null && isCloseReply) {
					createComment(bean.getId(),bean.getMemberId());
				}
			}
		});
	}



	/**
	 * Shows a dialog 90% of the screen width with a reply action and a report action. Reply opens
	 * the comment composer directly. Report first requires login when no token exists and
	 * dismisses the dialog only after the report dialog has been shown.
	 */
	protected void onCommentItemClick(final CommentBean bean) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View childView = inflater.inflate(R.layout.comment_item_dialog, null);
		LinearLayout commentItemLayout = (LinearLayout) childView.findViewById(R.id.comment_item_layout);
		LinearLayout replay_layout = (LinearLayout) childView.findViewById(R.id.replay_layout);
		LinearLayout report_layout = (LinearLayout) childView.findViewById(R.id.report_layout);
		TextView report_text = (TextView) childView.findViewById(R.id.report_text);
		TextView replay_text = (TextView) childView.findViewById(R.id.replay_text);
		final Dialog dialog = MMAlert.showAlert(mContext, childView, true, (int) (Variable.WIDTH * 0.9), 0);
		if (isNight) {
			commentItemLayout.setBackgroundResource(R.color.night_bg_color);
			replay_text.setTextColor(getResources().getColor(R.color.night_text_color));
			report_text.setTextColor(getResources().getColor(R.color.night_text_color));
		}
		replay_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createComment(bean.getId(),bean.getMemberId());
				dialog.dismiss();
			}
		});
		report_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) { // 需要登录
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							showReportDailog(bean.getTablename(),bean.getMemberId(),bean.getId());
							dialog.dismiss();
						}
					});
				} else {
					showReportDailog(bean.getTablename(),bean.getMemberId(),bean.getId());
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Built from the first non-empty report_list. setReportList clears them, so they are rebuilt
	 * from the new list.
	 */
	private String [] items = null;
	/**
	 * Does nothing when there are no reasons. The reason labels are built once into items and
	 * reused until setReportList clears them.
	 */
	private void showReportDailog(final String tableName,final String userId,final String comment_id){
		if (report_list == null || report_list.size() == 0) {
			return;
		}
		if(items == null){
			items = new String[report_list.size()];
			for (int i = 0, l = report_list.size(); i < l; i++) {
				items[i] = report_list.get(i).getReason();
			}
		}
		MMAlert.showAlert(mContext, "请选择举报理由", items, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Guards against a selection index beyond the reason list, so a non-reason button
				// sends nothing.
				if(whichButton < report_list.size()){
					sendReport(tableName, userId, report_list.get(whichButton).getReason_id(),comment_id);
				}
			}
		},null,isNight);
	}

	/**
	 * Writes is_reply=1, uid_reply and fid into the shared bundle before opening the comment page.
	 * These keys stay in that bundle for later calls.
	 */
	public void createComment(String fid,String uid_reply){
		if (bundle != null) {
			bundle.putInt("is_reply", 1);
			bundle.putString("uid_reply", uid_reply);
			bundle.putString("fid",fid);
			Go2Util.goToComment(mContext,sign,true,bundle);
		}
	}
	/**
	 * Copies the content ids from bundle into the request; cmid is added only when non-empty. On
	 * success the server's "result" text is shown as a toast, and a JSON parse failure shows
	 * nothing. A transport error shows "举报失败".
	 */
	private void sendReport(String tableName, String userId, String reasonId,String comment_id) {
		if (bundle != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cid", bundle.getString("cid"));
			map.put("contentid", bundle.getString("contentid"));
			map.put("content_id", bundle.getString("content_id"));
			map.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
			map.put("app_uniqueid", bundle.getString("app_uniqueid"));
			if(!TextUtils.isEmpty(bundle.getString("cmid")))
			map.put("cmid", bundle.getString("cmid"));
			if(!TextUtils.isEmpty(bundle.getString("cid")))
				map.put("cid", bundle.getString("cid"));
			map.put("column_id", bundle.getString("column_id"));
			map.put("tablename", tableName);
			map.put("comment_id", comment_id);
			map.put("user_id", userId);
			map.put("reason_id", reasonId);
			map.put("access_token", Variable.SETTING_USER_TOKEN);
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_report", map);
			DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					if (ValidateHelper.isValidData(mContext, response)) {
						try {
							JSONObject jb = new JSONObject(response);
							String result = JsonUtil.parseJsonBykey(jb, "result");
							CustomToast.showToast(mContext, result, Toast.LENGTH_SHORT);
						} catch (JSONException e) {
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					CustomToast.showToast(mContext, "举报失败", Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 * Icon change, animation, local record and count update all happen before the request, which
	 * is sent without listeners, so its outcome is never checked. The vote is stored under the
	 * user id when logged in, otherwise as an anonymous vote. The count is parsed as an int, for
	 * example "5" becomes "6"; a non-numeric value throws NumberFormatException. URL values are
	 * appended as they are.
	 */
	protected void goZanAction(ImageView zan, CommentBean bean) {
		ThemeUtil.setImageResource(mContext, zan, zan_pressed);
		zan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
		} else {
			SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
		}
		bean.setUseful("" + (Integer.parseInt(bean.getUseful()) + 1));
		if(listener != null){
			listener.onPraiseAction();
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url") + "&app_uniqueid="
				+ bean.getApp_uniqueid() + "&mod_uniqueid="
				+ bean.getMod_uniqueid() + "&content_id" + "=" + bean.getContentID() + "&id=" + bean.getId() + "&cmid="
				+ bean.getCmid();
		DataRequestUtil.getInstance(mContext).request(url, null, null);
	}

	/**
	 * Receives like notifications; only onPraiseAction is called from this class.
	 */
	private ICommentItemClickListener listener;
	public void setCommentItemListner(ICommentItemClickListener listener){
		this.listener = listener;
	}
	public interface ICommentItemClickListener{
		void onPraiseAction();
		void onReportAction();
		void onReplyAction();
	}
}
