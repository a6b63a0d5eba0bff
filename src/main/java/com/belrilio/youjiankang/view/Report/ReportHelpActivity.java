/*
 * Shows the report help screen: it loads the help layout, sets the centre title text, and closes
 * the screen when the left title icon is tapped.
 */
package com.belrilio.youjiankang.view.Report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class ReportHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_help);
        // The back icon uses finishThis rather than finish, as the other report screens do.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        ((TextView)findViewById(R.id.tv_title_center)).setText("帮助");
    }
}
