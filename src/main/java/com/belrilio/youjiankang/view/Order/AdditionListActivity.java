/*
 * One booking step that lists optional extra exam items for the current order and lets the user
 * toggle them before moving on to date selection. The shared OrderInfo comes from
 * BaseApplication.cache under "OrderInfo", and the candidate items come from the "Additions"
 * intent extra. Taps write straight into that cached OrderInfo's additionItemList, so the
 * selection lives on the shared order object rather than in this activity.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.AdditionListAdapter;
import com.belrilio.youjiankang.domain.remote.Addition;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;

import java.util.List;

public class AdditionListActivity extends OrderBaseActivity {

    @Bind(R.id.lv_order_list)
    ListView mListView;

    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;

    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_second_title)
    TextView tv_second_title;

    private AdditionListAdapter mAdapter;
    private List<Addition> mAdditions;
    private OrderInfo info;

    // 折扣
    private float   additionItemDiscount = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_addition_list);
        ButterKnife.bind(this);
        tv_title_center.setText("体检预约");

        // The cache must already hold an OrderInfo under "OrderInfo" when this screen starts.
        info = (OrderInfo) BaseApplication.cache.get("OrderInfo");
        additionItemDiscount = info.additionItemDiscount;
        if (additionItemDiscount < 1.0F) {
            // The factor is shown in tenths: 0.8 becomes 0.8 * 10 = 8.0, so the subtitle reads
            // "该套餐享受加项8.0折优惠"; at 1.0 or above the subtitle stays unset.
            tv_second_title.setText("该套餐享受加项" + (additionItemDiscount * 10) + "折优惠");
        }

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });

        // The extra must be a serializable List of Addition; the cast is unchecked.
        mAdditions = (List<Addition>) getIntent().getSerializableExtra("Additions");
        mAdapter = new AdditionListAdapter(this, mAdditions, additionItemDiscount);
        mListView.setAdapter(mAdapter);

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts the date step without finishing this one, so back returns here with the
                // selection intact.
                Intent intent = new Intent(AdditionListActivity.this, OrderDateActivity.class);
                startActivity(intent);
            }
        });

        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        // Re-reads the same cache entry into a final local that the item listener can capture.
        final OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Addition addition = mAdditions.get(position);
                // Each tap toggles the item: a first tap on row 2 adds it, and a second tap
                // removes it. Matching relies on Addition's equals.
                if (info.additionItemList.contains(addition)) {
                    info.additionItemList.remove(addition);
                } else {
                    info.additionItemList.add(addition);
                }
            }
        });
    }
}
