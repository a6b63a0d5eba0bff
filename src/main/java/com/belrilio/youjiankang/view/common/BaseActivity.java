/*
 * Base activity that the app's screens extend, bundling shared behaviour. onCreate forces
 * portrait, applies a tinted translucent status bar and registers the activity with AppManager;
 * onDestroy unregisters any broadcast receiver and hands the activity back to AppManager. Loading
 * and confirm dialogs are created lazily and kept per activity, as is one reused Toast. Broadcasts
 * go through LocalBroadcastManager: a subclass picks action names with registerCustomReceiver,
 * overrides onReceiveBroadcast to handle them, and posts with sendCustomBroadcast. onResume and
 * onPause toggle the isActivity flag and report to MobclickAgent, and forward navigation and
 * finishThis each play their own transition animation pair.
 */
package com.belrilio.youjiankang.view.common;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.SystemBarTintManager;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.LightLoadingDialog;
import com.belrilio.youjiankang.view.customview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Action names for app-local broadcasts, passed to registerCustomReceiver and
     * sendCustomBroadcast; each value is identical to its constant name, so senders and receivers
     * must use these exact strings.
     */
    public static final String FILTER_MAIN_RED_NEW_INVITATION = "FILTER_MAIN_RED_NEW_INVITATION";
    public static final String FILTER_MAIN_INVITATION_RED_DISMISS = "FILTER_MAIN_INVITATION_RED_DISMISS";
    public static final String FILTER_CONSULT_DOC_TRANSFER = "FILTER_CONSULT_DOC_TRANSFER";
    public static final String FILTER_CONSULT_DOC_EVALUATE = "FILTER_CONSULT_DOC_EVALUATE";
    public static final String FILTER_TRANSITION_END = "FILTER_TRANSITION_END";
    public static final String FILTER_NEW_COMMENT_DISMISS = "FILTER_NEW_COMMENT_DISMISS";
    public static final String FILTER_NEW_COMMENT = "FILTER_NEW_COMMENT";
    public static final String FILTER_NEW_COMMENT_HANDLED = "FILTER_NEW_COMMENT_HANDLED";
    public static final String FILTER_NEW_ORDER_CREATED = "FILTER_NEW_ORDER_CREATED";
    public static final String FILTER_ORDER_STATUS_BESPEAK = "FILTER_ORDER_STATUS_BESPEAK";
    public static final String FILTER_ORDER_STATUS_PAID = "FILTER_ORDER_STATUS_PAID";
    public static final String FILTER_ORDER_STATUS_REFUND = "FILTER_ORDER_STATUS_REFUND";
    public static final String FILTER_BESPEAK_DATE_CHANGE = "FILTER_BESPEAK_DATE_CHANGE";
    public static final String FILTER_ORDER_STATUS_CANCELED = "FILTER_ORDER_STATUS_CANCELED";
    public static final String FILTER_BESPEAK_CANCELED = "FILTER_BESPEAK_CANCELED";
    public static final String FILTER_CERTIFICATION_NOTICE = "FILTER_CERTIFICATION_NOTICE";
    public static final String FILTER_NEW_NOTICE = "FILTER_NEW_NOTICE";
    public static final String FILTER_REFRESH_HEALTH_MSG = "FILTER_REFRESH_HEALTH_MSG";
    public static final String FILTER_REFRESH_CONSULTCHAT_LIST = "FILTER_REFRESH_CONSULTCHAT_LIST";
    public static final String FILTER_DISMISS_NOTICE_RED_DOT = "FILTER_DISMISS_NOTICE_RED_DOT";
    public static final String FILTER_CERTIFICATION_MOREINFO = "FILTER_CERTIFICATION_MOREINFO";
    public static final String FILTER_CERTIFICATION_MEMBERINFO = "FILTER_CERTIFICATION_MEMBERINFO";
    public static final String FILTER_Family_CHANGE = "FILTER_Family_CHANGE";
    public static final String FILTER_USER_NICKNAME_CHANGE = "FILTER_USER_NICKNAME_CHANGE";
    public static final String FILTER_USER_HEAD_CHANGE = "FILTER_USER_HEAD_CHANGE";


    public static final String FILTER_STEP_TARGET_CHANGE = "FILTER_STEP_TARGET_CHANGE";
    public static final String FILTER_BP_TARGET_CHANGE = "FILTER_BP_TARGET_CHANGE";
    public static final String FILTER_BS_TARGET_CHANGE = "FILTER_BS_TARGET_CHANGE";
    public static final String FILTER_CARD_CHANGE = "FILTER_CARD_CHANGE";
    public static final String FILTER_ORDER_GET_INVOICE = "FILTER_ORDER_GET_INVOICE";
    public static final String FILTER_DELETE_REPORT = "FILTER_DELETE_REPORT";
    public static final String FILTER_DELETE_PHOTO_REPORT = "FILTER_DELETE_PHOTO_REPORT";
    public static final String FILTER_CHANGE_REPORT_VISIBILITY = "FILTER_CHANGE_REPORT_VISIBILITY";
    public static final String FILTER_ADD_NEW_REPORT = "FILTER_ADD_NEW_REPORT";
    public static final String FILTER_BLOOD_SUGAR_RECORD = "FILTER_BLOOD_SUGAR_RECORD";
    public static final String FILTER_BLOOD_PRESSURE_RECORD = "FILTER_BLOOD_PRESSURE_RECORD";
    public static final String FILTER_REFRESH_REPORT_LIST = "FILTER_REFRESH_REPORT_LIST";
    public static final String FILTER_FAMILY_ACCEPT_INVITE = "FILTER_FAMILY_ACCEPT_INVITE";
    public static final String FILTER_PLAN_CHANGE = "FILTER_PLAN_CHANGE";
    public static final String FILTER_TASK_STATUS_CHANGE = "FILTER_TASK_STATUS_CHANGE";
    public static final String FILTER_TASK_ITEM_CHANGE = "FILTER_TASK_ITEM_CHANGE";
    public static final String FILTER_TASK_INFO_CHANGE = "FILTER_TASK_INFO_CHANGE";

    /**
     * One confirm dialog shared by every showConfirmDialog overload; each call rewrites its texts,
     * cancel ability and listener before showing it.
     */
    private CustomDialog confirmDialog;

    /**
     * Created on the first showDialog call and reused afterwards; until then hideDialog skips the
     * dismiss.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on first use and shared by both showLightDialog overloads.
     */
    private LightLoadingDialog lightLoadingDialog;

    /**
     * At most one receiver is registered at a time; registerCustomReceiver replaces it and
     * onDestroy unregisters it.
     */
    BaseBroadcastReceiver receiver;

    /**自定义透明状态栏颜色*/
    private int translucentColorRes = R.color.main_color_green;

    /**
     * Created on the first showShortToast call, then only given new text; cancelled in onStop.
     */
    private Toast toast;

    /**标示是否处于在当前页*/
    private boolean isActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTranslucentStatus reads translucentColorRes right here, so a subclass wanting another
        // color must call setTranslucentColorRes before super.onCreate; later calls don't change
        // the tint.
        setTranslucentStatus();

        // Locks every screen extending this class to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Paired with AppManager.finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Takes a color resource id; it is applied only once, during onCreate, so it has effect only
     * when called before that point.
     */
    public void setTranslucentColorRes(int color){
        translucentColorRes = color;
    }

    /**
     * Each call builds a Configuration reset by setToDefaults and applies it to the resources, so
     * values such as font scale stay at their defaults (font scale 1) whatever the system settings
     * are; the same Resources object is then returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    /**
     * 为页面设置沉浸式状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus() {
        //4.4及以上开启透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // OR-ing keeps the window's existing flags and adds only the translucent status flag,
            // letting content draw under the status bar on API 19 and up.
            winParams.flags |=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        // The tint manager is set up on every API level, coloring the status-bar area with the
        // current translucentColorRes.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(translucentColorRes);
    }

    /**
     * Finishes first, then sets the exit animation pair; overridePendingTransition applies to the
     * transition just started by finish().
     */
    public void finishThis(){
        finish();

        overridePendingTransition(R.anim.to_right_in, R.anim.to_right_out);
    }

    /**
     * Looks up the shared title TextView by id; if the layout lacks it or the view has another
     * type, the exception is caught and a short toast is shown instead of crashing.
     */
    public void setTitle(String title){
        try{
            TextView titleView = (TextView) findViewById(R.id.tv_title_center);
            titleView.setText(title);
        }catch(Exception e){
            showShortToast("No Title Found!");
        }
    }

    /**
     * 显示一个短暂的Toast，复用同一个Toast，避免连续调用导致Toast持续显示
     */
    public void showShortToast(String msg){
        // Messages that StringUtil.isTrimEmpty rejects show nothing and leave the current toast
        // alone.
        if(!StringUtil.isTrimEmpty(msg)){
            if(toast == null){
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }else{
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * Delegates with null, which showDialog(String) replaces with the default loading message.
     */
    public void showDialog(){
        showDialog(null);
    }

    /**
     * Shown only if not already visible, so repeated calls are harmless; cancelability stays as
     * last set by showLightDialog(boolean) or the dialog's own default.
     */
    public void showLightDialog(){
        if(lightLoadingDialog == null) {
            lightLoadingDialog = new LightLoadingDialog(BaseActivity.this);
        }
        if(!lightLoadingDialog.isShowing()) {
            lightLoadingDialog.show();
        }
    }

    public void showLightDialog(boolean cancelable){
        if(lightLoadingDialog == null) {
            lightLoadingDialog = new LightLoadingDialog(BaseActivity.this);
        }
        // The setting stays on the shared dialog, so it also applies to later showLightDialog()
        // calls.
        lightLoadingDialog.setCancelable(cancelable);
        if(!lightLoadingDialog.isShowing()) {
            lightLoadingDialog.show();
        }
    }

    public void hideLightDialog() {
        if(lightLoadingDialog!=null && lightLoadingDialog.isShowing()){
            lightLoadingDialog.dismiss();
        }
    }

    /**
     * Unlike the light dialog, show() is called even when the dialog is already up; setMessage
     * runs first, so a repeat call changes the visible text. A null or empty msg falls back to the
     * default text.
     */
    public void showDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (msg == null || msg.length() == 0) {
            msg = "数据加载中…";
        }

        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideDialog(){
        hideDialog(null);
    }

    /**
     * Dismisses the loading dialog if one was ever created, then, for a non-blank hint, shows a
     * separate one-off toast rather than the reused toast field.
     */
    public void hideDialog(String hint){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if(StringUtil.isNotTrimEmpty(hint)){
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses the default confirm and cancel labels and is always cancelable.
     */
    public void showConfirmDialog(String content, CustomDialog.OnDialogListener onConfirmDialogListener){
        if(confirmDialog == null){
            confirmDialog = new CustomDialog(this);
        }
        confirmDialog.setCancelAbility(true);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setOnDialogListener(onConfirmDialogListener);
        confirmDialog.setContentText(content);
        // If the dialog is already visible, show() is skipped and this call only replaces its
        // settings.
        if(!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 自定义Dialog，通过传入参数指定是否可以被取消
     * @param content Dialog中要显示的文本
     * @param cancelAble Dialog是否可以被取消
     * @param onConfirmDialogListener Dialog的回调事件Listener
     */
    public void showConfirmDialog(String content, boolean cancelAble, CustomDialog.OnDialogListener onConfirmDialogListener){
        if(confirmDialog == null){
            confirmDialog = new CustomDialog(this);
        }
        confirmDialog.setCancelAbility(cancelAble);
        confirmDialog.setOnDialogListener(onConfirmDialogListener);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setContentText(content);
        if(!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 自定义Dialog，通过传入参数指定按钮文字
     * @param content Dialog中要显示的文本
     * @param confirmText 确定按钮文字
     * @param cancelText 取消按钮文字
     * @param onConfirmDialogListener Dialog的回调事件Listener
     */
    public void showConfirmDialog(String content, String confirmText, String cancelText,
                                        CustomDialog.OnDialogListener onConfirmDialogListener){
        // Both button labels come from the caller; cancelability is reset to true even if an
        // earlier call turned it off.
        if(confirmDialog == null){
            confirmDialog = new CustomDialog(this);
        }
        confirmDialog.setCancelAbility(true);
        confirmDialog.setContentText(content);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.setCancelText(cancelText);
        confirmDialog.setOnDialogListener(onConfirmDialogListener);
        if(!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 自定义Dialog，通过传入参数指定确定按钮文字，取消按钮为默认文字
     * @param content Dialog中要显示的文本
     * @param confirmText 确定按钮文字
     * @param onConfirmDialogListener Dialog的回调事件Listener
     */
    public void showConfirmDialog(String content, String confirmText,
                                        CustomDialog.OnDialogListener onConfirmDialogListener){
        // The caller supplies only the confirm label; the cancel label is reset to the default on
        // each call.
        if(confirmDialog == null){
            confirmDialog = new CustomDialog(this);
        }
        confirmDialog.setCancelAbility(true);
        confirmDialog.setContentText(content);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.setCancelText("取消");
        confirmDialog.setOnDialogListener(onConfirmDialogListener);
        if(!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 获取一个批量请求实例对象
     * @param listener 并发任务监听
     * @return BatchRequest实例
     */
    public BatchRequest getBatchRequestInstance(OnBatchRequestListener listener){
        // Returns a fresh BatchRequest per call; nothing is kept here, so the caller owns it.
        return new BatchRequest(listener);
    }

    /**
     * Wraps a single action name for the array overload.
     */
    public void registerCustomReceiver(String activeName){
        String[] filterActiveNames = new String[]{activeName};
        registerCustomReceiver(filterActiveNames);
    }

    /**
     * Registering replaces rather than extends: a call with {A} followed by a call with {B} leaves
     * only B delivered, because the old receiver is unregistered first. An empty array registers a
     * receiver whose filter matches no action.
     */
    public void registerCustomReceiver(String[] filterActiveNames){
        if(receiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        receiver = new BaseBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        for(String activeName:filterActiveNames) {
            filter.addAction(activeName);
        }
        // Registered with the app-local broadcast manager, so onReceiveBroadcast runs on the main
        // thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Sends an intent carrying only the action; use the Intent overload to attach extras.
     */
    public void sendCustomBroadcast(String activeName){
        Intent intent = new Intent(activeName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void sendCustomBroadcast(Intent intent){
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Empty hook called for every broadcast matching the registered actions; subclasses override
     * it and can tell actions apart by intent.getAction().
     */
    protected void onReceiveBroadcast(Context context, Intent intent){}

    /**
     * Non-static inner class, so onReceive can forward to the enclosing activity's
     * onReceiveBroadcast.
     */
    class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 极光推送：清除所有通知栏
        JPushInterface.clearAllNotifications(BaseActivity.this);
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        isActivity = true;
    }

    /**
     * Every forward navigation from a subclass gets the same enter animation pair, set right after
     * the start call.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);
    }

    /**
     * True from onResume until the next onPause, and false before the first resume.
     */
    public boolean isActivity(){return isActivity;}

    /**
     * Never calls super, so the back key always finishes this activity through finishThis and its
     * exit animation.
     */
    @Override
    public void onBackPressed() {
        finishThis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isActivity = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the shared toast when the screen stops, so its message doesn't stay over the
        // next screen.
        if(toast != null){
            toast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the receiver from the last registerCustomReceiver call is still registered; earlier
        // ones were removed there.
        if(receiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Counterpart of addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
