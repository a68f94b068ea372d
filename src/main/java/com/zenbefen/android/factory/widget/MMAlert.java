package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.app4x.R;

/**
 * Alerts: a dialog around a given view, and a list chooser.
 */
public class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * Shows view in a dialog of the given width (px; 0 keeps the default). gravity: a
     * android.view.Gravity value for the window, Gravity.NO_GRAVITY (0) keeps it centred.
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            if (gravity != Gravity.NO_GRAVITY) {
                window.setGravity(gravity);
            }
            if (width > 0) {
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }

    /**
     * Lists items under title; a tap reports the item index. The last button (cancelText, or
     * "cancel" when empty) reports items.length.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String cancelText,
                                   final OnAlertSelectId listener, DialogInterface.OnCancelListener cancelListener,
                                   boolean isNight) {
        final int cancelIndex = items.length;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(which < 0 ? cancelIndex : which);
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context, isNight ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setItems(items, click)
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.base_cancel) : cancelText, click)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
