/*
 * Shows one of two fixed texts under a matching title, chosen by the int Intent extra "from", and
 * the left title icon closes the screen. FROM_ABOUT selects the service terms text, and
 * FROM_IDENTITY selects the identity service agreement.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * Description:服务相关条款界面
 */
public class ServiceItemActivity extends BaseActivity {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_content)
    TextView tv_content;

    /**
     * 从哪个界面进来的
     * 1代表从关于界面进入,2代表从身份卡认证界面进入
     */
    public static final int FROM_ABOUT = 1;
    public static final int FROM_IDENTITY = 2;
    /**
     * Defaults to 0 when the extra is missing, and 0 matches neither case.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_item);
        flag = getIntent().getIntExtra("from", 0);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        // For example, from=2 sets the agreement title and R.string.service_identity; any value
        // other than 1 or 2, including the default 0, leaves both views with their layout text.
        switch (flag) {
            case FROM_ABOUT:
                tv_title_center.setText("服务条款");
                tv_content.setText(R.string.service_detail);
                break;
            case FROM_IDENTITY:
                tv_title_center.setText("服务协议");
                tv_content.setText(R.string.service_identity);
                break;
        }
    }
}
