/*
 * Shows a title bar with a back arrow and a consult button for a health report. onCreate reads the
 * archive id, the check date and the report content from the intent, and initView wires the two
 * buttons. The consult button opens ChooseReportItemActivity only when the report has checkItems,
 * passing the archive id and the date. tvTitleRight is bound but not used in this activity.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 文件描述：主要异常
 */
public class HealthGoodActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.bt_consult)
    Button btConsult;

    private long healthArchiveId;
    private String checkDate;
    private ReportInfo.HealthReportContent healthReportContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_good);
        ButterKnife.bind(this);
        // Defaults to −1 when the extra is missing; the value is forwarded unchanged to the
        // consult screen.
        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        checkDate = getIntent().getStringExtra("checkDate");
        healthReportContent = getIntent().getParcelableExtra("healthReportContent");
        initView();
    }


    /**
     * Sets only the title and the two click listeners; none of the report data is displayed here.
     */
    private void initView() {
        setTitle("主要异常");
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
                // The content is used only as this gate; the next screen receives the archive id
                // and the date, not the content.
                if (healthReportContent != null && healthReportContent.checkItems != null) {
                    GoToConsult();
                }
                break;
        }
    }

    /**
     * 去咨询页面
     */
    private void GoToConsult() {
        // FROM_REPORT_DETAIL tells ChooseReportItemActivity which screen opened it.
        Intent intent = new Intent(this, ChooseReportItemActivity.class);
        intent.putExtra("healthArchiveId", healthArchiveId);
        intent.putExtra("checkDate", checkDate);
        intent.putExtra("from", ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(intent);
    }
}
