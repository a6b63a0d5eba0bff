package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * "我的账户" page of the personal centre. No account data is served by the backend, so the page
 * shows its title and an empty note.
 */
public class MyAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setTitle("我的账户");
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }
}
