/*
 * Displays the abnormality explanations of one health report in an expandable list with pinned
 * group headers, and offers a button to consult about the report. onCreate reads the report
 * content, the archive id and the check date from the intent before initView runs. The list is
 * filled only when the content and its generalSummarys are present. Group clicks are handled here
 * so that at most one group is open at a time. The consult button passes the archive id and the
 * check date on to ChooseReportItemActivity.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.GeneralSummaryPinnedAdapter;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PinnedHeaderExpandableListView;

/**
 * 文件描述：异常解读
 */
public class GeneralSummaryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.lv_generalSummary)
    PinnedHeaderExpandableListView lvGeneralSummary;
    @Bind(R.id.bt_consult)
    Button btConsult;

    private ReportInfo.HealthReportContent healthReportContent;
    private long healthArchiveId;
    private String checkDate;
    /**
     * Position of the single expanded group, or −1 when every group is collapsed.
     */
    private int expandFlag = -1;
    private GeneralSummaryPinnedAdapter pinnedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_summary);
        ButterKnife.bind(this);
        healthReportContent = getIntent().getParcelableExtra("healthReportContent");
        // Defaults to −1 when the extra is missing, and that value is forwarded unchanged to the
        // consult screen.
        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        checkDate = getIntent().getStringExtra("checkDate");
        initView();
    }

    private void initView() {
        setTitle("异常解读");
        ivTitleLeft.setOnClickListener(this);
        btConsult.setOnClickListener(this);
        // Without content the list has no adapter and no header, but the back and consult buttons
        // are still wired.
        if (healthReportContent != null && healthReportContent.generalSummarys != null){
            View headView = getLayoutInflater().inflate(R.layout.general_summary_head,lvGeneralSummary,false);
            lvGeneralSummary.setHeaderView(headView);
            pinnedAdapter = new GeneralSummaryPinnedAdapter(this,healthReportContent.generalSummarys,lvGeneralSummary);
            lvGeneralSummary.setAdapter(pinnedAdapter);
            lvGeneralSummary.setOnGroupClickListener(new GroupClickListener());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                // Does nothing unless the report carries checkItems, although only the archive id
                // and the date are actually sent.
                if (healthReportContent != null && healthReportContent.checkItems != null){
                    GoToConsult();
                }
                break;
        }
    }

    /**
     * 去咨询页面
     */
    private void GoToConsult() {
        Intent intent = new Intent(this, ChooseReportItemActivity.class);
        intent.putExtra("healthArchiveId", healthArchiveId);
        intent.putExtra("checkDate", checkDate);
        // FROM_REPORT_DETAIL tells ChooseReportItemActivity which screen opened it.
        intent.putExtra("from", ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(intent);
    }

    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Keeps the list to one open group. Example: nothing open (−1) and group 2 is clicked,
            // so group 2 expands and expandFlag becomes 2. Clicking 2 again collapses it and
            // resets expandFlag to −1. Clicking 5 while 2 is open collapses 2, expands 5 and sets
            // expandFlag to 5.
            if (expandFlag == -1){
                lvGeneralSummary.expandGroup(groupPosition);
                lvGeneralSummary.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }else if (expandFlag == groupPosition){
                lvGeneralSummary.collapseGroup(expandFlag);
                expandFlag = -1;
            }else {
                lvGeneralSummary.collapseGroup(expandFlag);
                lvGeneralSummary.expandGroup(groupPosition);
                lvGeneralSummary.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;

            }
            // Returning true consumes the click, so the list's default expand/collapse toggle does
            // not override the handling above.
            return true;
        }
    }

}
