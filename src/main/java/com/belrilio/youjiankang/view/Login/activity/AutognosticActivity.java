/*
 * On creation it sets activity_autognostic as the content view; beyond what BaseActivity does,
 * this screen has no behaviour of its own.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.os.Bundle;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * 	 自助鉴定页
 */
public class AutognosticActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autognostic);
	}
}
