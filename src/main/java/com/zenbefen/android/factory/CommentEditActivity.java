/*
 * Lets the user write a comment and posts it to the comment/comment_create API. The request
 * carries the content identifiers copied from the screen's bundle and the signed-in user's token,
 * id and name. onCreate only wires the send button, and send builds the request. Its success
 * callback closes the screen with RESULT_OK when the reply validates, and its error callback shows
 * the failure and keeps the screen open.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;

/**
 * Compose screen of Go2Util.goToComment: posts a comment (a reply when the bundle has fid and
 * uid_reply) on the content named in the bundle, then closes with RESULT_OK.
 */
public class CommentEditActivity extends BaseSimpleActivity {
    /**
     * Found in onCreate and read by send, so send relies on onCreate having run first.
     */
    private EditText comment_edit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_edit_layout);
        actionBar.setTitle(getString(R.string.comment_edit_title));
        comment_edit_text = (EditText) findViewById(R.id.comment_edit_text);
        findViewById(R.id.comment_edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimmed, so text made only of spaces counts as empty and nothing is sent.
        String content = comment_edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.comment_edit_empty), 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Each key is copied under its own name; a key absent from the bundle is put with a null
        // value, since getString returns null for it.
        for (String key : new String[]{"content_id", "mod_uniqueid", "app_uniqueid", "cmid", "cid", "column_id",
                "content_title", "fid", "uid_reply"}) {
            params.put(key, bundle.getString(key));
        }
        params.put("content", content);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("username", Variable.user_name);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_create");
        mDataRequestUtil.post(url, 10000, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a reply that ValidateHelper accepts closes the screen; otherwise the screen
                // stays open and the typed text stays in the box.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    showToast(getString(R.string.comment_send_success), 0);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request also leaves the text in place, so the user can press send
                // again.
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }
}
