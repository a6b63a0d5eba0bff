/*
 * Wraps the account endpoints on ACCOUNT_SERVER. Each method builds a parameter map, posts it
 * through the base class's httpPost or httpPostWithoutToken, and turns the JSON reply into an
 * Object[] for the caller's listener. Replies are parsed leniently: parse failures are swallowed
 * and onSuccess still runs with default values, while errors the base class reports through
 * onError are forwarded unchanged. Login-style calls return {code, msg, {userInfo, token, userSn,
 * phoneNumber, userId}}, and profile calls return {code, msg, userInfo}. Saving profile edits
 * starts from UserInfoManager's current profile, and getMyUserInfo switches the application's
 * DbManager to a database named after the returned phone number.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.BindStatus;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.xutils.xutils.DbManager;
import com.belrilio.youjiankang.xutils.xutils.db.DbManagerImpl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModel extends BaseModel {

    /**
     * The context argument is ignored; the constructor keeps no state.
     */
    public AccountModel(Context context) {
    }

    /**
     * 登录
     * @param identifyingCode 校验码
     * @param phoneNumber 手机号
     */
    public void Login(String identifyingCode, String phoneNumber, String inviteCode, String deviceModel, String osVersion, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // inviteCode is added only when non-empty, so the key is absent otherwise. deviceModel and
        // osVersion go out exactly as given, unlike Login2.
        Map<String, Object> params = new HashMap<>();
        params.put("identifyingCode", identifyingCode);
        params.put("phoneNumber", phoneNumber);
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        params.put("deviceModel", deviceModel);
        params.put("osVersion", osVersion);

        this.httpPostWithoutToken(ACCOUNT_SERVER, "login", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                // These defaults are what the caller receives when parsing stops early. Fields are
                // read in order, so code and msg keep any values read before a failure.
                int code = -1;
                String msg = "";
                String token = "";
                String phoneNumber = "";
                String userId = "";
                long userSn = -1;
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    token = dataJson.getString("token");
                    userSn = dataJson.getLong("userSn");
                    phoneNumber = dataJson.getString("phoneNumber");
                    userId = dataJson.getString("userId");

                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                    token = "";
                    userSn = -1;
                    phoneNumber = "";
                    userId = "";
                }
                // Callers index this array: 0 is the Integer code, 1 is msg, and 2 is a nested
                // array of UserInfo, token, Long userSn, phone number and userId.
                Object[] array = new Object[]{code, msg, new Object[]{userInfo, token, userSn, phoneNumber, userId}};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * Same request and reply handling as Login except for the endpoint name and the cleaning of
     * the two device fields below.
     */
    public void Login2(String identifyingCode, String phoneNumber, String inviteCode, String deviceModel, String osVersion, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("identifyingCode", identifyingCode);
        params.put("phoneNumber", phoneNumber);
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }

        // A non-blank value is trimmed and then cut to its first 40 characters; for example, "
        // Pixel 7  " becomes "Pixel 7" and a 55-character model keeps 40. Values that
        // StringUtil.isTrimEmpty reports as blank are sent unchanged.
        String dmTrim = deviceModel;
        if (!StringUtil.isTrimEmpty(dmTrim)) {
            dmTrim = dmTrim.trim();
            if (dmTrim.length() > 40) {
                dmTrim = dmTrim.substring(0, 40);
            }
        }
        params.put("deviceModel", dmTrim);

        String ovTrim = osVersion;
        if (!StringUtil.isTrimEmpty(ovTrim)) {
            ovTrim = ovTrim.trim();
            if (ovTrim.length() > 40) {
                ovTrim = ovTrim.substring(0, 40);
            }
        }
        params.put("osVersion", ovTrim);

        // The reply is parsed exactly as in Login, with the same defaults and the same nested
        // array shape.
        this.httpPostWithoutToken(ACCOUNT_SERVER, "login2", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                String token = "";
                String phoneNumber = "";
                String userId = "";
                long userSn = -1;
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    token = dataJson.getString("token");
                    userSn = dataJson.getLong("userSn");
                    phoneNumber = dataJson.getString("phoneNumber");
                    userId = dataJson.getString("userId");

                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                    token = "";
                    userSn = -1;
                    phoneNumber = "";
                    userId = "";
                }
                Object[] array = new Object[]{code, msg, new Object[]{userInfo, token, userSn, phoneNumber, userId}};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * 第三方登录
     * @param headImgUrl 第三方头像
     * @param nickName 第三方名字
     * @param openID 第三方标识
     * @param type 第三方类型
     */
    public void thirdPartLogin(String headImgUrl, String nickName, String openID, int type, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Sends only the third-party identity, with no phone or code, and returns the same nested
        // login array as Login.
        Map<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        params.put("nickName", nickName);
        params.put("openID", openID);
        params.put("type", type);

        this.httpPostWithoutToken(ACCOUNT_SERVER, "thirdPartyLogin", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                String token = "";
                String phoneNumber = "";
                String userId = "";
                long userSn = -1;
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    token = dataJson.getString("token");
                    userSn = dataJson.getLong("userSn");
                    phoneNumber = dataJson.getString("phoneNumber");
                    userId = dataJson.getString("userId");

                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                    token = "";
                    userSn = -1;
                    phoneNumber = "";
                    userId = "";
                }
                Object[] array = new Object[]{code, msg, new Object[]{userInfo, token, userSn, phoneNumber, userId}};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * 第三方绑定手机注册
     * @param headImgUrl 第三方头像
     * @param nickName 第三方名字
     * @param openID 第三方标识
     * @param phone 手机号
     * @param code 验证码
     * @param type 类型
     * @param deviceModel 设备
     * @param osVersion 系统版本
     * @param inviteCode 邀请码（选填）
     */
    public void bindPhone(String headImgUrl, String nickName, String openID,
                          String phone, String code, int type,
                          String deviceModel, String osVersion, String inviteCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Unlike Login, every parameter, including inviteCode, is put even when it is null or
        // empty, and the device fields are not trimmed.
        Map<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        params.put("nickName", nickName);
        params.put("openID", openID);

        params.put("phoneNumber", phone);
        params.put("identifyingCode", code);
        params.put("type", type);

        params.put("deviceModel", deviceModel);
        params.put("osVersion", osVersion);
        params.put("inviteCode", inviteCode);

        this.httpPostWithoutToken(ACCOUNT_SERVER, "thirdPartyLoginBindPhone", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                String token = "";
                String phoneNumber = "";
                String userId = "";
                long userSn = -1;
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    token = dataJson.getString("token");
                    userSn = dataJson.getLong("userSn");
                    phoneNumber = dataJson.getString("phoneNumber");
                    userId = dataJson.getString("userId");

                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                    token = "";
                    userSn = -1;
                    phoneNumber = "";
                    userId = "";
                }
                Object[] array = new Object[]{code, msg, new Object[]{userInfo, token, userSn, phoneNumber, userId}};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * Same as bindPhone except that it posts to the endpoint ending in 2 and cleans deviceModel
     * and osVersion the same way Login2 does.
     */
    public void bindPhone2(String headImgUrl, String nickName, String openID,
                          String phone, String code, int type,
                          String deviceModel, String osVersion, String inviteCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        params.put("nickName", nickName);
        params.put("openID", openID);

        params.put("phoneNumber", phone);
        params.put("identifyingCode", code);
        params.put("type", type);

        // Trim and 40-character cap, as in Login2; values that StringUtil.isTrimEmpty reports as
        // blank pass through unchanged.
        String dmTrim = deviceModel;
        if (!StringUtil.isTrimEmpty(dmTrim)) {
            dmTrim = dmTrim.trim();
            if (dmTrim.length() > 40) {
                dmTrim = dmTrim.substring(0, 40);
            }
        }
        params.put("deviceModel", dmTrim);

        String ovTrim = osVersion;
        if (!StringUtil.isTrimEmpty(ovTrim)) {
            ovTrim = ovTrim.trim();
            if (ovTrim.length() > 40) {
                ovTrim = ovTrim.substring(0, 40);
            }
        }
        params.put("osVersion", ovTrim);
        params.put("inviteCode", inviteCode);

        this.httpPostWithoutToken(ACCOUNT_SERVER, "thirdPartyLoginBindPhone2", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                String token = "";
                String phoneNumber = "";
                String userId = "";
                long userSn = -1;
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    token = dataJson.getString("token");
                    userSn = dataJson.getLong("userSn");
                    phoneNumber = dataJson.getString("phoneNumber");
                    userId = dataJson.getString("userId");

                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                    token = "";
                    userSn = -1;
                    phoneNumber = "";
                    userId = "";
                }
                Object[] array = new Object[]{code, msg, new Object[]{userInfo, token, userSn, phoneNumber, userId}};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * 绑定第三方登录
     * @param headImgUrl 第三方头像
     * @param nickName 第三方名字
     * @param openID 第三方标识
     * @param type 第三方类型
     */
    public void bindThirdPartLogin(String headImgUrl, String nickName, String openID, int type, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        params.put("nickName", nickName);
        params.put("openID", openID);
        params.put("type", type);

        // Posted with httpPost rather than httpPostWithoutToken, and the reply carries only a
        // profile, so the result is the flat {code, msg, userInfo} shape.
        this.httpPost(ACCOUNT_SERVER, "bindThirdPartyLogin", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                UserInfo userInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    String infoString = dataJson.getString("userInfo");

                    userInfo = new Gson().fromJson(infoString, UserInfo.class);
                } catch (Exception e) {
                }
                Object[] array = new Object[]{code, msg, userInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * 获取验证码
     * @param phoneNumber 手机号
     */
    public void getIdentifyingCode(String phoneNumber, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // The code request for login uses httpPostWithoutToken, while the change-phone variant
        // below uses httpPost. Both hand their result shape to rebuildSimpleCallbackHandler.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPostWithoutToken(ACCOUNT_SERVER, "getIdentifyingCode", params, handler);
    }

    public void sendSmsForChangePhoneNumber(String phoneNumber, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPost(ACCOUNT_SERVER, "sendSmsForChangePhoneNumber", params, handler);
    }

    public void validateToken(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // No parameters are sent; the request carries only what httpPost itself adds.
        this.httpPost(ACCOUNT_SERVER, "validate", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                boolean isValid = false;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    JSONObject dataJson = jsonData.getJSONObject("data");
                    // Boolean.valueOf yields true only for the text "true" in any letter case. Any
                    // other string, or a failure before this point, leaves isValid false.
                    isValid = Boolean.valueOf(dataJson.getString("isValid"));
                } catch (Exception e) {
                }
                Object[] array = new Object[]{code, msg, isValid};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    /**
     * Merges one changed field into the current profile and posts the whole profile. Gson omits
     * null fields by default, so fields that are null in the stored profile are not sent unless
     * key names them.
     */
    public void confirm(String key, Object value, final OnAsyncCallbackListener<Object[]> callbackListener) {
        String userInfoString = new Gson().toJson(UserInfoManager.shareInstance().getUserInfo());

        Map<String, Object> outMap = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(userInfoString);
            // put replaces any existing value with the same key; with org.json, a null value
            // removes the key instead.
            jsonObject.put(key, value);

            Iterator nameItr = jsonObject.keys();
            outMap = new HashMap<String, Object>();
            while(nameItr.hasNext()) {
                String name = (String) nameItr.next();
                // getString gives each value's text form, so numbers and booleans are sent as
                // strings; for example, height 170.5 becomes "170.5" and sex 1 becomes "1". A
                // nested object becomes its JSON text.
                outMap.put(name, jsonObject.getString(name) );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The flattened map is sent as a single userInfo parameter. This method does not change
        // the profile held by UserInfoManager.
        params.put("userInfo", outMap);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPost(ACCOUNT_SERVER, "saveMyUserInfo", params, handler);
    }

    /**
     * Same flattening and request as the key/value overload, but applied to the supplied object as
     * it is, with no merge into the stored profile.
     */
    public void confirm(UserInfo tempUserInfo, final OnAsyncCallbackListener<Object[]> callbackListener) {
        String userInfoString = new Gson().toJson(tempUserInfo);

        Map<String, Object> outMap = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(userInfoString);

            Iterator nameItr = jsonObject.keys();
            outMap = new HashMap<String, Object>();
            while(nameItr.hasNext()) {
                String name = (String) nameItr.next();
                outMap.put(name, jsonObject.getString(name) );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userInfo", outMap);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPost(ACCOUNT_SERVER, "saveMyUserInfo", params, handler);
    }

    /**
     * 获取用户信息
     */
    public void getMyUserInfo(final OnAsyncCallbackListener<Object[]> callbackListener) {
        this.httpPost(ACCOUNT_SERVER, "getMyUserInfo", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                int code = -1;
                String msg = "";

                UserInfo userInfo = null;
                try {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject jsonData = resultData.getJSONObject("data");
                    String infoString = jsonData.getString("userInfo");
                    // This TypeToken denotes plain UserInfo, so the call behaves like fromJson
                    // with UserInfo.class.
                    Type listType = new TypeToken<UserInfo>() {
                    }.getType();
                    userInfo = new Gson().fromJson(infoString, listType);
                } catch (Exception e) {
                }

                // The database is replaced when there is no manager, no config, or the current
                // name differs from the returned phone number. The new config is named after the
                // phone number with version 1 and installed on the application. Example: a manager
                // on database "A" and a reply phone of "B" switch to "B", while the same phone
                // keeps the existing manager.
                if (userInfo != null) {
                    DbManager dbManager = BaseApplication.getContext().getDbManager();
                    if (dbManager == null || dbManager.getDaoConfig() == null || !userInfo.phoneNumber.equals(dbManager.getDaoConfig().getDbName())) {
                        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
                        daoConfig.setDbName(userInfo.phoneNumber);
                        daoConfig.setDbVersion(1);
                        dbManager = DbManagerImpl.getInstance(daoConfig);
                        BaseApplication.getContext().setDbManager(dbManager);
                    }
                }
                Object[] array = new Object[]{code, msg, userInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    public void getThirdPartyBindInfo(final OnAsyncCallbackListener<Object[]> callbackListener) {
        this.httpPost(ACCOUNT_SERVER, "getThirdpartyBindInfo", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                int code = -1;
                String msg = "";
                // Created before parsing, so the caller always gets a non-null BindStatus. Flags
                // read before a failure keep their parsed values, and the rest stay at the
                // BindStatus defaults.
                BindStatus status = new BindStatus();
                try {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject dataJson = resultData.getJSONObject("data");
                    status.isQQBinded = dataJson.getBoolean("isQQBinded");
                    status.isWeiboBinded = dataJson.getBoolean("isWeiboBinded");
                    status.isWeixinBinded = dataJson.getBoolean("isWeixinBinded");
                } catch (Exception e) {
                }
                Object[] array = new Object[]{code, msg, status};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int httpStatus, String errorString) {
                callbackListener.onError(httpStatus, errorString);
            }
        });
    }

    public void uploadMyIdCard(String idCard, String userName, String familyMemberUserId, Map<String, String> idCardImage, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("idCard", idCard);
        params.put("userName", userName);
        params.put("familyMemberUserId", familyMemberUserId);
        // putAll runs after the fixed keys, so an image entry named idCard, userName or
        // familyMemberUserId would replace that value.
        params.putAll(idCardImage);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPost(ACCOUNT_SERVER, "uploadMyIdCard", params, handler);
    }

    /**
     * 更换绑定手机号
     * @param phoneNumber 手机号
     * @param identifyingCode 验证码
     */
    public void changePhoneNumber(String phoneNumber, String identifyingCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Sends the new number with its verification code through httpPost. The result shape comes
        // from rebuildSimpleCallbackHandler, and UserInfoManager's stored phone number is not
        // updated here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("identifyingCode", identifyingCode);

        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        this.httpPost(ACCOUNT_SERVER, "changePhoneNumber", params, handler);
    }

}
