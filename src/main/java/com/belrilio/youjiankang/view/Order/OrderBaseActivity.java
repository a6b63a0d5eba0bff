/*
 * Common base for the booking-flow screens. Each instance adds itself to
 * OrderInfoSubmitActivity.OrderActivitys on creation and removes itself on destruction. The back
 * key is redirected to a confirmation dialog whose confirm button starts MainActivity.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;

import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

public class OrderBaseActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderInfoSubmitActivity.OrderActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removal pairs with the add in onCreate, so the shared list holds only screens that are
        // not yet destroyed.
        OrderInfoSubmitActivity.OrderActivitys.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showExitDlg();
    }

    /**
     * 显示确定是否退出体检预约
     */
    protected void showExitDlg() {

        showConfirmDialog("您确定要退出体检预约，返回主界面吗？",new CustomDialog.OnDialogListener() {

            @Override
            public void OnDialogConfirmListener() {
                Intent intent = new Intent(OrderBaseActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
