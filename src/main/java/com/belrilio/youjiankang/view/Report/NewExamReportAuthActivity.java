/*
 * Shows the customer name and phone number passed in from an earlier lookup, together with a
 * family member's real-name status, and routes the user to another way of fetching the report.
 * onCreate reads the extras, binds the views and calls init, which adjusts the layout from the
 * from extra and from the status given by FamilyManager. onClick handles the back icon and two
 * buttons: one opens NewExamReportActivity in card-password mode, the other an ID-card screen. No
 * controller is created, and handleMessage does nothing.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class NewExamReportAuthActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    public static final int FROM_NEW_EXAM_REPORT = 1;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.et_name)
    TextView tv_name;
    @Bind(R.id.tv_phonenum)
    TextView tv_phonenum;
    @Bind(R.id.tv_auth_tag)
    TextView tv_auth_tag;
    @Bind(R.id.btn_id_card)
    Button btn_id_card;
    @Bind(R.id.btn_reportid_pwd)
    Button btn_reportid_pwd;
    @Bind(R.id.tv_identity_notice)
    TextView tv_identity_notice;
    private String lastParamCustomerName;
    private String lastParamPhoneNumber;
    private String familyMemberUserId;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_examreport_auth);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing from extra becomes -1, which leaves the notice and the report-id button at
        // their layout visibility.
        from = getIntent().getIntExtra("from", -1);
        lastParamCustomerName = intent.getStringExtra("lastParamCustomerName");
        lastParamPhoneNumber = intent.getStringExtra("lastParamPhoneNumber");
        familyMemberUserId = intent.getStringExtra("familyMemberUserId");
        init();

    }

    private void init() {
        // When opened with FROM_NEW_EXAM_REPORT, the identity notice is shown and the
        // report-id-and-password route is hidden.
        if (from == FROM_NEW_EXAM_REPORT) {
            tv_identity_notice.setVisibility(View.VISIBLE);
            btn_reportid_pwd.setVisibility(View.GONE);
        }

        /**设置基本信息***/
        tv_name.setText(lastParamCustomerName);
        tv_phonenum.setText(lastParamPhoneNumber);
        tv_title_center.setText("体检报告");
        iv_title_left.setOnClickListener(this);
        /***设置身份信息状态***/
        int status = FamilyManager.shareInstance().getAuthStatus(familyMemberUserId);
        switch (status) {
            case 1:
                tv_auth_tag.setText("未实名认证");
                tv_auth_tag.setVisibility(View.GONE);
                btn_id_card.setVisibility(View.GONE);
                break;
            case 2:
                tv_auth_tag.setText("认证审核中");
                tv_auth_tag.setVisibility(View.VISIBLE);
                btn_id_card.setVisibility(View.GONE);
                break;
            case 3:
                tv_auth_tag.setText("已实名认证");
                tv_auth_tag.setVisibility(View.VISIBLE);
                btn_id_card.setVisibility(View.GONE);
                break;
            default:

                btn_id_card.setVisibility(View.GONE);
                break;
        }
        // Listeners are attached even to hidden buttons; a view that is GONE receives no clicks.
        btn_reportid_pwd.setOnClickListener(this);
        btn_id_card.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returns false for every message without acting on it.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.btn_reportid_pwd:

                Intent i = new Intent(NewExamReportAuthActivity.this, NewExamReportActivity.class);
                i.putExtra("familyMemberUserId", familyMemberUserId);
                // FROM_CARD_PWD makes NewExamReportActivity skip the organisation list and submit
                // with organisation code 20001.
                i.putExtra("from", NewExamReportActivity.FROM_CARD_PWD);
                startActivity(i);
                break;
            case R.id.btn_id_card:

                Intent i2 = new Intent(NewExamReportAuthActivity.this, NewExamReportByIDCardActivity.class);
                i2.putExtra("familyMemberUserId", familyMemberUserId);
                // Only the member id and the customer name are passed on; the phone number is not.
                i2.putExtra("lastParamCustomerName", lastParamCustomerName);
                startActivity(i2);
                break;
        }

    }
}
