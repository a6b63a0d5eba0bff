/*
 * Drives the birthday step. onCreateView inflates the layout once, then on every call seeds the
 * picker from tempUserInfo.birthday, wires the previous and next buttons to the hosting
 * EntryPersonalDataActivity and returns the same root view. Each date change recomputes the age
 * label through showAge. The shared tempUserInfo changes only when the activity calls
 * preVerifyNextOrLastStep.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;

import java.util.Calendar;
import java.util.Locale;

import static com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity.tempUserInfo;

/**
 * Age step of the personal-data flow. The birthday is picked on a date picker, the age it gives is
 * shown above it, and preVerifyNextOrLastStep writes it to the shared tempUserInfo as yyyy-MM-dd.
 */
public class AgeFragment extends Fragment {

    private View rootview;
    private DatePicker dp_birthday;
    private TextView tv_age;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, like the other steps.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_age, container, false);
            dp_birthday = (DatePicker) rootview.findViewById(R.id.dp_age_birthday);
            tv_age = (TextView) rootview.findViewById(R.id.tv_age);
            // Capping at today keeps a picked birthday out of the future.
            dp_birthday.setMaxDate(System.currentTimeMillis());
        }
        initPicker();
        initLastAndNext();
        // A reused root view may still be attached to its earlier container; detaching it keeps
        // one view from being added to two parents when the view is created again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initPicker() {
        // An empty or malformed birthday starts the picker at 1980-01-01.
        int year = 1980, month = 1, day = 1;
        if (tempUserInfo.birthday != null) {
            // The values are taken only when the text splits into exactly three hyphen-separated
            // parts that all parse as integers; otherwise the picker opens at the defaults.
            String[] parts = tempUserInfo.birthday.trim().split("-");
            if (parts.length == 3) {
                try {
                    int y = Integer.parseInt(parts[0]);
                    int m = Integer.parseInt(parts[1]);
                    int d = Integer.parseInt(parts[2]);
                    year = y;
                    month = m;
                    day = d;
                } catch (NumberFormatException e) {
                }
            }
        }
        // DatePicker months are zero-based, so a stored month 7 is passed as 6.
        dp_birthday.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showAge();
            }
        });
        showAge();
    }

    private void showAge() {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - dp_birthday.getYear();
        // One year less until this year's birthday has come.
        if (now.get(Calendar.MONTH) < dp_birthday.getMonth()
                || (now.get(Calendar.MONTH) == dp_birthday.getMonth() && now.get(Calendar.DAY_OF_MONTH) < dp_birthday.getDayOfMonth())) {
            // The year difference counts one too many until this year's month and day are reached:
            // born in month 10 and checked in month 4, thirty calendar years later, the label
            // shows 29.
            age--;
        }
        tv_age.setText(Math.max(age, 0) + "岁");
    }

    /**
     * Copies the picked birthday into tempUserInfo.
     */
    public void preVerifyNextOrLastStep() {
        // The month goes back to one-based and each part is zero-padded, giving the same form
        // initPicker reads; Locale.US keeps the digits ASCII whatever the device locale.
        tempUserInfo.birthday = String.format(Locale.US, "%04d-%02d-%02d",
                dp_birthday.getYear(), dp_birthday.getMonth() + 1, dp_birthday.getDayOfMonth());
    }

    private void initLastAndNext() {
        // The previous and next buttons sit inside the included layout, so they are looked up
        // under it rather than under the root.
        View include = rootview.findViewById(R.id.include_age);
        include.findViewById(R.id.tv_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity) getActivity()).LastStep(view);
            }
        });
        include.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity) getActivity()).NextStep(view);
            }
        });
    }
}
