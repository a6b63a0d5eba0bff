/*
 * Collects the lookup details for a health-exam report and submits them through ReportController,
 * whose replies come back on a Handler to handleMessage. onCreate binds the views and, unless the
 * screen was opened in card-password mode, asks for the exam-organisation dictionary.
 * getInstitutionList fills two parallel lists that feed the selection popup. Confirming an
 * organisation in showPop switches the form between exam number plus password and name entry, and
 * ReportNext validates the visible fields and sends one of two requests. getReport and
 * getReportByName then broadcast a new report and close the screen, or offer a feedback page.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.PersonalCenter.FeedBackActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewExamReportActivity extends BaseActivity implements Handler.Callback {

    /**
     * Values of the "from" intent extra. A missing extra reads as -1, which matches none of them,
     * so the success handlers take their default branch and the screen stays open.
     */
    public static final int FROM_REPORT_LIST = 2;
    public static final int FROM_REPORT_LIST_FOR_PLAN = 5;
    public static final int FROM_CARD_PWD = 6;
    @Bind(R.id.tv_org_name)
    TextView tv_org_name;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.edit_examnumber)
    EditText editExamNumber;
    @Bind(R.id.edit_password)
    EditText editPassword;
    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.ll_select_organisation)
    LinearLayout ll_select_organisation;
    @Bind(R.id.tv_IgnoreReport)
    TextView tv_IgnoreReport;
    @Bind(R.id.tv_choose_org_name)
    TextView tv_choose_org_name;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.bt_next)
    Button bt_next;
    /**
     * Built with a Handler whose callback is this activity, so every reply arrives in
     * handleMessage on the thread that ran onCreate.
     */
    ReportController reportController;
    /**
     * Parallel to institutionTxtList: index i holds the numeric code of the organisation whose
     * name is at index i. The popup's selected index is used to read both lists.
     */
    private List<Integer> institutionValueList;
    private List<String> institutionTxtList;
    /**
     * Created lazily on the first showPop and then reused. It stays null while the organisation
     * row is hidden in card-password mode, and ReportNext treats null as no organisation chosen.
     */
    private SingleWheelPopup pop_select_org;
    private String familyMemberUserId;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newexamreport);

        // Order matters here. The controller needs its Handler before any request,
        // ButterKnife.bind must fill the view fields before initView uses them, and initView sets
        // from before the check below reads it.
        reportController = new ReportController(NewExamReportActivity.this, new Handler(this));
        ButterKnife.bind(this);
        initView();
        // In card-password mode the dictionary is not requested, because ReportNext fixes the
        // organisation code at 20001.
        if (from != FROM_CARD_PWD) {
            Map<String, Object> params = new HashMap<>();
            params.put("category", SystemBaseKeyValueManager.EnumCategory.ExamOrg.code());
            // The progress dialog shown here is hidden in getInstitutionList whether the request
            // succeeds or fails.
            showLightDialog();
            reportController.sendMessage(BaseController.WHAT_GLOBAL_GETBASEDICTIONARY, params);
        }
    }

    private void initView() {
        institutionTxtList = new ArrayList<>();
        institutionValueList = new ArrayList<>();
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("帮助");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewExamReportActivity.this,
                        ReportHelpActivity.class));
            }
        });
        tv_title_center.setText("体检报告");
        ll_select_organisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        from = getIntent().getIntExtra("from", -1);

        // The tip names "你" when no member id is passed or the id is the signed-in user's own.
        // Otherwise it uses the member's show name in both name slots of get_report_by_name_tip.
        String name = "你";
        if (!TextUtils.isEmpty(familyMemberUserId) && !familyMemberUserId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            name = FamilyManager.shareInstance().getMemberShowName(familyMemberUserId);
        }
        String phoneNum = FamilyManager.shareInstance().getMemberPhone(familyMemberUserId);

        tv_tips.setText(Html.fromHtml(getString(R.string.get_report_by_name_tip, name, phoneNum, name)));
        // Card-password mode shows the number and password fields straight away, since no
        // organisation choice will switch them on.
        if (from == FROM_CARD_PWD) {
            //说明是从卡号密码进入的这个页面 所以不显示体检机构
            ll_select_organisation.setVisibility(View.GONE);
            //卡号密码显示 ，其他隐藏
            editExamNumber.setVisibility(View.VISIBLE);
            editPassword.setVisibility(View.VISIBLE);
            editName.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            //跳过按钮
            tv_IgnoreReport.setVisibility(View.GONE);
            //下一步
            bt_next.setVisibility(View.VISIBLE);
        } else {
            // In the normal flow only the skip link is hidden here. The entry fields and the next
            // button keep their layout visibility until an organisation is confirmed in showPop.
            tv_IgnoreReport.setVisibility(View.GONE);
        }
    }


    private void showPop() {
        // The popup is built once, from the list filled by getInstitutionList. Later calls only
        // show it again.
        if (pop_select_org == null) {
            pop_select_org = new SingleWheelPopup(NewExamReportActivity.this, institutionTxtList,
                    new SingleWheelPopup.OnConfirmListener() {
                        @Override
                        public void OnConfirm() {
                            // The password is cleared on each confirmation, so a password typed
                            // for one organisation is not sent with another.
                            editPassword.setText("");
                            tv_org_name.setText(pop_select_org.getSelectedItem() + "");
                            tv_choose_org_name.setVisibility(View.INVISIBLE);
                            // 机构编码 20001 用体检号码和密码查询，其他机构用姓名查询
                            if (20001 == institutionValueList.get(pop_select_org.getSelectedIndex())) {
                                editExamNumber.setVisibility(View.VISIBLE);
                                editPassword.setVisibility(View.VISIBLE);
                                editName.setVisibility(View.GONE);
                                tv_tips.setVisibility(View.GONE);
                            } else {
                                editExamNumber.setVisibility(View.GONE);
                                editPassword.setVisibility(View.GONE);
                                editName.setVisibility(View.VISIBLE);
                                tv_tips.setVisibility(View.VISIBLE);
                            }
                            bt_next.setVisibility(View.VISIBLE);
                        }
                    });
        }
        // The popup is anchored to the bottom of the decor view, and 0.7f is passed to
        // ScreenUtils.setWindowBrightness while it shows.
        pop_select_org.showAtLocation(NewExamReportActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowBrightness(NewExamReportActivity.this, 0.7f);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the popup when the activity pauses. The instance is kept, so showPop can show
        // it again.
        if (pop_select_org != null && pop_select_org.isShowing()) {
            pop_select_org.dismiss();
        }
    }

    /**
     * Validates and submits the form; the view argument is not read. Checks run in order, and each
     * failure shows a toast and returns: first the organisation, then the exam number and password
     * on the number-and-password route, or the name on the name route.
     */
    public void ReportNext(View view) {
        String examNumber = editExamNumber.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String name = editName.getText().toString().trim();
        // A selected index of -1 counts as no choice. Outside card-password mode, passing this
        // guard means pop_select_org exists and has a selection before its index is used to read
        // institutionValueList.
        if (from != FROM_CARD_PWD && (pop_select_org == null || pop_select_org.getSelectedIndex() == -1)) {
            Toast.makeText(NewExamReportActivity.this, "请选择体检结构。", Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 1.选择编码为 20001 的体检机构，输入检密码与体检卡号
         * 2.选择普通机构，验证客户名字。
         */
        if (from == FROM_CARD_PWD || 20001 == institutionValueList.get(pop_select_org.getSelectedIndex())) {
            if (StringUtil.isEmpty(examNumber)) {
                Toast.makeText(NewExamReportActivity.this, "请输入体检号码。", Toast.LENGTH_SHORT).show();
                return;
            } else if (StringUtil.isEmpty(password)) {
                Toast.makeText(NewExamReportActivity.this, "请输入密码。", Toast.LENGTH_SHORT).show();
                return;
            }


        } else {
            if (StringUtil.isEmpty(name)) {
                Toast.makeText(NewExamReportActivity.this, "请输入姓名。", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("familyMemberUserId", familyMemberUserId);
        // Stays -1 when no popup exists. The 20001 branch below still runs in that case, because
        // from is FROM_CARD_PWD.
        int healthCompanyCode = -1;
        if (pop_select_org != null) {
            healthCompanyCode = institutionValueList.get(pop_select_org.getSelectedIndex());
            params.put("healthCompanyCode", healthCompanyCode);
        }
        /**
         * 最终请求接口
         * 校验成功后跳转报告列表界面刷新页面
         */
        if (20001 == healthCompanyCode || from == FROM_CARD_PWD) {
            params.put("reportId", examNumber);
            params.put("password", password);
            // Overwrites any code put above, so the number-and-password request always carries
            // 20001.
            params.put("healthCompanyCode", 20001);
            reportController.sendMessage(BaseController.WHAT_HEALTH_ADD_REPORT_BY_CID, params);
        } else {
            params.put("customerName", name);
            // The name route sends customerName plus the chosen organisation's code; reportId and
            // password are not sent.
            reportController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTBYNAME, params);
        }
        // Hidden again at the end of getReport or getReportByName.
        showLightDialog();
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GLOBAL_GETBASEDICTIONARY:
                getInstitutionList(msg);
                break;
            case BaseController.WHAT_HEALTH_ADD_REPORT_BY_CID:
                getReport(msg);
                break;
            case BaseController.WHAT_HEALTH_GETREPORTBYNAME:
                getReportByName(msg);
                break;
        }
        return false;
    }

    /**
     * 获取体检机构列表
     *
     * @param msg
     */
    void getInstitutionList(Message msg) {
        BaseController.MessageObjectEntity mt = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult entity = mt.Result;
        // Both RequestSuccess and LogicSuccess must be true for Data to be read; otherwise only
        // the Description is toasted.
        if (entity.RequestSuccess && entity.LogicSuccess) {
            List<SystemKeyValueEntity> systemKeyValueEntityList = (List<SystemKeyValueEntity>) entity.Data;
            // Each entry appends its content to the text list and its code to the value list,
            // keeping the two aligned by index. The lists are appended to, not cleared. A code
            // that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
            for (SystemKeyValueEntity systemKeyValueEntity : systemKeyValueEntityList) {
                institutionTxtList.add(systemKeyValueEntity.content);
                institutionValueList.add(Integer.valueOf(systemKeyValueEntity.code));
            }
        } else {
            showShortToast(entity.Description);
        }
        hideLightDialog();

    }


    /**
     * 用体检号码和密码获取报告信息
     */
    void getReport(Message msg) {
        BaseController.MessageObjectEntity mt = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult entity = mt.Result;
        // On success the outcome depends on from. FROM_REPORT_LIST broadcasts
        // FILTER_ADD_NEW_REPORT and finishes this screen. FROM_CARD_PWD and
        // FROM_REPORT_LIST_FOR_PLAN broadcast and call AppManager endTask. Any other value only
        // hides the dialog.
        if (entity.RequestSuccess && entity.LogicSuccess) {
            switch (from) {
                case FROM_REPORT_LIST:
                    sendCustomBroadcast("FILTER_ADD_NEW_REPORT");
                    finishThis();
                    break;
                case FROM_CARD_PWD:
                case FROM_REPORT_LIST_FOR_PLAN:
                    sendCustomBroadcast("FILTER_ADD_NEW_REPORT");
                    AppManager.getAppManager().endTask();
                    break;
                default:
                    break;
            }
        } else {
            // Status 400 offers a confirm dialog whose button opens FeedBackActivity, prefilled
            // with the exam number and password read back from the fields, and then finishes this
            // screen. Any other failure shows the description in a toast.
            if (entity.StatusCode == 400) {
                showConfirmDialog(entity.Description, "去反馈", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        Intent intent = new Intent(NewExamReportActivity.this, FeedBackActivity.class);
                        String examNumber = editExamNumber.getText().toString().trim();
                        String password = editPassword.getText().toString().trim();
                        String reportInfo = "体检号:" + examNumber + "\n" + "体检密码：" + password + "\n" + "无法查询到体检报告";
                        intent.putExtra("content", reportInfo);
                        startActivity(intent);
                        finishThis();
                    }
                });
            } else {
                Toast.makeText(this, entity.Description, Toast.LENGTH_SHORT).show();
            }
        }
        hideLightDialog();
    }


    /**
     * 普通机构 姓名查询报告的方法
     *
     * @param msg
     */
    void getReportByName(Message msg) {
        BaseController.MessageObjectEntity mt = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult entity = mt.Result;
        if (entity.RequestSuccess && entity.LogicSuccess) {
            // Sent for every successful name lookup before the branch. In the switch below,
            // FROM_CARD_PWD falls to the default case and leaves the screen open.
            sendCustomBroadcast("FILTER_ADD_NEW_REPORT");
            switch (from) {
                case FROM_REPORT_LIST:
                    finishThis();
                    break;
                case FROM_REPORT_LIST_FOR_PLAN:
                    sendCustomBroadcast("FILTER_ADD_NEW_REPORT");
                    AppManager.getAppManager().endTask();
                    break;
                default:
                    break;
            }
        } else {
            // As in getReport, status 400 offers feedback, but the prefilled content carries the
            // entered name instead of the number and password.
            if (entity.StatusCode == 400) {
                showConfirmDialog(entity.Description, "去反馈", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        Intent intent = new Intent(NewExamReportActivity.this, FeedBackActivity.class);
                        String name = editName.getText().toString().trim();
                        String reportInfo = "姓名:" + name + "\n" + "无法查询到体检报告";
                        intent.putExtra("content", reportInfo);
                        startActivity(intent);
                        finishThis();
                    }
                });
            } else {
                Toast.makeText(this, entity.Description, Toast.LENGTH_SHORT).show();
            }
        }
        hideLightDialog();
    }

}
