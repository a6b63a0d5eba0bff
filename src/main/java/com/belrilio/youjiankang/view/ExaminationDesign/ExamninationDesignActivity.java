/*
 * Activity that only runs the base onCreate and then ButterKnife.bind; it sets no content view of
 * its own and adds no behaviour.
 */
package com.belrilio.youjiankang.view.ExaminationDesign;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 体检设计的页面
 */
public class ExamninationDesignActivity extends BaseActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
