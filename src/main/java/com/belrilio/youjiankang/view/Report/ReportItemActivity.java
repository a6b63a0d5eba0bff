/*
 * Shows the check items of one health report as a pinned-header list, scrolled to the item the
 * caller picked, and routes clicks onward. onCreate binds the views, then initView reads the
 * intent extras, gives the list to the adapter and computes the starting row with getSelection.
 * Clicking an indicator name opens the explanation screen with the extras that screen reads for
 * its report-detail source. The consult button opens report item selection for the same archive
 * and date.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ReportItemAdapter;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PinnedHeaderListView.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 体检报告单项目详情，指标列表
 */
public class ReportItemActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.bt_consult)
    Button btConsult;
    @Bind(R.id.lv_itemList)
    PinnedHeaderListView lvItemList;

    private ReportItemAdapter reportItemAdapter;
    private ArrayList<ReportInfo.CheckItem> mDataList;
    private long healthArchiveId;
    private String checkDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_item);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle("体检报告");
        ivTitleLeft.setOnClickListener(this);
        btConsult.setOnClickListener(this);
        // A missing position extra gives -1, which getSelection turns into row 0, the top of the
        // list.
        mDataList = getIntent().getParcelableArrayListExtra("checkItems");
        int position = getIntent().getIntExtra("position",-1);
        healthArchiveId = getIntent().getLongExtra("healthArchiveId",-1);
        checkDate = getIntent().getStringExtra("checkDate");
        reportItemAdapter = new ReportItemAdapter(this,mDataList,this);
        lvItemList.setAdapter(reportItemAdapter);
        lvItemList.setSelection(getSelection(position));
    }

    /**
     * Converts a check-item index into a flat list row: every earlier item counts one header row
     * plus one row per check result. With position 2, item 0 holding 3 results and item 1 holding
     * 4, the result is (3 + 1) + (4 + 1) = 9. Items that are null or have no result list add no
     * rows at all, not even a header.
     */
    private int getSelection(int position) {
        int selection = 0;
        if(position>0){
            for (int i=0;i<position;i++){
                if(mDataList.get(i)==null || mDataList.get(i).checkResults==null){
                    continue;
                }
                selection+=mDataList.get(i).checkResults.size()+1;
            }
        }
        return selection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.bt_consult:
                if(mDataList!=null){
                    GoToConsult();
                }
                break;
            case R.id.tv_item_name:
                // The clicked view must carry a CheckResult as its tag, or this cast throws.
                ReportInfo.CheckResult checkResult = (ReportInfo.CheckResult)v.getTag();
                GoToExplain(checkResult);
                break;
        }
    }

    private void GoToExplain(ReportInfo.CheckResult checkResult) {
        // Only results flagged canExplain == 1 open the explanation; clicks on other results do
        // nothing.
        if(checkResult.canExplain==1){
            Intent i = new Intent(this,ReportItemExplanationActivity.class);
            i.putExtra("from",ReportItemExplanationActivity.FROM_REPORT_DETAIL);
            i.putExtra("itemName",checkResult.checkIndexName);
            // These extras match what the explanation screen reads for source 1, including the
            // full item list it needs before its consult button will act.
            i.putExtra("checkItemList",mDataList);
            i.putExtra("checkDate",checkDate);
            i.putExtra("healthArchiveId",healthArchiveId);
            startActivity(i);
        }
    }


    private void GoToConsult() {
        Intent i = new Intent(this,ChooseReportItemActivity.class);
        i.putExtra("healthArchiveId",healthArchiveId);
        i.putExtra("checkDate",checkDate);
        i.putExtra("from",ChooseReportItemActivity.FROM_REPORT_DETAIL);
        startActivity(i);
    }
}
