/*
 * Wraps each checkup and booking endpoint on CHECK_SERVER in an asynchronous call. A public method
 * puts its arguments into a map and calls the base httpPost with an operation name. An anonymous
 * callback then turns the JSON reply into an Object[] for the caller's listener. Each inline
 * callback calls onSuccess once with {code, msg} or {code, msg, payload}, where payload is a
 * Gson-decoded object or list, and it calls onError with the server's values unchanged. Several
 * list methods stamp a type marker on their items so results from different endpoints can be told
 * apart. submitOrderInfo relies on parserToMap to turn a Gson-serialized object into nested maps
 * before posting.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.City;
import com.belrilio.youjiankang.domain.remote.CityCenter;
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakDate;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakItem;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanBespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckEvent;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanInfo;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanItem;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.domain.remote.check.CheckProduct;
import com.belrilio.youjiankang.domain.remote.check.CheckUnits;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request method here follows one template, so a change to the reply layout (code, msg,
 * data) means touching every anonymous onSuccess below. The payload slot's type differs per
 * method, and callers must cast it.
 */
public class CheckModel extends BaseModel {


    public CheckModel(Context mContext) {

    }


    /**
     * Reports {code, msg, {members, selfAvailable}}: the third slot is itself a two-element
     * Object[] rather than a list, so callers index twice, e.g. ((Object[]) result[2])[0] for the
     * members.
     */
    public void getMyFamilyMemberList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Uses the httpPost overload that takes no parameter map.
        super.httpPost(CHECK_SERVER, "getCheckPlanAvaliableList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                // These defaults survive a failed parse: code -1, msg empty, members null,
                // availability false.
                int code = -1;
                String msg = "";
                List<CheckPlanAvailableMember> members = null;
                boolean mIsAvailable = false;
                try {
                    // obj.getInt throws if code is absent or not numeric, which jumps straight to
                    // the catch and skips msg and data, so later fields keep their defaults.
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    JSONObject dataObj = obj.getJSONObject("data");
                    String data = dataObj.getString("availableMemberList");
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // which Gson needs to build CheckPlanAvailableMember objects instead of
                    // generic maps.
                    Type mType = new TypeToken<List<CheckPlanAvailableMember>>() {
                    }.getType();
                    members = new Gson().fromJson(data, mType);

                    // This runs after the member list is decoded, so if myselfIsAvailable is
                    // missing or not an int, the catch below discards an already decoded list.
                    // Only the value 1 counts as available; 0, 2 or -1 all give false.
                    mIsAvailable = dataObj.getInt("myselfIsAvailable") == 1;
                } catch (Exception e) {
                    // Any failure in code, msg, data or the two inner fields lands here, and code
                    // and msg keep whatever was read before the throw.
                    members = null;
                }

                // Every returned member is flagged available, overriding any available value Gson
                // set from the reply. A null list skips the loop.
                if(members !=null){
                    for (CheckPlanAvailableMember m:members){
                        m.available = true;
                    }
                }

                // The inner array is built even when members is null, so the third slot can be
                // {null, false}.
                Object[] result = new Object[]{code, msg,new Object[]{members,mIsAvailable}};
                callbackListener.onSuccess(result);
            }

            // No Object[] is built on the error path; the listener gets the raw error code and
            // message.
            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }



    /**
     * Sends checkPlanId as a boxed Long and decodes the whole data value, not a field inside it,
     * into one CheckPlanInfo.
     */
    public void getCheckPlanInfo(long checkPlanId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanId", checkPlanId);
        super.httpPost(CHECK_SERVER, "getHealthPlanInfo2", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                CheckPlanInfo info = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    // getString on data yields the object's JSON text, which Gson then parses. If
                    // data is absent, the catch leaves info null while code and msg stay as read.
                    String dataJson = obj.getString("data");
                    info = new Gson().fromJson(dataJson, CheckPlanInfo.class);
                } catch (Exception e) {

                }

                // This is delivered through onSuccess even when info is null, so a code of -1 or a
                // null third slot is how a parse failure reaches the caller.
                Object[] result = new Object[]{code, msg, info};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Same shape as getCheckPlanInfo, but it decodes data into CheckPlanPackage; both send only
     * checkPlanId.
     */
    public void getCheckPlanPackage(long checkPlanId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanId", checkPlanId);
        super.httpPost(CHECK_SERVER, "getCheckPlanPackage", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                CheckPlanPackage info = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String dataJson = obj.getString("data");
                    info = new Gson().fromJson(dataJson, CheckPlanPackage.class);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, info};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * The reply carries no payload, so the result is just {code, msg}.
     */
    public void changeCheckPlanState(final ArrayList<Long> healthArchiveIdList, long checkPlanId, int status, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanId", checkPlanId);
        mapPair.put("status", status);
        // The ArrayList itself is put into the map, and how it is encoded in the request is left
        // to httpPost.
        mapPair.put("healthArchiveIdList", healthArchiveIdList);
        super.httpPost(CHECK_SERVER, "changeCheckPlanStatus", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                // With no data to decode, the only failure cases are a missing or non-int code or
                // a missing msg, giving -1 or an empty message.
                int code = -1;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Looks up records by name and ID card number, sending the number under the key idCardNo. The
     * result is {code, msg, list of QueryBespeakInfo}, with the list read from data.vidList.
     */
    public void bespeakByIDCard(String customerName, String idCardNum, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("customerName", customerName);
        mapPair.put("idCardNo", idCardNum);
        super.httpPost(CHECK_SERVER, "loginByIDCard", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                ArrayList<QueryBespeakInfo> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    // vidList sits inside the data object; getJSONObject throws if data is not an
                    // object, leaving list null.
                    String data = obj.getJSONObject("data").getString("vidList");
                    Type mType = new TypeToken<ArrayList<QueryBespeakInfo>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }
                // Each record is stamped type 2, while getForMeCheckOrderList stamps its records
                // 1, so the field tells which query produced a QueryBespeakInfo. A null or empty
                // list is passed on as is.
                if(list!=null&&list.size()>0){
                    for(QueryBespeakInfo q:list){
                        q.type =2;
                    }
                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Returns cities for one vid from data.cityList. The list is null if any read or decode step
     * throws.
     */
    public void getBespeakCityList(String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getBespeakCityList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<City> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("cityList");
                    Type mType = new TypeToken<List<City>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Sends both cityCode and vid. The reply's data.checkUnitList becomes a List<CheckUnits> in
     * the third slot.
     */
    public void getCheckUnitsByCityCode(String cityCode, String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("cityCode", cityCode);
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getCheckUnitsByCityCode", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<CheckUnits> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("checkUnitList");
                    Type mType = new TypeToken<List<CheckUnits>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Keyed by checkUnitCode plus vid; products come from data.checkProductList as CheckProduct
     * objects.
     */
    public void getCheckProductList(String checkUnitCode, String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkUnitCode", checkUnitCode);
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getCheckProductList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<CheckProduct> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("checkProductList");
                    Type mType = new TypeToken<List<CheckProduct>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Sends three keys (product code, unit code and vid); add-on items come from
     * data.additionItemList as Addition objects.
     */
    public void getAdditionItemList(String checkProductCode, String checkUnitCode, String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkProductCode", checkProductCode);
        mapPair.put("checkUnitCode", checkUnitCode);
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getAdditionItemList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<Addition> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("additionItemList");
                    Type mType = new TypeToken<List<Addition>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Reads data.dayList into BespeakDate, the same element type getMNCheckCenterSchedule decodes,
     * so both schedule replies share one shape. This one identifies the unit by a String code
     * rather than a long.
     */
    public void getCheckUnitSchedule(String checkUnitCode, String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkUnitCode", checkUnitCode);
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getCheckUnitSchedule", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakDate> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("dayList");
                    Type mType = new TypeToken<List<BespeakDate>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }


    /**
     * Takes only the callback and uses the httpPost overload without a parameter map.
     */
    public void getMyBespeakList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        super.httpPost(CHECK_SERVER, "getMyBespeakList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakItem> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("myBespeakList");
                    Type mType = new TypeToken<List<BespeakItem>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                // Marks each item TYPE_BESPEAK. getMyCheckPlanPackageBespeakList marks its items
                // TYPE_CHECK_PLAN. getBespeakList and getCheckPlanPackageBespeakList set no
                // marker, so their items keep whatever type Gson or the field default leaves.
                if(list!=null&&list.size()>0){
                    for(BespeakItem b:list){
                        b.type=BespeakItem.TYPE_BESPEAK;
                    }
                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Decodes data.checkPlanList into CheckPlanItem objects; getUserCheckPlanList reads the same
     * field but also sends a familyMemberUserId.
     */
    public void getCheckPlanList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        super.httpPost(CHECK_SERVER, "getCheckPlanList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<CheckPlanItem> mList = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String dataJson = obj.getJSONObject("data").getString("checkPlanList");
                    Type listType = new TypeToken<List<CheckPlanItem>>() {
                    }.getType();
                    mList = new Gson().fromJson(dataJson, listType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, mList};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Serializes info with Gson, then rebuilds it as nested maps through parserToMap, so it goes
     * under the bespeakInfo key as a map rather than as one JSON string.
     */
    public void submitOrderInfo(BespeakInfo info, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so unset BespeakInfo fields are absent from the
        // map. Every leaf that remains becomes a String, e.g. a numeric field 12 is sent as "12"
        // and true as "true".
        mapPair.put("bespeakInfo", parserToMap(gson.toJson(info)));
        super.httpPost(CHECK_SERVER, "saveBespeakInfo", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }

                // Only the status comes back; a save has no payload in this result.
                Object[] result = new Object[]{code, msg};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * answer is passed through as an already-built string; this method does not encode or check
     * its content.
     */
    public void submitQuestionnaire(String answer, String ownerUserId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("answer", answer);
        mapPair.put("ownerUserId", ownerUserId);
        super.httpPost(CHECK_SERVER, "submitQuestionnaire", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Decodes data.bespeakInfo into a single BespeakInfo, the same type submitOrderInfo accepts.
     */
    public void getBespeakInfo(String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "getBespeakInfo", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                String msg = "";
                BespeakInfo bespeakInfo = null;
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("bespeakInfo");
                    // A TypeToken for a non-generic class gives the same result as passing
                    // BespeakInfo.class.
                    Type mType = new TypeToken<BespeakInfo>() {
                    }.getType();
                    bespeakInfo = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, bespeakInfo};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }


    // Converts a JSON object string into nested maps; arrays become lists of maps, other values strings
    public static Map parserToMap(String object) {
        // The result is a raw Map with String keys and values that are Strings, nested maps or
        // lists. Invalid JSON or a non-object input such as "[1]" or "5" yields an empty map,
        // because the constructor below throws into the catch.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(object);
            Iterator<String> keyIterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                // Every value is turned into text first, and the branch is chosen from its first
                // and last characters. A nested JSONObject prints as {...} and recurses. A plain
                // string that happens to look like {x} also takes that branch, fails to parse, and
                // becomes an empty map.
                value = jsonObject.get(key).toString();
                if (value.startsWith("{") && value.endsWith("}")) {
                    // Recursion depth follows the nesting depth of the JSON, one call per nested
                    // object.
                    map.put(key, parserToMap(value));
                } else if (value.startsWith("[") && value.endsWith("]")) {
                    // Each array element is sent back through parserToMap, so an array of objects
                    // becomes a list of maps. An element that is not an object, such as 3 or "a",
                    // fails to parse there and becomes an empty map, so the list length always
                    // equals the array length.
                    List<Object> list = new ArrayList<>();
                    JSONArray array = new JSONArray(value);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parserToMap(array.get(i).toString()));
                    }
                    map.put(key, list);
                } else {
                    // Numbers, booleans and strings are stored as their text, e.g. 2.5 as "2.5". A
                    // JSON null prints as "null" and is stored as that string.
                    map.put(key, value);
                }
            }
        } catch (Exception e) {

        }
        // If an exception stops the loop partway, for example an invalid array text, the keys
        // already copied are returned, so a partial map is possible.
        return map;
    }

    /**
     * Sends familyMemberUserId as a String and returns that member's plans from
     * data.checkPlanList, decoded exactly as in getCheckPlanList.
     */
    public void getUserCheckPlanList(String familyMemberUserId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("familyMemberUserId", familyMemberUserId);
        super.httpPost(CHECK_SERVER, "getUserCheckPlanList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<CheckPlanItem> mList = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String dataJson = obj.getJSONObject("data").getString("checkPlanList");
                    Type listType = new TypeToken<List<CheckPlanItem>>() {
                    }.getType();
                    mList = new Gson().fromJson(dataJson, listType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, mList};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }


    /**
     * Reads data.eventList into CheckEvent objects; the fully qualified TypeToken name refers to
     * the same Gson class imported above.
     */
    public void getCheckEventList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        super.httpPost(CHECK_SERVER, "getCheckEventList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                String msg = "";
                List<CheckEvent> events = null;
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String dataStr = obj.getJSONObject("data").getString("eventList");
                    Type listType = new com.google.gson.reflect.TypeToken<List<CheckEvent>>() {
                    }.getType();
                    events = new Gson().fromJson(dataStr, listType);
                } catch (Exception e) {

                }
                Object[] result = new Object[]{code, msg, events};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }
        });
    }


    /**
     * Reads data.bespeakList, the field name getMyCheckPlanPackageBespeakList and
     * getCheckPlanPackageBespeakList also read, but from the getBespeakList operation and without
     * marking a type.
     */
    public void getBespeakList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        super.httpPost(CHECK_SERVER, "getBespeakList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakItem> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("bespeakList");
                    Type mType = new TypeToken<List<BespeakItem>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    //依身份证号查询我的预约中预约(套餐)中(或已)完成的记录
    public void getForMeCheckOrderList(String customerName, String idCard, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Sends the same customerName and idCardNo pair as bespeakByIDCard, but reads
        // data.checkPlanPackageList into the same QueryBespeakInfo type.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("customerName", customerName);
        mapPair.put("idCardNo", idCard);
        super.httpPost(CHECK_SERVER, "getForMeCheckOrderList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                ArrayList<QueryBespeakInfo> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("checkPlanPackageList");
                    Type mType = new TypeToken<ArrayList<QueryBespeakInfo>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }
                // Records from this query get type 1, against 2 from bespeakByIDCard.
                if(list!=null&&list.size()>0){
                    for(QueryBespeakInfo b:list){
                        b.type =1;
                    }
                }
                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    //获取我的预约的 MN 预约列表
    public void getMyCheckPlanPackageBespeakList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Takes no request parameters; the list comes from data.bespeakList.
        super.httpPost(CHECK_SERVER, "getMyCheckPlanPackageBespeakList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakItem> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("bespeakList");
                    Type mType = new TypeToken<List<BespeakItem>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                // Items are stamped TYPE_CHECK_PLAN, the counterpart of TYPE_BESPEAK in
                // getMyBespeakList, so items from the two calls can be told apart by type.
                if(list!=null&&list.size()>0){
                    for(BespeakItem b:list){
                        b.type=BespeakItem.TYPE_CHECK_PLAN;
                    }
                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    //获取预约的MN城市列表
    public void getCheckPlanPackageCenterList(long checkPlanPackageId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // checkPlanPackageId goes in as a long, and data.cityList is decoded into CityCenter, not
        // the City type getBespeakCityList uses for a field with the same name.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanPackageId", checkPlanPackageId);
        super.httpPost(CHECK_SERVER, "getCheckPlanPackageCenterList", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<CityCenter> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("cityList");
                    Type mType = new TypeToken<List<CityCenter>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    //查看MN中心体检或电话预约中心上午/下午可预约日列表
    public void getMNCheckCenterSchedule(long checkPlanPackageId, long commCheckCenterCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Both ids are sent as longs; the reply's data.dayList is decoded exactly as in
        // getCheckUnitSchedule.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanPackageId", checkPlanPackageId);
        mapPair.put("commCheckCenterCode", commCheckCenterCode);
        super.httpPost(CHECK_SERVER, "getMNCheckCenterSchedule", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakDate> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("dayList");
                    Type mType = new TypeToken<List<BespeakDate>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    //查看MN预约记录的详细信息
    public void getCheckPlanPackageBespeakDetails(long checkPlanPackageId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Like getCheckPlanInfo, it decodes the whole data value rather than a named field, giving
        // one CheckPlanBespeakInfo or null.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanPackageId", checkPlanPackageId);
        super.httpPost(CHECK_SERVER, "getCheckPlanPackageBespeakDetails", mapPair, new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                CheckPlanBespeakInfo bespeakInfo = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    // getString returns the object's JSON text, which Gson parses again into the
                    // typed object.
                    String item = obj.getString("data");
                    Type mType = new TypeToken<CheckPlanBespeakInfo>() {
                    }.getType();
                    bespeakInfo = new Gson().fromJson(item, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, bespeakInfo};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * 取消依身份证定位的器检预约或MN预约
     */

    public void cancelBespeakGroupPackage(String vid, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Response handling is delegated to the base class's rebuildSimpleCallbackHandler instead
        // of an inline parser, so the shape handed to callbackListener is set there.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("vid", vid);
        super.httpPost(CHECK_SERVER, "cancelBespeakGroupPackage", mapPair, super.rebuildSimpleCallbackHandler(callbackListener));
    }

    /**
     * 取消MN体检预约/电话预约
     */

    public void cancelBespeakCheckPlanPackage(long checkPlanPackageId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Uses the same delegation as cancelBespeakGroupPackage, keyed by the long package id
        // instead of vid.
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("checkPlanPackageId", checkPlanPackageId);
        super.httpPost(CHECK_SERVER, "cancelBespeakCheckPlanPackage", mapPair, super.rebuildSimpleCallbackHandler(callbackListener));
    }


    /**
     * Parses the reply like getMyCheckPlanPackageBespeakList, including the bespeakList field, but
     * from a different operation and without setting type on the items.
     */
    public void getCheckPlanPackageBespeakList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        super.httpPost(CHECK_SERVER, "getCheckPlanPackageBespeakList", new OnAsyncCallbackListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                int code = -1;
                List<BespeakItem> list = null;
                String msg = "";
                try {
                    code = obj.getInt("code");
                    msg = obj.getString("msg");
                    String data = obj.getJSONObject("data").getString("bespeakList");
                    Type mType = new TypeToken<List<BespeakItem>>() {
                    }.getType();
                    list = new Gson().fromJson(data, mType);
                } catch (Exception e) {

                }

                Object[] result = new Object[]{code, msg, list};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callbackListener.onError(errorCode, errorMsg);

            }

        });
    }

    /**
     * Sends all six booking fields as given. The two ids stay Long in the map, and bespeakDate and
     * phoneNumber are passed as strings without any format check here.
     */
    public void bespeakCheckPlanPackage(String bespeakDate,
                                        long checkPlanPackageId,
                                        String checkUserIdCard,
                                        String checkUserName,
                                        long commCheckCenterCode,
                                        String phoneNumber,
                                        final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> mapPair = new HashMap<String, Object>();
        mapPair.put("bespeakDate", bespeakDate);
        mapPair.put("checkPlanPackageId", checkPlanPackageId);
        mapPair.put("checkUserIdCard", checkUserIdCard);
        mapPair.put("checkUserName", checkUserName);
        mapPair.put("commCheckCenterCode", commCheckCenterCode);
        mapPair.put("phoneNumber", phoneNumber);
        // As with the cancel calls, the reply is handled by rebuildSimpleCallbackHandler, so no
        // payload is decoded in this class.
        super.httpPost(CHECK_SERVER, "bespeakCheckPlanPackage", mapPair, super.rebuildSimpleCallbackHandler(callbackListener));
    }
}
