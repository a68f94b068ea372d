/*
 * Shows a dialog with a title, a message and buttons, whose layout the first constructor builds in
 * code, or wraps a caller's view and theme from the second. The Dialog is created on the first
 * show and reused after that. Its cancelable flag and window background are fixed at that first
 * creation. setTitle, setMessage and addButton work on views that only the first constructor
 * creates.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;

/**
 * A dialog with a title, a message and buttons (show()), or around a given view with a theme
 * (showOfTypeTwoView()). A button click closes the dialog and then runs its listener.
 */
public class CustomDialog {
    private final Context mContext;
    /**
     * Null until the first show, so getDialog returns null before then.
     */
    private Dialog dialog;
    private View contentView;
    /**
     * 0 means the default dialog theme with a transparent window background.
     */
    private int theme;
    private LinearLayout root, buttons;
    private TextView titleView, messageView;

    public CustomDialog(Context context) {
        mContext = context;
        int pad = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        root.setMinimumWidth(dp(260));
        // A rounded white card; getOrCreate makes the window background transparent, so only this
        // shape shows.
        root.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(dp(6), Color.WHITE, 0, Color.TRANSPARENT));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        // Hidden until setTitle is called, so a dialog without a title has no empty gap.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        buttons = new LinearLayout(context);
        // Buttons line up at the end edge, in the order they were added.
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        contentView = root;
    }

    public CustomDialog(Context context, View view, int theme) {
        mContext = context;
        contentView = view;
        this.theme = theme;
    }

    private int dp(int v) {
        return (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(16);
        // Text colour comes from the global colour scheme, with #03b6a7 as the fallback.
        button.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7"));
        button.setPadding(dp(16), dp(10), dp(8), dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read at click time, so this dismisses the dialog that show
                // created before the listener runs.
                dissmissDialog(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        buttons.addView(button);
    }

    private Dialog getOrCreate(boolean cancelable) {
        if (dialog == null) {
            // A theme of 0 uses the one-argument constructor.
            dialog = theme == 0 ? new Dialog(mContext) : new Dialog(mContext, theme);
            // This feature request has to come before setContentView, and it does here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            // Set only at creation; a later call to the other show method does not change it.
            dialog.setCancelable(cancelable);
            // Only the theme-0 path clears the window background; a themed dialog keeps its
            // theme's background.
            if (theme == 0 && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return dialog;
    }

    /**
     * Shows the title/message dialog; it can only be closed by its buttons.
     */
    public void show() {
        getOrCreate(false).show();
    }

    public void showOfTypeTwoView() {
        getOrCreate(true).show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public static void dissmissDialog(Dialog dialog) {
        // Accepts null and skips a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
