/*
 * Loads one health report by archive id and splits its check results into an abnormal list, whose
 * items start ticked, and a normal list, whose items start unticked. The user ticks items, and
 * confirming turns the ticked ones into "[name:value]" lines. Those lines are either returned to
 * the calling screen or handed to the consult screen, depending on the "from" extra. In onCreate,
 * initView creates adapters over the two shared lists and initData then sends the request. The
 * reply comes back through handleMessage to handleGetReportInfo, which fills the lists with
 * getCheckItemData and shows them with bindListData. The adapters must exist before a reply can
 * arrive.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportChooseItemLLAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Consult.ConsultActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;
import com.belrilio.youjiankang.view.customview.NotificationPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseReportItemActivity extends BaseActivity implements Handler.Callback {
    /**
     * These values of the "from" extra decide what confirm does; any other value, such as the
     * default 0, just closes the screen without a result or navigation.
     */
    public static final int FROM_CONSULT = 1;
    public static final int FROM_REPORT_DETAIL = 2;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.lv_abnormal)
    AdapterLinearLayout lv_abnormal;
    @Bind(R.id.lv_normal)
    AdapterLinearLayout lv_normal;
    @Bind(R.id.ll_abnormal)
    LinearLayout ll_abnormal;
    @Bind(R.id.ll_normal)
    LinearLayout ll_normal;
    @Bind(R.id.view_divider)
    View view_divider;
    /**
     * Replies from the controller come back through the Handler built over this activity, so they
     * land in handleMessage.
     */
    NewReportAnalysisController newReportAnalysisController;
    private ReportChooseItemLLAdapter abnormalItemAdapter;
    private ReportChooseItemLLAdapter normalItemAdapter;
    private NotificationPopup pop;
    private PopupWindow pop_showText;

    /**
     * These list instances are shared by reference with the two adapters, so rows appended by
     * getCheckItemData appear once bindListData notifies the adapters.
     */
    private List<ReportInfo.CheckResult> normal_checkResults = new ArrayList<>();
    private List<ReportInfo.CheckResult> abnormal_checkResults = new ArrayList<>();
    private String checkDate = "";
    /**
     * Stays "" until a successful report reply sets it; it is sent with the selection on confirm.
     */
    private String healthCompanyName = "";
    int from;
    long healthArchiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_report_item);
        ButterKnife.bind(this);
        // The Handler is created on the main thread, so handleMessage and every UI update in the
        // reply path run on that thread.
        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));
        from = getIntent().getIntExtra("from", 0);
        // initView runs first so the adapters are in place before initData starts the request
        // whose reply fills them.
        initView();
        initData();
    }

    private void initData() {
        // A missing extra yields -1, which is still sent as the request parameter.
        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        checkDate = getIntent().getStringExtra("checkDate");
        // The loading dialog shown here is hidden in every branch of handleGetReportInfo.
        showLightDialog();
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("healthArchiveId", healthArchiveId);
        newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTINFOBYID, parmas);
    }

    private void bindListData() {
        // Only a section with at least one item is made visible. The divider appears only when
        // both sections have items; for example, 3 normal and 0 abnormal results show the normal
        // section with no divider.
        if (normal_checkResults.size() > 0) {
            normalItemAdapter.notifyDataSetChanged();
            ll_normal.setVisibility(View.VISIBLE);
        }
        if (abnormal_checkResults.size() > 0) {
            abnormalItemAdapter.notifyDataSetChanged();
            ll_abnormal.setVisibility(View.VISIBLE);
        }
        view_divider.setVisibility(normal_checkResults.size() > 0 && abnormal_checkResults.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("选择解读项目");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked abnormal items are written first, then ticked normal ones, each as
                // "[name:value]" plus a newline. Two ticked items give "[A:1]\n[B:2]\n", which is
                // trimmed to "[A:1]\n[B:2]" before it is sent.
                StringBuilder selectedItems = new StringBuilder();
                for (ReportInfo.CheckResult checkResult : abnormal_checkResults) {
                    if (checkResult.local_checked) {
                        selectedItems.append("[").append(checkResult.checkIndexName).append(":").append(checkResult.resultValue).append("]");
                        selectedItems.append("\n");
                    }
                }
                for (ReportInfo.CheckResult checkResult : normal_checkResults) {
                    if (checkResult.local_checked) {
                        selectedItems.append("[").append(checkResult.checkIndexName).append(":").append(checkResult.resultValue).append("]");
                        selectedItems.append("\n");
                    }
                }

                // An empty trimmed text means nothing was ticked, so the user is asked to pick at
                // least one item and the screen stays open.
                if (selectedItems.toString().trim().isEmpty()) {
                    showShortToast("至少选择一项!");
                } else {
                    Intent i;
                    switch (from) {
                        case FROM_CONSULT:
                            i = new Intent();
                            i.putExtra("healthCompanyName", healthCompanyName);
                            i.putExtra("checkDate", checkDate);
                            i.putExtra("healthArchiveId", healthArchiveId);
                            i.putExtra("selectedItems", selectedItems.toString().trim());
                            // In consult mode the selection goes back to the caller as an OK
                            // result instead of opening a new screen.
                            ChooseReportItemActivity.this.setResult(RESULT_OK, i);
                            break;
                        case FROM_REPORT_DETAIL:
                            // In report-detail mode the consult screen is opened directly, and
                            // "from" is passed on so it knows the entry path.
                            i = new Intent(ChooseReportItemActivity.this, ConsultActivity.class);
                            i.putExtra("from", from);
                            i.putExtra("healthCompanyName", healthCompanyName);
                            i.putExtra("healthArchiveId", healthArchiveId);
                            i.putExtra("checkDate", checkDate);
                            i.putExtra("selectedItems", selectedItems.toString().trim());
                            startActivity(i);
                            break;
                    }
                    // The screen closes after either branch, and also for any other "from" value.
                    finishThis();
                }

            }
        });
        // One listener serves both lists. It expects the adapter to store a String tag on the
        // clicked view, which it forwards to ShowItemTextActivity; a non-String tag would fail the
        // cast.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChooseReportItemActivity.this, ShowItemTextActivity.class);
                String item = (String) v.getTag();
                i.putExtra("item", item);
                startActivity(i);
            }
        };
        abnormalItemAdapter = new ReportChooseItemLLAdapter(ChooseReportItemActivity.this, abnormal_checkResults, onClickListener);
        normalItemAdapter = new ReportChooseItemLLAdapter(ChooseReportItemActivity.this, normal_checkResults, onClickListener);
        lv_abnormal.setAdapter(abnormalItemAdapter);
        lv_normal.setAdapter(normalItemAdapter);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the report reply is handled. Returning false lets the Handler's own handleMessage
        // run too, and for a plain Handler that does nothing.
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTINFOBYID:
                handleGetReportInfo(msg);
                break;
            default:
                break;
        }
        return false;
    }

    public void handleGetReportInfo(Message msg) {
        BaseController.MessageObjectEntity Obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = Obj.Result;
        // Success needs both the transport and the server logic to succeed; any other outcome goes
        // to the error branch.
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            ReportInfo reportInfo = (ReportInfo) Obj.Result.Data;
            if (reportInfo != null) {
                healthCompanyName = StringUtil.getTrimStr(reportInfo.healthCompanyName);
                // If the report has no content or no check items, the dialog is hidden and the
                // lists are never bound, so both sections keep their layout visibility. The
                // company name has already been set by this point.
                if (reportInfo.healthReportContentObject == null || reportInfo.healthReportContentObject.checkItems == null) {
                    hideLightDialog();
                    return;
                }
                getCheckItemData(reportInfo.healthReportContentObject.checkItems);
            } else {
                // A null report still reaches bindListData, with empty lists, after the company
                // name is reset.
                healthCompanyName = "";
            }
            bindListData();
            hideLightDialog();
        } else {
            hideLightDialog();
            if (requestResult.StatusCode == 400) {//报告已删除
                // The report list is told to refresh, the server's description is shown in a
                // centred popup, and after 2000 ms the popup is dismissed and this screen closes.
                sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
                pop = new NotificationPopup(this);
                pop.setNotification(requestResult.Description);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                Handler handler = new Handler(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop.dismiss();
                        finishThis();
                    }
                }, 2000);

            } else {
                // Other failures show the server description as a toast and leave the screen open
                // with its lists unfilled.
                showShortToast(requestResult.Description);
            }
        }
    }

    /**
     * A result whose resultFlagId is 0 or 1 goes to the normal list unticked; any other value, for
     * example 2, goes to the abnormal list pre-ticked. Null item lists and null result lists are
     * skipped.
     */
    private void getCheckItemData(ArrayList<ReportInfo.CheckItem> checkItems) {
        if (checkItems != null && checkItems.size() > 0) {
            for (ReportInfo.CheckItem checkItem : checkItems) {
                if (checkItem.checkResults != null) {
                    for (ReportInfo.CheckResult checkResult : checkItem.checkResults) {
                        if (checkResult.resultFlagId != 1 && checkResult.resultFlagId != 0) {
                            checkResult.local_checked = true;
                            abnormal_checkResults.add(checkResult);
                        } else {
                            checkResult.local_checked = false;
                            normal_checkResults.add(checkResult);
                        }

                    }
                }
            }
        }
    }

    /**
     * The popup is built once and reused; later calls only replace its text. While it is shown the
     * window is dimmed to 0.5, and the dismiss listener restores full brightness.
     */
    private void showPop(String str) {
        if (pop_showText == null) {
            pop_showText = new PopupWindow(this);
            final View contentView = LayoutInflater.from(ChooseReportItemActivity.this).inflate(R.layout.textview, null);
            TextView tv = ((TextView) contentView);
            tv.setText(str);
            pop_showText.setContentView(contentView);
            pop_showText.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            pop_showText.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            pop_showText.setFocusable(true);
            pop_showText.setBackgroundDrawable(new BitmapDrawable());
            pop_showText.setTouchable(true);
            pop_showText.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ScreenUtils.setWindowBrightness(ChooseReportItemActivity.this, 1f);
                }
            });

        } else {
            ((TextView) pop_showText.getContentView()).setText(str);
        }
        pop_showText.showAtLocation(ChooseReportItemActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ScreenUtils.setWindowBrightness(ChooseReportItemActivity.this, 0.5f);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener, so the window brightness is restored
        // before the activity leaves the foreground.
        if (pop_showText != null && pop_showText.isShowing()) {
            pop_showText.dismiss();
        }
    }
}
