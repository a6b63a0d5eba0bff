/*
 * Shows the optional add-on items for a booked package, lets the user toggle each one in or out of
 * the shared booking data, and then moves on to the date step or goes back. The discount and the
 * selected list are read from bespeakInfo, which the base class fills from the launching intent.
 * So super.onCreate must run first, and the intent must carry type 2; otherwise bespeakInfo stays
 * null. The items come from the "Additions" extra, and the adapter and the click handler both use
 * that same list by position.
 */
package com.belrilio.youjiankang.view.Bespeak;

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
import com.belrilio.youjiankang.domain.remote.bespeak.Addition;

import java.util.List;

/**
 * 描述:  预约套餐加项列表界面
 */
public class AdditionListActivity extends BespeakBaseActivity {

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

    private List<Addition> mAdditions;
    private AdditionListAdapter mAdapter;

    /**
     * Fraction of the full price charged for add-ons; 1.0 means no discount. onCreate replaces it
     * with the value from bespeakInfo.
     */
    private float additionItemDiscount = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_addition_list);
        ButterKnife.bind(this);

        tv_title_center.setText("体检预约");

        additionItemDiscount = bespeakInfo.additionItemDiscount;
        // Only a value below 1 gets a subtitle; multiplying by ten gives the tenths form, e.g. 0.8
        // is shown as 8.0.
        if(additionItemDiscount < 1.0f) {
            tv_second_title.setText("该套餐享受加项" + (additionItemDiscount * 10.0f) +"折优惠");
        }

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });

        mAdditions = getIntent().getParcelableArrayListExtra("Additions");
        mAdapter = new AdditionListAdapter(this, mAdditions, additionItemDiscount);
        mListView.setAdapter(mAdapter);

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base class's startActivity adds from, type and the booking data to this
                // intent before starting it.
                Intent intent = new Intent(AdditionListActivity.this, BespeakDateActivity.class);
                startActivity(intent);
            }
        });

        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the item: one already in the selection is removed, otherwise it
                // is added; contains and remove match by Addition's equals.
                Addition addition = mAdditions.get(position);
                if(bespeakInfo.additionItemList.contains(addition)) {
                    bespeakInfo.additionItemList.remove(addition);
                }
                else {
                    bespeakInfo.additionItemList.add(addition);
                }
            }
        });
    }
}
