/*
 * Shows a report's main-abnormality summary lines in a list and offers a consult button. onCreate
 * reads the archive id, check date and parcelled report content from the intent, then initView
 * fills the list and wires the clicks. The button opens ChooseReportItemActivity in report-detail
 * mode, passing only the id and date; that screen then loads the report itself.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralSummary2Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.lv_generalSummary2)
    ListView lvGeneralSummary2;
    @Bind(R.id.bt_consult)
    Button btConsult;
    private String checkDate;
    private ReportInfo.HealthReportContent healthReportContent;
    private long healthArchiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_summary2);
        ButterKnife.bind(this);
        healthArchiveId = getIntent().getLongExtra("healthArchiveId", -1);
        checkDate = getIntent().getStringExtra("checkDate");
        healthReportContent = getIntent().getParcelableExtra("healthReportContent");
        initView();
    }

    private void initView() {
        ivTitleLeft.setOnClickListener(this);
        btConsult.setOnClickListener(this);
        setTitle("主要异常");
        // Null lines are skipped and the rest are trimmed. When there are no summary lines, the
        // list is left without an adapter and stays empty.
        if (healthReportContent.generalSummarys2 != null && healthReportContent.generalSummarys2.size() > 0) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String str : healthReportContent.generalSummarys2) {
                if (str != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("string", str.trim());
                    list.add(map);
                }
            }
            // Each map's "string" entry is shown in the row's tv_summary2_item text view.
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.general_summary2_item, new String[]{"string"}, new int[]{R.id.tv_summary2_item});
            lvGeneralSummary2.setAdapter(simpleAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                // The button does nothing unless the parcelled content has check items, since the
                // chooser screen can only offer check results.
                if (healthReportContent != null && healthReportContent.checkItems != null) {
                    GoToConsult();
                }
                break;
            default:
                break;
        }
    }

    private void GoToConsult() {
        Intent intent = new Intent(this, ChooseReportItemActivity.class);
        intent.putExtra("healthArchiveId", healthArchiveId);
        intent.putExtra("checkDate", checkDate);
        // This mode makes the chooser open the consult screen itself on confirm, rather than
        // return a result here.
        intent.putExtra("from", ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(intent);
    }
}
