/*
 * Base fragment offering the same dialog, title and local-broadcast helpers as BaseActivity,
 * resolved through the host activity and the fragment's own view. Receiving broadcasts follows the
 * same replace-on-register pattern. onDestroyView releases both the ButterKnife bindings and the
 * receiver, so registration is tied to the view's lifetime. Confirm dialogs work differently from
 * BaseActivity: each call builds a new CustomDialog instead of reusing one.
 */
package com.belrilio.youjiankang.view.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.LightLoadingDialog;
import com.belrilio.youjiankang.view.customview.LoadingDialog;

public class BaseFragment extends Fragment {

    private CustomDialog confirmDialog;
    private LoadingDialog loadingDialog;
    private LightLoadingDialog lightLoadingDialog;

    /**基础广播接收者*/
    BaseBroadcastReceiver receiver;

    /**
     * Needs the view to exist; unlike BaseActivity.setTitle, a missing view or title TextView
     * throws.
     */
    public void setTitle(String title){
        TextView titleView = (TextView)getView().findViewById(R.id.tv_title_center);
        titleView.setText(title);
    }

    public void showDialog(){
        showDialog(null);
    }

    /**
     * Created with the host activity on first use, so the fragment must be attached; a null or
     * empty msg falls back to the default loading text.
     */
    public void showDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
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
     * Dismisses the dialog if it exists, then shows a one-off toast only for a non-blank hint.
     */
    public void hideDialog(String hint){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if(StringUtil.isNotTrimEmpty(hint)){
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown only when not already visible.
     */
    public void showLightDialog(){
        if(lightLoadingDialog == null) {
            lightLoadingDialog = new LightLoadingDialog(getActivity());
        }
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
     * The transition is set on the host activity, which must be non-null when this is called.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.to_left_in, R.anim.to_left_out);
    }

    /**
     * Builds a fresh CustomDialog on every call, passing the listener to its constructor; button
     * texts and cancelability are the dialog's defaults.
     */
    public void showConfirmDialog(String content, CustomDialog.OnDialogListener onConfirmDialogListener){
        confirmDialog = new CustomDialog(getActivity(), onConfirmDialogListener);
        confirmDialog.setContentText(content);
        confirmDialog.show();
    }

    /**
     * Same as the two-argument form, but also passes cancelAble to the constructor.
     */
    public void showForceConfirmDialog(String content, boolean cancelAble, CustomDialog.OnDialogListener onConfirmDialogListener){
        confirmDialog = new CustomDialog(getActivity(), cancelAble, onConfirmDialogListener);
        confirmDialog.setContentText(content);
        confirmDialog.show();
    }

    public void showConfirmDialog(String content,
                                        String confirmText,
                                        String cancelText,
                                        CustomDialog.OnDialogListener onConfirmDialogListener){
        confirmDialog = new CustomDialog(getActivity(), onConfirmDialogListener);
        confirmDialog.setContentText(content);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.setCancelText(cancelText);
        confirmDialog.show();
    }

    /**
     * Only the confirm label is set; the cancel label stays at the new dialog's default.
     */
    public void showConfirmDialog(String content,
                                        String confirmText,
                                        CustomDialog.OnDialogListener onConfirmDialogListener){
        confirmDialog = new CustomDialog(getActivity(), onConfirmDialogListener);
        confirmDialog.setContentText(content);
        confirmDialog.setConfirmText(confirmText);
        confirmDialog.show();
    }

    /**
     * 获取一个批量请求实例对象
     * @param listener 并发任务监听
     * @return BatchRequest实例
     */
    public BatchRequest getBatchRequestInstance(OnBatchRequestListener listener){
        // Returns a fresh BatchRequest per call; the caller owns it.
        return new BatchRequest(listener);
    }

    public void registerCustomReceiver(String activeName){
        String[] filterActiveNames = new String[]{activeName};
        registerCustomReceiver(filterActiveNames);
    }

    /**
     * As in BaseActivity, each call replaces the previous action set rather than adding to it; the
     * host activity must be attached.
     */
    public void registerCustomReceiver(String[] filterActiveNames){
        if(receiver != null){
            // Receivers are registered with the app-local broadcast manager, as in BaseActivity.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        receiver = new BaseBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        for(String activeName:filterActiveNames) {
            filter.addAction(activeName);
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    public void sendCustomBroadcast(String activeName){
        Intent intent = new Intent(activeName);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Empty hook for matching broadcasts; subclasses override it.
     */
    protected void onReceiveBroadcast(Context context, Intent intent){}

    class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, fields bound by ButterKnife no longer hold the views.
        ButterKnife.unbind(this);
        if(receiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            // Nulling the field records that nothing is registered, so a later registration after
            // the view is recreated starts clean.
            receiver = null;
        }
    }

    /**
     * Returns null instead of throwing when called before onCreateView or after the view is
     * destroyed.
     */
    protected View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }


}
