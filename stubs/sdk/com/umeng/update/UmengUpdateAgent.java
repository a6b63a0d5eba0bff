// Stand-in for the UMeng update SDK (not available to this build). The update check does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
