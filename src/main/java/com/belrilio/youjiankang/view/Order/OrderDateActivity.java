/*
 * Shows a month calendar for picking an examination date in the current month or either of the
 * next two. onCreate binds the views and builds the month tabs and adapter in init. It then sends
 * the cached OrderInfo's vid and checkUnitCode to DateListController, whose reply handleMessage
 * loads into the adapter as OrderDate items. Tapping a month tab refills the grid through
 * fillCalendar. The next-step button stores the adapter's chosen date in the cached OrderInfo and
 * opens OrderInfoSubmitActivity.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.DateGVAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.DateListController;
import com.belrilio.youjiankang.domain.remote.OrderDate;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderDateActivity extends OrderBaseActivity implements Handler.Callback,View.OnClickListener{


    //region Views
    @Bind(R.id.gv_date)
    GridView mDateGV;
    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.tv_year)
    TextView mYearTV;
    @Bind(R.id.tv_current_month)
    TextView mCurrentMontTV;
    @Bind(R.id.tv_next_month)
    TextView mNextMonthTV;
    @Bind(R.id.tv_next_next_month)
    TextView mNextNextMonthTV;
    /**
     * Holds the three month tabs by their offset from the current month, so position i matches
     * fillCalendar(i).
     */
    private TextView[] mMonthTV = new TextView[3];
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    //endregion

    private DateGVAdapter mAdapter;

    private List<OrderDate> mAllDates = new ArrayList<>();
    private List<String> mDates = new ArrayList<>();

    private DateListController mController;

    /**
     * This field is read when the activity is constructed, so an earlier screen must already have
     * cached the OrderInfo; vid, checkUnitCode and bespeakDate all go through this one object.
     */
    private OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_calendar);

        ButterKnife.bind(this);
        init();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("vid", info.vid);
        map.put("checkUnitCode", info.checkUnitCode);
        mController = new DateListController(this, new Handler(this));
        mController.sendMessage(BaseController.WHAT_GET_ORDER_DATE_LIST, map);
        // handleMessage closes this progress dialog on any reply.
        showDialog();
    }

    private void init(){
        mMonthTV[0] = mCurrentMontTV;
        mMonthTV[1] = mNextMonthTV;
        mMonthTV[2] = mNextNextMonthTV;

        // 获取当前月
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        int currentMonth = calendar.get(Calendar.MONTH);
        for(int i=0;i<3;i++){
            int month = currentMonth + i;
            // Months are zero-based. For November (10), the third tab gets 12, which wraps to 0
            // and is shown as 1月.
            if (month > 11) month -= 12;

            mMonthTV[i].setText((month+1) + "月");
            mMonthTV[i].setOnClickListener(this);
        }
        // The adapter is handed mDates and mAllDates themselves, and fillCalendar and
        // handleMessage later refill those same lists in place.
        mAdapter = new DateGVAdapter(this, mDates, mAllDates,""+calendar.get(Calendar.YEAR),
                "" + (currentMonth+1));

        fillCalendar(0);
        mDateGV.setAdapter(mAdapter);
        // 点击下一步
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty chosen date moves the flow on; it is stored in the cached
                // OrderInfo before the submit screen opens.
                String date = mAdapter.getChooeDate();
                if (TextUtils.isEmpty(date)){
                    Toast.makeText(OrderDateActivity.this,"请选择体检日期",Toast.LENGTH_SHORT).show();
                }else{
                    info.bespeakDate = date;

                    Intent intent = new Intent(OrderDateActivity.this,OrderInfoSubmitActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 点击上一步
        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back icon asks for confirmation, as the back key does in
                // OrderBaseActivity, while the last-step button leaves without asking.
                showExitDlg();
            }
        });
    }

    private void fillCalendar(int num){
        // 获取当前月之后第num个月
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.add rolls over the year, so num=1 in December yields January of the next year,
        // and the year label follows.
        calendar.add(Calendar.MONTH,num);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int thisYear = calendar.get(Calendar.YEAR);
        mYearTV.setText(thisYear+"年");

        mAdapter.setYear("" + thisYear);
        mAdapter.setMonth(""+(calendar.get(Calendar.MONTH)+1));

        // 填充日期数组
        mDates.clear();
        // DAY_OF_WEEK counts from Sunday=1, so dayOfWeek-1 blank cells pad the first row. A month
        // starting on Wednesday (4) gets 3 blanks before day 1, which makes the grid's columns
        // start on Sunday.
        for(int i=0;i<dayOfWeek-1;i++)
            mDates.add("");
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i=1;i<=maxDay;i++)
            mDates.add(i+"");
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is treated as the date-list reply, because no what value is checked.
        hideDialog();

        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = obj.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess){
            mAllDates.clear();
            // Data is cast to a raw List and copied into mAllDates, replacing any dates from an
            // earlier reply.
            mAllDates.addAll((List)requestResult.Data);
            mAdapter.notifyDataSetChanged();

        }else {
            Toast.makeText(this, requestResult.Description,Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_current_month:
            case R.id.tv_next_month:
            case R.id.tv_next_next_month:

                // The tapped tab is disabled and the other two are re-enabled, so after a tap
                // exactly one tab is inactive and marks the month shown. Tab i fills the grid with
                // the month at offset i.
                for(int i=0;i<3;i++){
                    if (v.equals(mMonthTV[i])){
                        mMonthTV[i].setEnabled(false);
                        fillCalendar(i);
                    }else {
                        mMonthTV[i].setEnabled(true);
                    }
                }
                break;
        }
    }
}
