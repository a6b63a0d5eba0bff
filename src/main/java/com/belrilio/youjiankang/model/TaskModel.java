/*
 * Wraps the task server's mission, blood sugar, blood pressure and walking endpoints behind
 * callback methods. Each public method puts its arguments into a key/value map, calls the
 * inherited httpPost against TASK_SERVER with an endpoint name, and handles the JSON reply in an
 * anonymous listener. The listeners written here read code and msg, turn the data section into
 * domain objects with Gson, and reply to the caller with a three-slot Object[] of code, msg and
 * payload. Transport errors pass through onError unchanged. Calls with no payload use
 * rebuildSimpleCallbackHandler from the base class, and each list query funnels its overloads into
 * one package-private method per endpoint.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.BloodPressureRecordInfo;
import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.domain.remote.MissionInfo;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares no fields. Every request builds a fresh parameter map and a fresh Gson, so the methods
 * share no state here and can be called in any order.
 */
public class TaskModel extends BaseModel
{
    public TaskModel(Context context)
    {
    }

    /**
     * Posts with no parameter map. On success the whole data value becomes one FamilyTaskInfo,
     * unlike getMemberMissionList and getMyMissionList, which unwrap data.missionList into a list
     * of TaskInfo.
     */
    public void getMissionList(final OnAsyncCallbackListener<Object[]> callbackListener)
    {
        httpPost(TASK_SERVER, "getMissionList", new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                // These are the defaults reported when parsing stops early: code -1, empty msg,
                // null payload. Each assignment in the try block stays once made, so a reply with
                // code 0 and msg "ok" but no data key is delivered as [0, "ok", null].
                int code = -1;
                String msg = "";
                FamilyTaskInfo familyTaskInfo = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // JSONObject.getString coerces the nested data object to its JSON text, which
                    // Gson then parses again into FamilyTaskInfo.
                    String data = jsonData.getString("data");
                    Gson gson = new Gson();
                    familyTaskInfo = gson.fromJson(data, FamilyTaskInfo.class);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        familyTaskInfo,
                };
                // The reply goes through onSuccess even when parsing failed part way, so callers
                // must check code and a null payload themselves rather than wait for onError.
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // Only failures reported by httpPost itself arrive here, and they are passed on
                // with the same code and message.
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fetches another family member's missions from getUserMissionList, keyed by
     * familyMemberUserId. Slot 2 of the reply is a List of FamilyTaskInfo.TaskInfo, or null if
     * data.missionList could not be read or parsed.
     */
    public void getMemberMissionList(String familyMemberUserId, final OnAsyncCallbackListener<Object[]> callbackListener)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        httpPost(TASK_SERVER, "getUserMissionList", params, new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                List<FamilyTaskInfo.TaskInfo> taskList = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject data = jsonData.getJSONObject("data");
                    String infoString = data.getString("missionList");
                    // The anonymous TypeToken subclass keeps the generic element type at runtime;
                    // Gson needs it to build TaskInfo elements instead of generic maps.
                    Type listType = new TypeToken<List<FamilyTaskInfo.TaskInfo>>() {}.getType();
                    Gson gson = new Gson();
                    taskList = gson.fromJson(infoString, listType);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        taskList,
                };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sends only the mission id; the shape of the reply to the caller is decided by
     * rebuildSimpleCallbackHandler in the base class.
     */
    public void ding(long missionId, final OnAsyncCallbackListener<Object[]> callbackListener)
    {
        Map<String, Object> params = new HashMap<>();
        // missionId goes into the map as a String here, while getMissionInfo and both saveMission
        // methods put the raw long, so httpPost receives a different value type for the same key
        // name.
        params.put("missionId", String.valueOf(missionId));
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(TASK_SERVER, "ding", params, handler);
    }

    /**
     * Uploads one blood sugar reading and replies with [code, msg, record id]. The id slot holds
     * -1 whenever data.missionBloodSugarRecordId could not be read, even if code and msg were
     * parsed.
     */
    public void uploadBloodSugarRecode(int type
        , float bloodSugarValue
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("bloodSugarValue", bloodSugarValue);
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject resultData)
            {
                int code = -1;
                String msg = "";
                long missionBloodSugarRecordId = -1;
                try
                {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject data = resultData.getJSONObject("data");
                    missionBloodSugarRecordId = data.getLong("missionBloodSugarRecordId");
                }
                catch (Exception e)
                {
                }
                // Slot 2 is a boxed Long, not an Integer, so callers must cast it as Long.
                Object[] objects = new Object[] {
                        code,
                        msg,
                        missionBloodSugarRecordId,
                };
                callbackListener.onSuccess(objects);;
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        };
        httpPost(TASK_SERVER, "uploadBloodSugarRecode", params, handler);
    }

    /**
     * Posts to the same saveMission endpoint as saveMissionTargetCount; the two differ only in
     * whether isActive or targetCount is the third key in the map.
     */
    public void saveMissionActive(long missionId
        , String familyMemberUserId
        , int isActive
        , OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("isActive", isActive);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(TASK_SERVER, "saveMission", params, handler);
    }

    /**
     * Identical to saveMissionActive except that targetCount replaces isActive; isActive is not
     * sent at all by this call.
     */
    public void saveMissionTargetCount(long missionId
        , String familyMemberUserId
        , int targetCount
        , OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("targetCount", targetCount);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(TASK_SERVER, "saveMission", params, handler);
    }

    /**
     * The four public overloads only choose which optional keys go into the map. Keys not given
     * are left out of the request entirely rather than sent with a default, and every overload
     * ends in the package-private map version.
     */
    public void getBloodSugarRecordList(String familyMemberUserId
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        getBloodSugarRecordList(params, callbackListener);
    }

    /**
     * Adds a type filter key. Because the map version removes every record of type 1 or 2 after
     * the reply arrives, asking for either of those types here can only yield records of other
     * types.
     */
    public void getBloodSugarRecordList(String familyMemberUserId
        , int type
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("type", type);
        getBloodSugarRecordList(params, callbackListener);
    }

    /**
     * missionBloodSugarRecordId and recordDirection are always put into the map together by these
     * overloads; neither is ever sent alone.
     */
    public void getBloodSugarRecordList(String familyMemberUserId
        , long missionBloodSugarRecordId
        , int recordDirection
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodSugarRecordId", missionBloodSugarRecordId);
        params.put("recordDirection", recordDirection);
        getBloodSugarRecordList(params, callbackListener);
    }

    public void getBloodSugarRecordList(String familyMemberUserId
        , long missionBloodSugarRecordId
        , int recordDirection
        , int type
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodSugarRecordId", missionBloodSugarRecordId);
        params.put("recordDirection", recordDirection);
        params.put("type", type);
        getBloodSugarRecordList(params, callbackListener);
    }

    /**
     * Issues the getBloodSugarRecordList request, unwraps data.bloodSugarRecordList into
     * BloodSugarRecordInfo objects, and filters that list in place before replying.
     */
    void getBloodSugarRecordList(Map<String, Object> params
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        httpPost(TASK_SERVER, "getBloodSugarRecordList", params, new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                List<BloodSugarRecordInfo> bloodSugarRecordInfoList = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject data = jsonData.getJSONObject("data");
                    String listString = data.getString("bloodSugarRecordList");
                    Type listType = new TypeToken<List<BloodSugarRecordInfo>>() {}.getType();
                    Gson gson = new Gson();
                    bloodSugarRecordInfoList = gson.fromJson(listString, listType);
                }
                catch (Exception e)
                {
                }
                // Records of type 1 and 2 are left out of the result
                if (bloodSugarRecordInfoList != null && bloodSugarRecordInfoList.size() > 0)
                {
                    // Removing through the iterator instead of the list avoids
                    // ConcurrentModificationException. For records with types [0, 1, 3, 2] the
                    // list delivered to the caller is [0, 3]; a null or empty list skips the loop
                    // and is delivered as it is.
                    for (Iterator<BloodSugarRecordInfo> iter = bloodSugarRecordInfoList.iterator(); iter.hasNext(); )
                    {
                        BloodSugarRecordInfo recordInfo = iter.next();
                        if (recordInfo.type == 1 || recordInfo.type == 2)
                        {
                            iter.remove();
                        }
                    }
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        bloodSugarRecordInfoList,
                };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Maps the whole data value to one MissionInfo, the same way getMissionList maps it to
     * FamilyTaskInfo, so a missing data key leaves slot 2 null.
     */
    public void getMissionInfo(long missionId, final OnAsyncCallbackListener<Object[]> callbackListener)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("missionId", missionId);
        httpPost(TASK_SERVER, "getMissionInfo", params, new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                MissionInfo missionInfo = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String dataString = jsonData.getString("data");
                    Gson gson = new Gson();
                    missionInfo = gson.fromJson(dataString, MissionInfo.class);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        missionInfo,
                };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Blood pressure counterpart of the blood sugar list overloads, sending only
     * familyMemberUserId.
     */
    public void getBloodPressureRecordList(String familyMemberUserId
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        getBloodPressureRecordList(params, callbackListener);
    }

    /**
     * missionBloodPressureRecordId and recordDirection are sent as a pair, mirroring the blood
     * sugar overloads; there is no type key for blood pressure.
     */
    public void getBloodPressureRecordList(String familyMemberUserId
        , long missionBloodPressureRecordId
        , int recordDirection
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("missionBloodPressureRecordId", missionBloodPressureRecordId);
        params.put("recordDirection", recordDirection);
        getBloodPressureRecordList(params, callbackListener);
    }

    /**
     * Unwraps data.bloodPressureRecordList into BloodPressureRecordInfo objects. Unlike the blood
     * sugar list, no records are removed before replying.
     */
    void getBloodPressureRecordList(Map<String, Object> params
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        httpPost(TASK_SERVER, "getBloodPressureRecordList", params, new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                List<BloodPressureRecordInfo> bloodPressureRecordInfo = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject data = jsonData.getJSONObject("data");
                    String listString = data.getString("bloodPressureRecordList");
                    Type listType = new TypeToken<List<BloodPressureRecordInfo>>() {}.getType();
                    Gson gson = new Gson();
                    bloodPressureRecordInfo = gson.fromJson(listString, listType);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        bloodPressureRecordInfo,
                };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The request carries walkingRecordList as a list, here always holding exactly one map; a call
     * with stepCount 500 posts walkingRecordList = [{date, stepCount: 500}] with the given date
     * string.
     */
    public void uploadWalkingRecordList(String date
        , int stepCount
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        List<Map<String, Object>> walkingRecordList = new ArrayList<>();
        Map<String, Object> walkingRecord = new HashMap<>();
        walkingRecord.put("date", date);
        walkingRecord.put("stepCount", stepCount);
        walkingRecordList.add(walkingRecord);
        Map<String, Object> params = new HashMap<>();
        params.put("walkingRecordList", walkingRecordList);
        OnAsyncCallbackListener<JSONObject> handler= rebuildSimpleCallbackHandler(callbackListener);
        httpPost(TASK_SERVER, "uploadWalkingRecordList", params, handler);
    }

    /**
     * Sends only familyMemberUserId, so recordDate and recordDirection are absent from the
     * request.
     */
    public void getWalkingRecordList(String familyMemberUserId
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        getWalkingRecordList(params, callbackListener);
    }

    /**
     * Pairs recordDirection with a date string, whereas the blood sugar and blood pressure lists
     * pair it with a record id.
     */
    public void getWalkingRecordList(String familyMemberUserId
        , String recordDate
        , int recordDirection
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("recordDate", recordDate);
        params.put("recordDirection", recordDirection);
        getWalkingRecordList(params, callbackListener);
    }

    /**
     * Unwraps data.walkingRecordList into StepInfo objects and replies with [code, msg, list],
     * leaving the list null if any step of parsing failed.
     */
    void getWalkingRecordList(Map<String, Object> params
        , final OnAsyncCallbackListener<Object[]> callbackListener
    )
    {
        httpPost(TASK_SERVER, "getWalkingRecordList", params, new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                List<StepInfo> stepInfoList = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject data = jsonData.getJSONObject("data");
                    String listString = data.getString("walkingRecordList");
                    Type listType = new TypeToken<List<StepInfo>>() {}.getType();
                    Gson gson = new Gson();
                    stepInfoList = gson.fromJson(listString, listType);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        stepInfoList,
                };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The readings go under the upper-case keys SBPValue and DBPValue; renaming the Java
     * parameters does not change the request, but changing the keys does.
     */
    public void uploadBloodPresureRecord(int sbpValue, int dbpValue, final OnAsyncCallbackListener<Object[]> listener)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("SBPValue", sbpValue);
        params.put("DBPValue", dbpValue);
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject resultData)
            {
                int code = -1;
                String msg = "";
                // Defaults to -1 so a reply without data.missionBloodPressureRecordId still
                // reaches the caller as a Long in slot 2.
                long missionBloodPressureRecordId = -1;
                try
                {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject data = resultData.getJSONObject("data");
                    missionBloodPressureRecordId = data.getLong("missionBloodPressureRecordId");
                }
                catch (Exception e)
                {
                }
                Object[] objects = new Object[] {
                        code,
                        msg,
                        missionBloodPressureRecordId,
                };
                listener.onSuccess(objects);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                listener.onError(errorCode, errorMsg);
            }
        };
        // The endpoint string is passed exactly as written and must match the name the server side
        // uses.
        httpPost(TASK_SERVER, "uploadBloodPresureRecord", params, handler);
    }

    /**
     * Fetches the current user's missions with no parameter map and unwraps data.missionList, the
     * same parsing used by getMemberMissionList.
     */
    public void getMyMissionList(final OnAsyncCallbackListener<Object[]> callbackListener)
    {
        httpPost(TASK_SERVER, "getMyMissionList", new OnAsyncCallbackListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonData)
            {
                int code = -1;
                String msg = "";
                List<FamilyTaskInfo.TaskInfo> taskInfoList = null;
                try
                {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject data = jsonData.getJSONObject("data");
                    String dataString = data.getString("missionList");
                    Type listType = new TypeToken<List<FamilyTaskInfo.TaskInfo>>() {}.getType();
                    Gson gson = new Gson();
                    taskInfoList = gson.fromJson(dataString, listType);
                }
                catch (Exception e)
                {
                }
                Object[] array = new Object[]{
                        code,
                        msg,
                        taskInfoList,
                };
                // As in the other list queries, the reply goes through onSuccess whether or not
                // parsing succeeded; a null slot 2 with code -1 means the code key itself could
                // not be read.
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                callbackListener.onError(errorCode, errorMsg);
            }
        });
    }

}
