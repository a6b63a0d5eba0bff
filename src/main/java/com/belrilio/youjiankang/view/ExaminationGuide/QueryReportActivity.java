/*
 * Screen where the user picks an examination organisation and fills in a form to fetch an
 * examination report. onCreate reads the intent extras, builds a ReportController whose replies
 * come back through handleMessage, binds the views, then requests the organisation dictionary.
 * getInstitutionList fills two parallel lists: names for the wheel popup and integer codes for the
 * request. ReportNext validates the form and sends the report request. getReport then opens the
 * report detail screen, finishes, or shows a dialog, depending on the result and the extras. Each
 * showDialog before a request is paired with a hideDialog at the end of the matching handler.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.util.IDCard;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.PersonalCenter.FeedBackActivity;
import com.belrilio.youjiankang.view.Report.ReportDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryReportActivity extends BaseActivity implements Handler.Callback {
    /**
     * Built with a Handler on this activity, so replies to both requests arrive in handleMessage.
     */
    ReportController reportController;

    @Bind(R.id.tv_org_name)
    TextView tv_org_name;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    /**
     * Created on the first tap of the organisation row. Its selected index is also used as the
     * index into institutionValueList.
     */
    private SingleWheelPopup pop_select_org;

    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.edit_id_number)
    EditText editIDNumber;
    @Bind(R.id.ll_select_organisation)
    LinearLayout ll_select_organisation;
    @Bind(R.id.tv_choose_org_name)
    TextView tv_choose_org_name;
    @Bind(R.id.edit_report_number)
    EditText editReportNumber;
    @Bind(R.id.edit_password)
    EditText editPwd;

    /**
     * Parallel lists appended in the same order: entry i of the text list is shown in the popup,
     * and entry i of the value list is its code.
     */
    private List<String> institutionTxtList;
    private List<Integer> institutionValueList;
    private String familyMemberUserId;
    private boolean isFirstLogin;
    /**
     * When this extra is empty or missing, a successful query opens the detail screen; any other
     * value just closes this screen.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queryreport);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
        from = getIntent().getStringExtra("from");

        // The controller exists before the dictionary request is sent, so the reply has a handler.
        // Binding precedes initView because initView uses the bound views.
        reportController = new ReportController(this, new Handler(this));
        ButterKnife.bind(this);
        initView();

        Map<String, Object> params = new HashMap<>();
        params.put("category", SystemBaseKeyValueManager.EnumCategory.ExamOrg.code());
        showDialog();
        reportController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, params);
    }

    private void initView() {
        // Created before the dictionary request goes out, so getInstitutionList can append to
        // them.
        institutionTxtList = new ArrayList<>();
        institutionValueList = new ArrayList<>();

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("体检报告");

        ll_select_organisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void showPop() {
        // Built only once, so later taps reuse the same popup and its current selection.
        if (pop_select_org == null) {
            pop_select_org = new SingleWheelPopup(this, institutionTxtList, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    // Concatenating with an empty string turns the selected item into text; a null
                    // item would display as "null".
                    tv_org_name.setText(pop_select_org.getSelectedItem() + "");
                    tv_choose_org_name.setVisibility(View.INVISIBLE);
                }
            });
        }
        pop_select_org.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.7 brightness while the popup is shown.
        ScreenUtils.setWindowBrightness(this, 0.7f);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the popup on pause so it does not stay attached once the screen leaves the
        // foreground.
        if (pop_select_org != null && pop_select_org.isShowing()) {
            pop_select_org.dismiss();
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and stops; the View
     * argument is unused.
     */
    public void ReportNext(View view) {
        String name = editName.getText().toString().trim();
        String id_number = editIDNumber.getText().toString().trim();

        // A null popup means the list was never opened, and an index of -1 counts as no selection.
        if (pop_select_org == null || pop_select_org.getSelectedIndex() == -1) {
            Toast.makeText(this, "请选择体检结构。", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名。", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(id_number)) {
            Toast.makeText(this, "请输入身份证号码。", Toast.LENGTH_SHORT).show();
        } else if (!IDCard.isIDCardRight(id_number)) {
            Toast.makeText(this, "身份证号码有误，请检查后重新输入", Toast.LENGTH_SHORT).show();
        } else {
            int selectIndex = pop_select_org.getSelectedIndex();
            // Takes the code at the same index as the chosen name; for example, picking the third
            // name (index 2) sends the code at index 2.
            int healthCompanyCode = institutionValueList.get(selectIndex);

            Map<String, Object> params = new HashMap<>();
            params.put("familyMemberUserId", familyMemberUserId);
            params.put("healthCompanyCode", healthCompanyCode);
            params.put("reportId", name);
            params.put("password", id_number);
            showDialog();
            reportController.sendMessage(BaseController.WHAT_HEALTH_GETREPORT, params);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GLOBAL_GETBASEDICTIONARY:
                getInstitutionList(msg);
                break;
            case BaseController.WHAT_HEALTH_GETREPORT:
                getReport(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

    void getInstitutionList(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // Both flags must be true; otherwise the server description is toasted and the lists stay
        // empty.
        if (result.RequestSuccess && result.LogicSuccess) {
            List<SystemKeyValueEntity> systemKeyValueEntityList = (List<SystemKeyValueEntity>) result.Data;
            for (SystemKeyValueEntity systemKeyValueEntity : systemKeyValueEntityList) {
                institutionTxtList.add(systemKeyValueEntity.content);
                // Integer.valueOf throws NumberFormatException for a code that is not a decimal
                // integer.
                institutionValueList.add(Integer.valueOf(systemKeyValueEntity.code));
            }
        }
        else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        hideDialog();
    }

    void getReport(Message msg) {
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Announces the newly added report under this action before navigating away.
            sendCustomBroadcast("FILTER_ADD_NEW_REPORT");

            ReportInfo reportInfo = (ReportInfo) messageObjectEntity.Result.Data;
            long healthArchiveId = reportInfo.healthArchiveId;
            if (TextUtils.isEmpty(from)) {
                Intent intent = new Intent(this, ReportDetailActivity.class);
                intent.putExtra("healthArchiveId",  healthArchiveId);
                // The detail screen receives from=1 on first login; otherwise it receives from=2
                // plus the family member id.
                if (isFirstLogin) {
                    intent.putExtra("from", 1);
                } else {
                    intent.putExtra("from", 2);
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                }
                startActivity(intent);
            } else {
                finishThis();
            }
        } else if (isFirstLogin) {
            showConfirmDialog("系统未能查到该体检报告，请确认体检号码和密码是否匹配；若体检号码和密码无误则说明体检报告正在生成中，请于24小时后再查询。", new CustomDialog.OnDialogListener() {
                @Override
                public void OnDialogConfirmListener() {

                }
            });
        }else if (result.StatusCode==400){
            // Only status 400 offers the feedback screen; other failures outside first login show
            // no message here.
            showConfirmDialog(result.Description,"去反馈", new CustomDialog.OnDialogListener() {
                @Override
                public void OnDialogConfirmListener() {
                    // Pre-fills the feedback content from the current form fields, then closes
                    // this screen.
                    Intent intent=new Intent(QueryReportActivity.this,FeedBackActivity.class);
                    String examNumber=editName.getText().toString().trim();
                    String id_number=editIDNumber.getText().toString().trim();
                    String content="体检号:"+examNumber+"\n体检密码："+id_number+"\n无法查询到体检报告";
                    intent.putExtra("content",content);
                    startActivity(intent);
                    finishThis();
                }
            });
        }
        // Runs for every outcome, matching the showDialog call in ReportNext.
        hideDialog();
    }
}
