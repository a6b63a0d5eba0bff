/*
 * Shows the app logo and version name and routes three taps: the title's left button closes the
 * page, and the two text rows open the guide and the service terms. Each of those two screens is
 * told through the "from" extra that it was opened from this page.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.SystemInfoUtil;
import com.belrilio.youjiankang.view.Login.activity.GuideActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * About page from the settings: logo, version, the feature guide (GuideActivity in about mode) and
 * the service terms (ServiceItemActivity FROM_ABOUT).
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        ((ImageView) findViewById(R.id.iv_about_logo)).setImageResource(R.mipmap.logo);
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本号：" + SystemInfoUtil.getCurrentVersion(this));
        // One listener serves all three views, and onClick tells them apart by id.
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_about_guide).setOnClickListener(this);
        findViewById(R.id.tv_about_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                finishThis();
                break;
            case R.id.tv_about_guide:
                Intent guide = new Intent(this, GuideActivity.class);
                // The "from" extra carries the receiving screen's own constant for this entry
                // point.
                guide.putExtra("from", GuideActivity.FROM_FLAG_ABOUTUS);
                startActivity(guide);
                break;
            case R.id.tv_about_service:
                Intent service = new Intent(this, ServiceItemActivity.class);
                service.putExtra("from", ServiceItemActivity.FROM_ABOUT);
                startActivity(service);
                break;
        }
    }
}
