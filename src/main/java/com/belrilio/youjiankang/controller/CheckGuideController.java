/*
 * Serves the home and check-guide screens. dispatchRequest maps each message code to one handler,
 * which calls the matching model and reports the reply through handleResponse. Most replies follow
 * one pattern: an Object array of status code, message and payload. RequestSuccess is set once the
 * model answers, LogicSuccess is set only for status 200, the payload goes into Data on 200, and
 * the message goes into Description otherwise. A failure reported through onError becomes
 * RequestResult(code) instead. Two handlers also update shared managers: user info is stored in
 * UserInfoManager and set as the JPush alias, and the family member list replaces or clears
 * FamilyManager's list.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;
import com.belrilio.youjiankang.model.CardsModel;
import com.belrilio.youjiankang.model.CheckModel;
import com.belrilio.youjiankang.model.FamilyModel;
import com.belrilio.youjiankang.model.HealthModel;
import com.belrilio.youjiankang.model.SystemModel;
import com.belrilio.youjiankang.model.TaskModel;

import java.util.List;

public class CheckGuideController extends BaseController {

    /**
     * One instance of each model, all built in the constructor from the same context and used by
     * the handlers below.
     */
    AccountModel accountModel;
    FamilyModel familyModel;
    SystemModel systemModel;
    CheckModel checkModel;
    CardsModel cardsModel;
    TaskModel taskModel;
    HealthModel healthModel;

    public CheckGuideController(Context context, Handler responseHandler) {
        // The models are created after the base constructor runs, so they exist before any request
        // can be dispatched to them.
        super(context, responseHandler);
        accountModel = new AccountModel(context);
        familyModel = new FamilyModel(context);
        systemModel = new SystemModel(context);
        checkModel = new CheckModel(context);
        cardsModel = new CardsModel(context);
        taskModel = new TaskModel(context);
        healthModel = new HealthModel(context);
    }

    /**
     * 根据message找到request type
     *
     * @param message
     */
    @Override
    protected void dispatchRequest(Message message) {
        // Message codes and parameters are read from the MessageEntity, not from the raw Message.
        MessageEntity msgEn = MessageEntity.convertFrom(message);

        // Codes not listed fall to default and get no response at all.
        switch (msgEn.What) {
            case WHAT_USERINFO_GETMYUSERINFO:
                getMyUserInfo(msgEn);
                break;
            case WHAT_PERSONALINFO_GETTASKINFO:
                getMyMissionList(msgEn);
                break;
            case WHAT_WEB_TRACK:
                track(msgEn);
                break;
            case WHAT_HOME_GETFAMILYMEMBER:
                getFamilyMembers(msgEn);
                break;
            case WHAT_GET_HOME_BANNER:
                getHomeBanner(msgEn);
                break;
            case WHAT_GET_HOME_ARTICEL:
                getHomeArticle(msgEn);
                break;
            case WHAT_HOME_CHECKUPDATE:
                checkUpdate(msgEn);
                break;
            case WHAT_HOME_GETUNREADMESSAGE:
                getUnreadMessage(msgEn);
                break;
            case WHAT_NOTICE_RED_DOT:
                checkNoticeRedPoint(msgEn);
                break;
            case WHAT_GET_CHECK_PLAN_LIST:
                handlerCheckPlanList(msgEn);
                break;
            case WHAT_BESPEAK_LIST:
                getBespeakList(msgEn);
                break;
            case WHAT_FAMILY_CHECK_PLAN_BESPEAK_LIST:
                getCheckPlanBespeakList(msgEn);
                break;
            default:
                break;
        }
    }

    private void getCheckPlanBespeakList(final MessageEntity msgEn) {
        // Unlike the handlers that read Params, this call sends no parameters, so the model alone
        // decides what is fetched.
        checkModel.getCheckPlanPackageBespeakList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                // Index 0 is the status code and index 1 the message. Index 2 is read only for
                // code 200, so a two-element array is enough for other codes.
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                // Only the code from onError is kept, and the error text is dropped.
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        });

    }

    private void getBespeakList(final MessageEntity msgEn) {
        // Reply handling matches getCheckPlanBespeakList, but the data comes from
        // checkModel.getBespeakList.
        checkModel.getBespeakList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        });
    }

    private void getHomePageData(final MessageEntity msgEn) {
        healthModel.getHomePageData(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        });
    }

    private void getMyMissionList(final MessageEntity msgEn) {
        // Fetches the current user's mission list from taskModel. The payload is passed on
        // unchanged as Data on 200.
        taskModel.getMyMissionList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        });
    }

    /**
     * Public, unlike most handlers here. It asks systemModel for the notice red-dot state and
     * passes its payload on as Data.
     */
    public void checkNoticeRedPoint(final MessageEntity msgEn) {
        systemModel.checkNoticeRedPoint(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = resultData[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        });
    }

    /**
     * 获取未读消息消息
     *
     * @param msgEn
     */
    void getUnreadMessage(final MessageEntity msgEn) {
        // The listener is built first and handed to systemModel.getUnreadMessageList at the end.
        // On 200 the unread-message payload becomes Data.
        OnAsyncCallbackListener<Object[]> simpleListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = arr[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }

        };

        systemModel.getUnreadMessageList(simpleListener);
    }

    /**
     * 日志跟踪
     *
     * @param messageEntity
     */
    private void track(MessageEntity messageEntity) {
        // Each parameter must be present with its exact boxed type: an Integer for eventCode, a
        // Long for userSn and Strings for the rest. A missing or wrongly typed value throws before
        // the track call.
        int eventCode = (int) messageEntity.Params.get("eventCode");
        String title = (String) messageEntity.Params.get("title");
        String trackTime = (String) messageEntity.Params.get("trackTime");
        String uniqueId = (String) messageEntity.Params.get("uniqueId");
        long userSn = (long) messageEntity.Params.get("userSn");
        // The reply goes through the listener built by rebuildSimpleCallbackHandler, not an inline
        // listener like the other handlers here.
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);
        systemModel.track(eventCode, title, trackTime, uniqueId, userSn, listener);
    }


    /**
     * 获取健康知识首页列表页
     *
     * @param msgEn
     */
    void getHomeArticle(final MessageEntity msgEn) {

        // Same reply handling as the banner handler below. The payload comes from
        // cardsModel.getHomeArticleList.
        OnAsyncCallbackListener<Object[]> simpleListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = arr[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        };

        cardsModel.getHomeArticleList(simpleListener);
    }

    /**
     * 获取首页Banner
     *
     * @param msgEn
     */
    void getHomeBanner(final MessageEntity msgEn) {

        // The banner payload from cardsModel.getHomeBannerList becomes Data only on 200. Other
        // codes carry just the message.
        OnAsyncCallbackListener<Object[]> simpleListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Data = arr[2];
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        };

        cardsModel.getHomeBannerList(simpleListener);
    }

    private void handlerCheckPlanList(final MessageEntity messageEntity) {
        checkModel.getCheckPlanList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;
                // Data and Description are set for every status code, not only 200, so the caller
                // receives the payload and message even when LogicSuccess is false. It also means
                // every success array needs a third element.
                result.Data = resultData[2];
                if (code == 200) {
                    result.LogicSuccess = true;
                    result.Description = msg;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    private void getMyUserInfo(final MessageEntity msgEn) {
        accountModel.getMyUserInfo(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {

                // Index 2 is cast before the status check, so the array needs a third element
                // whatever the code. That element may be null even on 200.
                int code = (int) resultData[0];
                String msg = (String) resultData[1];
                UserInfo userInfo = (UserInfo) resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    if (userInfo != null) {
                        // A userSn of 0 sets no JPush alias. Otherwise the alias is the decimal
                        // string of userSn, for example 12345 gives "12345".
                        if (userInfo.userSn != 0)
                            JPushInterface.setAlias(context.getApplicationContext(), String.valueOf(userInfo.userSn), null);
                        // The user info is handed to UserInfoManager and localize is called on it.
                        // The caller gets only the status and Description, never the object as
                        // Data.
                        UserInfoManager.shareInstance().setUserInfo(userInfo);
                        UserInfoManager.shareInstance().localize();
                    }
                    result.Description = msg;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                // onError leaves UserInfoManager as it was.
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }

        });
    }

    void checkUpdate(final MessageEntity msgEn) {
        // appType must be a boxed Integer and currentVersion a String. Both go straight to
        // systemModel.checkUpdate.
        int appType = (int) msgEn.Params.get("appType");
        String currentVersion = (String) msgEn.Params.get("currentVersion");
        systemModel.checkUpdate(appType, currentVersion, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                int code = (int) resultData[0];
                String msg = (String) resultData[1];

                // Cast before the code check, so a non-200 reply still needs a third element,
                // which may be null.
                UpdateInfo updateInfo = (UpdateInfo) resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {

                    result.LogicSuccess = true;
                    // Only on 200 does the UpdateInfo reach the caller as Data. Otherwise it is
                    // dropped and Description carries the message.
                    result.Data = updateInfo;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }

        });
    }


    /**
     * 获得家庭成员信息列表
     *
     * @param msgEn
     */
    void getFamilyMembers(final MessageEntity msgEn) {

        OnAsyncCallbackListener<Object[]> simpleListener = new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];
                // Read before the code check, like in getMyUserInfo. On 200 the list replaces
                // FamilyManager's list, and the caller gets no Data, only the status and message.
                List<FamilyMember> memberList = (List<FamilyMember>) arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;

                if (code == 200) {
                    FamilyManager.shareInstance().setFamilyMemberList(memberList);
                    // localize is called right after the new list is set, so it works on the list
                    // from this reply.
                    FamilyManager.shareInstance().localize();
                    result.LogicSuccess = true;
                    result.Description = msg;
                } else {
                    // Any non-200 status empties the family list held by FamilyManager. A failure
                    // reported through onError leaves it unchanged.
                    FamilyManager.shareInstance().clear();
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int code, String err) {
                RequestResult result = new RequestResult(code);
                handleResponse(msgEn, result);
            }
        };

        // The listener defined above is the only consumer of this reply, so the FamilyManager
        // update and the response both happen inside it.
        familyModel.getMyFamilyMemberList(simpleListener);
    }
}
