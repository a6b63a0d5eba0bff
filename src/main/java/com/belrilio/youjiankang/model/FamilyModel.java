/*
 * Wraps the family endpoints of FAMILY_SERVER through the inherited httpPost: listing members,
 * sending, listing and accepting invitations, dismissing a member, and editing a member's alias
 * and relationship. The three list queries use anonymous handlers that read code and msg and parse
 * one named array under data with a Gson TypeToken. They always report {code, msg, list} through
 * onSuccess, with null in the list slot when parsing fails. The write calls build a parameter map
 * and leave reply handling to rebuildSimpleCallbackHandler.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.InviteEntity;
import com.belrilio.youjiankang.domain.remote.MyInviteItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FamilyModel extends BaseModel {
    public FamilyModel(Context context) {
    }

    /**
     * Returns the member list from data.familyMemberList. A missing key or Gson error leaves
     * memberList null, while any code and msg already read are kept.
     */
    public void getMyFamilyMemberList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        httpPost(FAMILY_SERVER, "getMyFamilyMemberList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";

                List<FamilyMember> memberList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    String infoString = jsonObj.getString("familyMemberList");
                    Type listType = new TypeToken<List<FamilyMember>>() {
                    }.getType();
                    Gson gson = new Gson();
                    memberList = gson.fromJson(infoString, listType);
                } catch (Exception ex) {
                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = memberList;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Sends an invitation. relationshipCode goes out as its decimal text, e.g. 3 becomes "3",
     * whereas acceptInvite and updateMemberInfo put the int itself into the map.
     */
    public void invite(String alias, String message, String phoneNumber, int relationshipCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("alias", alias);
        params.put("message", message);
        params.put("phoneNumber", phoneNumber);
        params.put("relationshipCode", String.valueOf(relationshipCode));
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(FAMILY_SERVER, "invite", params, handler);
    }

    /**
     * Sends familyMemberUserId to the dismiss endpoint; the reply is interpreted only by
     * rebuildSimpleCallbackHandler.
     */
    public void dismiss(String familyMemberUserId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(FAMILY_SERVER, "dismiss", params, handler);
    }

    /**
     * Lists invitations from data.inviteList as InviteEntity objects. The listener is raw, so the
     * Object[] {code, msg, list} is unchecked at compile time.
     */
    public void getMyInviteList(final OnAsyncCallbackListener callbackListener) {
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";

                List<InviteEntity> inviteEntities = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    String infoString = jsonObj.getString("inviteList");

                    Type listType = new TypeToken<List<InviteEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    inviteEntities = gson.fromJson(infoString, listType);

                } catch (Exception ex) {
                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = inviteEntities;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        httpPost(FAMILY_SERVER, "getMyInviteList", handler);
    }

    /**
     * Same pattern as getMyInviteList, but reads data.inviteOtherList. The local list named
     * inviteEntities holds MyInviteItem values here, not InviteEntity.
     */
    public void getMyInviteOthersList(final OnAsyncCallbackListener callbackListener) {
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";

                List<MyInviteItem> inviteEntities = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    String infoString = jsonObj.getString("inviteOtherList");

                    Type listType = new TypeToken<List<MyInviteItem>>() {
                    }.getType();
                    Gson gson = new Gson();
                    inviteEntities = gson.fromJson(infoString, listType);

                } catch (Exception ex) {

                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = inviteEntities;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(FAMILY_SERVER, "getMyInviteOthersList", handler);
    }

    /**
     * Updates a member's alias and relationship. The code is sent as an int under
     * relationshipDictionaryCode, not under relationshipCode as in invite and acceptInvite.
     */
    public void updateMemberInfo(String familyMemberUserId, String alias, int relationshipDictionaryCode, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("alias", alias);
        params.put("relationshipDictionaryCode", relationshipDictionaryCode);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(FAMILY_SERVER, "updateMemberInfo", params, handler);
    }

    /**
     * Accepts the invitation inviteId, sending alias and relationshipCode with it; inviteId goes
     * out as a long and relationshipCode as an int.
     */
    public void acceptInvite(long inviteId, int relationshipCode, String alias, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteId", inviteId);
        params.put("alias", alias);
        params.put("relationshipCode", relationshipCode);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);

        httpPost(FAMILY_SERVER, "acceptInvite", params, handler);
    }
}
