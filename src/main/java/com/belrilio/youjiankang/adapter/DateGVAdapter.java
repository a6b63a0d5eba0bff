/*
 * Shows the day numbers of one month as a grid and lets the user pick one day that still has
 * booking slots. Each day becomes a yyyyMMdd key built from year, month and day. A day is
 * selectable only if that key is in mAvaliableDateStr and its BespeakDate count is above zero. A
 * tap stores the key in chooeDate and calls notifyDataSetChanged, which rebuilds mAvaliableDateStr
 * with only dates after today before redrawing; callers read the pick through getChooeDate.
 */
package com.belrilio.youjiankang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateGVAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<String> mDates;
    private List<BespeakDate> mAvaliableDate;
    /**
     * Keys of dates that may be offered. The constructor fills it with every entry; the
     * after-today filter applies only once notifyDataSetChanged has run.
     */
    private List<String> mAvaliableDateStr = new ArrayList<String>();

    /**
     * Key of the picked day; it stays empty until the user taps one.
     */
    private String chooeDate = "";
    private String year;
    private String month;

    public DateGVAdapter(Context context, List<String> dates, List<BespeakDate> avaliableDate, String year, String month) {
        this.mContext = context;
        this.mDates = dates;
        this.mAvaliableDate = avaliableDate;
        setYear(year);
        setMonth(month);
        for (BespeakDate d : mAvaliableDate) {
            mAvaliableDateStr.add(d.date);
        }

        this.mInflater = LayoutInflater.from(context);
    }

    public void setMonth(String month) {
        // Pads a one-digit month so keys fit yyyyMMdd: "3" becomes "03", while "11" stays as it
        // is.
        this.month = month.length() != 2 ? "0" + month : month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getChooeDate() {
        return chooeDate;
    }

    @Override
    public int getCount() {
        return mDates == null ? 0 : mDates.size();
    }

    @Override
    public String getItem(int i) {
        return mDates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CheckedTextView tvDate;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gv_date, viewGroup, false);
            tvDate = (CheckedTextView) view.findViewById(R.id.tv_date);
            view.setTag(tvDate);
        } else {
            tvDate = (CheckedTextView) view.getTag();
        }
        String day = getItem(i);

        tvDate.setText(day);
        // Pads the day the same way, so "7" becomes "07" and the key always has eight digits.
        day = day.length() == 1 ? "0" + day : day;
        final String date = year + month + day;
        // The count is read from the mAvaliableDate entry whose date matches the key.
        if (mAvaliableDateStr.contains(date) && findAvaliableDate(date).count > 0) {

            // The picked day is drawn checked and disabled, so tapping it again does nothing.
            if (date.equals(chooeDate)) {
                view.setEnabled(false);
                tvDate.setChecked(true);
                tvDate.setTextColor(Color.WHITE);
                tvDate.setBackgroundResource(R.drawable.bg_calendar_green_corner);
            } else {
                view.setEnabled(true);
                tvDate.setBackgroundColor(Color.TRANSPARENT);
                tvDate.setChecked(false);
                tvDate.setTextColor(0xFF4DD363);
                // A listener is attached only on this path; unavailable or already picked days are
                // disabled instead, so a recycled view's old listener cannot fire.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooeDate = date;
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Covers days with no matching entry, with no slots left, or, once filtered, not after
            // today.
            tvDate.setChecked(false);
            view.setEnabled(false);
            tvDate.setTextColor(0xFFBCC2C9);
            tvDate.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt on every refresh, including each tap, so the today cutoff follows the current
        // clock.
        mAvaliableDateStr.clear();

        // Today is formatted as yyyyMMdd, and an entry is kept only if its key, parsed as an
        // integer, is strictly greater. Today itself is therefore excluded, and a non-numeric key
        // makes parseInt throw.
        Date d = Calendar.getInstance(Locale.CHINA).getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        String dateStr = formatter.format(d);
        for (BespeakDate date : mAvaliableDate) {
            if (Integer.parseInt(date.date) > Integer.parseInt(dateStr)) {
                mAvaliableDateStr.add(date.date);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Linear search that returns null when no entry matches; getView calls it only after the
     * contains check has passed.
     */
    private BespeakDate findAvaliableDate(String date) {
        for (BespeakDate d : mAvaliableDate) {
            if (date.equals(d.date)) {
                return d;
            }
        }
        return null;
    }
}
