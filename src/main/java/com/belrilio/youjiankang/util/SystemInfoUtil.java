/*
 * Reads the installed app's version name through the package manager and asks the connectivity
 * service whether the active network is connected; the version lookup without arguments uses the
 * application context held by BaseApplication.
 */
package com.belrilio.youjiankang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrilio.youjiankang.framework.BaseApplication;

/**
 * App version name and network state.
 */
public class SystemInfoUtil {

    public static String getCurrentVersion() {
        return getCurrentVersion(BaseApplication.getContext());
    }

    /**
     * The versionName of this app; "" when it cannot be read.
     */
    public static String getCurrentVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both give false rather
        // than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
