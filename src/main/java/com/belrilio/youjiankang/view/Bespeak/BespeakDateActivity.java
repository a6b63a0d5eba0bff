/*
 * Lets a user pick an examination date on a three-month calendar, then moves on to the booking
 * submission screen. onCreate builds the calendar first, then asks the server for available dates,
 * choosing the request by the type value from the base class. Month tabs refill the grid's day
 * cells, while the server's dates are kept separately for the adapter. The next-step button writes
 * the chosen date into the booking object that matches the type, then opens the submit screen.
 */
package com.belrilio.youjiankang.view.Bespeak;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.DateGVAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.DateListController;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BespeakDateActivity extends BespeakBaseActivity implements Handler.Callback, View.OnClickListener {

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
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
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    /**
     * The adapter gets mDates and mAllDates at creation. The code then only clears and refills
     * these same lists and calls notifyDataSetChanged; it never hands the adapter new lists.
     */
    private DateGVAdapter mAdapter;
    private DateListController mController;
    /**
     * The index is the month offset from today, matching the argument to fillCalendar.
     */
    private TextView[] mMonthTV = new TextView[3];
    /**
     * mAllDates holds the dates from the server. mDates holds the grid cells: blanks for the
     * leading weekdays, followed by the day numbers.
     */
    private List<BespeakDate> mAllDates = new ArrayList<BespeakDate>();
    private List<String> mDates = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_calendar);
        ButterKnife.bind(this);

        // init runs first so the adapter exists before any server reply reaches the handlers that
        // notify it.
        init();

        showLightDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 1 asks for the check center schedule by package and center code. Type 2 asks for
        // the order's date list by vid and unit code. With any other value no request is sent.
        switch (type) {
            case 1:
                params.put("checkPlanPackageId", checkPlanBespeakInfo.checkPlanPackageId);
                params.put("commCheckCenterCode", checkPlanBespeakInfo.commCheckCenterCode);
                mController = new DateListController(BespeakDateActivity.this, new Handler(this));
                mController.sendMessage(BaseController.WHAT_CHECK_CENTER_SCHEDULE, params);
                break;
            case 2://预约
                params.put("vid", bespeakInfo.vid);
                params.put("checkUnitCode", bespeakInfo.checkUnitCode);
                mController = new DateListController(BespeakDateActivity.this, new Handler(this));
                mController.sendMessage(BaseController.WHAT_GET_ORDER_DATE_LIST, params);
                break;
        }
    }

    private void init() {
        mMonthTV[0] = mCurrentMontTV;
        mMonthTV[1] = mNextMonthTV;
        mMonthTV[2] = mNextNextMonthTV;

        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.DATE, 1);
        int month = c.get(Calendar.MONTH);
        // Calendar months run from 0 to 11, so the wrap and the +1 give labels such as 11月, 12月,
        // 1月 when the current month is November (10, 11, and 12 wrapped to 0).
        for (int i = 0; i < 3; i++) {
            int m = month + i;
            if (m > 11) {
                m = m - 12;
            }

            mMonthTV[i].setText((m + 1) + "月");
            mMonthTV[i].setOnClickListener(this);
        }

        // The adapter starts on the current year and month; fillCalendar updates both whenever
        // another tab is chosen.
        mAdapter = new DateGVAdapter(this, mDates, mAllDates, c.get(Calendar.YEAR) + "", (month + 1) + "");
        fillCalendar(0);
        mDateGV.setAdapter(mAdapter);

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = mAdapter.getChooeDate();
                if (TextUtils.isEmpty(date)) {
                    showShortToast("请选择体检日期");
                } else {
                    switch (type) {
                        case 2:
                            bespeakInfo.bespeakDate = date;
                            break;
                        case 1:
                            checkPlanBespeakInfo.bespeakDate = date;
                            break;
                    }

                    // The intent carries no extras; the chosen date travels only in the booking
                    // object written above.
                    Intent intent = new Intent(BespeakDateActivity.this, BespeakInfoSubmitActivity.class);
                    startActivity(intent);
                }
            }
        });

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
                showExitDlg();
            }
        });
    }

    private void fillCalendar(int index) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // The month offset is added before moving to day 1, so Calendar handles the year boundary
        // and the year label follows it. For example, December plus 1 gives January of the next
        // year.
        c.add(Calendar.MONTH, index);
        c.set(Calendar.DATE, 1);
        // DAY_OF_WEEK is 1 for Sunday. So a month starting on a Wednesday (4) gets three blank
        // cells, and its day 1 becomes the fourth cell.
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK);

        int year = c.get(Calendar.YEAR);
        mYearTV.setText(year + "年");

        mAdapter.setYear(year + "");
        mAdapter.setMonth((c.get(Calendar.MONTH) + 1) + "");

        mDates.clear();
        // 填充星期以下占位用"";
        for (int i = 0; i < dayForWeek - 1; i++) {
            mDates.add("");
        }

        // getActualMaximum gives the real month length, for example 28 or 29 for February, so the
        // grid never shows days the month lacks.
        int max = c.getActualMaximum(Calendar.DATE);
        for (int i = 1; i <= max; i++) {
            mDates.add(i + "");
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_ORDER_DATE_LIST:
                handleGetOrderDateList(msg);
                break;
            case BaseController.WHAT_CHECK_CENTER_SCHEDULE:
                handleGetCheckCenterSchedule(msg);
                break;
        }
        return false;
    }

    private void handleGetCheckCenterSchedule(Message msg) {
        // The loading dialog shown in onCreate is hidden here whatever the result.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;

        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            // The list is cleared and refilled rather than replaced, because the adapter was given
            // this object.
            mAllDates.clear();
            List<BespeakDate> results = (List<BespeakDate>)(requestResult.Data);
            mAllDates.addAll(results);
            mAdapter.notifyDataSetChanged();
        } else {
            showShortToast(requestResult.Description);
        }
    }

    private void handleGetOrderDateList(Message msg) {
        // Same handling as the schedule reply: on success the server's dates replace the old ones,
        // and on failure the description is shown.
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;

        BaseController.RequestResult requestResult = messageObjectEntity.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            mAllDates.clear();
            List<BespeakDate> results = (List<BespeakDate>)(requestResult.Data);
            mAllDates.addAll(results);
            mAdapter.notifyDataSetChanged();
        } else {
            showShortToast(requestResult.Description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_month:
            case R.id.tv_next_month:
            case R.id.tv_next_next_month:
                // The tapped tab is disabled and the other two enabled, so the month on display
                // cannot be tapped again. Its index is passed as the month offset.
                for (int i = 0; i < 3; i++) {
                    if (v.equals(mMonthTV[i])) {
                        mMonthTV[i].setEnabled(false);
                        fillCalendar(i);
                    } else {
                        mMonthTV[i].setEnabled(true);
                    }
                }
                break;
        }
    }
}
