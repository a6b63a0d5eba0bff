/*
 * Shows a list of bookings passed in through the Intent, using AppointmentListAdapter, under the
 * same title bar as the other order screens. The title's left icon and the system back key both go
 * through finishThis, so they behave the same way.
 */
package com.belrilio.youjiankang.view.Order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.AppointmentListAdapter;
import com.belrilio.youjiankang.domain.remote.OrderItem;

import java.util.ArrayList;

public class OrderListActivity extends OrderBaseActivity{
    @Bind(R.id.lv_order_list)
    ListView mListView;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_order_list);

        ButterKnife.bind(this);

        // The "list" extra must be a serializable ArrayList of OrderItem; the cast is unchecked,
        // so elements of another type fail only later, when the adapter reads them.
        ArrayList<OrderItem> data = (ArrayList<OrderItem>) getIntent().getSerializableExtra("list");

        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        mListView.setAdapter(new AppointmentListAdapter(this, data));

    }

    @Override
    public void onBackPressed() {
        finishThis();
    }
}
