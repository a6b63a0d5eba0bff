/*
 * Builds a bottom date picker in code: a cancel/confirm bar sits over three equal-width wheels for
 * year, month and day. Each change on the year or month wheel runs updateDays, which resizes the
 * day adapter to the picked month's length. When the picked day no longer exists, updateDays pulls
 * it back. The wheels hold the date as item indexes, and the getters turn those indexes back into
 * numbers. setDefaultDate goes through the same path, so a preset date also gets the right number
 * of days.
 */
package com.belrilio.youjiankang.view.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.WheelView.adapters.AbstractWheelTextAdapter;
import com.belrilio.youjiankang.view.customview.WheelView.views.WheelView;

import java.util.Calendar;

/**
 * Bottom popup with year, month and day wheels, from the start year to the current year. Confirm
 * closes it and calls the listener, which reads the picked date with getSelectYear/Month/Day
 * (numbers without leading zeros, month 1-12).
 */
public class SelectDateWheelPop extends PopupWindow {

    /**
     * The first year shown; year item i stands for startYear + i.
     */
    private int startYear;
    private WheelView wv_year, wv_month, wv_day;
    /**
     * Kept so updateDays can change the day count in place.
     */
    private NumberAdapter dayAdapter;

    public SelectDateWheelPop(Activity context, SingleWheelPopup.OnConfirmListener onConfirmListener) {
        this(context, 1900, onConfirmListener);
    }

    public SelectDateWheelPop(final Activity context, int startYear, final SingleWheelPopup.OnConfirmListener onConfirmListener) {
        super(context);
        this.startYear = startYear;
        float density = context.getResources().getDisplayMetrics().density;
        // Taking the larger value keeps at least one item on the year wheel when startYear lies
        // after the current year.
        int endYear = Math.max(startYear, Calendar.getInstance().get(Calendar.YEAR));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xfff3f3f3);
        TextView tv_cancel = newButton(context, "取消", 0xff84909d, density);
        TextView tv_confirm = newButton(context, "确定", 0xff3bbe54, density);
        bar.addView(tv_cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        // A zero-width view of weight 1 takes up the free space, which pushes confirm to the right
        // edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tv_confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        // The count is endYear - startYear + 1, so both end years are included.
        wv_year = newWheel(context, wheels, new NumberAdapter(context, startYear, endYear - startYear + 1, "年"), R.id.wheel_year);
        wv_month = newWheel(context, wheels, new NumberAdapter(context, 1, 12, "月"), R.id.wheel_month);
        // Starts at 31 days; updateDays shrinks it once the year or month changes.
        dayAdapter = new NumberAdapter(context, 1, 31, "日");
        wv_day = newWheel(context, wheels, dayAdapter, R.id.wheel_day);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs on each change of the year or month index, including while a wheel is still being
        // dragged.
        WheelView.OnWheelChangedListener dayCounter = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dayCounter);
        wv_month.addChangingListener(dayCounter);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their positions after dismissal, so the listener can still call
                // the getters.
                dismiss();
                onConfirmListener.OnConfirm();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming the callers apply when they show the popup.
                ScreenUtils.setWindowBrightness(context, 1f);
            }
        });
    }

    private static TextView newButton(Context context, String text, int color, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return button;
    }

    private static WheelView newWheel(Context context, LinearLayout wheels, NumberAdapter adapter, int id) {
        WheelView wheel = new WheelView(context);
        wheel.setId(id);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        // Width 0 and weight 1 make the three wheels split the row equally.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Gives the day wheel as many days as the picked month has. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, the same as the month wheel's index, so index 1 is February.
        calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // February of a leap year gives 29. The wheel reads the adapter's count on every draw and
        // touch, so changing the field is enough.
        dayAdapter.count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // With day index 30 (the 31st) and a 30-day month, the day moves to index 29.
        if (wv_day.getCurrentItem() >= dayAdapter.count) {
            wv_day.setCurrentItem(dayAdapter.count - 1);
        }
        // Redraws the day wheel so that rows past the new count disappear.
        wv_day.invalidate();
    }

    /** Moves the wheels to the given date (month 1-12); a year outside the range goes to its nearest end. */
    public void setDefaultDate(int year, int month, int day) {
        // WheelView.setCurrentItem clamps the index, so a year before startYear goes to item 0.
        wv_year.setCurrentItem(year - startYear);
        wv_month.setCurrentItem(month - 1);
        // Called directly because the wheels call their listeners only when an index really
        // changes. The day count must fit the month before the day is set, and a day past the
        // month's end is clamped to the month's last day.
        updateDays();
        wv_day.setCurrentItem(day - 1);
    }

    public String getSelectYear() {
        return String.valueOf(startYear + wv_year.getCurrentItem());
    }

    public String getSelectMonth() {
        return String.valueOf(wv_month.getCurrentItem() + 1);
    }

    public String getSelectDay() {
        return String.valueOf(wv_day.getCurrentItem() + 1);
    }

    /**
     * Wheel text adapter for a run of consecutive numbers with a unit suffix.
     */
    private static class NumberAdapter extends AbstractWheelTextAdapter {
        int first;
        int count;
        String unit;

        NumberAdapter(Context context, int first, int count, String unit) {
            // Ids 0 select the plain TextView item. Item 0 starts as the current item, which is
            // shown at 20sp and the rest at 16sp.
            super(context, 0, 0, 0, 20, 16);
            this.first = first;
            this.count = count;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            return count;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // For first 1, index 11 and unit 月, this gives 12月.
            return (first + index) + unit;
        }
    }
}
