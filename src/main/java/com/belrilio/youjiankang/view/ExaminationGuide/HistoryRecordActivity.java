/*
 * Appointment-history screen that only inflates activity_historyrecord; it binds no views and sets
 * no listeners or data.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.os.Bundle;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 预约历史记录页面
 */
public class HistoryRecordActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyrecord);
    }
}
