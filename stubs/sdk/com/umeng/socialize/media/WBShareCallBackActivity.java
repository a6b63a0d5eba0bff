// Stand-in for the UMeng social SDK Sina Weibo share callback screen (the SDK is not available to
// this build). Sharing is not rebuilt: if the screen is ever started it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
