/*
 * Shows the health-card layout; the activity only sets its content view on top of BaseActivity.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class HealthCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_card);
	}

}
