/*
 * Provides the request and response plumbing that the controllers share. sendMessage wraps a what
 * code, a parameter map and an optional reback object in a MessageObjectEntity and posts it to a
 * private HandlerThread. There the subclass's dispatchRequest reads it back through
 * MessageEntity.convertFrom and starts a model call. Model callbacks turn their Object[] results
 * into a RequestResult and pass it to handleResponse. handleResponse first lets filterResponse
 * swallow status 600, and otherwise posts a Message with the same what code, identity, params and
 * reback object to the caller's responseHandler. dispose quits the worker looper.
 */
package com.belrilio.youjiankang.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Controller 基础类，所有的Controller都继承于此
 *
 */
public abstract class BaseController {

    /**
     * 匹配NewHomeActivity的Handler
     */
    public static final int WHAT_GET_IDENTITYCODE = 1001;                  //获取验证码
    /**
     * Each what code travels unchanged from sendMessage through dispatchRequest to the Message
     * posted on responseHandler, so the receiving handler learns from the code which kind of
     * request a response answers. The Identity string separates repeated requests that use the
     * same code.
     */
    public static final int WHAT_USERINFO_CONFIRM = 1002;
    public static final int WHAT_USERINFO_GETMYUSERINFO = 1003;            //获取个人信息
    public static final int WHAT_THIRD_PART_LOGIN = 1004;
    public static final int WHAT_BIND_PHONE = 1005;
    /**
     * 匹配LoginActivity的Handler
     */
    public static final int WHAT_LOGIN_LOGIN = 1000;

    /**
     * 匹配NoticeActivity的Handler
     */
    public static final int WHAT_NOTICE_LIST = 1101;      //获取提醒列表
    public static final int WHAT_READ_NOTICE = 1102;      //标记已读
    public static final int WHAT_NOTICE_RED_DOT = 1103;   //红点
    /**
     * 匹配PersonalInfoActivity
     */
    public static final int WHAT_PERSONALINFO_GETTASKINFO = 1201;    //获取用户的任务信息

    /**
     * 匹配最新邀请列表的Handler
     */
    public static final int WHAT_NEWINVITATION_LIST = 1300;

    /**
     * 匹配我发出的邀请的Handler
     */
    public static final int WHAT_MY_INVITATION_LIST = 1302;

    /**
     * 匹配AcceptInvitationController的Handler
     */
    public static final int WHAT_ACCEPTINVITATION_ACCEPT = 1301;//接受邀请

    /**
     * 匹配SetupController
     */
    public static final int WHAT_SETTING_GETBINDINFO = 2100;              //获取绑定信息
    public static final int WHAT_SETTING_BINDTHIRDPARTY = 2101;          //绑定第三方软件
    public static final int WHAT_SETTING_CHANGE_PHONENUM = 2102;        //更改手机号

    /**
     * 匹配GlobalController
     */
    public static final int WHAT_GLOBAL_GETBASEDICTIONARY = 9000;          //获取基础字典

    /**
     * 体检适合人群Activity
     */
    public static final int WHAT_ENTRYPERSONAL_SUBMIT = 1200;

    /**
     * 积分商城
     */
    public static final int WHAT_POINTSCENTER_GETMEMBERPOINTLIST = 1400;            //获取积分详情
    public static final int WHAT_POINTSCENTER_GETPOINTRECORDLIST = 1401;            //获取积分记录
    public static final int WHAT_POINTSCENTER_GETPOINTITEMLIST = 1402;               //获取积分兑换列表
    public static final int WHAT_SENDPOINT_GIVE = 1403;
    public static final int WHAT_GET_DUIBA_INFO = 1404;

    /**
     * 血糖
     */
    public static final int WHAT_BLOODSUGAR_GETBLOODRECORDLIST = 1502;              //获取血糖记录列表
    public static final int WHAT_BLOODSUGAR_GETBLOODRECORDLIST_EMPTY = 1503;        //获取血糖空腹记录
    public static final int WHAT_BLOODSUGAR_GETBLOODRECORDLIST_2HOUR = 1504;        //获取血糖两小时记录
    public static final int WHAT_BLOODSUGAR_GETBLOODRECORDLIST_RANDOM= 1507;        //获取血糖随机记录
    public static final int WHAT_BLOODSUGAR_UPDATERECORD = 1500;                   //上传血糖记录
    public static final int WHAT_CHANGE_TARGET_COUNT = 1501;                       //修改血糖数量

    /**
     * 血压
     */
    public static final int WHAT_BLOODPRESSURE_GETBLOODRECORDLIST = 1600;          //获取血压列表
    public static final int WHAT_BLOODPRESSURE_UPDATERECORD = 1601;                //上传血压

    /**
     * 任务
     */
    public static final int WHAT_TASK_CHANGEACTIVESTATUS = 1505;          //更改任务开启状态
    public static final int WHAT_TASK_GETMISSIONINFO = 1506;              //获取任务信息

    /**
     * 步数
     */
    public static final int WHAT_STEP_SAVE = 1700;                        //保存步数
    public static final int WHAT_STEP_GETSTEPLIST = 1701;                 //获取步数列表

    /**
     * 家人卡片
     */
    public static final int WHAT_HOME_VERIFYTOKEN = 1102;                 //验证Token是否有效
    public static final int WHAT_HOME_GETFAMILYMEMBER = 1100;           //获取家人基本信息
    public static final int WHAT_HOME_GETUNREADMESSAGE = 1101;          //获取未读消息
    public static final int WHAT_HOME_GETFAMILYTASKS = 1104;            //获取家人任务信息
    public static final int WHAT_HOME_INVITEOTHER = 1103;               //邀请他人
    public static final int WHAT_HOME_GETFAMILYCARDS = 1105;            //获取家人卡片信息
    public static final int WHAT_HOME_DING = 1106;                       //dingTask
    public static final int WHAT_HOME_LIKETHECARD = 1107;                //给卡片点赞
    public static final int WHAT_HOME_COMMENTCARD = 1108;                //评论卡片
    public static final int WHAT_HOME_CHECKUPDATE = 1109;                //检查更新
    public static final int WHAT_HOME_UGCSEND = 1110;                    //UGC发动态
    public static final int WHAT_HOME_DELETE_CARD = 1111;              // 删除卡片
    public static final int WHAT_HOME_NEW_COMMENTS_COUNT = 1112;        // 获取新评论数量
    public static final int WHAT_NEW_COMMENTS_CARD_LIST = 1113;        // 获取新评论的卡片列表
    public static final int WHAT_GET_HOMEPAGE_DATA = 1114;              // 获取首页数据

    /**
     * 健康问答
     */
    public static final int WHAT_HEALTH_GETQUESTIONEXPLAINLIST = 1803;    //获取常见问题说明
    public static final int WHAT_HEALTH_GETQUESTIONDETAIL = 1802;         //获取问题详情
    public static final int WHAT_HEALTH_GETQUESTIONLIST = 1800;           //获取问题列表
    public static final int WHAT_HEALTH_REPLYANSWER = 1804;               //回复回答
    public static final int WHAT_HEALTH_DELETEQUESTION = 1801;            //删除问题
    public static final int WHAT_HEALTH_CREATEQUESTION = 1807;            //新建问题

    /**
     * 健康报告
     */
    public static final int WHAT_HEALTH_GETREPORTItemExplain = 1814;             //获取指标解释
    public static final int WHAT_HEALTH_GETREPORT = 1813;                        //获取个人报告详情
    public static final int WHAT_HEALTH_GETREPORTLIST = 1805;                     //获取报告列表
    public static final int WHAT_HEALTH_GETPHOTOREPORTLIST = 1806;                //获取图证报告列表
    public static final int WHAT_HEALTH_UPLOADPHOTOCASE = 1812;                   //上传图证
    public static final int WHAT_HEALTH_SETARCHIVESECRET = 1811;                //设置健康档案密码
    public static final int WHAT_HEALTH_DELETEHEALTHARCHIVE = 1810;             //删除健康档案
    public static final int WHAT_HEALTH_GETPHOTOREPORTINFOBYID = 1809;          //通过id获取图证报告详情
    public static final int WHAT_HEALTH_GETREPORTINFOBYID = 1808;               //通过id获取报告详情
    public static final int WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT = 1815;     //未读报告的发送激活码
    public static final int WHAT_HEALTH_GETHEALTHREPORTBYCODE = 1816;            //通过激活码获取报告
    public static final int WHAT_HEALTH_GETREPORTBYIDCARD = 3113;                //通过身份证获取报告
    public static final int WHAT_HEALTH_ADD_REPORT_BY_CID = 1818;               //通过体检卡添加报告
    public static final int WHAT_HEALTH_GETREPORTBYNAME = 1817;               //通过身份信息获取报告
    public static final int WHAT_HEALTH_EVALUATE_DOC = 1822;                    //医生服务评价
    public static final int WHAT_HEALTH_ITEM_TRANSFORM = 1826;                     //转为指标解读
    public static final int WHAT_WEB_TRACK = 1900;                               // 网页动画http请求

    /**
     * 针对健康问答文字对话
     */
    public static final int WHAT_HEALTH_GET_CHAT_LIST = 1820;                    // 获取医生对话列表
    public static final int WHAT_HEALTH_GET_DOC_INFO = 1821;                    // 获取指定的医生信息
    public static final int WHAT_HEALTH_ASK = 1819;                              // 提问
    public static final int WHAT_HEALTH_NEED_EVALUATE = 1823;                    // 需不需要进行对医生的评价
    public static final int WHAT_HEALTH_NEED_HINT = 1824;                        // 是否需要提示
    public static final int WHAT_GET_HEALTH_MSG_LIST = 1825;                     // 获取对话列表

    /**
     * 思维导图
     */
    public static final int WHAT_MOREINFO_UPDATE_NICKNAME = 1203;          //修改用户昵称
    public static final int WHAT_MOREINFO_UPDATE_HEADIMAGE = 1204;         //修改用户头像
    public static final int WHAT_MOREINFO_UPDATE_AGE = 1206;               //修改年龄
    public static final int WHAT_MOREINFO_UPDATE_HEIGHT = 1207;            //修改身高
    public static final int WHAT_MOREINFO_UPDATE_WEIGHT = 1208;            //修改体重
    public static final int WHAT_MOREINFO_UPDATE_ALIASANDRELATION = 1209; //修改别称和关系
    public static final int WHAT_MOREINFO_UPDATE_JOB = 1210;               //修改职业
    public static final int WHAT_MOREINFO_UPDATE_MARRIAGE = 1211;          //修改婚姻状况
    public static final int WHAT_MOREINFO_UPDATE_BEARING = 1212;           //修改是否怀孕
    public static final int WHAT_MOREINFO_UPDATE_WAIST = 1213;             //修改腰围

    public static final int WHAT_MOREINFO_DISMISS = 1202;                 //关闭MoreInfoFragment
    public static final int WHAT_MOREINFO_UPDATE_SEX = 1205;               //修改性别

    /**
     * 体检银行
     */
    public static final int WHAT_BESPEAK_BY_IDCARD_NAME = 3100;// 根据身份证和姓名查询预约记录
    public static final int WHAT_SUBMIT_BESPEAK_LOGIN_INFO = 3101;//通过身份证和姓名预约
    public static final int WHAT_GET_HEALTH_PLAN_INFO = 3102;//获取体检计划信息
    public static final int WHAT_GET_CHANNEL_LIST = 3104;//获得渠道列表
    public static final int WHAT_GET_CITY_LIST = 3103;//获得城市地区列表
    public static final int WHAT_GET_ORDER_DATE_LIST = 3105;//获得预约日期列表
    public static final int WHAT_GET_MAIN_PRODUCT_LIST = 3106;   //获取主体检产品列表
    public static final int WHAT_GET_ADDITION_LIST = 3107;              //获取加项
    public static final int WHAT_GET_CHECK_PLAN_LIST = 3108;     //获取公司关联的体检套餐列表
    public static final int WHAT_CHANGE_CHECKPLAN_STATUS = 3109;    //切换为体检卡支付
    public static final int WHAT_GET_USER_CHECK_PLAN_LIST = 3110;    //获取用户可使用的体检卡列表
    public static final int WHAT_GET_MY_BESPEAK_LIST= 3111;    //获取我的预约列表
    public static final int WHAT_GET_BESPEAK_INFO= 3112;    //通过预约需知码获取预约信息
    public static final int WHAT_GET_CHECK_PLAN_BESPEAK= 3510;    //获取单张体检卡预约列表
    public static final int WHAT_SUBMIT_BESPEAK_CHECK_INFO= 3509;    //提交体检卡预约信息
    public static final int WHAT_CANCEL_BESPEAK= 3511;    //取消预约预约
    public static final int WHAT_CANCEL_CHECK_PLAN_BESPEAK= 3512;    //取消预约预约
    public static final int WHAT_FAMILY_CHECK_PLAN_BESPEAK_LIST= 3513;    //家人体检卡预约列表
    public static final int WHAT_GET_INVOICE= 3514;    //获取体检中心的发票
    public static final int WHAT_CHECK_CENTER_SCHEDULE= 3508;    //获取检测套餐中心的项目排期

    /**
     * 首页banner
     */
    public static final int WHAT_GET_HOME_BANNER = 2201;   //获取首页banner

    /**
     * 首页专区文章
     */
    public static final int WHAT_GET_HOME_ARTICEL = 2200;   //获取首页文章

    /**
     * 风险评估
     */
    public static final int WHAT_GET_RISK_ASSESSMENT_LIST = 2300;   // 获取风险评估列表

    /**
     * 选择健康档案
     */
    public static final int WHAT_GET_CHECK_PLAN_MEMBER_LIST = 2400;   // 获取所有健康档案列表信息
    public static final int WHAT_GET_CHECK_PLAN_INFO = 2401;          // 获取体检卡信息
    public static final int WHAT_GET_CHECK_EVENT_LIST = 2402;          // 获取体检事件列表
    public static final int WHAT_GET_CHECK_PLAN_ADD_PACKAGE= 2403;          // 获取体检卡加项套餐
    public static final int COMPANY_LOGO_LIST = 3600;//企业logo列表

    /**
     * 洁牙预约
     */
    public static final int WHAT_CREATE_ORDER = 3500;                            // 创建订单信息
    public static final int WHAT_ORDER_PREPAY = 3501;                            // 订单预支付
    public static final int WHAT_ALI_PAY = 3502;                                 // 支付宝
    public static final int WHAT_MY_ORDER_LIST = 3503;                           // 我的洁牙预约列表
    public static final int WHAT_GET_ORDER_DETAIL = 3504;                        // 获取洁牙预约订单详情
    public static final int WHAT_CANCEL_ORDER = 3505;                            // 取消洁牙预约订单
    public static final int WHAT_ORDER_REFUND = 3506;                            // 洁牙预约订单退款
    public static final int WHAT_GET_CHECK_PLAN_CENTER_LIST = 3507;              // 获取体检卡可预约的体检中心列表

    /**
     * 认证
     */
    public static final int WHAT_CERTIFICATION = 3200;                           //认证

    /**
     * 选择体检中心
     */
    public static final int WHAT_GET_CHECKCENTERS = 3400;                        //选择体检中心

    public static final int WHAT_FEEDBACK = 2000;                               // 意见反馈

    /**
     * 体检卡相关
     */
    public static final int WHAT_HEALTH_CARD_LIST = 3300;                        // 我的体检卡列表
    public static final int WHAT_BESPEAK_LIST = 3114;                            // 我的预约列表
    public static final int WHAT_FOR_ME_BESPEAK_LIST = 3115;                            // 为我预约的列表
    public static final int WHAT_GET_CHECK_PLAN_BESPEAK_LIST = 3116;                           // 体检卡可预约的列表


    /**
     * The Context.
     */
    protected Context context;

    /**
     * One worker thread per controller, started in the constructor. It keeps running until dispose
     * quits its looper.
     */
    private final HandlerThread holdThread;
    /**
     * Bound to the worker looper, so dispatchRequest calls run one at a time, in send order, off
     * the caller's thread.
     */
    private final Handler holdHandler;
    /**
     * Receives every non-intercepted result. Results arrive on whatever looper this handler was
     * built with.
     */
    private Handler responseHandler;

    /**
     * Instantiates a new controller.
     *
     * @param context         the context
     * @param responseHandler the response handler
     */
    public BaseController(Context context, Handler responseHandler) {

        this.context = context;
        this.responseHandler = responseHandler;

        // The thread must be started before getLooper is called. getLooper waits until the looper
        // exists, so the handler below always gets a live looper.
        this.holdThread = new HandlerThread("hold thread");
        this.holdThread.start();

        this.holdHandler = new Handler(this.holdThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every queued request ends up here on the worker thread; subclasses switch on
                // msg.what.
                dispatchRequest(msg);
            }
        };
    }

    /**
     * 发送一个空消息到dispatch
     *
     * @param what 消息序号
     * @return 消息唯一标示
     */
    public String sendMessage(int what) {
        // Passes null params. That null replaces the empty map that MessageObjectEntity's
        // constructor creates, so handlers that read Params must not receive this form.
        return sendMessage(what, null);
    }

    /**
     * 发送带参数消息到dispatch
     *
     * @param what   消息序号
     * @param params 参数列表
     * @return 消息标示
     */
    public String sendMessage(int what, Map<String, Object> params) {
        return sendMessage(what, params, null);
    }

    /**
     * 发送带参数消息到dispatch
     *
     * @param what        消息序号
     * @param params      参数列表
     * @param rebackObject 回调时携带对象
     * @return 消息标示
     */
    public String sendMessage(int what, Map<String, Object> params, Object rebackObject) {

        // The constructor assigns a fresh random UUID as Identity. That identity is returned below
        // and copied onto the response, so a caller can match the two.
        MessageObjectEntity messageObjectEntity = new MessageObjectEntity();
        // The given map is stored as is, not copied. Later changes by the caller are visible to
        // dispatchRequest and to the response.
        messageObjectEntity.Params = params;
        messageObjectEntity.RebackObject = rebackObject;

        // obtainMessage targets holdHandler, so sendToTarget queues the request on the worker
        // thread. After dispose the looper has quit and the message is not delivered.
        Message message = holdHandler.obtainMessage(what, messageObjectEntity);
        message.sendToTarget();

        return messageObjectEntity.Identity;
    }

    /**
     * 重写这个方法分发响应
     *
     * @param messageEntity messageEntity
     * @param requestResult requestResult
     */
    protected void handleResponse(MessageEntity messageEntity, RequestResult requestResult) {

        // filterResponse runs first. When it returns true, responseHandler never hears about this
        // request.
        boolean intercept = filterResponse(requestResult);
        if (!intercept) {

            // Copies the request's Identity, Params and RebackObject next to the result, so the
            // receiver can rebuild the full context with MessageEntity.convertFrom.
            MessageObjectEntity messageObjectEntity = new MessageObjectEntity(messageEntity, requestResult);

            Message message = new Message();
            message.what = messageEntity.What;
            message.obj = messageObjectEntity;
            // The message's what equals the request's code. For example, a 1301 request yields a
            // 1301 response whatever its outcome.
            responseHandler.sendMessage(message);
        }
    }

    /**
     * 拦截响应消息
     * @param requestResult requestResult
     * @return 是否拦截后续处理
     */
    boolean filterResponse(RequestResult requestResult) {

        boolean intercept = false;

        // Status 600 is intercepted only when the context is an Activity. A non-Activity context
        // lets the result through to responseHandler unchanged.
        if (requestResult.StatusCode == 600 && context instanceof Activity) {
            intercept = true;

            // A plain Activity that is not a BaseActivity still has the response swallowed, but no
            // dialog is shown.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showConfirmDialog("您已退出登录，请重新登录", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        // 注销所有缓存
                        UserInfoManager.shareInstance().clear();
                        // Clears the family cache after the user cache and before the login flag
                        // is saved as false, so nothing cached survives into the next login.
                        FamilyManager.shareInstance().clear();
                        UserInfoManager.shareInstance().saveLoginStatus(false);
                        // When the login screen is already in front, the caches are cleared but
                        // the activity stack is left as is, so a second login screen is not
                        // started.
                        if (!(AppManager.getAppManager().currentActivity() instanceof NewLoginActivity)) {
                            // Finishes all tracked activities before starting the login screen, so
                            // back navigation cannot return to a screen that needs the old
                            // session.
                            AppManager.getAppManager().finishAllActivity();
                            Intent it = new Intent(context, NewLoginActivity.class);
                            context.startActivity(it);
                        }
                    }
                });
            }
        }

        // false means the caller goes on to post the response normally.
        return intercept;
    }

    /**
     * 重构一个SimpleCallbackHandler
     * @param messageEntity messageEntity
     * @return messageEntity
     */
    protected OnAsyncCallbackListener<Object[]> rebuildSimpleCallbackHandler(final MessageEntity messageEntity) {
        // Builds the common callback for requests whose success carries no payload. The model must
        // report result[0] as an Integer status and result[1] as a String description.
        return new OnAsyncCallbackListener<Object[]>() {

            @Override
            public void onSuccess(Object[] result) {

                // A non-Integer status or a String-incompatible description throws
                // ClassCastException here, inside the model's callback.
                int statusCode = (int) result[0];
                String description = (String) result[1];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;

                // Only status 200 counts as logic success. Any other code, for example 500, keeps
                // the model's description and leaves Data null.
                if (statusCode == 200) {
                    requestResult.LogicSuccess = true;
                    // Success carries an empty array rather than null, so receivers can read Data
                    // without a null check.
                    requestResult.Data = new Object[0];
                } else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = description;
                }

                handleResponse(messageEntity, requestResult);
            }

            @Override
            public void onError(int errorCode, String error) {
                // Transport failures go through responseError, which leaves RequestSuccess false
                // and fills Description from the code.
                responseError(errorCode, messageEntity);
            }
        };
    }

    /**
     * 请求出错预处理
     * @param errorCode errorCode
     * @param messageEntity messageEntity
     */
    protected void responseError(int errorCode, MessageEntity messageEntity) {
        // The code becomes StatusCode, so an error code of 600 also passes through filterResponse
        // and can trigger the re-login dialog.
        RequestResult requestResult = new RequestResult(errorCode);
        handleResponse(messageEntity, requestResult);
    }

    /**
     * 释放Controller
     */
    public void dispose() {
        // Stops the worker looper. Messages still queued are dropped, and later sendMessage calls
        // reach no dispatchRequest.
        holdThread.getLooper().quit();
    }

    /**
     * Runs on the worker thread for every request. Implementations must not touch views directly
     * and should report back through handleResponse.
     */
    protected abstract void dispatchRequest(Message msg);

    /**
     * The type Message object entity.
     */
    public static class MessageObjectEntity {

        /**
         * The Identity.
         */
        public String Identity;
        /**
         * The Params.
         */
        public Map<String, Object> Params;
        /**
         * The Reback object.
         */
        public Object RebackObject;
        /**
         * The Result.
         */
        public RequestResult Result;

        /**
         * Instantiates a new Message object entity.
         */
        public MessageObjectEntity() {
            // Each request entity gets a new random identity. The response-side constructor below
            // reuses the request's identity instead.
            this.Identity = UUID.randomUUID().toString();
            // Starts with an empty map, though sendMessage overwrites it with the caller's map,
            // which may be null.
            this.Params = new HashMap();
        }

        /**
         * Instantiates a new Message object entity.
         *
         * @param messageEntity the message entity
         * @param result        the result
         */
        public MessageObjectEntity(MessageEntity messageEntity, RequestResult result) {
            // All three fields are shared references, so the response's Params is the very map the
            // request carried.
            this.Identity = messageEntity.Identity;
            this.RebackObject = messageEntity.RebackObject;
            this.Params = messageEntity.Params;

            this.Result = result;
        }
    }


    /**
     * The type Message entity.
     */
    public static class MessageEntity {
        /**
         * The What.
         */
        public int What;
        /**
         * The Identity.
         */
        public String Identity;
        /**
         * The Params.
         */
        public Map<String, Object> Params;
        /**
         * The Reback object.
         */
        public Object RebackObject;

        /**
         * The Result.
         */
        public RequestResult Result;

        /**
         * Convert from message entity.
         *
         * @param message the message
         * @return the message entity
         */
        public static MessageEntity convertFrom(Message message) {

            // Rebuilds a flat view of a Message. It works for both requests and responses, since
            // both store a MessageObjectEntity in obj.
            MessageEntity entity = new MessageEntity();
            entity.What = message.what;

            // The obj must be a MessageObjectEntity or null. Any other object throws
            // ClassCastException.
            MessageObjectEntity objectEntity = (MessageObjectEntity) message.obj;
            // When obj is null, only What is set, and Identity, Params, RebackObject and Result
            // stay null.
            if (objectEntity != null) {
                entity.Identity = objectEntity.Identity;
                entity.Params = objectEntity.Params;
                entity.RebackObject = objectEntity.RebackObject;
                entity.Result = objectEntity.Result;
            }

            return entity;
        }
    }

    /**
     * The type Request result.
     */
    public static class RequestResult {

        /**
         * The Request success.
         */
        public boolean RequestSuccess;

        /**
         * The Logic success.
         */
        public boolean LogicSuccess;

        /**
         * The Status code.
         */
        public int StatusCode;

        /**
         * The Description.
         */
        public String Description;

        /**
         * The Data.
         */
        public Object Data;

        /**
         * Instantiates a new Request result.
         */
        public RequestResult() {
        }


        /**
         * Instantiates a new Request result.
         *
         * @param requestSuccess the request success
         * @param data           the data
         */
        public RequestResult(boolean requestSuccess, Object data) {
            this.RequestSuccess = requestSuccess;
            this.Data = data;
        }

        /**
         * Instantiates a new Request result.
         *
         * @param statusCode the status code
         */
        public RequestResult(int statusCode) {
            // Used for transport errors: RequestSuccess and LogicSuccess stay false, and the
            // description is chosen from the code.
            this.StatusCode = statusCode;
            prepareDescription(statusCode);
        }

        /**
         * Prepare description.
         *
         * @param statusCode the status code
         */
        void prepareDescription(int statusCode) {

            // Maps known codes to user-facing text. For example, 404 gives the not-found message
            // with "404" appended, 600 gives the re-login text with no code, 200 gives an empty
            // string, and an unlisted code such as 500 gives the generic failure text.
            String desc = "";

            if (statusCode == 200) desc = "";                                                       //成功
            else if (statusCode == 403) desc = "没有访问权限" + statusCode;                             //没有权限
            else if (statusCode == 404) desc = "请求资源不存在" + statusCode;                           //页面不存在
            else if (statusCode == 408) desc = "网络连接超时" + statusCode;                             //连接超时
            else if (statusCode == 600) desc = "请重新登录";                                         //请重新登录
            else if (statusCode != 200) desc = "网络请求失败";


            // Overwrites any earlier Description, so calling this again with a new code replaces
            // the text.
            this.Description = desc;
        }

    }
}
