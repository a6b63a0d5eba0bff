/*
 * Base for the booking screens. It keeps where the flow was entered (from), the booking kind
 * (type) and the matching booking data. It reads them from the launching intent and writes them
 * into every intent it starts, so each step receives the same state. Each instance also adds
 * itself to BespeakInfoSubmitActivity.BespeakActivities on create and removes itself on destroy.
 * Pressing back or exiting asks for confirmation; depending on from, it then opens the main screen
 * or ends the task through AppManager.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Intent;
import android.os.Bundle;

import com.belrilio.youjiankang.domain.remote.bespeak.BespeakInfo;
import com.belrilio.youjiankang.domain.remote.bespeak.CheckPlanBespeakInfo;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

/**
 * 描述:  预约相关的activity的基类（体检预约、改期），因为这些activity要传递一些参数
 */
public class BespeakBaseActivity extends BaseActivity {

    /**
     * Extra keys for the two kinds of booking data: type 1 uses KEY_CHECK_PLAN_BESPEAK and type 2
     * uses KEY_BESPEAK.
     */
    public static final String KEY_BESPEAK = "BespeakInfo";
    public static final String KEY_CHECK_PLAN_BESPEAK = "CheckPlanBespeakInfo";

    //从哪里跳转到的预约
    public static final int FROM_MAIN_BESPEAK = 1;
    public static final int FROM_DETAIL = 2;
    public static final int FROM_CHANGE_DATE = 3;

    /**
     * Both are -1 when the intent lacks the extra; with type -1 no data field is read, and
     * startActivity passes on only from.
     */
    protected int from;
    protected int type;
    protected BespeakInfo bespeakInfo;
    protected CheckPlanBespeakInfo checkPlanBespeakInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入预约page，自动加入预约page成员
        BespeakInfoSubmitActivity.BespeakActivities.add(this);

        from = getIntent().getIntExtra("from", -1);
        type = getIntent().getIntExtra("type", -1);
        // Only the data object matching type is read; the other stays null, so a subclass must use
        // the one that fits its type.
        switch (type) {
            case 1:
                checkPlanBespeakInfo = getIntent().getParcelableExtra(KEY_CHECK_PLAN_BESPEAK);
                break;
            case 2:
                bespeakInfo = getIntent().getParcelableExtra(KEY_BESPEAK);
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate, so the shared list keeps no destroyed activity.
        BespeakInfoSubmitActivity.BespeakActivities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showExitDlg();
    }

    protected void showExitDlg() {
        showConfirmDialog("确定要退出体检预约吗？", new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                // A from of -1 or any other unlisted value matches no case, so confirming does
                // nothing.
                switch (from) {
                    case FROM_MAIN_BESPEAK: {
                        Intent intent = new Intent(BespeakBaseActivity.this, MainActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case FROM_DETAIL:
                    case FROM_CHANGE_DATE:
                        AppManager.getAppManager().endTask();
                        break;
                }
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started from these screens carries from. Type and data are added only for
        // type 1 or 2; for example, type 2 adds the type and bespeakInfo under KEY_BESPEAK.
        intent.putExtra("from", from);
        switch (type) {
            case 1: {
                intent.putExtra("type", type);
                intent.putExtra(KEY_CHECK_PLAN_BESPEAK, checkPlanBespeakInfo);
                break;
            }
            case 2: {
                intent.putExtra("type", type);
                intent.putExtra(KEY_BESPEAK, bespeakInfo);
                break;
            }
        }
        super.startActivity(intent);
    }

    /**
     * Lets a screen replace the booking data that startActivity forwards to the next step.
     */
    public void setBespeakInfo(BespeakInfo bespeakInfo) {
        this.bespeakInfo = bespeakInfo;
    }

    public void setCheckPlanBespeakInfo(CheckPlanBespeakInfo checkPlanBespeakInfo) {
        this.checkPlanBespeakInfo = checkPlanBespeakInfo;
    }
}
