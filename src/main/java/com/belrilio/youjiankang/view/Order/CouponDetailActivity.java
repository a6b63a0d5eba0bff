/*
 * Sets up the coupon detail screen. onCreate inflates activity_coupon_detail, binds the radio
 * buttons, indicator and pager through ButterKnife, and then calls initView.
 */
package com.belrilio.youjiankang.view.Order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class CouponDetailActivity extends BaseActivity {

    @Bind(R.id.rb_available)
    RadioButton rbAvailable;
    @Bind(R.id.rb_hasUsed)
    RadioButton rbHasUsed;
    @Bind(R.id.rb_deprecated)
    RadioButton rbDeprecated;
    @Bind(R.id.rg_coupon)
    RadioGroup rgCoupon;
    @Bind(R.id.view_indicator)
    View viewIndicator;
    @Bind(R.id.vp_coupon_info)
    ViewPager vpCouponInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Runs after binding, so initView can use the bound fields.
        initView();
    }

    private void initView() {
    }
}
