package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.ExaminationGuide.CheckDateActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.common.BaseFragment;

/**
 *  小白导检
 */
public class CheckGuidSimpleFragment extends BaseFragment implements View.OnClickListener {

    // 布局方式
    private LayoutInflater mInflater;

    // 布局
    private View dateExamBtn;
    private View queryReportBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.mInflater = inflater;
        return inflater.inflate(R.layout.fragment_checkguidsimple, container, false);
    }

    // 初始化控件
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up after super.onViewCreated, when the fragment's view exists. Only these two
        // entries take clicks here.
        queryReportBtn = findViewById(R.id.ll_query_report);
        dateExamBtn = findViewById(R.id.ll_date_examination);

        queryReportBtn.setOnClickListener(this);
        dateExamBtn.setOnClickListener(this);
    }

    // 相关按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_query_report:
                // Sends the same extras as the report entry in CheckGuidFragment, but opens
                // NewExamReportActivity instead.
                Intent intent_queryReport = new Intent(getActivity(), NewExamReportActivity.class);
                intent_queryReport.putExtra("familyMemberUserId", "");
                intent_queryReport.putExtra("from",3);
                startActivity(intent_queryReport);
                break;
            case R.id.ll_date_examination:
                Intent intent_orderCheck = new Intent(getActivity(), CheckDateActivity.class);
                startActivity(intent_orderCheck);
                break;
            default:
                break;
        }
    }
}
