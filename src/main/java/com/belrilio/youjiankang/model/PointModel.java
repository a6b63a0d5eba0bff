/*
 * Wraps the points endpoints on POINTS_SERVER: each public method posts one named action through
 * the inherited httpPost and adapts the JSONObject reply for an Object[]-typed callback. Every
 * parsing handler reads "code" and then "msg", deserializes its payload with Gson, and calls
 * onSuccess with {code, msg, payload}, keeping -1, "" and null for whatever could not be read.
 * Parse exceptions are swallowed, so a malformed reply still reaches onSuccess. Transport failures
 * go straight to onError. givePoint delegates its reply handling to rebuildSimpleCallbackHandler
 * instead.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.DuiBaInfo;
import com.belrilio.youjiankang.domain.remote.MemberPointInfo;
import com.belrilio.youjiankang.domain.remote.PointItem;
import com.belrilio.youjiankang.domain.remote.PointRecord;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PointModel extends BaseModel {
    public PointModel(Context context) {
    }

    /**
     * Sends no parameters and maps the whole "data" object onto one MemberPointInfo.
     */
    public void getFamilyMemberPointList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        httpPost(POINTS_SERVER, "getFamilyMemberPointList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                // These defaults survive any field that fails to read. The reads run in order, so
                // a reply {"code":0,"msg":"ok"} with no "data" yields {0, "ok", null}: code and
                // msg are already set when the data lookup throws.
                int code = -1;
                String msg = "";
                MemberPointInfo memberPointInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String data = jsonData.getString("data");
                    Gson gson = new Gson();
                    memberPointInfo = gson.fromJson(data, MemberPointInfo.class);
                } catch (Exception e) {
                }

                // Runs even after a swallowed exception, so callers must check element 2 for null,
                // not just the code.
                Object[] array = new Object[]{code, msg, memberPointInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                // Transport-level errors are forwarded unchanged and never wrapped in an array.
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Both values go into the request map as given, with no validation of the point count or the
     * user id.
     */
    public void givePoint(int pointNumber, String familyMemberUserId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pointNumber", pointNumber);
        params.put("familyMemberUserId", familyMemberUserId);

        // The shape of what reaches callbackListener is decided by rebuildSimpleCallbackHandler,
        // not in this class.
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(POINTS_SERVER, "givePoint", params, handler);
    }

    /**
     * First-page variant that sends no lastPointRecordId; the reply is parsed exactly as in the
     * overload below.
     */
    public void getPointRecordList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        httpPost(POINTS_SERVER, "getMyPointRecordList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<PointRecord> pointRecordList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // The list sits one level down, at data.pointRecordList, and is pulled out as
                    // raw JSON text for Gson.
                    String records = jsonData.getJSONObject("data").getString("pointRecordList");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<PointRecord> element type,
                    // which type erasure would lose with a plain class literal.
                    Type itemType = new TypeToken<List<PointRecord>>() {
                    }.getType();
                    pointRecordList = gson.fromJson(records, itemType);

                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, pointRecordList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Same endpoint and parsing as the no-argument version, with lastPointRecordId added as the
     * only request parameter.
     */
    public void getPointRecordList(long lastPointRecordId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("lastPointRecordId", lastPointRecordId);

        httpPost(POINTS_SERVER, "getMyPointRecordList", params, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<PointRecord> pointRecordList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String records = jsonData.getJSONObject("data").getString("pointRecordList");
                    Gson gson = new Gson();
                    Type itemType = new TypeToken<List<PointRecord>>() {
                    }.getType();
                    pointRecordList = gson.fromJson(records, itemType);

                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, pointRecordList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * The action name and the JSON key both say "category" (getPointCategoryList,
     * data.pointCategoryList), while the elements are parsed as PointItem.
     */
    public void getPointItemList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        httpPost(POINTS_SERVER, "getPointCategoryList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<PointItem> pointItemList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String items = jsonData.getJSONObject("data").getString("pointCategoryList");
                    Gson gson = new Gson();
                    Type itemType = new TypeToken<List<PointItem>>() {
                    }.getType();
                    pointItemList = gson.fromJson(items, itemType);
                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, pointItemList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * redirect is passed through unchanged, and the whole "data" object becomes one DuiBaInfo.
     */
    public void getDuibaInfo(String redirect, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("redirect", redirect);
        httpPost(POINTS_SERVER, "getDuibaInfo", params, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                DuiBaInfo info = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String dataJson = jsonData.getString("data");
                    Gson gson = new Gson();
                    info = gson.fromJson(dataJson, DuiBaInfo.class);
                } catch (Exception e) {
                }

                Object[] array = new Object[]{code, msg, info};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
}
