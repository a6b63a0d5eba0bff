/*
 * Routes handler messages to account operations on AccountModel: phone-code login, requesting an
 * identifying code, third-party login and phone binding. Each handler reads its inputs by string
 * key from the message parameters, starts an asynchronous model call, and turns the callback into
 * a RequestResult that goes to handleResponse with the original MessageEntity. Successful
 * callbacks share one layout: results[0] is the status code, results[1] a description and
 * results[2] a payload array. In the login, third-party and bind flows that carry a session, a
 * status of 200 stores the token and user info in the UserInfoManager singleton and persists them
 * before handleResponse runs.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;

public class LoginController extends  BaseController{

    /**
     * Created once in the constructor with the same context and shared by every handler, so all
     * requests from this controller go through one model instance.
     */
    AccountModel accountModel;

    public LoginController(Context context, Handler handler) {
        super(context, handler);
        this.accountModel = new AccountModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity msgEntity = MessageEntity.convertFrom(msg);
        switch (msgEntity.What) {
            case WHAT_LOGIN_LOGIN:
                handleLogin2(msgEntity);
                break;
            case WHAT_GET_IDENTITYCODE:
                handleGetIdentifyingCode(msgEntity);
                break;
            case WHAT_THIRD_PART_LOGIN:
                handleThirdPartLogin(msgEntity);
                break;
            case WHAT_BIND_PHONE:
                handleBindPhone2(msgEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Casts each parameter to String, so a value of another type under one of these keys throws
     * ClassCastException before any request starts.
     */
    void handleLogin(final MessageEntity msgEntity) {
        String validCode = (String)msgEntity.Params.get("validcode");
        String mobilenumber = (String)msgEntity.Params.get("mobilenumber");
        String inviteCode = (String)msgEntity.Params.get("inviteCode");
        String deviceModel = (String)msgEntity.Params.get("deviceModel");
        String osVersion = (String) msgEntity.Params.get("osVersion");
        accountModel.Login(validCode, mobilenumber, inviteCode, deviceModel, osVersion, new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] results) {
                // The status arrives boxed in an Object array; the (int) cast unboxes it and fails
                // if that slot holds null or a non-Integer.
                int statusCode = (int) results[0];
                String description = (String)results[1];
                Object[] data = (Object[])results[2];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                // Only exactly 200 counts as logic success; any other server code, for example
                // 401, keeps RequestSuccess true but sets LogicSuccess false and passes the server
                // description on.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // The payload array is handed on untouched, and the session store is not
                    // updated in this path.
                    requestResult.Data = data;
                }
                else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(msgEntity, requestResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Only the error code reaches the result; errMsg is not copied into it.
                RequestResult requestResult = new RequestResult(errCode);
                handleResponse(msgEntity, requestResult);
            }
        });
    }

    //new login
    void handleLogin2(final MessageEntity msgEntity){
        // Reads identifyingCode and phoneNumber, which are different keys from the validcode and
        // mobilenumber used by handleLogin, so senders must use the key names of the flow they
        // trigger.
        String identifyingCode = (String)msgEntity.Params.get("identifyingCode");
        String phoneNumber = (String)msgEntity.Params.get("phoneNumber");
        String inviteCode = (String)msgEntity.Params.get("inviteCode");
        String deviceModel = (String)msgEntity.Params.get("deviceModel");
        String osVersion = (String) msgEntity.Params.get("osVersion");
        accountModel.Login2(identifyingCode, phoneNumber, inviteCode, deviceModel, osVersion, new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] results) {
                int statusCode = (int) results[0];
                String description = (String)results[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                if (statusCode == 200) {
                    // The payload is read only on 200, so a failure response may omit it; it must
                    // hold five slots in this order: user info or null, token, serial number,
                    // phone number and user id.
                    Object[] data = (Object[])results[2];
                    UserInfo userInfo = (UserInfo)data[0];
                    String token = (String)data[1];
                    // Casting Object to long requires a boxed Long in slot 2; an Integer there
                    // throws ClassCastException.
                    long userSn = (long)data[2];
                    String phoneNum = (String)data[3];
                    String userId = (String)data[4];

                    // If the server sends no profile, an empty UserInfo is created so the serial,
                    // phone and id are still stored.
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.userSn = userSn;
                    userInfo.phoneNumber = phoneNum;
                    userInfo.userId = userId;

                    // Token and user info are set before localize so the persisted snapshot holds
                    // both, and all three run before handleResponse so the receiver already sees
                    // the new session.
                    UserInfoManager.shareInstance().setToken(token);
                    UserInfoManager.shareInstance().setUserInfo(userInfo);
                    UserInfoManager.shareInstance().localize();

                    // Data is left unset here, so a receiver reads the session from
                    // UserInfoManager rather than from the result.
                    requestResult.LogicSuccess = true;
                }
                else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(msgEntity, requestResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                RequestResult requestResult = new RequestResult(errCode);
                handleResponse(msgEntity, requestResult);
            }
        });

    }

    void handleGetIdentifyingCode(final MessageEntity msgEntity) {
        String mobilenumber = (String)msgEntity.Params.get("mobilenumber");

        // Unlike the other handlers, this one builds no RequestResult inline; the callback from
        // rebuildSimpleCallbackHandler, bound to this message, turns the model response into the
        // reply.
        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(msgEntity);
        accountModel.getIdentifyingCode(mobilenumber, callbackListener);
    }

    //new thirdParty login
    void handleThirdPartLogin(final MessageEntity msgEntity){
        String headImgUrl = (String)msgEntity.Params.get("headImgUrl");
        String nickName = (String)msgEntity.Params.get("nickName");
        String openID = (String)msgEntity.Params.get("openID");
        // The type must be stored as an Integer; unboxing a missing or null value throws
        // NullPointerException.
        int type = (int)msgEntity.Params.get("type");

        // Sends the third-party profile and its identifier type; a phone number is not part of
        // this request.
        accountModel.thirdPartLogin(headImgUrl, nickName, openID, type, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] results) {
                int statusCode = (int) results[0];
                String description = (String) results[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                if (statusCode == 200) {

                    // Same five-slot payload as handleLogin2, read only when the status is 200.
                    Object[] data = (Object[])results[2];
                    UserInfo userInfo = (UserInfo)data[0];
                    String token = (String)data[1];
                    long userSn = (long)data[2];
                    String phoneNum = (String)data[3];
                    String userId = (String)data[4];

                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.userSn = userSn;
                    userInfo.phoneNumber = phoneNum;
                    userInfo.userId = userId;

                    // Same order as in handleLogin2: store token and user, persist, then respond.
                    UserInfoManager.shareInstance().setToken(token);
                    UserInfoManager.shareInstance().setUserInfo(userInfo);
                    UserInfoManager.shareInstance().localize();

                    requestResult.LogicSuccess = true;
                    // The token is also returned as Data, so a receiver can use it without reading
                    // UserInfoManager.
                    requestResult.Data = token;
                }
                else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }

                handleResponse(msgEntity, requestResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                RequestResult requestResult = new RequestResult(errCode);
                handleResponse(msgEntity, requestResult);

            }
        });

    }

    //old bind phone
    void handleBindPhone(final MessageEntity msgEntity){
        // Collects the third-party profile together with the phone number and identifying code
        // under the same keys used by handleBindPhone2.
        String headImgUrl = (String)msgEntity.Params.get("headImgUrl");
        String nickName = (String)msgEntity.Params.get("nickName");
        String openID = (String)msgEntity.Params.get("openID");
        String phone = (String) msgEntity.Params.get("phoneNumber");
        String code = (String)msgEntity.Params.get("identifyingCode");
        // Unboxed to int, so a missing type throws NullPointerException before the request is
        // made.
        int type = (int)msgEntity.Params.get("type");
        String deviceModel = (String)msgEntity.Params.get("deviceModel");
        String osVersion = (String) msgEntity.Params.get("osVersion");
        String inviteCode = (String)msgEntity.Params.get("inviteCode");

        // Argument order matters: profile fields, phone, code, type, device model, OS version,
        // then invite code.
        accountModel.bindPhone(headImgUrl, nickName, openID, phone, code, type, deviceModel, osVersion, inviteCode,new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] results) {
                int statusCode = (int) results[0];
                String description = (String) results[1];
                // The payload slot is cast before the status is checked, so it must be an Object
                // array or null even when the call fails.
                Object[] data = (Object[])results[2];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // Returns the payload as is without storing a session.
                    requestResult.Data = data;
                }
                else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }
                handleResponse(msgEntity, requestResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                RequestResult requestResult = new RequestResult(errCode);
                handleResponse(msgEntity, requestResult);
            }
        });
    }

    //new bind phone
    void handleBindPhone2(final  MessageEntity msgEntity){
        String deviceModel = (String)msgEntity.Params.get("deviceModel");
        String headImgUrl = (String)msgEntity.Params.get("headImgUrl");
        String identifyingCode = (String)msgEntity.Params.get("identifyingCode");
        String inviteCode = (String)msgEntity.Params.get("inviteCode");
        String nickName = (String)msgEntity.Params.get("nickName");
        String openID = (String)msgEntity.Params.get("openID");
        String osVersion = (String)msgEntity.Params.get("osVersion");
        String phoneNumber = (String)msgEntity.Params.get("phoneNumber");
        // Same int unboxing rule as in the other third-party handlers.
        int type = (int)msgEntity.Params.get("type");

        // Same argument order as bindPhone, with the parameters read under identical keys.
        accountModel.bindPhone2(headImgUrl, nickName, openID, phoneNumber, identifyingCode, type, deviceModel, osVersion,
                inviteCode, new OnAsyncCallbackListener<Object[]>() {
                    @Override
                    public void onSuccess(Object[] results) {
                        int statusCode = (int) results[0];
                        String description = (String)results[1];

                        RequestResult requestResult = new RequestResult();
                        requestResult.RequestSuccess = true;
                        requestResult.StatusCode = statusCode;
                        if (statusCode == 200) {
                            // The payload is read only on 200, with the same five-slot layout as
                            // the login flows.
                            Object[] data = (Object[])results[2];
                            UserInfo userInfo = (UserInfo)data[0];
                            String token = (String)data[1];
                            long qbUserId = (long)data[2];
                            String phoneNum = (String)data[3];
                            String userid = (String)data[4];

                            if (userInfo == null) {
                                userInfo = new UserInfo();
                            }
                            // The long from slot 2 is stored as the serial number, just as the
                            // other session flows store it.
                            userInfo.userSn = qbUserId;
                            userInfo.phoneNumber = phoneNum;
                            userInfo.userId = userid;
                            UserInfoManager.shareInstance().setToken(token);
                            UserInfoManager.shareInstance().setUserInfo(userInfo);
                            UserInfoManager.shareInstance().localize();

                            requestResult.LogicSuccess = true;
                            // As in the third-party login, the token is returned as Data after the
                            // session has been stored and persisted.
                            requestResult.Data = token;
                        }
                        else {
                            requestResult.LogicSuccess = false;
                            requestResult.Description = description;
                        }
                        handleResponse(msgEntity, requestResult);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // A failed transport yields a result built from the error code alone, with
                        // no session change.
                        RequestResult requestResult = new RequestResult(errCode);
                        handleResponse(msgEntity, requestResult);
                    }
                });
    }

}
