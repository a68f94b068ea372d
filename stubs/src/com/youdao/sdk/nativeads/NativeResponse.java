// Stand-in for the Youdao native-ad SDK's ad response (not served): an ad with an image and a click target.
// The stand-in YouDaoNative never produces one, since it always answers "no ad".
package com.youdao.sdk.nativeads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NativeResponse {
    private final String mainImageUrl;
    private final String clickDestinationUrl;

    public NativeResponse(String mainImageUrl, String clickDestinationUrl) {
        this.mainImageUrl = mainImageUrl;
        this.clickDestinationUrl = clickDestinationUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void recordImpression(View view) {
    }

    public void handleClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickDestinationUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
