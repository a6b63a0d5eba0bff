/*
 * Shows one day's step record at a time from a list delivered through notify, which copies the
 * list, appends a placeholder for today when no entry is dated today, selects an index and binds
 * the views. Horizontal flings on the root view step the index through moveLeft and moveRight;
 * stepping onto the first entry, or onto a last entry with a non-blank date, hands a date and a
 * direction code to StepDetailActivity instead of binding. activeStatus, set through notify or
 * toggleView, switches the root view between gone and visible. Data may arrive before or after the
 * view exists, since onCreateView binds any list already stored and notify binds only once
 * rootview is set.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.listener.OnDatasetChangeObserver;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Task.Activity.StepDetailActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepSingleFragment extends Fragment implements OnDatasetChangeObserver<Object[]> {
    /**
     * Kept across onCreateView calls so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View rootview;
    @Bind(R.id.tv_target_frequency)
    TextView tv_target_frequency;

    @Bind(R.id.iv_go_change)
    ImageView iv_go_change;

    @Bind(R.id.tv_distance)
    TextView tv_distance;

    @Bind(R.id.tv_energy)
    TextView tv_energy;

    @Bind(R.id.tv_max)
    TextView tv_max;

    @Bind(R.id.tv_min)
    TextView tv_min;

    @Bind(R.id.tv_complete_status)
    TextView tv_complete_status;

    List<StepInfo> stepInfoList;

    StepDetailActivity stepDetailActivity;
    /**
     * Position in stepInfoList of the record currently shown.
     */
    int currentIndex = 0;

    final int REQUEST_CODE = 1000;

    /**
     * Starts at -1, which matches no case in initToggleView, so visibility stays unchanged until a
     * status of 0 or 1 arrives.
     */
    int activeStatus = -1;

    private int originRecord = 0;

    /**
     * Target step count given to the placeholder for today; it is taken from the four-element form
     * of notify.
     */
    private int currentTarget = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_step_single, container, false);
            ButterKnife.bind(this, rootview);
        }
        // The host must be StepDetailActivity, otherwise this cast throws.
        stepDetailActivity = (StepDetailActivity) getActivity();
        initView();
        // A reused rootview can still be attached to its previous container, and returning a view
        // that already has a parent makes the framework throw when it adds the view.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        toggleView();
        if (stepInfoList != null) {
            bindDataView();
        }
        return rootview;
    }

    /**
     * 初始化事件
     */
    private void initView() {
        // onDown returns true, so the touch listener consumes the down event and the rest of the
        // gesture reaches the detector, which is what allows onFling to fire.
        final GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward swipe of more than 50 pixels, for example from x 300 to x 200, moves
                // to the next entry; a rightward swipe of the same size moves to the previous one.
                if ((e1.getX() - e2.getX()) > 50
                        && Math.abs(velocityX) > 0) {
                    moveRight();
                } else if ((e2.getX() - e1.getX()) > 50
                        && Math.abs(velocityX) > 0) {
                    moveLeft();
                }
                return false;
            }
        });
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

    }

    /**
     * 左移
     */
    void moveLeft() {
        if (stepInfoList == null || stepInfoList.size() <= 1) {
            return;
        }
        if (currentIndex == 0) {
            return;
        }

        // Instead of binding, this passes the first entry's date with code 2 to the activity;
        // notify then starts from the decremented index and moves it to the entry matching its
        // recordDate when one exists.
        if (currentIndex == 1) {
            String recordDate = stepInfoList.get(0).recordDate;
            stepDetailActivity.sendGetListRequest(recordDate, 2);
            currentIndex = currentIndex - 1;
        } else {
            currentIndex = currentIndex - 1;
            bindDataView();
        }
    }


    /**
     * 右移
     */
    void moveRight() {
        if (stepInfoList == null || stepInfoList.size() <= 1) {
            return;
        }
        if (currentIndex == stepInfoList.size() - 1) {
            return;
        }
        // On the step to the last entry, a blank date binds at once, while any other date is
        // passed with code 1 to the activity.
        if (currentIndex == stepInfoList.size() - 2) {
            String recordDate = stepInfoList.get(stepInfoList.size() - 1).recordDate;
            currentIndex++;
            if (StringUtil.isTrimEmpty(recordDate)) {
                bindDataView();
            } else {
                stepDetailActivity.sendGetListRequest(recordDate, 1);
            }
        } else {
            currentIndex = currentIndex + 1;
            bindDataView();
        }
    }

    void bindDataView() {
        // Requires a non-null stepInfoList and an in-range currentIndex.
        StepInfo stepInfo = stepInfoList.get(currentIndex);
        String date = formatDateString(stepInfo.recordDate);
        int progress;
        // Progress is a percentage capped at 100: 4500 steps against 6000 gives 75, and a zero
        // target with any steps counts as 100.
        if (stepInfo.targetStepCount != 0) {
            progress = (int) (stepInfo.stepCount * 100d / stepInfo.targetStepCount);
            if (progress > 100) {
                progress = 100;
            }
        } else if (stepInfo.stepCount != 0) {
            progress = 100;
        } else {
            progress = 0;
        }

        // Distance is scaled by 0.001 and rounded half-up to one decimal, so 1234 becomes 1.2; 40
        // gives 0.04, which would round to 0.0, so non-zero values below 0.1 are shown as 0.1.
        BigDecimal b1 = new BigDecimal(stepInfo.distance * 0.001f);
        double compareDistince = b1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        double distince = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (compareDistince > 0 && compareDistince < 0.1) {
            distince = 0.1;
        }

        tv_target_frequency.setText(String.valueOf(stepInfo.targetStepCount) + "步");
        originRecord = stepInfo.targetStepCount;
        tv_complete_status.setText(String.valueOf(progress));
        tv_distance.setText(String.valueOf(distince));
        tv_energy.setText(String.valueOf(stepInfo.calorie));
        tv_max.setText(String.valueOf(stepInfo.maxStepCount));
        tv_min.setText(String.valueOf(stepInfo.minStepCount));
        // The change icon appears only on the record dated today.
        if (date.equals(getTodayString())) {
            iv_go_change.setVisibility(View.VISIBLE);
        } else {
            iv_go_change.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当天日期
     */
    String getTodayString() {
        Date currentDate = new Date();//得到当前系统时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //将当前时间格式化为年-月-日
        String dateString = dateFormat.format(currentDate);
        return dateString;
    }

    /**
     * Normalizes a record date to yyyy-MM-dd; parse reads from the start and ignores trailing
     * text, so a value with a time part reduces to its date.
     */
    public String formatDateString(String strdate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(strdate);
        } catch (Exception ex) {

        }
        String dateString = format.format(date);
        return dateString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When resultCode is 1000, the "count" extra is parsed as an int and written as the target
        // of every record dated today before the current record is rebound.
        if (resultCode == REQUEST_CODE) {
            String count = data.getStringExtra("count");
            String toDayString = getTodayString();
            for (StepInfo br : stepInfoList) {
                String dateStr = formatDateString(br.recordDate);
                if (toDayString.equals(dateStr)) {
                    br.targetStepCount = Integer.parseInt(count);
                }
            }
            bindDataView();
        }
    }

    public void toggleView(int status) {
        // The status is stored even while hidden so that onHiddenChanged can apply it once the
        // fragment is shown again.
        activeStatus = status;
        if (isHidden()) {
            return;
        }
        initToggleView();
    }

    /**
     * 处理view的展示隐藏
     */
    void initToggleView() {
        if (rootview != null) {
            switch (activeStatus) {
                case 0:
                    rootview.setVisibility(View.GONE);
                    break;
                case 1:
                    rootview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    void toggleView() {
        toggleView(activeStatus);
    }

    @Override
    public void notify(Object[] params) {
        // params[0] carries the record list and params[1] carries the date to select; a
        // four-element array also carries the status and the today target.
        stepInfoList = new ArrayList<>();
        List<StepInfo> datalistSource = (List<StepInfo>) params[0];
        String recordDate = (String) params[1];
        if (params.length == 4) {
            activeStatus = (Integer) params[2];
            currentTarget = (Integer) params[3];
            toggleView();
        }
        if (datalistSource == null) {
            datalistSource = new ArrayList<>();
        }
        String dateString = getTodayString();
        boolean isContainerToday = false;
        // The flag stops further date parsing once an entry dated today is found; every entry is
        // still copied.
        for (StepInfo br : datalistSource) {
            stepInfoList.add(br);
            if (!isContainerToday) {
                String dateStr = formatDateString(br.recordDate);
                if (dateString.equals(dateStr)) {
                    isContainerToday = true;
                }
            }
        }
        if (!isContainerToday) {
            // The appended placeholder guarantees that today is always present as the last entry,
            // with only its date and target set.
            StepInfo stepInfo = new StepInfo();
            stepInfo.recordDate = getTodayString();
            stepInfo.targetStepCount = this.currentTarget;
            stepInfoList.add(stepInfo);
        }

        if (currentIndex == -1) {
            currentIndex = stepInfoList.size() - 1;
        }
        // An exact string match selects the entry; with no match, the previous index is kept,
        // limited to the new size.
        if (recordDate != null) {
            for (int i = 0; i < stepInfoList.size(); i++) {
                StepInfo bp = stepInfoList.get(i);
                if (bp.recordDate.equals(recordDate)) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            // With no date given, the newest entry at the end is selected.
            currentIndex = stepInfoList.size() - 1;
        }
        currentIndex = Math.min(currentIndex, stepInfoList.size() - 1);

        // Before the view exists, binding is left to onCreateView.
        if (rootview != null) {
            bindDataView();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            toggleView(activeStatus);
        }
    }
}
