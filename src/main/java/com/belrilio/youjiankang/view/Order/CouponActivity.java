package com.belrilio.youjiankang.view.Order;

import android.os.Bundle;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * Coupon choice of a new order. The backend serves no coupons and the order screen ignores the
 * result, so the page shows its title and an empty note and closes without a result.
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("优惠券");
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }
}
