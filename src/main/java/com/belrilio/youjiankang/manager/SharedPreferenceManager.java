/*
 * Wraps small app-wide flags kept in SharedPreferences: the last seen version name, whether a
 * login has ever happened, the last login phone number, and which reports were read. Each method
 * opens its preference file through BaseApplication's context and writes with apply(), so no
 * values are cached in the instance. Three files are used: SystemSP for the version, LoginInfo for
 * login data, and ReportRead for read marks.
 */
package com.belrilio.youjiankang.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.SystemInfoUtil;

public class SharedPreferenceManager {
    private static final String SP_SYSTEM_FLAG = "SystemSP";
    private static final String KEY_CURRENT_VERSION = "current_version";

    private static SharedPreferenceManager instance;

    private static final String SP_LOGIN_INFO = "LoginInfo";

    private SharedPreferenceManager() {
    }

    /**
     * Lazily creates the instance on the first call; the object holds no per-instance data.
     */
    public static SharedPreferenceManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceManager();
        }
        return instance;
    }

    public String getSavedVersionName() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_SYSTEM_FLAG,
                Context.MODE_PRIVATE);
        // 0.0 is what a fresh install reports, and IsNewVersion then compares it against the real
        // version.
        return preferences.getString(KEY_CURRENT_VERSION, "0.0");
    }

    public void SaveVersionName(String versionName) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_SYSTEM_FLAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CURRENT_VERSION, versionName);
        editor.apply();
    }

    //region 判断是否登陆过
    private static final String KEY_ONCE_LOGIN = "once_login";

    public boolean getOnceLogin() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_ONCE_LOGIN, false);
    }

    /**
     * Only ever writes true; no method here resets the flag.
     */
    public void saveOnceLogin() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_ONCE_LOGIN, true);
        editor.apply();
    }
    //endregion

    public boolean IsNewVersion() {
        // Has a side effect: a mismatch saves the current version, so only the first call after an
        // install or upgrade returns true and later calls return false. Example: a saved 0.0 and
        // any different current name returns true and stores that name.
        String saved_version = getSavedVersionName();
        String current_version = SystemInfoUtil.getCurrentVersion();
        if (!saved_version.equals(current_version)) {
            SaveVersionName(current_version);
            return true;
        }
        return false;
    }

    //region 报告已查看记录
    private static final String SP_REPORT_READ = "ReportRead";

    public boolean isReportRead(long healthArchiveId) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_REPORT_READ, Context.MODE_PRIVATE);
        // Each report id is its own boolean key, written as its decimal string, so id 42 is stored
        // under "42"; ids never marked read default to false.
        return preferences.getBoolean(String.valueOf(healthArchiveId), false);
    }

    public void setReportRead(long healthArchiveId) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_REPORT_READ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(healthArchiveId), true);
        editor.apply();
    }
    //endregion

    //region 上次登陆的手机号码
    private static final String KEY_LAST_PHONE_NUM = "last_phone_num";

    public void saveLastLoginPhone(String phoneNumber) {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LAST_PHONE_NUM, phoneNumber);
        editor.apply();
    }

    public String getLastLoginPhone() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        // Returns an empty string when no phone has been saved.
        return preferences.getString(KEY_LAST_PHONE_NUM, "");
    }
    //endregion
}
