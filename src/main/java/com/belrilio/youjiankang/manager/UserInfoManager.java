/*
 * Keeps the signed-in user's profile, token, temporary head-image path and registration flag in
 * one in-memory UserLocalInfo, which is loaded from a private SharedPreferences file when the
 * singleton is built. The setters change only that memory copy. localize writes the whole object
 * as Gson JSON, turned into UTF-8 bytes and encoded by StringUtil.bytesToHexString, under one key,
 * and restore reverses those steps. A separate boolean login flag lives in the same file under its
 * own key and is read and written directly, never through the in-memory object.
 */
package com.belrilio.youjiankang.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.StringUtil;

import java.io.Serializable;

public class UserInfoManager {
    /**
     * Created eagerly when the class loads, so the constructor's restore runs at that moment and
     * needs BaseApplication.getContext() to be usable already.
     */
    private static UserInfoManager currentInstance = new UserInfoManager();
    private String USERINFOFILE = "userinfo";
    private String KEY = "userinfokey";

    private String KEY_LOGIN_STATUS = "login_status";

    private UserLocalInfo localInfo;
    /**
     * restore leaves localInfo null when nothing is stored or decoding fails, so the null check
     * afterwards supplies an empty default object.
     */
    private UserInfoManager() {
        restore();
        if (localInfo == null)
            localInfo = new UserLocalInfo();
    }

    public static UserInfoManager shareInstance() {
        return currentInstance;
    }

    public UserInfo getUserInfo() {
        return localInfo.UserInfo;
    }

    public void setUserInfo(UserInfo info) {
        localInfo.UserInfo = info;
    }

    public boolean isRegistFinished() {
        return localInfo.IsFinishRegister;
    }

    public void confirmRegistFinished() {
        localInfo.IsFinishRegister = true;
    }

    /**
     * This and the following profile setters write into localInfo.UserInfo in memory only; nothing
     * reaches storage until localize is called.
     */
    public void setMobilePhone(String phoneNumber) {
        localInfo.UserInfo.phoneNumber = phoneNumber;
    }

    public void setSex(int sex) {
        localInfo.UserInfo.sex = sex;
    }

    public void setBirthday(String birthday) {
        localInfo.UserInfo.birthday = birthday;
    }

    public void setHeadUrl(String headerUrl) {
        localInfo.UserInfo.headImgUrl = headerUrl;
    }

    public void setHeight(float height) {
        localInfo.UserInfo.height = height;
    }

    public void setWeight(float weight) {
        localInfo.UserInfo.weight = weight;
    }

    public void setNickName(String nickName) {
        localInfo.UserInfo.nickName = nickName;
    }

    public void setTempHeadPath(String headPath) {
        localInfo.TempHeadPath = headPath;
    }

    public String getTempHeaderPath() {
        return localInfo.TempHeadPath;
    }

    public void setToken(String token) {
        localInfo.Token = token;
    }

    public String getToken() {
        return localInfo.Token;
    }

    /**
     * True only when the token and phone number are both non-blank and confirmRegistFinished has
     * not been called; for example, a fresh login that stored a token and phone but never finished
     * registration gives true.
     */
    public boolean hasLoginButNotFinish() {
        boolean isFinished = isRegistFinished();
        return StringUtil.isNotTrimEmpty(localInfo.Token) && StringUtil.isNotTrimEmpty(localInfo.UserInfo.phoneNumber) && !isFinished;
    }

    /**
     * localize and restore use the same file and key, so restore reads back exactly what this
     * stores. Any failure is printed and swallowed, leaving the stored value as it was, and
     * apply() writes asynchronously.
     */
    public void localize() {
        try {
            SharedPreferences shareData = BaseApplication.getContext().getSharedPreferences(USERINFOFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedata = shareData.edit();
            String bytesToHexString = StringUtil.bytesToHexString((new Gson().toJson(localInfo).getBytes("UTF-8")));
            sharedata.putString(KEY, bytesToHexString);
            sharedata.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the profile key; the flag under KEY_LOGIN_STATUS is kept, so it needs its own
     * saveLoginStatus(false) call if it must reset too.
     */
    public void clear() {
        localInfo = new UserLocalInfo();
        SharedPreferences shareData = BaseApplication.getContext().getSharedPreferences(USERINFOFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = shareData.edit();
        sharedata.remove(KEY);
        sharedata.apply();
    }

    /**
     * Each step is guarded: a missing key, an empty string or a null byte array leaves localInfo
     * untouched. Any exception from decoding or Gson is printed and swallowed.
     */
    void restore() {
        try {
            SharedPreferences shareData = BaseApplication.getContext().getSharedPreferences(USERINFOFILE, Context.MODE_PRIVATE);
            if (shareData.contains(KEY)) {
                String string = shareData.getString(KEY, "");
                if (!StringUtil.isEmpty(string)) {
                    byte[] stringToBytes = StringUtil.StringToBytes(string);
                    if (stringToBytes != null) {
                        String userInfo = new String(stringToBytes, "UTF-8");
                        localInfo = new Gson().fromJson(userInfo, UserLocalInfo.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class UserLocalInfo implements Serializable {
        public UserInfo UserInfo;
        public String Token;
        public String TempHeadPath;
        public boolean IsFinishRegister;
        /**
         * The fields end up with a null token, a null path, a false flag and a new empty UserInfo,
         * so the profile setters always have an object to write into after a default construction.
         */
        public UserLocalInfo() {
            UserInfo = null;
            Token = null;
            TempHeadPath = null;
            IsFinishRegister = false;
            UserInfo = new UserInfo();
        }
    }


    public void saveLoginStatus(boolean hasLogin) {
        SharedPreferences.Editor sharedata = BaseApplication.getContext().getSharedPreferences(USERINFOFILE,
                Context.MODE_PRIVATE).edit();
        sharedata.putBoolean(KEY_LOGIN_STATUS, hasLogin);
        sharedata.apply();
    }

    /**
     * Returns false when the flag has never been saved.
     */
    public boolean getLoginStatus() {
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences(USERINFOFILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_LOGIN_STATUS, false);
    }
}
