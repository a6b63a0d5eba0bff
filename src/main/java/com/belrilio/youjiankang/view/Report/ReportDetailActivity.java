/*
 * Shows one health-check report. onCreate reads the archive id, family member id and entry source
 * from the Intent. It then loads the report alone, showing a logo passed in, or batches the report
 * and company-logo requests together. Controller replies come back through handleMessage, which
 * fills reportInfo, binds the collapsing header and a two-column check-item grid with a summary
 * header row, and forwards batched replies to batchRequest. Every click handler checks reportInfo
 * first, and toggling visibility changes isSecret only after the server confirms.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportDetailHeadAdapter.ReportDetailInnerAdapter;
import com.belrilio.youjiankang.adapter.ReportDetailHeadAdapter.ReportDetailRecyclerAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewReportDetailController;
import com.belrilio.youjiankang.domain.CompanyLogo;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.util.BatchRequest;
import com.belrilio.youjiankang.util.ImageLoaderManager;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.BadgeView;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.HeadFootRecyclerView.HeaderAndFooterRecyclerViewAdapter;
import com.belrilio.youjiankang.view.customview.HeadFootRecyclerView.HeaderSpanSizeLookup;
import com.belrilio.youjiankang.view.customview.HeadFootRecyclerView.RecyclerViewUtils;
import com.belrilio.youjiankang.view.customview.NotificationPopup;
import com.belrilio.youjiankang.view.customview.RecycleGridViewDivider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ReportDetailActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Compared with healthCompanyDictionaryCode in bindView; only a match shows the right-hand
     * header entry.
     */
    public static final long MEINIAN_COMPANY_CODE = 20001;

    /**
     * Values of the "from" Intent extra. Any other value, including the -1 default when the extra
     * is absent, takes the same path as FROM_USER_REPORT.
     */
    public static final byte FROM_MAIN_REPORT_LIST = 1;
    public static final byte FROM_USER_REPORT = 2;

    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_exam_code)
    TextView tvExamCode;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.appBar)
    AppBarLayout appBarLayout;
    @Bind(R.id.ctl)
    CollapsingToolbarLayout ctl;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.bt_consult)
    Button btConsult;


    /**
     * Holds -1 when the Intent carries no id, which makes getReportInfo send nothing.
     */
    private long healthArchiveId;
    private String familyMemberUserId;
    private ReportInfo reportInfo;

    private ReportDetailRecyclerAdapter recyclerAdapter;
    private ReportDetailInnerAdapter innerAdapter;
    private View head;
    private TextView tvAbnormalCount;
    private TextView tvHeadLeft;
    private LinearLayout llHeadLeft;
    private LinearLayout llHeadRight;
    private NewReportDetailController newReportDetailController;
    /**
     * Total scroll range of the app bar, read after each report reply and used as the divisor for
     * the collapse fraction.
     */
    private int total;
    private BadgeView badgeView;
    /**
     * Filled by handleGetLogo and searched in endRequest for the entry whose code matches the
     * report's company.
     */
    private List<CompanyLogo> checkCompanyLogoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // Must run before initView, which sets listeners on the bound title and consult views that
        // are still null until binding.
        ButterKnife.bind(this);

        initView();

        // The Handler takes this activity as its callback, so each controller reply arrives in
        // handleMessage on the thread that ran onCreate.
        newReportDetailController = new NewReportDetailController(this, new Handler(this));

        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1L);
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        from = getIntent().getByteExtra("from",(byte)-1);
        switch (from){
            case FROM_MAIN_REPORT_LIST:
                String logo = getIntent().getStringExtra("logo");
                // A logo is requested only for a non-blank URL.
                if (!StringUtil.isTrimEmpty(logo))
                    ImageLoader.getInstance().displayImage(logo, ivLogo, ImageLoaderManager.getRoundDisplayOptions(R.mipmap.default_doc_head_small));
                getReportInfo();
                break;
            case FROM_USER_REPORT:
            default:
                getLogoAndReportInfo();
                break;
        }




    }

    /**
     * Set in onCreate and read again in handleMessage to choose whether a report reply closes the
     * dialog directly or goes to batchRequest.
     */
    private byte from;
    /**
     * Created only on the batched path; handleMessage forwards report and logo replies to it.
     */
    private BatchRequest batchRequest;

    private void getLogoAndReportInfo() {
        batchRequest = new BatchRequest(new OnBatchRequestListener() {
            @Override
            public void receiveNotify(BaseController.MessageEntity msg) {

            }

            @Override
            public void beforeRequest() {
                showLightDialog();
            }

            @Override
            public void endRequest() {
                hideLightDialog();
                // Needs both a loaded report and a non-empty logo list; otherwise the logo is left
                // as it is.
                if (reportInfo == null || checkCompanyLogoList == null || checkCompanyLogoList.size() == 0)
                    return;
                // The first logo whose code equals the report's company code wins. For example,
                // entries with codes 7 and 9 and a report code of 9 load the second entry's URL.
                for (CompanyLogo companyLogo : checkCompanyLogoList) {
                    if (companyLogo.checkCompanyDictionaryCode == reportInfo.healthCompanyDictionaryCode) {
                        String logo = companyLogo.checkCompanyLogoUrl;
                        ImageLoader.getInstance().displayImage(logo, ivLogo, ImageLoaderManager.getRoundDisplayOptions(R.mipmap.default_doc_head));
                        break;
                    }
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("healthArchiveId", healthArchiveId);
        // 1808: report info, 3600: check company logos
        batchRequest.pushRequest(newReportDetailController, BaseController.WHAT_HEALTH_GETREPORTINFOBYID, params);
        batchRequest.pushRequest(newReportDetailController, BaseController.COMPANY_LOGO_LIST);
        // handleMessage stores each reply in reportInfo or checkCompanyLogoList before calling
        // pushResponse, so the batch never sees a reply whose data is not yet saved.
        batchRequest.request();

    }

    private void getReportInfo() {
        // Without an archive id no request is sent and no loading dialog is shown.
        if (healthArchiveId != -1L) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("healthArchiveId", healthArchiveId);
            showLightDialog();
            newReportDetailController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTINFOBYID, params);

        }
    }


    private void initView() {
        setTitle("体检报告");
        ivTitleLeft.setOnClickListener(this);
        btConsult.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                // Consult needs the check-item list to exist, not just the report.
                if (reportInfo != null && reportInfo.healthReportContentObject != null && reportInfo.healthReportContentObject.checkItems != null)
                    GoToConsult();
                break;
            case R.id.iv_status:
                if (reportInfo == null)
                    return;
                changeStatus();
                break;
            // ll_left and ll_right are inside the header inflated in bindView, which attaches this
            // listener to them.
            case R.id.ll_left:
                if (reportInfo != null && reportInfo.healthReportContentObject != null) {
                    Intent intent = null;
                    // Opening the abnormal summary clears the unread badge and marks this archive
                    // id as read, so bindView adds no badge for it again.
                    if (badgeView != null && badgeView.isShown()) {
                        badgeView.hide();
                        SharedPreferenceManager.getInstance().setReportRead(healthArchiveId);
                    }
                    // A non-empty generalSummarys2 list opens the detailed summary screen; null or
                    // empty opens HealthGoodActivity. Both receive the same three extras.
                    if (reportInfo.healthReportContentObject.generalSummarys2 != null
                            && reportInfo.healthReportContentObject.generalSummarys2.size() != 0) {
                        intent = new Intent(ReportDetailActivity.this, GeneralSummary2Activity.class);
                    } else {
                        intent = new Intent(ReportDetailActivity.this, HealthGoodActivity.class);
                    }
                    intent.putExtra("healthReportContent", reportInfo.healthReportContentObject);
                    intent.putExtra("healthArchiveId", healthArchiveId);
                    intent.putExtra("checkDate", StringUtil.getTrimStr(reportInfo.healthCheckDate));
                    startActivity(intent);
                }
                break;
            case R.id.ll_right:
                if (reportInfo == null || reportInfo.healthReportContentObject == null || reportInfo.healthReportContentObject.generalSummarys == null)
                    return;
                Intent intent = new Intent(ReportDetailActivity.this, GeneralSummaryActivity.class);
                intent.putExtra("healthReportContent", reportInfo.healthReportContentObject);
                intent.putExtra("healthArchiveId", healthArchiveId);
                intent.putExtra("checkDate", StringUtil.getTrimStr(reportInfo.healthCheckDate));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void GoToConsult() {
        Intent intent = new Intent(ReportDetailActivity.this, ChooseReportItemActivity.class);
        intent.putExtra("healthArchiveId", healthArchiveId);
        intent.putExtra("checkDate", StringUtil.getTrimStr(reportInfo.healthCheckDate));
        intent.putExtra("from",ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(intent);
    }


    private NotificationPopup pop;
    private void changeStatus() {
        // Going from visible (0) to hidden asks for confirmation first; going from hidden to
        // visible sends the request at once.
        if (reportInfo.isSecret == 0) {// 可见
            showConfirmDialog(
                    getResources().getString(R.string.private_notification),
                    new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            showLightDialog();
                            setSecret();
                        }
                    });
        } else {
            showLightDialog();
            setSecret();
        }
    }

    private void setSecret() {
        HashMap<String, Object> params = new HashMap<>();
        // Requests the opposite of the current flag: 0 sends 1, and 1 or any other value sends 0.
        // reportInfo itself changes only in handleChangeStatus after success.
        params.put("isSecret", reportInfo.isSecret == 0 ? 1 : 0);
        params.put("healthArchiveId", healthArchiveId);
        newReportDetailController.sendMessage(BaseController.WHAT_HEALTH_SETARCHIVESECRET, params);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTINFOBYID:
                handleReportInfo(msg);
                // The single-request path closes the loading dialog here. The batched path passes
                // the reply to batchRequest, whose endRequest hides the dialog.
                switch (from){
                    case FROM_MAIN_REPORT_LIST:
                        hideLightDialog();
                        break;
                    case FROM_USER_REPORT:
                    default:
                        batchRequest.pushResponse(msg);
                        break;
                }
                break;
            case BaseController.WHAT_HEALTH_SETARCHIVESECRET:
                handleChangeStatus(msg);
                break;
            case BaseController.COMPANY_LOGO_LIST:
                // Stores the list before the batch is told, so endRequest can match logos against
                // it.
                handleGetLogo(msg);
                batchRequest.pushResponse(msg);
                break;
            default:
                break;

        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    private void handleGetLogo(Message msg) {
        BaseController.MessageObjectEntity mResult = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = mResult.Result;
        // Needs both transport and logic success; otherwise the server description is shown as a
        // toast and the list stays as it was.
        if (requestResult.RequestSuccess
                && requestResult.LogicSuccess) {
            checkCompanyLogoList = (List<CompanyLogo>) requestResult.Data;
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleChangeStatus(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity mResult = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = mResult.Result;
        if (requestResult.RequestSuccess
                && requestResult.LogicSuccess) {
            // Mirrors the value sent in setSecret for 0 and 1; any other value is left unchanged,
            // and the icon is then set from the result.
            switch (reportInfo.isSecret) {
                case 0:
                    reportInfo.isSecret = 1;
                    break;
                case 1:
                    reportInfo.isSecret = 0;
                    break;
                default:
                    break;
            }
            ivStatus.setImageResource(reportInfo.isSecret == 0 ? R.mipmap.visible_white : R.mipmap.invisible_white);
            // Broadcasts the new flag and archive id so other screens listening for this action
            // can update.
            Intent intent = new Intent();
            intent.setAction("FILTER_CHANGE_REPORT_VISIBILITY");
            intent.putExtra("isSecret", reportInfo.isSecret);
            intent.putExtra("healthArchiveId", healthArchiveId);
            sendCustomBroadcast(intent);
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleReportInfo(Message msg) {
        BaseController.MessageObjectEntity mResult = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = mResult.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            reportInfo = (ReportInfo) requestResult.Data;
            bindView();
        } else if (requestResult.StatusCode == 400) {
            sendCustomBroadcast("FILTER_REFRESH_REPORT_LIST");
            pop = new NotificationPopup(ReportDetailActivity.this);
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
            showShortToast(requestResult.Description);
        }
        // Runs for every reply, successful or not: reads the scroll range and registers the
        // listener that fades the header as the bar collapses.
        total = appBarLayout.getTotalScrollRange();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction still expanded. With total 300 and offset -90, the ratio is 0.3 and
                // percent is 0.7, so the texts go to 70% alpha and the logo to 0.7 scale. At
                // offset -150, percent is 0.5, so the logo keeps the last scale it had above 0.6.
                float percent = (float) Math.abs(verticalOffset) / total;
                percent = 1 - percent;
                ivStatus.setAlpha(percent);
                tvName.setAlpha(percent);
                tvExamCode.setAlpha(percent);
                tvTime.setAlpha(percent);
                if (percent > 0.6f) {
                    ivLogo.setScaleX(percent);
                    ivLogo.setScaleY(percent);
                }
            }

        });
    }

    private void ResortReportInfo() {
        // Sorts in place by abnormal count, highest first. Equal counts compare as 0, and
        // Collections.sort is stable, so ties keep their order. Counts 3, 0, 5 become 5, 3, 0.
        Collections.sort(reportInfo.healthReportContentObject.checkItems, new Comparator<ReportInfo.CheckItem>() {
            @Override
            public int compare(ReportInfo.CheckItem lhs, ReportInfo.CheckItem rhs) {
                return lhs.getAbnormalCount() > rhs.getAbnormalCount() ? -1 : (lhs.getAbnormalCount() == rhs.getAbnormalCount() ? 0 : 1);
            }
        });
    }

    private void bindView() {
        if (reportInfo == null)
            return;
        tvName.setText(reportInfo.customerName);
        tvExamCode.setText("体检号:" + reportInfo.reportId);
        tvTime.setText(reportInfo.healthCheckDate);

        // The visibility toggle is shown and clickable only when familyMemberUserId resolves to
        // the logged-in user; for a family member it is hidden.
        if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF) {
            ivStatus.setImageResource(reportInfo.isSecret == 0 ? R.mipmap.visible_white : R.mipmap.invisible_white);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setOnClickListener(this);
        } else
            ivStatus.setVisibility(View.GONE);

        // Without check items, the header texts are set but no grid or summary header is built.
        if (reportInfo.healthReportContentObject == null || reportInfo.healthReportContentObject.checkItems == null)
            return;
        ResortReportInfo();

        innerAdapter = new ReportDetailInnerAdapter(this, reportInfo.healthReportContentObject.checkItems, healthArchiveId, reportInfo.healthCheckDate);

        recyclerAdapter = new ReportDetailRecyclerAdapter(innerAdapter);

        recyclerView.setAdapter(recyclerAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The cast needs recyclerAdapter to be a HeaderAndFooterRecyclerViewAdapter; the lookup is
        // given that adapter and the span count of 2.
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecycleGridViewDivider(this, R.dimen.dp_5));

        head = LayoutInflater.from(this).inflate(R.layout.recycler_header, null);
        tvHeadLeft = (TextView) head.findViewById(R.id.tv_left_title);
        llHeadLeft = (LinearLayout) head.findViewById(R.id.ll_left);
        llHeadRight = (LinearLayout) head.findViewById(R.id.ll_right);
        tvAbnormalCount = (TextView) head.findViewById(R.id.tv_abnormal_count);
        // The abnormal count is the size of generalSummarys2. Above zero it shows red text, plus a
        // badge if the report is not yet marked read; zero shows green.
        int abnormalCount = reportInfo.getGeneralSummarys2Size();
        tvAbnormalCount.setText("" + abnormalCount);
        if (abnormalCount > 0) {
            tvAbnormalCount.setTextColor(Color.parseColor("#F13A37"));
            if (!SharedPreferenceManager.getInstance().isReportRead(healthArchiveId)) {
                badgeView = new BadgeView(ReportDetailActivity.this, tvHeadLeft);
                badgeView.setBadgePosition(2);
                badgeView.show();
            }
        } else {
            tvAbnormalCount.setTextColor(getResources().getColor(R.color.main_color_green));
        }
        llHeadLeft.setOnClickListener(this);
        // The right-hand entry is offered only for reports whose company code equals
        // MEINIAN_COMPANY_CODE.
        if (reportInfo.healthCompanyDictionaryCode == MEINIAN_COMPANY_CODE) {
            llHeadRight.setVisibility(View.VISIBLE);
            llHeadRight.setOnClickListener(this);
        } else {
            llHeadRight.setVisibility(View.GONE);
        }
        RecyclerViewUtils.setHeaderView(recyclerView, head);

    }







}
