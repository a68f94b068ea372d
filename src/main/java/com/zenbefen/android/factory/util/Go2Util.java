package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ModuleData;

import java.util.Map;

/**
 * Navigation. A link "module://sign/ScreenName?k=v" (made by join) opens F.ScreenName + "Activity",
 * or the module's own screen (its "native_ui") when ScreenName is empty. Every screen gets the extras
 * "sign" and "bundle" (the given bundle plus the link's params).
 */
public class Go2Util {
    private static final String SCHEME = "module://";
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    public static String join(String sign, String className, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(SCHEME + (sign == null ? "" : sign) + "/" + (className == null ? "" : className))
                .buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * An http(s) outLink (the item's own web page) opens in the system's viewer; otherwise link, or
     * outLink when it is itself a module link, opens its screen.
     */
    public static void goTo(Context context, String link, String outLink, String title, Bundle extras) {
        // Copied so that the caller's bundle is never changed.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        // A web outLink takes precedence over link, even when link is a valid module link.
        if (outLink != null && (outLink.startsWith("http://") || outLink.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outLink));
            intent.putExtras(bundle);
            startIntent(context, intent);
            return;
        }
        if (TextUtils.isEmpty(link) && outLink != null && outLink.startsWith(SCHEME)) {
            link = outLink;
        }
        // Links with any other scheme are only logged.
        if (TextUtils.isEmpty(link) || !link.startsWith(SCHEME)) {
            LogUtil.e("Go2Util: nothing to open for " + link + " / " + outLink);
            return;
        }
        Uri uri = Uri.parse(link);
        String sign = uri.getAuthority() == null ? "" : uri.getAuthority();
        // Every slash is removed, so path "/Detail" gives "Detail" and "/a/b" gives "ab".
        String className = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        // Query values overwrite same-named extras, including "title".
        for (String key : uri.getQueryParameterNames()) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        if (TextUtils.isEmpty(className)) {
            // The configured UI name is used as it is, with no "Activity" suffix added; an unknown
            // sign gives an empty name.
            className = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), ModuleData.Ui, "");
        } else {
            className = className + "Activity";
        }
        if (TextUtils.isEmpty(className)) {
            LogUtil.e("Go2Util: no screen for " + link);
        } else {
            start(context, className, sign, bundle);
        }
    }

    public static void startDetailActivity(Context context, String sign, String name, String outLink, Bundle bundle) {
        goTo(context, join(sign, name, null), outLink, "", bundle);
    }

    /**
     * Opens the comment compose screen (F.CommentEditActivity).
     */
    public static void goToComment(Context context, String sign, boolean isComment, Bundle bundle) {
        start(context, "CommentEditActivity", sign, bundle == null ? new Bundle() : bundle);
    }

    private static void start(Context context, String className, String sign, Bundle bundle) {
        Intent intent = new Intent();
        // A name that matches no declared Activity makes startActivity throw
        // ActivityNotFoundException.
        intent.setClassName(context, PACKAGE + className);
        intent.putExtra("sign", sign);
        intent.putExtra("bundle", bundle);
        startIntent(context, intent);
    }

    private static void startIntent(Context context, Intent intent) {
        // Starting from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
