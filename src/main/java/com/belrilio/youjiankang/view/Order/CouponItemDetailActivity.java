/*
 * Displays a single coupon's details. onCreate inflates activity_coupon_item_detail and binds its
 * thirteen views through ButterKnife, but sets no text or image on any of them, so the screen
 * shows whatever the layout itself defines.
 */
package com.belrilio.youjiankang.view.Order;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class CouponItemDetailActivity extends BaseActivity {

    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_condition)
    TextView tvCondition;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_coupon_explain)
    TextView tvCouponExplain;
    @Bind(R.id.tv_effective_date)
    TextView tvEffectiveDate;
    @Bind(R.id.tv_coupon_id)
    TextView tvCouponId;
    @Bind(R.id.tv_coupon_date)
    TextView tvCouponDate;
    @Bind(R.id.tv_used_time)
    TextView tvUsedTime;
    @Bind(R.id.tv_used_status)
    TextView tvUsedStatus;
    @Bind(R.id.iv_used_img)
    ImageView ivUsedImg;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_used_price)
    TextView tvUsedPrice;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_item_detail);
        // Must come after setContentView; the thirteen fields stay null until this call returns.
        ButterKnife.bind(this);

    }
}
