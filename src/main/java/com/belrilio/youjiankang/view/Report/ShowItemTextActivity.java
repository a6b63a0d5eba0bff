/*
 * Shows the string from the "item" extra in one TextView and closes the activity on the first
 * touch event the activity itself receives.
 */
package com.belrilio.youjiankang.view.Report;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class ShowItemTextActivity extends BaseActivity {

    @Bind(R.id.tv_item)
    TextView tvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_item_text);
        ButterKnife.bind(this);

        String item = getIntent().getStringExtra("item");
        tvItem.setText(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishThis();
        return super.onTouchEvent(event);
    }
}
