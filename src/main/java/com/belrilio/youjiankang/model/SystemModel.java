/*
 * Wraps SYSTEM_SERVER actions for messages, dictionaries, feedback, update checks, notices, event
 * tracking and check centres. Each method builds an optional parameter map, creates a JSONObject
 * handler, and posts a named action through an inherited BaseModel call. Most go through httpPost;
 * checkUpdate and getShowCheckCenterList use httpPostWithoutToken, and getCheckCompanyLogoList
 * uses httpPostEmpty. Successful replies reach the caller as an Object[] of {code, msg, payload},
 * with -1, "" and null left in place for whatever failed to parse. readNotice returns only {code,
 * msg}. Transport errors are forwarded through onError as they arrive.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.CompanyLogo;
import com.belrilio.youjiankang.domain.remote.CheckUnits;
import com.belrilio.youjiankang.domain.remote.NoticeItem;
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SystemModel extends BaseModel {
    public SystemModel(Context context) {
    }

    /**
     * 未读消息
     */
    public void getUnreadMessageList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // The handler is built before the request is sent; httpPost takes no parameter map here,
        // so the call carries no arguments.
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                // code and msg are read before the list, so a reply missing data.messageList still
                // delivers the server code and msg with a null list.
                int code = -1;
                String msg = "";
                List<YJKMessage> messageList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataObj = jsonData.getJSONObject("data");
                    String infoString = dataObj.getString("messageList");
                    Gson gson = new Gson();
                    Type infoType = new TypeToken<List<YJKMessage>>() {
                    }.getType();
                    messageList = gson.fromJson(infoString, infoType);
                } catch (Exception e) {
                    messageList = null;
                }

                // onSuccess fires on every reply that arrives, parsed or not, so element 2 can be
                // null while element 0 reports success.
                Object[] array = new Object[]{code, msg, messageList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        httpPost(SYSTEM_SERVER, "getUnreadMessageList", handler);
    }

    /**
     * category is the only request parameter; the reply's list is taken from
     * data.categoryCodeList.
     */
    public void getDictionaryList(int category, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);

        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<SystemKeyValueEntity> relationShipInfoList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataObj = jsonData.getJSONObject("data");
                    String infoString = dataObj.getString("categoryCodeList");
                    Gson gson = new Gson();
                    Type infoType = new TypeToken<List<SystemKeyValueEntity>>() {
                    }.getType();
                    // Each entry becomes a SystemKeyValueEntity; an element that does not fit that
                    // type throws, and the catch below turns the whole list into null.
                    relationShipInfoList = gson.fromJson(infoString, infoType);
                } catch (Exception e) {
                    relationShipInfoList = null;
                }

                Object[] array = new Object[]{code, msg, relationShipInfoList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        httpPost(SYSTEM_SERVER, "getDictionaryList", params, handler);
    }

    /**
     * 意见反馈
     */
    public void addFeedback(String content, String phoneNumber, String qqNumber, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("phoneNumber", phoneNumber);
        params.put("qqNumber", qqNumber);

        // The reply shape comes from rebuildSimpleCallbackHandler; none of the three inputs are
        // checked before being sent.
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(SYSTEM_SERVER, "addFeedback", params, handler);
    }

    /**
     * 版本更新
     */
    public void checkUpdate(int appType, String currentVersion, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // appType goes into the map boxed as an Integer and currentVersion as the given string.
        Map<String, Object> params = new HashMap<>();
        params.put("appType", appType);
        params.put("currentVersion", currentVersion);

        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // Starts non-null so that the fields below can be filled directly; it becomes null
                // only if a read fails.
                UpdateInfo updateInfo = new UpdateInfo();
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    String appMarketUrl = dataJson.getString("appMarketUrl");
                    String description = dataJson.getString("description");
                    // All three reads finish before any field is assigned, so a failed read never
                    // leaves a half-filled UpdateInfo.
                    boolean needUpdate = dataJson.getBoolean("needUpdate");
                    updateInfo.appMarketUrl = appMarketUrl;
                    updateInfo.description = description;
                    updateInfo.needUpdate = needUpdate;
                } catch (Exception e) {
                    // Any missing key, or a needUpdate that is not a boolean, discards the whole
                    // result. For example, data without "description" gives {code, msg, null}.
                    updateInfo = null;
                }

                Object[] array = new Object[]{code, msg, updateInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        // Posted through httpPostWithoutToken rather than httpPost, unlike the other parameterized
        // calls here.
        httpPostWithoutToken(SYSTEM_SERVER, "checkUpdate", params, handler);
    }

    /**
     * lastRecordId selects which httpPost overload is used further down, but the parsing handler
     * is the same for both.
     */
    public void getNoticeList(long lastRecordId, final OnAsyncCallbackListener<Object[]> listener) {
        Map<String, Object> params = new HashMap<>();
        // The map is filled even when it is not sent, which happens when lastRecordId is -1.
        params.put("lastRecordId", lastRecordId);

        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<NoticeItem> messageList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataObj = jsonData.getJSONObject("data");
                    String infoString = dataObj.getString("noticeList");
                    Gson gson = new Gson();
                    Type infoType = new TypeToken<List<NoticeItem>>() {
                    }.getType();
                    messageList = gson.fromJson(infoString, infoType);
                } catch (Exception e) {
                    messageList = null;
                }

                Object[] array = new Object[]{code, msg, messageList};
                listener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        };

        // -1 requests the first page without a paging parameter
        if (lastRecordId != -1)
            httpPost(SYSTEM_SERVER, "getNoticeList", params, handler);
        else
            httpPost(SYSTEM_SERVER, "getNoticeList", handler);
    }

    /**
     * The public method name and the posted action differ; the server action is setNoticeRead,
     * keyed by messageId.
     */
    public void readNotice(long messageId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", messageId);

        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // The returned object is discarded, so this lookup only throws when "data" is
                    // absent. code and msg are already set by then, so a missing data key changes
                    // nothing the caller sees.
                    jsonData.getJSONObject("data");
                } catch (Exception e) {
                }
                // This array has only two elements, unlike the three-element arrays from the other
                // handlers.
                Object[] array = new Object[]{code, msg};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        httpPost(SYSTEM_SERVER, "setNoticeRead", params, handler);
    }

    /**
     * Sends no parameters and reports a single int flag from data.isRedPoint.
     */
    public void checkNoticeRedPoint(final OnAsyncCallbackListener<Object[]> callbackListener) {
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // 0 is what the caller gets whenever data.isRedPoint is absent or not an int, the
                // same as an explicit 0 from the server.
                int isRedPoint = 0;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    isRedPoint = dataJson.getInt("isRedPoint");
                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, isRedPoint};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        // Uses the httpPost overload that takes no parameter map.
        httpPost(SYSTEM_SERVER, "checkNoticeRedPoint", handler);
    }

    /**
     * 事件跟踪
     */
    public void track(int eventCode, String title, String trackTime, String uniqueId, long userSn, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // All five inputs travel as separate map entries; trackTime is sent as the caller's
        // string, not converted here.
        Map<String, Object> params = new HashMap<>();
        params.put("trackTime", trackTime);
        params.put("title", title);
        params.put("uniqueId", uniqueId);
        params.put("eventCode", eventCode);
        params.put("userSn", userSn);

        // track shares the generic reply handling with givePoint and addFeedback rather than
        // parsing its own payload.
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(SYSTEM_SERVER, "track", params, handler);
    }

    /**
     * The entire "data" object becomes one CheckUnits instance, not a list.
     */
    public void getShowCheckCenterList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                CheckUnits checkUnits = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");

                    // Read as text so Gson can map it; a reply whose "data" cannot be read leaves
                    // checkUnits null.
                    String dataJson = jsonData.getString("data");
                    Gson gson = new Gson();
                    checkUnits = gson.fromJson(dataJson, CheckUnits.class);
                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, checkUnits};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        // No parameter map is passed, and the request goes through httpPostWithoutToken.
        httpPostWithoutToken(SYSTEM_SERVER, "getShowCheckCenterList", handler);
    }

    /**
     * 获取体检中心logo
     */
    public void getCheckCompanyLogoList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // The only method here that posts through httpPostEmpty, with the handler written inline.
        httpPostEmpty(SYSTEM_SERVER, "getCheckCompanyLogoList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                int code = -1;
                String msg = "";
                List<CompanyLogo> companyLogoList = null;
                try {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");

                    // The logo list is nested at data.checkCompanyLogoList; a missing "data" or
                    // list key leaves companyLogoList null while code and msg stay set.
                    String companyLogoListJson = resultData.getJSONObject("data").getString("checkCompanyLogoList");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CompanyLogo>>() {
                    }.getType();
                    companyLogoList = gson.fromJson(companyLogoListJson, type);
                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, companyLogoList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
}
