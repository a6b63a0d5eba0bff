// Stand-in for the JPush push SDK entry class (the SDK is not available to this build).
// Push is not rebuilt: every call is accepted and does nothing.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, String alias, Object callback) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
