// Stand-in for the Youdao native-ad SDK's ad loader (not served): every request answers "no ad".
package com.youdao.sdk.nativeads;

import android.content.Context;

public class YouDaoNative {
    private final NativeListener listener;

    public interface NativeListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(String error);
    }

    public YouDaoNative(Context context, String adUnitId, NativeListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        listener.onNativeFail("no ad");
    }
}
