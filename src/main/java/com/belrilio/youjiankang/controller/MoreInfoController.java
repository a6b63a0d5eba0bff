/*
 * Handles profile-edit and family-member requests that arrive as Handler messages. dispatchRequest
 * unpacks each Message into a MessageEntity and routes it by its What code to one update method.
 * Each method starts an asynchronous model call with a listener. Account fields go through
 * accountModel.confirm with a field name and a value, while dismissing a member and changing a
 * member's alias and relation go through familyModel. Every model listener turns the reply array
 * (status code at index 0, message at index 1) into a RequestResult. On an accepted change it
 * updates the shared UserInfoManager or FamilyManager singleton, and only then passes the result
 * to handleResponse. The head image needs an upload step before its confirm call.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;
import com.belrilio.youjiankang.model.FamilyModel;
import com.belrilio.youjiankang.model.SystemModel;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreInfoController extends GlobalController {
    FamilyModel familyModel;
    AccountModel accountModel;
    SystemModel systemModel;

    /**
     * Builds all three models from the same Context that GlobalController receives, once per
     * controller, so every request this controller handles reuses them.
     */
    public MoreInfoController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        familyModel = new FamilyModel(context);
        accountModel = new AccountModel(context);
        systemModel = new SystemModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // The base class sees every message first. This switch then handles only the more-info
        // codes and ignores any other What value without replying.
        super.dispatchRequest(msg);
        // convertFrom yields the What code and a Params map. Each handler reads its own keys from
        // Params, so the sender must use exactly those key names and boxed types.
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_MOREINFO_DISMISS:
                dismiss(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_NICKNAME:
                updateNickname(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_HEADIMAGE:
                updateHeadImage(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_SEX:
                updateSex(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_AGE:
                updateAge(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_HEIGHT:
                updateHeight(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_WEIGHT:
                updateWeight(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_ALIASANDRELATION:
                updateAliasAndRelation(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_JOB:
                updateJob(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_MARRIAGE:
                updateMarriage(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_BEARING:
                updateBearing(messageEntity);
                break;
            case WHAT_MOREINFO_UPDATE_WAIST:
                updateWaist(messageEntity);
                break;
        }
    }

    /**
     * Sends the 'hasGivenBirth' flag to the account service. Params must hold a Boolean under that
     * key, because a missing entry fails when it is unboxed to boolean, before any request is
     * made.
     */
    private void updateBearing(final MessageEntity messageEntity) {
        final boolean hasGivenBirth = (Boolean) messageEntity.Params.get("hasGivenBirth");
        accountModel.confirm("hasGivenBirth", hasGivenBirth, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                // RequestSuccess marks that the service answered at all. LogicSuccess then
                // separates an accepted change (code 200) from a refusal, whose server text is
                // copied into Description.
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                // rd[0] must be an Integer status code and rd[1] a String message. Every model
                // listener in this class relies on that layout, and a different element type
                // throws ClassCastException inside the callback.
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    // The cached user is changed only after the server accepts, and before
                    // handleResponse runs, so whoever receives the response already reads the new
                    // value from UserInfoManager.
                    UserInfoManager.shareInstance().getUserInfo().hasGivenBirth = hasGivenBirth;
                    // localize() follows every write to the cached user. The setter and the
                    // localize() call stay in this order, so localize() runs after the value has
                    // changed.
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request carries only the error code into the result. The msg text is
                // dropped, so the receiver cannot show the model's error message.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    private void updateMarriage(final MessageEntity messageEntity) {
        // Same flow as updateBearing, for the 'hasMarried' flag. Params must hold a Boolean, and
        // the accepted value is written straight into the cached user object.
        final boolean hasMarried = (Boolean) messageEntity.Params.get("hasMarried");
        accountModel.confirm("hasMarried", hasMarried, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().getUserInfo().hasMarried = hasMarried;
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    private void updateWaist(final MessageEntity messageEntity) {
        // Casting an Object to float unboxes a Float, so the caller must store a Float under
        // 'waistline'. A Double or an Integer there throws ClassCastException before the request
        // is sent.
        final float waistline = (float) messageEntity.Params.get("waistline");
        accountModel.confirm("waistline", waistline, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().getUserInfo().waistline = waistline;
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * Asks familyModel to dismiss the member whose user id is under 'familyMemberUserId'. On code
     * 200 that id is passed to FamilyManager.removeMember before the response goes out, so the
     * cached family no longer changes after the caller is told.
     */
    public void dismiss(final MessageEntity messageEntity) {
        final String familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");
        final OnAsyncCallbackListener<Object[]> listener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    FamilyManager.shareInstance().removeMember(familyMemberUserId);
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };
        // The listener is built first and only handed over here. This call is the point where the
        // request actually starts.
        familyModel.dismiss(familyMemberUserId, listener);
    }

    void updateNickname(final MessageEntity messageEntity) {
        // A missing 'nickName' entry is not rejected here: the null String is passed on to
        // accountModel.confirm unchanged.
        final String nickName = (String) messageEntity.Params.get("nickName");
        accountModel.confirm("nickName", nickName, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    // Unlike the flag fields, the nickname is cached through setNickName rather
                    // than a direct field write, still followed by localize().
                    UserInfoManager.shareInstance().setNickName(nickName);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    void updateSex(final MessageEntity messageEntity) {
        // 'sex' must be stored as an Integer. The numeric code is sent and cached as given, with
        // no range check in this method.
        final int sex = (int) messageEntity.Params.get("sex");
        accountModel.confirm("sex", sex, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setSex(sex);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * The field sent and cached is 'birthday'. The Params value is turned into text with toString,
     * so any object type is accepted, but a missing key throws NullPointerException before the
     * request.
     */
    void updateAge(final MessageEntity messageEntity) {
        final String birthday = messageEntity.Params.get("birthday").toString();
        accountModel.confirm("birthday", birthday, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setBirthday(birthday);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    void updateHeight(final MessageEntity messageEntity) {
        // Height follows the waistline rule: Params must hold a Float. The accepted value reaches
        // the cache through setHeight.
        final float height = (float) messageEntity.Params.get("height");
        accountModel.confirm("height", height, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setHeight(height);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    void updateWeight(final MessageEntity messageEntity) {
        // Weight also needs a Float under its key, and on success it is cached through setWeight.
        final float weight = (float) messageEntity.Params.get("weight");
        accountModel.confirm("weight", weight, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setWeight(weight);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    void updateJob(final MessageEntity messageEntity) {
        // 'jobDictionaryCode' must be an Integer. The accepted code is written directly into the
        // cached user, in the same way as the two flag fields.
        final int jobDictionaryCode = (int) messageEntity.Params.get("jobDictionaryCode");
        accountModel.confirm("jobDictionaryCode", jobDictionaryCode, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().getUserInfo().jobDictionaryCode = jobDictionaryCode;
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * First of two steps: uploads the local file named by 'headImagePath'. Only when the upload
     * reports success and its reply parses does it build the image address and call the
     * two-argument overload, which confirms that address with the account service.
     */
    void updateHeadImage(final MessageEntity messageEntity) {
        final String headImagePath = messageEntity.Params.get("headImagePath").toString();
        UpYunUtils.upLoadSingImg(new File(headImagePath), (byte) 1, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // A failed upload, or a reply that is not JSON with a string 'url' field, ends the
                // request with a freshly constructed RequestResult on which this code sets no
                // fields. In that case the account service is never called.
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The address is the string returned by BaseApplication.server followed
                        // directly by the 'url' value from the upload reply. No separator is
                        // inserted between the two parts.
                        String headImgUrl = BaseApplication.server("http://head.image.example/") + jsonObject.getString("url");
                        updateHeadImage(messageEntity, headImgUrl);
                    } catch (JSONException e) {
                        RequestResult requestResult = new RequestResult();
                        handleResponse(messageEntity, requestResult);
                    }
                } else {
                    RequestResult requestResult = new RequestResult();
                    handleResponse(messageEntity, requestResult);
                }
            }
        }, null);
    }

    /**
     * Second step of the head-image change: confirms 'headImgUrl'. On code 200 it caches the
     * address through setHeadUrl and localize(), the same pattern as the other account fields.
     */
    void updateHeadImage(final MessageEntity messageEntity, final String headImgUrl) {
        accountModel.confirm("headImgUrl", headImgUrl, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setHeadUrl(headImgUrl);
                    UserInfoManager.shareInstance().localize();
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * Reads the member id and the alias as text (toString, so a missing key throws) and the
     * relation code as an Integer. All three go to the server in one familyModel call.
     */
    void updateAliasAndRelation(final MessageEntity messageEntity) {
        final String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();
        final String alias = messageEntity.Params.get("alias").toString();
        final int relationshipDictionaryCode = (int) messageEntity.Params.get("relationshipDictionaryCode");
        familyModel.updateMemberInfo(familyMemberUserId, alias, relationshipDictionaryCode, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    // On success, the in-memory FamilyMember is edited in place only when
                    // FamilyManager still holds that user id. If it does not, the response still
                    // reports LogicSuccess. No localize() call follows this edit.
                    FamilyMember familyMember = FamilyManager.shareInstance().getFamilyMemberByUserId(familyMemberUserId);
                    if (familyMember != null) {
                        familyMember.alias = alias;
                        familyMember.relationshipDictionaryCode = relationshipDictionaryCode;
                    }

                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                MoreInfoController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        });
    }
}
